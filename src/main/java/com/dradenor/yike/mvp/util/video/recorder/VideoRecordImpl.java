/*
 * Connects a VideoRecorder to a RecordStateListener so a screen can preview and record a video.
 * prepare builds the recorder from a VideoRecordConfig and registers this object as its callback,
 * and after that the recorder's results drive everything. A successful init starts preview. The
 * first frame, record start, camera error and successful stop reach the listener on the activity's
 * UI thread as 2, 1, -1 and 3, and a failed init as -2. cancel, start and the init result share
 * discardOnStop, which decides whether a finished recording is reported or deleted. The activity
 * is held weakly, so callbacks that arrive after it is gone are dropped.
 */
package com.dradenor.yike.mvp.util.video.recorder;

import android.app.Activity;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.keys.ConfigKey;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.player.PlayerLog;
import com.syronix.player.recorder.RecorderCallback;
import com.syronix.player.recorder.RecorderConfig;
import com.syronix.player.recorder.VideoRecorder;
import com.syronix.player.recorder.VideoRecorderImpl;
import com.syronix.player.render.UnionRenderPreviewView;
import com.dradenor.yike.mvp.plugin.oralvideorecord.OralVideoRecordEvents;
import com.dradenor.yike.mvp.resourcedown.download.ui.log.DebugLog;
import com.dradenor.yike.mvp.util.video.OralVideoRecordHelper;
import com.dradenor.yike.mvp.util.video.VideoRecordConfig;

import java.io.File;
import java.lang.ref.WeakReference;

