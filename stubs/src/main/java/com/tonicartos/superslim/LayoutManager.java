// Stand-in for SuperSLiM's LayoutManager (no registry serves superslim): the members that the
// section classes d and e use, under the names they call.
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Lays out no children, unlike SuperSLiM, which places section headers and items.
 */
public class LayoutManager extends RecyclerView.LayoutManager {

    public enum Direction {
        START, END, NONE
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public static final int HEADER_INLINE = 1;
        public static final int HEADER_ALIGN_START = 2;
        public static final int HEADER_ALIGN_END = 4;
        public static final int HEADER_OVERLAY = 8;

        /** Whether the view is a section header. */
        public boolean a;
        /** Header end and start margins, and whether each is worked out from the header. */
        public int c;
        public int d;
        public boolean e = true;
        public boolean f = true;
        /** Section layout manager's name, or its kind when unnamed. */
        public String g;
        public int h;
        public int headerDisplay = HEADER_INLINE | HEADER_ALIGN_START;
        public int firstPosition = RecyclerView.NO_POSITION;

        public LayoutParams(Context c, AttributeSet attrs) {
            // Header and section attributes in attrs are ignored here; SuperSLiM reads them.
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /** The section's first adapter position; it must have been set. */
        public int d() {
            if (firstPosition == RecyclerView.NO_POSITION) {
                throw new IllegalStateException("Section first position is not set");
            }
            return firstPosition;
        }

        public boolean e() {
            return (headerDisplay & HEADER_ALIGN_END) != 0;
        }

        public boolean f() {
            return (headerDisplay & HEADER_INLINE) != 0;
        }

        public boolean g() {
            return (headerDisplay & HEADER_OVERLAY) != 0;
        }

        public boolean h() {
            return (headerDisplay & HEADER_ALIGN_START) != 0;
        }
    }
}
