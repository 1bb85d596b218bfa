/*
 * Wires the fragment's five view fields to views found by id, and sets them back to null on
 * unbind. ButterKnife.bind in onCreateView looks up and constructs this class by name.
 */
package com.fenravan.dine.fragments.menumerchant;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class MenuBottomSheetListFragment_ViewBinding implements Unbinder {
    private MenuBottomSheetListFragment target;

    /**
     * Each lookup fails at once if the id is missing or the view is of another type, quoting the
     * field name.
     */
    @UiThread
    public MenuBottomSheetListFragment_ViewBinding(MenuBottomSheetListFragment target, View source) {
        this.target = target;

        target.mModifierTitle = Utils.findRequiredViewAsType(source, R.id.modifier_title, "field 'mModifierTitle'", TextView.class);
        target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.modifier_sub_title, "field 'mSubTitle'", TextView.class);
        target.mRequiredTV = Utils.findRequiredViewAsType(source, R.id.required_tv, "field 'mRequiredTV'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_online_menu_modifiers, "field 'mRecyclerView'", RecyclerView.class);
        target.saveBtn = Utils.findRequiredViewAsType(source,R.id.modifier_save_btn, "field 'saveBtn'", Button.class);
    }

    @Override
    public void unbind() {
        MenuBottomSheetListFragment target = this.target;
        // A second unbind is rejected, since the target was already dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views held by the fragment.
        target.mModifierTitle = null;
        target.mSubTitle = null;
        target.mRequiredTV = null;
        target.mRecyclerView = null;
        target.saveBtn = null;
    }
}
