/*
 * Finds the deepest visible View under a touch point that carries an analytic_tag. getView walks
 * the hierarchy below the root through a lazily created shared instance. The walk collects the
 * visible views that contain the point into a list indexed by depth, and getView then scans that
 * list from the deepest end for the first tagged entry. The list is cleared before getView
 * returns, whether or not a view was found.
 */
package com.fenravan.android.analyticskit.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenravan.android.analyticskit.R;
import com.fenravan.android.analyticskit.util.Logger;
import com.fenravan.android.analyticskit.util.ViewUtils;

import java.util.LinkedList;

public class EventTouchInspector {

    private static final String TAG = "EventTouchInspector";

    private static EventTouchInspector eventTouchInspector;

    private static EventTouchInspector get() {
        if (eventTouchInspector == null) {
            eventTouchInspector = new EventTouchInspector();
        }
        return eventTouchInspector;
    }

    public static View getView(MotionEvent e, ViewGroup rootView) {
        LinkedList<ViewByDepth> view = get().getTopViewHierachy(e, rootView, 0, null);
        try {
            //Find top view with tag
            for (int i = view.size() - 1; i >= 0; --i) {
                ViewByDepth viewByDepth = view.get(i);
                if (viewByDepth.tagged) {
                    return viewByDepth.view;
                }
            }
            return null;
        } finally {
            view.clear();
        }
    }


    private LinkedList<ViewByDepth> getTopViewHierachy(MotionEvent e, ViewGroup rootView, int depth, LinkedList<ViewByDepth> views) {
        if (views == null) {
            views = new LinkedList<>();
        }

        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            // The event's own x and y are tested against each child in child order, and containing
            // children that are not visible are skipped along with their subtrees.
            if (ViewUtils.isPointInsideView(e.getX(), e.getY(), view)) {
                Logger.log(TAG, String.format("RawTaggedViews : %s ( %s ) - %s", ViewUtils.getResourceEntryName(view), depth, view.getTag(R.id.analytic_tag) != null));
                if (view.getVisibility() == View.VISIBLE) {
                    // When the previous entry is a sibling, depth goes up by one so that the later
                    // sibling sits after it instead of replacing it; the raised local depth
                    // carries over to the remaining siblings.
                    if(!views.isEmpty() && views.get(views.size() - 1).view.getParent().equals(view.getParent())){
                        depth+=1;
                    }
                    views.add(depth, new ViewByDepth(view, depth, view.getTag(R.id.analytic_tag) != null));
                    // Entries past the new index, such as the descendants of a branch visited
                    // earlier, are removed, so the list holds at most depth + 1 entries.
                    while (views.size() > depth + 1) {
                        views.remove(views.size() - 1);
                    }
                    if (view instanceof ViewGroup) {
                        views = getTopViewHierachy(e, ((ViewGroup) view), depth + 1, views);
                    }
                }
            }
        }
        return views;
    }

    /**
     * Pairs a collected view with the index it was stored at and whether it had an analytic_tag
     * when it was visited.
     */
    private class ViewByDepth {
        private View view;
        private int zIndex;
        private boolean tagged;

        ViewByDepth(View view, int zIndex, boolean tagged) {
            this.view = view;
            this.zIndex = zIndex;
            this.tagged = tagged;
        }
    }


}
