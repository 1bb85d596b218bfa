/*
 * Fills click-event context with the cell position inherited from PositionClickContextBuilder,
 * plus an activity id and title that callers set beforehand through the setters. constructContext
 * reads these fields as they stand when it runs, so values set afterwards are not included.
 */
package com.fenravan.dine.utils.analytics;

public class ActivityContextBuilder extends PositionClickContextBuilder {


	private String id;

	private String activityTitle;


	public ActivityContextBuilder(String key, Object obj) {
		super(key, obj);
	}

	@Override
	public void constructContext() {
		super.constructContext();
		addContext("%CELL_POSITION%", getPosition());
		addContext("%ACTIVITY_ID%", getActivityId());
		addContext("%ACTIVITY_NAME%", getActivityTitle());

	}

	public String getActivityId() {
		return id;
	}

	public void setActivityId(String id) {
		this.id = id;
	}

	private String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

}
