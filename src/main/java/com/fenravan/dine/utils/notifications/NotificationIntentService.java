/*
 * Handles incomplete-booking reminder work on an IntentService worker thread. Start intents, sent
 * by NotificationEventReceiver when an alarm fires, post a notification for the merchant in their
 * extras, subject to a weekly limit. Delete intents, sent when that notification is dismissed, log
 * and empty the receiver's alarm map. A static map from merchant id to the time a reminder was
 * shown drives the limit, and the current merchant sits in an instance field that showNotification
 * reads.
 */
package com.fenravan.dine.utils.notifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.support.v4.app.NotificationCompat;

import com.fenravan.dine.R;
import com.fenravan.dine.activities.MerchantDetailActivity;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.utils.DineLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.joda.time.DateTime;

public class NotificationIntentService extends IntentService {

    private static final String ACTION_START = "ACTION_START";
    private static final String ACTION_DELETE = "ACTION_DELETE";
    private static final String TAG = DineLog.getLogTag(NotificationIntentService.class);
    /**
     * Merchant id to the time its reminder was posted; it feeds the weekly limit and survives
     * between intents only while the process lives.
     */
    private static HashMap<String, DateTime> mIncompleteBookingPushMap = new HashMap<>();
    /**
     * Set from each start intent's extras; a start intent without extras keeps the value an
     * earlier intent left on this instance.
     */
    private DslMerchant mDslMerchant;

    public NotificationIntentService() {
        super(NotificationIntentService.class.getSimpleName());
    }

    public static Intent createStartIntent(Context context, DslMerchant restaurant) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_START);
        intent.putExtra("key_incomplete_booking_merchant", restaurant);// key to get restaurant from intent extras
        return intent;
    }

    public static Intent createDeleteIntent(Context context, DslMerchant merchant) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_DELETE);
        intent.putExtra("key_incomplete_booking_merchant", merchant);// key to get restaurant from intent extras
        return intent;
    }

    /**
     * IntentService runs this on its worker thread, one intent at a time; the finally block
     * releases the wake lock from startWakefulService even when processing throws.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        DineLog.debug(TAG, "onHandleIntent, started handling a notification event");
        try {
            String action = intent.getAction();
            if (ACTION_START.equals(action)) {
                processStartNotification(intent);
            }
            if (ACTION_DELETE.equals(action)) {
                processDeleteNotification(intent);
            }
        } finally {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    private void processDeleteNotification(Intent intent) {
        DslMerchant restaurant = intent.getExtras().getParcelable("key_incomplete_booking_merchant"); // key the get restaurant from Bundle extras
        // If the map is non-empty but has no entry for this merchant, get returns null and
        // the logged time reads "null".
        String incompleteTime = NotificationEventReceiver.getAlarmsMap().isEmpty() ? "" : String.valueOf(NotificationEventReceiver.getAlarmsMap().get(restaurant.getMerchantId()));
        DineLog.debug(TAG, " Cleared all incomplete Booking  notifications as  user pressed clear or Dismiss notification for Merchant : " + restaurant.getBusinessName() + "for alarm set at : " + incompleteTime);
        // Clears the entries for every merchant, not just the dismissed one, so the restart
        // receiver and cancelAllAlarms find nothing left to act on.
        NotificationEventReceiver.getAlarmsMap().clear();
    }

    private void processStartNotification(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mDslMerchant = extras.getParcelable("key_incomplete_booking_merchant");
        }
       /* at most two incomplete booking notifications are shown per week */
        if (mDslMerchant != null) {
            DineLog.debug(TAG, "start building  Notifictaion for  Incomplete Booking for Merchant : " + mDslMerchant.getBusinessName());
            // Null when the receiver's map has no entry for this merchant, for instance after a
            // dismissal cleared it.
            DateTime incompleteBookingTime = NotificationEventReceiver.getAlarmsMap().get(mDslMerchant.getMerchantId());
            String message = String.format(getString(R.string.booking_incomplete_string1), mDslMerchant.getBusinessName());
            // When DineDateUtils.isToday reports the alarm time as today, a coin flip picks
            // string2 about half the time; otherwise the message names the merchant.
            if (DineDateUtils.isToday(incompleteBookingTime) && !new Random().nextBoolean()) {
                message = getString(R.string.booking_incomplete_string2);
            }
            // The cap counts distinct merchant ids. Example: with an empty map nothing falls in
            // this week, so the map is cleared and a reminder posted (size 1); a second merchant
            // that week passes 1 < 2 and is posted (size 2); a third is skipped. A repeat for a
            // stored id overwrites its entry, so size does not grow.
            if (hasNotificationThisWeek(mIncompleteBookingPushMap) && mIncompleteBookingPushMap.size() < 2) {
                showNotification(message);
            } else if (!hasNotificationThisWeek(mIncompleteBookingPushMap)) {
                mIncompleteBookingPushMap.clear();
                showNotification(message);
            }

        }
    }

    private void showNotification(String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getString(R.string.app_name_display))
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setTicker("Booking Incomplete Alert!")
                .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        Intent resultIntent = new Intent(this, MerchantDetailActivity.class);
        resultIntent.putExtra("merchantId", mDslMerchant.getMerchantId());
        resultIntent.putExtra("merchantName", mDslMerchant.getBusinessName());
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the current time truncated to int, so each reminder usually gets its
        // own content PendingIntent rather than updating an earlier one's extras.
        PendingIntent pending = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop the color is overridden to white with a white schedule icon; older
            // versions use the launcher icon. Both attach the delete intent that routes a
            // dismissal back to processDeleteNotification.
            notification = builder
                    .setColor(ContextCompat.getColor(this, R.color.white))
                    .setContentIntent(pending)
                    .setSmallIcon(R.drawable.ic_schedule_white_24dp)
                    .setDeleteIntent(NotificationEventReceiver.createDeletePendingIntent(this, mDslMerchant))
                    .build();
        } else {
            notification = builder.setContentIntent(pending)
                    .setDeleteIntent(NotificationEventReceiver.createDeletePendingIntent(this, mDslMerchant))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The merchant id is the notification id, so a new reminder for the same merchant replaces
        // the one already showing.
        notificationManager.notify(Integer.parseInt(mDslMerchant.getMerchantId()), notification);
        DineLog.debug(TAG, "Notification sent for incomplete Booking Reminder for Merchant :" + mDslMerchant.getBusinessName());
        mIncompleteBookingPushMap.put(mDslMerchant.getMerchantId(), DateTime.now());
    }

    /**
     * Only week-of-weekyear numbers are compared, not the year, so a time from the same week
     * number in another year also counts; the parameter shadows the static field of the same name.
     */
    private boolean hasNotificationThisWeek(HashMap<String, DateTime> mIncompleteBookingPushMap) {
        for (Map.Entry<String, DateTime> map : mIncompleteBookingPushMap.entrySet()) {
            if (DateTime.now().getWeekOfWeekyear() == map.getValue().getWeekOfWeekyear()) {
                return true;
            }
        }
        return false;
    }
}
