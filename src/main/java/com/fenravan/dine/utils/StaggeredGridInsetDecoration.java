/*
 * Adapts a StaggeredGridLayoutManager to InsetItemDecoration's SpanProvider. It takes the span
 * count and orientation from the manager, and each child's span index and size from that child's
 * layout params.
 */
package com.fenravan.dine.utils;

import android.support.v7.widget.StaggeredGridLayoutManager;

public class StaggeredGridInsetDecoration
    extends InsetItemDecoration.SpanProvider<StaggeredGridLayoutManager> {

  protected StaggeredGridInsetDecoration(StaggeredGridLayoutManager layoutManager) {
    super(layoutManager);
  }

  @Override public int getSpanCount() {
    return layoutManager.getSpanCount();
  }

  @Override public int getSpanIndex(int position) {
    return getStaggeredLayoutParams(position)
        .getSpanIndex();
  }

  /**
   * A full-span child reports the whole span count, so with 3 spans it reports 3; every other
   * child reports 1.
   */
  @Override public int getSpanSize(int position) {
    return getStaggeredLayoutParams(position)
        .isFullSpan() ? getSpanCount() : 1;
  }

  @Override public int getOrientation() {
    return layoutManager.getOrientation();
  }

  private StaggeredGridLayoutManager.LayoutParams getStaggeredLayoutParams(int position) {
    // The position is used as an index into the manager's attached children, not into the adapter.
    return ((StaggeredGridLayoutManager.LayoutParams) layoutManager.getChildAt(position)
        .getLayoutParams());
  }
}
