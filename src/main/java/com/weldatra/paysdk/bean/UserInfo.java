/*
 * The signed-in user's id, account and token, filled from the login reply. The fields start as "",
 * so a cleared session reads as empty strings.
 */
package com.weldatra.paysdk.bean;

public class UserInfo {
	private String token = "";
	private String userId = "";
	private String account = "";

	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
}
