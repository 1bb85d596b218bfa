/*
 * Static helpers for the dining app's merchant, image, phone, rating, distance, region, cart-badge
 * and contest screens, plus a background task that decides whether to show an Ontario contest.
 * Most lookups scan a list from a merchant record in order and return the first case-insensitive
 * match. When nothing matches they return an empty string, null, an empty list or a blank object.
 * Service-capability checks read external service provider details first and fall back to
 * business-detail families. Distance helpers feed the region and suggestion lookups, which take
 * the user's last location from UserPreferences and the region and suggestion lists from DineApp.
 * Two static maps filled at class load turn theme keys into icon and label resources, with
 * fallbacks. RegionLookupTask geocodes a location off the main thread, then opens the contest
 * screen or dialog according to the hosting context.
 */
package com.fenravan.dine.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.kobakei.ratethisapp.RateThisApp;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailability;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.activities.BookingActivity;
import com.fenravan.dine.activities.ContestActivity;
import com.fenravan.dine.activities.MainActivity;
import com.fenravan.dine.models.Dimension;
import com.fenravan.dine.models.DineSuggestions;
import com.fenravan.dine.models.SelectionItem;
import com.fenravan.dine.models.bo.DslAddress;
import com.fenravan.dine.models.bo.DslBusinessCode;
import com.fenravan.dine.models.bo.DslBusinessDetails;
import com.fenravan.dine.models.bo.DslExternalServiceProvider;
import com.fenravan.dine.models.bo.DslImage;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.models.bo.DslPhone;
import com.fenravan.dine.models.bo.DslRatings;
import com.fenravan.dine.models.bo.DslRegion;
import com.fenravan.dine.models.bo.DslSearch;
import com.fenravan.dine.models.bo.DslUrls;
import com.fenravan.dine.views.ContestCarouselView;
import com.fenravan.dine.webservices.singleapp.ItemsEntity;
import com.fenravan.dine.webservices.singleapp.SingleAppCart;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;
import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * Holds only static members and one nested task. Its shared state is the theme maps and
 * placeholder arrays, all set when the class loads and only read afterwards.
 */
public class DineUtils {
    /**
     * Keys for intent extras, bundles and preferences. Readers look values up by these exact
     * strings, so changing a value breaks the link between whoever stores it and whoever reads it.
     */
    public static final String MERCHANT = "merchant";
    public static final String CUTLERY = "key_cutlery";
    public static final String NOTE = "key_note";
    public static final String TIP_AMOUNT = "key_tip_amount";
    public static final String CITY_EVENTS = "key_city_events";
    public static final String PAYMENT_TYPE = "key_payment_type";
    public static final String BOOKING_RESERVATION_BYTES = "Reservation_booking_bytes";
    public static final String SELECTED_ORDER_TIME = "selected_order_time";
    public static final String ONLINE_ORDER_TYPE = "online_order_type";
    public static final String IS_ONLINE_MENU = "is_online_menu";

    public static final String MERCHANT_ID = "merchant_id";
    public static final String MERCHANT_NAME = "merchant_name";
    public static final String SELECTED_DELIVERY_ADDRESS = "key_user_delivery_address";

    /**
     * The HAS_* values are compared, ignoring case, against external-service detail keys and
     * business-detail families in the capability checks below.
     */
    public static final String HAS_ONLINE_ORDERING = "HAS_ONLINE_ORDERING";
    public static final String HAS_PICKUP = "HAS_PICKUP";
    public static final String HAS_BOOKENDA = "HAS_BOOKENDA";
    public static final String HAS_MENU = "HAS_MENU";
    public static final String HAS_DELIVERY = "HAS_DELIVERY";
    public static final String HAS_ORDERING = "HAS_ONLINE_ORDERING";

    /**
     * Image type tags, passed as the type argument to the image lookups, which compare them
     * ignoring case.
     */
    public static final String IMG_TAG_FEATURED = "featured";
    public static final String IMG_TAG_PLACEMENT_LOGO = "PLACEMENT_LOGO";
    public static final String IMG_TAG_LANDSCAPE = "landscape";
    public static final String IMG_TAG_MOBILE = "merchant_mobile";
    public static final String IMG_TAG_GALLERY_LARGE = "GALLERY_LARGE";
    /**
     * Phone type that getPrimaryPhone looks for before it falls back to the first phone in the
     * list.
     */
    public static final String PHONE_TAG_PRIMARY = "PRIMARY";

    /**
     * Image source tags, meant for the source arguments of findImageByTypeAndSource.
     */
    public static final String IMG_ORIGINAL = "original";
    public static final String IMG_SOURCE_YP = "yellow_pages";
    public static final String IMG_SOURCE_CONTENTR = "CONTENTR";
    public static final String IMG_SOURCE_FOURSQUARE = "foursquare";

    public static final String PRIMARY_PHONE = "Primary";

    /**
     * Miles per meter: 1000 m × 0.000621371 gives about 0.62 miles.
     */
    private static final float METERS_TO_MILES = 0.000621371f;
    /**
     * Miles per kilometer, applied after formatDistance has already divided the meters by 1000.
     */
    private static final float KM_TO_MILES = 0.621371f;
    /**
     * Compared, ignoring case, with the user's preferred units, and also used as the plural unit
     * label.
     */
    private static final String MILES = "miles";
    public static final String BOOKING_REMINDER_ID = "BOOKING_CODE";
    public static final String BOOKING_INCOMPLETE_MERCHANT = "key_incomplete_booking_merchant";
    public static final String BOOKING_NOTIFICATION = "booking_confirmation_intent";

    public static final String CART_ITEM_MODIFIERS = "cart_item_modifiers_from_summary_page";

    public static final String YPCA_MERCHANT_PAGE = "YPCA_MERCHANT_PAGE";

    public static final String CART_ITEM = "key_cart_item";
    public static final String SECTION_ID = "section_id";
    public static final String MENU_NAME = "menu_name";
    public static final String MERCHANT_PHONE = "merchant_phone";

