/*
 * Runs a one-minute tick on the main looper. start seeds the count and limit from the server's
 * info, and each tick adds a minute. When the count reaches a positive limit, the logout dialog
 * shows and ticking stops.
 */
package com.weldatra.paysdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.AntiAddictionInfo;
import com.weldatra.paysdk.model.AntiAddictionModel;

/** Counts the minutes played; at the day's limit it shows the forced logout dialog. */
public class AntiAddictionTimer {
	private static final long MINUTE = 60 * 1000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int playedTime;
	/**
	 * Parsed from play_time_limit; an empty or malformed value gives 0, which turns the check off.
	 */
	private double limit;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			playedTime++;
			// With played_time 59 and limit 60, the first tick makes 60 and shows the dialog one
			// minute after start.
			if (limit > 0 && playedTime >= limit) {
				AntiAddictionModel.getInstance().showLogoutDialog(MCApiFactory.getMCApi().getLogoutClaaback(), "当前游戏时长已到达防沉迷限制，请下线休息");
			} else {
				// Reschedules only while below the limit, so the dialog is shown once per start.
				handler.postDelayed(this, MINUTE);
			}
		}
	};

	public AntiAddictionTimer(Activity activity, AntiAddictionInfo info) {
	}

	public void start(AntiAddictionInfo info) {
		// Removes any pending tick first, so a second start never runs two chains.
		cancel();
		playedTime = info.getPlayedTime();
		limit = NumberUtils.parseDouble(info.getPlayTimeLimit());
		handler.postDelayed(tick, MINUTE);
	}

	public void cancel() {
		handler.removeCallbacks(tick);
	}
}
