/*
 * Search filter of type FUNCTION whose function text is filterMerchant(merchantId); count and from
 * stay zero.
 */
package com.fenravan.dine.webservices;

import com.fenravan.dine.models.bo.DslSearch;

public class DslFunctionFilter implements DslSearch.DslFilter {
    String type = "FUNCTION";
    int count = 0;
    int from = 0;
    String function;

    public DslFunctionFilter(String merchantId) {
        function = String.format("filterMerchant(%s)", merchantId);
    }
}
