/*
 * Holds a list of untyped items and has a no-argument constructor.
 */
package com.fenravan.android.login.webservice.models.clipping;

import java.util.List;

public class ClippingList {
    private List<Object> items;

    public ClippingList()
    {

    }
}
