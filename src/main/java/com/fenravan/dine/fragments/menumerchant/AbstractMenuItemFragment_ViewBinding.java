/*
 * Copies each view of AbstractMenuItemFragment's inflated layout into the matching field by
 * resource id, and clears those fields again on unbind. The constructor uses ButterKnife's
 * findRequiredViewAsType, which throws if an id is missing or the view has the wrong type, with
 * the quoted field name in the error. unbind can run only once per binding, because it drops its
 * target reference before nulling the fields.
 */
package com.fenravan.dine.fragments.menumerchant;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.fenravan.dine.views.CustomItemSpinner;
import com.fenravan.dine.views.FlowLayout;

public class AbstractMenuItemFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbind; null means the bindings have already been
   * cleared.
   */
  private AbstractMenuItemFragment target;

  /**
   * source must be the inflated layout that contains every id listed here, because none of the
   * lookups are optional.
   */
  public AbstractMenuItemFragment_ViewBinding(AbstractMenuItemFragment target, View source) {
    this.target = target;

    target.mItemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'mItemImage'", ImageView.class);
    target.mTitleAgain = Utils.findRequiredViewAsType(source, R.id.item_title_again, "field 'mTitleAgain'", TextView.class);
    target.mItemDesc = Utils.findRequiredViewAsType(source, R.id.item_description, "field 'mItemDesc'", ExpandableTextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mTagsLayout = Utils.findRequiredViewAsType(source, R.id.tags_layout, "field 'mTagsLayout'", FlowLayout.class);
    target.mItemSpinner = Utils.findRequiredViewAsType(source, R.id.item_spinner, "field 'mItemSpinner'", CustomItemSpinner.class);
    target.mNotesHeader = Utils.findRequiredViewAsType(source, R.id.notes_layout, "field 'mNotesHeader'", RelativeLayout.class);
    target.mNotesEditText = Utils.findRequiredViewAsType(source, R.id.notes_editext, "field 'mNotesEditText'", EditText.class);
    target.mOptionsList = Utils.findRequiredViewAsType(source, R.id.options_view, "field 'mOptionsList'", RecyclerView.class);
    target.mOptionsLayout = Utils.findRequiredViewAsType(source, R.id.options_layout, "field 'mOptionsLayout'", RelativeLayout.class);
    target.mOptionsTitle = Utils.findRequiredViewAsType(source, R.id.option_sizes_tv, "field 'mOptionsTitle'", TextView.class);
    target.mOptionRequired = Utils.findRequiredViewAsType(source, R.id.required_tv, "field 'mOptionRequired'", TextView.class);
    target.mToppingLayout = Utils.findRequiredViewAsType(source, R.id.toppings_layout, "field 'mToppingLayout'", LinearLayout.class);
    target.mOptionsCardview = Utils.findRequiredViewAsType(source, R.id.options_cardview, "field 'mOptionsCardview'", CardView.class);
    target.mOptionsLabel = Utils.findRequiredViewAsType(source, R.id.option_label, "field 'mOptionsLabel'", TextView.class);
    target.mBtnAddCart = Utils.findRequiredViewAsType(source, R.id.btn_add_cart, "field 'mBtnAddCart'", Button.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.layout_nested_menu, "field 'frameLayout'", NestedScrollView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.menu_item_title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.menu_item_sub_title, "field 'mSubTitle'", TextView.class);
    target.mCollapse = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapse'", CollapsingToolbarLayout.class);
    // Assigned without any check on the fragment's state, so the fragment's code must not use
    // these fields before this constructor runs.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so the field can be nulled up front, which makes any
    // second unbind call throw.
    AbstractMenuItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the fragment no longer holds references to views from the destroyed
    // layout; the field list matches the one in the constructor.
    target.mItemImage = null;
    target.mTitleAgain = null;
    target.mItemDesc = null;
    target.mPrice = null;
    target.mTagsLayout = null;
    target.mItemSpinner = null;
    target.mNotesHeader = null;
    target.mNotesEditText = null;
    target.mOptionsList = null;
    target.mOptionsLayout = null;
    target.mOptionsTitle = null;
    target.mOptionRequired = null;
    target.mToppingLayout = null;
    target.mOptionsCardview = null;
    target.mOptionsLabel = null;
    target.mBtnAddCart = null;
    target.frameLayout = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mCollapse = null;
    target.mToolbar = null;
  }
}
