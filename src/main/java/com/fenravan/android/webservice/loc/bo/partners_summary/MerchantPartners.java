package com.fenravan.android.webservice.loc.bo.partners_summary;

import com.fenravan.android.webservice.loc.bo.shoptoit.STIMerchantSummary;

/**
 * Response wrapper for partner summaries. Every getter returns null when the data object is
 * missing or the partner has no entry.
 */
public class MerchantPartners {

    /**
     * Only ever read here. It stays null unless the JSON carries it.
     */
    private MerchantPartnersData data;

    /** Returns null, if empty */
    public FoursquareSummary getFoursquareSummary() {
        return data != null ? data.foursquare : null;
    }

    /** Returns null, if empty */
    public TripAdvisorSummary getTripAdvisorSummary() {
        return data != null ? data.trip_advisor : null;
    }

    /** Returns null, if empty */
    public OpenTable getOpenTable() {
        return data != null ? data.open_table : null;
    }

    /** Returns null, if empty */
    public LocuMenu getLocuMenu() {
        return data != null ? data.locu : null;
    }

    /** Returns null, if empty */
    public STIMerchantSummary getShopToItSummary() {
        return data != null ? data.shoptoit : null;
    }

    /** Returns null, if empty */
    public GasPricesSummary getGasPriceSummary() {
        return data != null ? data.gasprices : null;
    }

    /** Returns null, if empty */
    public DineToSummary getDineToSummary() {
        return data != null ? data.dineto : null;
    }

    /** Returns null, if empty */
    public BookendaSummary getBookendaSummary() {
        return data != null ? data.bookenda : null;
    }
}
