package com.fenravan.android.webservice.loc.bo.shoptoit;

import com.fenravan.android.common.util.StringUtils;

import java.util.List;

/**
 * Product detail with merchants split into local and online lists, either of which may be null.
 */
public class STIProductDetailsData {

	private String id;
	private String type;
	private String name;
	private String longDescription;
	private String shortDescription;
	private int merchantsCount;
	private double minPrice;
	private double maxPrice;
	private String thumbUrl;
	private String unscaledMediaUrl;
	private String detailUrl;
	private String clipUrl;
	private String productUrl;
	private List<STIProductMerchant> local;
	private List<STIProductMerchant> online;
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the unscaledMediaUrl
	 */
	public String getImageUrl() {
		return unscaledMediaUrl;
	}
	/**
	 * @return the longDescription
	 */
	public String getDescription() {
		return longDescription;
	}
	/**
	 * Traverses over all the local and online merchants and returns the url of the merchant with supplied business ID.
	 * @return Empty string in case of not found.
	 */
	public String getUrlForBusinessId(String businessId) {
		
		// A null or empty id skips the search and falls through to "".
		if(!StringUtils.isEmpty(businessId)) {
			
			if(local != null) {
				
				// Local merchants are checked first, so a match there wins over an online one with
				// the same id.
				for(STIProductMerchant singleMerchant : local) {
					if(businessId.equals(singleMerchant.getSti_id())) {
						// Found.
						return singleMerchant.getJumpToUrl();
					}
				}
			}
			
			if(online != null) {
				
				for(STIProductMerchant singleMerchant : online) {
					// The first match returns even if its jump URL is null, so the result may be
					// null rather than "".
					if(businessId.equals(singleMerchant.getSti_id())) {
						// Found.
						return singleMerchant.getJumpToUrl();
					}
				}
			}
		}

		// Not found, return empty string.
		return "";
	}
	
}
