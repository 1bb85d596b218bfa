package com.fenravan.android.analyticskit.targets;

import android.content.Context;

import com.zentatix.lib.TCAppVars;
import com.zentatix.lib.TCDebug;
import com.zentatix.lib.ZentaTix;
import com.zentatix.lib.enums.ETCLogOutput;
import com.fenravan.android.analyticskit.Ams;

import java.util.EnumSet;
import java.util.Map;

/**
 * Sends payloads to ZentaTix, which is built once per instance from the site and container
 * ids.
 */
public class ZentaTixTarget implements ProcessorTarget {

    private final int mSiteId;
    private final int mContainerId;

    private ZentaTix TC;

    public ZentaTixTarget(Context context, int siteId, int containerId) {
        this.mSiteId = siteId;
        this.mContainerId = containerId;
        initZentatix(context);
    }

    private void initZentatix(Context context) {
        if (TC == null) {
            TC = new ZentaTix(mSiteId, mContainerId, context);
            if (Ams.get().getRuntimeConfig().isDebug()) {
                TCDebug.setDebugLevelAndOutput(2, EnumSet.of(ETCLogOutput.CONSOLE));
                TCDebug.setNotificationLog(true);
                // Only in debug runtime config: turn on console logging and force a reload so
                // container changes show up right away.
                TC.forceReload();
            }

        }
    }

    @Override
    public void sendPayload(Map<String, Object> payload) {
        TCAppVars parameter = new TCAppVars();
        for (Map.Entry<String, Object> entry : payload.entrySet()) {
            parameter.putAdditionalParameterForAllVendors(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // Reads back the map stored under "AllVendors" so the check below sees the keys as
        // ZentaTix holds them, after String.valueOf conversion.
        Map<String,String> addParameters = parameter.getDynamicStore().additionalParameters.parameters.get("AllVendors");
        // Custom events
        if (addParameters.containsKey("campaign_source")) {
            // Any payload carrying campaign_source is sent as a campaign-tracking event,
            // overwriting any event_name already in the payload.
            parameter.putAdditionalParameterForAllVendors("event_name", "campaign-tracking");
        }
        TC.execute(parameter);
    }


}
