/*
 * Holds one merchant's ordering, delivery and pickup settings as returned in a search result. Only
 * mid has an accessor; no method in this class reads the other fields.
 */
package com.fenravan.dine.webservices.singleapp.ordering;

public class Merchant {

    private String id;
    private String mid;
    private String name;
    private boolean has_online_ordering;
    private boolean delivery_available_now;
    private boolean has_delivery;
    private double delivery_charge;
    private int extra_delivery_charge;
    private int minimum_delivery_order;
    private int delivery_wait;
    private boolean pickup_available_now;
    private boolean has_pickup;
    private int pickup_discount;
    private int pickup_wait;
    private int cash_discount;

    public String getMid() {
        return mid;
    }
}
