package com.fenravan.android.common.util;

import java.util.Collections;
import java.util.List;

/**
 * Null-safe list helpers shared by the web service models.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static <T> List<T> emptyIfNull(List<T> list) {
        // Collections.emptyList() is immutable, so callers must not add to the returned list.
        return list == null ? Collections.<T>emptyList() : list;
    }

    public static <T> List<T> unmodifiableList(List<T> list) {
        // The result is a read-only view, and later changes to the list still show through it.
        return Collections.unmodifiableList(emptyIfNull(list));
    }
}
