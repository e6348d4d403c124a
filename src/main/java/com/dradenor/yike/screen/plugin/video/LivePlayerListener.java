/*
 * Turns stream player callbacks into plugin actions, statistics and loading-state changes for one
 * lesson. Most callbacks report an event code through plugin.reportPlayerEvent with a flag that is
 * true only when lessonInfo.liveStatus is 1, and write an ActionLogger line tagged with the
 * current stream URL. Work that touches the player or statistics after play, disconnect or connect
 * failure is posted to plugin.mainHandler, and the failure paths schedule a line switch 3 s later.
 * firstStart separates the first successful play from later recoveries, and setLoadingVisible maps
 * loading state onto hiding or showing the materials overlay on the UI thread.
 */
package com.dradenor.yike.screen.plugin.video;

import android.graphics.Bitmap;

import com.baidu.homework.common.statistics.ActionLogger;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomEvent;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.streamplayer.LivePlayerCallback;
import com.dradenor.yike.screen.plugin.video.callback.PlayerCallback;
import com.dradenor.yike.screen.signal2.LiveSignalHelper;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class LivePlayerListener implements LivePlayerCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so this listener does not keep the activity alive; the screenshot and
     * loading-state paths check for null and do nothing once it is gone.
     */
    private WeakReference<LiveBaseActivity> activityRef;
    /**
     * Stays true until the first onLivePlay runnable runs on mainHandler, then becomes false for
     * the rest of this listener's life.
     */
    private boolean firstStart = true;
    private LessonPlayInfo lessonInfo;
    private ScreenVideoPlayerPlugin plugin;
    /**
     * Receives the bitmaps built in onScreenshot together with the plugin's server time.
     */
    private PlayerCallback signalListener;

    public LivePlayerListener(ScreenVideoPlayerPlugin screenVideoPlayerPlugin, LessonPlayInfo lessonPlayInfo, PlayerCallback playerCallback, LiveBaseActivity liveBaseActivity) {
        this.plugin = screenVideoPlayerPlugin;
        this.signalListener = playerCallback;
        this.lessonInfo = lessonPlayInfo;
        this.activityRef = new WeakReference<>(liveBaseActivity);
    }

    @Override // com.dradenor.streamplayer.LivePlayerCallback
    public void onLiveConnected(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 51955, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("live onLiveConnected -- delay " + i);
        // The delay value i is sent as the event value; the boolean is true only when liveStatus
        // equals 1.
        this.plugin.reportPlayerEvent(10002, i, this.lessonInfo.liveStatus == 1);
        ActionLogger.log("LIVE_CONNECTED", "cost", i + "", "lesson_id", this.lessonInfo.lessonId + "", "uid", LiveContext.getInstance().getUid() + "", "cdn", ScreenVideoPlayerPlugin.currentUrl);
    }

    @Override // com.dradenor.streamplayer.LivePlayerCallback
    public void onLivePlay(final int i, final int i2, final int i3) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 51956, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("live VideoPlayerEvent.onLivePlay width " + i2 + "height " + i3);
        setLoadingVisible(false);
        // Re-applies the delay value currently held by LiveSignalHelper each time play starts,
        // with "onLivePlay" as the source tag.
        this.plugin.setSdkDelay(LiveSignalHelper.getInstance().getCurrentStatus(), "onLivePlay");
        // When mainHandler is null, none of the statistics in the runnable are reported,
        // firstStart stays true and the video size is not passed on.
        if (this.plugin.mainHandler != null) {
            this.plugin.mainHandler.post(new Runnable() { // from class: com.dradenor.yike.screen.plugin.video.LivePlayerListener.1
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51966, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    RoomStatEvent.report(RoomStatEvent.loadFlvSuccess, LivePlayerListener.this.lessonInfo.courseId, LivePlayerListener.this.lessonInfo.lessonId, "isSuccess", "1", "isNew", "1");
                    EnterRoomStatistics.log("进教室拉流成功_VideoPlayerEvent firstStart=" + LivePlayerListener.this.firstStart);
                    EnterRoomEvent.report(LivePlayerListener.this.lessonInfo.courseId, LivePlayerListener.this.lessonInfo.lessonId, 1, "进教室拉流成功");
                    // Example: the first onLivePlay reports 10003 and logs LIVE_PLAYER_START; a
                    // later one, after buffering, reports 10009 and logs LIVE_PLAYER_BUFFER_FULL
                    // with the same cost value i.
                    if (LivePlayerListener.this.firstStart) {
                        LegacyLogger.logError("VideoPlayerEvent.onLivePlay updateLessonStatus 1");
                        LivePlayerListener.this.plugin.reportPlayerEvent(10003, i, LivePlayerListener.this.lessonInfo.liveStatus == 1);
                        ActionLogger.log("LIVE_PLAYER_START", "cost", String.valueOf(i), "lesson_id", LivePlayerListener.this.lessonInfo.lessonId + "", "uid", LiveContext.getInstance().getUid() + "", "cdn", ScreenVideoPlayerPlugin.currentUrl);
                    }
                    if (!LivePlayerListener.this.firstStart) {
                        LivePlayerListener.this.plugin.reportPlayerEvent(10009, i, LivePlayerListener.this.lessonInfo.liveStatus == 1);
                        ActionLogger.log("LIVE_PLAYER_BUFFER_FULL", "cost", String.valueOf(i), "lesson_id", LivePlayerListener.this.lessonInfo.lessonId + "", "uid", LiveContext.getInstance().getUid() + "", "cdn", ScreenVideoPlayerPlugin.currentUrl);
                    }
                    // Cleared only after both checks, so exactly one of the two branches above
                    // runs per call.
                    LivePlayerListener.this.firstStart = false;
                    // Width i2 and height i3 from the callback are handed to the plugin on the
                    // main handler thread.
                    LivePlayerListener.this.plugin.onVideoSizeChanged(i2, i3);
                }
            });
        }
    }

    @Override // com.dradenor.streamplayer.LivePlayerCallback
    public void onLiveBuffering() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51957, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("live VideoPlayerEvent.onLiveBuffering ");
        // Passing true hides the materials overlay; see setLoadingVisible.
        setLoadingVisible(true);
        ActionLogger.log("LIVE_PLAYER_BUFFER_EMPTY", "lesson_id", this.lessonInfo.lessonId + "", "uid", LiveContext.getInstance().getUid() + "", "cdn", ScreenVideoPlayerPlugin.currentUrl);
        this.plugin.reportPlayerEvent(10008, 0, this.lessonInfo.liveStatus == 1);
        // The media paused here is resumed in the disconnect path before playback is stopped.
        this.plugin.pauseMedia();
    }

    @Override // com.dradenor.streamplayer.LivePlayerCallback
    public void onLiveDisconnect(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 51958, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("live VideoPlayerEvent.onLiveDisconnect ");
        // Passing false shows the materials overlay again.
        setLoadingVisible(false);
        ActionLogger.log("LIVE_DISCONNECT", "lesson_id", this.lessonInfo.lessonId + "", "uid", LiveContext.getInstance().getUid() + "", "cdn", ScreenVideoPlayerPlugin.currentUrl);
        this.plugin.reportPlayerEvent(10006, 0, this.lessonInfo.liveStatus == 1);
        if (this.plugin.mainHandler != null) {
            this.plugin.mainHandler.post(new Runnable() { // from class: com.dradenor.yike.screen.plugin.video.LivePlayerListener.2
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51967, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ToastUtil.show("视频断开连接");
                    // Resume comes first so media paused by onLiveBuffering is released before
                    // stopPlayback runs with the "disconnect" reason.
                    LivePlayerListener.this.plugin.resumeMedia();
                    LivePlayerListener.this.plugin.stopPlayback("disconnect");
                    // The retry is scheduled only if the play status read after stopPlayback is 1;
                    // it switches line with reason 6, while a connect failure uses reason 4.
                    if (LivePlayerListener.this.plugin.getPlayStatus() == 1 && LivePlayerListener.this.plugin.mainHandler != null) {
                        LivePlayerListener.this.plugin.mainHandler.postDelayed(new Runnable() { // from class: com.dradenor.yike.screen.plugin.video.LivePlayerListener.2.1
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // java.lang.Runnable
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51968, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                LivePlayerListener.this.plugin.switchLine(true, 6);
                            }
                        }, 3000L);
                    }
                }
            });
        }
    }

    @Override // com.dradenor.streamplayer.LivePlayerCallback
    public void onLiveCompleted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51959, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("live VideoPlayerEvent.onLiveCompleted ");
        // Clears the loading state only; no event is reported and no retry is scheduled for
        // completion.
        setLoadingVisible(false);
    }

    @Override // com.dradenor.streamplayer.LivePlayerCallback
    public void onLiveConnectFailed(int i, int i2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 51960, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("live VideoPlayerEvent.onLiveConnectFailed ");
        setLoadingVisible(false);
        // The failure cost i is reported; the second callback value i2 is not used.
        this.plugin.reportPlayerEvent(10004, i, this.lessonInfo.liveStatus == 1);
        ActionLogger.log("LIVE_CONNECT_FAIL", "cost", i + "", "lesson_id", this.lessonInfo.lessonId + "", "uid", LiveContext.getInstance().getUid() + "", "cdn", ScreenVideoPlayerPlugin.currentUrl);
        // Without a main handler no line switch is attempted after a failed connect.
        if (this.plugin.mainHandler == null) {
            return;
        }
        // Unlike the disconnect path, this retry is scheduled without checking the play status.
        this.plugin.mainHandler.postDelayed(new Runnable() { // from class: com.dradenor.yike.screen.plugin.video.LivePlayerListener.3
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51969, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LivePlayerListener.this.plugin.switchLine(true, 4);
            }
        }, 3000L);
    }

    @Override // com.dradenor.streamplayer.LivePlayerCallback
    public void onFirstFrame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51961, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("live player first render video ");
    }

    @Override // com.dradenor.streamplayer.LivePlayerCallback
    public void onScreenshot(int i, int i2, byte[] bArr) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), bArr}, this, changeQuickRedirect, false, 51962, new Class[]{Integer.TYPE, Integer.TYPE, byte[].class}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("live VideoPlayerEvent.onScreenshot  width " + i + " height " + i2);
        try {
            // Skips building the bitmap once the activity has been collected.
            if (this.activityRef.get() == null) {
                return;
            }
            // RGB_565 uses 2 bytes per pixel, so bArr must hold at least i * i2 * 2 bytes; for 640
            // by 360 that is 460800 bytes. A shorter array makes copyPixelsFromBuffer throw, which
            // the catch below only logs.
            Bitmap createBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.RGB_565);
            createBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bArr));
            this.signalListener.showFrame(createBitmap, this.plugin.getServerTime());
        } catch (Exception e) {
            e.printStackTrace();
            LegacyLogger.logErrorWithThrowable(e.getMessage(), e);
        }
    }

    @Override // com.dradenor.streamplayer.LivePlayerCallback
    public void onBufferAnalysis(int i, String str) {
        // A null plugin makes the analysis callback a no-op.
        if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 51963, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported || this.plugin == null) {
            return;
        }
        LegacyLogger.logError("buffer Analysis   videoPlayerEvent" + str);
        // The code i and the text str are passed with 0 as the second value and true as the flag.
        this.plugin.reportBufferEvent(i, 0, true, str);
    }

    private void setLoadingVisible(final boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51964, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is posted if the plugin is null or the activity has been collected, so the
        // overlay keeps its current state.
        if (this.plugin != null && this.activityRef.get() != null) {
            this.activityRef.get().runOnUiThread(new Runnable() { // from class: com.dradenor.yike.screen.plugin.video.LivePlayerListener.4
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51970, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The flag is inverted here: loading true hides the materials overlay and
                    // loading false shows it.
                    if (!z) {
                        LivePlayerListener.this.plugin.showMaterialsOverlay();
                    } else {
                        LivePlayerListener.this.plugin.hideMaterialsOverlay();
                    }
                }
            });
        }
    }
}
