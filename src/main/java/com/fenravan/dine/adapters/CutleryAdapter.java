/*
 * Lists cutlery choices as strings and puts a check mark beside the chosen one, reusing the menu
 * modifier row with its price and radio views hidden. The adapter is the click listener for every
 * row. A tap reads the row position from the view tag set in bind, records it as the selection and
 * asks the listener to dismiss. After that, getSelectedCount gives the chosen string.
 */
package com.fenravan.dine.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.holders.BaseViewHolder;
import com.fenravan.dine.fragments.onlineOrder.CutleryBottomSheet;

import java.util.ArrayList;

public class CutleryAdapter extends SelectableAdapter<String, CutleryAdapter.CutleryVH> implements
        View.OnClickListener {

    private CutleryBottomSheet.CutleryDismissListener mListener;
    /**
     * Index into items. It starts at preSelection, which must be a valid index by the time
     * getSelectedCount is called.
     */
    private int mSelectedPosition = 0;

    public CutleryAdapter(ArrayList<String> item, CutleryBottomSheet.CutleryDismissListener listener, int preSelection) {
        super(item);
        mListener = listener;
        mSelectedPosition = preSelection;
    }

    public CutleryVH createCutleryViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.online_menu_modifier_item, parent, false);
        view.setOnClickListener(this);
        return new CutleryVH(view);
    }

    public void bindCutleryViewHolder(CutleryVH holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public void onBindViewHolder(CutleryVH holder, int position) {
        bindCutleryViewHolder(holder, position);
    }

    @Override
    public CutleryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCutleryViewHolder(parent, viewType);
    }

    @Override
    public void onClick(View v) {
        // The tag holds the Integer position stored by CutleryVH.bind. Rows are not rebound here,
        // so the check mark moves only on a later bind.
        mSelectedPosition = (int) v.getTag();
        mListener.onRequestDismiss();
    }

    public String getSelectedCount() {
        return items.get(mSelectedPosition);
    }

    class CutleryVH extends BaseViewHolder<String> {

        @BindView(R.id.menu_item_title)
        TextView name;

        CutleryVH(View itemView) {
            super(itemView);
            // The shared modifier layout also holds price and radio views, which cutlery rows do
            // not use.
            itemView.findViewById(R.id.price).setVisibility(View.GONE);
            itemView.findViewById(R.id.radio_btn).setVisibility(View.GONE);
        }

        @Override
        public void bind(String type, int position) {
            name.setText(type);
            itemView.setTag(position);

            // Only the selected row shows the check at its start. The others get null, which
            // clears a check left on a recycled row.
            Drawable drawable = (position == mSelectedPosition) ?
                    ContextCompat.getDrawable(name.getContext(), R.drawable.ic_check_purple_24dp) : null;

            name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }
}
