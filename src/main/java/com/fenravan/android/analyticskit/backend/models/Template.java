package com.fenravan.android.analyticskit.backend.models;

import java.util.Map;

/**
 * A configured event: its identifier, whether it is sent, and its content ("event" name and
 * "properties" map).
 */
public class Template {
    /**
     * Nothing in this class assigns these fields, and getTemplate() returns the map itself.
     */
    private String identifier;
    private boolean enabled;
    private Map<String, Object> template;

    public String getIdentifier() {
        return identifier;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Map<String, Object> getTemplate() {
        return template;
    }
}
