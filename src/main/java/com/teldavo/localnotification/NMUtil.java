/*
 * Parses a digit string, skipping a leading minus, and returns the magnitude; "-42" gives 42.
 */
package com.teldavo.localnotification;

public class NMUtil
{
	public static int strToInt(String str)
	{
		int i = 0, len = str.length();
		int num = 0;
		char ch = str.charAt(0);
		if (ch == '-')
		{
			i++;
		}

		while (i < len)
		{
			num *= 10;
			num += ((int) str.charAt(i) - '0');
			i++;
		}

		return Math.abs(num);
	}
}
