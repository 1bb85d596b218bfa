/*
 * Holds paging counters for a list response: total, count and page.
 */
package com.fenravan.dine.webservices.singleapp.ordering;

public class PagingMeta {

    private int total;
    private int count;
    private int page;
}
