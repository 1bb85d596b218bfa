/*
 * Holds optional pagination; getPagination returns the shared DslPagination.EMPTY instead of null.
 */
package com.fenravan.android.webservice.dsl.bo;

public class DslSummary {

    public static DslSummary EMPTY = new DslSummary();

    private DslPagination pagination = null;

    public DslSummary () {
        //Setup empty constructor
    }

    public DslPagination getPagination() {
        return pagination == null ? DslPagination.EMPTY : pagination;
    }
}
