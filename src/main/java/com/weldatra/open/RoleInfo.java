/*
 * Role data the game hands to uploadRole, which passes it on to CreateRoleProcess for posting.
 * Every field starts as an empty string rather than null.
 */
package com.weldatra.open;

public class RoleInfo {
	private String serverId = "";
	private String serverName = "";
	private String roleName = "";
	private String roleId = "";
	private String roleLevel = "";
	private String roleCombat = "";
	private String roleCreateTime = "";

	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public void setRoleCombat(String roleCombat) { this.roleCombat = roleCombat; }
	public String getRoleCreateTime() { return roleCreateTime; }
}
