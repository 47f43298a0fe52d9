/*
 * Stand-in for the ipaynow pay plug-in (billing, not rebuilt). It takes the order and always
 * answers unpaid: respCode "02", the payment cancelled.
 */
package com.ipaynow.plugin.api;

import android.app.Activity;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

public class IpaynowPlugin {
	private static IpaynowPlugin instance;
	private Activity activity;
	private ReceivePayResult receiver;

	public static IpaynowPlugin getInstance() {
		if (instance == null) instance = new IpaynowPlugin();
		return instance;
	}

	public IpaynowPlugin init(Activity activity) {
		this.activity = activity;
		return this;
	}

	public void unCkeckEnvironment() {
	}

	public IpaynowLoading getDefaultLoading() {
		return new IpaynowLoading(activity);
	}

	public IpaynowPlugin setCustomLoading(IpaynowLoading loading) {
		return this;
	}

	public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
		this.receiver = receiver;
		return this;
	}

	public void pay(String order) {
		ResponseParams response = new ResponseParams();
		response.respCode = "02";
		response.respMsg = "cancelled";
		receiver.onIpaynowTransResult(response);
	}

	public void onActivityDestroy() {
		activity = null;
	}
}
