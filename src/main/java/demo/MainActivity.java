/*
 * Hosts the game in a WebView and bridges it to the SDK. onCreate starts the SDK, registers the
 * logout callback, exposes a JSBridge object to the page and shows a splash over the hidden
 * WebView. Each SDK callback turns its result into JSON and calls a named JavaScript function
 * through callBackJs on the UI thread. enterGameView reveals the WebView, and openUrlInDialog
 * shows a page in its own dialog.
 */
package demo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.weldatra.open.LoginCallback;
import com.weldatra.open.LogoutCallback;
import com.weldatra.open.MCApiFactory;
import com.weldatra.open.PayCallback;
import com.weldatra.open.UploadRoleCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity
{
	/**
	 * Set in onCreate; enterGameView sets it back to null.
	 */
	public static SplashDialog mSplashDialog;
	/**
	 * The last login result as JSON; logout resets it to an empty object.
	 */
	public JSONObject loginInfo = new JSONObject();
	public String extra_param = "";
	public String gameCdnUrl;
	private WebView mWebView;

	public LoginCallback loginCallback = new LoginCallback()
	{
		@Override
		public void loginResult(String code, String userId, String account, String token)
		{
			try
			{
				// If a put throws, loginInfo keeps its previous value, and that value is what goes
				// to CallLogin.
				loginInfo = new JSONObject().put("code", code).put("userId", userId).put("account", account).put("token", token);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// Capital C: the page's login function is CallLogin, unlike callLogout and callPay.
			callBackJs("CallLogin", loginInfo);
		}
	};

	public LogoutCallback logoutCallback = new LogoutCallback()
	{
		@Override
		public void logoutResult(String code)
		{
			loginInfo = new JSONObject();
			// Sends {"code":"1"} when loginout completes.
			callBackJs("callLogout", result("code", code));
		}
	};

	public PayCallback payCallback = new PayCallback()
	{
		@Override
		public void callback(String code)
		{
			callBackJs("callPay", result("code", code));
		}
	};

	public UploadRoleCallBack uploadRoleCallBack = new UploadRoleCallBack()
	{
		@Override
		public void onUploadComplete(String result)
		{
			// Role upload results go to callLogInfo under the key "result".
			callBackJs("callLogInfo", result("result", result));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// init comes first because it stores the context that later SDK setting reads need.
		MCApiFactory.getMCApi().init(this);
		// MCApi keeps only one logout callback, so this registration replaces any earlier one.
		MCApiFactory.getMCApi().setLogoutCallback(logoutCallback);
		gameCdnUrl = getString(R.string.game_cdn_url);

		JSBridge bridge = new JSBridge();
		bridge.mMainActivity = this;
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The page reaches the bridge as the global name JSBridge.
		mWebView.addJavascriptInterface(bridge, "JSBridge");
		// Hidden until enterGameView, so the splash covers the page while it loads.
		mWebView.setVisibility(View.INVISIBLE);
		setContentView(mWebView);
		mWebView.loadUrl(getString(R.string.game_url));

		mSplashDialog = new SplashDialog(this);
		mSplashDialog.show();
	}

	/**
	 * Builds a one-field object, e.g. ("code", "1") gives {"code":"1"}; a failed put leaves it
	 * empty.
	 */
	private static JSONObject result(String name, String value)
	{
		JSONObject obj = new JSONObject();
		try
		{
			obj.put(name, value);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return obj;
	}

	/** Calls the game's JavaScript function name with the JSON, on the UI thread. */
	public void callBackJs(final String name, final JSONObject json)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The JSON's string form is the argument, e.g. callPay({"code":"0"}); the script's
				// result is ignored.
				mWebView.evaluateJavascript(name + "(" + json + ")", null);
			}
		});
	}

	public void enterGameView()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Clears the static reference before the game view is shown.
				mSplashDialog = null;
				mWebView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void openUrlInDialog(final String url)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Each call builds a new WebView and dialog; neither is kept.
				WebView webView = new WebView(MainActivity.this);
				webView.loadUrl(url);
				Dialog dialog = new Dialog(MainActivity.this);
				dialog.setContentView(webView);
				dialog.show();
			}
		});
	}
}
