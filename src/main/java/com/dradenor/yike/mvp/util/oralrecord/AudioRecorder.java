/*
 * Runs one audio recording session on the shared VoiceRecorder singleton and reports progress to
 * session listeners through a RecordListener. start deletes the previous file, prepares the config
 * and asks for microphone permission through a weakly held activity. On success, startRecording
 * writes to the config's record path and sets state to RECORDING. A main-thread handler then ticks
 * every second, reports elapsed seconds and stops at the configured maximum. pause and stop go
 * through setState, which cancels ticks and stops VoiceRecorder; resume repeats the
 * permission-and-start path.
 */
package com.dradenor.yike.mvp.util.oralrecord;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.homework.livecommon.voice2.VoiceRecorder;
import com.baidu.homework.router.service.PermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.control.util.FileUtil;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.util.oral.OralConfig;
import com.dradenor.yike.mvp.util.oral.OralRecorder;

import java.io.File;
import java.lang.ref.WeakReference;

public class AudioRecorder implements OralSession {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Seconds counter advanced by onRecordTick; it survives pause and resume, is handed to
     * config.setStatus on stop and is then reset to 0.
     */
    private int recordTime;
    /**
     * Null before the first start and after release; start refuses only RECORDING, so null, PAUSE
     * and STOP all let it proceed.
     */
    private RecordState state;

