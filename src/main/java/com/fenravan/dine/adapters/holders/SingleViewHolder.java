/*
 * Menu row bound to a MenuItemsEntity. bind stores the position, sets the name and, when a first
 * price exists, shows it formatted as currency. The radio's current checked state decides whether
 * it is visible. onClick checks the radio and forwards itemEntity and the stored position to the
 * listener.
 */
package com.fenravan.dine.adapters.holders;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.SelectableAdapter;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.PricesEntity;

public class SingleViewHolder extends BaseViewHolder<MenuItemsEntity> implements View.OnClickListener {

    @BindView(R.id.menu_item_title)
    protected TextView mTitle;

    @BindView(R.id.price)
    protected TextView mPrice;

    @BindView(R.id.radio_btn)
    protected RadioButton mRadio;

    protected int position;
    protected SelectableAdapter.OnItemClickListener listener;
    protected MenuItemsEntity itemEntity;

    protected SingleViewHolder() {
        super(null);
    }

    @Override
    public void bind(final MenuItemsEntity itemEntity, int position) {

        this.position = position;

        mTitle.setText(itemEntity.getName());

        // When there is no first price, mPrice keeps the text and visibility it already had.
        if (!itemEntity.getPrices().isEmpty() && itemEntity.getPrices().get(0) != null) {
            mPrice.setText(DineUtils.formatCurrency(((PricesEntity) itemEntity.getPrices().get(0)).getPrice()));
            mPrice.setVisibility(View.VISIBLE);
        }

        // bind leaves the checked state unchanged, so a radio checked by onClick stays visible
        // when this holder is bound again.
        mRadio.setVisibility(mRadio.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        mRadio.setChecked(true);
        listener.onItemLongClick(itemEntity, position);
    }
}
