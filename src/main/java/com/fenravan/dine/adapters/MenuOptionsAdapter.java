/*
 * Shows a list of PricesEntity options, with each row giving the option's title and formatted
 * price. onCreateViewHolder and onBindViewHolder only forward to createOptionsViewHolder and
 * bindOptionsViewHolder. Those two inflate the option row and hand each entity to its holder.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.holders.BaseViewHolder;
import com.fenravan.dine.webservices.singleapp.PricesEntity;

import java.util.List;

public class MenuOptionsAdapter extends RecyclerView.Adapter<MenuOptionsAdapter.OptionsViewHolder> {

    private Context mContext;
    /**
     * The caller's list as passed; its size is the item count.
     */
    private List<PricesEntity> mPrices;

    public MenuOptionsAdapter(Context context, List<PricesEntity> prices) {
        mContext = context;
        mPrices = prices;
    }

    public OptionsViewHolder createOptionsViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_item_options_list_item, parent, false);
        return new OptionsViewHolder(view);
    }

    public void bindOptionsViewHolder(OptionsViewHolder holder, int position) {
        // Reads the caller's list directly, so position must lie between 0 and getItemCount()-1.
        holder.bind(mPrices.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mPrices.size();
    }

    class OptionsViewHolder extends BaseViewHolder<PricesEntity> {
        @BindView(R.id.item_name)
        TextView mTitle;
        @BindView(R.id.item_price)
        TextView mPrice;

        OptionsViewHolder(View view) {
            super(view);
        }


        @Override
        public void bind(PricesEntity entity, int position) {
            mTitle.setText(entity.getTitle());
            mPrice.setText(entity.getFormattedPrice());
            // The price view is made visible on every bind, whatever its visibility in the layout.
            mPrice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(OptionsViewHolder holder, int position) {
        bindOptionsViewHolder(holder, position);
    }

    @Override
    public OptionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOptionsViewHolder(parent, viewType);
    }
}
