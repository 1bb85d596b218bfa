/*
 * Base for server response objects, holding an id, a type and an error string. Any non-null error
 * string counts as an error.
 */
package com.fenravan.dine.webservices.singleapp;

public abstract class SingleAppResponse {

    protected String id;
    protected String type;
    protected String singleapp_error;

    public boolean hasSingleappError() {
        return singleapp_error != null;
    }

    public String getSingleappError(){
        return singleapp_error;
    }

    public String getId() {
        return id;
    }
}
