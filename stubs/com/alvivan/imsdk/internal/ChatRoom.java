/* Stand-in for the voice chat service's room (outside code that can't be had). */
package com.alvivan.imsdk.internal;

public class ChatRoom {
	public final String groupId;

	public ChatRoom(String groupId) {
		this.groupId = groupId;
	}
}
