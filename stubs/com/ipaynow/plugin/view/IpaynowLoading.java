/* Stand-in for the ipaynow plug-in's loading view (billing, not rebuilt): nothing to show. */
package com.ipaynow.plugin.view;

import android.content.Context;

public class IpaynowLoading {
	public IpaynowLoading(Context context) {
	}

	public void dismiss() {
	}
}