    public static final int BOOKING_MERCHANT_MISSING_ERROR_CODE = 1004;
    public static final int BOOKING_NOT_AVAILABLE_ERROR_CODE = 1006;
    public static final int BOOKING_CONFLICT_ERROR_CODE = 1007;
    public static final int BOOKING_NOT_FOUND_ERROR_CODE = 1009;
    public static final int BOOKING_PAST_ERROR_CODE = 1010;

    /**
     * Sentinel values stored under the rating-ask preference. checkRatingPrompt returns at once on
     * ASK_NEVER and may show the dialog on ASK_LATER.
     */
    public static final int ASK_NEVER = -2;
    public static final int ASK_LATER = -3;
    private static List<SelectionItem> menuItemSelectionList;
    private static final String TAG = DineLog.getLogTag(DineUtils.class);
    /**
     * getRandomSmallPlaceholder indexes this array with nextInt(4), so it must keep at least four
     * entries.
     */
    private static int[] placeholderSmallArray = {R.drawable.placeholder_small_1, R.drawable.placeholder_small_2,
            R.drawable.placeholder_small_3, R.drawable.placeholder_small_4};
    /**
     * Indexed with nextInt(4) by getRandomLargePlaceholder, so it needs at least four entries.
     */
    private static int[] placeholderLargeArray =
            {R.drawable.placeholder_large_1, R.drawable.placeholder_large_2, R.drawable.placeholder_large_3, R.drawable.placeholder_large_4};
    private static String[] placeholderArrayString = {"R.drawable.placeholder_small_1", "R.drawable.placeholder_small_2",
            "R.drawable.placeholder_small_3", "R.drawable.placeholder_small_4"};

    /**
     * Indices into the array that getCompoundDrawables returns, which lists its drawables as left,
     * top, right, bottom.
     */
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    /**
     * Intent extra key under which openContest passes the ContestInfo.
     */
    public static String KEY_CONTEST_INFO = "contest_info";

    /**
     * Theme key to drawable id, filled once in the static block. Unknown keys resolve to
     * ic_generic in getIconThemeRes.
     */
    private static Map<String, Integer> iconThemes = new HashMap<>();
    /**
     * Theme key to string id, filled once in the static block. Unknown keys resolve to
     * R.string.all in getThemeHashtagRes.
     */
    private static Map<String, Integer> themeHashtags = new HashMap<>();

    /**
     * Picks, among images of the given type, the one with the lowest priority number, because the
     * TreeMap sorts its keys ascending and firstEntry takes the smallest. For example, matching
     * images with priorities 3 and 1 return the URL of the priority-1 image. Two images with equal
     * priority share one key, so the later one in the list wins. A null or empty list returns "".
     */
    public static String getFirstImageUrl(String type, List<DslImage> images) {
        TreeMap<Integer, DslImage> imagesSorted = new TreeMap<>();
        if (images == null || images.isEmpty())
            return "";

        // Each image must have a non-null type, since equalsIgnoreCase is called on it.
        for (DslImage image : images) {
            if (image.getType().equalsIgnoreCase(type)) {
                imagesSorted.put(image.getPriority(), image);
            }
        }
        // firstEntry is null when no image matched the type, which gives the "" result.
        Map.Entry<Integer, DslImage> image = imagesSorted.firstEntry();
        if (image != null)
            return image.getValue().getUrl();
        else
            return "";
    }

    /**
     * Copies the list before filtering, because CollectionUtils.filter removes non-matching
     * elements in place and would otherwise change the caller's list. The result is the thumbnail
     * of the first match in list order, with priority ignored, or "" when none match. A null list
     * throws when it is copied.
     */
    public static String getFirstThumbnailUrl(String flag, List<DslImage> images) {

        List<DslImage> links = new ArrayList<>(images);
        CollectionUtils.filter(links, image -> image.getType().equalsIgnoreCase(flag));
        if (links.isEmpty()) {
            return "";
        } else {
            return links.get(0).getThumbnailUrl();
        }
    }
    /**
     * Returns the first image of the given type in list order, or null when none match. Priority
     * is ignored.
     */
    public static DslImage findImageByType(String type, List<DslImage> links) {
        //quick find by single type, no priority
        for (DslImage image: links) {
            if (image.getType().equalsIgnoreCase(type)) {
                return image;
            }
        }
        return null;
    }

    /**
     * The outer loop runs over images, so list order beats source order. With sources ("a", "b")
     * and a list [imageFromB, imageFromA] that both match the type, imageFromB comes back. Called
     * with no sources at all, it always returns null.
     */
    public static DslImage findImageByTypeAndSource(String type, List<DslImage> links, String... source) {
        //quick find by single type, no priority
        for (DslImage image: links) {
            for (String s : source) {
                if (image.getType().equalsIgnoreCase(type) && image.getSource().equalsIgnoreCase(s)) {
                    return image;
                }
            }
        }
        return null;
    }

    /**
     * Maps a gallery source name, ignoring case, to its logo drawable. Null or unknown sources get
     * the transparent color resource, so callers can assign the result to an image without a null
     * check.
     */
    public static int getGalleryLogoRes(String source) {
        int res = android.R.color.transparent;
        if (source != null) {
            if (source.equalsIgnoreCase("foursquare")) {
                res = R.drawable.gallery_foursquare;
            } else if (source.equalsIgnoreCase("trip_advisor")) {
                res = R.drawable.gallery_tripadvisor;
            } else if (source.equalsIgnoreCase("instagram")) {
                res = R.drawable.gallery_instagram;
            }
        }
        return res;
    }

    /**
     * Returns the text of the first URL entry whose type matches and whose language code equals
     * the app's current language. An entry of the right type in another language does not count,
     * so it returns null. Every entry needs a non-null type and language code.
     */
    public static String findUrlText(String type, List<DslUrls> urlsList) {
        String result = null;

        for (DslUrls url : urlsList) {
            result = url.getText();
            String lang = url.getLanguageCode();

            if (url.getType().equalsIgnoreCase(type) && lang.equalsIgnoreCase(DineApp.getLangCode())) {
                return result;
            }
        }
        //If no language match is available return null for selected type
        return null;
    }

