/*
 * Holds a listing's street, city, province and postal code as four strings, each read through its
 * own getter; being Serializable, it can be written with Java object serialization.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import java.io.Serializable;

/**
 * A listing's postal address.
 */
public class Address implements Serializable {

    private String street;
    private String city;
    private String prov;
    private String pcode;

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getProv() {
        return prov;
    }

    public String getPcode() {
        return pcode;
    }
}
