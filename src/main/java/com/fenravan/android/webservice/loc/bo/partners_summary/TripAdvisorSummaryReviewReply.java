package com.fenravan.android.webservice.loc.bo.partners_summary;

import java.util.Date;

/**
 * The owner's reply to a TripAdvisor review, as parsed from the summary JSON.
 */
public class TripAdvisorSummaryReviewReply {

    /**
     * Set by the JSON parser from the summary reply; the class declares no accessors.
     */
    private String text;
    private Date date;
}
