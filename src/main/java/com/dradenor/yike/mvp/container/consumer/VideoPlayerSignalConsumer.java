/*
 * Consumes video-player signals and drives the shared VideoPlayerController from their Av_*
 * actions. Batches and recovered signals go into handleSignal. On first need it builds the player
 * through getOrCreateContainer and startPlayer, and on Av_close it releases it. Until the player
 * reports ready, signals wait in pendingSignals; the listener set by startPlayer raises the ready
 * flags, and PendingSignalRunner replays the queue. LifeCycleMonitor is registered on the activity
 * lifecycle in the constructor; it tracks whether the activity is stopped and attempts replay on
 * resume.
 */
package com.dradenor.yike.mvp.container.consumer;

import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.lifecycle.PageLifecycleObserver;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.ContainerParams;
import com.dradenor.yike.mvp.container.appimpl.VideoPlayerAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalData;
import com.dradenor.yike.mvp.container.video.VideoPlayerController;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.plugin.video.PlayerStatus;
import com.dradenor.yike.mvp.plugin.video.VideoListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
    根据 Av_* 信令控制视频播放
 */
public class VideoPlayerSignalConsumer extends ContainerSignalConsumer {
	/**
	 * Passed to the PatchProxy.proxy check at the top of most methods; when the returned result
	 * reports isSupported, the method returns early (with that result where it has one) instead of
	 * running its body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set by getOrCreateContainer and set to null on Av_close, so a null here makes the next
	 * non-close signal start a new player.
	 */
	private VideoPlayerAppContainer appContainer;  //视频的容器

	/**
	 * Signals held back while playerReady is false; a signal already present by equality is not
	 * added again, and the list is cleared only after PendingSignalRunner replays it.
	 */
	private List<LiveSignal> pendingSignals = new ArrayList<>();  //待执行的视频播放信号
	/**
	 * Set true by the listener's onReset or onPrepared; set false by startPlayer and by Av_close.
	 */
	private boolean playerReady = false; //播放器是否准备完成
	/**
	 * Set true only in onPrepared; together with playerReady and the stopped flag it gates replay
	 * of pending signals.
	 */
	private boolean firstFrameReceived = false; //第一帧是否已经准备完成
	private LifeCycleMonitor lifeCycleMonitor = new LifeCycleMonitor();  //生命周期监听，用于处理视频播放的生命周期
	private PendingSignalRunner pendingRunner = new PendingSignalRunner(); //待执行信号的执行器

	public VideoPlayerSignalConsumer(ContainerManager containerManager) {
		super(containerManager);
		// Registering here is what makes LifeCycleMonitor receive onStop and onResume, the only
		// places stopped changes.
		containerManager.activity.getLifecycle().addObserver(lifeCycleMonitor);
	}

