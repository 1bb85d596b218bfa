/*
 * Spaces RecyclerView items with the full margin left and right and half the margin top and
 * bottom. The first item gets a full top margin, so gaps between items add up to one margin.
 */
package com.fenravan.dine.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MarginItemDecoration extends RecyclerView.ItemDecoration{

        private final int margin;

        public MarginItemDecoration(Context context, int marginRes) {
            // The dimension resource is converted to pixels once, at construction.
            margin = context.getResources().getDimensionPixelSize(marginRes);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if(parent.getChildAdapterPosition(view) == 0){
                // With a margin of 16, the first item gets top 16 and bottom 8, and the next
                // item's top 8 makes a 16-pixel gap.
                outRect.set(margin, margin, margin, margin/2);
            } else{
                outRect.set(margin, margin/2, margin, margin/2);
            }
        }
    }
