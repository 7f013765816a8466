/*
 * Formats a price given in cents as a string of whole units.
 */
package com.zaldelia.app.video;

/**
 * It is a formatter for price.
 */

public class PriceFormatter
{
	public static String formatPrice(int priceInCent)
	{
		int floorValue = priceInCent / 100;
		if (priceInCent % 100 > 0)
		{
			// For example, 150 gives 1.5 here, while 200 skips this branch.
			return String.valueOf(new Double(priceInCent / 100.00));
		}
		else
		{
			return String.valueOf(floorValue);
		}
	}
}
