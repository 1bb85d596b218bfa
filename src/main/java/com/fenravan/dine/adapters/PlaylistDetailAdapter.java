/*
 * Shows one playlist: an author header at position 0, then a merchant card for each DslMerchant,
 * so adapter position p shows mDataset[p - 1]. setPlaylist caches the playlist, its author and its
 * localized description. The description is used when the header holder is created, and all three
 * are used to fill the analytics tags. On each bind, MerchantDetailContextBuilder tags on the card
 * and its call, reserve, menu and order buttons are filled with merchant, distance, author and
 * playlist data. A merchant's description comes from the playlist's merchant contents at the same
 * index p - 1, so that list must follow the same order as mDataset.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.holders.AuthorViewHolder;
import com.fenravan.dine.adapters.holders.MerchantViewHolder;
import com.fenravan.dine.models.bo.DslAuthor;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.models.bo.DslMerchantContainer;
import com.fenravan.dine.models.bo.DslMerchantPlaylist;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.analytics.MerchantDetailContextBuilder;
import com.fenravan.dine.utils.analytics.PlaylistClickContextBuilder;

import java.util.List;

public class PlaylistDetailAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MERCHANT = 1;
    
    private final List<DslMerchant> mDataset;
    /**
     * These three fields are set only by setPlaylist; if the first playlist is null they stay
     * null.
     */
    private DslMerchantPlaylist mDslMerchantPlaylist;
    private DslAuthor author;
    private String playlistDescription;

    public PlaylistDetailAdapter(List<DslMerchant> values, DslMerchantPlaylist dslMerchantPlaylist) {
        setPlaylist(dslMerchantPlaylist);
        mDataset = values;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
  
        if (viewType == TYPE_HEADER) {
            View v = inflater.inflate(R.layout.header_curator, parent, false);
            // The description is read once, when the header holder is created, so a later
            // setPlaylist does not reach an existing header holder.
            vh = new AuthorViewHolder(v, playlistDescription);
        } else {
            View v = inflater.inflate(R.layout.list_item_merchant_small, parent, false);
            vh = new MerchantViewHolder(v);
        }
        return vh;
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        Context context = holder.itemView.getContext();
        
        if (itemViewType == TYPE_HEADER) {
            AuthorViewHolder authorVh = (AuthorViewHolder) holder;
            if (authorVh.getImageView() != null) {
                // A new avatar builder is created on every header bind, replacing the old one, and
                // is then read back and filled.
                authorVh.getImageView().setTag(R.id.analytic_tag, new PlaylistClickContextBuilder("avatar", context));
                PlaylistClickContextBuilder tagSmall = (PlaylistClickContextBuilder) authorVh.getImageView().getTag(R.id.analytic_tag);
                applyPlaylistAnalytics(authorVh.getImageView(), tagSmall);
            }
            authorVh.bind(author);
        } else if (itemViewType == TYPE_MERCHANT) {
            MerchantViewHolder merchantVh = (MerchantViewHolder) holder;
            // card itemView
            View v = merchantVh.getMerchantCardView();
            // Each card and button gets its builder only once, when its tag is still empty; after
            // that the same builder is refilled every time the holder is recycled.
            MerchantDetailContextBuilder tag = (MerchantDetailContextBuilder) v.getTag(R.id.analytic_tag);
            if (tag == null) {
                v.setTag(R.id.analytic_tag, new MerchantDetailContextBuilder("merchant_detail_card", context));
            }
            applyMerchantAnalytics(v, position);
            
            // call button
            Button callButton = merchantVh.getBtnCall();
            MerchantDetailContextBuilder callTag = (MerchantDetailContextBuilder) callButton.getTag(R.id.analytic_tag);
            if (callTag == null) {
                callButton.setTag(R.id.analytic_tag, new MerchantDetailContextBuilder("list_item_merchant_btn_call", context));
            }
            applyMerchantAnalytics(callButton, position);
            
            // reserve button
            Button reserveButton = merchantVh.getBtnReserve();
            MerchantDetailContextBuilder reserveTag = (MerchantDetailContextBuilder) reserveButton.getTag(R.id.analytic_tag);
            if (reserveTag == null) {
                reserveButton.setTag(R.id.analytic_tag, new MerchantDetailContextBuilder("list_item_merchant_btn_reserve", context));
            }
            applyMerchantAnalytics(reserveButton , position);
    
            // menu button
            Button menuButton = merchantVh.getBtnMenu();
            MerchantDetailContextBuilder menuTag = (MerchantDetailContextBuilder) menuButton.getTag(R.id.analytic_tag);
            if (menuTag == null) {
                menuButton.setTag(R.id.analytic_tag, new MerchantDetailContextBuilder("list_item_merchant_btn_menu", context));
            }
            applyMerchantAnalytics(menuButton , position);
            
            // order button
            Button orderButton = merchantVh.getBtnOrder();
            MerchantDetailContextBuilder orderTag = (MerchantDetailContextBuilder) orderButton.getTag(R.id.analytic_tag);
            if (orderTag == null) {
                orderButton.setTag(R.id.analytic_tag, new MerchantDetailContextBuilder("list_item_merchant_btn_order", context));
            }
            applyMerchantAnalytics(merchantVh.getBtnOrder() , position);
    
            // description
            DslMerchantContainer container = mDslMerchantPlaylist.getMerchantContents().get(position - 1);
            String description = container.getDescriptions(DineApp.getLangCode());
            merchantVh.bindClick(mDataset.get(position - 1), description);
        }
    }
    
    @Override
    public int getItemCount() {
        return mDataset.size() + 1;
    }
    
    @Override
    public int getItemViewType(int position) {
        // TYPE_HEADER is 0, so only position 0 is the header and every other position is a
        // merchant.
        return (position == TYPE_HEADER) ? TYPE_HEADER : TYPE_MERCHANT;
    }
    
    /**
     * Takes an adapter position, not a list index: position 1 gives mDataset[0]. It is meaningful
     * only for positions of 1 and above.
     */
    public DslMerchant getMerchant(int index){
        return mDataset.get(index - 1);
    }
    
    /**
     * Fills a view's existing builder; a view without one is left as it is. The recorded position
     * counts the header, so the first merchant is 1.
     */
    private void applyMerchantAnalytics(View viewToTag, int position) {
        MerchantDetailContextBuilder tag = (MerchantDetailContextBuilder) viewToTag.getTag(R.id.analytic_tag);
        String langCode = DineApp.getLangCode();
        if (tag != null) {
            tag.setMerchantId(getMerchant(position).getMerchantId());
            tag.setMerchantName(getMerchant(position).getBusinessName());
            tag.setPosition(position);
            // Distance in metres from the user's saved location to the merchant is set only when
            // the user has not refused location.
            if (!UserPreferences.userSaidNoLocation) {
                tag.setDistance(DineUtils.distanceMeters(UserPreferences.getUserNearbyLatLng(), getMerchant(position).getLatLng() ));
            }
            // The author and playlist come from setPlaylist, so both must have been set by a
            // non-null playlist before merchants are bound.
            tag.setAuthorId(author.getId());
            tag.setAuthor(author.getName(langCode));
            tag.setPlaylistId(mDslMerchantPlaylist.getId());
            tag.setPlaylistName(mDslMerchantPlaylist.getName(langCode));
            viewToTag.setTag(R.id.analytic_tag, tag);
        }
    }
    
    private void applyPlaylistAnalytics(View viewToTag, PlaylistClickContextBuilder tag) {
        if (tag != null) {
            tag.setAuthorId(author.getId());
            tag.setAuthor(author.getName(DineApp.getLangCode()));
            tag.setPlaylistId(mDslMerchantPlaylist.getId());
            tag.setPlaylistName(mDslMerchantPlaylist.getName(DineApp.getLangCode()));
            viewToTag.setTag(R.id.analytic_tag, tag);
        }
    }
    
    /**
     * A null playlist is ignored, so the previous playlist, author and description stay. Nothing
     * here notifies the adapter that data changed.
     */
    public void setPlaylist(DslMerchantPlaylist playlist){
        if (playlist != null) {
            mDslMerchantPlaylist = playlist;
            author = playlist.getAuthor();
            playlistDescription = mDslMerchantPlaylist.getDescription(DineApp.getLangCode());
        }
    }
}
