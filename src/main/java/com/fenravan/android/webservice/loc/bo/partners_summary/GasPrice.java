/*
 * Pairs a price with a date, both read through getters.
 */
package com.fenravan.android.webservice.loc.bo.partners_summary;

import java.util.Date;

public class GasPrice
{
	private double price;
	private Date date;

	public double getPrice()
	{
		return price;
	}

	public Date getDate()
	{
		return date;
	}
}
