/*
 * Logs in with the account and password read from config by posting an AccountRequest, whose reply
 * arrives on the handler. Message 1 copies the token, user id and account into the SessionManager
 * user and reports true. Message 2 reports false.
 */
package com.weldatra.paysdk.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.process.AccountRequest;
import com.weldatra.paysdk.utils.ConfigUtils;

public class LoginHelper {
	private Context context;

	public LoginHelper(Context context){
		this.context = context;
	}

	/**
	 * The listener is stored before posting so the handler can reach it when the reply arrives,
	 * and a later login replaces it.
	 */
	public void login(final ResultListener resultListener){
		this.listener = resultListener;
		AccountRequest request = new AccountRequest(context);
		request.setAccount( ConfigUtils.getValue( "account", context ) );
		request.setPassword( ConfigUtils.getValue( "password", context ) );
		request.post(handler);
	}

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 1:
					UserInfo userInfo = (UserInfo) msg.obj;
					SessionManager.getInstance().user.setToken(userInfo.getToken());
					SessionManager.getInstance().user.setUserId(userInfo.getUserId());
					SessionManager.getInstance().user.setAccount(userInfo.getAccount());
					if (listener!=null)
					listener.onResult(true);
					break;
				case 2:
					listener.onResult(false);
					break;
			}
		}
	};

	private ResultListener listener;

	public interface ResultListener{
		void onResult(boolean isSuccess);
	}
}
