/*
 * Replays queued page instructions through a PlaybackSignalPresenter, one at a time. enqueue
 * stores messages in a MessageQueue, and onReceiverOpened starts draining. The processor passes
 * itself as the Callback to each presenter read, so each callback call pops and sends the next
 * message. The chain stops when the queue is empty or when a read never calls back. clearQueue
 * drops whatever is still waiting.
 */
package com.dradenor.yike.mvp.playback.queue;

import com.baidu.homework.base.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.playback.interact.dispatch.PlaybackSignalPresenter;
import com.dradenor.yike.mvp.plugin.ppt.state.SignalReceiver;
import com.dradenor.yike.mvp.util.LogUtil;

/**
 * 描述：分页处理策略
 */
public class PlaybackQueueProcessor extends SignalReceiver.EmptyListener implements Callback {

	public static ChangeQuickRedirect changeQuickRedirect;
	private MessageQueue queue;
	private PlaybackSignalPresenter presenter;

	public PlaybackQueueProcessor(PlaybackSignalPresenter pre) {
		this.presenter = pre;
		queue = new MessageQueue();
	}

	/**
	 * 描述：对接 业务接口 -- SignalReceiver.Listener
	 */
	@Override
	public void onReceiverOpened() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42376, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// The label given to drainQueue only shows up in log lines, where it tells whether the
		// step came from the receiver opening or from a callback.
		drainQueue("finish");
	}

	/**
	 * 描述：对接 基础业务接口 -- Callback
	 */
	@Override
	public void callback(Object obj) {
		if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 42377, new Class[]{Object.class}, Void.TYPE).isSupported) {
			return;
		}
		drainQueue("next");
	}

	/**
	 * 描述：处理队列中的消息，每一条消息初始化结束后都会从队列中弹出下一条，直到队列为空
	 */
	private void drainQueue(String from) {
		if (PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 42378, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		// An empty queue ends the chain, and the log marks recovery as complete.
		if (queue == null || queue.isEmpty()) {
			LogUtil.logError("playback_queue", "队列处理：【 ======  恢复完成 ======  】 ");
			return;
		}
		final PlaybackMessage poll = queue.poll();
		if (poll == null)
			return;
		// Flip messages go to readMultiItems and all others to readSingleItem, each with the same
		// page id, signal id and timestamp.
		if (poll.isFlip()) {
			LogUtil.logError("playback_queue", "队列处理：【 恢复中，翻页指令 】 msg [ " + poll + " ] from [ " + from + " ]");
			presenter.readMultiItems(poll.getPageId(), poll.getSignalId(), poll.getTimestamp(), false, this);
		} else {
			LogUtil.logError("playback_queue", "队列处理：【 恢复中，普通指令 】 msg [ " + poll + " ] from [ " + from + " ]\n");
			presenter.readSingleItem(poll.getPageId(), poll.getSignalId(), poll.getTimestamp(), false, this);
		}
	}

	/**
	 * 描述：入队
	 */
	public void enqueue(long signalId, String pageId, long ts, boolean isFlip) {
		if (PatchProxy.proxy(new Object[]{new Long(signalId), pageId, new Long(ts), new Byte(isFlip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42379, new Class[]{Long.TYPE, String.class, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported
				|| queue == null) {
			return;
		}
		// MessageQueue.enqueue filters out invalid ids and timestamps, and the queue's 100-entry
		// cap applies here as well.
		queue.enqueue(signalId, pageId, ts, isFlip);
	}

	/**
	 * 描述：清除队列消息
	 */
	public void clearQueue() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42380, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		LogUtil.logError("playback_queue", "队列处理：【 清除队列 】 ");
		if (queue != null) {
			queue.clear();
		}
	}

	/**
	 * 描述：队列是否为空
	 */
	public boolean isQueueEmpty() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42381, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		return queue != null && queue.isEmpty();
	}

}
