/*
 * Connects the quantity controls of a modifier row to the holder and routes taps on minus and plus
 * to the holder's onMinus and onPlus. It extends the plain modifier binding, so the title and
 * price are bound first by the super constructor and cleared last by super.unbind.
 */
package com.fenravan.dine.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class MultiSelectQteAdapter$QteViewHolder_ViewBinding
        extends MultiSelectionAdapter$ModifierViewHolder_ViewBinding {
    private MultiSelectQteAdapter.QteViewHolder target;
    /**
     * The minus and plus views are kept here so unbind can detach their click listeners.
     */
    private View viewMinus;
    private View viewPlus;

    public MultiSelectQteAdapter$QteViewHolder_ViewBinding(final
                                                                   MultiSelectQteAdapter.QteViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.qteRoot = Utils.findRequiredViewAsType(source, R.id.view_qte_root, "field 'qteRoot'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.view_qte_minus, "field 'minus' and method 'onMinus'");
        target.minus = Utils.castView(view, R.id.view_qte_minus, "field 'minus'", ImageButton.class);
        viewMinus = view;
        // The debouncing listener filters out rapid repeat taps before calling the holder.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onMinus();

            }
        });

        target.qte = Utils.findRequiredViewAsType(source, R.id.view_qte_count, "field 'qte'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_qte_plus, "field 'plus' and method 'onPlus'");
        target.plus = Utils.castView(view, R.id.view_qte_plus, "field 'plus'", ImageButton.class);
        viewPlus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPlus();

            }
        });
    }

    @Override
    public void unbind() {
        MultiSelectQteAdapter.QteViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qteRoot = null;
        target.minus = null;
        target.qte = null;
        target.plus = null;

        // Removing the listeners stops a later tap from calling onMinus or onPlus on a holder
        // whose fields are already null.
        viewMinus.setOnClickListener(null);
        viewMinus = null;
        viewPlus.setOnClickListener(null);
        viewPlus = null;

        // Called last, so the parent's own target check and field clearing run after this class's.
        super.unbind();
    }
}
