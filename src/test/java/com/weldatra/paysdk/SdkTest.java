/*
 * Robolectric tests that drive the SDK against a server whose replies the tests set and whose
 * received bodies they inspect. Most cases log in, confirm the notice and let the online request
 * answer with a chosen anti-addiction reply. They then check timers, dialogs, logout and reports.
 * Others check that a failed online request leaves the user off line, that a wrong password
 * reaches a handler as message 2, and that pay result codes are mapped before reaching the pay
 * callback.
 */
package com.weldatra.paysdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.weldatra.open.FlagControl;
import com.weldatra.open.OrderInfo;
import com.weldatra.paysdk.activity.XZFPayActivity;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.model.AntiAddictionModel;
import com.weldatra.paysdk.model.PayCallbackManager;
import com.weldatra.paysdk.model.SessionManager;
import com.weldatra.paysdk.process.AccountRequest;
import com.weldatra.paysdk.process.CouponUseableProcess;
import com.weldatra.paysdk.process.NoticeProcess;

import demo.RobolectricBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class SdkTest extends RobolectricBase {
	/**
	 * Each message is copied with Message.obtain, because the original is recycled once
	 * handleMessage returns.
	 */
	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}
	};

	/** Logs in as the app does, closes the notice, and lets the online request answer. */
	private void onlineWith(String antiAddiction) throws Exception {
		// The online reply is set before login, so the first online request sees it.
		server.antiAddiction = new JSONObject(antiAddiction);
		login();
		// Index 2 is the button in PtbTypeDialog's title, content, button order; clicking it runs
		// the notice's next step.
		dialogView(waitForSdkDialog(), 2).performClick();
		// Waits for the online flag, then idles so the reply's handling on the main looper
		// finishes.
		waitUntil(() -> Constant.userIsOnLine);
		idle();
	}

	@Test
	public void adultIsNotLimited() throws Exception {
		// auth_status 2, an adult: even at 59 of 60 minutes no timer and no dialog are created.
		onlineWith("{\"auth_status\":2,\"anti_addiction_switch\":\"1\",\"play_time_limit\":\"60\",\"played_time\":59}");
		assertNull(AntiAddictionModel.timer);
		assertNull(AntiAddictionModel.getInstance().dialog);
	}

	@Test
	public void minorIsLoggedOutWhenTheTimerReachesTheLimit() throws Exception {
		// A minor at 59 of 60 minutes: one idle minute ticks the count to 60 and reaches the
		// limit.
		onlineWith("{\"auth_status\":3,\"anti_addiction_switch\":\"1\",\"play_time_limit\":\"60\",\"played_time\":59}");
		// Remembered so the logout dialog can be told apart from earlier ones.
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		Dialog logout = ShadowDialog.getLatestDialog();
		assertTrue(logout != before && logout.isShowing());
		// Confirming logs out: the login flag is cleared, the session emptied and callLogout sent
		// to the page.
		dialogView(logout, 2).performClick();
		assertFalse(FlagControl.isLogin);
		assertEquals("", SessionManager.getInstance().getUserId());
		assertEquals("callLogout({\"code\":\"1\"})", web.getLastEvaluatedJavascript());
		// An offline report of type 2 shows that offLine ran as part of the logout.
		waitUntil(() -> "2".equals(server.received.get("/sdk/online").optString("type")));
	}

	@Test
	public void unverifiedOverTheLimitSeesRealNameThenLogoutDialog() throws Exception {
		// Unverified, with real_name_switch 1, and already at 60 of 60 minutes.
		onlineWith("{\"auth_status\":0,\"real_name_switch\":1,\"anti_addiction_switch\":\"1\",\"dialog_title\":\"实名认证\","
				+ "\"dialog_content\":\"请实名\",\"play_time_limit\":\"60\",\"played_time\":60}");
		Dialog realName = AntiAddictionModel.getInstance().dialog;
		assertTrue(realName.isShowing());
		// Child 0 is the title text, set from dialog_title.
		assertEquals("实名认证", ((TextView) dialogView(realName, 0)).getText().toString());
		// Confirming closes the real-name dialog, and a different dialog shows next.
		dialogView(realName, 2).performClick();
		assertFalse(realName.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() != realName && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void talkingCodeIsReported() throws Exception {
		// auth_status 4 with a talking code: the code is reported exactly as given.
		onlineWith("{\"auth_status\":4,\"talking_code\":\"T1\"}");
		waitUntil(() -> server.received.containsKey("/sdk/report"));
		assertEquals("T1", server.received.get("/sdk/report").getString("talking_code"));

		// Cleared so the second session's report is checked on its own.
		server.received.clear();
		// Logs out through the page's bridge between the two sessions.
		bridge.callLogout("");
		idle();
		// country_age 1 makes the report carry type "1", and the timer runs with a dialog showing.
		onlineWith("{\"country_age\":1,\"auth_status\":0,\"talking_code\":\"T2\",\"anti_addiction_switch\":\"1\"}");
		waitUntil(() -> server.received.containsKey("/sdk/report"));
		assertEquals("1", server.received.get("/sdk/report").getString("type"));
		assertTrue(AntiAddictionModel.timer != null && AntiAddictionModel.getInstance().dialog.isShowing());
	}

	@Test
	public void onlineFailureStaysOffline() throws Exception {
		// Calls checkLogin directly, skipping the login flow, as if the user were past the notice.
		FlagControl.isLogin = true;
		Constant.showedNoteDialog = true;
		AntiAddictionModel.getInstance().checkLogin(activity);
		// Waits for an error log from AntiAddictionModel, then checks that the online flag was
		// never set.
		waitUntil(() -> ShadowLog.getLogsForTag("AntiAddictionModel").stream().anyMatch(l -> l.type == Log.ERROR));
		assertFalse(Constant.userIsOnLine);
	}

	@Test
	public void requestsWithoutHandlerAreNotSentAndFailuresReachTheHandler() throws Exception {
		// Both are posted with a null handler; the coupon request must never reach the server.
		new CouponUseableProcess().post(null);
		new NoticeProcess(activity).post(null);
		AccountRequest request = new AccountRequest(activity);
		request.setAccount(setting("account"));
		request.setPassword("wrong");
		request.post(handler);
		waitUntil(() -> messages.size() == 1);
		// A wrong password comes back as the failure what 2, carrying the server's msg text.
		assertEquals(2, messages.get(0).what);
		assertEquals("wrong account or password", messages.get(0).obj);
		assertFalse(server.received.containsKey("/sdk/coupon/useable"));
	}

	@Test
	public void payResultCodesReachThePayCallback() {
		List<String> codes = new ArrayList<String>();
		OrderInfo order = new OrderInfo();
		XZFPayActivity pay = Robolectric.buildActivity(XZFPayActivity.class,
				new Intent(activity, XZFPayActivity.class).putExtra("order", order)).setup().get();
		// The callback collects codes through a method reference.
		PayCallbackManager.getInstance().setPayCallback(codes::add);
		// Codes in order: "00" maps to "0", and each other code here maps to "1".
		for (String respCode : new String[] {"00", "01", "02", "03", "99"}) {
			ResponseParams response = new ResponseParams();
			response.respCode = respCode;
			pay.onIpaynowTransResult(response);
		}
		assertEquals(List.of("0", "1", "1", "1", "1"), codes);
		// Each result also finishes the pay activity.
		assertTrue(pay.isFinishing());
	}
}
