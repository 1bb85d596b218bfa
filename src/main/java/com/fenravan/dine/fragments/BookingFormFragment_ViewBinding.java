/*
 * Binds BookingFormFragment's nine view fields to views found by id in the inflated layout,
 * checking each view's type, and nulls them all again on unbind. One instance is created for each
 * ButterKnife.bind call in onCreateView, and it keeps the fragment as its target until unbind.
 */
package com.fenravan.dine.fragments;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class BookingFormFragment_ViewBinding implements Unbinder {
    private BookingFormFragment target;

    public BookingFormFragment_ViewBinding(BookingFormFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception carrying the quoted field description when the id is
        // missing from source or the view has another type, so the layout must contain all nine
        // ids.
        target.mRow1 = Utils.findRequiredViewAsType(source, R.id.booking_form_choice_row1, "field 'mRow1'", TextView.class);
        target.mRow2 = Utils.findRequiredViewAsType(source, R.id.booking_form_choice_row2, "field 'mRow2'", TextView.class);
        target.mFirstName = Utils.findRequiredViewAsType(source, R.id.firstname_edit_text, "field 'mFirstName'", EditText.class);
        target.mLastName = Utils.findRequiredViewAsType(source, R.id.lastname_edit_text, "field 'mLastName'", EditText.class);
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'mEmail'", EditText.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone_edit_text, "field 'mPhone'", EditText.class);
        target.mNote = Utils.findRequiredViewAsType(source, R.id.form_note, "field 'mNote'", EditText.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
        target.mBookBtn = Utils.findRequiredViewAsType(source, R.id.booking_submit, "field 'mBookBtn'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        BookingFormFragment target = this.target;
        // target also marks whether the binding is live: it is nulled here, so a second unbind
        // throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRow1 = null;
        target.mRow2 = null;
        target.mFirstName = null;
        target.mLastName = null;
        target.mEmail = null;
        target.mPhone = null;
        target.mNote = null;
        target.mRoot = null;
        target.mBookBtn = null;
    }
}
