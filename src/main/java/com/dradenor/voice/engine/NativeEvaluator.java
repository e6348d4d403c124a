/*
 * Wraps a native speech-evaluation engine in an asynchronous session. init creates the engine and
 * initialises it. onReady starts a session. writeAudio queues audio chunks, and a drain task feeds
 * them to the engine. stop, cancel and release end the session and free the engine. Every engine
 * call runs as a task on the executor made in the constructor, while callers only check and flip
 * the volatile flags initialized and started, which gate later calls. The expected order is
 * setListener, init, onReady once ready, writeAudio repeatedly, then stop or cancel, and release
 * last.
 */
package com.dradenor.voice.engine;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.thread.TaskExecutor;
import com.syronix.thread.TaskExecutors;
import com.dradenor.base.COLogger;
import com.dradenor.voice.audio_model.ModelResRoot;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;
import com.dradenor.voice.v1.evaluate.upload.ParamsBuilder;
import com.dradenor.voice.v1.evaluate.upload.UploadChunk;
import com.dradenor.voice.v1.evaluate.utils.VoiceDotLog;
import com.dradenor.voice.v1.evaluate.utils.VoiceEvaluateStatUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceLogFormatter;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 评测 Native 封装
 */
public class NativeEvaluator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile because init assigns it on the caller's thread, while a failed init task or release
     * sets it to null on the executor; the public methods treat null as no engine and return
     * early.
     */
    private volatile com.syronix.nativeso.NativeEngine nativeEngine;

    private Listener listener;
    // 评测参数
    private RequestConfig evaluateParams;
    private String[] paramArray;
    private final int maxRecordTimeout = 300;
    private final int defaultTimeout = 0;

    private final int readyStatus = 1;

    // Executor
    private TaskExecutor executor;

    /**
     * 0 when no drain task is scheduled, 1 while one is queued or running; writeAudio and
     * drainFinished test and change it under the lock on this.
     */
    private volatile int drainState = 0;

    // 音频流数据Queue
    private volatile List<UploadChunk> audioQueue = Collections.synchronizedList(new LinkedList<>());

    private volatile boolean initialized = false;
    /**
     * True from a successful engine start until stop, cancel or release; writeAudio, stop and
     * cancel do nothing while it is false.
     */
    private volatile boolean started = false;

    /**
     * One-shot statistics flags armed by each start attempt: the first drained chunk is logged
     * once, and so is the first write output, even an empty one.
     */
    private volatile boolean statisStartPending = false;
    private volatile boolean statisStopPending = false;

    public NativeEvaluator() {
        executor = TaskExecutors.newExecutor("ZybNative");
    }

    /**
     * 设置监听
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Resets drainState only once the queue is empty, under the same lock writeAudio uses to test
     * it. A chunk added after this check finds drainState 0 and schedules a new drain, and a chunk
     * added before it keeps the current loop going, so no chunk waits without a drain task.
     */
    private synchronized boolean drainFinished() {
        if (audioQueue.size() > 0) {
            return false;
        }
        drainState = 0;
        return true;
    }

    /**
     * 初始化
     */
    public void init(final RequestConfig config, final ModelResRoot modelResRoot) {
        if (PatchProxy.proxy(new Object[]{config, modelResRoot}, this, changeQuickRedirect, false, 35555, new Class[]{RequestConfig.class, ModelResRoot.class}, Void.TYPE).isSupported) {
            return;
        }
        // A repeated init on a ready engine does not rebuild it; it only reports onReady again, on
        // the caller's thread.
        if (initialized && nativeEngine != null) {
            if (listener != null) {
                listener.onReady();
            }
            VoiceDotLog.sendDot(config, String.format("8_7 (%b, %b, %b)", initialized, nativeEngine != null, listener != null));
            return;
        }

        // 初始化
        VoiceDotLog.sendDot(config, String.format("8_8 (%b, %b, %b)", initialized, nativeEngine != null, listener != null));

        this.evaluateParams = config;

        // 新的参数
        int sNum = config.refTextV2.length;
        paramArray = new String[sNum];
        for (int i = 0; i < sNum; ++i) {
            paramArray[i] = config.refTextV2[i];
        }

        // The engine object exists from here on, before its init task runs, so guards that test
        // only for a non-null engine pass while initialized is still false.
        nativeEngine = new com.syronix.nativeso.NativeEngine();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35561, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    JSONObject initParams = new JSONObject();
                    initParams.put("dir", modelResRoot.dirPath + "/");
                    initParams.put("model_type", 5);
                    int maxNativeTimeout = 300;
                    // The record timeout is config.zybRequestConfig.nativeTimeout, or 300 when
                    // that config is null, capped above at 300: 500 becomes 300 and 120 stays 120;
                    // only the upper bound is applied.
                    int timeout = (config.zybRequestConfig != null) ? config.zybRequestConfig.nativeTimeout : maxNativeTimeout;
                    timeout = (timeout > maxNativeTimeout) ? maxNativeTimeout : timeout;
                    initParams.put("record_timeout", timeout);
                    // Status 0 marks the engine ready. Any other status, or an exception, drops
                    // the engine so later calls return early, and reports code 21.
                    int status = nativeEngine.init(initParams);
                    if (status == 0) {
                        initialized = true;
                        if (listener != null) {
                            listener.onReady();
                        }
                    } else {
                        initialized = false;
                        nativeEngine = null;
                        if (listener != null) {
                            listener.onError(21, VoiceLogFormatter.format2("NativeError: Init() status is %s", status));
                        }
                    }
                } catch (Exception e) {
                    initialized = false;
                    nativeEngine = null;
                    if (listener != null) {
                        listener.onError(21, ",NativeError: Init() " + e.getMessage());
                    }
                }
                VoiceEvaluateStatUtils.logEngineInit(evaluateParams, initialized);
            }
        });

    }

    public void onReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35556, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A failed init leaves the engine null, so no session starts here.
        if (nativeEngine == null) {
            VoiceDotLog.sendDot(String.format("8_9 (%b)", nativeEngine == null));
            return;
        }

        VoiceDotLog.sendDot(String.format("8_10 (%b)", nativeEngine == null));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35562, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    JSONObject startParams = new JSONObject();
                    startParams.put("sample_rate", 16000.0);
                    startParams.put("params", ParamsBuilder.build(evaluateParams, paramArray));
                    startParams.put("session_id", evaluateParams.sessionUuid);

                    VoiceDotLog.sendDot(String.format("8_11 (%b)", nativeEngine == null));
                    int status = nativeEngine.start(startParams);
                    if (status == 0) {
                        started = true;
                        drainState = 0;
                    } else {
                        started = false;
                        if (listener != null) {
                            listener.onError(22, VoiceLogFormatter.format2("NativeError: Start() status is %s", status));
                        }
                    }
                    // Armed even when start failed, but with started false no chunk reaches the
                    // drain loop to use them.
                    statisStartPending = true;
                    statisStopPending = true;
                    VoiceDotLog.sendDot(String.format("8_12 (%s)", "before StatistUtils.nativeStartStatis"));
                    VoiceEvaluateStatUtils.logLocalStartTime(evaluateParams);
                } catch (Exception e) {
                    VoiceDotLog.sendDot(String.format("8_13 (%s)", e.getMessage()));
                    started = false;
                    if (listener != null) {
                        listener.onError(22, ",NativeError: Start() " + e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * 写入音频流数据
     *
     * @param data
     * @param len
     */
    public void writeAudio(byte[] data, final int len) {
        if (PatchProxy.proxy(new Object[]{data, new Integer(len)}, this, changeQuickRedirect, false, 35557, new Class[]{byte[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Audio arriving before the start task succeeds, or after stop, cancel or release, is
        // dropped without notice.
        if (nativeEngine == null || !started) {
            return;
        }

        final UploadChunk chunk = new UploadChunk();
        chunk.setData(data);
        // The chunk's index slot carries the byte count, which the drain loop passes back to the
        // engine's write as the length.
        chunk.setIndex(len);
        // 音频数据放入队列
        if (audioQueue == null) {
            audioQueue = Collections.synchronizedList(new LinkedList<UploadChunk>());
        }
        audioQueue.add(chunk);

        // Only the writer that finds drainState 0 schedules a drain task; the others rely on the
        // running task, which keeps taking chunks until drainFinished sees an empty queue.
        synchronized (this) {
            if (drainState != 0) {
                return;
            }
            drainState = 1;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35563, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                try {
                    while (!drainFinished()) {
                        UploadChunk chunk = audioQueue.remove(0);
                        if (statisStartPending) {
                            VoiceEvaluateStatUtils.logLocalFirstChunk(evaluateParams);
                            statisStartPending = false;
                        }
                        String out;
                        try {
                            // A chunk whose write throws has already been removed from the queue,
                            // so it is logged and skipped, and draining goes on with the next one.
                            out = nativeEngine.write(chunk.getData(), chunk.getIndex());
                        } catch (Exception e) {
                            COLogger.log(e);
                            continue;
                        }
                        // Partial results reach the listener only in real-time mode and only when
                        // the engine returned non-empty text.
                        if (listener != null && evaluateParams.realTimeMode && !TextUtils.isEmpty(out)) {
                            listener.onResult(out);
                        }
                        if (statisStopPending) {
                            VoiceEvaluateStatUtils.logLocalFirstContent(evaluateParams, out);
                            statisStopPending = false;
                        }
                    }
                } catch (Exception e) {
                    COLogger.log(e);
                }
            }
        });
    }

    /**
     * 最后一包数据(在线程池里运行)
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35558, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (nativeEngine == null || !started) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35564, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // 等待队列中的音频处理完
                    while (audioQueue != null && audioQueue.size() > 0) {
                        Thread.sleep(50);
                    }

                    // started is cleared only here on the executor, so writeAudio keeps accepting
                    // audio until the queue has drained and this line runs.
                    started = false;
                    long t1 = System.currentTimeMillis();
                    // The final output is passed to the listener whatever realTimeMode is, and t1,
                    // taken just before the call, goes to the stop statistics with it.
                    String out = nativeEngine.stop();
                    if (listener != null) {
                        listener.onResult(out);
                    }
                    VoiceEvaluateStatUtils.logLocalStop(evaluateParams, t1, out);
                } catch (Exception e) {
                    COLogger.log(e);
                }

            }
        });

    }


    /**
     * 程序中断cancel（在线程池里运行）
     */
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35559, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (nativeEngine == null || !started) {
            return;
        }
        // Cleared on the caller's thread before the task runs, so writeAudio, stop and a second
        // cancel return at once after this call; queued chunks are not removed here.
        started = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35565, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    nativeEngine.cancel();
                    VoiceEvaluateStatUtils.logLocalCancel(evaluateParams);
                    VoiceEvaluateStatUtils.logEngineMsg(evaluateParams, "Native is canceled");
                } catch (Exception e) {
                    COLogger.log(e);
                }
            }
        });
    }

    /**
     * 释放引擎资源（也是线程池里运行）
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35560, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (nativeEngine == null) {
            return;
        }
        // Flags are cleared at once so the other public methods stop at their guards, while the
        // engine itself is released later on the executor.
        started = false;
        initialized = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35566, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    if (nativeEngine != null) {
                        nativeEngine.release();
                        nativeEngine = null;
                    }
                } catch (Exception e) {
                    COLogger.log(e);
                }
            }
        });

    }

    /**
     * 引擎Native状态监听
     */
    public interface Listener {
        void onReady();

        /**
         * Code 21 marks an init failure and 22 a start failure; message carries the native status
         * or the exception text.
         */
        void onError(int code, String message);

        void onResult(String result);
    }

}
