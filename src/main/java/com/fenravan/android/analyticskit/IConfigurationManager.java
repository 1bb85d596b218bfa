package com.fenravan.android.analyticskit;

import com.fenravan.android.analyticskit.backend.models.Configuration;

import java.util.Map;

/**
 * Configuration Manager Interface
 */
public interface IConfigurationManager {

    /**
     * Load Configuration
     */
    void loadConfiguration();

    /**
     * Refresh Configuration
     */
    void refreshConfiguration();

    /**
     * Find Template Id By Identifier
     *
     * @param sTemplateIdentifier the identifier
     * @return the template id
     */
    String findTemplateId(String sTemplateIdentifier);

    /**
     * Get Template Data
     *
     * @param sTemplateIdentifier the identifier
     * @return the Data
     */
    Map<String, Object> getTemplateAsMap(String sTemplateIdentifier);

    /**
     * Get Configuration
     *
     * @return the configuration
     */
    Configuration getConfiguration();
}
