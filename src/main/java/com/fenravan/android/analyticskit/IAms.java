package com.fenravan.android.analyticskit;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;

import java.util.Map;

/**
 * AMS Interface
 */
public interface IAms {

    /**
     * Track a view
     *
     * @param view the view to track
     */
    void trackView(View view);

    /**
     * Track a view
     *
     * @param view the view to track
     * @param contextBuilder the extra information related to the event
     */
    void trackView(View view, AbstractClickContextBuilder contextBuilder);

    /**
     * Track a view
     *
     * @param contextBuilder the context builder
     */
    void trackView(AbstractClickContextBuilder contextBuilder);

    /**
     * Register
     *
     * @param activity the activity to register
     */
    void register(Object activity);

    /**
     * Set the view to do automatic tracking
     *
     * @param view the view to track automatically
     * @param contextBuilder the extra information related to the event
     */
    void addView(View view, AbstractClickContextBuilder contextBuilder);

    /**
     * Set the view to do automatic/manual tracking
     *
     * @param view the view to track manually the flag is set to false
     * @param clickContextBuilder the extra information related to the event
     * @param addToList flag if the view must track automatically/manually
     */
    void addView(View view, AbstractClickContextBuilder clickContextBuilder,
        boolean addToList);

    /**
     * Track a page
     *
     * @param object the page object
     */
    void trackPage(Object object);

    /**
     * Set a tag for a view
     *
     * @param context the tag id list
     * @param view the view to have the mention
     * @param parentContextBuilderId the parent context/tag id
     */
    void mapView(String[] context, View view, Object parentContextBuilderId);

    /**
     * Set a menu item for automatic tracking
     *
     * @param menuItem the menu item
     * @param activity the activity to attach menu listener
     * @param menuContext the menu context
     */
    void trackMenu(MenuItem menuItem, AppCompatActivity activity, AbstractEventContextBuilder menuContext);

    /**
     * Set a custom event for automatic tracking
     *
     * @param eventName the event name
     * @param eventBuilder the event builder
     */
    void trackCustom(String eventName, AbstractEventContextBuilder eventBuilder);

    /**
     * Send an install tracking
     *
     * @param values the install values
     * @param eventName the event name
     */
    void sendAppInstallTracking(Map<String, Object> values, String eventName);
}
