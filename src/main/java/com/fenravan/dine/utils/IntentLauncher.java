/*
 * Builds the intents, click listeners and navigation calls that move the user between the app's
 * screens: merchant detail, booking, sign-up, menus, web and online ordering, search, galleries,
 * cart and profile. Most methods either return an Intent with string-keyed extras for the caller
 * to start, or start the activity directly from the given Context. The listener factories put off
 * all of that work until the click and take the Context from the clicked view. Booking and search
 * launchers reuse extra keys such as "key_reservation_preset", "query_what" and "query_where". The
 * class keeps no state of its own; search launchers read the current city and last position from
 * UserPreferences.
 */
package com.fenravan.dine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailability;
import com.fenravan.android.webservice.loc.bo.partners_summary.FoursquareSummary;
import com.fenravan.android.webservice.loc.bo.partners_summary.FoursquareSummaryPhoto;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.activities.BookingActivity;
import com.fenravan.dine.activities.CartActivity;
import com.fenravan.dine.activities.CuratorDetailActivity;
import com.fenravan.dine.activities.DineProfileActivity;
import com.fenravan.dine.activities.DineSignUpActivity;
import com.fenravan.dine.activities.EventActivity;
import com.fenravan.dine.activities.ImageGalleryActivity;
import com.fenravan.dine.activities.MenuActivity;
import com.fenravan.dine.activities.MerchantDetailActivity;
import com.fenravan.dine.activities.OrderOnlineActivity;
import com.fenravan.dine.activities.PlayListDetailActivity;
import com.fenravan.dine.activities.RateMerchantActivity;
import com.fenravan.dine.activities.SearchActivity;
import com.fenravan.dine.activities.SearchableActivity;
import com.fenravan.dine.adapters.content.ContentItem;
import com.fenravan.dine.fragments.WebFragment;
import com.fenravan.dine.models.AllEventCard;
import com.fenravan.dine.models.DineActivities;
import com.fenravan.dine.models.DineReservation;
import com.fenravan.dine.models.DineTripAdvisorSummaryPhoto;
import com.fenravan.dine.models.GalleryImage;
import com.fenravan.dine.models.SelectionItem;
import com.fenravan.dine.models.bo.DslAuthor;
import com.fenravan.dine.models.bo.DslImage;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.models.bo.DslPlaylist;
import com.fenravan.dine.webservices.LocWebService;
import com.fenravan.dine.webservices.SafeCallback;
import com.fenravan.dine.webservices.loc.MerchantPartners2;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

import retrofit2.Call;

/**
 * Has no fields and every member is static, so nothing here needs an instance and calls can come
 * from any thread that may start activities.
 */
public class IntentLauncher {

    /**
     * Returns the intent unstarted, so the caller decides how to launch it, for example by passing
     * it as the next intent to startSignUpWithNext.
     */
    public static Intent createMerchantDetailIntent(Context context, String merchantId, String title) {
        Intent intent = new Intent(context, MerchantDetailActivity.class);
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("merchantName", title);
        return intent;
    }

