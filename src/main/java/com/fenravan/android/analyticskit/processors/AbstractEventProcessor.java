/*
 * Base for event processors that assembles an event's context from builders registered under
 * string ids. buildContext writes into the single EventContext declared on IEventProcessor, which
 * every processor shares, clearing it first and returning it, so a caller must finish with the
 * result before any other buildContext call. Builders are added and removed through
 * setContextBuilder and clearContextBuilder; the one stored under APP_CONTEXT_BUILDER runs for
 * every event that gets a context.
 */
package com.fenravan.android.analyticskit.processors;

import com.fenravan.android.analyticskit.RuntimeConfig;
import com.fenravan.android.analyticskit.ui.AnalyticEvent;
import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;
import com.fenravan.android.analyticskit.ui.context.EventContext;
import com.fenravan.android.analyticskit.util.Logger;

import java.util.Hashtable;

public abstract class AbstractEventProcessor implements IEventProcessor {

	private final RuntimeConfig config;

	/**
	 * Hashtable rejects null keys, so registering or looking up a builder with a null id throws
	 * NullPointerException.
	 */
	private Hashtable<String, AbstractEventContextBuilder> contextBuilderMap =
			new Hashtable<>();

	public static final String APP_CONTEXT_BUILDER = "APP_CONTEXT_BUILDER";

	public AbstractEventProcessor(RuntimeConfig config) {
		this.config = config;
	}

    /**
     * Returns null when the event has no identifier, or when no builder is registered and the type
     * is not "other"; otherwise returns the shared context.
     */
    EventContext buildContext(AnalyticEvent event) {
        EventContext context = null;
        mEventContext.clear();

        if (event.getIdentifier() == null) {
            Logger.log(getClass().getSimpleName(), "event has no identifier");
        } else if (!contextBuilderMap.isEmpty() || event.getType().equals("other")) {

            AbstractEventContextBuilder appContextBuilder = getAppContextBuilder();
            if (appContextBuilder != null) {
                appContextBuilder.constructContext();
            }
            AbstractEventContextBuilder generalContextBuilder = null;
            AbstractEventContextBuilder touchContextBuilder = null;
            AbstractEventContextBuilder eventContextBuilder = null;

            // If it's an OTHER event (should have type other and associated builder)
            if (event.getType().equals("other")) {
                // An "other" event must carry its own builder, since it is used without a null
                // check.
                generalContextBuilder = event.getContextBuilder();
                generalContextBuilder.constructContext();
            }

            // Let us find the corresponding EventContextBuilder
            eventContextBuilder = findEventContextBuilder(event);

            if (eventContextBuilder != null) {
                eventContextBuilder.constructContext();

                // A touch event's own builder runs only when a registered builder matched its
                // context id.
                if (event.getType().equals("touch")) {
                    touchContextBuilder = event.getContextBuilder();
                    touchContextBuilder.constructContext();
                }
            }

            // Merge the contexts into one, in order of priority
            addAndClearContext(appContextBuilder);
            addAndClearContext(eventContextBuilder);
            addAndClearContext(touchContextBuilder);
            addAndClearContext(generalContextBuilder);
            // The event's own context is merged last, after every builder context.
            mEventContext.mergeContext(event.getEventContext());

            context = mEventContext;
        } else {
            Logger.log(getClass().getSimpleName(), "no context builder");
        }

        return context;
    }

    private void addAndClearContext(AbstractEventContextBuilder builder) {
        // If the builder returns null, we skip this one
        if (builder == null || builder.getEventContext() == null) {
            return;
        }
        mEventContext.mergeContext(builder.getEventContext());
        // Emptying the builder's context after copying leaves it empty for its next
        // constructContext call.
        builder.getEventContext().clear();
    }

    /**
     * Tries an exact id first, then the first key matching the context id used as a regex prefix;
     * with keys "homeScreen" and "homeMenu" and id "home" either may win, because Hashtable
     * iteration order is unspecified.
     */
    private AbstractEventContextBuilder findEventContextBuilder(AnalyticEvent event) {
        AbstractEventContextBuilder eventContextBuilder;
        eventContextBuilder = contextBuilderMap.get(event.getContextId());

        if (eventContextBuilder == null) {
            for (String s : contextBuilderMap.keySet()) {
                if (s.matches(event.getContextId() + ".*")) {
                    eventContextBuilder = contextBuilderMap.get(s);
                    break;
                }
            }
        }
        return eventContextBuilder;
    }

    private AbstractEventContextBuilder getAppContextBuilder() {
        return contextBuilderMap.get(APP_CONTEXT_BUILDER);
    }

    @Override
	public void setContextBuilder(String id,
								  AbstractEventContextBuilder contextBuilder) {
		contextBuilderMap.put(id, contextBuilder);
	}

	@Override
	public void clearContextBuilder(String id) {
		contextBuilderMap.remove(id);
	}

	protected RuntimeConfig getRuntimeConfig() {
		return config;
	}

}
