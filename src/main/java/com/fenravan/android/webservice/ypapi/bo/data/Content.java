/*
 * Records which of nine kinds of listing content are available. Each kind is a nested Flag holding
 * one boolean, and each getter returns the Flag itself rather than its value.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import java.io.Serializable;

/**
 * Which kinds of content a listing has; each entry says whether it is available.
 */
public class Content implements Serializable {

    /**
     * An unassigned Flag field is null in Java, so a caller needs a null check before calling
     * isAvail on it.
     */
    private Flag ratings;
    private Flag video;
    private Flag photo;
    private Flag profile;
    private Flag dspAd;
    private Flag logo;
    private Flag url;
    private Flag coupon;
    private Flag menu;

    public Flag getRatings() {
        return ratings;
    }

    public Flag getVideo() {
        return video;
    }

    public Flag getPhoto() {
        return photo;
    }

    public Flag getProfile() {
        return profile;
    }

    public Flag getDspAd() {
        return dspAd;
    }

    public Flag getLogo() {
        return logo;
    }

    public Flag getUrl() {
        return url;
    }

    public Flag getCoupon() {
        return coupon;
    }

    public Flag getMenu() {
        return menu;
    }

    public static class Flag implements Serializable {
        private boolean avail;

        public boolean isAvail() {
            return avail;
        }
    }
}
