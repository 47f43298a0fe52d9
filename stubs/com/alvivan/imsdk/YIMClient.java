/*
 * Stand-in for the voice chat service's client (outside code that can't be had): one user, the
 * rooms it joined and the voice messages it sent, kept on this machine. The microphone and the
 * speaker are a device's: a recording is kept as raw 16-bit 8 kHz PCM silence of its real
 * duration in the cache folder, where it stays (a download finds it at its path, or by its message
 * id when no path is given), and playing
 * only checks that the file is there.
 */
package com.alvivan.imsdk;

import android.os.SystemClock;

import com.alvivan.imsdk.callback.YIMEventCallback;
import com.alvivan.imsdk.internal.ChatRoom;
import com.alvivan.imsdk.internal.SendVoiceMsgInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

public class YIMClient {
	public static final int ERROR_NOT_LOGIN = 1;
	public static final int ERROR_NOT_FOUND = 2;
	private static YIMClient instance;
	private String userId;
	private final Set<String> rooms = new HashSet<String>();
	private final File cacheDir = new File(System.getProperty("java.io.tmpdir"), "yim_audio");
	private String recordExtra;
	private long recordStart;
	private long lastId;

	public static YIMClient getInstance() {
		if (instance == null) instance = new YIMClient();
		return instance;
	}

	public void login(String userId, String password, String token, YIMEventCallback.ResultCallback<String> callback) {
		this.userId = userId;
		callback.onSuccess(userId);
	}

	public void joinChatRoom(String roomId, YIMEventCallback.ResultCallback<ChatRoom> callback) {
		if (userId == null) {
			callback.onFailed(ERROR_NOT_LOGIN, new ChatRoom(roomId));
			return;
		}
		rooms.add(roomId);
		callback.onSuccess(new ChatRoom(roomId));
	}

	public void leaveChatRoom(String roomId, YIMEventCallback.ResultCallback<ChatRoom> callback) {
		if (rooms.remove(roomId)) {
			callback.onSuccess(new ChatRoom(roomId));
		} else {
			callback.onFailed(ERROR_NOT_FOUND, new ChatRoom(roomId));
		}
	}

	public void startRecordAudioMessage(String roomId, int chatType, String extra, boolean recognizeText, boolean onlyRecognizeText) {
		recordExtra = extra;
		recordStart = SystemClock.uptimeMillis();
	}

	public void stopAndSendAudioMessage(YIMEventCallback.AudioMsgEventCallback callback) {
		if (recordExtra == null) return;
		long id = ++lastId;
		int duration = (int) ((SystemClock.uptimeMillis() - recordStart) / 1000);
		File file = new File(getAudioCachePath(), id + ".pcm");
		try {
			Files.write(file.toPath(), new byte[duration * 16000]);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		callback.onStartSendAudioMessage(id, 2, recordExtra, file.getPath(), duration);
		callback.onSendAudioMessageStatus(2, new SendVoiceMsgInfo(file.getPath(), duration));
		recordExtra = null;
	}

	public void cancleAudioMessage() {
		recordExtra = null;
	}

	public void downloadAudioMessage(long messageId, String savePath, YIMEventCallback.DownloadFileCallback callback) {
		File file = savePath.isEmpty() ? new File(getAudioCachePath(), messageId + ".pcm") : new File(savePath);
		callback.onDownload(file.isFile() ? 0 : ERROR_NOT_FOUND, new YIMMessage(userId), file.getPath());
	}

	public void startPlayAudio(String path, YIMEventCallback.ResultCallback<String> callback) {
		if (new File(path).isFile()) {
			callback.onSuccess(path);
		} else {
			callback.onFailed(ERROR_NOT_FOUND, path);
		}
	}

	public void stopPlayAudio() {
	}

	public String getAudioCachePath() {
		cacheDir.mkdirs();
		return cacheDir.getPath();
	}

	public void setDownloadDir(String path) {
		// messages stay where they were recorded
	}
}
