/*
 * Hands click handling for a view to AnalyticsNavigationViewHandler and passes back its answer on
 * whether that handler took the view.
 */
package com.fenravan.android.analyticskit;

import android.view.View;

import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.android.analyticskit.ui.custom.AnalyticsNavigationViewHandler;

public class Component implements IComponent {

    @Override
    public boolean handleClick(View view, AbstractClickContextBuilder contextBuilder) {
        return AnalyticsNavigationViewHandler.handle(view, contextBuilder);
    }
}
