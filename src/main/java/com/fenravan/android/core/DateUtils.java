/*
 * Turns millisecond timestamps into dates; zero or negative values map to one shared epoch-zero
 * sentinel.
 */
package com.fenravan.android.core;

import java.util.Date;

public final class DateUtils {

    public static Date UNDEFINED = new Date(0);

    public static Date dateOrUndefined(long timeStamp) {
        return timeStamp > 0 ? new Date(timeStamp) : UNDEFINED;
    }

}
