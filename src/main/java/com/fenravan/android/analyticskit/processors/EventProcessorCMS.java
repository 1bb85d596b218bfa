/*
 * Sends events to a backend requester once their context is built; unlike the analytics processor
 * it uses no template, and events that get no context are dropped without a log entry here.
 */
package com.fenravan.android.analyticskit.processors;

import com.fenravan.android.analyticskit.RuntimeConfig;
import com.fenravan.android.analyticskit.backend.IRequester;
import com.fenravan.android.analyticskit.ui.AnalyticEvent;
import com.fenravan.android.analyticskit.ui.context.EventContext;
import com.fenravan.android.analyticskit.util.Logger;

public class EventProcessorCMS extends AbstractEventProcessor {
    private static final String TAG = EventProcessorCMS.class.toString();

    private final IRequester mRequester;

    public EventProcessorCMS(IRequester requester, RuntimeConfig config) {
        super(config);
        this.mRequester = requester;
    }

    @Override
    public void processEvent(AnalyticEvent event) {
        if (getRuntimeConfig().isDebug()) {
            Logger.log(TAG, "Matched event value: "
                    + event.getIdentifier());
        }

        EventContext context = buildContext(event);

        if (context != null) {
            // Let's send the campaign event
            if (context.getTranslations().containsKey("%CAMPAIGN_SOURCE%")) {
                // An event whose translations carry the campaign source key has its event_name
                // translation overwritten with the campaign tracking name before sending.
                context.getTranslations().put("event_name", "campaign-tracking");
            }

            // The context must be attached before sendEvent so the requester receives it with the
            // event.
            event.setContextMap(context);
            mRequester.sendEvent(event);
        }
    }
}
