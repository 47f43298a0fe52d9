/*
 * Plain BaseRequest: what 1 on success, what 2 on failure.
 */
package com.weldatra.paysdk.http.request;

import android.os.Handler;

import com.weldatra.paysdk.http.BaseRequest;

public class NoticeRequest extends BaseRequest {
	public NoticeRequest(Handler handler) {
		super(handler);
	}
}
