/*
 * Forwards analytics payloads to Amplitude. The constructor initializes the shared Amplitude
 * client with session, foreground and advertising-id tracking and debug logging. sendPayload then
 * logs each payload as an event named by its "event_name" entry, with the whole map converted to
 * JSON event properties.
 */
package com.fenravan.dine.utils.analytics;

import android.app.Application;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.google.gson.Gson;
import com.fenravan.android.analyticskit.targets.ProcessorTarget;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AmplitudeProcessorTarget implements ProcessorTarget {

    private final AmplitudeClient mAmplitudeClient;

    public AmplitudeProcessorTarget(Application application, String apiKey) {
        mAmplitudeClient = Amplitude.getInstance().initialize(application, apiKey);

        mAmplitudeClient.trackSessionEvents(true);
        mAmplitudeClient.enableForegroundTracking(application);
        mAmplitudeClient.useAdvertisingIdForDeviceId();
        mAmplitudeClient.setLogLevel(Log.DEBUG);
    }

    @Override
    public void sendPayload(Map<String, Object> payload) {
        // The payload must hold an "event_name" entry, because its value is read with toString to
        // become the event name.
        mAmplitudeClient.logEvent(payload.get("event_name").toString(), toJsonObject(payload));
    }

    private JSONObject toJsonObject(Map<String, Object> payload) {
        JSONObject json;
        try {
            // Gson turns the map into a JSON string, which is parsed into an org.json object
            // because logEvent takes a JSONObject; if parsing fails, the event is still logged,
            // with empty properties.
            json = new JSONObject(new Gson().toJson(payload));
        } catch (JSONException e) {
            e.printStackTrace();
            json = new JSONObject();
        }
        return json;
    }
}
