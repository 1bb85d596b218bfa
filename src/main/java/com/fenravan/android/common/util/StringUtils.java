package com.fenravan.android.common.util;

import java.util.List;

/**
 * Null-safe string helpers shared by the web service models and clients.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        // Whitespace counts as content, so " " is not empty.
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * True for a non-empty string of digits only.
     */
    public static boolean isNumeric(String value) {
        if (isEmpty(value)) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            // Character.isDigit accepts any Unicode digit, not only 0-9, while a sign or a decimal
            // point makes the result false.
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the items with the separator; a null item counts as "".
     */
    public static String join(List<String> items, String separator) {
        StringBuilder builder = new StringBuilder();
        // An empty list gives "", and a null list throws a NullPointerException.
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(nullToEmpty(items.get(i)));
        }
        return builder.toString();
    }
}
