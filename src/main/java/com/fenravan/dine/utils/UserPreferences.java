/*
 * Keeps the app's user state in static fields and mirrors it into the default SharedPreferences,
 * mostly as JSON written by one shared Gson instance. loadPreferences must run before anything
 * else: it builds that Gson instance, fills favorites, recents, reservations and the reminder map
 * from stored JSON, seeds regions and suggestions from bundled assets when they are absent, and
 * restores selections, cities and the last location. Each mutator changes its in-memory collection
 * and then rewrites the whole collection under its key. Reservation methods also schedule
 * AlarmManager reminders. Their request codes come from a persisted counter and are recorded per
 * booking id so they can be cancelled later.
 */
package com.fenravan.dine.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.preference.PreferenceManager;

import com.fatboyindustrial.gsonjodatime.Converters;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.fenravan.android.login.YIDSessionManager;
import com.fenravan.android.login.webservice.YIDLoginClient;
import com.fenravan.android.webservice.dsl.bo.DslBooking;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.models.DineCuratorPreference;
import com.fenravan.dine.models.DineMerchantPreference;
import com.fenravan.dine.models.DinePlayListPreference;
import com.fenravan.dine.models.DineReservation;
import com.fenravan.dine.models.DineSuggestions;
import com.fenravan.dine.models.SelectionItem;
import com.fenravan.dine.models.bo.DslRegion;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.SingleAppCart;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.queue.CircularFifoQueue;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Minutes;
import org.joda.time.format.ISODateTimeFormat;

/**
 * All members are static, so every caller in the process shares the same maps and selections.
 * Every preference edit here ends in apply(), which updates the in-memory preferences at once and
 * writes to disk in the background.
 */
@SuppressLint("CommitPrefEdits")
public class UserPreferences {

    private static final String TAG = DineLog.toLogTag("UserPreferences");
    /**
     * Holds the last alarm request code used, so codes keep rising across app restarts instead of
     * starting over at 1.
     */
    public static final String PREFS_BOOKING_REMINDER_COUNTER = "booking_reminder_counter";
    public static final String IS_CONTEST_ENTERED = "is_contest_entered";
    public static final String IS_INCOMPLETE_CONTEST = "is_incomplete_contest";
    public static final String PREFS_IS_FIRST_LAUNCH = "is_first_launch";
    public static final String KEY_PREFS_LAST_SEARCH_BY_AVAILABILITY = "shortcut_search_by_availability";
    private static final String PREF_USER_EMAIL_ID = "email_id";
    public static final String KEY_PREFS_ONLINE_MENU_OPTION_SELECTED = "menu_option_selected_position";
    private static final String KEY_PREFS_FAVORITE_PLACES = "key_prefs_favorite_places";
    private static final String KEY_PREFS_SEARCH_HISTORY = "key_prefs_search_history";
    private static final String KEY_PREFS_FAVORITE_CURATOR = "key_prefs_favorite_curators";
    private static final String KEY_PREFS_FAVORITE_PLAYLIST = "key_prefs_favorite_playlist";
    private static final String KEY_PREFS_LATLNG = "pref_latlng";
    private static final String KEY_PREFS_RECENTS = "pref_recents";
    private static final String KEY_PREFS_RESERVATIONS = "pref_reservations";
    private static final String KEY_PREFS_BOOKING_REMINDERS = "pref_booking_reminders";
    /**
     * Rewritten with VERSION at the end of every loadPreferences call.
     */
    private static final String KEY_PREFS_VERSION = "version";
    private static final String VERSION = "2";
    private static final String KEY_PREF_CONVERTION_DATA = "key_prefs_convertion_data";
    private static final String KEY_PREF_SUGGESTIONS = "pref_suggestions";
    private static final String PREF_KEY_LAST_CITY = "pref_key_last_city";
    private static final String KEY_PREF_REGIONS = "key_prefs_regions";
    private static final String PREF_SMOOCH_USER_ID = "user_id";
    private static final String PREF_USER_FIRST_NAME = "first_name";
    private static final String PREF_USER_LAST_NAME = "last_name";
    private static final String PREF_CONCIERGE_CITY = "concierge_city";
    public static final String PREF_KEY_BOOKENDA_SERVER = "pref_bookenda_url";
    public static final String PREF_KEY_SINGLEAPP_SERVER = "pref_singleapp_url";
    private static final String PREF_HOME_CITY = "home_city";
    public static final String PREF_DISTANCE_UNIT = "pref_distance_unit";
    public static final String PREF_KEY_DINE_SERVER = "pref_dine_url";
    public static final String PREF_NOTIFICATIONS = "key_notifications_status";
    private static final String PREF_KEY_LAST_DAY = "pref_key_last_day";
    private static final String PREF_KEY_LAST_TIME = "pref_key_last_time";
    private static final String PREF_KEY_LAST_THEME = "last_theme";
    private static final String PREF_KEY_LAST_ACTIVITY = "pref_key_last_activity";
    private static final String PREF_KEY_LAST_ACTIVITY_SELECTION = "key_activity_selection";
    private static final String PREF_KEY_LAST_ACTIVITIES = "pref_key_last_activities";
    private static final String PREF_KEY_LAST_THEME_SELECTION = "last_theme_selection";
    public static final String KEY_PREF_SHOULD_RATE = "key_should_rate";
    public static final String KEY_PREF_SHOULD_ASK_RATE_TIME = "KEY_PREF_SHOULD_ASK_RATE_TIME";
    public static final String KEY_PREF_SHOULD_ASK_RATE_SHOWN_ONCE = "key_pref_should_ask_rating_shown_once";
    public static final String KEY_PREF_SHOULD_ASK_RATE = "key_pref_should_ask_rating";
     /**
      * Milliseconds since the epoch, written by saveCities and read by getCitiesTimestamp.
      */
     public static final String LAST_CITIES_TIMESTAMP = "last.cities.timestamp";
    /**
     * Region list written by saveRegions. loadPreferences reads it only when the asset-seeded
     * region list parses to empty.
     */
    public static final String LAST_REGIONS = "last.regions";
    private static final String KEY_PREFS_MODE_OF_PAYMENT_POSITION = "key_payment_pos";
    public static final String KEY_PREFS_ONLINE_RESERVATIONS_ONLY = "online_reservations_only_toggle";

