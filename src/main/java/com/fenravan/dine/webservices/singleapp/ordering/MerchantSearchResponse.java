/*
 * Wraps a merchant search result with its metadata. A missing result list reads as a new empty
 * list, so getFirstMerchant returns null instead of failing.
 */
package com.fenravan.dine.webservices.singleapp.ordering;

import java.util.ArrayList;

public class MerchantSearchResponse {

    private SearchMeta meta;
    private ArrayList<Merchant> results;

    public ArrayList<Merchant> getResults() {
        return null == results ? new ArrayList<Merchant>() : results;
    }

    public Merchant getFirstMerchant() {
        return getResults().isEmpty() ? null : getResults().get(0);
    }
}
