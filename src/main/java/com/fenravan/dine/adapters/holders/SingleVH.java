/*
 * Menu row showing a title, a price and a radio that is visible only while checked.
 * bindWithSelection fills the title and first price when the data is a MenuItemsEntity, then sets
 * the radio from selected. Only the two-argument constructor wires taps on the whole row. A tap
 * toggles the radio and notifies the adapter's listener with the holder's adapter position.
 */
package com.fenravan.dine.adapters.holders;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.SelectableAdapter;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.PricesEntity;
import com.fenravan.dine.webservices.singleapp.SingleAppResponse;

public class SingleVH<T extends SingleAppResponse> extends MenuItemViewHolder<T> {

    @BindView(R.id.menu_item_title)
    public TextView mTitle;

    @BindView(R.id.price)
    public TextView mPrice;

    @BindView(R.id.radio_btn)
    public RadioButton mRadio;

    private SelectableAdapter.OnItemClickListener callback;

    public SingleVH(View itemView) {
        super(itemView);
    }

    public SingleVH(View itemView, SelectableAdapter.OnItemClickListener clickListener) {
        super(itemView);

        this.callback = clickListener;

        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(v -> onItemClicked(v));
    }

    /**
     * Without a callback a tap does nothing, not even toggle the radio. The item argument is sent
     * as null, so the listener gets only the position.
     */
    private void onItemClicked(View view) {
        if (callback != null) {
            mRadio.setChecked(!mRadio.isChecked());
            callback.onItemLongClick(null, getAdapterPosition());
        }
    }

    @Override
    public void bindWithSelection(T data, int position, boolean selected) {
        if (data instanceof MenuItemsEntity) {
            itemView.setTag(R.plurals.item);

            MenuItemsEntity d = (MenuItemsEntity) data;

            String name = d.getName();
            // An empty name falls back to a numbered label; position 2 gives "Option 2".
            mTitle.setText(name.isEmpty() ? "Option " + position : name);

            // The price stays 0 when the list is empty or its first entry is null, so the row
            // shows a formatted zero.
            double price = 0;
            if (!d.getPrices().isEmpty() && d.getPrices().get(0) != null) {
                price = ((PricesEntity) d.getPrices().get(0)).getPrice();
            }
            mPrice.setText(DineUtils.formatCurrency(price));
        }

        mRadio.setChecked(selected);

        // Visibility follows the checked state set just above, so unselected rows collapse the
        // radio.
        if (mRadio.isChecked()) {
            mRadio.setVisibility(View.VISIBLE);
        } else {
            mRadio.setVisibility(View.GONE);
        }
    }

}
