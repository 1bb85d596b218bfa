/*
 * Application object that, at startup, builds the shared services and registers them in
 * ServiceRegistry. It then sets up analytics, crash reporting, rating prompts, Facebook, the login
 * session, fonts, button color lists and a Chrome custom-tab connection. Every
 * debug-versus-production choice flows from isDebug, which onCreate derives from the package name
 * before anything reads it. Static fields also act as in-memory caches for regions, suggestions,
 * themes and city events; screens fill them through setters and read them through lookup helpers,
 * some of which fall back to stored or fixed coordinates.
 */
package com.fenravan.dine;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.maps.model.LatLng;
import com.kobakei.ratethisapp.RateThisApp;
import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.RuntimeConfig;
import com.fenravan.android.analyticskit.targets.ZentaTixTarget;
import com.fenravan.android.analyticskit.tracker.ConvertionTracker;
import com.fenravan.android.core.ServiceRegistry;
import com.fenravan.android.login.YIDSessionManager;
import com.fenravan.android.login.webservice.OAuthClient;
import com.fenravan.android.login.webservice.YIDLoginClient;
import com.fenravan.dine.adapters.content.ContentItem;
import com.fenravan.dine.location.LocationHelper;
import com.fenravan.dine.location.LocationTracker;
import com.fenravan.dine.models.DineActivities;
import com.fenravan.dine.models.DineSuggestions;
import com.fenravan.dine.models.bo.DslRegion;
import com.fenravan.dine.utils.AppProperties;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.analytics.AmplitudeProcessorTarget;
import com.fenravan.dine.utils.analytics.UserEventContextBuilder;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.LocWebService;
import com.fenravan.dine.webservices.SingleAppApi;
import com.fenravan.dine.webservices.YpDineAutocompleteClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;

