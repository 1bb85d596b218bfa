/*
 * Gives direct access to the four grade prices held in its nested retail info.
 */
package com.fenravan.android.webservice.loc.bo.partners_summary;

public class GasPricesSummary
{
	private String partnerId;
	private GasPricesRetailInfo RetailInfo;

	public GasPrice getRegular()
	{
		// Each getter returns null when the retail info itself is missing, so callers need only
		// one null check instead of two.
		return RetailInfo != null ? RetailInfo.getRegular() : null;
	}

	public GasPrice getMidgrade()
	{
		return RetailInfo != null ? RetailInfo.getMidgrade() : null;
	}

	public GasPrice getPremium()
	{
		return RetailInfo != null ? RetailInfo.getPremium() : null;
	}

	public GasPrice getDiesel()
	{
		return RetailInfo != null ? RetailInfo.getDiesel() : null;
	}
}
