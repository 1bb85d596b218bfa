/*
 * Holds one nullable summary per partner for MerchantPartners, whose getters read these
 * package-private fields directly.
 */
package com.fenravan.android.webservice.loc.bo.partners_summary;

import com.fenravan.android.webservice.loc.bo.shoptoit.STIMerchantSummary;

class MerchantPartnersData {
    FoursquareSummary foursquare;
    TripAdvisorSummary trip_advisor;
    OpenTable open_table;
    LocuMenu locu;
    STIMerchantSummary shoptoit;
    GasPricesSummary gasprices;
    DineToSummary dineto;
    BookendaSummary bookenda;
}
