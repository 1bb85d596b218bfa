/*
 * Base for click context builders that record which list cell was clicked. position stays 0 until
 * setPosition is called, and subclasses call super.constructContext to include %CELL_POSITION%.
 */
package com.fenravan.dine.utils.analytics;

import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;

public abstract class PositionClickContextBuilder extends AbstractClickContextBuilder {
	protected int position;

	/**
	 * Package-private, so only builders in this package can use the two-argument form.
	 */
	PositionClickContextBuilder(String key, Object obj) {
		super(key, obj);
	}

	public PositionClickContextBuilder(String key, Object obj, boolean isContextDataUnscoped) {
		super(key, obj, isContextDataUnscoped);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void constructContext() {
		addContext("%CELL_POSITION%", position);
	}
}
