/*
 * Binds a curator row's avatar image and text label into its view holder by resource id when
 * constructed, and clears both fields again on unbind.
 */
package com.fenravan.dine.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class CuratorsFragment$CuratorsAdapter$CuratorViewHolder_ViewBinding implements Unbinder {
  private CuratorsFragment.CuratorsAdapter.CuratorViewHolder target;

  public CuratorsFragment$CuratorsAdapter$CuratorViewHolder_ViewBinding(
      CuratorsFragment.CuratorsAdapter.CuratorViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    CuratorsFragment.CuratorsAdapter.CuratorViewHolder target = this.target;
    // Unbinding a second time finds target already null and throws, so each binding may be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.text = null;
  }
}
