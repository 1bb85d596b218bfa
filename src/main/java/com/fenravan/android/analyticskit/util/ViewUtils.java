package com.fenravan.android.analyticskit.util;

import android.content.res.Resources;
import android.view.View;

public class ViewUtils {

    /**
     * The view id's entry name, or null for a view without a resource id.
     */
    public static String getResourceEntryName(View view) {
        // NO_ID has no entry name, so it is answered here without a lookup.
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Whether a point in window coordinates (as a window's touch events give) lies on the view.
     */
    public static boolean isPointInsideView(float x, float y, View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Both edges count as inside: a view at x=10 with width 100 covers x from 10 through 110.
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }
}
