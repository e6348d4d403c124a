/*
 * Extends the stream player controller for a room. The constructor registers one listener that
 * turns player events (play end and failure, pulled and pushed first frames, stream pull results,
 * SDK errors) into tracked statistics, logs and prompts. It also builds an AudioStreamController
 * over the room controller and this presenter, which updateVideoState and setVideoEnabled forward
 * to until onDestroy releases it and unregisters the listener. onResume and onHide both route to
 * stopAllPlay, which shows a mobile-network toast throttled through lastPromptTime. The
 * page-recording methods share cachedH5Message, so cacheH5Message must run before
 * dispatchH5Message for the latter to log the kept request.
 */
package com.dradenor.yike.mvp.video;

import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.controller.BaseRoomController;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.baidu.homework.livecommon.event.process.ProcessEvents;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.syronix.model.RecordVideoViewModel;
import com.syronix.player.PlayerLog;
import com.syronix.player.stream.StreamListener;
import com.syronix.player.stream.StreamLoader;
import com.syronix.player.stream.StreamPlayer;
import com.syronix.player.stream.config.PlayerMode;
import com.syronix.player.stream.config.PlayerParams;
import com.dradenor.yike.mvp.host.control.LiveRoomController;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.util.PlayerConfig2;
import com.dradenor.yike.mvp.util.deviceperformance.DeviceDialogHelper;
import com.dradenor.yike.mvp.video.audio.AudioStreamController;
import com.dradenor.yike.perf.monitor.ApmReporter;