    /**
     * Held weakly so this recorder does not keep the activity alive; each start replaces it, and
     * the permission request is skipped once the activity has been collected.
     */
    private WeakReference<Activity> activityRef;
    private OralConfig config;
    // Message 101 ticks the record time once per second while recording.
    protected Handler handler = new Handler(Looper.getMainLooper()) { // from class: com.dradenor.yike.mvp.util.oralrecord.AudioRecorder.1
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 50826, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(message);
            // Other message codes are ignored; only 101 is ever posted, by the recorder's onStart
            // callback and by each tick rescheduling itself.
            if (message.what == 101) {
                AudioRecorder.this.onRecordTick();
            }
        }
    };
    /**
     * Fans events out to the callbacks added through addCallback; release sets it to null, which
     * is why every use is null-checked.
     */
    private RecordListener listener;

    public AudioRecorder(OralConfig oralConfig) {
        this.config = oralConfig;
        this.listener = new RecordListener();
    }

    /**
     * The first tick comes one second after VoiceRecorder reports its start and reports 0, so with
     * a max duration of 3 the ticks report 0, 1, 2 and 3, and the fourth one (about 4 s in) stops
     * the recording.
     */
    private void onRecordTick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.state == RecordState.RECORDING) {
            RecordListener recordListener = this.listener;
            if (recordListener != null) {
                recordListener.onRecordTime(this.recordTime);
                OralRecorder.logger.e("oral_record", " \u5f55\u97f3\u65f6\u95f4\u65f6\u95f4 recordTime [ " + this.recordTime + " ]");
            }
            if (this.recordTime >= this.config.getMaxDuration()) {
                OralRecorder.logger.e("oral_record", " \u5f55\u97f3\u65f6\u95f4\u8fc7\u957f\uff0c\u81ea\u52a8\u505c\u6b62\u5f55\u97f3 recordTime [ " + this.recordTime + " ]");
                // stop(true) goes through setState, which removes pending messages, and the return
                // skips the increment, so the tick chain ends here.
                stop(true);
                return;
            } else {
                // Each tick posts only the next one, so at most one tick message is pending while
                // recording.
                this.handler.sendEmptyMessageDelayed(101, 1000L);
            }
            this.recordTime++;
            return;
        }
        OralRecorder.logger.e("oral_record", " \u5f55\u97f3\u7ed3\u675f, \u79fb\u9664handler");
        // Reached when paused, stopped or released, so the chain stops rescheduling and any
        // leftover message is discarded.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override // com.dradenor.yike.mvp.util.oralrecord.OralSession
    public void addCallback(OralSessionListener oralSessionListener) {
        if (PatchProxy.proxy(new Object[]{oralSessionListener}, this, changeQuickRedirect, false, 50805, new Class[]{OralSessionListener.class}, Void.TYPE).isSupported) {
            return;
        }
        RecordListener recordListener = this.listener;
        if (recordListener != null) {
            recordListener.addCallback(oralSessionListener);
        }
    }

    @Override // com.dradenor.yike.mvp.util.oralrecord.OralSession
    public void removeCallback(OralSessionListener oralSessionListener) {
        if (PatchProxy.proxy(new Object[]{oralSessionListener}, this, changeQuickRedirect, false, 50806, new Class[]{OralSessionListener.class}, Void.TYPE).isSupported) {
            return;
        }
        RecordListener recordListener = this.listener;
        if (recordListener != null) {
            recordListener.removeCallback(oralSessionListener);
        }
    }

    private void deleteLastRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50807, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty or null path means there is no earlier file to remove.
        String path = this.config.getRecordPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            FileUtil.delete(file);
        }
    }

    @Override // com.dradenor.yike.mvp.util.oralrecord.OralSession
    public void start(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 50809, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A paused session is not rejected here: start from PAUSE deletes the file and records
        // afresh instead of resuming.
        if (this.state == RecordState.RECORDING) {
            OralRecorder.logger.e("oral_record", "startRecord \u6b63\u5728\u5f55\u97f3\u4e2d, \u4e0d\u5904\u7406");
            return;
        }
        // Deletion reads the record path held before prepareRecord runs; the log below reads it
        // again afterwards.
        deleteLastRecord();
        this.config.prepareRecord();
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference != null) {
            weakReference.clear();
        }
        this.activityRef = new WeakReference<>(activity);
        // State stays unchanged until the permission callback reaches startRecording.
        checkPermissionAndStart();
        OralRecorder.logger.e("oral_record", " \u5f00\u59cb\u5f55\u97f3,\u9ed8\u8ba4\u8def\u5f84 path [ " + this.config.getRecordPath() + " ]");
    }

    @Override // com.dradenor.yike.mvp.util.oralrecord.OralSession
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50810, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a running recording can pause; setState(PAUSE) stops VoiceRecorder and cancels
        // ticks but keeps recordTime, so counting continues after resume.
        if (this.state != RecordState.RECORDING) {
            OralRecorder.logger.e("oral_record", " pauseRecord \u5f53\u524d\u6ca1\u5728\u5f55\u97f3,\u4e0d\u5904\u7406");
            return;
        }
        setState(RecordState.PAUSE);
        RecordListener recordListener = this.listener;
        if (recordListener != null) {
            recordListener.onPause(this.config.getStartTime(), this.config.getRecordPath());
        }
        OralRecorder.logger.e("oral_record", " \u6682\u505c\u5f55\u97f3 path [ " + this.config.getRecordPath() + " ]");
    }

    @Override // com.dradenor.yike.mvp.util.oralrecord.OralSession
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50811, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a paused session resumes; onResume is sent below right away, whatever the
        // permission result, while onStart follows only if permission succeeds.
        if (this.state != RecordState.PAUSE) {
            OralRecorder.logger.e("oral_record", " resumeRecord \u5f53\u524d\u4e0d\u662f\u6682\u505c\u72b6\u6001,\u4e0d\u5904\u7406");
            return;
        }
        checkPermissionAndStart();
        RecordListener recordListener = this.listener;
        if (recordListener != null) {
            recordListener.onResume(this.config.getStartTime(), this.config.getRecordPath());
        }
    }

    @Override // com.dradenor.yike.mvp.util.oralrecord.OralSession
    public void stop(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50812, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.state == RecordState.STOP) {
            OralRecorder.logger.e("oral_record", " stopRecord \u5f55\u97f3\u5df2\u7ecf\u505c\u6b62\u4e86,\u4e0d\u5904\u7406");
            return;
        }
        // Read before stopRecording, which clears the config's record path to "", so onStop still
        // receives the file just written.
        String path = this.config.getRecordPath();
        stopRecording();
        RecordListener recordListener = this.listener;
        if (recordListener != null && z) {
            recordListener.onStop(this.config.getStartTime(), path);
        }
        OralRecorder.logger.e("oral_record", " \u505c\u6b62\u5f55\u97f3 path [ " + this.config.getRecordPath() + " ]");
    }

    @Override // com.dradenor.yike.mvp.util.oralrecord.OralSession
    public String getMediaPath(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 50813, new Class[]{Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        OralConfig oralConfig = this.config;
        String str = "";
        if (oralConfig != null) {
            str = oralConfig.buildPartPath(i);
        }
        OralRecorder.logger.e("oral_record", " getMediaPath path [ " + str + " ]");
        return str;
    }

    /**
     * If the activity is gone, only a log line is written: no listener error is sent and state is
     * unchanged.
     */
    private void checkPermissionAndStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50814, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Captured now and used for the recording, while the onStart notification reads the
        // config's path again when the callback runs.
        final String path = this.config.getRecordPath();
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference == null || weakReference.get() == null) {
            OralRecorder.logger.e("oral_record", "permissionCheck activity is null");
        } else {
            PermissionCheckUtil.requestAudioPermissionWithMessage(this.activityRef.get(), this.config.getPermissionMessage(), new PermissionCallback() { // from class: com.dradenor.yike.mvp.util.oralrecord.AudioRecorder.2
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50827, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    OralRecorder.logger.e("oral_record", "permissionCheck onPermissionSuccess");
                    // After release the config is null, so a late permission result starts
                    // nothing.
                    if (AudioRecorder.this.config == null) {
                        return;
                    }
                    if (AudioRecorder.this.listener != null) {
                        AudioRecorder.this.listener.onStart(AudioRecorder.this.config.getStartTime(), AudioRecorder.this.config.getRecordPath());
                    }
                    AudioRecorder.this.startRecording(path);
                }

                @Override
                public void onPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50828, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    OralRecorder.logger.e("oral_record", "permissionCheck onPermissionFail");
                    if (AudioRecorder.this.listener != null) {
                        AudioRecorder.this.listener.onError(RecordError.PERMISSION_FAIL);
                    }
                }

                @Override
                public void onHasAlwaysDeniedPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50829, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    OralRecorder.logger.e("oral_record", "permissionCheck onHasAlwaysDeniedPermissionFail");
                    if (AudioRecorder.this.listener != null) {
                        // The always-denied case is reported as PERMISSION_DENY, distinct from the
                        // ordinary PERMISSION_FAIL.
                        AudioRecorder.this.listener.onError(RecordError.PERMISSION_DENY);
                    }
                }
            });
        }
    }

    private void startRecording(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 50815, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Holds the time of the last reported volume, to throttle volume callbacks.
        final long[] lastVolumeTime = {System.currentTimeMillis()};
        // Only used to hand the new file to config.cacheLatelyFile once recording has begun.
        File file = new File(str);
        VoiceRecorder.getInstance().start(str, new com.baidu.homework.livecommon.voice2.RecordListener() { // from class: com.dradenor.yike.mvp.util.oralrecord.AudioRecorder.3
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.baidu.homework.livecommon.voice2.RecordListener
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50830, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Ticking starts when the recorder confirms its start, not when start is
                // requested.
                AudioRecorder.this.handler.sendEmptyMessageDelayed(101, 1000L);
            }

            @Override // com.baidu.homework.livecommon.voice2.RecordListener
            public void onVolume(int i) {
                if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 50831, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                AudioRecorder.this.onVolumeChanged(i, lastVolumeTime);
            }

            @Override // com.baidu.homework.livecommon.voice2.RecordListener
            public void onError(int i, String str2) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), str2}, this, changeQuickRedirect, false, 50832, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                OralRecorder.logger.e("onError", "errCode: " + i + ", errMsg: " + str2);
                // Code 0 is ignored; any other code is mapped, reported, and unless it maps to 4,
                // followed by stop(false).
                if (i != 0) {
                    int code = AudioRecorder.this.mapErrorCode(i);
                    AudioRecorder.this.onRecordError(code, str2);
                    if (code != 4) {
                        AudioRecorder.this.stop(false);
                    }
                }
            }
        });
        OralRecorder.logger.e("oral_record", "================ \u5f00\u59cb\u5f55\u97f3\u5566 ================");
        this.config.cacheLatelyFile(file);
        // This is the state onRecordTick checks before rescheduling.
        this.state = RecordState.RECORDING;
    }

    // 19 maps to 4, 1xx to 1, anything outside 1..9 to 5; 1..9 stay as they are.
    private int mapErrorCode(int i) {
        if (i == 19) {
            return 4;
        }
        // 19 is checked first because 19 / 100 is 0; examples: 150 gives 1, 7 stays 7, 12 and 250
        // give 5, and -150 gives 5, since -150 / 100 is -1.
        if (i / 100 == 1) {
            return 1;
        }
        if (i < 1 || i >= 10) {
            return 5;
        }
        return i;
    }

    /**
     * Stops first, then maps 4 to START_RECORD_ERROR and 5 to STOP_RECORD_ERROR; codes 1 to 3 and
     * 6 to 9 reach onError as null.
     */
    private void onRecordError(int i, String str) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 50816, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        OralRecorder.logger.e("oral_record", " \u5f55\u97f3\u5931\u8d25, \u97f3\u91cf error [ " + str + " ]");
        stopRecording();
        if (this.listener != null) {
            RecordError recordError = null;
            if (i == 4) {
                recordError = RecordError.START_RECORD_ERROR;
            } else if (i == 5) {
                recordError = RecordError.STOP_RECORD_ERROR;
            }
            this.listener.onError(recordError);
        }
    }

    private void onVolumeChanged(int i, long[] lastVolumeTime) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), lastVolumeTime}, this, changeQuickRedirect, false, 50817, new Class[]{Integer.TYPE, long[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The timestamp is seeded when recording starts, so with volumes at 200, 600, 900 and 1150
        // ms only 600 and 1150 are reported: 900 is 300 ms after 600.
        if (System.currentTimeMillis() - lastVolumeTime[0] >= 500) {
            OralRecorder.logger.e("oral_record", " \u5f55\u97f3\u4e2d, \u97f3\u91cf volume [ " + i + " ]");
            RecordListener recordListener = this.listener;
            if (recordListener != null) {
                recordListener.onVolume(i);
            }
            lastVolumeTime[0] = System.currentTimeMillis();
        }
    }

    /**
     * Clears pending ticks even on the repeated-stop path; otherwise it stores the new state and
     * stops VoiceRecorder, so PAUSE and STOP both halt the underlying recorder.
     */
    private void setState(RecordState recordState) {
        if (PatchProxy.proxy(new Object[]{recordState}, this, changeQuickRedirect, false, 50818, new Class[]{RecordState.class}, Void.TYPE).isSupported) {
            return;
        }
        this.handler.removeCallbacksAndMessages(null);
        if (this.state == RecordState.STOP && recordState == RecordState.STOP) {
            OralRecorder.logger.e("relayRecordStop", "已经停止了，不要再重复调用了");
            return;
        }
        this.state = recordState;
        VoiceRecorder.getInstance().stop();
    }

    private void stopRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50819, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // setState runs first so ticks are cancelled before the path and counter are reset.
        setState(RecordState.STOP);
        this.config.setRecordPath("");
        // The elapsed seconds are stored before the counter goes back to 0.
        this.config.setStatus(this.recordTime);
        this.recordTime = 0;
        OralRecorder.logger.e("oral_record", "================ 停止录音啦 ================");
    }

    @Override // com.dradenor.yike.mvp.util.oralrecord.OralSession
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50820, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OralRecorder.logger.e("oral_record", " 录音释放资源 ");
        // VoiceRecorder is stopped only while recording, since pause and stop have already stopped
        // it.
        if (this.state == RecordState.RECORDING) {
            VoiceRecorder.getInstance().stop();
        }
        this.config = null;
        RecordListener recordListener = this.listener;
        if (recordListener != null) {
            recordListener.release();
            this.listener = null;
        }
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference != null) {
            weakReference.clear();
            this.activityRef = null;
        }
        this.recordTime = 0;
        this.state = null;
        // Removing messages last drops any tick still queued, which would otherwise return early
        // because state is now null.
        this.handler.removeCallbacksAndMessages(null);
    }
}
