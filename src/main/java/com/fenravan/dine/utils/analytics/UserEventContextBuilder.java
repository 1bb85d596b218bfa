/*
 * Builds per-user event context: language, date and hour, the platform and AppsFlyer ids given to
 * the constructor, login state and location permission. The time values and session state are read
 * when constructContext runs, not when the builder is created.
 */
package com.fenravan.dine.utils.analytics;

import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;
import com.fenravan.android.login.YIDSessionManager;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.utils.UserPreferences;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;

public class UserEventContextBuilder extends AbstractEventContextBuilder {

    private String mPlatformID, mAppsFlyerID;

    public UserEventContextBuilder(String platformID, String appsFlyerID) {
        this.mPlatformID = platformID;
        this.mAppsFlyerID = appsFlyerID;
    }

    @Override
    public void constructContext() {
        addContext("%CLIENT_LANGUAGE%", Locale.getDefault().getDisplayLanguage());
        addContext("%EVENT_DATE%", DineDateUtils.SIMPLE_DATE_FORMAT.format(DateTime.now().toDate()));
        addContext("%EVENT_HOUR%", String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        addContext("%PLATFORM%", mPlatformID);
        // The key is wrapped in question marks, as the optional keys in these builders are.
        addContext("?%APPSFLYER_ID%?", mAppsFlyerID);
        boolean isUserLoggedIn = YIDSessionManager.isLoggedIn();
        addContext("%LOGGED%", isUserLoggedIn);
        // The login type is requested from YIDSessionManager only for a logged-in user, so
        // logged-out events carry no %LOGIN_TYPE% key.
        if (isUserLoggedIn)
            addContext("%LOGIN_TYPE%", YIDSessionManager.getProvider());
        // True unless the user has declined location, according to UserPreferences.
        addContext("%LOCATION_ENABLED%", !UserPreferences.userSaidNoLocation);
    }

}