public class VideoRecordImpl
        implements RecorderCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * If this has been cleared, each callback returns without notifying anyone.
     */
    private WeakReference<Activity> activityRef;
    private VideoRecorder recorder;
    /**
     * May be null; callbacks check it before posting work to the UI thread.
     */
    private RecordStateListener stateListener;
    /**
     * Set by cancel and cleared by start and by the init result. It is read when the stop result
     * arrives.
     */
    private boolean discardOnStop = false;
    private UnionRenderPreviewView previewView;
    /**
     * Replaced by the config passed to prepare. onStopRecordResult writes the output paths into
     * whichever config is current.
     */
    private VideoRecordConfig config;

    public VideoRecordImpl(VideoRecordConfig videoRecordConfig) {
        this.config = videoRecordConfig;
    }

    /**
     * Stores the activity, preview view and listener, creates the recorder, and configures it. The
     * control methods below do nothing until this has run.
     */
    public void prepare(Activity activity, UnionRenderPreviewView unionRenderPreviewView, VideoRecordConfig videoRecordConfig, RecordStateListener recordStateListener) {
        if (PatchProxy.proxy(new Object[]{activity, unionRenderPreviewView, videoRecordConfig, recordStateListener}, this, changeQuickRedirect, false, 50852, new Class[]{Activity.class, UnionRenderPreviewView.class, VideoRecordConfig.class, RecordStateListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activityRef = new WeakReference<>(activity);
        this.previewView = unionRenderPreviewView;
        this.stateListener = recordStateListener;
        this.config = videoRecordConfig;
        // the switch value is read, but recorder 2.0 is always used
        long match = AppSwitchConfig.getSwitch(ConfigKey.androidRecordSwitch).match;
        int recordSwitch = match < 1L ? -1 : match == 1L ? 0 : 1;
        this.recorder = new VideoRecorderImpl(activity);
        DebugLog.debug("recorder 2.0");
        // From here on, the recorder's results arrive in the on… methods of this class.
        this.recorder.setCallback(this);
        // Takes the output directory's absolute path, size, frame rate, audio settings, question
        // id and the current user id as a string. recordDir must therefore be set.
        this.recorder.setConfig(new RecorderConfig.Builder().setOutputDir(videoRecordConfig.recordDir.getAbsolutePath()).setVideoWidth(videoRecordConfig.videoWidth).setVideoHeight(videoRecordConfig.videoHeight).setFrameRate(videoRecordConfig.frameRate).setAudioSampleRate(videoRecordConfig.audioSampleRate).setAudioChannels(videoRecordConfig.audioChannels).setUserId(String.valueOf(LiveContext.getInstance().getUserId())).setQuestionId(videoRecordConfig.questionId).build());

        EventTracker2.track(OralVideoRecordEvents.startRecordEvent);

    }

    /** Turns to the other camera. */
    public void switchCamera() {
        // Local copy so the null check and the call use the same reference. This is a no-op before
        // prepare or after release.
        VideoRecorder videoRecorder = this.recorder;
        if (videoRecorder != null) {
            videoRecorder.switchCamera();
        }
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50853, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing the flag means a recording started after an earlier cancel is kept.
        this.discardOnStop = false;
        VideoRecorder videoRecorder = this.recorder;
        if (videoRecorder != null) {
            videoRecorder.startRecord();
        }
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50854, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops both recording and preview without touching discardOnStop, so what happens to the
        // result follows any earlier cancel.
        VideoRecorder videoRecorder = this.recorder;
        if (videoRecorder != null) {
            videoRecorder.stopRecord();
            this.recorder.stopPreview();
        }
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50855, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        VideoRecorder videoRecorder = this.recorder;
        if (videoRecorder != null) {
            videoRecorder.stop();
        }
    }

    public void release() {
        // Returns early once the recorder is null, so repeated calls do nothing. The preview view
        // is released before the recorder.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50856, new Class[0], Void.TYPE).isSupported || this.recorder == null) {
            return;
        }
        this.previewView.release();
        this.recorder.release();
        // Clearing the reference turns every later control call into a no-op.
        this.recorder = null;
    }

    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50857, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Set before stopping, so the stop result sees it whenever it arrives and deletes the
        // output instead of reporting it.
        this.discardOnStop = true;
        VideoRecorder videoRecorder = this.recorder;
        if (videoRecorder != null) {
            videoRecorder.stopRecord();
            this.recorder.stopPreview();
        }
    }

    @Override
    public void onInitRecorderSDKResult(int i2, String str) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i2), str}, this, changeQuickRedirect, false, 50858, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.discardOnStop = false;
        OralVideoRecordHelper.logger.e("VideoRecordImpl", "OnInitRecorderSDKResult:" + i2 + "/" + str);
        // If the activity is gone, the result is dropped and preview never starts.
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        // Preview start and the listener call are moved to the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                handleInitResult(i2);
            }
        });

        PlayerLog.setLogCallback(new PlayerLog.LogCallback() {
        });
    }

    private void handleInitResult(int i2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i2)}, this, changeQuickRedirect, false, 50867, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Code 0 means success and starts preview in the view from prepare. Any other code is
        // tracked as a failure and reported as -2.
        if (i2 == 0) {
            VideoRecorder videoRecorder = this.recorder;
            if (videoRecorder != null) {
                videoRecorder.startPreview(this.previewView);
                return;
            }
            return;
        }
        // 预览成功 0：失败
        EventTracker2.track(OralVideoRecordEvents.previewSuccessEvent, new String[]{
                "success", "0",
                "code", "" + i2,
                "errDesc", "初始化失败"});

        // The failure event is tracked even when no listener is set.
        RecordStateListener recordStateListener = this.stateListener;
        if (recordStateListener != null) {
            recordStateListener.onStateChanged(-2);
        }
    }

    @Override
    public void onFirstFrameReceive(int i2, String str) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i2), str}, this, changeQuickRedirect, false, 50859, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // 预览成功 1：成功
        EventTracker2.track(OralVideoRecordEvents.previewSuccessEvent, new String[]{
                "success", "1",
                "errDesc", "第一帧展示"});

        OralVideoRecordHelper.logger.e("VideoRecordImpl", "onFirstFrameReceive:" + i2 + "/" + str);
        // Both a listener and a live activity are needed before state 2 is posted.
        if (this.stateListener != null) {
            Activity activity = this.activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        notifyFirstFrame();
                    }
                });
            }
        }
    }

    private void notifyFirstFrame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50866, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 2 is the first-frame state.
        this.stateListener.onStateChanged(2);
    }

    @Override
    public void onStartRecordResult(int i2, String str) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i2), str}, this, changeQuickRedirect, false, 50860, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        OralVideoRecordHelper.logger.e("VideoRecordImpl", "OnStartRecordResult:" + i2 + "/" + str);
        if (this.stateListener != null) {
            Activity activity = this.activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        notifyRecordStarted();
                    }
                });
            }
        }
    }

    private void notifyRecordStarted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50865, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 1 is the record-started state.
        this.stateListener.onStateChanged(1);
    }

    @Override
    public void onCameraOpenError(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 50861, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // 预览成功 0：失败
        EventTracker2.track(OralVideoRecordEvents.previewSuccessEvent, new String[]{
                "success", "0",
                "code", "-1",
                "errDesc", "开启摄像头失败"});

        OralVideoRecordHelper.logger.e("VideoRecordImpl", "OnCameraOpenError:" + str);
        if (this.stateListener != null) {
            Activity activity = this.activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        notifyCameraError();
                    }
                });
            }
        }
    }

    private void notifyCameraError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50864, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // -1 is the camera-open failure state.
        this.stateListener.onStateChanged(-1);
    }

    @Override
    public void onStopRecordResult(int i2, String str, String str2) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i2), str, str2}, this, changeQuickRedirect, false, 50862, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        OralVideoRecordHelper.logger.e("VideoRecordImpl", "OnStopRecordResult:" + i2 + "," + str + "," + str2);
        // Only code 0 is handled. Other codes neither notify the listener nor delete files.
        if (i2 == 0) {
            // After cancel, the video at str and the image at str2 are each deleted if they exist,
            // and the outcome is logged. The method then returns without notifying.
            if (this.discardOnStop) {
                File file = new File(str);
                if (file.exists()) {
                    boolean ret = file.delete();
                    OralVideoRecordHelper.logger.e("VideoRecordImpl", "delete file=" + ret);
                }
                File file2 = new File(str2);
                if (file2.exists()) {
                    boolean ret = file2.delete();
                    OralVideoRecordHelper.logger.e("VideoRecordImpl", "delete image=" + ret);
                    return;
                }
                return;
            }
            // Paths are stored before state 3 is posted, so the listener can read config.videoPath
            // and config.imgPath when it gets 3.
            this.config.imgPath = str2;
            this.config.videoPath = str;
            if (this.stateListener != null) {
                Activity activity = this.activityRef.get();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            notifyRecordStopped();
                        }
                    });
                }
            }
        }
    }

    private void notifyRecordStopped() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50863, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 3 is the record-finished state.
        this.stateListener.onStateChanged(3);
    }
}
