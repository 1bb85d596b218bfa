/*
 * Holds one merchant listing's full detail record and moves it between Android components as a
 * Parcelable. The header supplies the session and search ids and the HTTP-style status that
 * isValid and isNotFound read. Most language-specific getters scan per-language lists inside
 * products, such as profiles, taglines and list presentations, and take the first entry whose
 * language matches. A missing list comes back as null from some getters and as an empty list from
 * others. writeToParcel and the Parcel constructor must keep the same field order, and each
 * nullable list is preceded by a presence byte.
 */
package com.fenravan.android.webservice.ypapi.bo;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.common.util.ListUtils;
import com.fenravan.android.common.util.StringUtils;
import com.fenravan.android.webservice.ypapi.bo.data.Address;
import com.fenravan.android.webservice.ypapi.bo.data.BookendaReservation;
import com.fenravan.android.webservice.ypapi.bo.data.Category;
import com.fenravan.android.webservice.ypapi.bo.data.CorporateVertical;
import com.fenravan.android.webservice.ypapi.bo.data.Deal;
import com.fenravan.android.webservice.ypapi.bo.data.GasPrice;
import com.fenravan.android.webservice.ypapi.bo.data.GasType;
import com.fenravan.android.webservice.ypapi.bo.data.GeoCode;
import com.fenravan.android.webservice.ypapi.bo.data.Header;
import com.fenravan.android.webservice.ypapi.bo.data.Heading;
import com.fenravan.android.webservice.ypapi.bo.data.Keyword;
import com.fenravan.android.webservice.ypapi.bo.data.ListPres;
import com.fenravan.android.webservice.ypapi.bo.data.Logo;
import com.fenravan.android.webservice.ypapi.bo.data.LogosEx;
import com.fenravan.android.webservice.ypapi.bo.data.OnlineOrdering;
import com.fenravan.android.webservice.ypapi.bo.data.OpenHour;
import com.fenravan.android.webservice.ypapi.bo.data.Phone;
import com.fenravan.android.webservice.ypapi.bo.data.Photo;
import com.fenravan.android.webservice.ypapi.bo.data.Product;
import com.fenravan.android.webservice.ypapi.bo.data.Profile;
import com.fenravan.android.webservice.ypapi.bo.data.Review;
import com.fenravan.android.webservice.ypapi.bo.data.Reviews;
import com.fenravan.android.webservice.ypapi.bo.data.Tagline;
import com.fenravan.android.webservice.ypapi.bo.data.Video;
import com.fenravan.android.webservice.ypapi.bo.data.WebUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Detail-level listing that also acts as a SessionMarker, exposing the ids carried in its response
 * header.
 */
public class MerchantDetails extends Merchant implements SessionMarker {
	/**
	 * Android rebuilds instances through this creator, which delegates to the protected Parcel
	 * constructor, so that constructor must stay in step with writeToParcel.
	 */
	public static final Parcelable.Creator<MerchantDetails> CREATOR = new Parcelable.Creator<MerchantDetails>() {
		@Override
		public MerchantDetails createFromParcel(Parcel in) {
			return new MerchantDetails(in);
		}

		@Override
		public MerchantDetails[] newArray(int size) {
			return new MerchantDetails[size];
		}
	};

	/**
	 * Response header, which may be null; getSessionId, getSearchId, isValid and isNotFound all
	 * treat a null header as having no data.
	 */
	private Header header;
	private String id;
	private String reportId;
	private String listingType;
	private boolean isParent;
	private boolean isChild;
	private String parentId;
	private String name;
	private boolean isMarketServed;
	private String serviceArea;
	private String assetId;
	private Address address;
	private List<Phone> phones;
	private boolean isCurrentlyOpen;
	private String scaptext;
	private GeoCode geoCode;
	/**
	 * Fallback status read only by isNotFound, and only when header is null.
	 */
	private int statusCode;

	private Reviews reviews;
	private Product products;
	private Logo logos;
	private List<LogosEx> logosEx;
	private String merchantUrl;
	private Deal deal;
	private List<GasPrice> gasPrices;
	private BookendaReservation bookendaReservation;

	/**
	 * Other listings shown alongside this one; null, not empty, when absent.
	 */
	private List<MerchantSummary> sponsoredListings;

