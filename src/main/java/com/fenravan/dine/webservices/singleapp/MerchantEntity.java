/*
 * Holds a merchant record read from JSON, covering contact details, coordinates, ordering options
 * and language flags. Only the list of menus is exposed here.
 */
package com.fenravan.dine.webservices.singleapp;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MerchantEntity {

    private int id;

    private String name;
    private String shortname;
    private String address;
    private String city;
    private String province;
    private String postal;
    private String url;
    private String phone;

    private int mid;
    /**
     * The JSON key "long" is a Java keyword, so it maps onto lng. Both lat and lng are kept as raw
     * strings.
     */
    @SerializedName("long")
    private String lng;
    private String lat;
    private String trackphone;

    private boolean has_pickup;
    private boolean has_delivery;

    private String online_ordering_url;
    private String online_ordering_url_en;
    private String online_ordering_url_fr;

    private String dto_url;

    private boolean client;
    private boolean has_online_ordering;

    private boolean has_en_menu;
    private boolean has_fr_menu;

    private ArrayList<SingleAppMerchantMenu> menus;

    /**
     * Creates and stores an empty list on null, so callers can iterate and add without null
     * checks.
     */
    public ArrayList<SingleAppMerchantMenu> getMenus() {
        if (menus == null) {
            menus = new ArrayList<>();
        }
        return menus;
    }
}
