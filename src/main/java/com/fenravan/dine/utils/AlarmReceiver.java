/*
 * Turns a reminder broadcast into a notification. It rebuilds the reservation from a byte-array
 * extra and formats the party size, day and start time into a line of text. It then posts a
 * notification whose tap opens the merchant's detail screen. The reminder-id extra is used both as
 * the PendingIntent request code and as the notification id, so each id gets its own tap target
 * and its own notification slot.
 */
package com.fenravan.dine.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.fenravan.dine.R;
import com.fenravan.dine.models.DineReservation;

import org.joda.time.DateTime;

/**
 * Posts the reminder of an upcoming reservation scheduled by UserPreferences.scheduleBookingReminders;
 * tapping it opens the merchant.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] bytes = intent.getByteArrayExtra(DineUtils.BOOKING_RESERVATION_BYTES);
        // Without the reservation bytes there is nothing to show, so the broadcast is dropped with
        // no notification.
        if (bytes == null) return;
        DineReservation reservation = BytesUtil.toParcelable(bytes, DineReservation.CREATOR);
        // A missing id falls back to 0, so all reminders lacking one share notification id 0 and
        // each replaces the one before.
        int code = intent.getIntExtra(DineUtils.BOOKING_REMINDER_ID, 0);

        Intent merchantIntent = IntentLauncher.createMerchantDetailIntent(context,
                reservation.getDslId(), reservation.getBkMerchantName());
        // The activity is started from a receiver context rather than an activity, which requires
        // a new task.
        merchantIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT puts the newest intent extras into an existing matching
        // PendingIntent. FLAG_IMMUTABLE keeps the intent from being altered by whoever fires it.
        PendingIntent pending = PendingIntent.getActivity(context, code, merchantIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        DateTime start = new DateTime(reservation.getDslBooking().getStartDateTime());
        // The plural resource picks its wording by the people count and also receives that count
        // as its format argument.
        String text = String.format(context.getString(R.string.format_reservation_item),
                context.getResources().getQuantityString(R.plurals.person, reservation.getPplCount(),
                        reservation.getPplCount()),
                DineDateUtils.getDayLabel(start, context), DineDateUtils.getTimeFormatter().print(start));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_schedule_white_24dp)
                .setContentTitle(String.format(context.getString(R.string.at_restaurant_name),
                        reservation.getBkMerchantName()))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pending);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(code, builder.build());
    }
}
