/*
 * Menu record that exposes only its widget HTML. The id and script fields have no getters.
 */
package com.fenravan.android.webservice.loc.bo.partners_summary;

public class LocuMenu
{
	private String partnerId;
	private String scriptId;
	private String scriptUrl;
	private String widgetHTML;

	public String getWidgetHTML()
	{
		return widgetHTML;
	}
}
