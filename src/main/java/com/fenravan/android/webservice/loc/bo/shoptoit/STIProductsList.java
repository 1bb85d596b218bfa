package com.fenravan.android.webservice.loc.bo.shoptoit;

import com.fenravan.android.common.util.ListUtils;
import com.fenravan.android.webservice.bo.ListResultsPage;

import java.util.List;

/**
 * Exposes one page of products through ListResultsPage, taking the page number and total from
 * pager and the listings from data.
 */
public class STIProductsList implements ListResultsPage<STIProductSummary> {
	
	private Pager pager;
	private List<STIProductSummary> data;
	
	/**
	 * @return the data
	 */
	public List<STIProductSummary> getProducts() {
		return ListUtils.emptyIfNull(data);
	}

	@Override
	public int getPageNumber() {
		// A missing pager yields 0 for both page number and total listings rather than throwing.
		return pager == null ? 0 : pager.getPage();
	}

	@Override
	public List<STIProductSummary> getListings() {
		return getProducts();
	}

	@Override
	public int getTotalListings() {
		return pager == null ? 0 : pager.getTotal();
	}

}
