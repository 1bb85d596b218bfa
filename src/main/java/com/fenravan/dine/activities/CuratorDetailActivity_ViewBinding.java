/*
 * Binds CuratorDetailActivity's pager, tab strip and avatar views to its fields by id, with no
 * listeners; unbind clears those fields and may be called only once.
 */
package com.fenravan.dine.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class CuratorDetailActivity_ViewBinding implements Unbinder {
  private CuratorDetailActivity target;

  public CuratorDetailActivity_ViewBinding(CuratorDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required, so a missing or wrongly typed view fails during construction with a
   * message naming the field.
   */
  public CuratorDetailActivity_ViewBinding(CuratorDetailActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    CuratorDetailActivity target = this.target;
    // A second call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mAvatar = null;
  }
}
