package com.fenravan.android.analyticskit.ui.context;

/**
 * This base implementation of AbstractClickContextBuilder simply allows you to
 * track arbitrary events in your app. Clients using this class are responsible
 * for adding all their relevant contextual information.
 * 
 */
public class BaseClickContextBuilder extends AbstractClickContextBuilder {

	public BaseClickContextBuilder(String contextId, Object context, boolean autoSend) {
		super(contextId, context, autoSend);
	}

	public BaseClickContextBuilder(String contextId, Object context) {
		super(contextId, context);
	}

	public BaseClickContextBuilder(Object context) {
		super(context);
	}

	/**
	 * Left empty on purpose: callers add every entry themselves through addContext or
	 * mergeContext.
	 */
	@Override
	public void constructContext() {

	}
}
