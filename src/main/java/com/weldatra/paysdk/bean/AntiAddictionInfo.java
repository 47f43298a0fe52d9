package com.weldatra.paysdk.bean;

import org.json.JSONObject;

/** The user's anti-addiction state, read from the server's reply to the online request. */
public class AntiAddictionInfo {
	private final JSONObject data;

	public AntiAddictionInfo(JSONObject data) {
		this.data = data;
	}

	public String getTalkingCode() { return data.optString("talking_code"); }
	/** 0 not verified, 2 adult, 3 minor, 4 under the national check. */
	public int getAuthStatus() { return data.optInt("auth_status"); }
	public String getAntiAddictionSwitch() { return data.optString("anti_addiction_switch"); }
	public int getRealNameSwitch() { return data.optInt("real_name_switch"); }
	public String getDialogTitle() { return data.optString("dialog_title"); }
	public String getDialogContent() { return data.optString("dialog_content"); }
	/** Minutes of play a day; "0" or empty for no limit. */
	public String getPlayTimeLimit() { return data.optString("play_time_limit"); }
	/** Minutes played today. */
	public int getPlayedTime() { return data.optInt("played_time"); }
}
