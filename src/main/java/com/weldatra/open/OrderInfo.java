/*
 * Order details the game fills in for pay. The object rides in the pay intent as a Serializable
 * extra, and PayPageController turns each field into a pay request parameter before signing.
 */
package com.weldatra.open;

import java.io.Serializable;

public class OrderInfo implements Serializable {
	/**
	 * Every String field starts as "", so an unset field goes into the pay parameters as an empty
	 * string rather than null.
	 */
	private String productName = "";
	private String productDesc = "";
	/**
	 * A whole number; the pay page shows it after a ￥ sign and sends it as a decimal string, e.g.
	 * 600 becomes "600".
	 */
	private int amount;
	private String serverName = "";
	/**
	 * Sent to the server as "server_id".
	 */
	private String gameServerId = "";
	private String roleName = "";
	private String roleId = "";
	private String roleLevel = "";
	/**
	 * Sent as "extra_param"; extendInfo below goes out under the key "extend".
	 */
	private String extra_param = "";
	private String extendInfo = "";

	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getProductDesc() { return productDesc; }
	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getGameServerId() { return gameServerId; }
	public void setGameServerId(String gameServerId) { this.gameServerId = gameServerId; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public String getExtra_param() { return extra_param; }
	public void setExtra_param(String extra_param) { this.extra_param = extra_param; }
	public String getExtendInfo() { return extendInfo; }
	public void setExtendInfo(String extendInfo) { this.extendInfo = extendInfo; }
}