    /**
     * Shows the first rating entry's average on the bar and, when a text view is given, as a
     * one-decimal number. Both views are hidden when the merchant has no ratings or the first
     * entry is null. colorArray must hold at least three color resource ids, used for the filled,
     * partial and empty star layers in that order.
     */
    @SuppressLint("DefaultLocale")
    public static void bindRating(RatingBar ratingBar, DslMerchant merchant, TextView ratingTextView, int[] colorArray) {
        if (ratingBar != null) {
            if (!merchant.getRatings().isEmpty()) {
                DslRatings rating = merchant.getRatings().get(0);
                if (rating != null) {
                    Context context = ratingBar.getContext();
                    if (ratingTextView != null) {
                        // Uses the device locale, as the lint suppression allows, so 3.67 shows as
                        // "3.7" or "3,7" depending on the decimal separator.
                        ratingTextView.setText(String.format("%.1f", rating.getAverageRating()));
                        ratingTextView.setVisibility(View.VISIBLE);
                    }
                    ratingBar.setRating(rating.getAverageRating());
                    // Tints the whole progress drawable first, so the per-layer color filters set
                    // next are the last styling applied to each star layer.
                    DrawableCompat.setTint(ratingBar.getProgressDrawable(),
                            ContextCompat.getColor(context, R.color.primaryLight));
                    // The cast needs the bar's progress drawable to be a LayerDrawable with at
                    // least three layers.
                    LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
                    stars.getDrawable(2)
                            .setColorFilter(ContextCompat.getColor(context, colorArray[0]), PorterDuff
                                    .Mode.SRC_ATOP); // for highest rating star
                    stars.getDrawable(1)
                            .setColorFilter(ContextCompat.getColor(context, colorArray[1]), PorterDuff
                                    .Mode.SRC_ATOP); // for medium rating star
                    stars.getDrawable(0)
                            .setColorFilter(ContextCompat.getColor(context, colorArray[2]), PorterDuff
                                    .Mode.SRC_ATOP); // for empty star
                    ratingBar.setVisibility(View.VISIBLE);
                } else {
                    if (ratingTextView != null) {
                        ratingTextView.setVisibility(View.GONE);
                    }
                    ratingBar.setVisibility(View.GONE);
                }
            } else {
                if (ratingTextView != null) {
                    ratingTextView.setVisibility(View.GONE);
                }
                ratingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the number of the first phone whose type matches, ignoring case. It returns ""
     * rather than null when none match, which getPrimaryPhone's emptiness check relies on.
     */
    public static String findPhoneNumberByType(String type, List<DslPhone> phones) {
        for (int i = 0; i < phones.size(); i++) {
            if (phones.get(i).getPhoneType().equalsIgnoreCase(type)) {
                return phones.get(i).getPhoneNumber();
            }
        }
        return "";
    }

    /**
     * Falls back to the first phone in the list when no PRIMARY entry exists or its number is
     * empty. An empty list gives "".
     */
    public static String getPrimaryPhone(List<DslPhone> phones) {
        String phone = findPhoneNumberByType(PHONE_TAG_PRIMARY, phones);
        if (TextUtils.isEmpty(phone) && phones.size() > 0) {
            phone = phones.get(0).getPhoneNumber();
        }
        return phone;
    }


    /**
     * Returns the codes of the first detail whose family matches, ignoring case. Details with a
     * null family are skipped, and a new empty list comes back when nothing matches, so callers
     * can iterate the result directly.
     */
    public static List<DslBusinessCode> findBusinessCodes(String type, List<DslBusinessDetails> detailsList) {
        DslBusinessDetails dslBusinessDetails;
        for (int i = 0; i < detailsList.size(); i++) {
            dslBusinessDetails = detailsList.get(i);
            if (detailsList != null) {
                String family = dslBusinessDetails.getFamily();
                if (family != null && family.equalsIgnoreCase(type)) {
                    return dslBusinessDetails.getCodes();
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Never returns null. When no family matches it returns a blank DslBusinessDetails, so callers
     * such as hasMenu can call isValue() on the result directly. Null entries are skipped, but a
     * non-null entry needs a non-null family.
     */
    public static DslBusinessDetails findBusinessDetails(String flag, List<DslBusinessDetails> types) {
        DslBusinessDetails result;
        for (int i = 0; i < types.size(); i++) {
            result = types.get(i);
            if (result != null && result.getFamily().equalsIgnoreCase(flag)) {
                return result;
            }
        }
        return new DslBusinessDetails();
    }

    /**
     * Builds one filter string per facet key, in the HashMap's iteration order, which is
     * unspecified. Inside a facet, each dimension is written as key, comparator and value, joined
     * by the OR comparator, and wrapped in parentheses only when there are two or more. For
     * example, facet "k" with values A and B gives "(k<op>A<OR>k<op>B)", while a single value
     * gives "k<op>A". An empty list for a key gives "".
     */
    public static String[] buildSearchFilters(HashMap<String, List<Dimension>> dimensionsByFacet) {
        // Sized from the key count, so the index i assigned once per key stays in range.
        String[] filterList = new String[dimensionsByFacet.keySet().size()];
        StringBuilder dimensionExpressionBuilder = new StringBuilder();

        int i = 0;
        for (String dimensionKey : dimensionsByFacet.keySet()) {
            List<Dimension> searchDimensions = dimensionsByFacet.get(dimensionKey);
            int searchDimensionSize = searchDimensions.size();

            //Dimensions by same type are connected by OR
            if (searchDimensionSize > 1) {
                dimensionExpressionBuilder.append("(");
            }

            for (int j = 0; j < searchDimensions.size(); j++) {
                Dimension searchDimension = searchDimensions.get(j);
                dimensionExpressionBuilder.append(dimensionKey);
                dimensionExpressionBuilder.append(searchDimension.operand.getComparator());
                dimensionExpressionBuilder.append(searchDimension.value);
                if (j < searchDimensions.size() - 1) {
                    dimensionExpressionBuilder.append(DslSearch.Comparator.OR.getComparator());
                }
            }

            if (searchDimensionSize > 1) {
                dimensionExpressionBuilder.append(")");
            }

            filterList[i++] = dimensionExpressionBuilder.toString();
            // A fresh builder per facet keeps one facet's expression out of the next entry.
            dimensionExpressionBuilder = new StringBuilder();
        }

        return filterList;
    }

    /**
     * Takes the value of the first matching external-provider detail. Only when that is false or
     * missing does it read the business-detail family, so either source can turn the flag on.
     * hasPickup and hasBookingService follow the same two-step pattern.
     */
    public static boolean hasOnlineOrdering(DslMerchant merchant) {
        boolean hasFlag = hasExternalServiceFlag(merchant, HAS_ONLINE_ORDERING);
        if (!hasFlag) {
            hasFlag = findBusinessDetails(HAS_ONLINE_ORDERING, merchant.getBusinessDetails()).isValue();
        }
        return hasFlag;
    }

    public static boolean hasPickup(DslMerchant merchant) {
        boolean hasFlag = hasExternalServiceFlag(merchant, HAS_PICKUP);
        if (!hasFlag) {
            hasFlag = findBusinessDetails(HAS_PICKUP, merchant.getBusinessDetails()).isValue();
        }
        return hasFlag;
    }

    public static boolean hasBookingService(DslMerchant merchant) {
        boolean hasFlag = hasExternalServiceFlag(merchant, HAS_BOOKENDA);
        if (!hasFlag) {
            hasFlag = findBusinessDetails(HAS_BOOKENDA, merchant.getBusinessDetails()).isValue();
        }
        return hasFlag;
    }

    /**
     * Scans the providers in order and returns the value of the first detail whose key matches,
     * ignoring case. A matching detail with false ends the search, even if a later provider holds
     * true. With no match the result is false.
     */
    private static boolean hasExternalServiceFlag(DslMerchant merchant, String flag) {
        boolean hasFlag = false;
        List<DslExternalServiceProvider> externalServiceProviders = merchant.getExternalServiceProviders();
        for (DslExternalServiceProvider provider : externalServiceProviders) {
            for (DslExternalServiceProvider.DetailsEntity detail : provider.getDetails()) {
                if (detail.getKey().equalsIgnoreCase(flag)) {
                    return detail.getValue();
                }
            }
        }
        return hasFlag;
    }

    /**
     * Reads only the business details, never the external providers. It takes the first family
     * equal to the booking flag, and false when there is none.
     */
    public static boolean hasBookingDetailFlag(DslMerchant merchant) {
        boolean hasFlag = false;
        List<DslBusinessDetails> details = merchant.getBusinessDetails();
        for (DslBusinessDetails businessDetail : details) {
            if (businessDetail.getFamily().equalsIgnoreCase(HAS_BOOKENDA)) {
                hasFlag = businessDetail.isValue();
                break;
            }
        }
        return hasFlag;
    }

    /**
     * Unlike the other capability checks, this reads only the business details, so an
     * external-provider menu flag has no effect.
     */
    public static boolean hasMenu(DslMerchant merchant) {
        return findBusinessDetails(HAS_MENU, merchant.getBusinessDetails()).isValue();
    }

    /**
     * Null gives false. Otherwise matches() requires the whole sequence to fit the platform email
     * pattern, not just a substring of it.
     */
    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email)
                .matches();
    }

    /**
     * Null gives false, and the whole sequence must match the platform phone pattern.
     */
    public static boolean isValidPhone(CharSequence phone) {
        return phone != null && Patterns.PHONE.matcher(phone)
                .matches();
    }

    /**
     * Uses the view's window token, so the view must be attached to the window whose keyboard is
     * showing. A null view does nothing.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Requests focus first, because the input method works with the focused view. SHOW_IMPLICIT
     * lets the system decline to show the keyboard.
     */
    public static void showKeyboard(EditText editText) {
        if (editText != null) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Needs the activity's layout to contain the coordinator and appbar ids, with the app bar
     * using an AppBarLayout.Behavior, or the casts and calls fail. It hands the behavior a
     * synthetic fling, velocityY -1000 with consumed true and no target view, to move the bar
     * without any user gesture.
     */
    public static void flingAppBar(Activity activity) {
        CoordinatorLayout mCoordinatorLayout = activity.findViewById(R.id.coordinator);
        AppBarLayout appBar = activity.findViewById(R.id.appbar);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();
        behavior.onNestedFling(mCoordinatorLayout, appBar, null, 0, -1000, true);
    }

    /**
     * Compares only the hour and minute of each start time, read in the default time zone, and
     * ignores the date. A saved 19:30 booking matches a 19:30 slot on any day. It returns the
     * first matching index, or -1 when the saved booking is null or no slot matches.
     */
    public static int findMatchingBookingIndex(DslBookingAvailability savedBooking, List<DslBookingAvailability> availableBookings) {
        if (savedBooking != null) {
            DateTime savedBookingDateTime = new DateTime(savedBooking.getStartDateTime());
            for (int i = 0; i < availableBookings.size(); i++) {
                DateTime timeSlotDateTime = new DateTime(availableBookings.get(i).getStartDateTime());
                if (savedBookingDateTime.getHourOfDay() == timeSlotDateTime.getHourOfDay() &&
                        savedBookingDateTime.getMinuteOfHour() == timeSlotDateTime.getMinuteOfHour()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Tints every compound drawable the text view has, using one color resource.
     */
    @TargetApi(16)
    public static void tintCompoundDrawables(TextView textView, int colorRes) {
        //Tints the compound drawables, keeping their positions in the order of LEFT, TOP, RIGHT, BOTTOM
        Drawable[] drawables = textView.getCompoundDrawables();
        // Null slots stay null in the new array, so sides without a drawable stay empty after the
        // reset.
        Drawable[] tintedDrawables = new Drawable[drawables.length];
        Drawable tintedDrawable;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                // Mutating first keeps the tint from spreading to other views that share the same
                // drawable resource.
                tintedDrawable = DrawableCompat.wrap(drawables[i].mutate());
                DrawableCompat.setTint(tintedDrawable, ContextCompat.getColor(textView.getContext(), colorRes));
                tintedDrawables[i] = tintedDrawable;
            }
        }

        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(tintedDrawables[LEFT], tintedDrawables[TOP],
                tintedDrawables[RIGHT], tintedDrawables[BOTTOM]);
    }

    /**
     * Must run after the toolbar menu is inflated, because it only styles the items present at
     * call time. The back arrow is the yellow asset only when the tint resource is primaryLight,
     * and the white one for any other tint. Items without icons are left alone, and a null context
     * skips tinting.
     */
    public static void styleToolbarIcons(Context context, Toolbar toolbar, int iconTintRes, boolean hasBackArrow) {
        if (toolbar != null) {
            if (hasBackArrow) { //only if there is a back button
                toolbar.setNavigationIcon(iconTintRes == R.color.primaryLight ? R.drawable.ic_arrow_yellow_24dp : R.drawable
                        .ic_arrow_white_24dp);
            }
            MenuItem menuItem;
            Menu menu = toolbar.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                menuItem = menu.getItem(i);
                Drawable icon = menuItem.getIcon();
                if (icon != null && context != null) {
                    Drawable newIcon = DrawableCompat.wrap(icon);
                    icon.mutate();
                    DrawableCompat.setTint(newIcon, ContextCompat.getColor(context, iconTintRes));
                    menuItem.setIcon(icon);
                } else if (menuItem.getActionView() != null) {
                    //TODO: Style other menus like the shopping cart here
                }
            }

        }
    }

    /**
     * Location.distanceBetween writes the distance in meters into results[0]. Either point being
     * null returns -1, which is smaller than any real distance.
     */
    public static float distanceMeters(LatLng latLngA, LatLng latLngB) {
        if (latLngA != null && latLngB != null) {
            float[] results = new float[1];
            Location.distanceBetween(latLngA.latitude, latLngA.longitude, latLngB.latitude, latLngB.longitude, results);
            return results[0];
        } else {
            return -1;
        }
    }

    /**
     * Shows one decimal for distances of 1000 m or more, and a "<" label for shorter ones. Units
     * are kilometers unless the preference equals "miles", ignoring case.
     */
    @SuppressLint("DefaultLocale")
    public static String formatDistance(LatLng fromPosition, LatLng toPosition) {
        String preferredUnits = UserPreferences.preferedUnits;

        String distanceString = "";
        String unitString = "km";

        // Returns "" when either position is null or the origin is exactly 0,0, which stands for
        // an unknown location. The unit comparison below needs UserPreferences.preferedUnits to be
        // non-null.
        if ((fromPosition != null && toPosition != null) && !(fromPosition.latitude == 0.0 && fromPosition.longitude == 0.0)) {
            float distanceInMeters = distanceMeters(fromPosition, toPosition);

            // For example, 2500 m gives "2.5 km", or in miles 2.5 × 0.621371 = 1.55, which shows
            // as "1.6 miles". 1200 m in miles is 0.75, which is not above 1, so it shows as "0.7
            // mile".
            if (distanceInMeters >= 1000) {
                float distanceFloat = distanceInMeters / 1000;

                //Determine format based on units, and ensure correct pluralization
                if (preferredUnits.equalsIgnoreCase(MILES)) { //format: 1-9999.9 miles
                    distanceFloat *= KM_TO_MILES;
                    unitString = distanceFloat > 1 ? MILES : "mile";
                }

                distanceString = String.format("%.1f %s", distanceFloat, unitString);
            } else {
                // Under 1000 m, kilometers always show "<1 km". In miles, 999 m × 0.000621371 ≈
                // 0.62, so the value is set to 1 and shows as "<1 mile".
                float distanceFloat = distanceInMeters;
                if (preferredUnits.equalsIgnoreCase(MILES)) { //format: <1 mile
                    distanceFloat *= METERS_TO_MILES;
                    if (distanceFloat > 1) {
                        unitString = MILES;
                    } else {
                        unitString = "mile";
                        distanceFloat = 1;
                    }
                } else { //format: <1 km
                    distanceFloat = 1;
                }

                // %.0f prints the value with no decimals, so the value of 1 shows as "1".
                distanceString = String.format("<%.0f %s", distanceFloat, unitString);
            }
        }

        return distanceString;
    }

    /**
     * True only when the Google Maps package is installed and enabled. A missing package raises
     * NameNotFoundException, which gives false.
     */
    public static boolean isGoogleMapsInstalled(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo("com.google.android.apps.maps", 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * From KitKat on, it reads the location mode setting. If that setting cannot be read, the mode
     * stays OFF and the result is false. From API 23 on, it also needs the coarse location
     * permission granted, where 0 is the granted result. Older versions count location as on when
     * the list of allowed providers is non-empty.
     */
    public static boolean isLocationEnabled(Context context) {
        boolean enabled;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            boolean disallowedPermissions = false;
            if (Build.VERSION.SDK_INT >= 23) {
                disallowedPermissions = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != 0;
            }

            enabled = !(locationMode == Settings.Secure.LOCATION_MODE_OFF || disallowedPermissions);
        } else {
            enabled = !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
        return enabled;
    }

    /**
     * Reverse-geocodes the user's last stored location to at most one address, then picks the
     * region whose LatLng is nearest. The Geocoder call blocks the calling thread. The result is
     * "" when there is no location, when either coordinate is exactly 0, when no region is found,
     * or when the lookup throws IOException.
     */
    public static String getNearestRegionName(Context context) {
        Location currentLocation = UserPreferences.getUserLastLocation();
        if (currentLocation != null && currentLocation.getLatitude() != 0.0 && currentLocation.getLongitude() != 0.0) {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            float distanceFromRegion;
            // Starts at 9,999,999 m so any nearer region replaces it. A region farther away than
            // that is never chosen.
            float closestDistanceFromRegion = 9999999f;
            int index = 0;

            try {
                List<Address> addresses = geocoder.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
                ArrayList<DslRegion> regions = DineApp.getRegions();
                DslRegion closestRegion = null;
                // If the geocoder returns no address, the loop below measures against the stored
                // current LatLng instead. On that path nothing is looked up when regions is null,
                // and nothing is saved to preferences.
                if (addresses.size() > 0) {
                    if (regions != null && !regions.isEmpty()) {
                        Address address = addresses.get(0);
                        LatLng addressLatLng = new LatLng(address.getLatitude(), address.getLongitude());

                        for (DslRegion region : regions) {
                            // A region with a null LatLng measures -1, which is smaller than any
                            // real distance, so that region wins the comparison.
                            distanceFromRegion = DineUtils.distanceMeters(region.getLatLng(), addressLatLng);
                            if (distanceFromRegion < closestDistanceFromRegion) {
                                closestDistanceFromRegion = distanceFromRegion;
                                closestRegion = region;
                            }
                            index++;
                        }

                        if (closestRegion != null) {
                            // citySelection is set to the position of the closest region in the
                            // list.
                            UserPreferences.citySelection = regions.indexOf(closestRegion);
                            UserPreferences.saveCitySelections(context);
                            return closestRegion.getName(DineApp.getLangCode());
                        }
                    }
                } else if (regions != null) {
                    for (DslRegion region : regions) {
                        // This path measures against the stored user LatLng rather than a geocoded
                        // address.
                        distanceFromRegion = DineUtils.distanceMeters(region.getLatLng(), UserPreferences.getUserLastLatLng());
                        if (distanceFromRegion < closestDistanceFromRegion) {
                            closestDistanceFromRegion = distanceFromRegion;
                            closestRegion = region;
                        }
                        index++;
                    }

                    if (closestRegion != null) {
                        return closestRegion.getName(DineApp.getLangCode());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Runs the same nearest-point search over the app's suggestion groups, using the user's last
     * LatLng, and returns the nearest group's list in the app language. If the user LatLng is
     * null, every distance is -1, and since -1 is not less than -1, the first suggestion stays
     * chosen. No suggestions gives an empty array, and a null list throws.
     */
    public static String[] getNearestSuggestionList(Context context) {
        ArrayList<DineSuggestions> suggestions = DineApp.getSuggestions();
        DineSuggestions closestSuggestion = null;
        float distanceFromRegion;
        float closestDistanceFromRegion = 9999999f;

        int index = 0;
        for (DineSuggestions suggestion : suggestions) {
            distanceFromRegion = DineUtils.distanceMeters(suggestion.getLatLng(), UserPreferences.getUserLastLatLng());

            if (distanceFromRegion < closestDistanceFromRegion) {
                closestDistanceFromRegion = distanceFromRegion;
                closestSuggestion = suggestion;
            }
            index++;
        }

        return closestSuggestion != null ? closestSuggestion.getSuggestionList(DineApp.getLangCode()) : new String[0];
    }

    /**
     * Shows the rating dialog at most once: only when the should-rate flag is set, the ask count
     * is not ASK_NEVER, and it has not been shown yet. It shows when the ask count equals
     * ASK_LATER or the user has exactly two saved reservations. A third reservation does not
     * trigger it, because the size is then 3, not 2. Each time the dialog shows, the shown-once
     * flag is saved.
     */
    public static void checkRatingPrompt(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int askCount = preferences.getInt("key_pref_should_ask_rating", 0);

        if (askCount != ASK_NEVER) {
            boolean shouldRate = preferences.getBoolean("key_should_rate", false);

            boolean hasShownOnce = preferences.getBoolean("key_pref_should_ask_rating_shown_once", false);

            if (shouldRate) {
                if (askCount == ASK_LATER && !hasShownOnce) {
                    RateThisApp.showRateDialog(context);
                    UserPreferences.saveRatingShownOnce(context, true);
                } else if (UserPreferences.getReservations().size() == 2 && !hasShownOnce) {
                    RateThisApp.showRateDialog(context);
                    UserPreferences.saveRatingShownOnce(context, true);
                }
            }
        }
    }

    /**
     * Builds an HTTP Basic header value. NO_WRAP keeps the encoding on one line, since header
     * values cannot contain newlines. For example, "a" and "b" give "Basic YTpi". getBytes uses
     * the platform default charset.
     */
    public static String buildBasicAuth(String username, String password) {
        return "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
    }

    /**
     * Uppercases only the first character, using the default locale, and keeps the rest as is:
     * "pizza" becomes "Pizza". Null and empty strings come back unchanged.
     */
    public static String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        return str.substring(0, 1)
                .toUpperCase() + str.substring(1);
    }

    /**
     * A null or unknown theme misses the map (HashMap.get(null) returns null), so the generic icon
     * is used.
     */
    public static int getIconThemeRes(String theme) {
        Integer res = iconThemes.get(theme);
        return res != null ? res : R.drawable.ic_generic;
    }

    /**
     * Keys with an icon but no hashtag entry, such as the season names, fall back to R.string.all.
     */
    public static int getThemeHashtagRes(String hashtag) {
        Integer res = themeHashtags.get(hashtag);
        return res != null ? res : R.string.all;
    }

    /**
     * parseDouble throws NumberFormatException for non-numeric text and NullPointerException for
     * null.
     */
    public static String formatPriceString(String amount) {
        return formatCurrency(Double.parseDouble(amount));
    }

    /**
     * Always formats with the Canadian locale's currency style, so 12.5 becomes "$12.50". The %s
     * wrapper returns that string unchanged.
     */
    public static String formatCurrency(double amount) {
        return String.format("%s", NumberFormat.getCurrencyInstance(Locale.CANADA)
                .format(amount));
    }

    /**
     * Adds up the quantities of all cart items and hides the menu item when the total is 0. It
     * writes the total into the badge text, re-tints the cart icon and tags the action view with
     * the merchant id. The action view must be a RelativeLayout holding the badge text view and
     * the icon view ids, and a null quantity would fail on unboxing.
     */
    public static void updateCartMenuItem(MenuItem cartMenuItem, SingleAppCart cart, boolean highlightIcon, String merchantId) {
        //Cart Menu Item:
        if (cartMenuItem != null) {
            Collection<Integer> quantities = CollectionUtils.collect(cart.getItems(), ItemsEntity::getQuantity);
            int itemCount = 0;
            for (Integer quantity : quantities) {
                itemCount += quantity;
            }
            boolean showCartMenuItem = itemCount != 0;
            cartMenuItem.setVisible(showCartMenuItem);

            RelativeLayout relativeLayout = (RelativeLayout) cartMenuItem.getActionView();
            TextView itemCountTV = relativeLayout.findViewById(R.id.actionbar_notifcation_textview);
            // A fixed locale keeps the digits of the count the same whatever the device language.
            String displayItemCount = String.format(Locale.CANADA, "%d", itemCount);

            SpannableString spannableItemCount = new SpannableString(displayItemCount);
            spannableItemCount.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(relativeLayout.getContext(), R.color.primaryDark)), //TODO: change count text color
                    0,
                    displayItemCount.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            itemCountTV.setText(displayItemCount);

            //TODO: Check if TV color change is needed, assuming removed for now.

            //Get menu item icon and change tint accordingly
            Context context = itemCountTV.getContext();
            // Loads the cart icon on every call, tinted primaryLight when highlighted and white
            // otherwise.
            Drawable cartIcon = ContextCompat.getDrawable(context, R.drawable.ic_shopping_cart_white_24dp);

            DrawableCompat.setTint(cartIcon,
                    ContextCompat.getColor(context, highlightIcon ? R.color.primaryLight : R.color.white));

            ImageView iconImageView = relativeLayout.findViewById(R.id.icon);
            iconImageView.setImageDrawable(cartIcon);
            cartMenuItem.getActionView().setTag(merchantId); //Used for further inspection during callbacks
        }
    }

    /**
     * Removes the child and reinserts it as the parent's first child, at index 0. A child without
     * a parent is left untouched.
     */
    public static void moveToFront(View child) {
        ViewGroup parent = (ViewGroup) child.getParent();
        if (parent != null) {
            parent.removeView(child);
            parent.addView(child, 0);
        }
    }

    public static String formatAddress(String line1, String city, String postalCode, String province, String country) {
        return String.format(Locale.CANADA, "%s %s, %s, %s", line1, city, postalCode, country);
    }

    public static String formatMerchantAddress(DslMerchant merchant) {
        DslAddress address = merchant.getAddress();
        // As its other callers do, the second slot holds an apartment (none here), then the city,
        // the province and the postal code.
        return formatAddress(address.getDisplayLine(), "", address.getCity(), address
                .getProvince(), address.getPostalCode());
    }

    /**
     * Starts the contest screen only when UserPreferences allows this contest to be entered.
     * Otherwise the call does nothing.
     */
    public static void openContest(Context context, ContestInfo contestInfo) {
        if (UserPreferences.canEnterContest(context, contestInfo)) {
            Intent contestIntent = new Intent(context, ContestActivity.class);
            contestIntent.putExtra(KEY_CONTEST_INFO, contestInfo);
            context.startActivity(contestIntent);
        }
    }

    /**
     * Builds a ContestCarouselView and hands it the contest details. No reference to the view is
     * kept here.
     */
    public static void showContestDialog(Context context, ContestInfo contestInfo) {
        new ContestCarouselView(context).setContestDetails(contestInfo);
    }

    /**
     * An empty collection gives 0. A null element fails on unboxing, and a sum past
     * Integer.MAX_VALUE wraps silently.
     */
    public static int sumIntegers(Collection<Integer> values) {
        int sum = 0;
        for (int value : values) {
            sum += value;
        }
        return sum;
    }

    /**
     * nextInt(4) returns 0 to 3 with equal odds, so each of the four small placeholders is equally
     * likely. A new Random is created on each call.
     */
    public static int getRandomSmallPlaceholder() {

        Random r = new Random();
        return placeholderSmallArray[r.nextInt(4)];
    }

    /**
     * Picks one of the four large placeholders the same way.
     */
    public static int getRandomLargePlaceholder() {

        Random r = new Random();
        return placeholderLargeArray[r.nextInt(4)];
    }

    static {
        // Fills both theme maps once, when the class loads. The opaque keys appear in both maps,
        // so each has a matching icon and label. "all" and the four season keys have icons only,
        // so their label lookups fall back.
        iconThemes.put("all", R.drawable.ic_all);
        iconThemes.put("autumn", R.drawable.ic_autumn);
        iconThemes.put("spring", R.drawable.ic_spring);
        iconThemes.put("summer", R.drawable.ic_summer);
        iconThemes.put("winter", R.drawable.ic_winter);
        iconThemes.put("df3ab7d3-3ad2-471f-8c05-43b1ba2b6047", R.drawable.ic_breakfast);
        iconThemes.put("01f12653-6223-404f-a1d1-af98bbd512fb", R.drawable.ic_brunch);
        iconThemes.put("6e7e3d37-03ba-492f-a9fa-c477ed5c4104", R.drawable.ic_business_lunch);
        iconThemes.put("6d5bf2ed-1c4c-4a17-9678-f3bceb0634f7", R.drawable.ic_coffee_break);
        iconThemes.put("b08dc74a-61ae-4204-9eb7-d0fe30777083", R.drawable.ic_casual_dinner);
        iconThemes.put("044c2dac-840e-441e-bdbc-e4a9545d6b43", R.drawable.ic_casual_lunch);
        iconThemes.put("6b398125-02f4-4f9b-a4e9-29ecb61734f7", R.drawable.ic_date_night);
        iconThemes.put("4f237e86-c483-4e23-84e6-e7f8be143da2", R.drawable.ic_food_to_go);
        iconThemes.put("28fb084d-d0dc-42c4-b621-30d99b45b21c", R.drawable.ic_happy_hour);
        iconThemes.put("8a98459e-e55d-4d69-82a2-c761caccca39", R.drawable.ic_munchies);
        iconThemes.put("d415800b-62b0-45cd-a87e-5f71aec71e2a", R.drawable.ic_nightout);
        iconThemes.put("e90fcdcf-3d90-469c-b865-f9e250b12f53", R.drawable.ic_special_occasion);
        iconThemes.put("8cf5509a-782b-49ae-bd21-6482e8c12980", R.drawable.ic_sugar_rush);
        iconThemes.put("bb724a1f-7d80-44fa-87b2-4236d9dc236b", R.drawable.ic_event_icon_winterlicious);

        themeHashtags.put("df3ab7d3-3ad2-471f-8c05-43b1ba2b6047", R.string.breakfast);
        themeHashtags.put("01f12653-6223-404f-a1d1-af98bbd512fb", R.string.brunch);
        themeHashtags.put("6e7e3d37-03ba-492f-a9fa-c477ed5c4104", R.string.business_lunch);
        themeHashtags.put("6d5bf2ed-1c4c-4a17-9678-f3bceb0634f7", R.string.coffee_break);
        themeHashtags.put("b08dc74a-61ae-4204-9eb7-d0fe30777083", R.string.ic_casual_dinner);
        themeHashtags.put("044c2dac-840e-441e-bdbc-e4a9545d6b43", R.string.ic_casual_lunch);
        themeHashtags.put("6b398125-02f4-4f9b-a4e9-29ecb61734f7", R.string.ic_date_night);
        themeHashtags.put("4f237e86-c483-4e23-84e6-e7f8be143da2", R.string.ic_food_to_go);
        themeHashtags.put("28fb084d-d0dc-42c4-b621-30d99b45b21c", R.string.ic_happy_hour);
        themeHashtags.put("8a98459e-e55d-4d69-82a2-c761caccca39", R.string.ic_munchies);
        themeHashtags.put("d415800b-62b0-45cd-a87e-5f71aec71e2a", R.string.ic_nightout);
        themeHashtags.put("e90fcdcf-3d90-469c-b865-f9e250b12f53", R.string.ic_special_occasion);
        themeHashtags.put("8cf5509a-782b-49ae-bd21-6482e8c12980", R.string.ic_sugar_rush);
        themeHashtags.put("bb724a1f-7d80-44fa-87b2-4236d9dc236b", R.string.winterlicious);
    }

    /**
     * doInBackground geocodes on a worker thread and stores the admin area, the contest and the
     * eligibility in fields. onPostExecute then reads those fields on the main thread, and
     * AsyncTask makes the worker's writes visible there. The String result is always "" and only
     * passed along.
     */
    public static class RegionLookupTask extends AsyncTask<String, Void, String> {
        private Context mContext;
        private Location mLocation;
        /**
         * Set only when the admin area matches Ontario. It stays null otherwise, and then
         * eligibility is false, so nothing reads it.
         */
        private ContestInfo ontarioContest;
        private String mUserAdminArea;
        private boolean isUserEligibleToEnterContest = false;
        private boolean mIsEventPromotionBanner; //Contest Type - Event Promotion/Contest(Booking)


        /**
         * location may be null. Then no lookup runs, eligibility stays false and onPostExecute
         * does nothing.
         */
        public RegionLookupTask(Context context, Location location, boolean isEventPromotionBanner) {
            mContext = context;
            mLocation = location;
            mIsEventPromotionBanner = isEventPromotionBanner;
        }

        @Override
        protected String doInBackground(String... strings) {
            return resolveAdminArea(strings);
        }


        /**
         * Ignores its arguments. It reverse-geocodes to one address, reads its admin area, and
         * runs the promotion check when the banner flag is set, or the contest check otherwise. An
         * IOException is logged and leaves eligibility false. The return value is always "".
         */
        protected String resolveAdminArea(String... params) {
            Geocoder geocoder;
            List<Address> addresses = null;
            geocoder = new Geocoder(mContext, Locale.getDefault());

            try {
                if (mLocation != null) {
                    addresses = geocoder.getFromLocation(mLocation.getLatitude(), mLocation.getLongitude(), 1);
                }
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    mUserAdminArea = address.getAdminArea();

                    DineLog.debug(TAG, "User Address : Province: " + mUserAdminArea + "\t  Country :" +
                            address.getCountryCode());

                    if (mIsEventPromotionBanner) {
                        isUserEligibleToEnterContest = isEligibleForSummerliciousOntarioContest();
                    } else {
                        isUserEligibleToEnterContest = isEligibleForOntarioContest();
                    }
                }
            } catch (IOException ex) {
                DineLog.error(TAG, "Location access not Granted..!! Error getting Region from GeoCoder.");
            }
            return "";
        }

        /**
         * Acts only when eligible. Inside BookingActivity it opens the contest screen, which is
         * still subject to canEnterContest. Inside MainActivity it shows the carousel dialog, and
         * any other context does nothing.
         */
        protected void launchContest(String userAdminArea) {
            if (isUserEligibleToEnterContest) {
                if (mContext instanceof BookingActivity) {
                    DineUtils.openContest(mContext, ontarioContest);
                } else if (mContext instanceof MainActivity) {
                    DineUtils.showContestDialog(mContext, ontarioContest);
                }
            }
        }

        /**
         * Compares the geocoded admin area, ignoring case, with the localized "ontario" string.
         * Because the Geocoder uses the default locale, both come from the same device language.
         * It then builds contest info from the interval, the contest URL and the region name, and
         * is eligible only while that interval contains the current time.
         */
        private boolean isEligibleForOntarioContest() {
            if (mUserAdminArea != null && mUserAdminArea.equalsIgnoreCase(mContext.getString(R.string.ontario))) {
                ontarioContest = new ContestInfo(DineDateUtils.getDstTestInterval().toString(), mContext.getString(R.string
                        .ontario_contest_url), mContext.getResources().getString(R.string.ontario));
                return isCurrentlyActive(ontarioContest.getInterval());
            } else {
                return false;
            }
        }

        /**
         * Same check as the contest version, but the ContestInfo carries the promotion URL.
         */
        private boolean isEligibleForSummerliciousOntarioContest() {
            if (mUserAdminArea != null && mUserAdminArea.equalsIgnoreCase(mContext.getString(R.string.ontario))) {
                ontarioContest = new ContestInfo(DineDateUtils.getDstTestInterval().toString(), mContext.getString(R.string
                        .ontario_summerlicious_promotion_url), mContext.getResources().getString(R.string.ontario));
                return isCurrentlyActive(ontarioContest.getInterval());
            } else {
                return false;
            }
        }

        /**
         * Joda intervals include their start and exclude their end, so the interval counts as
         * active from its start instant up to, but not at, its end.
         */
        public static boolean isCurrentlyActive(Interval interval) {
            return interval.containsNow();
        }

        /**
         * Runs on the main thread, which is why the activity or dialog is launched here and not in
         * doInBackground.
         */
        @Override
        protected void onPostExecute(String result) {
            launchContest(result);
        }
    }
}
