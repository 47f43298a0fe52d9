/*
 * Checks a logged-in user's play-time restriction state and reacts to it: checkLogin posts an
 * online request, and the handler receives the reply. The handler marks the user online and stores
 * the talking code. Then, depending on Constant.CountryAge, the auth status and the switches, it
 * starts the play timer, shows a real-name prompt, or shows a non-cancelable logout dialog once
 * played time reaches the limit. Dialogs and the timer use the activity last passed to checkLogin,
 * so checkLogin must run first. release tears down the prompt and the shared static timer.
 */
package com.weldatra.paysdk.model;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weldatra.open.FlagControl;
import com.weldatra.open.LogoutCallback;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.dialog.NoticeDialog;
import com.weldatra.paysdk.dialog.PtbTypeDialog;
import com.weldatra.paysdk.bean.AntiAddictionInfo;
import com.weldatra.paysdk.process.OnlineRequest;
import com.weldatra.paysdk.process.ReportAction;
import com.weldatra.paysdk.process.ReportRequest;
import com.weldatra.paysdk.utils.AccountStore;
import com.weldatra.paysdk.utils.AntiAddictionTimer;
import com.weldatra.paysdk.utils.LogUtil;
import com.weldatra.paysdk.utils.NumberUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.StringUtils;

/**
 * 防沉迷信息加载
 * */
public class AntiAddictionModel {

	/**
	 * Created on the first getInstance call. The public constructor still allows other instances,
	 * which get their own dialog field but share the static timer.
	 */
	private static AntiAddictionModel instance;
	private Activity activity;

	public AntiAddictionModel(){
	}

	public static AntiAddictionModel getInstance(){
		if (instance==null)instance = new AntiAddictionModel();
		return instance;
	}

	/**
	 * Posts only when logged in, not yet marked online, and after the notice dialog has been
	 * shown. Otherwise the call only records the activity. Once a reply sets userIsOnLine, later
	 * calls post nothing until that flag is reset elsewhere.
	 */
	public void checkLogin(Activity act){
		this.activity = act;
		if(FlagControl.isLogin){
			if(!Constant.userIsOnLine && Constant.showedNoteDialog){
				LogUtil.info("AntiAddictionModel", "不请求用户上线和防沉迷信息");
				OnlineRequest onlineRequest = new OnlineRequest();
				onlineRequest.setType(1);
				onlineRequest.post(handler);
			}
		}
	}

