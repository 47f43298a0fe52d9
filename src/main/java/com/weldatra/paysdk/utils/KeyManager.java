package com.weldatra.paysdk.utils;

import android.content.Context;

import com.weldatra.paysdk.model.SdkConfig;

public class KeyManager {
	private static KeyManager instance;

	public static KeyManager getInstance() {
		if (instance == null) instance = new KeyManager();
		return instance;
	}

	/** The signing key from the settings; without a context, through the SDK's own. */
	public String getKey(Context context) {
		return ConfigUtils.getValue("key", context != null ? context : SdkConfig.getInstance().context);
	}
}
