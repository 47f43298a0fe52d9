package com.weldatra.open;

public interface UploadRoleCallBack {
	/** "1" when the server took the role, else "0". */
	void onUploadComplete(String result);
}
