/*
 * Schedules an exact wake-up alarm per merchant whose broadcast returns to this receiver, which
 * then starts NotificationIntentService under a wake lock to post an incomplete-booking reminder;
 * it also builds the broadcast a shown reminder sends when dismissed. A static map from merchant
 * id to alarm time records what was scheduled: setAlarm fills it, the service reads and clears it,
 * the restart receiver reads it to re-arm alarms, and cancelAllAlarms walks it to cancel each
 * alarm.
 */
package com.fenravan.dine.utils.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.utils.DineLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.joda.time.DateTime;

public class NotificationEventReceiver extends WakefulBroadcastReceiver {

    /**
     * Both actions target this receiver class; the action alone decides whether onReceive starts
     * or deletes a notification.
     */
    private static final String ACTION_START_NOTIFICATION_SERVICE = "ACTION_START_NOTIFICATION_SERVICE";
    private static final String ACTION_DELETE_NOTIFICATION = "ACTION_DELETE_NOTIFICATION";
    private static final String TAG = DineLog.getLogTag(NotificationEventReceiver.class);
    /**
     * Static, so it lasts only as long as the process; a second setAlarm for the same merchant id
     * replaces the stored time.
     */
    private static HashMap<String, DateTime> mAlarmsMap = new HashMap<>(); // merchant id to alarm time

    /**
     * A null alarmTime is a no-op. RTC_WAKEUP takes wall-clock milliseconds and wakes the device;
     * scheduling the same merchant again yields an equal PendingIntent, so AlarmManager replaces
     * the earlier alarm instead of adding a second one.
     */
    public static void setAlarm(Context context, org.joda.time.DateTime alarmTime, DslMerchant merchant) {
        if (alarmTime != null) {
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent alarmIntent = createStartPendingIntent(context, merchant);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Fires even while the device is in Doze mode.
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime.getMillis(), alarmIntent);
            } else {
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, alarmTime.getMillis(), alarmIntent);
            }
            if (merchant != null) {
                mAlarmsMap.put(merchant.getMerchantId(), alarmTime);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than the two below leaves service null, so the broadcast is ignored.
        String action = intent.getAction();
        Intent service = null;
        if (ACTION_START_NOTIFICATION_SERVICE.equals(action)) {
            DineLog.info(TAG, "onReceive from alarm, starting notification service");
            // Both actions expect the merchant in the extras; an intent with no extras throws here.
            Bundle merchantBundle = intent.getBundleExtra("key_incomplete_booking_merchant_bundle");
            DslMerchant restaurant;
            if (merchantBundle != null) {
                // A Bundle read back from a parcel cannot rebuild DslMerchant until it is given
                // this class loader.
                merchantBundle.setClassLoader(DslMerchant.class.getClassLoader());
                restaurant = merchantBundle.getParcelable("key_incomplete_booking_merchant");
            } else {
                // Fallback for intents that carry the merchant directly rather than in the nested
                // Bundle.
                restaurant = intent.getExtras().getParcelable("key_incomplete_booking_merchant"); // key to get restaurant from Bundle Extras
            }
            service = NotificationIntentService.createStartIntent(context, restaurant);
        } else if (ACTION_DELETE_NOTIFICATION.equals(action)) {
            DineLog.info(TAG, "onReceive delete notification action, starting notification service to handle delete");
            DslMerchant restaurant = intent.getExtras().getParcelable("key_incomplete_booking_merchant"); // key to get restaurant from Bundle Extras
            service = NotificationIntentService.createDeleteIntent(context, restaurant);
        }
        if (service != null) {
            // Holds a wake lock until the service calls completeWakefulIntent with this same
            // intent.
            startWakefulService(context, service);
        }
    }

    private static PendingIntent createStartPendingIntent(Context context, DslMerchant restaurant) {
        Intent alarmIntent = new Intent(context, NotificationEventReceiver.class);
        alarmIntent.setAction(ACTION_START_NOTIFICATION_SERVICE);
        // The merchant is wrapped in a nested Bundle so the system never has to unparcel the app's class.
        Bundle merchantBundle = new Bundle();
        merchantBundle.putParcelable("key_incomplete_booking_merchant", restaurant);// key to get restaurant from Bundle Extras
        alarmIntent.putExtra("key_incomplete_booking_merchant_bundle", merchantBundle);
        // The merchant id parsed as an int is the request code, so a non-numeric id throws
        // NumberFormatException; for id "1234" the code is 1234, and the start and delete intents
        // for that merchant share it but stay distinct because their actions differ.
        return PendingIntent.getBroadcast(context, Integer.parseInt(restaurant.getMerchantId()), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createDeletePendingIntent(Context context, DslMerchant restaurant) {
        Intent deleteIntent = new Intent(context, NotificationEventReceiver.class);
        deleteIntent.setAction(ACTION_DELETE_NOTIFICATION);
        deleteIntent.putExtra("key_incomplete_booking_merchant", restaurant);// key to get restaurant from Bundle Extras
        return PendingIntent.getBroadcast(context, Integer.parseInt(restaurant.getMerchantId()), deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Each rebuilt intent matches the one from createStartPendingIntent under Intent.filterEquals
     * (same class and action, extras ignored) and uses the same request code, so getBroadcast
     * returns the scheduled PendingIntent, which is cancelled both itself and in AlarmManager.
     */
    public static void cancelAllAlarms(Context context) {
        Iterator<Map.Entry<String, DateTime>> iterator = mAlarmsMap.entrySet().iterator();
        while (iterator.hasNext()) {
            int incompleteRestaurantId = Integer.parseInt(iterator.next().getKey());
            Intent alarmIntent = new Intent(context, NotificationEventReceiver.class);
            alarmIntent.setAction(ACTION_START_NOTIFICATION_SERVICE);
            PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, incompleteRestaurantId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmPendingIntent.cancel();
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmMgr.cancel(alarmPendingIntent);
            // Removing through the iterator empties the map without a
            // ConcurrentModificationException.
            iterator.remove();
        }
    }

    /**
     * Returns the live map, not a copy; NotificationIntentService clears it through this
     * reference.
     */
    public static HashMap<String, DateTime> getAlarmsMap() {
        return mAlarmsMap;
    }
}
