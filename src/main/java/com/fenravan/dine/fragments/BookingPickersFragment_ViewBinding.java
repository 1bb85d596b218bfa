/*
 * Assigns BookingPickersFragment's app bar, toolbar, three CustomItemSpinner pickers, button, note
 * text and note scroll view from a source view by id, and nulls them all on unbind.
 */
package com.fenravan.dine.fragments;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;
import com.fenravan.dine.views.CustomItemSpinner;

public class BookingPickersFragment_ViewBinding implements Unbinder {
    private BookingPickersFragment target;

    public BookingPickersFragment_ViewBinding(BookingPickersFragment target, View source) {
        this.target = target;

        // The app bar and toolbar are looked up inside source too, so the view passed in must
        // contain them as well as the pickers. Any missing id or wrong type stops binding with an
        // exception naming the field.
        target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mPartySizePager = Utils.findRequiredViewAsType(source, R.id.picker_pplcount, "field 'mPartySizePager'", CustomItemSpinner.class);
        target.mDayPager = Utils.findRequiredViewAsType(source, R.id.picker_days, "field 'mDayPager'", CustomItemSpinner.class);
        target.mTimePager = Utils.findRequiredViewAsType(source, R.id.picker_times, "field 'mTimePager'", CustomItemSpinner.class);
        target.mBookBtn = Utils.findRequiredViewAsType(source, R.id.picker_find_btn, "field 'mBookBtn'", AppCompatButton.class);
        target.mNote = Utils.findRequiredViewAsType(source, R.id.picker_note_txt, "field 'mNote'", TextView.class);
        target.mNoteScroll = Utils.findRequiredViewAsType(source, R.id.note_scroll, "field 'mNoteScroll'", ScrollView.class);
    }

    @Override
    public void unbind() {
        BookingPickersFragment target = this.target;
        // Nulling target makes this binding single-use: a repeated unbind throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fragment's references are cleared. The views themselves are left untouched, and
        // no listeners are removed here.
        target.mAppbar = null;
        target.mToolbar = null;
        target.mPartySizePager = null;
        target.mDayPager = null;
        target.mTimePager = null;
        target.mBookBtn = null;
        target.mNote = null;
        target.mNoteScroll = null;
    }
}
