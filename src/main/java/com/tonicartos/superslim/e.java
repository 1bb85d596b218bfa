package com.tonicartos.superslim;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * Base for section layout helpers. Subclasses supply the fill and layout methods, while the
 * lookups here scan b's children and stop at the first child whose lp.d() differs from the asked
 * position.
 */
public abstract class e {

    protected LayoutManager b;

    /**
     * @param layoutManager Parent layout manager for the section layout helper.
     */
    public e(LayoutManager layoutManager) {
        b = layoutManager;
    }

    /**
     * Add in any extra information required for the section.
     *
     * @param lp The original layout params.
     * @return The layout params.
     */
    public LayoutManager.LayoutParams a(LayoutManager.LayoutParams lp) {
        return lp;
    }

    /**
     * Create layout params.
     *
     * @param c  The runtime context.
     * @param as The attribute set of the layout params.
     * @return The new layout params.
     */
    public LayoutManager.LayoutParams a(Context c, AttributeSet as) {
        return new LayoutManager.LayoutParams(c, as);
    }

    /**
     * Get the header view associated with the items at a given position.
     *
     * @param position The adapter position of the item associated with the header.
     * @param dropPot  True if header views should be passed over while scanning.
     * @return The header view or null.
     */
    public View a(int position, boolean dropPot) {
        View header = null;
        View child;
        LayoutManager.LayoutParams lp;

        int childCount = b.getChildCount();
        // The scan starts at child 0, so only a leading run of children at this position is ever
        // examined.
        for (int i = 0; i < childCount; ++i) {
            child = b.getChildAt(i);
            lp = (LayoutManager.LayoutParams) child.getLayoutParams();
            if (position != lp.d()) {
                break;
            } else if (!lp.a || !dropPot) {
                header = child;
                break;
            } else {
                header = child;
            }
        }

        return header;
    }

    /**
     * Find the offset of the top of the view array for a given position,
     * using the first non-header view at that position.
     *
     * @param position  The adapter position of the item at the offset.
     * @param viewIndex The index of the view to check this from.
     * @param childTop  The top of the view layed out (offset included).
     * @return The offset to the top of the view array for this position.
     */
    public int b(int position, int viewIndex, int childTop) {
        View child;
        LayoutManager.LayoutParams lp;
        int offset = childTop;

        // getChildCount is read on every pass. If no child at this position lacks lp.a before the
        // position changes, childTop comes back unchanged.
        for (int i = viewIndex; i < b.getChildCount(); ++i) {
            child = b.getChildAt(i);
            lp = (LayoutManager.LayoutParams) child.getLayoutParams();
            if (lp.d() != position) {
                break;
            } else if (!lp.a) {
                offset = b.getDecoratedTop(child);
                break;
            }
        }

        return offset;
    }

    /**
     * Find the last view at the specified position which is not a header.
     *
     * @param position The adapter position of the item for which it's last view
     *                 should be found.
     * @return The {@link View} or null.
     */
    public View c(int position) {
        View v = null;
        LayoutManager.LayoutParams lp;

        // Mirrors the forward lookup from the last child backwards, with no flag. lp.a children
        // are kept only until a child without lp.a is met.
        for (int i = b.getChildCount() - 1; i >= 0; --i) {
            View child = b.getChildAt(i);
            lp = (LayoutManager.LayoutParams) child.getLayoutParams();
            if (position != lp.d()) {
                break;
            } else if (!lp.a) {
                v = child;
                break;
            } else {
                v = child;
            }
        }

        return v;
    }

    /**
     * Find the offset of the bottom of the view array for a given position.
     *
     * @param position  The adapter position of the item at the offset.
     * @param viewIndex The index of the view to check this from, moving backwards.
     * @param childTop  The bottom of the view layed out (offset included).
     * @return The offset to the bottom of the view array for this position.
     */
    public int a(int position, int viewIndex, int childTop) {
        View child;
        LayoutManager.LayoutParams lp;
        int offset = childTop;

        // viewIndex must be a valid child index. A negative value skips the loop and returns
        // childTop.
        for (int i = viewIndex; i >= 0; --i) {
            child = b.getChildAt(i);
            lp = (LayoutManager.LayoutParams) child.getLayoutParams();
            if (lp.d() != position) {
                break;
            } else if (!lp.a) {
                offset = b.getDecoratedBottom(child);
                break;
            }
        }

        return offset;
    }