    private static final String KEY_MY_CART = "key_my_cart";
    private static final String KEY_PREFS_LAST_PARTY_SELECTION = "key_prefs_last_party_selection";
    private static final String KEY_PREFS_USER_CUTLERY = "key_cart_cutlery";
    private static final String KEY_PREFS_USER_SEARCH_MODE = "key_search_mode";
    public static final String KEY_PREFS_ONLINE_MODIFIERS = "prefs_online_modifiers";
    public static final String KEY_PREFS_MODE_OF_PAYMENT = "user_mode_of_payment";
    public static final String KEY_THEME_ID = "key_theme_id";
    /**
     * The tip is kept twice, as display text here and as a number under KEY_PREFS_CART_TIP_DOUBLE.
     */
    private static final String KEY_PREFS_CART_TIP_STRING = "key_cart_string";
    private static final String KEY_PREFS_CART_TIP_DOUBLE = "key_cart_tip_double";

    /**
     * Null until loadPreferences builds it. Every save method calls gson.toJson, so any save
     * before loading throws NullPointerException.
     */
    private static Gson gson;
    /**
     * Reservations keyed by booking id in string form. The map stays null until loadPreferences
     * assigns it.
     */
    private static ConcurrentHashMap<String, DineReservation> reservations;
    /**
     * Favorites are keyed by id. loadPreferences replaces these initial empty maps with whatever
     * it parses.
     */
    private static HashMap<String, DineMerchantPreference> favPlaces = new HashMap<>();
    private static HashMap<String, DineCuratorPreference> favCurators = new HashMap<>();
    private static HashMap<String, DinePlayListPreference> favPlaylists = new HashMap<>();
    /**
     * Keeps at most 10 recents. When the queue is full, adding an 11th place evicts the oldest one
     * at the head.
     */
    private static final CircularFifoQueue<DineMerchantPreference> recents = new CircularFifoQueue<>(10);

    private static Location userLastLocation;
    public static String currentCity = "";
    public static String currentDay = "";
    public static String currentTime = "";
    public static String conciergeCity = "Toronto";
    /**
     * Index of the last chosen city, restored by loadSelections and saved by saveCitySelections.
     */
    static int citySelection = 0;
    public static int daySelection = 0;
    public static int timeSelection = 0;
    private static String activitySelection;
    public static int themeSelection = 0;
    public static String[] cities = new String[0];
    public static String preferedUnits = "km";
    private static SelectionItem[] sSelection;
    private static String[] sSuggestions;
    private static String homeCity;
    private static Location userNearbyLocation;
    /**
     * Starts true and is reset by setUserLastLocation from the device's location setting.
     * getCurrentCity, setCurrentCity and resolveCity branch on it.
     */
    public static boolean userSaidNoLocation = true;
    public static boolean preferedUnitsHasChanged = false;
    public static String currentTheme = "";
    public static String themeId = "";
    private static DateTime sDateTime;
    private static HashMap<String, ArrayList<MenuItemsEntity>> toppingModifiers = new HashMap<>();
    /**
     * Maps a booking id to the alarm request codes scheduled for it. cancelBookingReminders uses
     * those codes to find the matching PendingIntents.
     */
    private static Hashtable<String, ArrayList<Integer>> bookingReminderMap = new Hashtable<>();
    /**
     * Reloaded from preferences at the start of scheduleBookingReminders and incremented once for
     * each alarm set.
     */
    private static int bookingReminderCounter = 1;
    /**
     * Cart objects per merchant id. They live only in memory and are lost when the process ends.
     */
    private static HashMap<String, SingleAppCart> cartMap = new HashMap<>();
    private static ArrayList<ContestInfo> userContests = new ArrayList<>();
    /**
     * Keyed by the logged-in user's email. Every key points at the single userContests list.
     */
    private static HashMap<String, ArrayList<ContestInfo>> userContestsMap = new HashMap<>();
    private static Address sAddress;
    /**
     * -1 means no address has been chosen. clearCart resets it to -1.
     */
    private static int addressId = -1;

