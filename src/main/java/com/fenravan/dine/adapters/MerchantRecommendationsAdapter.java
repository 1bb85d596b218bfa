/*
 * Shows curator playlists that recommend one merchant, one card per playlist. Playlists arrive
 * through addPlaylists and are read by position when cards are bound. Each card's holder binds its
 * own views through ButterKnife, then fills the title, description, curator line and curator image
 * in the app's current language.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.holders.BaseViewHolder;
import com.fenravan.dine.models.bo.DslMerchantContainer;
import com.fenravan.dine.models.bo.DslMerchantPlaylist;

import java.util.ArrayList;
import java.util.List;

public class MerchantRecommendationsAdapter extends RecyclerView.Adapter {

    private ArrayList<DslMerchantPlaylist> list = new ArrayList<>();
    /**
     * The merchant whose entry is picked out of each playlist when a card binds.
     */
    private String mMerchantId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecommendationHolder((MerchantRecommendationHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecommendationHolder(parent, viewType);
    }

    public MerchantRecommendationsAdapter(String merchantId) {
        mMerchantId = merchantId;
    }

    public MerchantRecommendationHolder createRecommendationHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recommendation, parent, false);
        return new MerchantRecommendationHolder(view);
    }

    public void bindRecommendationHolder(MerchantRecommendationHolder holder, int position) {
        holder.bind(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Appends only; no notify call is made here, so the list view learns of new rows only when the
     * caller refreshes it.
     */
    public void addPlaylists(List<DslMerchantPlaylist> li) {
        list.addAll(li);

    }

    public class MerchantRecommendationHolder extends BaseViewHolder<DslMerchantPlaylist> {

        @BindView(R.id.merchant_detail_curator_playlist_name)
        TextView mRecoTitle;
        @BindView(R.id.merchant_detail_curator_name)
        TextView mCuratorName;
        @BindView(R.id.merchant_detail_curator_playlist_desc)
        TextView mRecoContent;
        @BindView(R.id.merchant_detail_curator_img)
        ImageView mCuratorImg;

        MerchantRecommendationHolder(View view) {
            super(view);
            // Fills the four annotated fields from this view before any bind call.
            ButterKnife.bind(this, view);

        }

        @Override
        public void bind(DslMerchantPlaylist playlist, int position) {
            final Context context = mCuratorImg.getContext();

            final String langCode = DineApp.getLangCode();
            mRecoTitle.setText(playlist.getName(langCode));

            final List<DslMerchantContainer> merchantContents = playlist.getMerchantContents();
            // CollectionUtils.filter removes, in place, every container whose merchant id differs
            // from mMerchantId, so the playlist's own list is trimmed and the entry at index 0
            // belongs to this merchant.
            org.apache.commons.collections4.CollectionUtils.filter(merchantContents, merchantContainer -> merchantContainer.getMerchant().getMerchantId().equals(mMerchantId));

            final String descriptions = merchantContents.get(0).getDescriptions(langCode);
            // The merchant-specific text takes priority; an empty one falls back to the playlist's
            // general description in the same language.
            if (!descriptions.isEmpty()) {
                mRecoContent.setText(descriptions);
            } else {
                mRecoContent.setText(playlist.getDescription(DineApp.getLangCode()));
            }

            // The curator line is the localized "by" string, a space, then the author's name.
            mCuratorName.setText(String.format("%s %s", context.getString(R.string.merchant_recommendation_by), playlist.getAuthor().getName(langCode)));
            // The author image is scaled to fill the image view and cropped at the center.
            Picasso.with(context).load(playlist.getAuthor().getImage().getUrl()).centerCrop().fit().into(mCuratorImg);
        }
    }
}
