package com.fenravan.android.webservice.ypapi.bo.data;

import java.io.Serializable;

/**
 * A video of a listing.
 */
public class Video implements Serializable {

    /**
     * Set from the reply; the class declares no accessor for it.
     */
    private String url;
}
