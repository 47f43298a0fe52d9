/*
 * Resolves resource ids by name in the host app's package; Android returns 0 when no such resource
 * exists.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

public class ResourceUtils {
	public static int getIdentifier(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, "layout", name);
	}
}
