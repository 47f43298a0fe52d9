/*
 * Collects the user id, game id, type and talking code into signed parameters for "/sdk/report".
 */
package com.weldatra.paysdk.process;

import com.weldatra.paysdk.config.ApiConfig;
import com.weldatra.paysdk.http.BaseRequest;
import com.weldatra.paysdk.model.SdkConfig;
import com.weldatra.paysdk.model.SessionManager;

import java.util.HashMap;
import java.util.Map;

/** Reports the user's talking code to the server; no reply is awaited. */
public class ReportRequest {
	/**
	 * Stays 0 when setType is not called.
	 */
	private int type;
	private String talkingCode = "";

	public void setType(int type) { this.type = type; }
	public void setTalkingCode(String talkingCode) { this.talkingCode = talkingCode; }

	public void post() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", SessionManager.getInstance().getUserId());
		params.put("game_id", SdkConfig.getInstance().getGameId());
		params.put("type", String.valueOf(type));
		params.put("talking_code", talkingCode);
		// A null handler makes BaseRequest drop both the success and the failure message.
		new BaseRequest(null).post(ApiConfig.getInstance().getUrl("/sdk/report"), params);
	}
}
