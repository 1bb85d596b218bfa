/*
 * Lists payment methods as single-choice rows and remembers the chosen one. A tap on a row clears
 * the selection, selects that row, saves the method and its position to user preferences, tells
 * the listener, and redraws every row. bind then shows a check icon only on the row at
 * mSelectedItem. The row checked at first comes from the position given to the constructor.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.holders.BaseViewHolder;
import com.fenravan.dine.utils.UserPreferences;

import java.util.List;

public class PaymentMethodsAdapter extends SelectableAdapter<String, RecyclerView.ViewHolder> {
    /**
     * Index of the checked row; the constructor replaces the -1 default, and only taps change it
     * after that.
     */
    private int mSelectedItem = -1;
    private PaymentSelectionListener mListener;
    private Context mContext;

    public PaymentMethodsAdapter(Context context, List<String> methods,
            PaymentSelectionListener listener, int position) {
        super(methods);
        mContext = context;
        mSelectedItem = position;
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPaymentHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPaymentHolder(parent, viewType);
    }

    public ViewHolder createPaymentHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_method_item, parent, false);
        return new ViewHolder(view, mListener);
    }

    public void bindPaymentHolder(ViewHolder holder, int position) {
        String method = items.get(position);
        holder.bind(method, position);
    }


    public interface PaymentSelectionListener {
        void onMethodSelected(String mode, int position);
    }

    /**
     * Not static, so the holder can reach the adapter's items, its selection methods and
     * mSelectedItem.
     */
    public class ViewHolder extends BaseViewHolder<String> {
        @BindView(R.id.title)
        TextView mTitle;
        private PaymentSelectionListener callback;

        public ViewHolder(View itemView, PaymentSelectionListener callback) {
            super(itemView);
            this.callback = callback;

            ButterKnife.bind(ViewHolder.this, itemView);
            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                // Clearing first, then toggling the tapped row, keeps the choice to a single row.
                clearSelection();
                toggleSelection(position);
                if (isSelected(position)) {
                    mSelectedItem = position;
                    UserPreferences.savePaymentMode(view.getContext(), items
                            .get(position), position);
                    this.callback.onMethodSelected(items.get(mSelectedItem), position);
                }

                // Rebinds all rows so the check icon moves from the old row to the new one.
                notifyDataSetChanged();
            });
        }

        @Override
        public void bind(String object, int position) {
            mTitle.setText(object);
            // The check follows mSelectedItem, not the base selection state, so the constructor's
            // position is checked before any tap.
            Drawable drawable = position == mSelectedItem ? ContextCompat.getDrawable(mContext, R
                    .drawable.ic_check_purple_24dp) : null;
            mTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

    }
}
