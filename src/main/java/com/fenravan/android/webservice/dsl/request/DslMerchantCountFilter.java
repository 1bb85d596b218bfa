/*
 * A fixed filter with type "ROOT" and count 0 that can be passed wherever a DslSearch.DslFilter is
 * expected.
 */
package com.fenravan.android.webservice.dsl.request;

public class DslMerchantCountFilter implements DslSearch.DslFilter {
    private final String type = "ROOT";
    private final int count = 0;
}
