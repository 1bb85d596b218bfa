package com.fenravan.android.analyticskit.ui.context;

import com.fenravan.android.analyticskit.Ams;

/**
 * This class is the AbstractEventContextBuilder that is involved in collecting
 * the context for events. It is the base class of the more specific
 * implementations, such as BasePageViewContextBuilder and
 * AbstractClickContextBuilder, which subclasses complete by overriding the
 * constructContext method.
 * 
 */
public abstract class AbstractEventContextBuilder {

	private EventContext mEventContext = new EventContext();

	public final void mergeContext(EventContext context) {
		mEventContext.mergeContext(context);
	}

	public EventContext getEventContext() {
		return mEventContext;
	}

	public abstract void constructContext();

	public void addContext(String key, Object value) {
		// A null value, or the literal "null" when the runtime config asks for replacement, is
		// stored as an empty string. The key stays present either way.
		if (value == null || (Ams.get().getRuntimeConfig().isReplaceNullStrings() && "null".equals(value))) {
			mEventContext.getTranslations().put(key, "");
		} else {
			mEventContext.getTranslations().put(key, value);
		}
	}

}
