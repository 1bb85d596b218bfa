package com.fenravan.dine.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Span data of a layout manager, which the inset decorations read to inset items by column.
 */
public class InsetItemDecoration {

    /**
     * Holds one layout manager, so a decoration can read span data without knowing the manager's
     * concrete type.
     */
    public abstract static class SpanProvider<T extends RecyclerView.LayoutManager> {
        protected final T layoutManager;

        public SpanProvider(T layoutManager) {
            this.layoutManager = layoutManager;
        }

        public abstract int getSpanCount();

        public abstract int getSpanIndex(int position);

        public abstract int getSpanSize(int position);

        public abstract int getOrientation();
    }
}
