package com.tonicartos.superslim;

import android.text.TextUtils;
import android.view.View;

/**
 * Holds one child's sizes and spacing, all worked out in the constructor. The public fields are
 * final, so later changes to the child or its params are not reflected.
 */
public class d {

    // Extent height of the header, 0 when it takes no room.
    public final int c;

    // Decorated measured height of a header child, else 0.
    public final int g;

    // Decorated measured width of a header child, else 0.
    public final int f;

    // End spacing plus the end padding of the layout manager.
    public final int h;

    // Start spacing plus the start padding of the layout manager.
    public final int i;

    // Position taken from the layout params.
    public final int a;

    // Layout type taken from the layout params.
    public final int e;

    // Whether the child is a header.
    public final boolean b;

    // Layout tag taken from the layout params.
    public final String d;

    // Start spacing.
    final int j;

    // End spacing.
    final int k;

    // Layout params of the child.
    LayoutManager.LayoutParams l;

    public d(LayoutManager lm, View child) {
        int paddingStart = lm.getPaddingStart();
        int paddingEnd = lm.getPaddingEnd();
        // The cast assumes the child carries LayoutManager.LayoutParams. Any other params type
        // throws ClassCastException here.
        l = (LayoutManager.LayoutParams) child.getLayoutParams();

        if (l.a) {
            f = lm.getDecoratedMeasuredWidth(child);
            g = lm.getDecoratedMeasuredHeight(child);
            // When l.f() holds and l.g() does not, c is 0 even though g keeps the full decorated
            // height.
            if (l.f() && !l.g()) {
                c = 0;
            } else {
                c = g;
            }

            if (l.e) {
                if (l.h() && !l.g()) {
                    j = f;
                } else {
                    j = 0;
                }
            } else {
                j = l.d;
            }

            if (l.f) {
                if (l.e() && !l.g()) {
                    k = f;
                } else {
                    k = 0;
                }
            } else {
                k = l.c;
            }
        } else {
            // Without l.a, all sizes stay 0 and the spacing is taken directly from l.d and l.c.
            g = 0;
            f = 0;
            c = 0;
            j = l.d;
            k = l.c;
        }

        // Example: end spacing 16 with end padding 8 gives h = 24.
        h = k + paddingEnd;
        i = j + paddingStart;
        b = l.a;
        a = l.d();
        d = l.g;
        e = l.h;
    }

    // Total of start and end spacing.
    public int a() {
        return k + j;
    }

    // True if the given params have the same layout type or the same tag.
    public boolean a(LayoutManager.LayoutParams layoutParams) {
        return layoutParams.h == e || TextUtils.equals(layoutParams.g, d);
    }
}
