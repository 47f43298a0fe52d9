/*
 * Copies text supplied as JSON into the system clipboard; JSBridge.callCopy creates one per call.
 */
package demo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager 
{
	private final String TAG = "SdkManager yan ="; 
	private Activity gameActivity;
	
	public SdkManager(Activity activity)
	{
		gameActivity = activity;
	}
	
	public void CallCopy(String copyData)
	{
		try
		{
			// Expects {"str": text}. A parse error or a missing str is printed and leaves the
			// clipboard unchanged.
			JSONObject jsonObject = new JSONObject(copyData);
			String text = jsonObject.getString("str");
		    ClipboardManager clipboard = (ClipboardManager) gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		    clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
