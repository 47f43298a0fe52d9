package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The splash: a full-screen placeholder, one solid colour and a word, until the game asks to hide it. */
public class SplashDialog extends Dialog {
	public SplashDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView view = new TextView(context);
		view.setText("Loading");
		view.setTextColor(Color.WHITE);
		view.setTextSize(32);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(0xFF1E3A5F);
		setContentView(view);
		setCancelable(false);
	}

	public void dismissSplash() {
		dismiss();
	}
}
