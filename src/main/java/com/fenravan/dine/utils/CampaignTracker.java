/*
 * Turns a launch intent into at most one ZentaTix event. trackInstallCampaign first maps the deep
 * link's ypsource, ypmedium and ypcampaign query values onto campaign fields with
 * parseCampaignParams. Only if that yields nothing does a Google referrer from getReferrerSource
 * add fixed organic values. isVendorParamsEmpty gates both that fallback and the send, and
 * createZentaTix builds the sender. When neither source yields a value, nothing is sent.
 */
package com.fenravan.dine.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zentatix.lib.TCAppVars;
import com.zentatix.lib.ZentaTix;
import com.fenravan.dine.DineApp;

import java.util.HashMap;

/**
 * Builds campaign-tracking params from a launch intent's deep link and referrer and sends them as
 * a single ZentaTix event.
 */
public class CampaignTracker {
    private static final String YPSOURCE = "ypsource";
    private static final String YPMEDIUM = "ypmedium";
    private static final String YPCAMPAIGN = "ypcampaign";
    private static final String CAMPAIGN_SOURCE = "campaign_source";
    private static final String CAMPAIGN_NAME = "campaign_name";
    private static final String CAMPAIGN_MEDIUM = "campaign_medium";
    public static final String GOOGLE = "google";

    public static void trackInstallCampaign(final Context context, Intent intent){

        // The referrer is read up front but only matters in the fallback below.
        String referrer = getReferrerSource(intent);
        //If we receive "ypsource","ypmedium" and "ypcampaign" in deep link.
        //we use only those params for tracking.
        //Use referrer source only if no ypsource/ypmedium/ypcampaign is found.
        TCAppVars tcAppVars = parseCampaignParams(intent.getDataString());
        if(isVendorParamsEmpty(tcAppVars)){
            if(referrer != null && referrer.equals(GOOGLE)){
                tcAppVars.putAdditionalParameterForAllVendors(CAMPAIGN_SOURCE, GOOGLE);
                tcAppVars.putAdditionalParameterForAllVendors(CAMPAIGN_NAME,"organic");
                tcAppVars.putAdditionalParameterForAllVendors(CAMPAIGN_MEDIUM,"deeplink");
            }
        }

        // Checked again because the fallback adds nothing unless the referrer is "google". A deep
        // link with no yp params plus a non-Google referrer therefore sends no event.
        if(!isVendorParamsEmpty(tcAppVars)) {
            // These shared fields are added only after the emptiness check; adding them earlier
            // would make every launch look like it had campaign params.
            tcAppVars.putAdditionalParameterForAllVendors("event_name","campaign-tracking");
            tcAppVars.putAdditionalParameterForAllVendors("pg_site", DineApp.getPlatformID());
            tcAppVars.putAdditionalParameterForAllVendors("platform_id", DineApp.getPlatformID());
            ZentaTix tc = createZentaTix(context);
            tc.execute(tcAppVars);
        }
    }

    private static boolean isVendorParamsEmpty(TCAppVars tcAppVars){
        // A missing map and an empty map under "AllVendors" both count as empty.
        HashMap<String,String> vendorAllParams = tcAppVars.getDynamicStore().additionalParameters.get("AllVendors");
        if(vendorAllParams == null || (vendorAllParams != null && vendorAllParams.isEmpty())){
            return true;
        }
        return false;
    }

    private static String getReferrerSource(Intent intent){
        // Without extras there is no referrer, so the fallback can never apply.
        if (intent.getExtras() == null) return null;

        String stringReferrer = null;
        Uri uriReferrer = (Uri) intent.getExtras().get(Intent.EXTRA_REFERRER);
        if (uriReferrer != null && uriReferrer.getAuthority().contains(GOOGLE)) {
            stringReferrer = GOOGLE;
        } else {
            // Otherwise the referrer-name string extra is used; any value containing "google" also
            // becomes "google", anything else gives null.
            stringReferrer = intent.getStringExtra("android.intent.extra.REFERRER_NAME");
            if (stringReferrer == null || !stringReferrer.contains(GOOGLE)) {
                return null;
            }
            stringReferrer = GOOGLE;
        }
        return stringReferrer;
    }

    private static ZentaTix createZentaTix(Context context){
        // Fixed site and container IDs; changing them sends events to a different ZentaTix
        // container.
        int siteID = 1626;
        int containerID = 29;
        ZentaTix zentaTix = new ZentaTix(siteID, containerID, context);
        zentaTix.forceReload();
        return zentaTix;
    }

    private static TCAppVars parseCampaignParams(String deepLinkURL){
        TCAppVars tcAppVars = new TCAppVars();
        //parse campaign params
        int idx = deepLinkURL.indexOf("?");
        if(idx != -1){
            String queryString = deepLinkURL.substring(idx + 1, deepLinkURL.length());
            String campaignParams[] = queryString.split("&");
            for(String campParam : campaignParams){
                // Values are taken as-is, without URL decoding. For "ypsource=a=b" the split gives
                // three pieces and only "a" is kept.
                String keyValue[] = campParam.split("=");
                // A piece with no value, such as "ypsource=" or "x", ends parsing and keeps what
                // was collected so far.
                if(keyValue.length >= 2){
                    // Keys match case-insensitively, so "?YPSOURCE=fb&ypmedium=email" gives
                    // campaign_source "fb" and campaign_medium "email".
                    if(keyValue[0].equalsIgnoreCase(YPSOURCE)){
                        tcAppVars.putAdditionalParameterForAllVendors(CAMPAIGN_SOURCE, keyValue[1]);
                    }else if(keyValue[0].equalsIgnoreCase(YPMEDIUM)){
                        tcAppVars.putAdditionalParameterForAllVendors(CAMPAIGN_MEDIUM, keyValue[1]);
                    }else if(keyValue[0].equalsIgnoreCase(YPCAMPAIGN)){
                        tcAppVars.putAdditionalParameterForAllVendors(CAMPAIGN_NAME, keyValue[1]);
                    }else{
                        // The first unrecognised key stops parsing.
                        // "?ypsource=fb&utm=x&ypmedium=m" records only campaign_source.
                        return tcAppVars;
                    }
                }else{
                    break;
                }
            }
        }
        return tcAppVars;
    }

}
