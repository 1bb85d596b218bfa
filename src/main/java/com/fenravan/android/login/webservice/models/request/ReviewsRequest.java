/*
 * Wraps a ReviewsQuery that is created eagerly, so getRequest never returns null. Callers
 * configure the query through its setters.
 */
package com.fenravan.android.login.webservice.models.request;

public class ReviewsRequest {
    private ReviewsQuery request = new ReviewsQuery();

    public ReviewsQuery getRequest()
    {
        return request;
    }

    public static class ReviewsQuery {
        private String merchantId;
        private String languageId;
        /**
         * pageNumber has no setter, so it stays 0. pageSize is 20 until setPageSize changes it.
         */
        private int pageNumber = 0;
        private int pageSize = 20;

        public void setLanguageId( final String languageId )
        {
            this.languageId = languageId;
        }

        public void setPageSize( final int pageSize )
        {
            this.pageSize = pageSize;
        }

        public void setMerchantId( final String merchantId )
        {
            this.merchantId = merchantId;
        }
    }
}
