/*
 * Public entry point the game calls. `init` stores the application context that later settings
 * reads depend on, so it must run first. `startlogin` reports the result to the game, then on
 * success shows any notice before the anti-addiction check. `loginout` sends the offline report,
 * records the logout, clears the session and the shared flags, then tells the logout callback.
 * `pay` registers its callback globally and opens the pay activity, and `uploadRole` maps the
 * server's reply to "1" or "0".
 */
package com.weldatra.open;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weldatra.paysdk.activity.XZFPayActivity;
import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.dialog.NoticeDialog;
import com.weldatra.paysdk.model.AntiAddictionModel;
import com.weldatra.paysdk.model.LoginHelper;
import com.weldatra.paysdk.model.PayCallbackManager;
import com.weldatra.paysdk.model.SdkConfig;
import com.weldatra.paysdk.model.SessionManager;
import com.weldatra.paysdk.process.CreateRoleProcess;
import com.weldatra.paysdk.process.NoticeProcess;
import com.weldatra.paysdk.process.OnlineRequest;
import com.weldatra.paysdk.utils.AccountStore;

import org.json.JSONObject;

public class MCApi {
	private LogoutCallback logoutCallback;

	/** Starts the SDK: the settings are read through the application's context from then on. */
	public void init(Context context) {
		SdkConfig.getInstance().context = context.getApplicationContext();
	}

	public void startlogin(final Activity activity, final LoginCallback callback) {
		new LoginHelper(activity).login(new LoginHelper.ResultListener() {
			@Override
			public void onResult(boolean isSuccess) {
				FlagControl.isLogin = isSuccess;
				UserInfo user = SessionManager.getInstance().user;
				// The game hears the result before the notice step starts, on success and failure
				// alike.
				callback.loginResult(isSuccess ? "1" : "0", user.getUserId(), user.getAccount(), user.getToken());
				if (isSuccess) {
					// Only a passed login fetches the notice; what 1 carries the notice JSON, and
					// any other what goes straight to the next step.
					new NoticeProcess(activity).post(new Handler() {
						@Override
						public void handleMessage(Message msg) {
							View.OnClickListener next = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Marked before checkLogin; loginout sets it back to false for
									// the next login.
									Constant.showedNoteDialog = true;
									AntiAddictionModel.getInstance().checkLogin(activity);
								}
							};
							if (msg.what == 1) {
								JSONObject notice = (JSONObject) msg.obj;
								Dialog dialog = NoticeDialog.create(activity, notice.optString("content"), notice.optString("title"), next);
								dialog.show();
							} else {
								// A null view is fine here because the listener never reads it.
								next.onClick(null);
							}
						}
					});
				}
			}
		});
	}

	public void loginout(Activity activity) {
		// Runs first, while the session still holds the user id that OnlineRequest reads; after
		// clear it would send "" instead.
		offLine(activity, true);
		AccountStore.getInstance().setLogoutState(activity, true);
		SessionManager.getInstance().clear();
		FlagControl.flag = true;
		FlagControl.isLogin = false;
		FlagControl.isFloatingOpen = false;
		Constant.showedNoteDialog = false;
		// Optional; without setLogoutCallback the logout completes with no notice to the game.
		if (logoutCallback != null) logoutCallback.logoutResult("1");
	}

	public void pay(Activity activity, OrderInfo order, PayCallback callback) {
		// Only one pay callback is held, so a later pay call replaces this one.
		PayCallbackManager.getInstance().setPayCallback(callback);
		// OrderInfo is Serializable, so it travels as the "order" extra that PayPageController
		// reads back.
		activity.startActivity(new Intent(activity, XZFPayActivity.class).putExtra("order", order));
	}

	public void uploadRole(boolean isCreateRole, RoleInfo roleInfo, final UploadRoleCallBack callBack) {
		CreateRoleProcess process = new CreateRoleProcess();
		process.setRoleInfo(roleInfo);
		// Posted with the context stored by init, not with an activity.
		process.post(SdkConfig.getInstance().context, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 1 becomes "1" and every other what becomes "0".
				callBack.onUploadComplete(msg.what == 1 ? "1" : "0");
			}
		});
	}

	/**
	 * AntiAddictionTimer fetches the logout callback through this getter when the play limit is
	 * reached.
	 */
	public LogoutCallback getLogoutClaaback() {
		return logoutCallback;
	}

	public void setLogoutCallback(LogoutCallback logoutCallback) {
		this.logoutCallback = logoutCallback;
	}

	/** Tells the server the user went off line, and stops the anti-addiction timer. */
	public void offLine(Activity activity, boolean isOnline) {
		// Only a user marked online gets the type 2 report, and the flag is cleared at once, so a
		// second offLine sends nothing.
		if (Constant.userIsOnLine) {
			OnlineRequest request = new OnlineRequest();
			request.setType(2);
			request.post(null);
			Constant.userIsOnLine = false;
		}
		// Runs whether or not a report was sent, with isOnline passed through unchanged.
		AntiAddictionModel.getInstance().release(isOnline);
	}
}
