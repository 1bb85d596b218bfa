/*
 * Fills the avatar, remove icon and two text fields of a ListIconAdapter.ViewHolder, and clears
 * them on unbind. Any of these views may be absent from the chosen layout.
 */
package com.fenravan.dine.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class ListIconAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListIconAdapter.ViewHolder target;

  public ListIconAdapter$ViewHolder_ViewBinding(ListIconAdapter.ViewHolder target, View source) {
    this.target = target;

    // Optional lookups leave a field null when the layout lacks that id, which is why the adapter
    // checks mImageView and mImageRemove for null before use.
    target.mImageView = Utils.findOptionalViewAsType(source, R.id.avatar, "field 'mImageView'", ImageView.class);
    target.mImageRemove = Utils.findOptionalViewAsType(source, R.id.img_remove, "field 'mImageRemove'", ImageView.class);
    target.mTextView = Utils.findOptionalViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
    target.mTextView1 = Utils.findOptionalViewAsType(source, R.id.text1, "field 'mTextView1'", TextView.class);
  }

  @Override
  public void unbind() {
    ListIconAdapter.ViewHolder target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mImageRemove = null;
    target.mTextView = null;
    target.mTextView1 = null;
  }
}
