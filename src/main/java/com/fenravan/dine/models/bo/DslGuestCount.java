package com.fenravan.dine.models.bo;

/**
 * The party size of a search, sent as "guests": {"count": n}.
 */
public class DslGuestCount {
    /**
     * Not range-checked: zero or a negative count is sent as given.
     */
    final int count;

    public DslGuestCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
