/*
 * Contract for processors: process an event, and register or remove context builders by id.
 */
package com.fenravan.android.analyticskit.processors;

import com.fenravan.android.analyticskit.ui.AnalyticEvent;
import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;
import com.fenravan.android.analyticskit.ui.context.EventContext;

public interface IEventProcessor {
    /**
     * Interface fields are implicitly public static final, so this one context instance is shared
     * by every implementation.
     */
    EventContext mEventContext = new EventContext();

    void processEvent(AnalyticEvent event);

    void setContextBuilder(String id,
                           AbstractEventContextBuilder contextBuilder);

    void clearContextBuilder(String id);
}
