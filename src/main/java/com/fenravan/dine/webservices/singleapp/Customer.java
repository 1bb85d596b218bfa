/*
 * Holds a customer record whose getters replace a missing string or address list with an empty
 * value and store it in the field, so later calls return that same object. findAddressById copies
 * the address list, filters the copy down to entries whose id equals the requested number, and
 * returns the first match or null.
 */
package com.fenravan.dine.webservices.singleapp;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

public class Customer {

    private String id;
    private String yid;
    private String phone;
    private String firstname;
    private String lastname;
    private String email;
    private String gender;
    private String birthday;
    private String joined;
    private String ext;
    private List<CustomerAddress> addresses;

    public String getId() {
        if (null == id) {
            id = "";
        }
        return id;
    }

    public String getFirstname() {
        if (null == firstname) {
            firstname = "";
        }
        return firstname;
    }

    public String getLastname() {
        if (null == lastname) {
            lastname = "";
        }
        return lastname;
    }

    public String getPhone() {
        if (null == phone) {
            phone = "";
        }
        return phone;
    }

    public List<CustomerAddress> getAddresses() {
        if (null == addresses) {
            addresses = new ArrayList<>();
        }
        return addresses;
    }

    /**
     * The copy matters because CollectionUtils.filter removes non-matching elements in place;
     * filtering getAddresses() directly would shrink the customer's stored list. If two addresses
     * share an id, the earlier one wins. An empty or missing list gives null.
     */
    public CustomerAddress findAddressById(final int addressId) {
        List<CustomerAddress> matches = new ArrayList<>(getAddresses());
        CollectionUtils.filter(matches, new Predicate<CustomerAddress>() {
            @Override
            public boolean evaluate(CustomerAddress object) {
                return object.getId() == addressId;
            }
        });

        return matches.isEmpty() ? null : matches.get(0);
    }
}
