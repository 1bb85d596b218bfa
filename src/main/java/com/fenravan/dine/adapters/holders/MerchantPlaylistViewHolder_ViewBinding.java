/*
 * Assigns each of the seven holder fields from the view with its id, leaving null any view the
 * layout lacks instead of failing, so one holder can serve layouts that omit some views. unbind
 * nulls the same fields and forgets the holder; a second call throws IllegalStateException because
 * the target is already cleared.
 */
package com.fenravan.dine.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class MerchantPlaylistViewHolder_ViewBinding implements Unbinder {
  private MerchantPlaylistViewHolder target;

  public MerchantPlaylistViewHolder_ViewBinding(MerchantPlaylistViewHolder target, View source) {
    this.target = target;

    // Ids and field names mirror the BindView annotations on MerchantPlaylistViewHolder.
    target.mImageView = Utils.findOptionalViewAsType(source, R.id.avatar, "field 'mImageView'", ImageView.class);
    target.mSource = Utils.findOptionalViewAsType(source, R.id.source, "field 'mSource'", ImageView.class);
    target.mTitle = Utils.findOptionalViewAsType(source, R.id.text, "field 'mTitle'", TextView.class);
    target.mAuthorName = Utils.findOptionalViewAsType(source, R.id.author_name, "field 'mAuthorName'", TextView.class);
    target.mHashtag = Utils.findOptionalViewAsType(source, R.id.list_item_playlist_hashtag, "field 'mHashtag'", TextView.class);
    target.mPubDate = Utils.findOptionalViewAsType(source, R.id.list_item_playlist_pubdate, "field 'mPubDate'", TextView.class);
    target.mBadge = Utils.findOptionalViewAsType(source, R.id.list_item_playlist_badge, "field 'mBadge'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MerchantPlaylistViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes a repeated unbind detectable.
    this.target = null;

    target.mImageView = null;
    target.mSource = null;
    target.mTitle = null;
    target.mAuthorName = null;
    target.mHashtag = null;
    target.mPubDate = null;
    target.mBadge = null;
  }
}
