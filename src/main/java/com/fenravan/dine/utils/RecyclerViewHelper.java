package com.fenravan.dine.utils;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Provide some useful methods of RecyclerView LayoutManager to get information about
 * the list of those views.
 */
public class RecyclerViewHelper {

    /**
     * Creates a <code>RecyclerViewHelper</code> that wraps a recycler view and helps to use some
     * of the abstract layout manager's functionality.
     *
     * @param recyclerView The recycler view instance.
     * @return The layout manager helper.
     */
    public static RecyclerViewHelper create(final RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new NullPointerException("Recycler View is null");
        }
        return new RecyclerViewHelper(recyclerView);
    }

    /**
     * The layout manager is captured once at creation; a manager set on the view later is not
     * seen.
     */
    final RecyclerView recyclerView;
    final RecyclerView.LayoutManager layoutManager;

    RecyclerViewHelper(final RecyclerView rv) {
        this.recyclerView = rv;
        this.layoutManager = rv.getLayoutManager();
    }

    /**
     * Returns the item count of the layout manager.
     *
     * @return The item count of layout manager.
     */
    public int getItemCount() {
        // A missing layout manager yields 0 here, but findFirstVisibleItemPosition needs a
        // non-null one.
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }

    public int findFirstVisibleItemPosition() {
        // Scans attached children first to last and accepts a partly visible child; -1 means none
        // was found or it has no adapter position.
        View child = findOneVisibleChild(0, layoutManager.getChildCount(), false, true);
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }

    View findOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible,
                             boolean acceptPartiallyVisible) {
        OrientationHelper helper;
        if (layoutManager.canScrollVertically()) {
            helper = OrientationHelper.createVerticalHelper(layoutManager);
        } else {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }

        final int start = helper.getStartAfterPadding();
        final int end = helper.getEndAfterPadding();
        // Walks toward toIndex, which is excluded, in either direction. For example, (4, -1)
        // visits 4, 3, 2, 1, 0.
        final int next = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;
        for (int i = fromIndex; i != toIndex; i += next) {
            final View child = layoutManager.getChildAt(i);
            final int childStart = helper.getDecoratedStart(child);
            final int childEnd = helper.getDecoratedEnd(child);
            // A child counts as visible only if it overlaps the padded area; a child whose end
            // equals start is excluded.
            if (childStart < end && childEnd > start) {
                if (completelyVisible) {
                    if (childStart >= start && childEnd <= end) {
                        return child;
                    } else if (acceptPartiallyVisible && partiallyVisible == null) {
                        partiallyVisible = child;
                    }
                } else {
                    return child;
                }
            }
        }
        return partiallyVisible;
    }
}
