/*
 * Header row for the pizza options list that holds the full, left-half, right-half and double
 * columns. bind ignores its data and position and makes all four views visible, undoing any hiding
 * from an earlier use of the recycled row.
 */
package com.fenravan.dine.adapters.holders;

import android.view.View;

import butterknife.BindView;

import com.fenravan.dine.R;

public class PizzaHeaderVH extends BaseViewHolder {

    @BindView(R.id.list_item_pizza_header_full) View full;
    @BindView(R.id.list_item_pizza_header_left) View halfLeft;
    @BindView(R.id.list_item_pizza_header_right) View halfRight;
    @BindView(R.id.list_item_pizza_header_double) View extra;

    public PizzaHeaderVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object o, int position) {
        full.setVisibility(View.VISIBLE);
        halfLeft.setVisibility(View.VISIBLE);
        halfRight.setVisibility(View.VISIBLE);
        extra.setVisibility(View.VISIBLE);
    }
}
