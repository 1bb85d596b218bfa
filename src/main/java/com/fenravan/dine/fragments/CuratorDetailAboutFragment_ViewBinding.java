/*
 * Looks up the bio text view and the social-icon row in the fragment's layout and assigns them to
 * its fields, failing if either is missing or has the wrong type. unbind sets both fields to null
 * and may run only once.
 */
package com.fenravan.dine.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class CuratorDetailAboutFragment_ViewBinding implements Unbinder {
  private CuratorDetailAboutFragment target;

  public CuratorDetailAboutFragment_ViewBinding(CuratorDetailAboutFragment target, View source) {
    this.target = target;

    target.mBio = Utils.findRequiredViewAsType(source, R.id.curator_bio, "field 'mBio'", TextView.class);
    target.mSocialRow = Utils.findRequiredViewAsType(source, R.id.curator_social_icon_row, "field 'mSocialRow'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CuratorDetailAboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBio = null;
    target.mSocialRow = null;
  }
}
