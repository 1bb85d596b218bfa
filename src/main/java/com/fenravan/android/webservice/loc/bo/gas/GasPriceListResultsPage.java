/*
 * One page of station summaries with a total count and a page number, read through
 * ListResultsPage. A missing listings array is returned as an empty list.
 */
package com.fenravan.android.webservice.loc.bo.gas;

import com.fenravan.android.common.util.ListUtils;
import com.fenravan.android.webservice.bo.ListResultsPage;
import com.fenravan.android.webservice.ypapi.bo.MerchantSummary;

import java.util.List;

/**
 * One page of gas stations near a point, with their prices.
 */
public class GasPriceListResultsPage implements ListResultsPage<MerchantSummary> {

    private List<MerchantSummary> listings;
    private int totalListings;
    private int pageNumber;

    @Override
    public List<MerchantSummary> getListings() {
        // Empty rather than null when no listings were set, so paging code can read its size
        // directly.
        return ListUtils.emptyIfNull(listings);
    }

    @Override
    public int getTotalListings() {
        return totalListings;
    }

    @Override
    public int getPageNumber() {
        return pageNumber;
    }
}
