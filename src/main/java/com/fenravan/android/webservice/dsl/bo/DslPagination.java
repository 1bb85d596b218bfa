/*
 * Holds a numFound count that defaults to 0; EMPTY is a shared instance.
 */
package com.fenravan.android.webservice.dsl.bo;

public class DslPagination {
    public static DslPagination EMPTY = new DslPagination();

    private int numFound = 0;

    public int getNumFound() {
        return numFound;
    }
}
