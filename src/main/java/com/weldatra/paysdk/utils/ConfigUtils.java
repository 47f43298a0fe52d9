package com.weldatra.paysdk.utils;

import android.content.Context;

public class ConfigUtils {
	/** A setting shipped with the app: the string resource of that name. */
	public static String getValue(String name, Context context) {
		return context.getString(ResourceUtils.getIdentifier(context, "string", name));
	}
}
