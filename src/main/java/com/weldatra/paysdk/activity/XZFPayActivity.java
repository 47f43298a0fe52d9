/*
 * Hosts the payment page, passes an order string to the payment plugin, then turns the plugin's
 * result code into a value for the shared pay callback and closes. onCreate inflates the page,
 * wraps it in a PayPageController, and prepares the plugin and its default loading view, so
 * startPay can only work after onCreate. startPay registers this activity as the result receiver,
 * which is how results reach onIpaynowTransResult. Pressing back reports "-1" to the same
 * callback, and onResume asks the controller to refresh the page.
 */
package com.weldatra.paysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;
import com.weldatra.paysdk.model.PayPageController;
import com.weldatra.paysdk.model.PayCallbackManager;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.LogUtil;

/**
 * 通过现在支付（ipaynow）插件完成支付
 *
 */
public class XZFPayActivity extends MCHBaseActivity implements	ReceivePayResult {

	private IpaynowPlugin ipaynowPlugin;
	private IpaynowLoading loadingView;
	private PayPageController payController;

	/**
	 * The loading view is dismissed and then handed back to the plugin as its custom loading view.
	 * Registering this activity as receiver before calling pay routes the outcome to
	 * onIpaynowTransResult.
	 */
	public void startPay(String payData) {
		loadingView.dismiss();
		ipaynowPlugin.setCustomLoading(loadingView).setCallResultReceiver(this).pay(payData);
		LogUtil.error("needcheckmsg", "needcheckmsg = " + payData);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int couponCode = Constant.CHOOSE_COUPON_CODE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout id is resolved by resource name at runtime, so the "mch_act_pay" layout must
		// exist in the host app's resources.
		int layoutId = ResourceUtils.getLayoutId(this, "mch_act_pay");
		View view = LayoutInflater.from(this).inflate(layoutId, null);
		setContentView(view);
		payController = new PayPageController(this, view);
		ipaynowPlugin = IpaynowPlugin.getInstance().init( this );
		ipaynowPlugin.unCkeckEnvironment();
		loadingView = ipaynowPlugin.getDefaultLoading();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ipaynowPlugin.onActivityDestroy();
	}

	@Override
	public void onIpaynowTransResult(ResponseParams response) {
		String respCode = response.respCode;
		String errorCode = response.errorCode; // 错误代码
		String errorMsg = response.respMsg;
		StringBuilder tips = new StringBuilder();
		if (respCode.equals("00")) {
			tips.append("交易状态:成功");
			PayCallbackManager.getInstance().getPayCallback().callback("0");
		} else if (respCode.equals("02")) {
			tips.append("");
			PayCallbackManager.getInstance().getPayCallback().callback("1");
		} else if (respCode.equals("01")) {
			tips.append("");
			tips.append("\n");
			tips.append("");
			tips.append(errorCode);
			tips.append("");
			tips.append(errorMsg);
			PayCallbackManager.getInstance().getPayCallback().callback("1");
		} else if (respCode.equals("03")) {
			tips.append("");
			tips.append("\n");
			tips.append("");
			tips.append(errorMsg);
			PayCallbackManager.getInstance().getPayCallback().callback("1");
		} else {
			tips.append("respCode=");
			tips.append(respCode);
			tips.append("\n");
			tips.append("respMsg=");
			tips.append(errorMsg);
			PayCallbackManager.getInstance().getPayCallback().callback("1");
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports "-1" on the back key's down event and still lets the default key handling run
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			PayCallbackManager.getInstance().getPayCallback().callback("-1");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The controller is set in onCreate, and this check keeps refresh from running if it was
		// never created.
		if (payController != null) {
			payController.refresh();
		}
	}
}
