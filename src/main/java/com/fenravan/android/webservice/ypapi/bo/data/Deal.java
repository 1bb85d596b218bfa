package com.fenravan.android.webservice.ypapi.bo.data;

import java.io.Serializable;

/**
 * A deal offered by a listing.
 */
public class Deal implements Serializable {

    /**
     * Set from the reply; the class declares no accessors for id or title.
     */
    private String id;
    private String title;
}