public class MvpVideoPlayerPresenter extends StreamPlayerController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is a shared static event, tracked only from onSdkError for SDK error code -9972.
     */
    public static LiveEvent streamBlackScreenEvent = new LiveEvent("流黑屏后自动刷新", "FMG_033", EventTracker2.DEFAULT_TYPE);
    private Logger logger = new Logger("mvp_video_player_presenter", true);
    /**
     * Time of the last mobile-network tip in milliseconds; it is 0 at start, so the first
     * stopAllPlay check (now - 0 >= 300000) never throttles.
     */
    private long lastPromptTime;
    private VideoRoomCallback lowPerformanceHandler;
    /**
     * The one listener registered in the constructor, kept so onDestroy can remove exactly it.
     */
    private StreamListener streamListener;
    /**
     * Created in the constructor and set to null in onDestroy; the forwarding methods test for
     * null, so they do nothing after destroy.
     */
    private AudioStreamController videoControl;

    public MvpVideoPlayerPresenter(LiveBaseActivity liveBaseActivity, LiveRoomController liveRoomController, long j, long j2, PlayerParams playerParams, BaseRoomController baseRoomController, VideoRoomCallback roomCallback, StreamLoader streamLoader) {
        super(liveBaseActivity, j, j2, playerParams, baseRoomController, streamLoader);
        // Every callback first offers itself to PatchProxy and skips its body when the proxy
        // reports the call as handled; most overrides then call the adapter's super method before
        // their own tracking.
        VideoPlayerListenerAdapter videoPlayerListenerAdapter = new VideoPlayerListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPlayEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50909, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The step info may be absent, in which case the trace id is sent as an empty
                // string.
                StepInfo value = StepInfoCache.getInstance().getValue(MvpVideoPlayerPresenter.this.getRoomId(), MvpVideoPlayerPresenter.this.getLessonId());
                String traceId = value == null ? "" : value.getTraceId();
                // pullStreamResult is skipped for mix rooms, while playSuccess below is always
                // tracked.
                if (!RoomData.isMixRoom(MvpVideoPlayerPresenter.this.getCourseId(), MvpVideoPlayerPresenter.this.getLessonId())) {
                    EventTracker2.track(LiveStatEvents.pullStreamResult, new String[]{"success", "1", "traceID", traceId});
                }
                EventTracker2.track(LiveStatEvents.playSuccess, new String[]{"version", MvpVideoPlayerPresenter.this.getPlayerType()});
                // The upload callback declares no methods of its own here, so the upload outcome
                // is not handled in this class.
                PlayerLog.upload(new PlayerLog.UploadCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                });
            }

            @Override
            public void onPlayFailure(int i, String str) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 50910, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The upgrade-device dialog appears only while the network is connected; with no
                // connection only the failure events below are tracked.
                if (NetworkUtils.isNetworkConnected()) {
                    DeviceDialogHelper.showUpgradeDeviceDialog(MvpVideoPlayerPresenter.this.activity);
                }
                StepInfo value = StepInfoCache.getInstance().getValue(MvpVideoPlayerPresenter.this.getRoomId(), MvpVideoPlayerPresenter.this.getLessonId());
                String traceId = value == null ? "" : value.getTraceId();
                if (!RoomData.isMixRoom(MvpVideoPlayerPresenter.this.getCourseId(), MvpVideoPlayerPresenter.this.getLessonId())) {
                    EventTracker2.track(LiveStatEvents.pullStreamResult, new String[]{"success", "0", "traceID", traceId});
                }
                EventTracker2.track(LiveStatEvents.playFailure, new String[]{"version", MvpVideoPlayerPresenter.this.getPlayerType()});
            }

            @Override
            public void onPulledStream(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 50911, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPulledStream(str);
                MvpVideoPlayerPresenter.this.logger.e("MvpVideoPlayerPresenter", "拉流成功streamId = " + str);
            }

            @Override
            public void onPullStreamFailed(int i, String str, int i2) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), str, new Integer(i2)}, this, changeQuickRedirect, false, 50912, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPullStreamFailed(i, str, i2);
                MvpVideoPlayerPresenter.this.logger.e("MvpVideoPlayerPresenter", "拉流失败, errorCode = " + i + ", streamId = " + str);
                // Every pull failure is also reported to ApmReporter, after the log line.
                ApmReporter.getInstance().reportEvent(5, null);
            }

            @Override
            public void onPulledVideoFirstFrame(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 50914, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPulledVideoFirstFrame(str);
                EventTracker2.track(LiveStatEvents.pulledVideoFirstFrame, new String[]{"version", MvpVideoPlayerPresenter.this.getPlayerType(), "isAsync", PlayerConfig2.getPlayerAsyncFlag()});
                EventTracker2.track(ProcessEvents.videoFirstFrame, new String[]{"version", MvpVideoPlayerPresenter.this.getPlayerType()});
                // postValue hands true to the first-frame LiveData observers on the main thread
                // regardless of which thread runs this callback; the activity null check keeps
                // RecordVideoViewModel.of from receiving null.
                if (MvpVideoPlayerPresenter.this.activity != null) {
                    RecordVideoViewModel.of(MvpVideoPlayerPresenter.this.activity).getFirstFrameData().postValue(true);
                }
            }

            @Override
            public void onPushedVideoFirstFrame(String str, int i) {
                if (PatchProxy.proxy(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 50915, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPushedVideoFirstFrame(str, i);
                // The int code is sent as a string through the "" + i concatenation.
                EventTracker2.track(LiveStatEvents.pushedVideoFirstFrame, new String[]{"errorCode", "" + i, "version", MvpVideoPlayerPresenter.this.getPlayerType(), "isAsync", PlayerConfig2.getPlayerAsyncFlag()});
            }

            @Override
            public void onSdkError(int i, String str) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 50916, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSdkError(i, str);
                // Only SDK error -9972 gets handling beyond super: a log line, a toast asking the
                // user to exit and re-enter the classroom, and the streamBlackScreenEvent.
                if (i == -9972) {
                    MvpVideoPlayerPresenter.this.logger.e("onSdkError", "检测到音频卡死问题，触发重建");
                    ToastUtil.showToast("检测到您的扬声器有异常，请退出重进教室恢复");
                    EventTracker2.track(MvpVideoPlayerPresenter.streamBlackScreenEvent, new String[]{"version", MvpVideoPlayerPresenter.this.getPlayerType()});
                }
            }

            // Empty override: received SEI data is dropped and the adapter's own handling is not
            // called.
            @Override
            public void onPulledReceivedSei(String str, long j3, String str2) {
            }
        };
        this.streamListener = videoPlayerListenerAdapter;
        this.lastPromptTime = 0L;
        this.lowPerformanceHandler = roomCallback;
        addStreamListener(videoPlayerListenerAdapter);
        this.videoControl = new AudioStreamController(liveRoomController, this);
        // presenterCreate is tracked once per presenter, after the listener and controller are in
        // place.
        EventTracker2.track(LiveStatEvents.presenterCreate, new String[]{"version", getPlayerType()});
    }

    public void updateVideoState(boolean z, String str) {
        AudioStreamController audioStreamController;
        // PatchProxy receives the boolean packed as a Byte; the assignment inside the condition
        // reads videoControl once, so the null check and the call use the same reference.
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str}, this, changeQuickRedirect, false, 50899, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported || (audioStreamController = this.videoControl) == null) {
            return;
        }
        audioStreamController.play(z, str);
    }

    public void setVideoEnabled(boolean z) {
        AudioStreamController audioStreamController;
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50900, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || (audioStreamController = this.videoControl) == null) {
            return;
        }
        // Forwards the flag to stop as given; no state in this presenter changes.
        audioStreamController.stop(z);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50901, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // The tip check runs on every resume; the window in stopAllPlay keeps repeated resumes
        // from showing it again.
        stopAllPlay();
    }

    // Shows the mobile-network tip at most once every five minutes
    private void stopAllPlay() {
        // Skips when fewer than 300000 ms passed since the last tip, when no activity is attached,
        // when the network is down, or on Wi-Fi, so the tip appears only on a connected non-Wi-Fi
        // network.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50902, new Class[0], Void.TYPE).isSupported || System.currentTimeMillis() - this.lastPromptTime < 300000 || getActivity() == null || !NetworkUtils.isNetworkConnected() || NetworkUtils.isWifi()) {
            return;
        }
        if (mainHandler != null) {
            mainHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    // The window is checked again when the delayed run happens: if onResume and
                    // onHide both post within 200 ms, the first run shows the toast and sets
                    // lastPromptTime, and the second sees a gap under 300000 ms and returns.
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50918, new Class[0], Void.TYPE).isSupported || System.currentTimeMillis() - MvpVideoPlayerPresenter.this.lastPromptTime < 300000) {
                        return;
                    }
                    ToastUtil.showToastRes(R.string.live_lowpc_4g_tips);
                    MvpVideoPlayerPresenter.this.lastPromptTime = System.currentTimeMillis();
                }
            }, 200L);
        } else {
            // Without mainHandler the tip shows at once and lastPromptTime is updated.
            ToastUtil.showToastRes(R.string.live_lowpc_4g_tips);
            this.lastPromptTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50904, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hiding runs the same throttled tip check as resuming.
        stopAllPlay();
    }

    @Override
    public void refreshOverlappingSurfaces() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50905, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StreamPlayer player = this.player;
        super.refreshOverlappingSurfaces();
    }

    @Override
    public void startPush(PlayerMode playerMode, boolean z, boolean z2) {
        if (PatchProxy.proxy(new Object[]{playerMode, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50906, new Class[]{PlayerMode.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass starts the push first; the event is tracked afterwards with the player
        // type and async flag.
        super.startPush(playerMode, z, z2);
        EventTracker2.track(LiveStatEvents.startPush, new String[]{"version", getPlayerType(), "isAsync", PlayerConfig2.getPlayerAsyncFlag()});
    }

    /** The page's recording request while its recording runs (null otherwise). */
    private String cachedH5Message;

    /**
     * A page recording starts: its request is kept and the microphone is recorded into the
     * stream (published when {@code publish}).
     */
    public void cacheH5Message(boolean publish, String message) {
        cachedH5Message = message;
        // cachedH5Message is overwritten without a check, so a second start replaces the first
        // request.
        startAudioListenerSimple(publish, message);
    }

    /** The page recording ended: the microphone recording stops and the kept request is dropped. */
    public void dispatchH5Message(boolean publish) {
        // Logs only when a request was kept; the field is then cleared before the microphone
        // recording stops, so a second call logs nothing.
        if (cachedH5Message != null) {
            logger.e("dispatchH5Message", "录音结束: " + cachedH5Message);
        }
        cachedH5Message = null;
        stopAudioListener(publish);
    }

    /**
     * A recognition of the page ended: the microphone goes back to the room (published again only
     * in the live room while the lesson runs).
     */
    public void restore(String scene) {
        // For any other scene, or an inactive lesson, stopAudioListener(false) is called;
        // cachedH5Message is left untouched.
        stopAudioListener(com.dradenor.yike.mvp.MvpController.PLAYER_SCENE.equals(scene)
                && com.dradenor.yike.mvp.MvpController.isLessonActive);
    }

    @Override
    public void pauseAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50907, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Capture stops before publishing; the superclass pauseAll is not called.
        stopCapture();
        stopPublish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50908, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The superclass is torn down first; then the audio controller is detached and the
        // listener removed, and both fields are nulled so a second onDestroy skips those steps.
        super.onDestroy();
        AudioStreamController audioStreamController = this.videoControl;
        if (audioStreamController != null) {
            audioStreamController.detachListener();
            this.videoControl = null;
        }
        StreamListener listener = this.streamListener;
        if (listener != null) {
            removeStreamListener(listener);
            this.streamListener = null;
        }
    }
}
