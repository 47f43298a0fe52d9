/*
 * Singleton holding the current user; clear swaps in a fresh UserInfo, so after logout getUserId
 * returns "".
 */
package com.weldatra.paysdk.model;

import com.weldatra.paysdk.bean.UserInfo;

public class SessionManager {
	private static SessionManager instance;
	public UserInfo user = new UserInfo();

	public static SessionManager getInstance() {
		if (instance == null) instance = new SessionManager();
		return instance;
	}

	public String getUserId() {
		return user.getUserId();
	}

	public void clear() {
		user = new UserInfo();
	}
}
