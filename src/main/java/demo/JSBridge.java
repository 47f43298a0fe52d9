/*
 * Lets JavaScript in a web view drive native login, logout, payment, role reporting, clipboard
 * copy, HTTP GETs and in-room voice messages, with replies sent through mMainActivity.callBackJs,
 * mostly under the calling method's own name. Inputs arrive as JSON strings. SDK calls that need
 * the UI thread are posted to m_Handler; the rest run on the calling thread or inside SDK and
 * OkHttp callbacks. Voice features share state: enterMediaRoom stores MediaRoomId and resets the
 * static audio maps, startMediaRecord stores the onlyId, stopMediaRecord's callbacks map it to a
 * request id, and playSoundStart uses those maps to download and play a clip.
 */
package demo;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.weldatra.open.MCApiFactory;
import com.weldatra.open.OrderInfo;
import com.weldatra.open.RoleInfo;
import com.tencent.mm.opensdk.utils.Log;
import com.alvivan.imsdk.YIMClient;
import com.alvivan.imsdk.YIMMessage;
import com.alvivan.imsdk.callback.YIMEventCallback;
import com.alvivan.imsdk.internal.ChatRoom;
import com.alvivan.imsdk.internal.SendVoiceMsgInfo;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge implements JavascriptInterface
{	
	/**
	 * Bound to the main looper, so Runnables posted here run on the UI thread rather than on the
	 * thread that delivers JavaScript calls.
	 */
	public Handler m_Handler;
	/**
	 * Must be assigned before any bridge method that reads callbacks, login data or callBackJs
	 * from it.
	 */
	public MainActivity mMainActivity = null;	
	/**
	 * Room id stored by enterMediaRoom and reused by leaveChatRoom and startMediaRecord; it stays
	 * null until enterMediaRoom parses its input.
	 */
	public String MediaRoomId;
	/**
	 * onlyId of the latest recording. The send callbacks read it when they fire, so a later
	 * startMediaRecord changes the key they use.
	 */
	private String recordMediaOnlyId;
	
	public JSBridge()
	{
	    m_Handler = new Handler(Looper.getMainLooper());
    }
    
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////TEST FUNCTION /////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 测试String类型的Test函数
	public String testString(String name)
	{
		return "LayaBox";
	}

	// 测试Number类型的Test函数
	public double testNumber(double radius)
	{
		return 512;
	}

	// 测试Bool类型的Test函数
	public boolean testBool(boolean z)
	{
		return !z;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////// SDK Functions /////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	@JavascriptInterface
	public void checkLogin(String rootBtnObj) 
	{
		// Hands the activity's stored login info straight back under the checkLogin name, without
		// touching the SDK or the handler.
		mMainActivity.callBackJs("checkLogin",mMainActivity.loginInfo);
	}
	
	@JavascriptInterface
	public void CallLogin(final String rootBtnObj)
	{
        // JavaScript-interface calls arrive off the UI thread, so posting to m_Handler runs the
        // SDK login on the main thread.
        m_Handler.post(new Runnable() 
        {
          @Override
          public void run() 
          {
			MCApiFactory.getMCApi().startlogin(mMainActivity,mMainActivity.loginCallback);
          }
        });
	}
		
	@JavascriptInterface
	public void hideSplash(final String rootBtnObj)
	{
		if(MainActivity.mSplashDialog != null)
		{
			MainActivity.mSplashDialog.dismissSplash();
		}

		mMainActivity.enterGameView();
	}
	
	@JavascriptInterface
	public void callLogout(final String rootBtnObj)
	{
        m_Handler.post(new Runnable() 
        {
          @Override
          public void run() 
          {
			MCApiFactory.getMCApi().loginout(mMainActivity);
          }
        });
	}
	
	// 调用充值
	@JavascriptInterface
	 public void callPay(final String jsonObj){
	        // Parsing and the pay call run on the main thread. A missing or non-numeric field
	        // throws JSONException, which reports "1" through payCallback and places no order.
	        m_Handler.post(new Runnable()
	        {
	          @Override
	          public void run()
	          {   
		          try
				  {
					JSONObject cpJson=new JSONObject(jsonObj);

						int price=cpJson.getInt("money");
						String goods_name=cpJson.getString("productName");
						String goods_des=cpJson.getString("desc");
						String area_name=cpJson.getString("srvName");
						// getInt followed by string concatenation turns numeric ids into strings,
						// e.g. srvId 12 becomes "12". A string value that parses as a number is
						// also accepted.
						String area_id=""+cpJson.getInt("srvId");
						String role_name=cpJson.getString("roleName");
						String role_id=""+cpJson.getInt("roleId");
						String role_level=""+cpJson.getInt("roleLv");
						String extend_info=cpJson.getString("param");

					OrderInfo order = new OrderInfo();
					order.setProductName(goods_name);
					order.setProductDesc(goods_des);
					order.setAmount(price);

					order.setServerName(area_name);//游戏区服名
					order.setGameServerId(area_id);
					order.setRoleName(role_name);//角色名
					order.setRoleId(role_id);//角色Id
					order.setRoleLevel(role_level);
					// extra_param comes from the activity, not from the JavaScript payload, while
					// the payload's param goes into the extend info.
					order.setExtra_param(mMainActivity.extra_param);

					order.setExtendInfo(extend_info);
					MCApiFactory.getMCApi().pay(mMainActivity,order,mMainActivity.payCallback);
				}	catch(JSONException e) {
									  e.printStackTrace();
									  mMainActivity.payCallback.callback("1");
				}
	          }
	        });
	    }

	// 上报数据
    @JavascriptInterface
	public void callLogInfo(final String logdata)
	{
		// Role reporting runs on the main thread. Payload errors are only printed, and nothing is
		// sent back to JavaScript from here.
		m_Handler.post(new  Runnable()
		{
		@Override
		public void  run()
		{
			try{
			JSONObject model = new JSONObject(logdata);

			String role_id=""+model.getInt("roleId");
			String server_name=model.getString("srvName");
			String server_id=""+model.getInt("srvId");
			String role_name=model.getString("roleName");
			String role_level=""+model.getInt("roleLv");
			String role_combat=""+model.getInt("power");

			RoleInfo info = new RoleInfo();
			info.setServerId(server_id);
			info.setServerName(server_name);
			info.setRoleName(role_name);
			info.setRoleId(role_id);
			info.setRoleLevel(role_level);
			info.setRoleCombat(role_combat);

			boolean if_create_role = false;
			// 上传
			MCApiFactory.getMCApi().uploadRole(if_create_role,info,mMainActivity.uploadRoleCallBack);
			}catch(JSONException e){
			e.printStackTrace();
			}
		}
		});
	}

	@JavascriptInterface
    public void callCopy(final String rootBtnObj)
	{
		new SdkManager(mMainActivity).CallCopy(rootBtnObj);
	}

	@JavascriptInterface
	public void callCdnUrl(final String rootBtnObj)
	{
		// If any put fails, the exception is only printed and the partly filled object is still
		// sent, because callBackJs sits outside the try.
		JSONObject cdnObj = new JSONObject();
		try
		{
			String serverUrl = "http://api.example/game/serverList/fye";
			String loginVerifyUrl = "http://api.example/sdk/checkLogin/fye?";
			String channal_choose = "fye";
			// release is sent as the number 1, not as a boolean.
			int isRelease = 1;

			cdnObj.put("cdn", mMainActivity.gameCdnUrl);
			cdnObj.put("serverListUrl", serverUrl);
			cdnObj.put("loginVerifyUrl", loginVerifyUrl);
			cdnObj.put("channal_choose", channal_choose);
			cdnObj.put("release", isRelease);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		mMainActivity.callBackJs("callCdnUrl", cdnObj);
	}

	@JavascriptInterface
	public void nativeRequestHttpUrl(final String contentUrl)
	{
		try
		{
			// Expects a payload like {"url": ...}. A parse error or a missing url ends the call
			// here, with no request and no reply.
			JSONObject cpJson = new JSONObject(contentUrl);
			String url = cpJson.getString("url");

			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder().url(url).get().build();
			Call call = client.newCall(request);
			// enqueue runs the GET asynchronously, so the callbacks below fire on an OkHttp worker
			// thread, not on the caller's.
			call.enqueue(new Callback()
			{
				@Override
				public void onFailure(Call call, IOException e)
				{
					// Network failures are only printed; JavaScript receives no callback for them.
					e.printStackTrace();
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException
				{
					if (response.isSuccessful())
					{
						// string() reads the whole body into memory and closes it, which is why
						// only the unsuccessful branch needs an explicit close.
						String result = response.body().string();
						try
						{
							JSONObject obj = new JSONObject();
							// Echoes the URL of the final request so JavaScript can match results
							// when several fetches are in flight.
							obj.put("url", response.request().url().url());
							obj.put("result", result);
							mMainActivity.callBackJs("nativeRequestHttpUrl", obj);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						response.close();
					}
				}
			});
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
	}

	@JavascriptInterface
	public void openUrlInDialog(final String url)
	{
		mMainActivity.openUrlInDialog(url);
	}

	// 回调Js函数打开FocusImg
	public void callFocusShow(int isShow)
	{
		// Called from native code rather than by JavaScript. If put fails, the error is printed
		// and an empty object is still sent.
		JSONObject object = new JSONObject();
		try {
			object.put("show", isShow);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mMainActivity.callBackJs("ChangeFocusShow", object);
	}

	public void ChangeFocusShow(final String rootBtnObj)
	{
	}

	public void setFontColor(String color)
	{
	}
	
	public void bgColor(String color)
	{
	}

	// 设置提示文字
	public void setTips(JSONArray array) 
	{
	}
	
	public void loading(double para) 
	{
	}
	
	public void showTextInfo(boolean para) {
	}
	
	@Override
	public Class<? extends Annotation> annotationType() {
		return null;
	}

	@JavascriptInterface
	public void enterMediaRoom(final String rootBtnObj) 
	{
		try {
			final JSONObject cpJson=new JSONObject(rootBtnObj);
			final String userId = cpJson.getString("userId");
			final String roomId = cpJson.getString("roomId");
			MediaRoomId = roomId;
			// Replaces both static audio maps, so ids and paths cached for an earlier room are
			// dropped.
			audioParam2MsgId = new JSONObject();
			audioParam2Path = new JSONObject();
			// Logs in with the password string resource and joins roomId only after login
			// succeeds. A login failure is logged and a join failure is ignored; neither sends a
			// reply to JavaScript.
			YIMClient.getInstance().login(userId,mMainActivity.getString(R.string.voice_password),"", new YIMEventCallback.ResultCallback<String>(){
				@Override
				public void onSuccess(String paramT) {
					Log.i("YOUMEIM","登录成功," + paramT);
					YIMClient.getInstance().joinChatRoom(roomId,new YIMEventCallback.ResultCallback<ChatRoom>(){
						@Override
					    public void onSuccess(ChatRoom info) {
							Log.i("YOUMEIM","加入频道成功," + info.groupId);
						}
						@Override
						public void onFailed(int errorCode,ChatRoom info){
							
						}
					});
				}
				
				@Override
				public void onFailed(int errorcode, String arg1) {
					Log.i("YOUMEIM","登录失败,"+ errorcode);
				}
			});
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void leaveChatRoom() 
	{
		// Uses MediaRoomId from the last enterMediaRoom; no result is reported to JavaScript
		// either way.
		YIMClient.getInstance().leaveChatRoom(MediaRoomId,new YIMEventCallback.ResultCallback<ChatRoom>() {
			public void onSuccess(ChatRoom chatRoom) {
				
			}
			@Override
			public void onFailed(int code,ChatRoom chatRoom) {
			}
		});
	};
	
	@JavascriptInterface
	public void startMediaRecord(final String rootBtnObj) 
	{
		try {
			final JSONObject cpJson=new JSONObject(rootBtnObj);
			final String onlyId = cpJson.getString("onlyId");
			recordMediaOnlyId = onlyId;
			
			// Records on MediaRoomId, so this depends on enterMediaRoom having stored a room id.
			YIMClient.getInstance().startRecordAudioMessage(MediaRoomId,2,onlyId,true,false);
			// isSuccess true is added to the caller's own payload right after the start call,
			// without waiting for any SDK result, and the whole object is echoed back.
			cpJson.put("isSuccess",true);
			mMainActivity.callBackJs("startMediaRecord", cpJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void stopMediaRecord(final String rootBtnObj) 
	{
		try {
			final JSONObject cpJson=new JSONObject(rootBtnObj);
			boolean isSuccess = cpJson.getBoolean("isSuccess");
			// true stops and sends the clip; false cancels it and sends no reply.
			if (isSuccess) {
				YIMClient.getInstance().stopAndSendAudioMessage(new YIMEventCallback.AudioMsgEventCallback(){
			        //开始发送语音消息
			        public void onStartSendAudioMessage(long requestID, int channelID, String content, String path, int duration){
			        	try {
			        		// Maps the current onlyId to the SDK request id so playSoundStart can
			        		// later find the message by onlyId.
			        		audioParam2MsgId.put(recordMediaOnlyId,requestID);
			        	} catch (JSONException e) {
			        		e.printStackTrace();
			        	}
			        	return;
			        }
			        //语音消息发送完毕
			        public void onSendAudioMessageStatus(int channelID,final SendVoiceMsgInfo result){
			        	try {
			        		JSONObject obj = new JSONObject();
			        		obj.put("path",result.getLocalPath());
			        		obj.put("onlyId",recordMediaOnlyId);
			        		obj.put("time",result.getDuration());
				        	// The reply carries the local file path, the onlyId and the duration
				        	// the SDK reports.
				        	mMainActivity.callBackJs("stopMediaRecord", obj);
			        	} catch (JSONException e) {
							e.printStackTrace();
						}
			        }
				});
			}
			else {
				YIMClient.getInstance().cancleAudioMessage();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static, so these onlyId-keyed maps are shared by every bridge instance and persist until
	 * enterMediaRoom replaces them.
	 */
	static JSONObject audioParam2MsgId = new JSONObject();
	static JSONObject audioParam2Path = new JSONObject();
	@JavascriptInterface
	public void playSoundStart(final String rootBtnObj) 
	{
		try {
			final JSONObject cpJson=new JSONObject(rootBtnObj);
			// An explicit path in the payload wins; otherwise the path cached by an earlier
			// download is used. For example, onlyId "a" with no path but a cached "/x" downloads
			// with "/x". The message id falls back to 0 when onlyId was never recorded here.
			String tmpPath = "";
			if (cpJson.has("path")) {
				tmpPath = cpJson.getString("path");
			}
			final String onlyId = cpJson.getString("onlyId");
			long tmpMsgId = 0;
			if (audioParam2MsgId.has(onlyId)) {
				tmpMsgId = audioParam2MsgId.getLong(onlyId);
			}
			if (tmpPath.isEmpty() && audioParam2Path.has(onlyId)) {
				tmpPath = audioParam2Path.getString(onlyId);
			}
			
			YIMClient.getInstance().downloadAudioMessage(tmpMsgId,tmpPath,new YIMEventCallback.DownloadFileCallback(){
				public void onDownload(final int errCode, final YIMMessage msg, final String path) {
					Log.i("YOUMEIM","手动下载语音消息回调，err: " + errCode + ", senderID: " + msg.getSenderID() + ", savePath: " + path);
					try {
						// Caches the path under onlyId and starts playback whatever errCode is, so
						// a later replay without a path reuses it.
						audioParam2Path.put(onlyId,path);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					YIMClient.getInstance().startPlayAudio(path,new YIMEventCallback.ResultCallback<String>(){
						@Override
						public void onSuccess(String info) {
							try {
								JSONObject cpJson=new JSONObject();
								cpJson.put("isSuccess",true);
								// Only a successful playback start is reported to JavaScript;
								// failures are only logged.
								mMainActivity.callBackJs("playSoundStart", cpJson);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailed(int errorcode,String info){
							Log.i("YOUMEIM","播放语音失败，err: " + errorcode + ", info: " + info);
						}
					});
				} 
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void playSoundEnd(final String rootBtnObj) 
	{
		// Stops playback, then always reports isSuccess true, whether or not anything was playing.
		YIMClient.getInstance().stopPlayAudio();
		try {
			final JSONObject cpJson=new JSONObject();
			cpJson.put("isSuccess",true);
			mMainActivity.callBackJs("playSoundEnd", cpJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void clientGetLoaclCache(final String rootBtnObj)
	{
		// Stops playback first, then reports the SDK cache path and makes it the download
		// directory, so later downloads in playSoundStart land there.
		YIMClient.getInstance().stopPlayAudio();
		try {
			JSONObject cpJson=new JSONObject();
			String path = YIMClient.getInstance().getAudioCachePath();
			cpJson.put("path",path);
			mMainActivity.callBackJs("clientGetLoaclCache", cpJson);
			YIMClient.getInstance().setDownloadDir(path);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void playSoundEndCallBack(final String rootBtnObj)
	{
		
	}
	
	@JavascriptInterface
	public void SdkLogoutBack(final String rootBtnObj)
	{
		
	}
}