    /**
     * Only the phone number is captured when the listener is created; the dial intent is built on
     * each click from the clicked view's context.
     */
    public static View.OnClickListener dialPhoneListener(final String phoneNumber) {
        return view -> {
            Context context = view.getContext();
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call,
            // so no call permission is needed. The number is joined as given, e.g. "555 0100"
            // becomes "tel:555 0100".
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            // resolveActivity returns null when no installed app handles dialing, such as on a
            // device without telephony; starting the intent then would throw
            // ActivityNotFoundException, so a short Snackbar on the clicked view is shown instead.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Snackbar.make(view, R.string.error_no_phone_activity, Snackbar.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Uses the same two extra keys as createMerchantDetailIntent, so both screens can be handed
     * the same id and name pair.
     */
    public static Intent createRateMerchantIntent(Context context, String merchantId, String merchantName) {
        Intent intent = new Intent(context, RateMerchantActivity.class);
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("merchantName", merchantName);
        return intent;
    }

    /**
     * Shortcut for a plain booking: no availability, no selection and no reservation, so all three
     * of those extras are put as null and isGuest is passed through.
     */
    public static void startBookingForMerchant(Context context, DslMerchant merchant, boolean isGuest) {
        startBooking(context, merchant, null, null, isGuest, null);
    }

    /**
     * Only the merchant's id goes into the intent, never the merchant object, so the result
     * matches what startBookingForMerchantId builds for the same id. merchant must be non-null
     * because getMerchantId is called on it; the activity is started here rather than returned.
     */
    public static void startBooking(Context context, DslMerchant merchant, DslBookingAvailability bkinfo, SelectionItem[] selection, boolean isGuest, DineReservation dineReservation) {
        Intent theIntent = new Intent(context, BookingActivity.class);
        theIntent.putExtra("key_merchant", merchant.getMerchantId());
        theIntent.putExtra("key_bkinfo", bkinfo);
        theIntent.putExtra("key_selection", selection);
        theIntent.putExtra("isGuest", isGuest);
        theIntent.putExtra("key_modify_booking", dineReservation);
        context.startActivity(theIntent);
    }

    /**
     * Same extras as startBooking for callers that hold only the id; when a booking key changes,
     * both methods have to change together.
     */
    public static void startBookingForMerchantId(Context context, String merchantId, DslBookingAvailability bkinfo, SelectionItem[] selection, boolean isGuest, DineReservation dineReservation) {
        Intent theIntent = new Intent(context, BookingActivity.class);
        theIntent.putExtra("key_merchant", merchantId);
        theIntent.putExtra("key_bkinfo", bkinfo);
        theIntent.putExtra("key_selection", selection);
        theIntent.putExtra("isGuest", isGuest);
        theIntent.putExtra("key_modify_booking", dineReservation);
        context.startActivity(theIntent);
    }

    /**
     * Sign-up with the guest option turned off.
     */
    public static void startSignUp(Context context, Intent nextIntent) {
        startSignUpWithNext(context, nextIntent, false);
    }

    /**
     * nextIntent is nested as a Parcelable extra, so the sign-up screen receives the whole
     * follow-up intent, flags and extras included.
     */
    public static void startSignUpWithNext(Context context, Intent nextIntent, boolean showGuest) {
        Intent intent = new Intent(context, DineSignUpActivity.class);
        intent.putExtra("next", nextIntent);
        intent.putExtra("showGuest", showGuest);
        context.startActivity(intent);
    }

    /**
     * Each click starts a non-guest booking for the merchant captured here, using the clicked
     * view's context.
     */
    public static View.OnClickListener startBookingListener(final DslMerchant merchant) {
        return view -> startBookingForMerchant(view.getContext(), merchant, false);
    }

    /**
     * When isMaps is true the click opens the web ordering view; otherwise the menu opens in
     * "delivery" mode with an empty address. Since the menu branch is only taken when isMaps is
     * false, isOnlineMenu is always false there.
     */
    public static View.OnClickListener createOrderListener(final DslMerchant merchant, final boolean isMaps) {
        return isMaps ? createMapsListener(merchant, "BOTH") : createMenuListener(merchant, "delivery", "", isMaps);
    }

    /**
     * Puts startMenu off until click time and passes no preselected order time (a null DateTime).
     */
    private static View.OnClickListener createMenuListener(final DslMerchant merchant, final String deliveryMode, String deliveryAddress, final boolean isOnlineMenu) {
        return view -> startMenu(merchant, deliveryMode, deliveryAddress, isOnlineMenu, null, view.getContext());
    }

    /**
     * Does nothing when the merchant lists no external service providers, so a click on such a
     * merchant has no visible effect. getExternalServiceProviders must return a non-null list or
     * this check throws.
     */
    public static void startMenu(DslMerchant merchant, String deliveryMode, String deliveryAddress, boolean isOnlineMenu, DateTime selectedDateTime, Context context) {
        if (!merchant.getExternalServiceProviders().isEmpty()) {
            Intent myIntent = new Intent(context, MenuActivity.class);

            String merchantId = merchant.getMerchantId();
            myIntent.putExtra("merchant_id", merchantId);
            String title = merchant.getBusinessName();
            myIntent.putExtra("merchant_name", title);
            myIntent.putExtra("is_online_menu", isOnlineMenu);
            myIntent.putExtra("online_order_type", deliveryMode);
            // Whether online ordering is available is worked out here by
            // DineUtils.hasOnlineOrdering at launch time and sent as a plain boolean.
            myIntent.putExtra("HAS_ONLINE_ORDERING", DineUtils.hasOnlineOrdering(merchant));
            // Joda DateTime is Serializable, so it is stored as a Serializable extra; a null value
            // is passed through as is.
            myIntent.putExtra("selected_order_time", selectedDateTime);
            myIntent.putExtra("key_user_delivery_address", deliveryAddress);
            context.startActivity(myIntent);
        }
    }

    /**
     * Variant of startMenu fixed to the online menu with an empty delivery address; the same
     * empty-provider guard returns early before any intent is built.
     */
    public static void startOnlineMenu(DslMerchant merchant, String deliveryMode, DateTime selectedDateTime, Context context) {
        if (merchant.getExternalServiceProviders().isEmpty()) {
            return;
        }
        Intent myIntent = new Intent(context, MenuActivity.class);
        String merchantId = merchant.getMerchantId();
        myIntent.putExtra("merchant_id", merchantId);
        String title = merchant.getBusinessName();
        myIntent.putExtra("merchant_name", title);
        myIntent.putExtra("is_online_menu", true);
        myIntent.putExtra("online_order_type", deliveryMode);
        myIntent.putExtra("HAS_ONLINE_ORDERING", DineUtils.hasOnlineOrdering(merchant));
        myIntent.putExtra("selected_order_time", selectedDateTime);
        myIntent.putExtra("key_user_delivery_address", "");
        context.startActivity(myIntent);
    }

    /**
     * Builds the web-fragment listener in app-integrated mode with R.id.drawer_layout as the
     * container, so the web view is added over the drawer layout whenever the host is a
     * FragmentActivity.
     */
    public static View.OnClickListener createMapsListener(final DslMerchant merchant, final String deliveryMode) {
        return createWebFragmentListener(merchant, true, R.id.drawer_layout);
    }

    /**
     * Same listener as createMapsListener, with "BOTH" as the delivery mode.
     */
    public static View.OnClickListener createOrderOnlineListener(final DslMerchant merchant) {
        return createMapsListener(merchant, "BOTH");
    }

    /**
     * Unlike the other order listeners this one needs only the merchant id and opens
     * OrderOnlineActivity for both order types.
     */
    public static View.OnClickListener createOrderOnlineByIdListener(final String merchantId) {
        return v -> {
            Context context = v.getContext();
            Intent myIntent = new Intent(context, OrderOnlineActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the view's context is not an
            // Activity, such as an application context.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myIntent.putExtra("merchant_id", merchantId);
            myIntent.putExtra("online_order_type", "BOTH");

            context.startActivity(myIntent);

        };
    }

    /**
     * View contexts are often wrappers, such as a ContextThemeWrapper around the activity, so this
     * unwraps base contexts until it meets a FragmentActivity. Returns null once it reaches a
     * context that is not a ContextWrapper, with no FragmentActivity found on the way.
     */
    private static FragmentActivity findFragmentActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * In app-integrated mode, with a container id other than -1 and a FragmentActivity host, the
     * merchant's WebFragment is shown in that container. If any of the three conditions fails, the
     * merchant's order page is opened by URL in an external viewer.
     */
    private static View.OnClickListener createWebFragmentListener(final DslMerchant merchant, boolean appIntegratedMode, int resId) {
        return view -> {
            Context context = view.getContext();
            FragmentActivity fragmentActivity = findFragmentActivity(context);
            if (appIntegratedMode && resId != -1 && fragmentActivity != null) {
                WebFragment frgM = WebFragment.newInstance(true, merchant.getMerchantId());
                FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                // add leaves the container's current content in place beneath the web page, and
                // the back-stack entry named "frag_web" makes Back remove just this fragment.
                fm.beginTransaction().add(resId, frgM, "frag_web").addToBackStack("frag_web").commit();
            } else {
                // The business name is lowercased and spaces become hyphens before it is formatted
                // into the URL template, e.g. "Blue Door Cafe" becomes "blue-door-cafe".
                // toLowerCase uses the device's default locale.
                String url = String.format(context.getString(R.string.baseOrderUrlMerchant), merchant.getBusinessName().toLowerCase().replace(" ", "-"));
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        };
    }

    /**
     * Opens a playlist's detail screen titled with the item's name in the app's current language.
     */
    public static View.OnClickListener createPlaylistListener(final ContentItem contentItem) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = v.getContext();
                Intent intent = new Intent(context, PlayListDetailActivity.class);
                intent.putExtra("playlist_id", contentItem.getId());
                final String langCode = DineApp.getLangCode();
                intent.putExtra("playlist_title", contentItem.getName(langCode));
                if (contentItem instanceof DslPlaylist) {
                    DslPlaylist playListModel = (DslPlaylist) contentItem;
                    // The indexing path is the slug, then "-P", then the SEO id, e.g. slug
                    // "best-brunch" and id 42 give "best-brunch-P42". Only DslPlaylist items get
                    // this extra; other items open without it.
                    String path = String.format("%s-P%s", playListModel.getSeoSlug(langCode), playListModel.getSeoId());
                    intent.putExtra("extra_indexing_path", path);
                }

                // The view's context must be the Activity itself, not a wrapper, or this cast
                // throws ClassCastException; the Activity is needed for overridePendingTransition.
                Activity activity = (Activity) context;
                activity.startActivity(intent);
                // Called right after startActivity so the fade replaces the default transition for
                // this launch only.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        };
    }

    /** Opens what the item is: an event search card, an event or a playlist. */
    public static View.OnClickListener createContentListener(final ContentItem contentItem) {
        if (contentItem instanceof AllEventCard) {
            return createEventSearchListener(contentItem);
        } else if (contentItem instanceof DineActivities) {
            return createEventListener(contentItem);
        }
        // Anything that is neither an AllEventCard nor a DineActivities falls through here and
        // opens as a playlist.
        return createPlaylistListener(contentItem);
    }

    /**
     * Name and subtitle are resolved in the app's current language at call time and sent as plain
     * strings next to the full author object.
     */
    public static Intent createCuratorIntent(Context context, DslAuthor authorModel) {
        return buildCuratorIntent(context, authorModel.getId(), authorModel.getName(DineApp.getLangCode()), authorModel.getSubtitle(DineApp.getLangCode()), authorModel);
    }

    /**
     * authorModel may be null, in which case only id, name and subtitle are sent.
     * FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing curator screen in the task
     * instead of piling another copy on top.
     */
    public static Intent buildCuratorIntent(Context context, String id, String name, String title, DslAuthor authorModel) {
        Intent intent = new Intent(context, CuratorDetailActivity.class);
        intent.putExtra("curator_id", id);
        intent.putExtra("curator_name", name);
        intent.putExtra("curator_subtitle", title);
        if (authorModel != null) {
            intent.putExtra("curator", authorModel);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Like createPlaylistListener, this needs the view's context to be an Activity for the cast,
     * but starts with the default transition.
     */
    public static View.OnClickListener createEventListener(final ContentItem contentItem) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Context ctx = v.getContext();
                Intent intent = new Intent(ctx, EventActivity.class);
                intent.putExtra("key_dimset_id", contentItem.getId());
                String lang = DineApp.getLangCode();
                intent.putExtra("key_title", contentItem.getName(lang));
                Activity activity = (Activity) ctx;
                activity.startActivity(intent);
            }
        };
    }

    /**
     * Needs an AllEventCard: the cast inside onClick throws ClassCastException for any other
     * ContentItem, which createContentListener avoids by checking the type first.
     */
    public static View.OnClickListener createEventSearchListener(final ContentItem contentItem) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context ctx = v.getContext();
                Intent intent = new Intent(ctx, SearchActivity.class);
                intent.putExtra("key_dim_set_id", contentItem.getId());

                AllEventCard eventCard = (AllEventCard) contentItem;
                intent.putExtra("key_dim_set_name", eventCard.getEventName());

                // Started on the plain context, so unlike the playlist and event listeners no
                // Activity cast is done here.
                ctx.startActivity(intent);
            }
        };
    }

    /**
     * Builds a reservation search for the party size and date-time given, in the current city, and
     * starts it; the intent is also returned to the caller.
     */
    public static Intent startSearchByAvailability(Context context, SearchByAvailability availability, DateTime dateTime) {
        // The party count becomes the item id as text and is passed twice more as a number, with
        // the R.plurals.people string for that count, e.g. 4 gives id "4" and the plural form for
        // 4.
        SelectionItem prsn = new SelectionItem(String.valueOf(availability.getPeopleCount()), context.getResources().getQuantityString(R.plurals.people, availability.getPeopleCount()), availability.getPeopleCount(), availability.getPeopleCount());
        SelectionItem dateItem = new SelectionItem("", "", 0, dateTime);
        // The one DateTime carries both date and time, so the same item fills both of those slots
        // of the three-item selection.
        SelectionItem timeItem = dateItem;
        SelectionItem[] searchSelection = new SelectionItem[]{prsn, dateItem, timeItem};
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("query_what", availability.getWhat());
        String currentCity = UserPreferences.getCurrentCity(context);
        intent.putExtra("query_where", currentCity);
        // Both the city name and the stored last position are sent, so the search has a name and
        // coordinates to work from.
        double[] location = UserPreferences.getUserLastLatLngArray();
        intent.putExtra("key_where_city_suggestion", location);
        intent.putExtra("keep_reservation_on", true);
        intent.putExtra("key_reservation_preset", searchSelection);
        // CLEAR_TOP with SINGLE_TOP reuses a SearchActivity already at the top after clearing,
        // delivering this intent to its onNewIntent instead of creating another; NEW_TASK lets a
        // non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return intent;
    }

    /**
     * Searches restaurants in the named region with the reservation selection given by the caller.
     */
    public static void startSearchForRegion(Context context, String whereText, SelectionItem[] searchSelection) {
        Intent intent = new Intent(context, SearchActivity.class);
        LatLng userLastLatLng = UserPreferences.getUserLastLatLng();
        double[] location = new double[]{userLastLatLng.latitude, userLastLatLng.longitude};
        // No known user position: fall back to the region's coordinates
        if (userLastLatLng.latitude == 0) {
            // Replaces the whole array, longitude included, e.g. a stored position of (0, 2.3) is
            // dropped entirely in favour of the region's coordinates.
            location = DineApp.getLatlngForRegion(whereText);
        }
        intent.putExtra("key_reservation_preset", searchSelection);
        intent.putExtra("query_what", context.getString(R.string.restaurants));
        intent.putExtra("query_where", whereText);
        intent.putExtra("key_where_city_suggestion", location);
        intent.putExtra("key_reservation_preset", searchSelection);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * performReservation is unboxed by the if, so a null Boolean throws NullPointerException;
     * callers must pass TRUE or FALSE.
     */
    public static void startSearchable(Context context, Boolean performReservation, Boolean deliveryForced) {

        Intent intent = new Intent(context, SearchableActivity.class);
        intent.putExtra("keep_reservation_on", performReservation);
        intent.putExtra("key_filter_ordering", deliveryForced);
        if (performReservation) {
            // Only reservation searches get a preset, the default items supplied by DineDateUtils
            // for this context.
            SelectionItem[] reservationSelection = DineDateUtils.getDefaultItems(context);
            intent.putExtra("key_reservation_preset", reservationSelection);
        }

        String what = context.getString(R.string.restaurants);
        intent.putExtra("query_what", what);
        String whereCity = UserPreferences.getCurrentCity(context);
        intent.putExtra("query_where", whereCity);
        // deliveryForced is sent under both "key_filter_ordering" and "key_use_google_places", so
        // those two extras always hold the same value.
        intent.putExtra("key_use_google_places", deliveryForced);
        context.startActivity(intent);
    }

    /**
     * Navigates to the parent activity, rebuilding the task stack when needed,
     * or falls back to a back press when no parent is known.
     */
    public static void navigateUp(Activity activity, Class<? extends Activity> clazToOpen) {
        // Prefers the parent declared for this activity; only when none is declared and clazToOpen
        // is given does it look up the parent declared for that class instead.
        Intent upintent = NavUtils.getParentActivityIntent(activity);
        if (upintent == null && clazToOpen != null) {
            try {
                upintent = NavUtils.getParentActivityIntent(activity, clazToOpen);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (upintent == null) {
            activity.onBackPressed();
        } else if (NavUtils.shouldUpRecreateTask(activity, upintent)) {
            TaskStackBuilder.create(activity).addNextIntentWithParentStack(upintent).startActivities();
        } else {
            NavUtils.navigateUpTo(activity, upintent);
        }
    }

    /**
     * Opens the parent activity when this one is the task root, then finishes it.
     * Returns false when a task root has no parent declared.
     */
    public static boolean navigateUpOrFinish(AppCompatActivity activity) {
        Intent upIntent;
        // A non-root activity simply finishes, returning to whatever lies beneath it in the task.
        // Only a task root needs an explicit parent, because finishing it would leave the task
        // empty.
        if (activity.isTaskRoot()) {
            upIntent = NavUtils.getParentActivityIntent(activity);
            if (upIntent != null) {
                if (activity.shouldUpRecreateTask(upIntent)) {
                    NavUtils.navigateUpTo(activity, upIntent);
                } else {
                    TaskStackBuilder.create(activity).addNextIntentWithParentStack(upIntent).startActivities();
                }
            } else {
                return false;
            }
        }

        // Reached for any non-root activity and for a task root whose parent was started;
        // finishing after the transition lets a shared-element exit animation play first.
        activity.supportFinishAfterTransition();

        return true;
    }

    /**
     * Does nothing when the Maps app is absent or cannot handle the intent, so the caller gets no
     * feedback in either case.
     */
    public static void openMapsForMerchant(Context context, DslMerchant merchant) {
        if (DineUtils.isGoogleMapsInstalled(context)) {
            LatLng latLng = merchant.getLatLng();
            // Locale.US keeps a period as the decimal separator, e.g. "geo:48.856600,2.352200",
            // where a comma-decimal locale would produce extra commas inside the coordinates. The
            // address line is URI-encoded so its spaces and commas stay inside the q parameter.
            String uri = String.format(Locale.US, "geo:%f,%f?q=%s", latLng.latitude, latLng.longitude, Uri.encode(merchant.getAddress().getDisplayLine()));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // Setting the package limits the intent to the Maps app, so other geo handlers cannot
            // take it.
            intent.setPackage("com.google.android.apps.maps");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Collects the merchant's own images first; when none pass the filter, it asks the web service
     * for partner photos and opens the gallery from the callback, so the gallery may start only
     * after a network round trip.
     */
    public static void startGalleryForMerchant(final Context context, final DslMerchant merchant) {
        final ArrayList<GalleryImage> images = new ArrayList<>();
        String lang = DineApp.getLangCode();
        // Keep large gallery images in the current language from first-party sources
        for (DslImage dslImage : merchant.getImages()) {
            String imgLang = dslImage.getLanguageCode();
            String imgType = dslImage.getType();
            String imgSource = dslImage.getSource();
            // An image must pass all three tests: a large gallery or mobile type, a language equal
            // to the app's or empty, and one of the two accepted sources. Every comparison ignores
            // case.
            if ((imgType.equalsIgnoreCase("GALLERY_LARGE") || imgType.equalsIgnoreCase("merchant_mobile"))
                    && (imgLang.equalsIgnoreCase(lang) || imgLang.isEmpty())
                    && (imgSource.equalsIgnoreCase("yellow_pages") || imgSource.equalsIgnoreCase("CONTENTR"))) {
                images.add(new GalleryImage(dslImage));
            }
        }

        if (images.isEmpty()) {
            // No own images: fall back to partner photos
            LocWebService.getInstance().getMerchantPartners2(merchant.getMerchantId(), new SafeCallback<MerchantPartners2, Context>(context) {
                @Override
                public void onSuccess(MerchantPartners2 result) {
                    handlePartners(result);
                }

                // Partner photos are taken from each partner summary present in the result; a null
                // summary is skipped and an empty photo list adds nothing.
                public void handlePartners(MerchantPartners2 result) {
                    FoursquareSummary fourSquare = result.getFoursquare();
                    if (fourSquare != null) {
                        for (FoursquareSummaryPhoto photo : fourSquare.getPhotos()) {
                            images.add(new GalleryImage(photo));
                        }
                    }

                    MerchantPartners2.PartnersData.TripAdvisorInfo tripAdvisorInfo = result.getTripAdvisor();
                    if (tripAdvisorInfo != null) {
                        for (DineTripAdvisorSummaryPhoto photo : tripAdvisorInfo.getPhotos()) {
                            images.add(new GalleryImage(photo));
                        }
                    }

                    // If no partner had photos the gallery is not opened at all, so the tap has no
                    // visible effect.
                    if (!images.isEmpty()) {
                        startImageGallery(context, images, merchant);
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // After the base failure handling the gallery is opened anyway, with the list
                    // still empty at this point.
                    super.onFailure(call, t);
                    startImageGallery(context, images, merchant);
                }
            });
        } else {
            startImageGallery(context, images, merchant);
        }

    }

    /**
     * Images travel as a Parcelable list extra; palette_color_type is fixed at 3 for every
     * merchant gallery, with the business name as the title.
     */
    private static void startImageGallery(Context context, ArrayList<GalleryImage> images, DslMerchant merchant) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putParcelableArrayListExtra("images", images);
        intent.putExtra("palette_color_type", 3);
        intent.putExtra("title", merchant.getBusinessName());
        context.startActivity(intent);
    }

    public static void startCart(Context context, String merchantId, String merchantName, String orderType, String addressId, DateTime outdatedDateTime) {

        // Extras are set through CartActivity.Builder, so the cart's key names are kept with the
        // cart screen rather than here.
        Intent intent = new CartActivity.Builder(context)
                .withMerchantId(merchantId)
                .withMerchantName(merchantName)
                .withOrderType(orderType)
                .withAddress(addressId)
                .withDateTime(outdatedDateTime)
                .build();

        context.startActivity(intent);
    }

    /**
     * Takes only the clicked View, so it can be passed as a method reference wherever a
     * View.OnClickListener is expected.
     */
    public static void openProfile(View v) {
        Context context = v.getContext();
        Intent profileIntent = new Intent(context, DineProfileActivity.class);
        context.startActivity(profileIntent);
    }

    /**
     * Starts a reservation search for two people today at a dinner hour picked from the current
     * time.
     */
    public static void startDefaultSearch(View v) {
        SelectionItem[] mReservationSelection = new SelectionItem[3];
        int hour = DateTime.now().getHourOfDay();
        // Before 17:00 the slot is 19:00; after that it is three hours ahead, capped at 23:00:
        // 17:xx gives 20, 18:xx gives 21, 19:xx gives 22, and 20:00 or later gives 23. For
        // example, at 17:40 the search asks for 20:00.
        if (hour < 17) {
            hour = 19;
        } else if (hour < 18) {
            hour = 20;
        } else if (hour < 19) {
            hour = 21;
        } else if (hour < 20) {
            hour = 22;
        } else {
            hour = 23;
        }
        // Minutes, seconds and millis are zeroed so the slot falls on the hour today, and the same
        // item fills both the date and time slots.
        SelectionItem dateItem = new SelectionItem("", "", 0, DateTime.now().withTime(hour, 0, 0, 0));
        // The party-size item holds 2.
        mReservationSelection[0] = new SelectionItem("", "", 0, 2);
        mReservationSelection[1] = dateItem;
        mReservationSelection[2] = dateItem;

        Context context = v.getContext();
        Intent searchIntent = new Intent(context, SearchActivity.class);
        String what = context.getString(R.string.restaurants);
        searchIntent.putExtra("query_what", what);
        String whereCity = UserPreferences.getCurrentCity(context);
        searchIntent.putExtra("query_where", whereCity);
        double[] location = UserPreferences.getUserLastLatLngArray();
        searchIntent.putExtra("key_where_city_suggestion", location);
        searchIntent.putExtra("key_filter_ordering", false);
        searchIntent.putExtra("keep_reservation_on", true);
        searchIntent.putExtra("key_reservation_preset", mReservationSelection);
        // Reuses an existing SearchActivity as in startSearchByAvailability, but without NEW_TASK,
        // so the clicked view's context is expected to be an Activity.
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(searchIntent);
    }

}
