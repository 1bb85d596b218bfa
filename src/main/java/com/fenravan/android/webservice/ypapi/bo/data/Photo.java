package com.fenravan.android.webservice.ypapi.bo.data;

import java.io.Serializable;

/**
 * A photo or display ad of a listing.
 */
public class Photo implements Serializable {

    /**
     * Set from the reply; the class declares no accessor for it.
     */
    private String url;
}
