/*
 * Models one analytics event: an identifier, a type that defaults to flow, and an optional context
 * builder, which is either passed in or read from a View's analytic_tag. The context id, builder
 * and EventContext are transient, so only the remaining fields are serialized. setContextMap keeps
 * the EventContext and flattens its translations into the serialized context list. Application,
 * version and device info are filled in through setters after construction.
 */
package com.fenravan.android.analyticskit.ui;

import android.view.View;

import com.fenravan.android.analyticskit.R;
import com.fenravan.android.analyticskit.backend.models.DeviceInfo;
import com.fenravan.android.analyticskit.backend.models.PageFrame;
import com.fenravan.android.analyticskit.backend.models.Version;
import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;
import com.fenravan.android.analyticskit.ui.context.EventContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AnalyticEvent {
    public static final String TYPE_FLOW = "flow";
    public static final String TYPE_IMPRESSION = "impression";
    public static final String TYPE_TOUCH = "touch";
    public static final String TYPE_OTHER = "other";

    private transient String contextId = "";

    private String _id = null;
    private String type = TYPE_FLOW;

    private String identifier;

    transient private AbstractEventContextBuilder contextBuilder;
    private transient EventContext mEventContext;

    private String application;
    private Version version;
    private PageFrame frame;
    private DeviceInfo deviceInfo;

    private List<Map<String, String>> context;
    private Date created;

    public AnalyticEvent(String eventIdentifier) {
        // Delegates with a null builder, which also sets the context id to the text "null".
        this(eventIdentifier, (AbstractEventContextBuilder) null);
    }

    public AnalyticEvent(String eventIdentifier, String contextId, View view) {
        this(eventIdentifier, contextId, getViewContextBuilder(view));
    }

    // Returns null for a null view or for a view with no analytic_tag; a tag of any other type
    // fails the cast with ClassCastException.
    private static AbstractEventContextBuilder getViewContextBuilder(View view) {
        AbstractEventContextBuilder contextBuilder = null;
        if (view != null && view.getTag(R.id.analytic_tag) != null) {
            contextBuilder = (AbstractEventContextBuilder) view.getTag(R.id.analytic_tag);
        }
        return contextBuilder;
    }

    public AnalyticEvent(String eventIdentifier, AbstractEventContextBuilder contextBuilder) {
        // The context id becomes the literal string "null", not a null reference, so toString
        // prints ctxId:null in both cases.
        this(eventIdentifier, "null", contextBuilder);
    }

    public AnalyticEvent(String eventIdentifier, String contextId, AbstractEventContextBuilder contextBuilder) {
        this.identifier = eventIdentifier;
        this.contextId = contextId;
        this.contextBuilder = contextBuilder;
    }

    public EventContext getEventContext() {
        return mEventContext;
    }

    // Rebuilds the context list from scratch on every call, in the map's iteration order. Example:
    // translations {screen=home, count=null} become [{key=screen, value=home}, {key=count}],
    // because a null value leaves out the "value" entry. A null contextMap fails on
    // getTranslations.
    public void setContextMap(EventContext contextMap) {
        this.mEventContext = contextMap;
        this.context = new ArrayList<>();
        for (Map.Entry<String, ?> entry : contextMap.getTranslations().entrySet()) {
            Map<String, String> keyPart = new HashMap<>();
            keyPart.put("key", entry.getKey());
            Object value = entry.getValue();
            if (value != null) {
                keyPart.put("value", value.toString());
            }
            context.add(keyPart);
        }
    }

    public String getType() {
        return type;
    }

    public AbstractEventContextBuilder getContextBuilder() {
        return contextBuilder;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        // Shows only the identifier and the context id; the type and the other fields are left
        // out.
        return String.format("id:%s, ctxId:%s", identifier, contextId);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getContextId() {
        return contextId;
    }
}