    /**
     * count items forward, until as many headers as are in the set are detected.
     *
     * @param adapterPosition The adapter position for the forward search.
     * @param detectedHeads   Set of detected headers in the adapter set,
     *                        including out of bounds.
     * @return The count of non-header items passed.
     */
    public int a(int adapterPosition, SparseArray<Boolean> detectedHeads) {
        int counted = 0;
        int itemCount = 0;

        // The loop runs until as many true entries have been met as detectedHeads holds keys.
        // Positions missing from the array count as items. Example: heads at 5 and 7, start at 4:
        // 4 item, 5 head, 6 item, 7 head, returns 2.
        while (counted < detectedHeads.size()) {
            Boolean value = detectedHeads.get(adapterPosition, false);
            // The Boolean is unboxed here, so a null stored in the array throws
            // NullPointerException.
            if (value) {
                counted += 1;
            } else {
                itemCount += 1;
            }
            adapterPosition += 1;
        }

        return itemCount;
    }

    /**
     * count items backward, until as many headers as are in the set are detected.
     *
     * @param adapterPosition The adapter position for the backward search.
     * @param detectedHeads   Set of detected headers in the adapter set,
     *                        including out of bounds.
     * @return The count of non-header items passed.
     */
    public int b(int adapterPosition, SparseArray<Boolean> detectedHeads) {
        int counted = 0;
        int itemCount = 0;

        // Same rule as the forward count, walking down. adapterPosition may go below 0, since
        // lookups there just give false.
        while (counted < detectedHeads.size()) {
            if (detectedHeads.get(adapterPosition, false)) {
                counted += 1;
            } else {
                itemCount += 1;
            }
            adapterPosition -= 1;
        }

        return itemCount;
    }

    /**
     * Hook for a layout helper to take in the metrics of a view.
     *
     * @param childMetrics The already calculated metrics.
     * @return This layout helper.
     */
    public e b(d childMetrics) {
        return this;
    }

    /**
     * Insert view at the start or at the end.
     *
     * @param vh        The view holder to insert.
     * @param direction Direction to insert.
     * @param state     The layout state.
     * @return The index of the view.
     */
    protected int a(
            b.a vh, int position, LayoutManager.Direction direction, b state) {
        int i = 0;
        // START inserts at index 0. Any other direction appends after the last child, and that
        // index is returned.
        if (direction != LayoutManager.Direction.START) {
            i = b.getChildCount();
        }
        // The state records the position before the view is attached.
        state.a(position);
        b.addView(vh.a, i);

        return i;
    }

    /**
     * Fill item gaps at the start of a view.
     *
     * @param recyclerPos Adapter position at the bottom of the gap.
     * @param childIndex  The index of the view at the bottom of the gap.
     * @param boundStart  The start boundary of the gap.
     * @param childMetrics    Metrics for use in layout.
     * @param state       The layout state.
     */
    public abstract int a(
            int recyclerPos, int childIndex, int boundStart, d childMetrics, b state);

    /**
     * Layout the given view in the start gap.
     *
     * @param recyclerPos The adapter position.
     * @param child           The view to be laid out.
     * @param childMetrics    The metrics for the view.
     * @param state           The layout state.
     */
    public abstract int a(
            int recyclerPos, View child, d childMetrics, b state);

    /**
     * Layout the start header.
     *
     * @param recyclerPos   The adapter position.
     * @param childMetrics      The metrics for the header.
     * @param state             The layout state.
     */
    public abstract int a(int recyclerPos, d childMetrics, b state);

    /**
     * Fill item gaps at the end of a view.
     *
     * @param recyclerPos Adapter position at the bottom of the gap.
     * @param childIndex  The index of the view at the bottom of the gap.
     * @param boundEnd    The end boundary of the gap.
     * @param childMetrics    Metrics for use in layout.
     * @param state       The layout state.
     */
    public abstract int b(
            int recyclerPos, int childIndex, int boundEnd, d childMetrics, b state);

    /**
     * Layout the given view in the end gap.
     *
     * @param recyclerPos The adapter position.
     * @param view            The view to be laid out.
     * @param childMetrics    The metrics for the view.
     * @param state           The layout state.
     */
    public abstract int b(int recyclerPos, View view, d childMetrics,
            b state);
}
