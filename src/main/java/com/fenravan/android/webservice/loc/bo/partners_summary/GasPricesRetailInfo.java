/*
 * Groups one GasPrice per fuel grade: regular, midgrade, premium and diesel. Each is null when
 * unset and read through its own getter.
 */
package com.fenravan.android.webservice.loc.bo.partners_summary;

public class GasPricesRetailInfo
{
	private GasPrice regular;
	private GasPrice midgrade;
	private GasPrice premium;
	private GasPrice diesel;

	public GasPrice getRegular()
	{
		return regular;
	}

	public GasPrice getMidgrade()
	{
		return midgrade;
	}

	public GasPrice getPremium()
	{
		return premium;
	}

	public GasPrice getDiesel()
	{
		return diesel;
	}
}
