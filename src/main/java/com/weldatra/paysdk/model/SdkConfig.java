/*
 * Singleton holding the application context. game_id and base_url are read from string resources
 * on each call, so nothing is cached.
 */
package com.weldatra.paysdk.model;

import android.content.Context;

import com.weldatra.paysdk.utils.ConfigUtils;

public class SdkConfig {
	private static SdkConfig instance;
	/** The application's context, set when the SDK starts (MCApi.init). */
	public Context context;

	public static SdkConfig getInstance() {
		if (instance == null) instance = new SdkConfig();
		return instance;
	}

	public String getGameId() {
		return ConfigUtils.getValue("game_id", context);
	}

	/**
	 * Reads through the context passed in, not the stored field.
	 */
	public String getBaseUrl(Context context) {
		return ConfigUtils.getValue("base_url", context);
	}
}
