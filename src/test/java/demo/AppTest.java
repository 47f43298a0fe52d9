/*
 * Drives MainActivity's JavaScript bridge the way the game page would and checks what comes back.
 * Each test calls a JSBridge method, runs the main looper, and reads the JavaScript the bridge
 * evaluated into the WebView. It also checks side effects: login and session state, SDK dialogs,
 * the started pay activity, the clipboard, voice files and the server's received bodies.
 * RobolectricBase's setup runs before each test and provides the activity, bridge, WebView shadow
 * and server. Replies that come over the network arrive off the main thread, so those tests poll
 * with waitUntil or waitForJs instead of a single idle.
 */
package demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvivan.imsdk.YIMClient;
import com.alvivan.imsdk.callback.YIMEventCallback;
import com.alvivan.imsdk.internal.ChatRoom;
import com.alvivan.trace.LogUtils;
import com.weldatra.open.FlagControl;
import com.weldatra.paysdk.activity.XZFPayActivity;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.model.SessionManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class AppTest extends RobolectricBase {
	/**
	 * The order the pay tests send, with all nine fields. The server counts one coupon for each of
	 * its minimums 6, 30 and 98 that the pay amount reaches, so 30 gives a count of 2 (30 ≥ 6 and
	 * 30 ≥ 30, but not 98).
	 */
	private static final String ORDER = "{\"money\":30,\"productName\":\"Gems\",\"desc\":\"300 gems\",\"srvName\":\"S1\","
			+ "\"srvId\":1,\"roleName\":\"Hero\",\"roleId\":7,\"roleLv\":10,\"param\":\"m1\"}";

	@Test
	public void start() {
		assertTrue(MainActivity.mSplashDialog.isShowing());
		// MainActivity loads the game_url setting into the bridge's WebView during setup.
		assertEquals(setting("game_url"), web.getLastLoadedUrl());
		assertSame(activity, bridge.mMainActivity);
		System.out.println("MainActivity started: splash shown, game loading " + web.getLastLoadedUrl() + ", JSBridge registered");
	}

	@Test
	public void hideSplashEntersGameView() {
		SplashDialog splash = MainActivity.mSplashDialog;
		bridge.hideSplash("");
		idle();
		assertFalse(splash.isShowing());
		assertNull(MainActivity.mSplashDialog);
		assertEquals(View.VISIBLE, webView.getVisibility());
	}

	@Test
	public void loginShowsNoticeThenCheckLoginGivesState() throws Exception {
		login();
		assertTrue(FlagControl.isLogin);
		// The stored login info mirrors both the account setting and the session's user id.
		assertEquals(setting("account"), activity.loginInfo.getString("account"));
		assertFalse(activity.loginInfo.getString("token").isEmpty());
		assertEquals(SessionManager.getInstance().getUserId(), activity.loginInfo.getString("userId"));

		// The notice dialog comes from a network reply after login, so it is polled for.
		Dialog notice = waitForSdkDialog();
		// Child 1 is the content text and child 2 the button, as laid out in dialogView.
		assertTrue(((TextView) dialogView(notice, 1)).getText().toString().contains(activity.loginInfo.getString("userId")));
		dialogView(notice, 2).performClick();
		assertTrue(Constant.showedNoteDialog);

		bridge.checkLogin("");
		idle();
		// checkLogin hands the game the stored login info verbatim as its JSON argument.
		assertEquals(activity.loginInfo.toString(), lastJs("checkLogin").toString());
	}

	@Test
	public void logoutClearsSession() throws Exception {
		login();
		bridge.callLogout("");
		idle();
		assertEquals("callLogout({\"code\":\"1\"})", web.getLastEvaluatedJavascript());
		assertEquals("", SessionManager.getInstance().getUserId());
		assertFalse(FlagControl.isLogin);
	}

	@Test
	public void payShowsOrderAndCouponsThenReportsUnpaid() throws Exception {
		login();
		bridge.callPay(ORDER);
		idle();
		// Robolectric records the started intent but does not launch it, so the test builds the
		// pay activity from that intent.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		XZFPayActivity pay = Robolectric.buildActivity(XZFPayActivity.class, intent).setup().get();
		// The product line is productName and desc joined by a space.
		assertEquals("Gems 300 gems", ((TextView) pay.findViewById(R.id.mch_tv_product)).getText().toString());
		TextView coupons = pay.findViewById(R.id.mch_tv_coupon);
		// The coupon count is filled in from a network reply, hence the wait.
		waitUntil(() -> coupons.getText().toString().endsWith("2"));

		pay.findViewById(R.id.mch_btn_pay).performClick();
		idle();
		assertEquals("callPay({\"code\":\"1\"})", web.getLastEvaluatedJavascript());
		assertTrue(pay.isFinishing());

		// A second instance from the same intent tests the back key separately; backing out
		// reports code -1.
		XZFPayActivity back = Robolectric.buildActivity(XZFPayActivity.class, intent).setup().get();
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals("callPay({\"code\":\"-1\"})", web.getLastEvaluatedJavascript());
	}

	@Test
	public void payWithAFieldMissingStartsNothing() {
		// Removing the comma with the field keeps the JSON valid, so only the missing money field
		// is at play.
		bridge.callPay(ORDER.replace("\"money\":30,", ""));
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void roleUploadRegistersAfterLoginOnly() throws Exception {
		String role = "{\"roleId\":7,\"srvName\":\"S1\",\"srvId\":1,\"roleName\":\"Hero\",\"roleLv\":10,\"power\":900}";
		bridge.callLogInfo(role);
		waitForJs("callLogInfo");
		assertEquals("callLogInfo({\"result\":\"0\"})", web.getLastEvaluatedJavascript());

		login();
		bridge.callLogInfo(role);
		// waitForJs would pass at once on the earlier "0" reply, so this waits for the exact "1"
		// string.
		waitUntil(() -> web.getLastEvaluatedJavascript().equals("callLogInfo({\"result\":\"1\"})"));
		// The server records the register body, whose player name comes from roleName.
		assertEquals("Hero", server.received.get("/btwelfare/notify/register").getString("game_player_name"));
	}

	@Test
	public void bridgeCallsAnswerTheGame() throws Exception {
		bridge.callCdnUrl("");
		idle();
		assertEquals(setting("game_cdn_url"), lastJs("callCdnUrl").getString("cdn"));

		bridge.callFocusShow(1);
		idle();
		// The reply goes to ChangeFocusShow, not to a function named like the bridge call.
		assertEquals("ChangeFocusShow({\"show\":1})", web.getLastEvaluatedJavascript());

		assertEquals("LayaBox", bridge.testString("x"));
		// These test calls return fixed values: 512 for any number, and false for true.
		assertEquals(512, bridge.testNumber(1), 0);
		assertFalse(bridge.testBool(true));
	}

	@Test
	public void httpGetResultReachesTheGame() throws Exception {
		String url = setting("base_url") + "/ping";
		bridge.nativeRequestHttpUrl("{\"url\":\"" + url + "\"}");
		waitForJs("nativeRequestHttpUrl");
		assertEquals(url, lastJs("nativeRequestHttpUrl").getString("url"));
		// A GET carries no signed body, so the server answers its bad-request failure, and that
		// text reaches the game as result.
		assertTrue(lastJs("nativeRequestHttpUrl").getString("result").contains("bad request"));
	}

	@Test
	public void openUrlInDialogShowsAWebView() {
		bridge.openUrlInDialog("http://127.0.0.1:8080/help.html");
		idle();
		WebView view = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:8080/help.html", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void copyPutsTextOnTheClipboard() {
		bridge.callCopy("{\"str\":\"code-123\"}");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip is read without idling, so the copy must happen within the call.
		assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void voiceRoomIsJoinedAndLeft() {
		bridge.enterMediaRoom("{\"userId\":\"u1\",\"roomId\":\"r1\"}");
		assertTrue(ShadowLog.getLogsForTag("YOUMEIM").stream().anyMatch(l -> l.msg.equals("加入频道成功,r1")));
		bridge.leaveChatRoom();
		// A one-element array lets the anonymous callback store the error code.
		final int[] failed = {0};
		YIMClient.getInstance().leaveChatRoom("r1", new YIMEventCallback.ResultCallback<ChatRoom>() {
			public void onSuccess(ChatRoom room) {
			}

			public void onFailed(int code, ChatRoom room) {
				failed[0] = code;
			}
		});
		// Leaving r1 again fails with not-found only if the bridge's leaveChatRoom already left
		// it.
		assertEquals(YIMClient.ERROR_NOT_FOUND, failed[0]);
	}

	@Test
	public void voiceMessageIsRecordedPlayedOrCancelled() throws Exception {
		bridge.playSoundStart("{\"onlyId\":\"m0\"}");
		bridge.enterMediaRoom("{\"userId\":\"u1\",\"roomId\":\"r1\"}");
		bridge.startMediaRecord("{\"onlyId\":\"m1\"}");
		// Advancing the looper clock 3 s moves uptime along, so the reported time is 3000 ms /
		// 1000 = 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		bridge.stopMediaRecord("{\"isSuccess\":true}");
		idle();
		JSONObject sent = lastJs("stopMediaRecord");
		assertEquals("m1", sent.getString("onlyId"));
		assertEquals(3, sent.getInt("time"));
		File file = new File(sent.getString("path"));
		assertTrue(file.isFile());

		bridge.playSoundStart("{\"onlyId\":\"m1\"}");
		idle();
		assertEquals("playSoundStart({\"isSuccess\":true})", web.getLastEvaluatedJavascript());
		bridge.playSoundEnd("");
		idle();
		assertEquals("playSoundEnd({\"isSuccess\":true})", web.getLastEvaluatedJavascript());

		Files.delete(file.toPath());
		bridge.playSoundStart("{\"onlyId\":\"m1\"}");
		idle();
		// A missing file makes playback report playSoundEnd instead of playSoundStart.
		assertTrue(web.getLastEvaluatedJavascript().startsWith("playSoundEnd("));
		bridge.startMediaRecord("{\"onlyId\":\"m2\"}");
		bridge.stopMediaRecord("{\"isSuccess\":false}");
		idle();
		// Stopping with isSuccess false leaves startMediaRecord as the last reply; no
		// stopMediaRecord result is sent.
		assertTrue(web.getLastEvaluatedJavascript().startsWith("startMediaRecord("));
	}

	@Test
	public void voiceCacheFolderIsGiven() throws Exception {
		bridge.clientGetLoaclCache("");
		idle();
		assertTrue(new File(lastJs("clientGetLoaclCache").getString("path")).isDirectory());
	}

	@Test
	public void saveLogcatWritesTheLogLines() throws Exception {
		// createTempFile gives an existing empty file to write into; only the command text in it
		// is checked.
		File file = File.createTempFile("logcat", ".txt");
		LogUtils.SaveLogcat(file.getPath());
		assertTrue(new String(Files.readAllBytes(file.toPath())).contains("logcat -v time -d"));
	}
}
