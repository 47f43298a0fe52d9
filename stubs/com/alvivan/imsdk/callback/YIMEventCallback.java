/* Stand-in for the voice chat service's callbacks (outside code that can't be had). */
package com.alvivan.imsdk.callback;

import com.alvivan.imsdk.YIMMessage;
import com.alvivan.imsdk.internal.SendVoiceMsgInfo;

public interface YIMEventCallback {
	interface ResultCallback<T> {
		void onSuccess(T info);

		void onFailed(int errorcode, T info);
	}

	interface AudioMsgEventCallback {
		void onStartSendAudioMessage(long requestID, int channelID, String content, String path, int duration);

		void onSendAudioMessageStatus(int channelID, SendVoiceMsgInfo result);
	}

	interface DownloadFileCallback {
		void onDownload(int errCode, YIMMessage msg, String path);
	}
}
