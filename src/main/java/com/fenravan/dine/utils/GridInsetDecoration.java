/*
 * Adapts a GridLayoutManager to InsetItemDecoration.SpanProvider by answering span count, span
 * index, span size and orientation from the manager and its SpanSizeLookup.
 */
package com.fenravan.dine.utils;

import android.support.v7.widget.GridLayoutManager;

public class GridInsetDecoration extends InsetItemDecoration.SpanProvider<GridLayoutManager> {
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public GridInsetDecoration(GridLayoutManager layoutManager) {
        super(layoutManager);
        // The lookup is captured once, so one set on the manager later is not seen here.
        spanSizeLookup = layoutManager.getSpanSizeLookup();
        // Turns on index caching on the manager's own lookup, so repeated per-position
        // getSpanIndex calls reuse earlier results.
        spanSizeLookup.setSpanIndexCacheEnabled(true);
    }

    @Override
    public int getSpanCount() {
        return layoutManager.getSpanCount();
    }

    @Override
    public int getSpanIndex(int position) {
        return spanSizeLookup.getSpanIndex(position, getSpanCount());
    }

    @Override
    public int getSpanSize(int position) {
        return spanSizeLookup.getSpanSize(position);
    }

    @Override
    public int getOrientation() {
        return layoutManager.getOrientation();
    }
}
