/* Stand-in for the voice chat service's sent-message result (outside code that can't be had). */
package com.alvivan.imsdk.internal;

public class SendVoiceMsgInfo {
	private final String localPath;
	private final int duration;

	public SendVoiceMsgInfo(String localPath, int duration) {
		this.localPath = localPath;
		this.duration = duration;
	}

	public String getLocalPath() {
		return localPath;
	}

	public int getDuration() {
		return duration;
	}
}
