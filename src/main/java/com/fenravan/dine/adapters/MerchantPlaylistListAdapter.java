/*
 * Lists ContentItem playlists in a RecyclerView, with an optional header in front of them. When a
 * header view is given, offset is 1, position 0 becomes the header type and every row position is
 * shifted down by one through getItem. Each row view carries a PlaylistClickContextBuilder under
 * the analytics tag. It is created once per view and refilled on each bind with the item's name,
 * id, author and position.
 */
package com.fenravan.dine.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.content.ContentItem;
import com.fenravan.dine.adapters.holders.BaseItemViewHolder;
import com.fenravan.dine.adapters.holders.LoadingViewHolder;
import com.fenravan.dine.adapters.holders.MerchantPlaylistViewHolder;
import com.fenravan.dine.utils.analytics.PlaylistClickContextBuilder;

import java.util.List;

public class MerchantPlaylistListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  static final int TYPE_HEADER = 0;
  static final int TYPE_ROW = 1;

  protected final View header;
  final List<ContentItem> mValues;
  /**
   * 1 when a header is present, otherwise 0. getItemCount and getItem both depend on it.
   */
  private int offset = 0;

  public MerchantPlaylistListAdapter(View header, List<ContentItem> items) {
    mValues = items;
    this.header = header;
    if (this.header != null) {
      offset = 1;
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder vh;
    if (viewType == TYPE_ROW) {
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_playlist, parent, false);
      // The analytics builder is made once per row view and reused each time the holder is
      // recycled.
      v.setTag(R.id.analytic_tag, new PlaylistClickContextBuilder("header_curator_card", v.getContext()));
      vh = new MerchantPlaylistViewHolder(v);
    } else {
      // The header type gets the loading layout. The header view passed to the constructor only
      // decides whether position 0 is a header.
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_loading, parent, false);
      vh = new LoadingViewHolder(v);
    }
    return vh;
  }
  
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int itemViewType = getItemViewType(position);
    if (itemViewType == TYPE_ROW) {
      MerchantPlaylistViewHolder viewHolder = (MerchantPlaylistViewHolder) holder;
      PlaylistClickContextBuilder tag = (PlaylistClickContextBuilder) holder.itemView.getTag(R.id.analytic_tag);
      if (tag != null) {
        tag.setPlaylistName(getItem(position).getName(DineApp.getLangCode()));
        // The recorded position is the adapter position, so it counts the header when there is
        // one.
        tag.setPosition(position);
        tag.setPlaylistId(getItem(position).getId());
        tag.setAuthor(getItem(position).getAuthor().getName(DineApp.getLangCode()));
        tag.setAuthorId(getItem(position).getAuthor().getId());
        holder.itemView.setTag(R.id.analytic_tag, tag);
      }
      viewHolder.bindItem(getItem(position));

    } else if (itemViewType == TYPE_HEADER) {
      BaseItemViewHolder viewHolder = (BaseItemViewHolder) holder;
      // The header holder is bound with null, not with a content item.
      viewHolder.bind(null);
    }
  }

  @Override public int getItemCount() {
    return mValues.size() + offset;
  }

  /**
   * Converts an adapter position to a list index. With a header, position 1 maps to item 0, and
   * position 0 gives -1, which is clamped to 0.
   */
  protected ContentItem getItem(int position) {
    position -= offset;
    if (position < 0) {
      position = 0;
    }
    return mValues.get(position);
  }

  @Override public int getItemViewType(int position) {
    // Position 0 is a header only when a header view was supplied; otherwise it is an ordinary
    // row.
    boolean isHeader = (position == 0 && header != null);
    return (isHeader) ? TYPE_HEADER : TYPE_ROW;
  }
}
