/*
 * Looks up the five views of a menu item row by id, stores them in the holder's fields, and nulls
 * them again on unbind. Every lookup is required, so a layout missing any of these ids throws
 * while the holder is being bound rather than leaving a null field behind for bind to use.
 */
package com.fenravan.dine.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class MenuSectionItemsAdapter$SectionItemViewHolder_ViewBinding implements Unbinder {
  private MenuSectionItemsAdapter.SectionItemViewHolder target;

  public MenuSectionItemsAdapter$SectionItemViewHolder_ViewBinding(
      MenuSectionItemsAdapter.SectionItemViewHolder target, View source) {
    this.target = target;

    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.menu_item_title, "field 'mItemTitle'", TextView.class);
    target.mItemDescription = Utils.findRequiredViewAsType(source, R.id.menu_item_desc, "field 'mItemDescription'", TextView.class);
    target.mItemPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mItemPrice'", TextView.class);
    target.mItemImage = Utils.findRequiredViewAsType(source, R.id.image_menu_item, "field 'mItemImage'", ImageView.class);
    target.mDetailsLayout = Utils.findRequiredViewAsType(source, R.id.description_layout, "field 'mDetailsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MenuSectionItemsAdapter.SectionItemViewHolder target = this.target;
    // Unbind works once: target is cleared first, so a repeat call throws IllegalStateException
    // instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemTitle = null;
    target.mItemDescription = null;
    target.mItemPrice = null;
    target.mItemImage = null;
    target.mDetailsLayout = null;
  }
}
