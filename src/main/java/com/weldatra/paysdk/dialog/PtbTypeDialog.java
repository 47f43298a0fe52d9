/*
 * Builds its layout in code: a vertical stack of title text, content text and one button, under
 * the given theme.
 */
package com.weldatra.paysdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title, a content and one button that calls the listener. */
public class PtbTypeDialog extends Dialog {
	public PtbTypeDialog(Activity activity, int theme, String title, String content, View.OnClickListener listener) {
		super(activity, theme);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(activity);
		titleView.setText(title);
		TextView contentView = new TextView(activity);
		contentView.setText(content);
		Button button = new Button(activity);
		// The button label is fixed; only the title and content vary.
		button.setText("确定");
		// The listener is attached as is and does not dismiss the dialog, so callers such as
		// NoticeDialog do that themselves.
		button.setOnClickListener(listener);
		layout.addView(titleView);
		layout.addView(contentView);
		layout.addView(button);
		setContentView(layout);
	}
}
