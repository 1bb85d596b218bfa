/*
 * A ViewPager subclass with the two standard view constructors, plus a PageChangeListener base
 * that keeps every no-op callback of SimpleOnPageChangeListener.
 */
package com.fenravan.dine.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class UltraCustomViewPager extends ViewPager {

    public UltraCustomViewPager(Context context) {
        super(context);
    }

    public UltraCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    }
}
