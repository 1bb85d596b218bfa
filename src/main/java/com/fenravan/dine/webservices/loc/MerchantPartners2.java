/*
 * Holds a merchant's partner summary response, whose single data object groups one block per
 * partner service. Callers read the Foursquare, TripAdvisor and ordering blocks through the three
 * top-level getters; the other blocks have no accessor here. The nested classes are inner rather
 * than static, so each instance belongs to an enclosing object.
 */
package com.fenravan.dine.webservices.loc;

import com.fenravan.android.common.util.ListUtils;
import com.fenravan.android.webservice.loc.bo.partners_summary.FoursquareSummary;
import com.fenravan.android.webservice.loc.bo.partners_summary.GasPricesSummary;
import com.fenravan.android.webservice.loc.bo.partners_summary.LocuMenu;
import com.fenravan.android.webservice.loc.bo.partners_summary.OpenTable;
import com.fenravan.android.webservice.loc.bo.partners_summary.TripAdvisorSummaryRatingBreakDown;
import com.fenravan.android.webservice.loc.bo.partners_summary.TripAdvisorSummaryReview;
import com.fenravan.android.webservice.loc.bo.shoptoit.STIMerchantSummary;
import com.fenravan.dine.models.DineTripAdvisorSummaryPhoto;

import java.util.List;

public class MerchantPartners2 {
	private PartnersData data;

	/**
	 * Returns null both when data is absent and when the block is absent, so callers cannot tell
	 * the two cases apart.
	 */
	public FoursquareSummary getFoursquare() {
		return data != null ? data.foursquare : null;
	}
	public PartnersData.TripAdvisorInfo getTripAdvisor() {
		return data != null ? data.trip_advisor : null;
	}
	public class PartnersData {

		FoursquareSummary foursquare;
		TripAdvisorInfo trip_advisor;
		@SuppressWarnings("unused")
		LocuMenu locu;
		@SuppressWarnings("unused")
		OpenTable open_table;
		@SuppressWarnings("unused")
		PartnerPhotos wayway;
		@SuppressWarnings("unused")
		GasPricesSummary gasprices;
		@SuppressWarnings("unused")
		STIMerchantSummary shoptoit;
		DineToInfo dineto;

		/**
		 * Only the online ordering URL is exposed; the other flags and ids have no accessor here.
		 */
		public class DineToInfo {
			private boolean has_online_ordering;
			private boolean has_pickup;
			private boolean has_delivery;
			private String trackphone;
			private String partnerId;
			private String url;
			private int menusCounts;
			private String online_ordering_url;

			public String getOnlineOrderingUrl() {
				return online_ordering_url;
			}

		}

		public class TripAdvisorInfo {

			private String description;
			private String rateWidget;
			private String photosUrl;
			private String reviewsUrl;
			private List<String> amenities;
			private double rating;
			private int reviewCount;
			private List<DineTripAdvisorSummaryPhoto> photos;
			private List<TripAdvisorSummaryRatingBreakDown> ratingBreakDown;
			private List<TripAdvisorSummaryReview> reviews;
			private String partnerId;
			private String ratingImage;
			private int percentRecommended;

			public List<DineTripAdvisorSummaryPhoto> getPhotos() {
				return ListUtils.emptyIfNull(photos);
			}

		}

	}
	/**
	 * Unlike the two getters above, this reads data without a null check, so it requires a
	 * response whose data was present.
	 */
	public PartnersData.DineToInfo getDineto() {
		return data.dineto;
	}
}
