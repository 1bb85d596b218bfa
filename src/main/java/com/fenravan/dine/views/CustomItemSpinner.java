/*
 * A compound picker: it inflates its layout into itself, binds the child views and shows one item
 * at a time in a TouchableViewPager that the left and right arrows step through. Visibility
 * toggles put it in one of three states: loading (progress bar and mask), content (mask and
 * subtitle) or error (error text, with the mask hidden). setAdapter picks loading or content from
 * the adapter's count, while showError is left to the caller.
 */
package com.fenravan.dine.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenravan.dine.R;

public class CustomItemSpinner extends LinearLayout {

    @BindView(R.id.recyclerview)  TouchableViewPager mItemPager;
    @BindView(R.id.picker_row3_left)  ImageView pickerRow3Left;
    @BindView(R.id.picker_row3_right)  ImageView pickerRow3Right;
    @BindView(R.id.mask3)  View mask;
    @BindView(R.id.picker_txt_time) TextView pickerTxtTime;
    @BindView(R.id.picker_error_message) TextView errorMessage;
    @BindView(R.id.progress_times) ProgressBar mProgressBar;


    public CustomItemSpinner(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public CustomItemSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CustomItemSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public CustomItemSpinner(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // With this view as root, inflate returns this view itself, so v and this are the same
        // object and ButterKnife binds this spinner's fields through
        // CustomItemSpinner_ViewBinding.
        View v = inflate(getContext(), R.layout.view_count_picker, this);
        ButterKnife.bind(v, this);

        // The indeterminate drawable is wrapped so a primaryLight tint can be applied before it is
        // set back on the progress bar.
        Drawable progress = DrawableCompat.wrap(mProgressBar.getIndeterminateDrawable());
        DrawableCompat.setTintList(progress, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryLight)));
        mProgressBar.setIndeterminateDrawable(DrawableCompat.unwrap(progress));


        if (attrs != null) {
            TypedArray ta = context
                    .obtainStyledAttributes(attrs, R.styleable.CustomItemSpinner, defStyleAttr, 0);
            // Index 0 of the CustomItemSpinner styleable supplies the error text; an empty or
            // missing value hides the error view. The TypedArray must be recycled after use.
            String errorText = ta.getString(0);
            if (errorText != null && errorText.length() > 0) {
                errorMessage.setText(errorText);
            } else {
                errorMessage.setVisibility(GONE);
            }

            ta.recycle();
        }

        // showLoading hides the error text again, so any text read above appears only once
        // showError runs.
        showLoading();
    }

    @OnClick(R.id.picker_row3_right)
    void onNextItem() {
        // Next item
        int currentItem = mItemPager.getCurrentItem();
        // Needs an adapter; with none set this arrow does nothing.
        if (mItemPager.getAdapter() != null && currentItem < mItemPager.getAdapter().getCount()) {
            mItemPager.setCurrentItem(currentItem + 1);
        }
    }

    @OnClick(R.id.picker_row3_left)
    void onPreviousItem() {
        // Previous item
        int currentItem = mItemPager.getCurrentItem();
        if (currentItem > 0) {
            mItemPager.setCurrentItem(currentItem - 1);
        }
    }

    /**
     * The adapter must not be null, as its count is read; an empty adapter keeps the loading
     * state.
     */
    public void setAdapter(PagerAdapter adapter) {
        mItemPager.setAdapter(adapter);

        boolean size = adapter.getCount() == 0;
        if (size) {
            showLoading();
        } else {
            showContent();
        }

    }

    public void setSubTitle(int resId) {
        pickerTxtTime.setText(resId);
    }

    public void setSubTitle(String text) {
        pickerTxtTime.setText(text);
    }

    /**
     * One-based, unlike getCurrentItem: with the pager on index 2 this returns 3.
     */
    public int getSelectedItem() {
        return mItemPager.getCurrentItem() + 1;
    }

    public void setCurrentItem(int item) {
        mItemPager.setCurrentItem(item);
    }

    public void setCurrentItemAnimated(int item, boolean smoothScroll) {
        mItemPager.setCurrentItem(item, smoothScroll);
    }

    public void setPageChangeListener(UltraCustomViewPager.PageChangeListener listener) {
        mItemPager.setOnPageChangeListener(listener);
    }

    /**
     * Throws NullPointerException until setAdapter has been called.
     */
    public int getSize() {
        return mItemPager.getAdapter().getCount();
    }

    public void setPagingEnabled(boolean enabled) {
        mItemPager.setPagingEnabled(enabled);
    }

    public void showLoading() {
        mProgressBar.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
        pickerTxtTime.setVisibility(GONE);
        errorMessage.setVisibility(GONE);
    }

    public void showContent() {
        errorMessage.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mask.setVisibility(VISIBLE);
        pickerTxtTime.setVisibility(VISIBLE);
    }

    public int getCurrentItem() {

        return mItemPager.getCurrentItem();
    }

    /**
     * Leaves the progress bar as it was, so calling this while loading keeps the spinner visible
     * beside the error text.
     */
    public void showError() {
        errorMessage.setVisibility(VISIBLE);
        pickerTxtTime.setVisibility(GONE);
        mask.setVisibility(GONE);
    }

    public void setErrorViewAction(final OnClickListener listener) {
        errorMessage.setOnClickListener(listener);
    }
}
