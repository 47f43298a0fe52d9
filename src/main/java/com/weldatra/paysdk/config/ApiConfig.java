/*
 * Builds server URLs by appending a path to the base_url setting read through SdkConfig's stored
 * context, so init must have run first; a base "B" gives "B/sdk/notice".
 */
package com.weldatra.paysdk.config;

import com.weldatra.paysdk.model.SdkConfig;

public class ApiConfig {
	private static ApiConfig instance;

	public static ApiConfig getInstance() {
		if (instance == null) instance = new ApiConfig();
		return instance;
	}

	public String getUrl(String path) {
		// No slash is added, so each path starts with one.
		return SdkConfig.getInstance().getBaseUrl(SdkConfig.getInstance().context) + path;
	}

	public String getCouponUseableUrl() {
		return getUrl("/sdk/coupon/useable");
	}

	public String getNoticeUrl() {
		return getUrl("/sdk/notice");
	}
}
