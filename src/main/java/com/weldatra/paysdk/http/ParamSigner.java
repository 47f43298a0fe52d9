package com.weldatra.paysdk.http;

import com.weldatra.paysdk.process.CreateRoleProcess;

import java.util.Map;

public class ParamSigner {
	/** The signed, Base64-encoded body for the parameters, or "" when they can't be encoded. */
	public static String sign(Map<String, String> params) {
		return new CreateRoleProcess().encodeParams(params);
	}
}
