/*
 * Builds the notice dialog as a PtbTypeDialog whose theme is looked up by resource name.
 */
package com.weldatra.paysdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.weldatra.paysdk.utils.ResourceUtils;

public class NoticeDialog {
	/** A dialog whose button dismisses it, then calls the listener. */
	public static Dialog create(Activity activity, String content, String title, final View.OnClickListener listener) {
		// A one-slot array lets the click listener reach a dialog that is only assigned after the
		// listener is built.
		final Dialog[] dialog = new Dialog[1];
		dialog[0] = new PtbTypeDialog(activity, ResourceUtils.getIdentifier(activity, "style", "mch_MCSelectPTBTypeDialog"),
				title, content, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, so the next step runs with the notice already closed.
				dialog[0].dismiss();
				listener.onClick(v);
			}
		});
		return dialog[0];
	}
}
