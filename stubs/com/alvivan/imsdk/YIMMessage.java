/* Stand-in for the voice chat service's message (outside code that can't be had). */
package com.alvivan.imsdk;

public class YIMMessage {
	private final String senderID;

	YIMMessage(String senderID) {
		this.senderID = senderID;
	}

	public String getSenderID() {
		return senderID;
	}
}
