/*
 * Holds one queued playback instruction: the signal id, page id, timestamp and whether it is a
 * page flip. All four are set once in the constructor and afterwards only read through getters.
 */
package com.dradenor.yike.mvp.playback.queue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 描述：消息
 */
public class PlaybackMessage {

	public static ChangeQuickRedirect changeQuickRedirect;
	private long signalId;
	private String pageId;
	private boolean isFlip;
	private long timestamp;

	public long getSignalId() {
		return signalId;
	}

	public String getPageId() {
		return pageId;
	}

	public boolean isFlip() {
		return isFlip;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * @param isFlip    是否是翻页
	 * @param timestamp 时间戳
	 */
	public PlaybackMessage(long signalId, String pageId, long timestamp, boolean isFlip) {
		this.signalId = signalId;
		this.pageId = pageId;
		this.isFlip = isFlip;
		this.timestamp = timestamp;
	}

	@Override
	public String toString() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42382, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// Used in queue log lines, for example when MessageQueue evicts an entry or the processor
		// handles one.
		return "Message{" +
				"signalId=" + signalId +
				", pageId='" + pageId + '\'' +
				", isFlip=" + isFlip +
				", ts=" + timestamp +
				'}';
	}
}
