/*
 * Row for one pizza menu item with up to four size radios. bindOptions fills the name, shows the
 * fourth radio only for four prices and restores the checked radio from selectedIndex. Taps go to
 * the ItemSelectionListener as (adapter position, price index), where -1 means no size. Tapping
 * the name clears the group and reports -1; tapping a radio reports its zero-based index.
 */
package com.fenravan.dine.adapters.holders;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.content.ItemSelectionListener;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;

public class PizzaRadioVH extends MenuItemViewHolder<MenuItemsEntity> {

    @BindView(R.id.list_item_pizza_radio_1) RadioButton viewRadio1;
    @BindView(R.id.list_item_pizza_radio_2) RadioButton viewRadio2;
    @BindView(R.id.list_item_pizza_radio_3) RadioButton viewRadio3;
    @BindView(R.id.list_item_pizza_radio_4) RadioButton viewRadio4;
    @BindView(R.id.list_item_pizza_name) TextView name;
    @BindView(R.id.radio_group) RadioGroup group;

    private final ItemSelectionListener mListener;

    /**
     * Stored by bindOptions so the click handlers report the row this holder currently shows.
     */
    private MenuItemsEntity item;
    private int position;

    public PizzaRadioVH(View view, ItemSelectionListener listener) {
        super(view);
        this.mListener = listener;
    }

    public void bindOptions(MenuItemsEntity item, int position, boolean hasSelection, int selectedIndex) {
        this.item = item;
        this.position = position;

        name.setText(item.getName());
        name.setOnClickListener(v -> onNameClicked(v));

        viewRadio1.setOnClickListener(v -> onRadioClicked(v));
        viewRadio2.setOnClickListener(v -> onRadioClicked(v));
        viewRadio3.setOnClickListener(v -> onRadioClicked(v));
        viewRadio4.setOnClickListener(v -> onRadioClicked(v));

        // The fourth radio appears only for exactly four prices; the first three stay visible for
        // any count.
        if (item.getPrices().size() == 4) {
            viewRadio4.setVisibility(View.VISIBLE);
        } else {
            viewRadio4.setVisibility(View.GONE);
        }

        // Indexes 0 to 3 check the matching radio, and case 3 also forces the fourth radio visible
        // so a saved fourth choice is shown. Any other index checks nothing.
        if (selectedIndex != -1 & hasSelection) {
            switch (selectedIndex) {
                case 0:
                    viewRadio1.setChecked(true);
                    break;
                case 1:
                    viewRadio2.setChecked(true);
                    break;
                case 2:
                    viewRadio3.setChecked(true);
                    break;
                case 3:
                    viewRadio4.setVisibility(View.VISIBLE);
                    viewRadio4.setChecked(true);
                    break;
            }
        } else {
            // With no selection all four radios are unchecked explicitly, so a recycled row does
            // not keep the previous item's choice.
            viewRadio1.setChecked(false);
            viewRadio2.setChecked(false);
            viewRadio3.setChecked(false);
            viewRadio4.setChecked(false);
        }
    }

    private void onNameClicked(View view) {
        // clearCheck unchecks every radio inside the group before -1 is reported as the new
        // selection.
        group.clearCheck();
        mListener.onSelectionChanged(position, -1);
    }

    private void onRadioClicked(View view) {
        if (mListener != null) {
            String tag = (String) view.getTag();
            // The radio's tag is parsed as an integer and shifted down by one, so a tag of "3"
            // reports price index 2. A tag that isn't a number throws NumberFormatException.
            int priceIndex = Integer.parseInt(tag);

            mListener.onSelectionChanged(position, priceIndex - 1);
        }
    }

    @Override
    public void bindWithSelection(MenuItemsEntity o, int position, boolean selected) {

    }
}