    @SuppressLint("NewApi")
    public static void loadPreferences(final Context context) {
        // Every value below comes from the default preferences file, which is the same file the
        // save methods write.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Gson with Joda-Time converters registered
        gson = Converters.registerAll(new GsonBuilder()).create();


        // An absent key yields "[]", which Gson must turn into the map type below.
        final String favPrefs = prefs.getString(UserPreferences.KEY_PREFS_FAVORITE_PLACES, "[]");

        final Type favPref = new TypeToken<HashMap<String, DineMerchantPreference>>() {
        }.getType();

        // This replaces the field wholesale. Later adds and removes work on the instance parsed
        // here.
        favPlaces = gson.fromJson(favPrefs, favPref);

        final String favcPrefs = prefs.getString(UserPreferences.KEY_PREFS_FAVORITE_CURATOR, "[]");

        final Type favcPref = new TypeToken<HashMap<String, DineCuratorPreference>>() {
        }.getType();

        favCurators = gson.fromJson(favcPrefs, favcPref);

        final String favpPrefs = prefs.getString(UserPreferences.KEY_PREFS_FAVORITE_PLAYLIST, "[]");

        final Type favpPref = new TypeToken<HashMap<String, DinePlayListPreference>>() {
        }.getType();

        favPlaylists = gson.fromJson(favpPrefs, favpPref);

        // The literal "[]" marks regions that were never stored. In that case the bundled
        // regions.json is read and written back, so later launches skip the asset read.
        String regionsPreferences = prefs.getString(KEY_PREF_REGIONS, "[]");
        if (regionsPreferences.equalsIgnoreCase("[]")) {
            AssetsPropertyReader assetsPropertyReader = new AssetsPropertyReader(context);
            regionsPreferences = assetsPropertyReader.readAssetFile("regions.json");
            prefs.edit().putString(KEY_PREF_REGIONS, regionsPreferences).apply();
        }
        final Type regionType = new TypeToken<ArrayList<DslRegion>>() {
        }.getType();
        final ArrayList<DslRegion> regions = gson.fromJson(regionsPreferences, regionType);
        // The parsed list is handed to DineApp, and the list is checked again below for the
        // LAST_REGIONS fallback.
        DineApp.setRegions(regions);

        // Uses the same first-run seeding as regions, from suggestions.json, stored under
        // KEY_PREF_SUGGESTIONS.
        String curatorSuggestions = prefs.getString(KEY_PREF_SUGGESTIONS, "[]");
        if (curatorSuggestions.equalsIgnoreCase("[]")) {
            AssetsPropertyReader assetsPropertyReader = new AssetsPropertyReader(context);
            curatorSuggestions = assetsPropertyReader.readAssetFile("suggestions.json");
            prefs.edit().putString(KEY_PREF_SUGGESTIONS, curatorSuggestions).apply();
        }
        final Type suggestionType = new TypeToken<ArrayList<DineSuggestions>>() {
        }.getType();
        final ArrayList<DineSuggestions> suggestions = gson.fromJson(curatorSuggestions,
                suggestionType);
        DineApp.setSuggestions(suggestions);


        final String recentPref = prefs.getString(KEY_PREFS_RECENTS, "[]");
        final Type qType = new TypeToken<CircularFifoQueue<DineMerchantPreference>>() {
        }.getType();
        // The queue field is final, so stored items are appended to it rather than replacing it.
        // Its capacity of 10 still holds, because each add past 10 evicts the oldest item.
        recents.addAll(gson.<CircularFifoQueue<DineMerchantPreference>>fromJson(recentPref, qType));

        // Malformed reservation JSON is logged and replaced with an empty map. Later containsKey
        // and put calls then have a map to work on. Only JsonSyntaxException is handled.
        try {
            final String resPref = prefs.getString(KEY_PREFS_RESERVATIONS, "[]");
            final Type resType = new TypeToken<ConcurrentHashMap<String, DineReservation>>() {
            }.getType();
            reservations = gson.fromJson(resPref, resType);
        } catch (final JsonSyntaxException e) {
            e.printStackTrace();
            reservations = new ConcurrentHashMap<String, DineReservation>();
        }

        final Type reminderType = new TypeToken<HashMap<String, ArrayList<Integer>>>() {
        }.getType();
        // The default "{}" parses to an empty map. putAll merges the stored entries into the
        // existing table, so entries already in memory are kept unless a stored id overwrites
        // them.
        final HashMap<String, ArrayList<Integer>> storedReminders = gson.fromJson(
                prefs.getString(KEY_PREFS_BOOKING_REMINDERS, "{}"), reminderType);
        if (storedReminders != null) {
            bookingReminderMap.putAll(storedReminders);
        }

        // Restores the city, day, time, theme and activity selections and the theme id before the
        // rest of the loading continues.
        loadSelections(context);

        preferedUnits = prefs.getString(PREF_DISTANCE_UNIT, "km");

        // Cities saved by saveCities come back as a set in no particular order. Arrays.asList is
        // backed by the array, so the sort reorders cities itself, for example
        // {"Vancouver","Montreal"} becomes ["Montreal","Vancouver"].
        final Set<String> citySet = prefs.getStringSet("last.cities", new HashSet<String>());

        if (!citySet.isEmpty()) {
            cities = new String[citySet.size()];
            cities = citySet.toArray(cities);
            Collections.sort(Arrays.asList(cities));
        } else {
            // With no stored cities, the list falls back to the bundled concierge_cities resource.
            cities = context.getResources().getStringArray(R.array.concierge_cities);
        }

        if (cities.length == 0) {
            cities = context.getResources().getStringArray(R.array.concierge_cities);
        }

        homeCity = prefs.getString(PREF_HOME_CITY, "");

        // This fallback runs only when the asset-seeded list is empty. The stored LAST_REGIONS
        // list replaces it only if that list is non-empty itself.
        if (regions.isEmpty()) {
            final Type pRegionType = new TypeToken<List<DslRegion>>() {
            }.getType();
            final String pregionsJson = prefs.getString(LAST_REGIONS, "[]");
            final ArrayList<DslRegion> storedRegions = gson.fromJson(pregionsJson, pRegionType);
            if (!storedRegions.isEmpty()) {
                DineApp.setRegions(storedRegions);
            }
        }

        // The stored server choice becomes the web service suffix, with "prod" when nothing is
        // stored.
        DslWebService.getInstance().setSuffix(prefs.getString(UserPreferences.PREF_KEY_DINE_SERVER, "prod"));
        YIDLoginClient.getInstance().setDebug(false);

        // The location is stored as a JSON array [lat, lng]. "[43.65,-79.38]" gives latitude 43.65
        // and longitude -79.38. The default "[]" gives a zero-length array, which leaves the new
        // Location at 0,0.
        final String jsonLatLngDouble2 = prefs.getString(KEY_PREFS_LATLNG, "[]");
        final Double[] doubleArray = gson.fromJson(jsonLatLngDouble2, Double[].class);
        userLastLocation = new Location("custom");
        if (doubleArray != null && doubleArray.length > 0) {
            userLastLocation.setLatitude(doubleArray[0]);
            userLastLocation.setLongitude(doubleArray[1]);
        }

        // Records the current preference format version after each load.
        prefs.edit().putString(KEY_PREFS_VERSION, VERSION).apply();
    }

    /**
     * An id that is already stored is left alone, so the old entry is not overwritten. Only a real
     * insert triggers a write.
     */
    public static void addFavoritePlace(final Context context, final DineMerchantPreference pref) {
        if (!favPlaces.containsKey(pref.getId())) {
            favPlaces.put(pref.id, pref);
            saveFavoritePlaces(context);
        }
    }

    /**
     * Nothing is written when the id is absent.
     */
    public static void removeFavoritePlace(final Context context, final String id) {
        if (favPlaces.containsKey(id)) {
            favPlaces.remove(id);
            saveFavoritePlaces(context);
        }
    }

    public static boolean isFavoritePlace(final String id) {
        return favPlaces.containsKey(id);
    }

