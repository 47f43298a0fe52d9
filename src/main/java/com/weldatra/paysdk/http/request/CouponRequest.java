/*
 * BaseRequest with the default messages: 1 on success, 2 on failure.
 */
package com.weldatra.paysdk.http.request;

import android.os.Handler;

import com.weldatra.paysdk.http.BaseRequest;

public class CouponRequest extends BaseRequest {
	public CouponRequest(Handler handler) {
		super(handler);
	}
}
