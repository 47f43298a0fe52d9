/* Stand-in for the ipaynow plug-in's pay result (billing, not rebuilt). */
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
	public String respCode = "";
	public String errorCode = "";
	public String respMsg = "";
}
