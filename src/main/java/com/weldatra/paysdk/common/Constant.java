package com.weldatra.paysdk.common;

public class Constant {
	public static boolean userIsOnLine = false;
	public static boolean showedNoteDialog = false;
	public static String Talking_Code = "";
	/** 0: the SDK's own rules; 1: the national check (from the server's reply). */
	public static int CountryAge = 0;
	public static final int CHOOSE_COUPON_CODE = 0x101;
}
