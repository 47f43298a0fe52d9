/*
 * Stand-in for the channel SDK's backend (sign-in, notices, anti-addiction, reports, coupons,
 * role register), which can't be had: a plain HTTP server on this machine, at the settings' base
 * URL. It reads the Base64 JSON body, checks its sign with the same key and answers from it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SdkServer {
	/** The least pay amount of each coupon the user holds. */
	private static final double[] COUPON_MIN_AMOUNTS = {6, 30, 98};
	private static SdkServer instance;
	/** What the online request answers: country_age, auth_status, anti_addiction_switch, ... */
	public JSONObject antiAddiction = new JSONObject();
	/** The last signed body that each path took. */
	public final Map<String, JSONObject> received = new ConcurrentHashMap<String, JSONObject>();
	private final String key;
	private final String account;
	private final String password;

	private SdkServer(String key, String account, String password) {
		this.key = key;
		this.account = account;
		this.password = password;
	}

	/** Starts the server once, at baseUrl's host and port, and returns it. */
	public static synchronized SdkServer start(String baseUrl, String key, String account, String password) throws IOException {
		if (instance == null) {
			URI uri = URI.create(baseUrl);
			HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
			final SdkServer sdkServer = new SdkServer(key, account, password);
			server.createContext("/", sdkServer::handle);
			server.start();
			instance = sdkServer;
		}
		return instance;
	}

	private void handle(HttpExchange exchange) throws IOException {
		JSONObject reply;
		try {
			String body = new String(Base64.getDecoder().decode(exchange.getRequestBody().readAllBytes()), UTF_8);
			JSONObject params = new JSONObject(body);
			if (!params.optString("sign").equals(sign(params))) {
				reply = fail("sign error");
			} else {
				String path = exchange.getRequestURI().getPath();
				received.put(path, params);
				reply = answer(path, params);
			}
		} catch (JSONException | IllegalArgumentException e) {
			reply = fail("bad request");
		}
		byte[] out = reply.toString().getBytes(UTF_8);
		exchange.sendResponseHeaders(200, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private JSONObject answer(String path, JSONObject params) throws JSONException {
		String userId = params.optString("user_id");
		if (path.equals("/sdk/login")) {
			if (!account.equals(params.optString("account")) || !password.equals(params.optString("password"))) {
				return fail("wrong account or password");
			}
			return ok().put("user_id", String.valueOf(account.hashCode() & 0x7fffffff)).put("account", account)
					.put("token", md5(account + System.nanoTime()));
		}
		if (userId.isEmpty()) {
			return fail("not logged in");
		}
		switch (path) {
			case "/sdk/online":
				return params.optString("type").equals("1") ? new JSONObject(antiAddiction.toString()).put("status", 1) : ok();
			case "/sdk/report":
				return params.optString("talking_code").isEmpty() ? fail("no talking code") : ok();
			case "/sdk/notice":
				return ok().put("title", "公告").put("content", "欢迎 " + userId + " 进入游戏 " + params.optString("game_id"));
			case "/sdk/coupon/useable":
				int count = 0;
				for (double min : COUPON_MIN_AMOUNTS) {
					if (params.optDouble("pay_amount", 0) >= min) count++;
				}
				return ok().put("count", count);
			case "/btwelfare/notify/register":
				return ok().put("msg", "registered " + params.optString("game_player_name"));
			default:
				return fail("no such path");
		}
	}

	/** The sign the SDK makes: sorted "key=URL-encoded value&" pairs, then "key=" and the key, MD5'd. */
	private String sign(JSONObject params) throws JSONException {
		Map<String, String> sorted = new TreeMap<String, String>();
		for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
			String name = keys.next();
			if (!name.equals("sign")) sorted.put(name, params.getString(name));
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			text.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), UTF_8)).append('&');
		}
		return md5(text + "key=" + key);
	}

	private static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", 1);
	}

	private static JSONObject fail(String msg) {
		try {
			return new JSONObject().put("status", 0).put("msg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
