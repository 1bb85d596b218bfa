/*
 * Holds paging and language values as strings, with no accessors.
 */
package com.fenravan.android.login.webservice.models.request;

public class ReviewsFilterRequest {
    private String pageNumber;
    private String pageSize;
    private String languageId;
}
