/*
 * Stores a logout marker under "logout" in the private "mch_account" preferences. apply writes in
 * the background, so the call returns before the disk write.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

public class AccountStore {
	private static AccountStore instance;

	public static AccountStore getInstance() {
		if (instance == null) instance = new AccountStore();
		return instance;
	}

	public void setLogoutState(Context context, boolean isLogout) {
		context.getSharedPreferences("mch_account", Context.MODE_PRIVATE).edit().putBoolean("logout", isLogout).apply();
	}
}
