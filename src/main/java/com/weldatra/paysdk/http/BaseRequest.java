package com.weldatra.paysdk.http;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.utils.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a body to the SDK's server. A reply with status 1 reaches the handler as the message
 * successWhat with parse's object; any other reply, or no reply, as failWhat with its message.
 */
public class BaseRequest {
	private static final OkHttpClient client = new OkHttpClient();
	private final Handler handler;
	private final int successWhat;
	private final int failWhat;

	public BaseRequest(Handler handler) {
		this(handler, 1, 2);
	}

	public BaseRequest(Handler handler, int successWhat, int failWhat) {
		this.handler = handler;
		this.successWhat = successWhat;
		this.failWhat = failWhat;
	}

	/** Signs the parameters and posts them. */
	public void post(String url, Map<String, String> params) {
		RequestParams body = new RequestParams();
		try {
			body.setBodyEntity(new StringEntity(ParamSigner.sign(params)));
			post(url, body);
		} catch (UnsupportedEncodingException e) {
			LogUtil.error("BaseRequest", "fun#post UnsupportedEncodingException:" + e);
		}
	}

	public void post(String url, RequestParams params) {
		Request request;
		try {
			String body = EntityUtils.toString(params.getBodyEntity());
			request = new Request.Builder().url(url).post(RequestBody.create(body, MediaType.get("text/plain"))).build();
		} catch (IOException e) {
			send(failWhat, e.toString());
			return;
		}
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				send(failWhat, e.toString());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					JSONObject json = new JSONObject(response.body().string());
					if (json.optInt("status") == 1) {
						send(successWhat, parse(json));
					} else {
						send(failWhat, json.optString("msg"));
					}
				} catch (JSONException e) {
					send(failWhat, e.toString());
				}
			}
		});
	}

	/** The reply's object for the handler: the JSON itself unless a request reads it. */
	protected Object parse(JSONObject json) throws JSONException {
		return json;
	}

	private void send(int what, Object obj) {
		if (handler != null) handler.obtainMessage(what, obj).sendToTarget();
	}
}
