package com.fenravan.android.analyticskit;

import android.view.View;

import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;

/**
 * Library External Component
 */
public interface IComponent {

    /**
     * Component can handle click
     *
     * @param view the view to track
     * @param builder the builder
     * @return true if the component handled the click
     */
    boolean handleClick(View view, AbstractClickContextBuilder builder);
}
