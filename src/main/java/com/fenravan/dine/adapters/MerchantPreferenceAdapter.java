/*
 * Shows merchant preferences through ListIconAdapter and gives each row a click handler that opens
 * the merchant detail screen for the row's item.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenravan.dine.DineApp;
import com.fenravan.dine.activities.MerchantDetailActivity;
import com.fenravan.dine.models.DineMerchantPreference;

import java.util.List;

public class MerchantPreferenceAdapter extends ListIconAdapter<DineMerchantPreference> {

    public MerchantPreferenceAdapter(List<DineMerchantPreference> items) {
        super(items);
    }

    @Override
    protected View.OnClickListener createOnClickListener(final ViewHolder holder) {
        return view -> {
            Context context = view.getContext();
            Intent intent = new Intent(context, MerchantDetailActivity.class);
            intent.putExtra("merchantId", holder.mItem.getId());
            // The merchant name is resolved with the app language code when the row is clicked,
            // not when it is bound.
            intent.putExtra("merchantName", holder.mItem.getText(DineApp.getLangCode()));
            context.startActivity(intent);
        };
    }
}
