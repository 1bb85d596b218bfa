/*
 * Read-only holder for a version, a mappings map and a template list; each getter returns the
 * stored reference, not a copy, so changes made through it are shared.
 */
package com.fenravan.android.analyticskit.backend.models;

import java.util.List;
import java.util.Map;

public class Configuration {
    private Version version;
    private Map<String, Object> mappings;
    private List<Template> templates;

    public Version getVersion() {
        return version;
    }

    public Map<String, Object> getMappings() {
        return mappings;
    }

    public List<Template> getTemplates() {
        return templates;
    }
}
