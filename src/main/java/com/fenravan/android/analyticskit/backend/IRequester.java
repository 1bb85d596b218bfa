package com.fenravan.android.analyticskit.backend;

import com.fenravan.android.analyticskit.ui.AnalyticEvent;

/**
 * Requester interface.
 */

public interface IRequester {

    /**
     * Send Event.
     *
     * @param event the event
     */
    void sendEvent(AnalyticEvent event);
}
