/*
 * Sends whatever talking code Constant.Talking_Code holds, leaving the report type at its default
 * 0.
 */
package com.weldatra.paysdk.process;

import com.weldatra.paysdk.common.Constant;

public class ReportAction {
	/** Reports Constant.Talking_Code. */
	public void post() {
		ReportRequest request = new ReportRequest();
		request.setTalkingCode(Constant.Talking_Code);
		request.post();
	}
}
