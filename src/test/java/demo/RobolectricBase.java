/*
 * Sets up each Robolectric test and provides helpers for reading the bridge's replies. Before each
 * test it builds MainActivity, starts or reuses the server at the base_url setting, and resets
 * static flags and singletons. It then finds the WebView and the JSBridge that MainActivity
 * registered on it. The helpers drain the main looper, poll for results from other threads, and
 * parse the JSON argument of the last JavaScript call.
 */
package demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import backend.SdkServer;
import com.weldatra.open.FlagControl;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.dialog.PtbTypeDialog;
import com.weldatra.paysdk.model.AntiAddictionModel;
import com.weldatra.paysdk.model.SessionManager;
import com.weldatra.paysdk.utils.ConfigUtils;

import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Starts the backend stand-in and MainActivity, and gives the bridge that MainActivity registered. */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {
	/**
	 * SdkServer.start returns the same instance every time, so its received map and antiAddiction
	 * answer are reset in startApp.
	 */
	protected SdkServer server;
	protected MainActivity activity;
	protected JSBridge bridge;
	protected WebView webView;
	protected ShadowWebView web;

	@Before
	public void startApp() throws Exception {
		// Built first because setting() reads through the activity, and the server start needs
		// settings.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		server = SdkServer.start(setting("base_url"), setting("key"), setting("account"), setting("password"));
		server.received.clear();
		server.antiAddiction = new JSONObject();
		// These statics and singletons outlive a test, so each is reset before the next one.
		FlagControl.isLogin = false;
		Constant.userIsOnLine = false;
		Constant.showedNoteDialog = false;
		Constant.CountryAge = 0;
		SessionManager.getInstance().clear();
		AntiAddictionModel.getInstance().release(true);
		webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		web = shadowOf(webView);
		bridge = (JSBridge) web.getJavascriptInterface("JSBridge");
	}

	protected String setting(String name) {
		return ConfigUtils.getValue(name, activity);
	}

	/** Runs the main looper until the condition holds (replies come from okhttp's threads). */
	protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 s; the final assert fails the test on timeout.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void waitForJs(String call) throws InterruptedException {
		// String.valueOf turns a null, when nothing has been evaluated yet, into "null", which
		// never matches.
		waitUntil(() -> String.valueOf(web.getLastEvaluatedJavascript()).startsWith(call + "("));
	}

	/** The JSON that the last JavaScript call, which must be of call, gave the game. */
	protected JSONObject lastJs(String call) throws JSONException {
		String js = web.getLastEvaluatedJavascript();
		assertTrue(js, js.startsWith(call + "("));
		// For "callPay({\"code\":\"1\"})" and call callPay, this keeps index 8 up to the closing
		// parenthesis, giving {"code":"1"}.
		return new JSONObject(js.substring(call.length() + 1, js.length() - 1));
	}

	protected void login() throws InterruptedException {
		bridge.CallLogin("");
		waitForJs("CallLogin");
	}

	protected Dialog waitForSdkDialog() throws InterruptedException {
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PtbTypeDialog);
		return ShadowDialog.getLatestDialog();
	}

	/** A PtbTypeDialog's views: 0 title, 1 content, 2 button. */
	protected static android.view.View dialogView(Dialog dialog, int index) {
		// The dialog's content view holds one layout whose children are indexed here.
		return ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
	}
}
