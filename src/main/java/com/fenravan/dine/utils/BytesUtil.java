package com.fenravan.dine.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Flattens a Parcelable to bytes so it survives as a PendingIntent extra (the alarm service cannot
 * unmarshal the app's classes), and restores it.
 */
public class BytesUtil {

    public static byte[] toBytes(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        // Only the fields are written, not the class name, so reading back needs the matching
        // CREATOR.
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    public static <T> T toParcelable(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // Unmarshalling leaves the position at the end, so it is rewound before reading.
        parcel.setDataPosition(0);
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }
}
