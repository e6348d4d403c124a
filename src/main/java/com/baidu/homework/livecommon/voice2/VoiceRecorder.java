/*
 * Records audio to a file, as a process-wide singleton, through a recorder from the routed
 * IVoiceRecordService. start releases any earlier recorder and builds a config with the output
 * file and an interval of 500. It then attaches a listener that relays start, volume and error
 * events to the caller's RecordListener, and starts recording. stop only stops the current
 * recorder. A false start flag or an exception from start reaches the caller as error 19, and
 * ThrottledRecordLogger limits the volume log per tag.
 */
package com.baidu.homework.livecommon.voice2;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.voice.api.IVoiceRecordService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.router.ServiceRouter;
import com.dradenor.voice.recorder.AudioRecorder;
import com.dradenor.voice.audio.recorder.EvaluateListener;
import com.dradenor.voice.v1.evaluate.config2.ZybRequestConfig;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 录音
 */
public class VoiceRecorder {
    private static final Logger logger = new Logger("voiceRecord", true);
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile VoiceRecorder instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private AudioRecorder recorder;
    private IVoiceRecordService recordService;
    private RecordListener listener;

    public static VoiceRecorder getInstance() {
        // When a patch supports this call, it supplies the instance instead; the other methods
        // share this check.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14324, new Class[0], VoiceRecorder.class);
        if (result.isSupported) {
            return (VoiceRecorder) result.result;
        }
        // The unlocked check skips the monitor once the instance exists, and the locked check
        // stops two threads from each creating one.
        if (instance == null) {
            synchronized (VoiceTestManager.class) {
                if (instance == null) {
                    instance = new VoiceRecorder();
                }
            }
        }
        return instance;
    }

    private VoiceRecorder() {
        // If the lookup returns null, start later does nothing and never calls the listener.
        recordService = (IVoiceRecordService) ServiceRouter.getService(IVoiceRecordService.class);
    }

    /**
     * 开始录制
     *
     * @param outPath  输出地址
     * @param listener 录制监听
     */
    public void start(String outPath, RecordListener listener) {
        AudioRecorder audioRecorder;

        if (PatchProxy.proxy(new Object[]{outPath, listener}, this, changeQuickRedirect, false, 14325, new Class[]{String.class, RecordListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The recorder from an earlier start is released before a new one is created.
        if (!(recorder == null || (audioRecorder = recorder) == null)) {
            audioRecorder.release();
        }
        // Stored before the recorder exists, because the callbacks read this field when they fire.
        this.listener = listener;
        ZybRequestConfig config = new ZybRequestConfig(LiveContext.getApplication());
        config.recordConfig.setOutputFile(new File(outPath));
        config.recordConfig.setInterval(500);

        // Without a service, nothing is recorded and the listener is never called.
        if (recordService != null) {
            recorder = recordService.createRecorder(null, null, config);
            // The anonymous listener reads VoiceRecorder.this.listener at call time, so it always
            // reports to the listener of the latest start.
            recorder.setListener(new EvaluateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStart(boolean z) {
                    if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14328, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    logger.e("onStart", "开始是否成功：" + z);
                    if (VoiceRecorder.this.listener != null) {
                        // A failed start goes through this listener's own onError, so it is logged
                        // and forwarded as code 19.
                        if (z) {
                            VoiceRecorder.this.listener.onStart();
                        } else {
                            onError(19, "开始错误");
                        }
                    }
                }

                @Override
                public void onVolume(int i) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 14329, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Volume is logged at most once per 300 ms but forwarded on every call.
                    ThrottledRecordLogger.logThrottled("onVolume", ""+i,300);
                    if (VoiceRecorder.this.listener != null) {
                        VoiceRecorder.this.listener.onVolume(i);
                    }
                }

                @Override
                public void onStop() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14332, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Stop is only logged, because RecordListener has no stop callback.
                    logger.e("onStop", "");
                }

                @Override
                public void onError(int i, String str) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, 14333, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    logger.e("onError", "code: " + i + ", msg: " + str);
                    if (VoiceRecorder.this.listener != null) {
                        VoiceRecorder.this.listener.onError(i, str);
                    }
                }

                @Override
                public void onData(int i, byte[] bArr) {
                }
            });
            try {
                // An exception from start is printed and reported to the listener as a start error.
                recorder.start();
                logger.e("start", "录音开始");
            } catch (Exception e) {
                e.printStackTrace();
                if (this.listener != null) {
                    this.listener.onError(19, "开始错误");
                }
            }
        }
    }


    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14326, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing if start has never created a recorder.
        AudioRecorder audioRecorder = recorder;
        if (audioRecorder != null) {
            audioRecorder.stop();
        }
    }

    // 按 tag 节流打印日志，间隔不小于 50ms，间隔 <= 0 时每次都打印
    public static class ThrottledRecordLogger {
        /**
         * Same throttling as VoiceRecognizer.ThrottledLogger, but with its own map, so tags are
         * never timed across the two classes.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        static ConcurrentHashMap<String, Long> lastLogTimes = new ConcurrentHashMap<>();

        public static void logThrottled(String tag, String message , int throttleDuration) {
            if (PatchProxy.proxy(new Object[]{tag, message, Integer.valueOf(throttleDuration)}, null, changeQuickRedirect, true, 14334, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (lastLogTimes.get(tag) == null) {
                lastLogTimes.put(tag, 0L);
            }

            // E.g. a duration of 30 becomes 50, while 0 or below logs on every call.
            if (throttleDuration < 50 && throttleDuration > 0) {
                throttleDuration = 50;
            } else if (throttleDuration <= 0) {
                logger.e(tag, message);
                return;
            }

            Long lastLogTime = lastLogTimes.get(tag);
            // The first call for a tag always logs, because its stored time is 0.
            if (System.currentTimeMillis() - lastLogTime >= throttleDuration) {
                logger.e(tag, message);
                lastLogTimes.put(tag, System.currentTimeMillis());
            }
        }
    }


}
