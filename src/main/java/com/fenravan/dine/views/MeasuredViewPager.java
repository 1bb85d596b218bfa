package com.fenravan.dine.views;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Helper class to update the height of the view for pager
 *
 */
public class MeasuredViewPager extends ViewPager {


    PagerAdapter mPagerAdapter;

    private View mCurrentView;

    protected MeasuredViewPager() {
        // Passes a null context to ViewPager.
        super(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mPagerAdapter != null) {
            // The adapter is applied only here on attach; the override below ignores every direct
            // setAdapter call.
            super.setAdapter(mPagerAdapter);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Ignored; the adapter is only set on attach
    }

    @Override
    //Modifies the measuring process to only measure the current view
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mCurrentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        //Do a special measure
        mCurrentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        //The height to measure is the height of the measured view (exactly)
        int height = mCurrentView.getMeasuredHeight();

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height <= 0 ? 0 : height, MeasureSpec.EXACTLY));
    }

    public void setCurrentView(View currentView) {
        this.mCurrentView = currentView;
        // Remeasures so the pager height follows the newly shown page.
        requestLayout();
    }

}
