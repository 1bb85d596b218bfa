/*
 * Builds app-wide click context: the client's display language, the current date formatted with
 * DineDateUtils.SIMPLE_DATE_FORMAT, the hour of day and the platform id. Every value is read at
 * the moment constructContext runs.
 */
package com.fenravan.dine.utils.analytics;

import com.fenravan.android.analyticskit.ui.context.BaseClickContextBuilder;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.utils.DineDateUtils;

import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;

public class AppClickContextBuilder extends BaseClickContextBuilder {

    public AppClickContextBuilder(String key, Object obj) {
        super(key, obj, true);
    }

    @Override
    public void constructContext() {
        addContext("%CLIENT_LANGUAGE%", Locale.getDefault().getDisplayLanguage());
        addContext("%EVENT_DATE%", DineDateUtils.SIMPLE_DATE_FORMAT.format(DateTime.now().toDate()));
        // HOUR_OF_DAY gives the 24-hour clock value, so 3 pm is sent as "15".
        addContext("%EVENT_HOUR%", String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        addContext("%PLATFORM%", DineApp.getPlatformID());

    }
}