	/**
	 * Message 96 carries an AntiAddictionInfo reply, and 97 only logs.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final AntiAddictionInfo info;
			switch (msg.what){
				case 96:
					LogUtil.info("AntiAddictionModel","" );
					// The user is marked online before the null check, so even an empty reply
					// stops checkLogin from posting again.
					Constant.userIsOnLine = true;
					info = (AntiAddictionInfo) msg.obj;
					if (info==null){
						LogUtil.error("AntiAddictionModel", "msg.obj is null" );
						return;
					}
					Constant.Talking_Code = info.getTalkingCode();
					// Status 4 posts a ReportAction in either CountryAge mode, before any early
					// return.
					if(info.getAuthStatus()==4){
						LogUtil.info("AntiAddictionModel","" );
						new ReportAction().post();
					}
					// In mode 0, status 2 returns early. Status 0 prompts only when RealNameSwitch
					// is 1, and status 3 checks the limit straight away.
					if (Constant.CountryAge==0){
						if(info.getAuthStatus() == 2){
							LogUtil.info("AntiAddictionModel","玩家已认证并且已成年，不进入防沉迷限制");
							return;
						}
						if(info.getAntiAddictionSwitch().equals("1")){
							LogUtil.info("AntiAddictionModel", "防沉迷开启，玩家认证状态为:"+ info.getAuthStatus() +"");
							// The timer starts before any prompt, so counting goes on while the
							// prompt is on screen.
							startTimer(info);
						}
						if (info.getAuthStatus()==0){
							if(info.getRealNameSwitch()==1){
								LogUtil.info("AntiAddictionModel", "当前帐号没认证，开了实名认证");
								// A non-null dialog blocks a second prompt. It is cleared only by
								// the logout dialog's button or release(true).
								if(dialog==null){
									LogUtil.info("AntiAddictionModel", "");//弹出认证框
									dialog = new PtbTypeDialog(activity, ResourceUtils.getIdentifier(activity, "style", "mch_MCSelectPTBTypeDialog"),
											info.getDialogTitle(), info.getDialogContent(), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if(dialog.isShowing()){
												dialog.dismiss();
												if(info.getAntiAddictionSwitch().equals("1")){
													// The limit arrives as a string and is parsed, and a
													// limit of 0 or less turns the check off. Example:
													// limit "60" and played 75 gives 75 >= 60, so the
													// logout dialog opens; played 30 closes the prompt
													// and nothing else happens.
													if(NumberUtils.parseDouble(info.getPlayTimeLimit())>0 && info.getPlayedTime() >= NumberUtils.parseDouble(info.getPlayTimeLimit())) {
														LogUtil.info("AntiAddictionModel", "关闭认证弹窗：防沉迷开启，已超时弹出下线弹窗");
														showLogoutDialog(MCApiFactory.getMCApi().getLogoutClaaback(), "由于您未进行实名认证，当前游戏时长已到达防沉迷限制，请下线休息");
													}
												}
											}
										}
									});
									dialog.show();
								}
							}
						}
						if(info.getAuthStatus() == 3){
							if (info.getAntiAddictionSwitch().equals("1")) {
								// Minors are checked on every reply, whether or not a prompt
								// exists.
								if (NumberUtils.parseDouble(info.getPlayTimeLimit()) > 0 && info.getPlayedTime() >= NumberUtils.parseDouble(info.getPlayTimeLimit())) {
									LogUtil.info("AntiAddictionModel", "已认证未成年，开启了防沉迷，已超时弹出下线弹窗");
									showLogoutDialog(MCApiFactory.getMCApi().getLogoutClaaback(), "由于您未成年，当前游戏时长已到达防沉迷限制，请下线休息");
								}
							}
						}
					}
					// Mode 1 acts only when the talking code is non-empty, and it reports that
					// code before anything else. Unlike mode 0, the status 0 prompt ignores
					// RealNameSwitch, and its click handler checks the limit without looking at
					// AntiAddictionSwitch.
					if (Constant.CountryAge==1){ //国家认证
						if (!StringUtils.isEmpty(info.getTalkingCode())){
							LogUtil.info("AntiAddictionModel","开启了国家认证，上报上报Talking_Code："+info.getTalkingCode());
							ReportRequest reportRequest = new ReportRequest();
							reportRequest.setType(1);
							reportRequest.setTalkingCode(info.getTalkingCode());
							reportRequest.post();

							if(info.getAuthStatus() == 2){
								LogUtil.info("AntiAddictionModel","玩家已认证并且已成年，不进入防沉迷限制");
								return;
							}
							if(info.getAntiAddictionSwitch().equals("1")){
								LogUtil.info("AntiAddictionModel", "防沉迷开启，玩家未认证或未成年，开始计时");
								startTimer(info);
							}
							if (info.getAuthStatus()==0){
								if(dialog==null){
									LogUtil.info("AntiAddictionModel", "开启国家认证，当前帐号没认证，弹出认证框");//弹出认证框
									dialog = new PtbTypeDialog(activity, ResourceUtils.getIdentifier(activity, "style", "mch_MCSelectPTBTypeDialog"),
											info.getDialogTitle(), info.getDialogContent(), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if(dialog.isShowing()){
												dialog.dismiss();
												if(NumberUtils.parseDouble(info.getPlayTimeLimit())>0 && info.getPlayedTime() >= NumberUtils.parseDouble(info.getPlayTimeLimit())) {
													showLogoutDialog(MCApiFactory.getMCApi().getLogoutClaaback(), "由于您未进行实名认证，当前游戏时长已到达防沉迷限制，请下线休息");
												}
											}
										}
									});
									dialog.show();
								}
							}
						}
					}

					break;
				case 97:
					LogUtil.error("AntiAddictionModel", "" );
					break;
			}
		}
	};

	/**
	 * Shared by every instance. startTimer builds it only once, so later info reaches it only
	 * through start(info).
	 */
	public static AntiAddictionTimer timer;

	public PtbTypeDialog dialog;

	/**
	 * The dialog cannot be canceled, so the user must press its button. The click goes offline.
	 * When a callback exists, it also saves the logout state, clears the session, pauses 100 ms,
	 * reports "1" and resets the login flags. The click always drops the prompt reference so a
	 * later reply can prompt again.
	 */
	public void showLogoutDialog(final LogoutCallback callback, String content){
		Dialog logoutDialog = NoticeDialog.create(activity, content, "", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MCApiFactory.getMCApi().offLine(activity, true);
				if (callback != null) {
					try {
						AccountStore.getInstance().setLogoutState(activity, true);
						SessionManager.getInstance().clear();
						Thread.sleep(100);
						callback.logoutResult("1");
						FlagControl.flag = true;
						FlagControl.isLogin = false;
						FlagControl.isFloatingOpen = false;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if(dialog!=null)dialog = null;
			}
		});
		logoutDialog.setCancelable(false);
		logoutDialog.show();
	}

	public void startTimer(AntiAddictionInfo info){
		if(timer == null){
			timer = new AntiAddictionTimer(activity, info);
		}
		timer.start(info);
	}

	/**
	 * Passing true also dismisses and drops the prompt. The timer is always canceled and cleared,
	 * so the next startTimer builds a new one with the current activity.
	 */
	public void release(boolean isOnline){
		if (isOnline) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
	}
}
