/*
 * Lets a pager's swiping be turned off and on at run time by ignoring touch events while it is
 * disabled.
 */
package com.fenravan.dine.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A pager whose swiping can be switched off. */
public class TouchableViewPager extends UltraCustomViewPager {

    private boolean mPagingEnabled = true;

    public TouchableViewPager(Context context) {
        super(context);
    }

    public TouchableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, this returns false without calling super, so the pager neither intercepts
        // nor handles the touch.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}