	@Override
	public void onSignalConsumed(LiveSignal signal, String name, boolean isReplay) {
		if (PatchProxy.proxy(new Object[]{signal, name, new Byte(isReplay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39051, new Class[]{LiveSignal.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}

		super.onSignalConsumed(signal, name, isReplay);

		// Runs after every consumed signal, replays included, once the base class has processed
		// it.
		notifyContainerReady();
	}

	@Override
	public boolean handleMessage(LiveSignal signal) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 39052, new Class[]{LiveSignal.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return (boolean)proxy.result;
		}
		super.handleMessage(signal);
		// Returns false whatever the base call did.
		return false;
	}

	/**
	 * Drops the trailing run of Av_time signals, then empties the list if the last remaining one
	 * is Av_close. Example: [play, time, time] becomes [play] and returns false; [play, close,
	 * time] becomes [] and returns false. The base result is returned only when the list is null
	 * or empty on entry, or empty after the Av_time removal.
	 */
	@Override
	public boolean trimProcessedSignals(List<LiveSignal> list) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 39053, new Class[]{List.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return (boolean)proxy.result;
		}
		boolean trimmed = super.trimProcessedSignals(list);
		if (list != null && !list.isEmpty()) {
			LiveSignal last = list.get(list.size() - 1);
			String action = SignalData.fromSignal(last).getAction();
			List<LiveSignal> toBeRemoved = new ArrayList<>();
			if ("Av_time".equals(action)) {
				toBeRemoved.add(last);
				final int size = list.size();
				// Walks backwards from the second-to-last element and stops at the first
				// non-Av_time signal, so only the contiguous tail is collected.
				int i = size - 2;
				while (i >= 0) {
					if ("Av_time".equals(SignalData.fromSignal(list.get(i)).getAction())) {
						toBeRemoved.add(list.get(i));
					} else {
						break;
					}
					i--;
				}
			}

			if (!toBeRemoved.isEmpty()) {
				list.removeAll(toBeRemoved);
				toBeRemoved.clear();
			}
			if (list.isEmpty()) {
				return trimmed;
			}
			LiveSignal lastValid = list.get(list.size() - 1);
			String lastValidAction = SignalData.fromSignal(lastValid).getAction();
			// A closing signal in last place empties the whole list.
			if ("Av_close".equals(lastValidAction)) {
				list.clear();
			}
			return false;
		}
		return trimmed;
	}


	@Override
	public void onBatchReceived(List<LiveSignal> list) {
		if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 39054, new Class[]{List.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onBatchReceived(list);
		// Av_time and Av_sync signals in a batch are skipped; every other one is handled in order
		// with cmd false.
		for (LiveSignal signal : list) {
			String action = SignalData.fromSignal(signal).getAction();
			if ("Av_time".equals(action)) {
				continue;
			}
			if ("Av_sync".equals(action)) {  //这个来兼容同步的信号
				continue;
			}
			handleSignal(signal, false);  //处理信号
		}
	}

	@Override
	public void recoverSignals(List<LiveSignal> list) {
		if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 39055, new Class[]{List.class}, Void.TYPE).isSupported) {
			return;
		}
		super.recoverSignals(list);
		if (list.isEmpty()) {
			return;
		}

		// Only the last recovered signal is applied, so recovery restores the latest state from
		// one signal.
		final LiveSignal liveSignal = list.get(list.size() - 1);
		RecoverLog.logInfo("C-VideoPlayer", "恢复进来的一条 " + liveSignal.toString());
		handleSignal(liveSignal, false);
	}

	/**
	 * cmd is true only when called from PendingSignalRunner, and it changes nothing but which
	 * Av_end message is logged.
	 */
	private void handleSignal(LiveSignal liveSignal, boolean cmd) {
		if (PatchProxy.proxy(new Object[]{liveSignal, new Byte(cmd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39056, new Class[]{LiveSignal.class, Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		SignalData signalData = SignalData.fromSignal(liveSignal);
		String action = signalData.getAction();
		// Releasing the container and clearing both flags makes the next signal rebuild the player
		// from scratch.
		if ("Av_close".equals(action)) {
			if (appContainer != null) {
				appContainer.release();
				appContainer = null;
			}
			playerReady = false;
			firstFrameReceived = false;
		} else {
			if (appContainer == null) {
				final JSONObject payload = signalData.getPayload();
				String url = payload.optString("src", null);
				final double currentTime = payload.optDouble("currentTimeMs",0d);
				// The start offset truncates currentTimeMs to a whole number: 12.7 gives 12700 /
				// 1000 = 12, while the seek further down uses the full product, 12700.
				final int seektime = ((int) (1000 * currentTime)) / 1000;

				// getOrCreateContainer already assigns appContainer, so this assignment stores the
				// same value.
				appContainer = getOrCreateContainer(ContainerParams.create(this,null,null));
				startPlayer(appContainer.getRootView(), url, seektime);

			}

			//播放器还未准备好时，将当前的信号进行缓存。
			if (!playerReady && !pendingSignals.contains(liveSignal)) {
				// The signal that created the player lands here too, because startPlayer has just
				// set playerReady to false.
				RecoverLog.logInfo("C-VideoPlayer", "player 还未初始化成功， 加入待执行列表");
				pendingSignals.add(liveSignal);
				return;
			}
			final JSONObject payload = signalData.getPayload();  //获取的实际上是信号的详情。
			final double currentTime = payload.optDouble("currentTimeMs",0d);
			// No truncation here: 3.5 gives 3500.
			final int seektime = (int) (1000 * currentTime);
			final VideoPlayerController instance = VideoPlayerController.getInstance();
			// A null controller makes every action below a no-op.
			if (instance != null) {
				if ("Av_play".equals(action)) {
					if (firstFrameReceived) {
						instance.pause();
					} else {
						instance.seekTo(seektime);
					}
				} else if ("Av_pause".equals(action)) {
					instance.setMute(true, seektime);
					instance.start();
				} else if ("Av_seek".equals(action)) {
					instance.setMute(true, seektime);
					if (!payload.optBoolean("isPlay", false)) {
						instance.start();
					}
				} else if ("Av_sync".equals(action)) {
					// The position is scaled by 1000 to compare with seektime, and a gap under
					// 5000 leaves the player alone. Example: position 10 gives 10000 against
					// seektime 12000, a gap of 2000, so nothing happens.
					final int currentMS = instance.getCurrentPosition() * 1000;
					if (Math.abs(currentMS - seektime) >= 5000) {
						instance.setMute(true, seektime);
						instance.pause();
					}
				} else if ("Av_end".equals(action)) {
					// Av_end only logs position and duration; cmd picks the message.
					if (cmd) {
						RecoverLog.logInfo("C-VideoPlayer", "从待执行播放结束信令执行，开始做暂停和seek操作 " + instance.getCurrentPosition() + " , " + instance.getDuration());
					} else {
						RecoverLog.logInfo("C-VideoPlayer", "正常播放结束信令，不做处理 " + instance.getCurrentPosition() + " , " + instance.getDuration());
					}
				}
			}
		}
	}

	private VideoPlayerAppContainer getOrCreateContainer(ContainerParams containerParams) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{containerParams}, this, changeQuickRedirect, false, 39057, new Class[]{ContainerParams.class}, VideoPlayerAppContainer.class);
		if (proxy.isSupported) {
			return (VideoPlayerAppContainer)proxy.result;
		}
		// Looks the container up by getContainerName first, so a registered one is reused; a new
		// one at LEVEL_VIDEO_PLAY is built only when none is found.
		VideoPlayerAppContainer container = (VideoPlayerAppContainer) this.container.getContainer(getContainerName());
		if (container == null) {
			RecoverLog.logInfo("C-VideoPlayer", "appContainer is null, start create container");
			container = new VideoPlayerAppContainer(this.container,getContainerName(),containerParams, ContainerLevel.LEVEL_VIDEO_PLAY);
		}
		appContainer = container;
		return appContainer;
	}

	private void startPlayer(ViewGroup container, String url, long position) { //视频播放的具体方式
		if (PatchProxy.proxy(new Object[]{container, url, new Long(position)}, this, changeQuickRedirect, false, 39058, new Class[]{ViewGroup.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// reset runs before the flags, listener and source are set for the new session.
		final VideoPlayerController instance = VideoPlayerController.getInstance();
		instance.reset();
		String data = "";
		try {
			// The data source options are a JSON string; if building it throws, the empty string
			// is passed.
			data = new JSONObject().put("useHardware", true).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Clearing both flags before the listener is installed queues every signal that arrives
		// until a callback sets them.
		playerReady = false;
		firstFrameReceived = false;
		instance.setListener(new VideoListenerAdapter() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onReset() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39061, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				super.onReset();

				playerReady = true;
			}

			// In the foreground, first frame replays queued signals; in the background it calls
			// start instead and leaves the queue for a later replay attempt from onResume.
			@Override
			public void onPrepared(int i) {
				if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 39062, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				super.onPrepared(i);
				playerReady = true;
				firstFrameReceived = true;

				RecoverLog.logInfo("C-VideoPlayer", "第一帧获取到回调");

				//只有第一帧获取回来，才认为真正处于可播放状态
				if (lifeCycleMonitor != null && !lifeCycleMonitor.stopped) {
					RecoverLog.logInfo("C-VideoPlayer", "第一帧获取到，在前台，开始执行待执行信令");
					pendingRunner.runPendingSignals();  //这个逻辑是从  pendingsignal 里面执行播放逻辑的
				}else{
					RecoverLog.logInfo("C-VideoPlayer", "第一帧获取到，但是在后台状态");
					VideoPlayerController.getInstance().start();
				}
				// The first frame is forwarded to the host's frame compat handler only when the
				// activity is an MvpHost whose controller and handler are both non-null.
				if (VideoPlayerSignalConsumer.this.container.activity instanceof MvpHost) {
					RecoverLog.logInfo("C-VideoPlayer", "处理帧兼容逻辑");
					final MvpHost mvpHost = (MvpHost) VideoPlayerSignalConsumer.this.container.activity;
					if (mvpHost.getController() != null && mvpHost.getController().getFrameCompatHandler() != null) {
						mvpHost.getController().getFrameCompatHandler().onFirstFrame(container);
					}
				}
			}
		});

		// Source, url and view are set before the seek, whose position is the truncated value from
		// handleSignal.
		instance.setDataSource(data);
		instance.setPlayUrl(url);
		instance.attachView(container);
		instance.seekTo(((int) position));
	}

	@Override
	public int[] getSignalTypes() {
		// Exactly one signal type is returned.
		return new int[]{34400};  //视频播放
	}

	@Override
	public String getContainerName() {
		// getOrCreateContainer uses this name both to look up and to create the container.
		return "PLAYER_ID";
	}

	/**
	 * Records whether the activity is stopped and whether playback counted as active at stop time,
	 * so onResume can act on it.
	 */
	public class LifeCycleMonitor extends PageLifecycleObserver {
		public static ChangeQuickRedirect changeQuickRedirect;
		public boolean stopped = false;
		private boolean playingWhenStopped = false;

		private LifeCycleMonitor() {
		}

		@Override
		public void onStop(LifecycleOwner owner) {
			if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 39064, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
				return;
			}
			super.onStop(owner);
			RecoverLog.logInfo("C-VideoPlayer", "onActivityStop, " + VideoPlayerController.getInstance().getStatus());
			// With signals queued, only the first queued action decides: Av_play or Av_sync sets
			// playingWhenStopped. With an empty queue, a PLAYING status sets it.
			if (!pendingSignals.isEmpty()) {
				final String action = SignalData.fromSignal(pendingSignals.get(0)).getAction();
				if ("Av_play".equals(action) || "Av_sync".equals(action)) {
					RecoverLog.logInfo("C-VideoPlayer", "onActivityStop, 从待执行的信令暂停 " + VideoPlayerController.getInstance().getStatus());
					playingWhenStopped = true;
				}
			} else if (VideoPlayerController.getInstance().getStatus() == PlayerStatus.PLAYING) {
				RecoverLog.logInfo("C-VideoPlayer", "onActivityStop, 从正在播放暂停 " + VideoPlayerController.getInstance().getStatus());
				playingWhenStopped = true;
			}
			VideoPlayerController.getInstance().start();
			// From here until onResume, the runner and onPrepared treat the activity as stopped.
			stopped = true;
		}

		@Override
		public void onResume(LifecycleOwner owner) {
			if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 39065, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
				return;
			}
			super.onResume(owner);
			RecoverLog.logInfo("C-VideoPlayer", "onActivityResume, " + stopped + " , " + VideoPlayerController.getInstance().getStatus() + " , " + playingWhenStopped);
			// Replay is attempted on every resume but proceeds only when playerReady and
			// firstFrameReceived are true and stopped is false.
			pendingRunner.runPendingSignals();
			if (stopped && VideoPlayerController.getInstance().getStatus() == PlayerStatus.PAUSE) {
				final int currentPosition = VideoPlayerController.getInstance().getCurrentPosition() * 1000;
				// The target is 4000 below the current value, or 4000 above when the value is 4000
				// or less. Example: position 3 gives 3000, so the target is 7000. The controller
				// gets the target first, then the current value.
				int tartgetPosition = currentPosition > 4000 ? currentPosition - 4000 : currentPosition + 4000;
				VideoPlayerController.getInstance().setMute(true, tartgetPosition);
				VideoPlayerController.getInstance().setMute(true, currentPosition);
				if (playingWhenStopped) {
					VideoPlayerController.getInstance().pause();
				}
			}
			// Both flags are reset on every resume, whether or not a stop came first.
			playingWhenStopped = false;
			stopped = false;
		}
	}


	/*
	    待执行的信号
	 */
	public class PendingSignalRunner {
		public static ChangeQuickRedirect changeQuickRedirect;

		private PendingSignalRunner() {
		}   //存在多个信号的可能性，遍历多个信号执行

		/**
		 * Replays every queued signal in order with cmd true, then clears the queue, but only when
		 * all readiness conditions hold; otherwise the queue waits for the next call from
		 * onPrepared or onResume. Since playerReady is true during replay, handleSignal does not
		 * add to the list being iterated.
		 */
		void runPendingSignals() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39063, new Class[0], Void.TYPE).isSupported) {
				return;
			}
			if (pendingSignals.isEmpty()) {
				RecoverLog.logInfo("C-VideoPlayer", "exeWhenEveryThingOk() 没有待执行信令");
				return;
			}
			RecoverLog.logInfo("C-VideoPlayer", "exeWhenEveryThingOk() 开始执行待执行信令 " + playerReady + " , " + firstFrameReceived + " , " + lifeCycleMonitor.stopped);
			if (playerReady && firstFrameReceived && lifeCycleMonitor != null && !lifeCycleMonitor.stopped) {
				for(LiveSignal sig:pendingSignals){
					RecoverLog.logInfo("C-VideoPlayer", "开始执行待执行信令， " + sig.toString());
					handleSignal(sig, true);
				}
				pendingSignals.clear();
			}
		}
	}
}