	// MyTime booking URL
	private String mytimeBookingURL;

	// Online ordering data fields
	private boolean hasOnlineOrdering;
	private List<OnlineOrdering> onlineOrderingUrls;

	private List<Category> categories;
	private boolean hasFlyer;
	/**
	 * Heading lists keyed by group name; after unparcelling it is never null, though it may be
	 * empty.
	 */
	private HashMap<String, List<Heading>> directoryHeading;
	private CorporateVertical corporateVertical;

	private boolean paidAd;

	public boolean hasFlyer() {
		return hasFlyer;
	}

	public boolean hasDeal() {
		return (deal != null);
	}

	@Override
	public String getSessionId() {
		return (header == null) ? null : header.getSessionId();
	}

	@Override
	public String getSearchId() {
		return (header == null) ? null : header.getSearchId();
	}

	/**
	 * Valid only when a header exists and its status code is in the 2xx range: 200 and 204 pass,
	 * while 199 and 300 fail.
	 */
	public boolean isValid() {
		boolean result = false;
		if (header != null) {
			int code = header.getStatus().getCode();
			if ((code < 300) && (code >= 200)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * The header's code takes precedence; statusCode is consulted only when header is null. For
	 * example, with no header and statusCode 0 the result is false, and with no header and
	 * statusCode 404 it is true.
	 */
	public boolean isNotFound() {
		boolean result = true;
		if (header != null) {
			if (header.getStatus().getCode() != 404) {
				result = false;
			}
		} else if (statusCode != 404) {
			result = false;
		}
		return result;
	}


	/**
	 * Falls back to 0 when getReview has no review, which includes every language other than en
	 * and fr.
	 */
	@Override
	public double getAvgRating(String lang) {
		Review review = getReview(lang);
		return (review != null) ? review.getAvgRating() : 0;
	}

	@Override
	public int getNumReviews(String lang) {
		Review review = getReview(lang);
		return (review != null) ? review.getNumReviews() : 0;
	}

	@Override
	public boolean isReviewable() {
		return (reviews != null) ? reviews.isReviewable() : false;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getType() {
		return listingType;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * A coordinate of exactly 0 in either axis is treated as missing, so latitude 45.5 with
	 * longitude 0 yields null. The Location is built with an empty provider name.
	 */
	@Override
	public Location getLocation() {
		Location location = null;
		if (geoCode != null) {
			double latitude = geoCode.getLatitude();
			double longitude = geoCode.getLongitude();
			if ((latitude != 0) && (longitude != 0)) {
				location = new Location("");
				location.setLatitude(latitude);
				location.setLongitude(longitude);
			}
		}
		return location;
	}

	@Override
	public Address getAddress() {
		return address;
	}

	public boolean isCurrentlyOpen() {
		return isCurrentlyOpen;
	}
	
	@Override
	public String getScapText() {
		return scaptext;
	}
	
	@Override
	public String getMytimeBookingURL() {
		return mytimeBookingURL;
	}

	
	
	@Override
	public String getAddressStreet() {
		return (address != null) ? address.getStreet() : null;
	}

	@Override
	public String getAddressCity() {
		return (address != null) ? address.getCity() : null;
	}

	@Override
	public String getAddressProvince() {
		return (address != null) ? address.getProv() : null;
	}

	@Override
	public String getAddressPostalCode() {
		return (address != null) ? address.getPcode() : null;
	}

	/**
	 * Detail records carry no search distance, so this is fixed at 0.
	 */
	@Override
	public double getDistance() {
		return 0;
	}

	/**
	 * This hasContent* override and the others that follow return false unconditionally for detail
	 * records.
	 */
	@Override
	public boolean hasContentRating() {
		return false;
	}

	@Override
	public boolean hasContentVideo() {
		return false;
	}

	@Override
	public boolean hasContentPhoto() {
		return false;
	}

	@Override
	public boolean hasContentProfile() {
		return false;
	}

	@Override
	public boolean hasContentDspAd() {
		return false;
	}

	@Override
	public boolean hasContentLogo() {
		return false;
	}

	@Override
	public boolean hasContentUrl() {
		return false;
	}

	@Override
	public boolean hasContentCoupon() {
		return false;
	}

	@Override
	public boolean hasContentMenu() {
		return false;
	}

	/**
	 * A case-insensitive "fr" selects the French logo, and any other non-null language gets the
	 * English one; lang must not be null.
	 */
	@Override
	public String getThumbUrl(String lang) {
		String url = null;
		if (logos != null) {
			url = lang.equalsIgnoreCase("fr") ? logos.getFr() : logos.getEn();
		}
		return url;
	}

	@Override
	public String getMerchantDetail() {
		return null;
	}

	@Override
	public String getMerchantUrl() {
		return merchantUrl;
	}

	@Override
	public Deal getDeal() {
		return deal;
	}

	@Override
	public boolean isParent() {
		return isParent;
	}

	public boolean isChild() {
		return isChild;
	}

	public String getParentId() {
		return parentId;
	}

	@Override
	public boolean isPaidAd() {
		return paidAd;
	}

	/**
	 * Returns a read-only view over the live list, or null rather than an empty list when no
	 * phones were loaded.
	 */
	@Override
	public List<Phone> getPhones() {
		return (phones != null) ? Collections.unmodifiableList(phones) : null;
	}

	/**
	 * Returns the tagline of the first entry whose language matches case-insensitively, or null
	 * when products, the taglines or a match is missing.
	 */
	@Override
	public String getTagline(String lang) {
		String tagline = null;
		if ((products != null) && (products.getTaglines() != null)) {
			for (Tagline entry : products.getTaglines()) {
				if (lang.equalsIgnoreCase(entry.getLang())) {
					tagline = entry.getTagline();
					break;
				}
			}
		}
		return tagline;
	}

	/**
	 * Picks one list presentation through findBestListPres and joins its non-empty extension lines
	 * in ascending key order with single spaces. For example, keys {2:"B", 1:"A", 3:""} give "A
	 * B". If extension lines exist but are all empty, the result is an empty string. When there
	 * are no list presentations or no extension lines, the result is null.
	 */
	@Override
	public String getPromoText(String lang) {
		String promoText = null;
		if ((products != null) && (products.getListPresEx() != null)
				&& !products.getListPresEx().isEmpty()) {
			ListPres listPres = findBestListPres(lang);
			if (listPres.getExtLines() != null) {
				StringBuilder stringBuilder = new StringBuilder();
				List<Integer> indices = new ArrayList<Integer>(listPres
						.getExtLines().keySet());
				// The key set of the line map carries no ordering guarantee, so the keys are
				// sorted before joining.
				Collections.sort(indices); // We need the line in the right
											// order
				for (Integer key : indices) {
					String value = listPres.getExtLines().get(key);
					if (!StringUtils.isEmpty(value)) {
						if (stringBuilder.length() > 0) {
							stringBuilder.append(" ");
						}
						stringBuilder.append(value);
					}
				}
				promoText = stringBuilder.toString();
			}
		}
		return promoText;
	}

	/**
	 * This getter and the keyword getters below share one pattern: look up the Keyword block of
	 * the profile for lang, then wrap a single list in a read-only view. Each returns null when
	 * the profile, its keywords or that list is absent.
	 */
	public List<String> getCuisineType(String lang) {
		List<String> list = null;
		Keyword keywords = getProfileKeywords(lang);
		if ((keywords != null) && (keywords.getCuisineType() != null)) {
			list = Collections.unmodifiableList(keywords.getCuisineType());
		}
		return list;
	}

	public List<String> getSpecialities(String lang) {
		List<String> list = null;
		Keyword keywords = getProfileKeywords(lang);
		if ((keywords != null) && (keywords.getSpecial() != null)) {
			list = Collections.unmodifiableList(keywords.getSpecial());
		}
		return list;
	}

	public List<String> getProductsAndServices(String lang) {
		List<String> list = null;
		Keyword keywords = getProfileKeywords(lang);
		if ((keywords != null) && (keywords.getProductService() != null)) {
			list = Collections.unmodifiableList(keywords.getProductService());
		}
		return list;
	}

	public List<String> getDomainsOfLaw(String lang) {
		List<String> list = null;
		Keyword keywords = getProfileKeywords(lang);
		if ((keywords != null) && (keywords.getDomainsofLaw() != null)) {
			list = Collections.unmodifiableList(keywords.getDomainsofLaw());
		}
		return list;
	}

	public List<String> getBrandsCarried(String lang) {
		List<String> list = null;
		Keyword keywords = getProfileKeywords(lang);
		if ((keywords != null) && (keywords.getBrandsCarried() != null)) {
			list = Collections.unmodifiableList(keywords.getBrandsCarried());
		}
		return list;
	}

	public List<String> getPaymentMethods(String lang) {
		List<String> result = null;
		Keyword keywords = getProfileKeywords(lang);
		if ((keywords != null) && (keywords.getMethodsOfPayment() != null)) {
			result = Collections.unmodifiableList(keywords.getMethodsOfPayment());
		}
		return result;
	}

	public List<String> getSpokenLanguages(String lang) {
		List<String> list = null;
		Keyword keywords = getProfileKeywords(lang);
		if ((keywords != null) && (keywords.getLanguageSpoken() != null)) {
			list = Collections.unmodifiableList(keywords.getLanguageSpoken());
		}
		return list;
	}

	public List<String> getTeaser(String lang) {
		List<String> teaser = null;
		Keyword keywords = getProfileKeywords(lang);
		if ((keywords != null) && (keywords.getTeaser() != null)) {
			teaser = Collections.unmodifiableList(keywords.getTeaser());
		}
		return teaser;
	}

	public List<String> getExtensionTeaser(String lang) {
		List<String> teaser = null;
		Keyword keywords = getProfileKeywords(lang);
		if ((keywords != null) && (keywords.getExtensionTeaser() != null)) {
			teaser = Collections.unmodifiableList(keywords.getExtensionTeaser());
		}
		return teaser;
	}

	public List<String> getCustom1(String lang) {
		List<String> teaser = null;
		Keyword keywords = getProfileKeywords(lang);
		if ((keywords != null) && (keywords.getCustom1() != null)) {
			teaser = Collections.unmodifiableList(keywords.getCustom1());
		}
		return teaser;
	}

	public List<String> getCustom2(String lang) {
		List<String> teaser = null;
		Keyword keywords = getProfileKeywords(lang);
		if ((keywords != null) && (keywords.getCustom2() != null)) {
			teaser = Collections.unmodifiableList(keywords.getCustom2());
		}
		return teaser;
	}

	public List<String> getCustom3(String lang) {
		List<String> teaser = null;
		Keyword keywords = getProfileKeywords(lang);
		if ((keywords != null) && (keywords.getCustom3() != null)) {
			teaser = Collections.unmodifiableList(keywords.getCustom3());
		}
		return teaser;
	}

	/**
	 * Returns null when absent, unlike getWebsiteURLs, which returns an empty list.
	 */
	public List<String> getEmails() {
		List<String> result = null;
		if ((products != null) && (products.getEmail() != null)) {
			result = Collections.unmodifiableList(products.getEmail());
		}
		return result;
	}

	public List<String> getWebsiteURL() {
		List<String> result = null;
		if ((products != null) && (products.getWebUrl() != null)) {
			result = Collections.unmodifiableList(products.getWebUrl());
		}
		return result;
	}

	/**
	 * Never returns null; with no products or no URL list it returns an immutable empty list.
	 */
	public List<WebUrl> getWebsiteURLs() {
		List<WebUrl> result = Collections.emptyList();
		if ((products != null) && (products.getWebUrls() != null)) {
			result = Collections.unmodifiableList(products.getWebUrls());
		}
		return result;
	}

	/**
	 * Never returns null: with no products or no photo list, callers get an empty list.
	 */
	public List<Photo> getPhotos() {
		if (products != null) {
			return ListUtils.emptyIfNull(products.getPhotos());
		}
		return Collections.emptyList();
	}

	/**
	 * Display ads are stored as Photo entries; like getPhotos, this never returns null.
	 */
	public List<Photo> getDisplayAds() {
		if (products != null) {
			return ListUtils.emptyIfNull(products.getDispAd());
		}
		return Collections.emptyList();
	}

	/**
	 * Returns a read-only view or a typed empty list, never null.
	 */
	public List<Video> getVideos() {
		return (products != null) && (products.getVideos() != null) ? Collections
				.unmodifiableList(products.getVideos()) : Collections
				.<Video> emptyList();
	}

	/**
	 * Takes the first profile whose language matches case-insensitively and returns its keywords,
	 * which may themselves be null. lang must be non-null because equalsIgnoreCase is called on
	 * it.
	 */
	private Keyword getProfileKeywords(String lang) {
		if ((products != null) && (products.getProfiles() != null)) {
			for (Profile entry : products.getProfiles()) {
				if (lang.equalsIgnoreCase(entry.getLang())) {
					return entry.getKeywords();
				}
			}
		}
		return null;
	}

	/**
	 * Stops at the first matching profile even if that profile has no hours, returning an empty
	 * list instead of checking later profiles.
	 */
	public List<OpenHour> getOpeningHours(String lang) {
		if ((products != null) && (products.getProfiles() != null)) {
			for (Profile entry : products.getProfiles()) {
				if (lang.equalsIgnoreCase(entry.getLang())) {
					return ListUtils.emptyIfNull(entry.getOpeningHours());
				}
			}
		}
		return Collections.emptyList();
	}

	/**
	 * Sorts a copy so the order of the product's own list is left unchanged. Callers must ensure
	 * the list is non-empty, as getPromoText does, or get(0) throws. Entries in the requested
	 * language rank first; within the same language, a type further right in SORTED_TYPES ranks
	 * higher. An unknown type has index -1 and ranks below "". For example, requesting en from
	 * [fr/GSP, en/L1, en/SP] selects en/SP.
	 */
	private ListPres findBestListPres(final String langCode) {
		List<ListPres> listPresList = new ArrayList<ListPres>(
				products.getListPresEx());
		Collections.sort(listPresList, new Comparator<ListPres>() {
			// Matching language comes first; then, the further right the
			// type is in this list, the higher its priority
			private List<String> SORTED_TYPES = Arrays.asList("", "L0", "L1",
					"L2", "SP", "GSP", "MSP");

			@Override
			public int compare(ListPres lp1, ListPres lp2) {
				boolean lp1MatchesLang = langCode.equalsIgnoreCase(lp1.getLang());
				boolean lp2MatchesLang = langCode.equalsIgnoreCase(lp2.getLang());
				if (lp1MatchesLang != lp2MatchesLang) {
					// Yields 1 when only lp2 matches, so lp2 sorts ahead, and -1 when only lp1
					// matches.
					return (lp2MatchesLang ? 1 : 0) - (lp1MatchesLang ? 1 : 0);
				} else {
					// Subtracting the indices in reverse sorts them in descending order; the
					// indices lie between -1 and 6, so the difference cannot overflow.
					return SORTED_TYPES.indexOf(lp2.getType())
							- SORTED_TYPES.indexOf(lp1.getType());
				}
			}
		});
		return listPresList.get(0);
	}

	/**
	 * Only en and fr, compared case-insensitively, are mapped. Any other language, including null,
	 * gives null.
	 */
	public Review getReview(String lang) {
		Review review = null;
		if (reviews != null) {
			if ("en".equalsIgnoreCase(lang)) {
				review = reviews.getEn();
			} else if ("fr".equalsIgnoreCase(lang)) {
				review = reviews.getFr();
			}
		}
		return review;
	}

	public List<MerchantSummary> getSponsoredListings() {
		return (sponsoredListings != null) ? Collections
				.unmodifiableList(sponsoredListings) : null;
	}

	public boolean hasProduct() {
		return products != null;
	}
	
	public BookendaReservation getBookendaReservation() {
		return bookendaReservation;
	}
	
	/**
	 * Returns the live map itself, so changes made by a caller affect this object and its next
	 * parcel.
	 */
	public HashMap<String, List<Heading>> getDirectoryHeading() {
		return directoryHeading;
	}

	// online ordering
	/**
	 * Determines if the listing has online ordering urls
	 * 
	 * @return Whether the listing has an online ordering url
	 */
	public boolean hasOnlineOrdering() {
		return hasOnlineOrdering;
	}

	/**
	 * Gets the online ordering url for the given language
	 * 
	 * @param lang
	 *            The language code to get
	 * @return The online ordering url for the given language
	 */
	public String getOnlineOrderingUrl(String lang) {
		if (StringUtils.isNotEmpty(lang) && onlineOrderingUrls != null) {
			for (OnlineOrdering onlineOrdering : onlineOrderingUrls) {
				// Check if we found the lang we are looking for
				if (lang.equals(onlineOrdering.getLang())) {
					return onlineOrdering.getUrl();
				}
			}
		}
		return null;
	}

	/**
	 * Gets the corporate vertical data for the business
	 */
	public CorporateVertical getCorporateVertical(){
		return corporateVertical;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
	 * the same position in both methods, or every later field will be misread. Booleans are stored
	 * as bytes, and any nonzero byte means true.
	 */
	protected MerchantDetails(Parcel in) {
		id = in.readString();
		reportId = in.readString();
		listingType = in.readString();
		isParent = in.readByte() != 0x00;
		isChild = in.readByte() != 0x00;
		parentId = in.readString();
		name = in.readString();
		scaptext = in.readString();
		isMarketServed = in.readByte() != 0x00;
		serviceArea = in.readString();
		assetId = in.readString();
		address = (Address) in.readValue(Address.class.getClassLoader());
		// Presence byte: 0x01 means a list follows, and any other value leaves the field null.
		if (in.readByte() == 0x01) {
			phones = new ArrayList<Phone>();
			in.readList(phones, Phone.class.getClassLoader());
		} else {
			phones = null;
		}
		isCurrentlyOpen = in.readByte() != 0x00;
		geoCode = (GeoCode) in.readValue(GeoCode.class.getClassLoader());
		paidAd = in.readByte() != 0x00;
		reviews = (Reviews) in.readValue(Reviews.class.getClassLoader());
		products = (Product) in.readValue(Product.class.getClassLoader());
		logos = (Logo) in.readValue(Logo.class.getClassLoader());
		if (in.readByte() == 0x01) {
			logosEx = new ArrayList<LogosEx>();
			in.readList(logosEx, LogosEx.class.getClassLoader());
		} else {
			logosEx = null;
		}
		merchantUrl = in.readString();
		deal = (Deal) in.readValue(Deal.class.getClassLoader());
		if (in.readByte() == 0x01) {
			sponsoredListings = new ArrayList<MerchantSummary>();
			in.readList(sponsoredListings,
					MerchantSummary.class.getClassLoader());
		} else {
			sponsoredListings = null;
		}
		header = (Header) in.readValue(Header.class.getClassLoader());
		if (in.readByte() == 0x01) {
			gasPrices = new ArrayList<GasPrice>();
			in.readList(gasPrices, GasPrice.class.getClassLoader());
		} else {
			gasPrices = null;
		}
		if (in.readByte() == 0x01) {
			categories = new ArrayList<Category>();
			in.readList(categories, Category.class.getClassLoader());
		} else {
			categories = null;
		}
		statusCode = in.readInt();
		hasFlyer = in.readByte() != 0x00;
		bookendaReservation = (BookendaReservation) in.readValue(BookendaReservation.class.getClassLoader());
		// Always creates the map, so a null map written as count 0 comes back as an empty map.
		directoryHeading = new HashMap<String, List<Heading>>();
		// Layout: group count, then for each group its name, its heading count and that many
		// parcelable headings. A null heading list was written as count 0 and so returns as an
		// empty list.
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			String groupName = in.readString();
			int cnt = in.readInt();
			List<Heading> headings = new ArrayList<Heading>(cnt);
			for (int j = 0; j < cnt; j++) {
				headings.add((Heading)in.readParcelable(Heading.class.getClassLoader()));
			}
			directoryHeading.put(groupName, headings);
		}
		corporateVertical = (CorporateVertical)in.readParcelable(CorporateVertical.class.getClassLoader());

		// Online ordering data
		hasOnlineOrdering = in.readByte() != 0x00;
		if (in.readByte() == 0x01) {
			onlineOrderingUrls = new ArrayList<OnlineOrdering>();
			in.readList(onlineOrderingUrls,
					OnlineOrdering.class.getClassLoader());
		} else {
			onlineOrderingUrls = null;
		}

		// MyTime booking url
		mytimeBookingURL = in.readString();

	}

	/**
	 * Never returns null, which lets hasRelevantCategory iterate without a check.
	 */
	public List<Category> getCategories() {
		return ListUtils.emptyIfNull(categories);
	}

	/**
	 * True as soon as one category reports itself relevant; false when there are none.
	 */
	@Override
	public boolean hasRelevantCategory() {
		for (Category category : getCategories()) {
			if (category.isRelevant()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Defines the wire layout that the Parcel constructor reads back in the same order. Nullable
	 * lists get a leading 0x00 or 0x01 byte.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(reportId);
		dest.writeString(listingType);
		dest.writeByte((byte) (isParent ? 0x01 : 0x00));
		dest.writeByte((byte) (isChild ? 0x01 : 0x00));
		dest.writeString(parentId);
		dest.writeString(name);
		dest.writeString(scaptext);
		dest.writeByte((byte) (isMarketServed ? 0x01 : 0x00));
		dest.writeString(serviceArea);
		dest.writeString(assetId);
		dest.writeValue(address);
		if (phones == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(phones);
		}
		dest.writeByte((byte) (isCurrentlyOpen ? 0x01 : 0x00));
		dest.writeValue(geoCode);
		dest.writeByte((byte) (paidAd ? 0x01 : 0x00));
		dest.writeValue(reviews);
		dest.writeValue(products);
		dest.writeValue(logos);
		if (logosEx == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(logosEx);
		}
		dest.writeString(merchantUrl);
		dest.writeValue(deal);
		if (sponsoredListings == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(sponsoredListings);
		}
		dest.writeValue(header);
		if (gasPrices == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(gasPrices);
		}
		if (categories == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(categories);
		}
		dest.writeInt(statusCode);
		dest.writeByte((byte) (hasFlyer ? 0x01 : 0x00));
		dest.writeValue(bookendaReservation);
		// Writes a count of 0 for a null map so the reader can still loop safely.
		dest.writeInt(directoryHeading != null ? directoryHeading.size() : 0);
		if (directoryHeading != null) {
			for (Map.Entry<String, List<Heading>> dhEntry : directoryHeading.entrySet()) {
				dest.writeString(dhEntry.getKey());
				final List<Heading> headings = dhEntry.getValue();
				dest.writeInt(headings != null ? headings.size() : 0);
				if (headings != null) {
					for (Heading heading : headings) {
						dest.writeParcelable(heading, 0);
					}
				}
			}
		}
		dest.writeParcelable(corporateVertical, 0);

		// Online ordering data
		dest.writeByte((byte) (hasOnlineOrdering ? 0x01 : 0x00));
		// Presence byte for the URL list, written after the hasOnlineOrdering flag and read back
		// in that same order.
		if (onlineOrderingUrls == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(onlineOrderingUrls);
		}


		// MyTime booking url
		dest.writeString(mytimeBookingURL);


	}

	@Override
	public boolean isMarketServed() {
		return isMarketServed;
	}

	@Override
	public String getServiceArea() {
		return serviceArea;
	}

	@Override
	public String getAssetId(){
		return assetId;
	}

	/**
	 * Never returns null; an absent price list becomes an empty list.
	 */
	@Override
	public List<GasPrice> getGasPrices() {
		return (gasPrices != null) ? ListUtils.emptyIfNull(gasPrices)
				: Collections.<GasPrice> emptyList();
	}

	/**
	 * Returns the first price whose type is midgrade, or null. The premium, diesel and regular
	 * getters below use the same scan.
	 */
	@Override
	public GasPrice getMidgrade() {
		for (GasPrice gasPrice : getGasPrices()) {
			if (gasPrice.getType() == GasType.midgrade) {
				return gasPrice;
			}
		}
		return null;
	}

	@Override
	public GasPrice getPremium() {
		for (GasPrice gasPrice : getGasPrices()) {
			if (gasPrice.getType() == GasType.premium) {
				return gasPrice;
			}
		}
		return null;
	}

	@Override
	public GasPrice getDiesel() {
		for (GasPrice gasPrice : getGasPrices()) {
			if (gasPrice.getType() == GasType.diesel) {
				return gasPrice;
			}
		}
		return null;
	}

	@Override
	public GasPrice getRegular() {
		for (GasPrice gasPrice : getGasPrices()) {
			if (gasPrice.getType() == GasType.regular) {
				return gasPrice;
			}
		}
		return null;
	}
}
