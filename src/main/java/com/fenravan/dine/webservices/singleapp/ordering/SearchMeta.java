/*
 * Holds search paging counters (total, count, page) plus a Coords geoloc value.
 */
package com.fenravan.dine.webservices.singleapp.ordering;

public class SearchMeta {

    private int total;
    private int count;
    private int page;
    private Coords geoloc;
}
