package com.fenravan.android.analyticskit.ui.context;

import android.view.View;
import android.view.ViewParent;

import com.fenravan.android.analyticskit.annotations.YAKid;

/**
 * This class is the base class for contexts
 * 
 */
public abstract class AbstractClickContextBuilder extends AbstractEventContextBuilder {

	private String contextId;
	private String parentContextBuilderId;
	private boolean autoSend = true;

	/**
	 * Without a context the parent id stays null. Otherwise it comes from the context itself or
	 * from its nearest YAKid-annotated parent.
	 */
	public AbstractClickContextBuilder(String contextId, Object context, boolean autoSend) {
		this.contextId = contextId;
		if (context != null) {
			Object contextBuilder = getParentContextBuilder(context);
			// A String context is used as the id as is. Any other builder is identified by the
			// simple name of its class.
			if (contextBuilder != null) {
				parentContextBuilderId = (contextBuilder instanceof String) ? (String) contextBuilder : contextBuilder.getClass().getSimpleName();
			}
		}
		this.autoSend = autoSend;
	}

	public AbstractClickContextBuilder(Object context) {
		this(null, context, true);
	}

	public AbstractClickContextBuilder(String contextId, Object context) {
		this(contextId, context, true);
	}

	private Object getParentContextBuilder(Object context) {
		Object contextBuilder = context;
		// A YAKid-annotated context, or any object that is not a View, is its own builder. Only an
		// unannotated View starts the walk up its parents.
		if (!(context.getClass().isAnnotationPresent(YAKid.class)) && context instanceof View) {
			contextBuilder = findParentContextBuilder((View) context);
		}
		return contextBuilder;
	}

	/**
	 * The view argument is not annotated with YAKid, so it is not used as the
	 * context builder. Instead, the parents of the passed in view are walked
	 * until one annotated with YAKid is found.
	 * 
	 * 
	 * @param view
	 *            The initial view to start trying to find the
	 *            AbstractEventContextBuilder.
	 * @return The first parent annotated with YAKid, or null if there is
	 *         none.
	 */
	private Object findParentContextBuilder(View view) {
		ViewParent parent = view.getParent();
		while (parent != null && !(parent.getClass().isAnnotationPresent(YAKid.class))) {
			parent = parent.getParent();
		}
		return parent;
	}

	public String getContextId() {
		return contextId;
	}

	public void setContextId(String contextId) {
		this.contextId = contextId;
	}

	public String getParentContextBuilderId() {
		return parentContextBuilderId;
	}

	public void setParentContextBuilderId(String parentContextBuilderId) {
		this.parentContextBuilderId = parentContextBuilderId;
	}

	public boolean isAutoSend() {
		return autoSend;
	}

	public void setAutoSend(boolean autoSend) {
		this.autoSend = autoSend;
	}

	@Override
	public String toString() {
		// For example, parent "CheckoutFragment" and id "save" give "CheckoutFragment_save". A
		// null side prints as "null", as in "null_save".
		return String.format("%s_%s", parentContextBuilderId, contextId);
	}
}
