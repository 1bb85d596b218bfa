/*
 * Holds one page of past orders together with paging metadata. Each OrderSummary carries an
 * order's totals, timestamps, item count and type, but exposes getters only for mid, name, order
 * type and image. getResults returns the field as it is, so a response without results yields
 * null.
 */
package com.fenravan.dine.webservices.singleapp.ordering;

import java.util.List;

public class OrderHistory {

    private PagingMeta meta;
    private List<OrderSummary> results;

    public List<OrderSummary> getResults() {
        return results;
    }

    public static class OrderSummary {
        private String id;
        private String mid;
        private double tax;
        private String notes;
        private double total;
        private String updated;
        private String started;
        private String img;
        private String order_time;
        private int item_cnt;
        private String expires;
        private double subtotal;
        private String name;
        private String order_type;

        public String getMid() {
            return mid;
        }

        public String getName() {
            return name;
        }

        public String getOrderType() {
            return order_type;
        }

        public String getImg() {
            return img;
        }
    }
}
