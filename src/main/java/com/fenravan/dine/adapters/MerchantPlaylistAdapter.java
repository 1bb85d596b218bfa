/*
 * Extends a playlist list adapter with three kinds of row: the single header view showing the
 * playlist author and description, playlist rows of type 1, and a button row (TYPE_CUSTOM) for any
 * item that is an AllEventCard. The base class supplies the type, and this class turns type-1
 * AllEventCard items into TYPE_CUSTOM. The header stays hidden until setPlaylist has stored an
 * author, and it only updates when that row is bound again.
 */
package com.fenravan.dine.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.content.ContentItem;
import com.fenravan.dine.adapters.holders.AuthorViewHolder;
import com.fenravan.dine.adapters.holders.ButtonViewHolder;
import com.fenravan.dine.adapters.holders.MerchantPlaylistViewHolder;
import com.fenravan.dine.models.AllEventCard;
import com.fenravan.dine.models.bo.DslAuthor;
import com.fenravan.dine.models.bo.DslMerchantPlaylist;

import java.util.List;

/**
 * Adapter for Merchant Detail Playlist
 */

public class MerchantPlaylistAdapter extends MerchantPlaylistListAdapter {

    /**
     * Set to 2 so it doesn't clash with the 0 and 1 types read back from the base class.
     */
    private static final int TYPE_CUSTOM = 2;

    // header
    private DslAuthor mAuthor;
    private String mDesc;

    /**
     * Constructor
     *
     * @param header view
     * @param items  merchant playlist items
     */
    public MerchantPlaylistAdapter(View header, List<ContentItem> items) {
        super(header, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than 1 and TYPE_CUSTOM is treated as the header, and it always reuses the
        // one header view passed to the constructor, wrapped in an AuthorViewHolder.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_playlist, parent, false);
            holder = new MerchantPlaylistViewHolder(view);
        } else if (viewType == TYPE_CUSTOM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_button, parent, false);
            holder = new ButtonViewHolder(view);
        } else {
            // Gives the header full list width and its own height, whatever params it came with.
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new AuthorViewHolder(header, null);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            final MerchantPlaylistViewHolder viewHolder = (MerchantPlaylistViewHolder) holder;
            final ContentItem item = getItem(position);
            viewHolder.bindItem(item);
        } else if (viewType == 0) {
            final AuthorViewHolder viewHolder = (AuthorViewHolder) holder;
            // With no author, because setPlaylist hasn't run or the playlist had none, the whole
            // header is hidden.
            if (mAuthor != null) {
                viewHolder.bind(mAuthor);
                viewHolder.mView.setVisibility(View.VISIBLE);
                viewHolder.mDesc.setText(mDesc);
            } else {
                viewHolder.mView.setVisibility(View.GONE);
            }
        } else if (viewType == TYPE_CUSTOM) {
            ((ButtonViewHolder) holder).bindOption(getItem(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // The size check keeps getItem off an empty list. For example, a type-1 position holding
        // an AllEventCard returns 2, so onCreateViewHolder builds a ButtonViewHolder for it.
        if (type == 1 && mValues.size() > 0) {
            ContentItem item = getItem(position);
            if (item instanceof AllEventCard) {
                return TYPE_CUSTOM;
            }

        }
        return type;
    }

    /**
     * Populates Author info in merchant detail Header
     *
     * @param playlist Object of {@link DslMerchantPlaylist}
     */
    public void setPlaylist(DslMerchantPlaylist playlist) {
        // Only stores the values; callers need to refresh the adapter for the header to show them.
        // The description is picked by the app's current language code.
        mAuthor = playlist.getAuthor();
        mDesc = playlist.getDescription(DineApp.getLangCode());
    }
}