    /**
     * Serializes the whole map each time, so the stored JSON always matches memory after apply().
     */
    private static void saveFavoritePlaces(final Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_PREFS_FAVORITE_PLACES, gson.toJson(favPlaces)).apply();
    }

    /**
     * Returns a copy in HashMap order, which is unspecified, so callers that need a stable order
     * must sort it themselves.
     */
    public static ArrayList<DineMerchantPreference> getFavoritePlaces() {
        return new ArrayList<>(favPlaces.values());
    }

    /*
     * Playlists
     */
    public static void addFavoritePlaylist(final Context context, final DinePlayListPreference pref) {
        // Works like addFavoritePlace, keyed by playlist id and stored under
        // KEY_PREFS_FAVORITE_PLAYLIST.
        if (!favPlaylists.containsKey(pref.id)) {
            favPlaylists.put(pref.id, pref);
            saveFavoritePlaylists(context);
        }
    }

    /**
     * Removes the id and rewrites the map only when the id was present.
     */
    public static void removeFavoritePlaylist(final Context context, final String id) {
        if (favPlaylists.containsKey(id)) {
            favPlaylists.remove(id);
            saveFavoritePlaylists(context);
        }
    }

    public static boolean isFavoritePlaylist(final String id) {
        return favPlaylists.containsKey(id);
    }

    /**
     * Rewrites every favorite playlist as one JSON object.
     */
    private static void saveFavoritePlaylists(final Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_PREFS_FAVORITE_PLAYLIST, gson.toJson(favPlaylists)).apply();
    }

    public static ArrayList<DinePlayListPreference> getFavoritePlaylists() {
        return new ArrayList<>(favPlaylists.values());
    }


    /*
     * Curator Favorite
     */
    public static void addFavoriteCurator(final Context context, final DineCuratorPreference pref) {
        // Works like the other favorites, keyed by curator id and stored under
        // KEY_PREFS_FAVORITE_CURATOR.
        if (!favCurators.containsKey(pref.id)) {
            favCurators.put(pref.id, pref);
            saveFavoriteCurators(context);
        }
    }

    /**
     * Removes the id and writes only when it was present.
     */
    public static void removeFavoriteCurator(final Context context, final String id) {
        if (favCurators.containsKey(id)) {
            favCurators.remove(id);
            saveFavoriteCurators(context);
        }
    }

    private static void saveFavoriteCurators(final Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_PREFS_FAVORITE_CURATOR, gson.toJson(favCurators)).apply();
    }

    /**
     * Returns a copy, so callers cannot change the stored favorites through it.
     */
    public static ArrayList<DineCuratorPreference> getFavoriteCurators() {
        return new ArrayList<>(favCurators.values());
    }

    public static boolean isFavoriteCurator(final String id) {
        return favCurators.containsKey(id);
    }

    /******** Shared Preferences ********/

    /***** Location Clients (Location, Last Selected City, Last Selected Theme)******/

    public static String getCurrentCity(Context context) {
        // When no city is set and location has not been refused, this defaults to the localized
        // "nearby" string. It caches that value in currentCity, so later calls return it directly.
        if (currentCity.isEmpty() && !userSaidNoLocation) {
            currentCity = context.getString(R.string.nearby);
        }
        return currentCity;
    }

    public static void setConciergeCity(final String pConciergeCity) {
        conciergeCity = pConciergeCity;
    }

    /**
     * Saves the four selection indices and the theme name in one editor, so they are applied
     * together.
     */
    public static void saveCitySelections(final Context context) {
        final SharedPreferences valprefs = PreferenceManager.getDefaultSharedPreferences(context);
        valprefs.edit().putInt(PREF_KEY_LAST_CITY, citySelection)
                .putInt(PREF_KEY_LAST_DAY, daySelection)
                .putInt(PREF_KEY_LAST_TIME, timeSelection)
                .putInt(PREF_KEY_LAST_THEME_SELECTION, themeSelection)
                .putString(PREF_KEY_LAST_THEME, currentTheme).apply();
    }

    /**
     * Saves the theme name together with the id so that loadSelections restores a matching pair.
     */
    public static void saveThemeId(final Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_THEME_ID, themeId)
                .putString(PREF_KEY_LAST_THEME, currentTheme).apply();
    }

    /**
     * The LinkedHashSet collapses duplicate names before storing. The timestamp stored with the
     * cities is the current time in milliseconds.
     */
    public static void saveCities(final Context context) {
        final Set<String> set = new LinkedHashSet<>();
        Collections.addAll(set, cities);

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet("last.cities", set)
                .putLong(LAST_CITIES_TIMESTAMP, new DateTime().toDate().getTime()).apply();

    }

    /**
     * Missing keys give index 0 and empty strings. Callers therefore see the first choice until
     * something has been saved.
     */
    public static void loadSelections(final Context context) {
        final SharedPreferences valprefs = PreferenceManager.getDefaultSharedPreferences(context);
        citySelection = valprefs.getInt(PREF_KEY_LAST_CITY, 0);
        daySelection = valprefs.getInt(PREF_KEY_LAST_DAY, 0);
        timeSelection = valprefs.getInt(PREF_KEY_LAST_TIME, 0);
        activitySelection = valprefs.getString(PREF_KEY_LAST_ACTIVITY_SELECTION, "");
        themeSelection = valprefs.getInt(PREF_KEY_LAST_THEME_SELECTION, 0);
        currentTheme = valprefs.getString(PREF_KEY_LAST_THEME, "");
        themeId = valprefs.getString(KEY_THEME_ID, "");
    }

    /**
     * If location was refused and the user picks "nearby", the current city becomes the concierge
     * city. The raw choice, including "nearby", is still stored as the home city.
     */
    public static void setCurrentCity(final Context context, String city) {
        currentCity = city;
        if (userSaidNoLocation && city.equalsIgnoreCase(context.getResources().getString(R.string.nearby))) {
            currentCity = getConciergeCity();
        }
        final SharedPreferences valprefs = PreferenceManager.getDefaultSharedPreferences(context);
        valprefs.edit().putString(PREF_HOME_CITY, city).apply();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
                && !city.equalsIgnoreCase(context.getResources().getString(R.string.nearby))) {
            currentCity = city;
        }
    }

    /**
     * The fallback is the literal "nearby", not the localized R.string.nearby that setCurrentCity
     * compares against.
     */
    public static String getHomeCity(Context context) {
        final SharedPreferences valprefs = PreferenceManager.getDefaultSharedPreferences(context);
        return valprefs.getString(PREF_HOME_CITY, "nearby");
    }
    /**
     * When location is refused, a non-empty current city wins over the argument. With
     * userSaidNoLocation true and currentCity "Toronto", resolveCity("Ottawa") returns "Toronto".
     */
    public static String resolveCity(String city, Context context) {
        if (userSaidNoLocation && !getCurrentCity(context).isEmpty()) {
            return getCurrentCity(context);
        }
        return city;
    }

    /*
     * Recents
     */
    public static void addRecent(final Context context, final DineMerchantPreference place) {
        // Membership uses DineMerchantPreference equality. A place already present is removed and
        // re-added so it moves to the tail, for example [A,B,C] plus A gives [B,C,A]. The newest
        // place is therefore always last.
        if (!recents.contains(place)) {
            recents.add(place);
            saveRecents(context);
        } else {
            recents.remove(place);
            recents.add(place);
            saveRecents(context);
        }
    }

    /**
     * The queue is serialized in head-to-tail order, oldest first, which is the order
     * loadPreferences adds the items back in.
     */
    private static void saveRecents(final Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_PREFS_RECENTS, gson.toJson(recents)).apply();
    }

    /**
     * Returns a copy in queue order, oldest first.
     */
    public static ArrayList<DineMerchantPreference> getRecents() {
        return new ArrayList<>(recents);
    }

    /**
     * Returns null only if loadPreferences has not run yet. After it runs, the field always holds
     * a Location, possibly at 0,0.
     */
    public static LatLng getUserLastLatLng() {
        if (userLastLocation != null) {
            return new LatLng(userLastLocation.getLatitude(), userLastLocation.getLongitude());
        } else {
            return null;
        }
    }

    /**
     * Returns an empty array, not null, when no location exists.
     */
    public static double[] getUserLastLatLngArray() {
        if (userLastLocation != null) {
            return new double[]{userLastLocation.getLatitude(), userLastLocation.getLongitude()};
        } else {
            return new double[0];
        }
    }

    /**
     * userLastLocation must be non-null here. The result is stored as a [lat, lng] JSON array, the
     * same format loadPreferences parses.
     */
    public static void saveUserLastLocation(final Context context) {
        final double[] doubleArray = new double[]{userLastLocation.getLatitude(), userLastLocation
                .getLongitude()};
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_PREFS_LATLNG, gson.toJson(doubleArray)).apply();
    }

    /**
     * Creates a 0,0 location on demand so callers never get null.
     */
    public static Location getUserLastLocation() {
        if (userLastLocation == null) {
            userLastLocation = new Location("dummy");
        }
        return userLastLocation;
    }

    /**
     * Sets the refusal flag from whether location services are enabled, then stores the location
     * and persists it.
     */
    public static void setUserLastLocation(Location pUserLastLocation, Context context) {
        userSaidNoLocation =
                !DineUtils.isLocationEnabled(context);
        userLastLocation = pUserLastLocation;
        saveUserLastLocation(context);
    }

    /**
     * data must hold at least two entries, latitude then longitude. The work is delegated so the
     * flag update and persistence happen too.
     */
    public static void setUserLastLocationFromArray(double[] data, Context context) {
        Location location = new Location("");
        location.setLatitude(data[0]);
        location.setLongitude(data[1]);
        setUserLastLocation(location, context);
    }

    /**
     * Unlike the last location, the nearby location is not persisted and does not change
     * userSaidNoLocation.
     */
    public static void setUserNearbyLocationFromArray(double[] data, Context context) {
        Location location = new Location("");
        location.setLatitude(data[0]);
        location.setLongitude(data[1]);
        userNearbyLocation = location;
    }

    /**
     * The list is computed by DineUtils and cached until this method is called again.
     */
    public static void loadSuggestions(Context context) {
        sSuggestions = DineUtils.getNearestSuggestionList(context);
    }

    /**
     * Returns an empty array before loadSuggestions has run.
     */
    public static String[] getSuggestions() {
        if (sSuggestions != null) {
            return sSuggestions;
        }
        return new String[0];
    }

    public static void setUserNearbyLocation(Location pUserNearbyLocation) {
        userNearbyLocation = pUserNearbyLocation;
    }

    /**
     * Creates a 0,0 location on demand, so this always returns a LatLng.
     */
    public static LatLng getUserNearbyLatLng() {
        if (userNearbyLocation == null) {
            userNearbyLocation = new Location("dummy");
        }
        return new LatLng(userNearbyLocation.getLatitude(), userNearbyLocation.getLongitude());
    }

    public static Location getUserNearbyLocation() {
        if (userNearbyLocation == null) {
            userNearbyLocation = new Location("dummy");
        }
        return userNearbyLocation;
    }

    public static void setSelection(final SelectionItem[] pSelection) {
        sSelection = pSelection;
    }

    /**
     * Without an explicit selection, this returns fresh defaults from DineDateUtils on each call.
     * The defaults are not cached.
     */
    public static SelectionItem[] getSelection(Context context) {
        if (sSelection != null) {
            return sSelection;
        }
        return DineDateUtils.getDefaultItems(context);
    }

    public static void addReservation(final Context context, final DineReservation reservation) {
        // The booking id in string form is the map key, and removeReservation and
        // updateReservation look it up the same way.
        final String bookingId = String.valueOf(reservation.getDslBooking().getBookingId());
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the rating-prompt count that saveRatingPrompt stores.
        final int validateInt = prefs.getInt(KEY_PREF_SHOULD_ASK_RATE, 0);
        // Only a booking id that is not already stored is added. A repeat add changes nothing,
        // including the rating flags.
        if (!reservations.containsKey(bookingId) && bookingId != null) {
            reservations.put(bookingId, reservation);
            saveReservations(context);
            // This is checked after the insert. Exactly two stored reservations, or a stored
            // prompt count of -3, sets should-rate true and shown-once false. Otherwise both flags
            // are flipped. For example, the first booking (size 1) gives false/true and the second
            // (size 2) gives true/false.
            if (getReservations().size() == 2 || validateInt == -3) {
                saveShouldRate(context, true);
                saveRatingShownOnce(context, false);
            } else {
                saveShouldRate(context, false);
                saveRatingShownOnce(context, true);
            }
        }
    }

    /**
     * Alarms for the booking are cancelled even when the reservation was not in the map.
     */
    public static void removeReservation(final Context context, final DineReservation reservation) {
        final String id = reservation.getDslBooking().getBookingId();
        if (id != null && reservations.containsKey(id)) {
            reservations.remove(id);
            saveReservations(context);
        }
        cancelBookingReminders(context, reservation);
    }

    /**
     * Replaces only an existing entry. An unknown id is ignored rather than inserted.
     */
    public static void updateReservation(final Context context, final DineReservation reservation) {
        final String id = reservation.getDslBooking().getBookingId();
        if (id != null && reservations.containsKey(id)) {
            reservations.put(id, reservation);
            saveReservations(context);
        }
    }

    /**
     * A null context skips the write, but the in-memory map has already changed.
     */
    private static void saveReservations(final Context context) {
        if (context != null){
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(KEY_PREFS_RESERVATIONS, gson.toJson(reservations)).apply();
        }
    }

    /**
     * Returns a copy in the map's iteration order.
     */
    public static List<DineReservation> getReservations() {
        final List<DineReservation> resList = new ArrayList<>();
        resList.addAll(reservations.values());
        return resList;
    }

    /**
     * Clears and persists the reservations, but alarms already scheduled for them are not
     * cancelled here.
     */
    public static void clearReservations(final Context context) {
        reservations.clear();
        saveReservations(context);
    }


    //setReminders
    public static void scheduleBookingReminders(final Context context, DineReservation reservation) {
        // The receiver gets the whole reservation as serialized bytes in the intent extras.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("Reservation_booking_bytes", BytesUtil.toBytes(reservation));
        final DateTime reserveDateTime = new DateTime(
                reservation.getDslBooking().getStartDateTime());
        int reminderId = 0;

        final SharedPreferences valprefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reloads the counter before scheduling, so new request codes continue from the last
        // persisted value.
        bookingReminderCounter = valprefs.getInt(PREFS_BOOKING_REMINDER_COUNTER, 1);

        // A same-day booking gets at most the one-hour reminder. The map entry is written only if
        // that alarm was actually set, meaning a non-zero id.
        if (DineDateUtils.isToday(reserveDateTime)) {
            reminderId = scheduleReminder(context, intent, reservation.getDslBooking());
            if (reminderId != 0) {
                final ArrayList<Integer> logs = new ArrayList<>();
                logs.add(reminderId);
                bookingReminderMap.put(reservation.getDslBooking().getBookingId(), logs);
            }

        } else {
            // For other days, the returned list is stored even when it is empty, for example for a
            // booking in the past.
            final ArrayList<Integer> logs = scheduleRemindersForDaysAhead(context, intent,
                    reservation.getDslBooking());
            bookingReminderMap.put(reservation.getDslBooking().getBookingId(), logs);
        }

        // The counter and the reminder map are saved in one editor, so the stored codes never
        // exceed the stored counter.
        valprefs.edit().putInt(PREFS_BOOKING_REMINDER_COUNTER, bookingReminderCounter)
                .putString(KEY_PREFS_BOOKING_REMINDERS, gson.toJson(bookingReminderMap)).apply();

    }

    private static int scheduleReminder(final Context context, Intent intent,
                                        DslBooking booking) {
        final AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        final DateTime reserveDateTime = new DateTime(booking.getStartDateTime());
        int reminderId = 0;

        // remind one hour before the reservation
        if (Minutes.minutesBetween(DateTime.now(), reserveDateTime).getMinutes() > 60) {
            final DateTime alarmTime = reserveDateTime.minusHours(1);

            // Incrementing first gives each alarm its own request code. With FLAG_UPDATE_CURRENT,
            // a reused code would update the existing PendingIntent instead of creating a separate
            // alarm.
            bookingReminderCounter++;

            intent.putExtra("BOOKING_CODE", bookingReminderCounter);

            final PendingIntent sender = PendingIntent.getBroadcast(context,
                    bookingReminderCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm fires.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime.toDate().getTime(),
                    sender);
            // The counter is at least 2 by now, so 0 can safely mean that no alarm was set.
            reminderId = bookingReminderCounter;
        }

        return reminderId;
    }

    private static ArrayList<Integer> scheduleRemindersForDaysAhead(final Context context,
                                                                    Intent intent, DslBooking booking) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        final DateTime reserveDateTime = new DateTime(booking.getStartDateTime());
        // Counts whole days from the start of today. A booking tomorrow at 19:00 gives 1, and a
        // booking later today gives 0.
        final int todayReservationStartDiff = Days.daysBetween(DateTime.now().withTimeAtStartOfDay(), reserveDateTime).getDays();

        final ArrayList<Integer> reminderIds = new ArrayList<>();
        // Only bookings on a later calendar day get alarms. Otherwise the empty list is returned.
        if (todayReservationStartDiff >= 1) {
            // schedule a reminder for 10AM if the reservation is later in the day
            if (reserveDateTime.getHourOfDay() > 12) {
                // Keeps the booking's date and moves the time to 10:00. A 19:00 booking gets
                // alarms at 10:00 and 18:00. A 12:30 booking has hour 12, which is not above 12,
                // so it gets only the 11:30 alarm.
                final DateTime alarmTime = reserveDateTime
                        .withYear(reserveDateTime.getYear())
                        .withMonthOfYear(reserveDateTime.getMonthOfYear())
                        .withDayOfMonth(reserveDateTime.getDayOfMonth())
                        .withHourOfDay(10)
                        .withMinuteOfHour(0);


                bookingReminderCounter++;

                intent.putExtra("BOOKING_CODE", bookingReminderCounter);

                final PendingIntent sender = PendingIntent.getBroadcast(context,
                        bookingReminderCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime.toDate().getTime(),
                        sender);
                reminderIds.add(bookingReminderCounter);
            }
            // Appends whatever scheduleReminder returns, including 0 when less than an hour
            // remains.
            reminderIds.add(scheduleReminder(context, intent, booking));
        }
        return reminderIds;
    }

    public static void cancelBookingReminders(final Context context, DineReservation reservation) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // if reservation is cancelled we delete all the alarms for the booking
        final String bookingId = reservation.getDslBooking().getBookingId();
        // bookingReminderMap is mirrored into preferences and reloaded by loadPreferences. Ids kept
        // here are the only ones this method can cancel.
        final Iterator<Map.Entry<String, ArrayList<Integer>>> iterator = bookingReminderMap.entrySet().iterator();
        // Booking ids are matched ignoring case.
        while (iterator.hasNext()) {
            final Map.Entry<String, ArrayList<Integer>> entry = iterator.next();
            if (entry.getKey().equalsIgnoreCase(bookingId)) {
                final ArrayList<Integer> reminderIds = entry.getValue();
                // The rebuilt intent targets the same receiver, and PendingIntent matching ignores
                // extras, so the same request code finds the scheduled PendingIntent. Both the
                // PendingIntent and its alarm are then cancelled.
                for (Integer id : reminderIds) {
                    Intent intent = new Intent(context, AlarmReceiver.class);
                    intent.putExtra("Reservation_booking_bytes", BytesUtil.toBytes(reservation));
                    intent.putExtra("BOOKING_CODE", id);
                    PendingIntent sender = PendingIntent.getBroadcast(
                            context,
                            id,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    sender.cancel();
                    alarmManager.cancel(sender);
                }
                // Removing through the iterator avoids a ConcurrentModificationException from the
                // fail-fast Hashtable iterator.
                iterator.remove();
            }
        }
        // Persists the reduced map so loadPreferences does not restore ids that were already
        // cancelled.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_PREFS_BOOKING_REMINDERS, gson.toJson(bookingReminderMap)).apply();
    }

    //saveShouldRate
    private static void saveShouldRate(final Context context, final boolean pBool) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_PREF_SHOULD_RATE, pBool).apply();
    }

    /**
     * The count goes under the key that addReservation compares with -3. The time is stored as an
     * ISO-8601 date-time string.
     */
    public static void saveRatingPrompt(final Context context, final int count, final DateTime time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(KEY_PREF_SHOULD_ASK_RATE, count)
                .putString(KEY_PREF_SHOULD_ASK_RATE_TIME, time.toString(ISODateTimeFormat.dateTime())).apply();
    }

    public static void saveRatingShownOnce(final Context context, final boolean pBool) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_PREF_SHOULD_ASK_RATE_SHOWN_ONCE, pBool).apply();
    }


    //saveUserLastCities
    public static void setCities(final Context context, final String[] pCities) {
        // Replaces the in-memory list, then stores it together with a fresh timestamp.
        cities = pCities;
        saveCities(context);
    }

    /**
     * Returns 0 when the cities have never been saved.
     */
    public static long getCitiesTimestamp(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_CITIES_TIMESTAMP, 0);
    }

    //saveRegions
    public static void saveRegions(final Context context, final ArrayList<DslRegion> regions) {
        // Stores under LAST_REGIONS, which loadPreferences reads only when the asset-seeded list
        // is empty.
        final Type pRegionType = new TypeToken<List<DslRegion>>() {
        }.getType();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(LAST_REGIONS, gson.toJson(regions, pRegionType)).apply();
    }

    public static String getConciergeCity() {
        return conciergeCity;
    }


    //Contest methods
    public static void addContest(final Context pContext, final ContestInfo pContestInfo) {
        // Has an effect only for a logged-in user. The contest is added to the shared in-memory
        // list, which is mapped to the current email. Both flags are then set through two separate
        // editors.
        if (YIDSessionManager.isLoggedIn()) {
            final String email = YIDSessionManager.getSession().getUserEmail();
            userContests.add(pContestInfo);
            userContestsMap.put(email, userContests);
            PreferenceManager.getDefaultSharedPreferences(pContext).edit().putBoolean(IS_CONTEST_ENTERED, true).apply();
            PreferenceManager.getDefaultSharedPreferences(pContext).edit().putBoolean(IS_INCOMPLETE_CONTEST, false).apply();
        }
    }

    /**
     * True only for a logged-in user whose stored contest-entered flag is still false.
     */
    public static boolean canEnterContest(final Context pContext, final ContestInfo pContestInfo) {
        if (YIDSessionManager.isLoggedIn() && !isContestEntered(pContext, pContestInfo)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The answer comes from one stored flag, so it is the same for every ContestInfo passed in.
     */
    public static boolean isContestEntered(final Context pContext, final ContestInfo pContestInfo) {
        //Check Shared Prefs only
        return PreferenceManager.getDefaultSharedPreferences(pContext).getBoolean(IS_CONTEST_ENTERED, false);
    }

    /**
     * For a logged-in email with no entry, map.get returns null rather than an empty list.
     */
    public static ArrayList<ContestInfo> getUserContests() {
        if (YIDSessionManager.isLoggedIn()) {
            final String emailID = YIDSessionManager.getSession().getUserEmail();
            return userContestsMap.get(emailID);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Defaults to true until something stores false under PREFS_IS_FIRST_LAUNCH.
     */
    public static boolean isFirstLaunch(final Context pContext) {
        return PreferenceManager.getDefaultSharedPreferences(pContext).getBoolean(PREFS_IS_FIRST_LAUNCH, true);
    }

    public static void saveToppingModifiers(final Context pContext, final String merchantId, final HashMap<String, ArrayList<MenuItemsEntity>> map) {
        // Only the list for merchantId is taken from the given map. Nothing happens when that list
        // is absent.
        final ArrayList<MenuItemsEntity> modifiersMappedToMerchantId = map.get(merchantId);
        if (modifiersMappedToMerchantId != null) {
            // Any list already stored for this merchant is replaced by the new one.
            if (toppingModifiers.get(merchantId) != null && toppingModifiers.get(merchantId).iterator().hasNext()) {
                //Key exists. means remove and add the modified.
                if (toppingModifiers.containsKey(merchantId)) {
                    toppingModifiers.remove(merchantId);
                }
            }
            toppingModifiers.put(merchantId, modifiersMappedToMerchantId);
            // The whole modifier map is serialized after each change.
            PreferenceManager.getDefaultSharedPreferences(pContext).edit().putString(KEY_PREFS_ONLINE_MODIFIERS, gson.toJson(toppingModifiers)).apply();
        }
    }

    /**
     * Returns an empty list for unknown merchants so callers can iterate without a null check.
     */
    public static ArrayList<MenuItemsEntity> getToppingModifiers(final String merchantId) {
        if (toppingModifiers != null && toppingModifiers.containsKey(merchantId)) {
            return toppingModifiers.get(merchantId);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the live map, so changes a caller makes alter the state held here.
     */
    public static HashMap<String, ArrayList<MenuItemsEntity>> getAllToppingModifiers() {
        return toppingModifiers;
    }

    /**
     * Clears memory only. The JSON under KEY_PREFS_ONLINE_MODIFIERS stays as it was.
     */
    public static void clearToppingModifiers() {
        toppingModifiers.clear();
    }

    public static void saveMenuOptionPosition(final Context pContext, final int menuOptionSelectedPostion) {
        PreferenceManager.getDefaultSharedPreferences(pContext).edit().putInt(KEY_PREFS_ONLINE_MENU_OPTION_SELECTED, menuOptionSelectedPostion).apply();
    }

    public static int getMenuOptionPosition(final Context pContext) {
        return PreferenceManager.getDefaultSharedPreferences(pContext).getInt(KEY_PREFS_ONLINE_MENU_OPTION_SELECTED, 0);
    }

    /**
     * Returns null when no cart has been put for the merchant.
     */
    public static SingleAppCart getCart(final String merchantId) {
        return cartMap.get(merchantId);
    }

    public static void putCart(final String merchantId, final SingleAppCart obj) {
        cartMap.put(merchantId, obj);
    }

    /**
     * The payment mode and its list position are applied together, so they stay paired.
     */
    public static void savePaymentMode(final Context context, final String paymentMode, final int position) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_PREFS_MODE_OF_PAYMENT, paymentMode).putInt(KEY_PREFS_MODE_OF_PAYMENT_POSITION, position).apply();
    }

    public static int getPaymentPosition(final Context pContext) {
        return PreferenceManager.getDefaultSharedPreferences(pContext).getInt(KEY_PREFS_MODE_OF_PAYMENT_POSITION, 0);
    }

    public static String getPaymentMode(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_PREFS_MODE_OF_PAYMENT, "");
    }

    public static void setDateTime(DateTime time) {
        sDateTime = time;
    }

    public static DateTime getDateTime() {
        return sDateTime;
    }

    public static Address getAddress() {
        return sAddress;
    }

    public static void setAddress(final Address address) {
        sAddress = address;
    }

    public static void setAddressId(int addressId) {
        UserPreferences.addressId = addressId;
    }

    public static int getAddressId() {
        return addressId;
    }

    /**
     * Formats the first address line, locality, admin area and postal code, with an empty second
     * field. Returns "" when no address is set.
     */
    public static String getFormattedAddress() {
        String formattedAddress = "";
        final Address address = getAddress();

        if (address != null) {
            formattedAddress = DineUtils.formatAddress(address.getAddressLine(0), "",
                    address.getLocality(), address.getAdminArea(), address.getPostalCode());
        }

        return formattedAddress;
    }

    /**
     * SharedPreferences has no double type, so the tip is narrowed to float and may lose
     * precision.
     */
    public static void saveCartTip(final Context pContext, final String tip, final double tipDouble) {
        PreferenceManager.getDefaultSharedPreferences(pContext).edit()
                .putString(KEY_PREFS_CART_TIP_STRING, tip)
                .putFloat(KEY_PREFS_CART_TIP_DOUBLE, (float) tipDouble)
                .apply();
    }

    /**
     * Returns "0.00" until a tip is saved. clearCart writes the same value.
     */
    public static String getCartTip(final Context pContext) {
        return PreferenceManager.getDefaultSharedPreferences(pContext).getString(KEY_PREFS_CART_TIP_STRING, "0.00");
    }

    public static int getCutlery(final Context pContext) {
        return PreferenceManager.getDefaultSharedPreferences(pContext).getInt(KEY_PREFS_USER_CUTLERY, 0);
    }

    public static void saveCutlery(final Context pContext, final int quantity) {
        PreferenceManager.getDefaultSharedPreferences(pContext).edit().putInt(KEY_PREFS_USER_CUTLERY, quantity).apply();
    }

    /**
     * Resets the chosen address, address id, date, tip and cutlery. Payment mode and in-memory
     * carts are kept.
     */
    public static void clearCart(final Context pContext) {
        addressId = -1;
        sAddress = null;
        sDateTime = null;
        PreferenceManager.getDefaultSharedPreferences(pContext).edit().putString(KEY_PREFS_CART_TIP_STRING, "0.00").putFloat(KEY_PREFS_CART_TIP_DOUBLE, 0).putInt(KEY_PREFS_USER_CUTLERY, 0).apply();
    }

    public static void saveSearchMode(final Context pContext, final int searchMode) {
        PreferenceManager.getDefaultSharedPreferences(pContext).edit().putInt(KEY_PREFS_USER_SEARCH_MODE, searchMode).apply();
    }

    public static int getSearchMode(final Context pContext) {
        // Returns mode 1 when none has been saved.
        return PreferenceManager.getDefaultSharedPreferences(pContext).getInt(KEY_PREFS_USER_SEARCH_MODE, 1);
    }

    /**
     * An empty string means none, whether the key was never set or was cleared. Parsing uses a new
     * Gson without the Joda converters that the shared instance has.
     */
    public static SearchByAvailability getSearchByAvailability(Context context) {
        final String lastSearchByAvailability = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_PREFS_LAST_SEARCH_BY_AVAILABILITY, "");
        if (lastSearchByAvailability.isEmpty()) {
            return null;
        } else {
            return new Gson().fromJson(lastSearchByAvailability, SearchByAvailability.class);
        }
    }

    public static void saveSearchByAvailability(Context context, SearchByAvailability availability) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_PREFS_LAST_SEARCH_BY_AVAILABILITY, gson.toJson(availability))
                .apply();
    }

    /**
     * Writes "" rather than removing the key. getSearchByAvailability treats that value as no
     * saved search.
     */
    public static void clearSearchByAvailability(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_PREFS_LAST_SEARCH_BY_AVAILABILITY, "")
                .apply();
    }

    public static void saveOnlineReservationsOnly(Context context, boolean onlineReservationsOnly) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_PREFS_ONLINE_RESERVATIONS_ONLY, onlineReservationsOnly)
                .apply();
    }

    public static boolean isOnlineReservationsOnly(Context context) {
        // Online-only filtering defaults to true until the user changes it.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_PREFS_ONLINE_RESERVATIONS_ONLY, true);
    }

}
