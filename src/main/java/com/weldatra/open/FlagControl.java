/*
 * Static flags shared across the SDK: login sets isLogin, and logout sets flag and clears the
 * other two.
 */
package com.weldatra.open;

public class FlagControl {
	public static boolean isLogin = false;
	public static boolean flag = false;
	public static boolean isFloatingOpen = false;
}
