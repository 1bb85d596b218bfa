package com.fenravan.android.webservice.ypapi.bo.data;

import java.io.Serializable;

/**
 * The Bookenda reservation link of a listing.
 */
public class BookendaReservation implements Serializable {

    /**
     * Set from the reply; the class declares no accessor for it.
     */
    private String url;
}
