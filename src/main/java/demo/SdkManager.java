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
			JSONObject jsonObject = new JSONObject(copyData);
			String ct = jsonObject.getString("str");
		    ClipboardManager cmb = (ClipboardManager) gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		    cmb.setPrimaryClip(ClipData.newPlainText(null, ct));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
