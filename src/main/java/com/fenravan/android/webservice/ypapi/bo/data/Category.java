package com.fenravan.android.webservice.ypapi.bo.data;

import java.io.Serializable;

/**
 * A category of a listing; relevant ones match the search.
 */
public class Category implements Serializable {

    private String name;
    /**
     * Defaults to false when the reply leaves it out.
     */
    private boolean isRelevant;

    public boolean isRelevant() {
        return isRelevant;
    }
}
