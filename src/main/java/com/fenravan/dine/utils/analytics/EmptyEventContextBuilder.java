package com.fenravan.dine.utils.analytics;

import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;

/**
 * Builds an empty context, for events that need no additional information.
 */
public class EmptyEventContextBuilder extends AbstractEventContextBuilder {

    /**
     * Adds nothing; the context stays empty for every event.
     */
    @Override
    public void constructContext() {
    }
}