import io.fabric.sdk.android.Fabric;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class DineApp extends MultiDexApplication {

    /**
     * Starts true and changes only through setEnglishForced.
     */
    private static boolean englishForced = true;
    private static boolean isDebug = false;
    /**
     * Set in onCreate from a debug or production resource; null until then.
     */
    private static String platformID;

    /**
     * In-memory caches, not persisted here; setRegions and setSuggestions replace the whole list
     * by reference.
     */
    private static ArrayList<DslRegion> regions = new ArrayList<>();
    private static ArrayList<DineSuggestions> suggestions = new ArrayList<>();
    /**
     * Keyed by list position 0..n-1 as set by setThemes, so getDimensionId takes a position in
     * that list.
     */
    private static SparseArray<DineActivities> themeSparse = new SparseArray<>();
    /**
     * City name to cached event items, filled by saveEvents.
     */
    private static HashMap<String, List<ContentItem>> events = new HashMap<>();
    public static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
    /**
     * Null until the custom-tabs service connects and again after it disconnects, so callers of
     * getCustomTabsSession must handle null.
     */
    private CustomTabsSession customTabsSession;
    /**
     * Single-color lists built in onCreate; null before it runs.
     */
    public static ColorStateList stateEnabled;
    public static ColorStateList stateDisabled;

    private final CustomTabsServiceConnection connection = new CustomTabsServiceConnection() {
        @Override
        public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
            // Warms the browser up before the session for later tab launches is opened.
            client.warmup(0);
            customTabsSession = client.newSession(null);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            customTabsSession = null;
        }
    };

    @Override
    public void onCreate() {
        JodaTimeAndroid.init(this);
        super.onCreate();

        Context context = getApplicationContext();

        // Debug builds are recognised by a package name ending in ".debug"; every later isDebug()
        // check in this method depends on this line running first.
        isDebug = context.getPackageName().endsWith(".debug");

        // config all the AppManagers
        Map<Class, Object> components = new HashMap<>();

        //Instantiate our AppProperties, that is used by subsequent services
        AppProperties appProperties = new AppProperties(context);

        components.put(AppProperties.class, appProperties);
        components.put(LocationHelper.class, new LocationHelper());
        components.put(LocationTracker.class, new LocationTracker(context));
        components.put(DslWebService.class, new DslWebService(this));
        components.put(LocWebService.class, new LocWebService());
        components.put(YpDineAutocompleteClient.class, new YpDineAutocompleteClient());

        // The login client uses the QA URL in debug builds but always takes the production client
        // id and secret.
        String appId = appProperties.getProperty("yid.prod.client");
        String secret = appProperties.getProperty("yid.prod.secret");

        components.put(YIDLoginClient.class,
                new YIDLoginClient(appProperties.getProperty(isDebug() ? "yid.qa.url" : "yid.prod.url"),
                        appId,
                        secret,
                        isDebug()
                ));

        // The OAuth client likewise switches only its base URL on the build type.
        components.put(OAuthClient.class,
                new OAuthClient(appProperties.getProperty(isDebug() ? "yid.oauth.qa.url" : "yid.oauth.prod.url"),
                        appProperties.getProperty("yid.oauth.client"),
                        appProperties.getProperty("yid.oauth.redirect"),
                        isDebug()
                ));

        components.put(SingleAppApi.class, new SingleAppApi(this));

        // Components must all be registered here before any code fetches them from
        // ServiceRegistry.
        ServiceRegistry.registerAll(components);

        // AppsFlyer starts before Ams so that its device id can be handed to the event context
        // builder below.
        AppsFlyerLib.getInstance().startTracking(this, getString(R.string.appsflyer));
        AppsFlyerLib.getInstance().setDebugLog(false);

        // platformID must be set here, before the event context builder and ConvertionTracker read
        // it.
        platformID = getString(isDebug() ? R.string.platform_id_dev : R.string.platform_id_prod);

        String configPrefix = isDebug() ? "dev" : "prod";
        // Property keys are built from the build type, e.g. "ams.dev.api2" in debug builds and
        // "ams.prod.api2" otherwise.
        String api = appProperties.getProperty(String.format("ams.%s.api2", configPrefix));
        String appIdentifier = appProperties.getProperty(String.format("ams.%s.identifier2", configPrefix));
        RuntimeConfig config = RuntimeConfig.Builder.create()
                .withApiUrl(api)
                .withAppIdentifier(appIdentifier)
                .withDebug(isDebug())
                .build();
        // The Ams.get() calls below rely on this init having run.
        Ams.init(this, config);

        Ams.get().setAppContextBuilder(new UserEventContextBuilder(platformID, AppsFlyerLib.getInstance().getAppsFlyerUID(this)));
        Ams.get().addAnalyticsTarget(new ZentaTixTarget(this, 1626, 29));

        String amplitudeApiKey = getString(!isDebug() ? R.string.amplitude : R.string.amplitude_dev);
        Ams.get().addAnalyticsTarget(new AmplitudeProcessorTarget(this, amplitudeApiKey));

        ConvertionTracker tracker = new ConvertionTracker(this, getPlatformID());
        // Install-attribution parameters from the tracker are forwarded to Ams under the
        // "CampaignTracker" name.
        tracker.init(params -> Ams.get().sendAppInstallTracking(params, "CampaignTracker"));

        //Initialize Crashlytics below all the services
        Fabric.with(this, new Crashlytics());

        //Rater custom
        RateThisApp.Config rateApaBtn =
                new RateThisApp.Config(3, 5)
                ;
        // Each prompt answer is saved with the current time and a code: -1 for yes, -2 for no, -3
        // for cancel.
        RateThisApp.Callback pomptCallback =
                new RateThisApp.Callback() {

                    @Override
                    public void onYesClicked() {
                        UserPreferences.saveRatingPrompt(getApplicationContext(), -1, DateTime.now());
                    }

                    @Override
                    public void onNoClicked() {
                        UserPreferences.saveRatingPrompt(getApplicationContext(), -2, DateTime.now());
                    }

                    @Override
                    public void onCancelClicked() {
                        UserPreferences.saveRatingPrompt(getApplicationContext(), -3, DateTime.now());
                    }
                };

        RateThisApp.setCallback(pomptCallback);
        RateThisApp.init(rateApaBtn);

        // The app id is chosen before sdkInitialize so that initialization uses the debug or
        // release id.
        FacebookSdk.setApplicationId(!isDebug() ? getString(R.string.facebook_app_id)
                : getString(R.string.facebook_app_id_debug));

        FacebookSdk.sdkInitialize(context);

        // Init the user prefs
        UserPreferences.loadPreferences(getApplicationContext());

        String apiKey = isDebug ? getString(R.string.gigyKeyDebug) : getString(R.string.gigyKey);

        // The session manager gets the debug or release redirect URI, and logging out clears the
        // saved reservations.
        YIDSessionManager sessionManager = YIDSessionManager.getInstance(this,
                isDebug ? getString(R.string.redirectUriDebug) : getString(R.string.redirectUri), isDebug);
        sessionManager.addLogoutListener(() -> UserPreferences.clearReservations(this));

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/YPLocalAppTT-Book.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // A single empty state set matches every view state, so each list yields one color
        // whatever the state: primaryLight for stateEnabled, darkerGrey for stateDisabled.
        int[][] states = new int[][] {
                new int[] { }
        };
        int[] colors = new int[] {
                ContextCompat.getColor(this, R.color.primaryLight)
        };

        stateEnabled = new ColorStateList(states, colors);

        int[][] statesDisabled = new int[][] {
                new int[] { }
        };
        int[] colorsDisabled = new int[] {
                ContextCompat.getColor(this, R.color.darkerGrey)
        };

        stateDisabled = new ColorStateList(statesDisabled, colorsDisabled);

        // Binding completes later, so customTabsSession stays null until the connection callback
        // fires.
        CustomTabsClient.bindCustomTabsService(this, CUSTOM_TAB_PACKAGE_NAME, connection);
    }

    public CustomTabsSession getCustomTabsSession() {
        return customTabsSession;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed as soon as the base context is attached, before onCreate loads
        // classes from the secondary dex files.
        MultiDex.install(this);
    }

    /**
     * Returns false when there is no active network; otherwise the network must be both connected
     * and available.
     */
    public static boolean isOnline(Context context) {

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * Storage mounted read-only still counts as readable.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);

    }

    /**
     * Masks out the screen-size bits of screenLayout, so large and extra-large layouts both count
     * as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * An empty city name is ignored, and a repeated city replaces its earlier list.
     */
    public static void saveEvents(String city, List<ContentItem> contentItems) {
        if (!city.isEmpty()) {
            events.put(city, contentItems);
        }
    }

    public static List<ContentItem> getEvents(String city) {
        // The accented spelling, in any letter case, is looked up under the unaccented key, so
        // events must be saved as "Montreal" to be found by either spelling.
        if (city.equalsIgnoreCase("Montréal")) {
            city = "Montreal";
        }
        List<ContentItem> contentItems = events.get(city);
        // A missing city yields a fresh empty list; a cached city returns the stored list itself.
        return contentItems == null ? new ArrayList<>() : contentItems;
    }

    public static boolean hasEvents(String city) {
        return events.containsKey(city) && events.get(city).isEmpty();
    }

    public static String getLangCode() {
        // Any default language other than French maps to "en".
        return Locale.getDefault().getLanguage().equals("fr") ? "fr" : "en";
    }

    public static Locale getLocale() {
        Locale locale = Locale.getDefault();
        // Locales whose language contains fr or en come back unchanged, country included; all
        // others become plain English.
        if (locale.getLanguage().contains("fr") || locale.getLanguage().contains("en")) {
            return locale;
        } else return new Locale("en");
    }

    public static boolean isEnglishForced() {
        return englishForced;
    }

    public static void setEnglishForced(boolean englishForced) {
        DineApp.englishForced = englishForced;
    }

    public static void setRegions(ArrayList<DslRegion> res) {
        regions = res;
    }

    public static ArrayList<DslRegion> getRegions() {
        return regions;
    }

    public static void setSuggestions(ArrayList<DineSuggestions> res) {
        suggestions = res;
    }

    public static ArrayList<DineSuggestions> getSuggestions() {
        return suggestions;
    }

    public static void setThemes(List<DineActivities> res) {
        themeSparse.clear();
        // Clearing first leaves no stale positions when the new list is shorter; item i is stored
        // at key i.
        for (int i = 0; i < res.size(); i++) themeSparse.put(i, res.get(i));
    }

    public static double[] getLatlngForRegion(String regionName) {
        for (DslRegion dslRegion : regions) {
            // The first region whose name in the current language contains the given text wins, so
            // a short text may match an earlier, longer region name.
            if (dslRegion.getName(getLangCode()).contains(regionName)) {
                LatLng latLng = dslRegion.getLatLng();
                return new double[] { latLng.latitude, latLng.longitude };
            }
        }
        // With no matching region, the user's last saved coordinates are used.
        LatLng userLastLatLng = UserPreferences.getUserLastLatLng();
        return new double[] { userLastLatLng.latitude, userLastLatLng.longitude };
    }

    public static LatLng getLatlng(String regionName) {
        for (DslRegion dslRegion : regions) {
            if (dslRegion.getName(getLangCode()).contains(regionName)) {
                return dslRegion.getLatLng();
            }
        }
        // With no match this returns a fixed default coordinate rather than the user's last
        // position.
        return new LatLng(43.67057, -79.390898);
    }

    public static List<String> getThemes(String currentTheme) {
        List<String> res = new ArrayList<>();
        // The current theme always comes first, followed by each cached theme whose localized name
        // is non-empty, in position order; e.g. current "X" with themes A and B gives [X, A, B].
        res.add(currentTheme);
        for (int i = 0; i < themeSparse.size(); i++) {
            DineActivities dineActivities = themeSparse.get(i);
            String name = dineActivities.getName(DineApp.getLangCode());
            if (!name.isEmpty()) res.add(name);
        }
        return res;
    }

    public static String getDimensionId(int selectedPosition) {
        return themeSparse.get(selectedPosition).getId();
    }

    public static String getPlatformID() {
        return platformID;
    }
}
