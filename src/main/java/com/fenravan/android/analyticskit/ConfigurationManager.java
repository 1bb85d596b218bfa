/*
 * Keeps the app's remote analytics configuration and the per-template requirement maps built from
 * it. The constructor starts loadConfiguration, which fetches through Requester: on success the
 * response body replaces the configuration, and on failure the object FileUtil returns for
 * ams.json is used instead. Every change goes through saveConfiguration, which writes the
 * configuration as JSON to the default shared preferences and then rebuilds the requirements.
 * Until a callback has run, the configuration is null and both lookups return null.
 */
package com.fenravan.android.analyticskit;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.fenravan.android.analyticskit.backend.Requester;
import com.fenravan.android.analyticskit.backend.models.Configuration;
import com.fenravan.android.analyticskit.backend.models.Template;
import com.fenravan.android.analyticskit.util.BasicCallback;
import com.fenravan.android.analyticskit.util.FileUtil;
import com.fenravan.android.analyticskit.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

class ConfigurationManager implements IConfigurationManager {

    private Configuration configuration;
    private final RuntimeConfig config;
    private final WeakReference<Context> weakReferenceContext;
    private Requester requester;
    private Map<String, Object> requirements = new HashMap<>();

    public ConfigurationManager(RuntimeConfig config, Context context) {
        this.config = config;
        weakReferenceContext = new WeakReference<>(context);
        this.requester = new Requester(context, config.getApiUrl(), config.getConfigUrl());

        loadConfiguration();
    }

    @Override
    public void loadConfiguration() {
        // Only the first load fetches. Once a configuration exists, a later call refetches only in
        // debug mode, through refreshConfiguration.
        if (configuration == null) {
            requester.getConfiguration(config.getAppIdentifier(), new BasicCallback<Configuration>() {
                @Override
                public void onFailure(Call<Configuration> call, Throwable t) {
                    // This path also runs synchronously inside the constructor when no config URL
                    // was set, because Requester then reports failure at once with null arguments.
                    configuration =
                        FileUtil.getObject(weakReferenceContext.get(), "ams.json", Configuration.class);

                    saveConfiguration();
                }

                @Override
                public void onSuccess(Call<Configuration> call, Response<Configuration> response) {
                    updateConfiguration(response.body());
                }
            });
        } else if (config.isDebug()) {
            refreshConfiguration();
        }
    }

    @Override
    public void refreshConfiguration() {
        // Only onSuccess is overridden here, so a failed refresh leaves the current configuration
        // in place.
        requester.getConfiguration(config.getAppIdentifier(), new BasicCallback<Configuration>() {
            @Override
            public void onSuccess(Call<Configuration> call, Response<Configuration> response) {
                Logger.log("CONFIG", response.body().toString());
                updateConfiguration(response.body());
            }
        });
    }

    private void updateConfiguration(Configuration configuration) {
        this.configuration = configuration;
        saveConfiguration();
    }

    @Override
    public String findTemplateId(String templateIdentifier) {
        if (configuration == null || configuration.getMappings() == null
            || !configuration.getMappings().containsKey(templateIdentifier)) {
            return null;
        }
        return (String) configuration.getMappings().get(templateIdentifier);
    }

    @Override
    public Map<String, Object> getTemplateAsMap(String templateIdentifier) {
        // Returns null for an identifier with no enabled template, because updateRequirements
        // stores only enabled templates.
        return (Map<String, Object>) requirements.get(templateIdentifier);
    }

    @Override
    public Configuration getConfiguration() {
        return configuration;
    }

    private void saveConfiguration() {
        PreferenceManager.getDefaultSharedPreferences(weakReferenceContext.get()).edit()
            .putString("ams", new Gson().toJson(configuration)).apply();

        updateRequirements();
    }

    private void updateRequirements() {
        // The map is cleared first, so templates that were removed or disabled drop out of the
        // lookup.
        requirements.clear();
        if (configuration != null && configuration.getTemplates() != null) {
            for (Template template : configuration.getTemplates()) {
                if (template.isEnabled()) {
                    final Map<String, Object> requirement =
                        (Map<String, Object>) template.getTemplate().get("properties");
                    // For example, a template with event open and properties {screen: home} is
                    // stored as {screen: home, event_name: open}. The put goes into the same
                    // properties map object that the template holds.
                    requirement.put("event_name", template.getTemplate().get("event"));

                    requirements.put(template.getIdentifier(), requirement);
                }
            }
        }
    }
}
