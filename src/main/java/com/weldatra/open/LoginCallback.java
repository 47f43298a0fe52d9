package com.weldatra.open;

public interface LoginCallback {
	/** code "1" on success, "0" on failure; the user's fields are "" until a login passes. */
	void loginResult(String code, String userId, String account, String token);
}
