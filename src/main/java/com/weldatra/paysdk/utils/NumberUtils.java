package com.weldatra.paysdk.utils;

public class NumberUtils {
	/** 0 for an empty or malformed number. */
	public static double parseDouble(String value) {
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}
}
