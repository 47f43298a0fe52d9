/*
 * Posts the account, password and game id to the base URL plus "/sdk/login". A successful reply
 * becomes a UserInfo built from its user_id, account and token fields.
 */
package com.weldatra.paysdk.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.http.BaseRequest;
import com.weldatra.paysdk.model.SdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Signs in: message 1 with the UserInfo, or 2 with the server's reason. */
public class AccountRequest {
	/**
	 * Used only to read the base URL setting.
	 */
	private final Context context;
	private String account = "";
	private String password = "";

	public AccountRequest(Context context) {
		this.context = context;
	}

	public void setAccount(String account) { this.account = account; }
	public void setPassword(String password) { this.password = password; }

	public void post(Handler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("password", password);
		params.put("game_id", SdkConfig.getInstance().getGameId());
		// Default messages 1 and 2; parse runs in the response callback before the message is
		// posted.
		new BaseRequest(handler) {
			@Override
			protected Object parse(JSONObject json) {
				UserInfo userInfo = new UserInfo();
				// optString yields "" for a missing field, so a reply without a token still
				// produces a UserInfo.
				userInfo.setUserId(json.optString("user_id"));
				userInfo.setAccount(json.optString("account"));
				userInfo.setToken(json.optString("token"));
				return userInfo;
			}
		}.post(SdkConfig.getInstance().getBaseUrl(context) + "/sdk/login", params);
	}
}
