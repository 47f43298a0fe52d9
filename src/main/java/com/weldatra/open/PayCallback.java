package com.weldatra.open;

public interface PayCallback {
	/** "0" paid, "1" not paid, "-1" left the pay page. */
	void callback(String code);
}
