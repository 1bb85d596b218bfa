package com.fenravan.android.webservice.bo;

import android.os.Parcelable;

import java.util.List;

/**
 * Interface needed to wrap a paginated list of a modeled result.
 *
 */
public interface ListResultsPage<T extends Parcelable> {

    /**
     * Retrieves the list of result items.
     *
     * @return a list of result items.
     */
    List<T> getListings();

    /**
     * Indicates the number of items in the result.
     *
     * @return number of items.
     */
    int getTotalListings();

    /**
     * Indicates the page number of the result.
     *
     * @return page number.
     */
    int getPageNumber();
}
