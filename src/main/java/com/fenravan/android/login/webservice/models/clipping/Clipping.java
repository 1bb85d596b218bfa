/*
 * Holds one integer clipping id and has a no-argument constructor.
 */
package com.fenravan.android.login.webservice.models.clipping;

public class Clipping {
    private int clippingId;

    public Clipping()
    {
    }
}
