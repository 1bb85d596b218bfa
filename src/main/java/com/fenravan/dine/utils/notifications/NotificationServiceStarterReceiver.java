/*
 * Re-arming depends entirely on NotificationEventReceiver's static map: the merchant id is matched
 * case-insensitively against its keys and the stored time goes back to setAlarm, which reschedules
 * the same PendingIntent. With no extras, no merchant or no matching entry, nothing happens.
 */
package com.fenravan.dine.utils.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenravan.dine.models.bo.DslMerchant;

import java.util.Map;

import org.joda.time.DateTime;

/**
 * Re-schedules the stored alarm for the merchant passed in the intent extras.
 */

public class NotificationServiceStarterReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        DslMerchant restaurant=null;
    if(intent.getExtras()!=null){
         restaurant = intent.getExtras().getParcelable("key_incomplete_booking_merchant");
    }
        for (Map.Entry<String , DateTime> map: NotificationEventReceiver.getAlarmsMap().entrySet()){
            if(restaurant!=null && map.getKey().equalsIgnoreCase(restaurant.getMerchantId())){
                NotificationEventReceiver.setAlarm(context,map.getValue(),restaurant);
            }
        }
    }
}
