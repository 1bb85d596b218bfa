/*
 * Adds gaps around items in a RecyclerView grid of 3 or 4 columns. Outer columns get the full
 * space on their outer side and half on the inner side, so two neighbours add up to one full gap.
 * Only first-row items get a top gap, and every item gets a bottom gap.
 */
package com.fenravan.dine.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private final int mNumOfColumns;


    public GridSpacingItemDecoration(int space, int numOfColumns) {
        this.mSpace = space;
        this.mNumOfColumns = numOfColumns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int i = parent.getChildAdapterPosition(view);

        // Positions 0 to numOfColumns-1 form the first row.
        if(i < mNumOfColumns) {
            outRect.top = mSpace;
        }
        // Column counts other than 3 or 4 leave left and right at zero.
        if (mNumOfColumns == 3) {
            if (i % mNumOfColumns == 0) {
                outRect.left = mSpace;
                // Integer division: for example, space 15 gives 7 on each inner side.
                outRect.right = (int)(mSpace/2);
            } else if (i % mNumOfColumns == 1) {
                outRect.left = (int)(mSpace/2);
                outRect.right = (int)(mSpace/2);
            } else {
                outRect.left = (int)(mSpace/2);
                outRect.right = mSpace;
            }
        } else if (mNumOfColumns == 4) {
            if (i % mNumOfColumns == 0) {
                outRect.left = mSpace;
                outRect.right = (int)(mSpace/2);
            } else if (i % mNumOfColumns == 1) {
                outRect.left = (int)(mSpace/2);
                outRect.right = (int)(mSpace/2);
            } else if (i % mNumOfColumns == 2) {
                outRect.left = (int)(mSpace/2);
                outRect.right = (int)(mSpace/2);
            } else {
                outRect.left = (int)(mSpace/2);
                outRect.right = mSpace;
            }
        }
        outRect.bottom = mSpace;
    }
}
