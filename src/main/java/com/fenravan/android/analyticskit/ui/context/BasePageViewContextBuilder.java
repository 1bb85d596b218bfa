package com.fenravan.android.analyticskit.ui.context;

/**
 * This base implementation of AbstractEventContextBuilder simply allows you
 * to track arbitrary page view events in your app. Clients using this class are
 * responsible for adding all their relevant contextual information.
 * 
 */
public class BasePageViewContextBuilder extends
		AbstractEventContextBuilder {

	/**
	 * All entries come from the caller through addContext or mergeContext.
	 */
	@Override
	public void constructContext() {
		// Do nothing here
	}
}
