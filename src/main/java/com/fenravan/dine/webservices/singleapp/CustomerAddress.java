/*
 * Holds one saved customer address: an id, a display label, street and region text, delivery notes
 * and coordinates. Text getters replace null with an empty string and store it, so after the first
 * call that field is never null again. The address can be converted to an Android Address, to a
 * Maps LatLng, or to a single formatted line through DineUtils.
 */
package com.fenravan.dine.webservices.singleapp;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;
import com.fenravan.dine.utils.DineUtils;

import java.util.Locale;

public class CustomerAddress {

    private int id;
    private String label;
    private String instructions;
    private String intersection;
    private String address;
    private String buzzer;
    private String apt;
    private String city;
    private String prov;
    private String postal;
    private double lat;
    private double lng;

    /**
     * Sets only id and label; every other field stays null or 0.0 until something else fills it.
     */
    public CustomerAddress(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    /**
     * Writes "" back into the field on null, so later reads of the field see the empty string too.
     */
    public String getAddress() {
        if (address == null) {
            address = "";
        }
        return address;
    }

    public String getApt() {
        if (apt == null) {
            apt = "";
        }
        return apt;
    }

    public String getCity() {
        if (city == null) {
            city = "";
        }
        return city;
    }

    public String getProv() {
        if (prov == null) {
            prov = "";
        }
        return prov;
    }

    public String getPostal() {
        if (postal == null) {
            postal = "";
        }
        return postal;
    }

    public String getLabel() {
        if (label == null) {
            label = "";
        }
        return label;
    }

    public String getInstructions() {
        if (instructions == null) {
            instructions = "";
        }
        return instructions;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * Apartment, city, province and postal code go through their getters, so they reach
     * formatAddress as "" rather than null.
     */
    public String getFullAddress() {
        return DineUtils.formatAddress(address, getApt(), getCity(), getProv(), getPostal());
    }

    /**
     * Returns the label, so any code that renders this object as text shows its label and never
     * null.
     */
    @Override
    public String toString() {
        return getLabel();
    }

    public Address toAddress() {
        Address address = new Address(Locale.CANADA);
        address.setPostalCode(getPostal());
        address.setAddressLine(0, getAddress());
        address.setLatitude(getLat());
        address.setLongitude(getLng());
        address.setLocality(getCity());
        address.setAdminArea(getProv());
        return address;
    }

    /**
     * Coordinates default to 0.0, 0.0 when unset.
     */
    public LatLng toLatLng() {
        return new LatLng(getLat(), getLng());
    }
}
