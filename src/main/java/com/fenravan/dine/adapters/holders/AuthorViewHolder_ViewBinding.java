/*
 * Assigns the holder's avatar, author name and description fields from the views with their ids,
 * failing if any is missing or of another type. unbind clears those fields and forgets the holder;
 * calling it a second time throws IllegalStateException.
 */
package com.fenravan.dine.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.fenravan.dine.R;

public class AuthorViewHolder_ViewBinding implements Unbinder {
  private AuthorViewHolder target;

  public AuthorViewHolder_ViewBinding(AuthorViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mImageView'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'mDesc'", ExpandableTextView.class);
  }

  @Override
  public void unbind() {
    AuthorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeat call fail.
    this.target = null;

    target.mImageView = null;
    target.mTitle = null;
    target.mDesc = null;
  }
}
