/*
 * Drives the pay page. The constructor fills in the product and amount from the order and wires
 * the pay button, and refresh asks the server for the usable coupon count, which the handler
 * writes into the coupon line. Pressing pay gathers the session user, the game id and every order
 * field into a map, signs it, and hands the body to XZFPayActivity.startPay. The controller
 * therefore only works inside that activity.
 */
package com.weldatra.paysdk.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.weldatra.open.OrderInfo;
import com.weldatra.paysdk.activity.XZFPayActivity;
import com.weldatra.paysdk.http.ParamSigner;
import com.weldatra.paysdk.process.CouponUseableProcess;
import com.weldatra.paysdk.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The pay page (layout mch_act_pay): the order from the intent's "order", its usable coupons, the pay button. */
public class PayPageController {
	private final OrderInfo order;
	private final TextView couponView;

	/**
	 * Bound to the looper of the constructing thread; any what other than 1 leaves the coupon text
	 * unchanged.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// optInt turns a missing count into 0, so the line then ends in 0.
				couponView.setText("可用优惠券：" + ((JSONObject) msg.obj).optInt("count"));
			}
		}
	};

	public PayPageController(final Activity activity, View view) {
		// The intent must carry an "order" extra; without one, order is null and the next line
		// throws.
		order = (OrderInfo) activity.getIntent().getSerializableExtra("order");
		((TextView) find(view, "mch_tv_product")).setText(order.getProductName() + " " + order.getProductDesc());
		((TextView) find(view, "mch_tv_amount")).setText("￥" + order.getAmount());
		// Kept so the handler can update it when refresh's reply arrives.
		couponView = (TextView) find(view, "mch_tv_coupon");
		find(view, "mch_btn_pay").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Built at click time, so the user id is the session's at that moment, not at page
				// creation.
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", SessionManager.getInstance().getUserId());
				params.put("game_id", SdkConfig.getInstance().getGameId());
				// The int goes out as its decimal string, matching what refresh sends as the pay
				// amount.
				params.put("amount", String.valueOf(order.getAmount()));
				params.put("goods_name", order.getProductName());
				params.put("goods_desc", order.getProductDesc());
				params.put("server_id", order.getGameServerId());
				params.put("server_name", order.getServerName());
				params.put("role_id", order.getRoleId());
				params.put("role_name", order.getRoleName());
				params.put("role_level", order.getRoleLevel());
				params.put("extra_param", order.getExtra_param());
				// The order's extendInfo is sent under the key "extend".
				params.put("extend", order.getExtendInfo());
				((XZFPayActivity) activity).startPay(ParamSigner.sign(params));
			}
		});
	}

	/**
	 * Views are found by resource name, resolved at runtime in the host app's package.
	 */
	private static View find(View view, String id) {
		return view.findViewById(ResourceUtils.getIdentifier(view.getContext(), "id", id));
	}

	/** Asks the server how many coupons serve the order's amount. */
	public void refresh() {
		// Each refresh builds a new process; the reply reaches handler later, and nothing here
		// waits for it.
		CouponUseableProcess process = new CouponUseableProcess();
		process.setPayAmount(String.valueOf(order.getAmount()));
		process.post(handler);
	}
}
