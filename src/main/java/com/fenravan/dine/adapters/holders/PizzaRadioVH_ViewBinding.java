/*
 * Connects PizzaRadioVH's four radios, name label and radio group to their layout views, checking
 * each id and type, and sets them to null on unbind. The target reference is cleared before the
 * fields, so a second unbind throws IllegalStateException.
 */
package com.fenravan.dine.adapters.holders;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class PizzaRadioVH_ViewBinding implements Unbinder {
  private PizzaRadioVH target;

  public PizzaRadioVH_ViewBinding(PizzaRadioVH target, View source) {
    this.target = target;

    target.viewRadio1 = Utils.findRequiredViewAsType(source, R.id.list_item_pizza_radio_1, "field 'viewRadio1'", RadioButton.class);
    target.viewRadio2 = Utils.findRequiredViewAsType(source, R.id.list_item_pizza_radio_2, "field 'viewRadio2'", RadioButton.class);
    target.viewRadio3 = Utils.findRequiredViewAsType(source, R.id.list_item_pizza_radio_3, "field 'viewRadio3'", RadioButton.class);
    target.viewRadio4 = Utils.findRequiredViewAsType(source, R.id.list_item_pizza_radio_4, "field 'viewRadio4'", RadioButton.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.list_item_pizza_name, "field 'name'", TextView.class);
    // group is the RadioGroup that onNameClicked clears; clearCheck only affects radios placed
    // inside that group in the layout.
    target.group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'group'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    PizzaRadioVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRadio1 = null;
    target.viewRadio2 = null;
    target.viewRadio3 = null;
    target.viewRadio4 = null;
    target.name = null;
    target.group = null;
  }
}
