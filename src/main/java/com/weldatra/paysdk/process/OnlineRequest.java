/*
 * Reports the user going on line or off line, with the session's user id and the game id. On
 * success it records country_age in Constant and wraps the reply for the handler.
 */
package com.weldatra.paysdk.process;

import android.os.Handler;

import com.weldatra.paysdk.bean.AntiAddictionInfo;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.config.ApiConfig;
import com.weldatra.paysdk.http.BaseRequest;
import com.weldatra.paysdk.model.SdkConfig;
import com.weldatra.paysdk.model.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Type 1 on line, 2 off line: message 96 with the AntiAddictionInfo, or 97. */
public class OnlineRequest {
	/**
	 * Stays 0 unless setType is called; MCApi.offLine sets 2.
	 */
	private int type;

	public void setType(int type) {
		this.type = type;
	}

	public void post(Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", SessionManager.getInstance().getUserId());
		params.put("game_id", SdkConfig.getInstance().getGameId());
		params.put("type", String.valueOf(type));
		new BaseRequest(handler, 96, 97) {
			@Override
			protected Object parse(JSONObject json) {
				// Set as a side effect of parsing, before the handler sees the message; a reply
				// without the field sets 0.
				Constant.CountryAge = json.optInt("country_age");
				return new AntiAddictionInfo(json);
			}
		}.post(ApiConfig.getInstance().getUrl("/sdk/online"), params);
	}
}
