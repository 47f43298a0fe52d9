/*
 * BaseRequest keeping the default success message 1 and failure message 2.
 */
package com.weldatra.paysdk.http.request;

import android.os.Handler;

import com.weldatra.paysdk.http.BaseRequest;

public class CreateRoleRequest extends BaseRequest {
	public CreateRoleRequest(Handler handler) {
		super(handler);
	}
}
