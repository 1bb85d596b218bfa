/*
 * SpanProvider for a LinearLayoutManager that treats the list as one span: every item sits at
 * index 0 with size 1, and orientation comes from the manager.
 */
package com.fenravan.dine.utils;

import android.support.v7.widget.LinearLayoutManager;

public class LinearInsetDecoration extends InsetItemDecoration.SpanProvider<LinearLayoutManager> {

    public LinearInsetDecoration(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public int getSpanCount() {
        return 1;
    }

    @Override
    public int getSpanIndex(int i) {
        return 0;
    }

    @Override
    public int getSpanSize(int i) {
        return 1;
    }

    @Override
    public int getOrientation() {
        return layoutManager.getOrientation();
    }
}
