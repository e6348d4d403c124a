/*
 * Reads a recorded signal file line by line, turns each valid line into a MediaMessage keyed by
 * its production time, and then runs the whole map through a fixed series of removal, filtering,
 * pairing and marking steps. loadSignalsSync does this work on the calling thread.
 * loadSignalsAsync runs it on a single background thread and passes the result on through
 * WorkerDispatcher. Read or parse failures never reach the caller; they produce an empty map
 * instead.
 */
package com.dradenor.yike.mvp.record.signals;

import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.work.Worker;
import com.baidu.homework.common.work.WorkerDispatcher;
import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.dradenor.yike.mvp.container.signal.v2.consumer.filter.RepeatSignalFilter;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.record.signals.chain.SignalsFacade;
import com.dradenor.yike.mvp.record.signals.parser.VersionSwitchParser;
import com.dradenor.yike.mvp.record.signals.utils.NonsupportInteractFilter;
import com.dradenor.yike.mvp.record.signals.utils.PlaybackWhiteList;
import com.dradenor.yike.mvp.record.signals.utils.RecordSignalRemover;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 信令读取
 */
public class SignalReader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One non-daemon worker thread with an unbounded queue, so async loads run one at a time in
     * the order they are submitted. After shutdown, the executor rejects new tasks, so a fresh
     * SignalReader is needed to load again.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Thread newThread(Runnable runnable) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 49001, new Class[]{Runnable.class}, Thread.class);
            if (result.isSupported) {
                return (Thread) result.result;
            }
            Thread thread = new Thread(runnable, "record-thread-read-signal");
            thread.setDaemon(false);
            return thread;
        }
    });

    /**
     *
     * @param signalFilePath 信令文件路径
     * @param callback 回调
     */
    public void loadSignalsSync(final String signalFilePath, final long courseId, final long lessonId, final InteractSignalReader store, final Callback<Map<Long, MediaMessage>> callback) {
        if (PatchProxy.proxy(new Object[]{signalFilePath, new Long(courseId), new Long(lessonId), store, callback}, this, changeQuickRedirect, false, 48994, new Class[]{String.class, Long.TYPE, Long.TYPE, InteractSignalReader.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The callback runs on the calling thread before this method returns; on a failure it
        // receives an empty map.
        Map<Long, MediaMessage> cache = readSignalFile(signalFilePath, courseId, lessonId, store);
        if (callback != null) {
            callback.callback(cache);
        }
    }

    public void loadSignalsAsync(final String signalFilePath, final long courseId, final long lessonId, final InteractSignalReader store, final Callback<Map<Long, MediaMessage>> callback) {
        if (PatchProxy.proxy(new Object[]{signalFilePath, new Long(courseId), new Long(lessonId), store, callback}, this, changeQuickRedirect, false, 48995, new Class[]{String.class, Long.TYPE, Long.TYPE, InteractSignalReader.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49002, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The file is read and parsed on the worker thread; the resulting map is then
                // handed to WorkerDispatcher, which invokes the callback.
                final Map<Long, MediaMessage> cache = readSignalFile(signalFilePath, courseId, lessonId, store);
                WorkerDispatcher.dispatch(new Worker() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void work() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49003, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (callback != null)
                            callback.callback(cache);
                    }
                });
            }
        });
    }

    private Map<Long, MediaMessage> readSignalFile(String signalFilePath, long courseId, long lessonId, InteractSignalReader store) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signalFilePath, new Long(courseId), new Long(lessonId), store}, this, changeQuickRedirect, false, 48996, new Class[]{String.class, Long.TYPE, Long.TYPE, InteractSignalReader.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Returns an empty map for a null or empty path, a missing file, or any exception, so
        // callers always receive a non-null map from this body.
        if (signalFilePath == null || TextUtils.isEmpty(signalFilePath)) {
            return new TreeMap<>();
        }
        try {
            File file = new File(signalFilePath);
            if (!file.exists()) {
                SignalLogger.debug("SignalsReader", "信令文件不存在 ");
                return new TreeMap<>();
            }
            InputStream inputStream = new FileInputStream(file);
            Map<Long, MediaMessage> signals = parseSignals(inputStream, courseId, lessonId, store);
            return signals;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new TreeMap<>();
    }

    private Map<Long, MediaMessage> parseSignals(InputStream inputStream, final long courseId, final long lessonId, final InteractSignalReader store) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream, new Long(courseId), new Long(lessonId), store}, this, changeQuickRedirect, false, 48997, new Class[]{InputStream.class, Long.TYPE, Long.TYPE, InteractSignalReader.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        final Map<Long, MediaMessage> signals = new TreeMap<>();
        final VersionSwitchParser parser = new VersionSwitchParser();

        System.currentTimeMillis();
        try {
            com.dradenor.yike.mvp.playback.interact.io.SignalLineReader.readLines(inputStream, new com.dradenor.yike.mvp.playback.interact.io.SignalLineReader.LineCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLine(String data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 49004, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // consume updates valid, signalData and timeProduced for each line; lines that
                    // leave valid false are skipped.
                    parser.consume(data);
                    if (parser.valid) {
                        data = parser.signalData;
                        long time = parser.timeProduced;
                        // Each message is parsed with 0 as its first argument, its source is set
                        // to -1 and its channel is set to 0.
                        MediaMessage msg = SignalRecover2.parseSignal(0L, data);
                        SignalRecover2.setSignalFrom(msg, -1);
                        msg.signalChannel = 0;

                        // When two lines share a timestamp, the later one overwrites the earlier
                        // one; the collision is logged only in debug builds.
                        if (LiveContext.isDebug() && signals.containsKey(time)) {
                            SignalLogger.debug("SignalsReader", "信令文件执行时间有重复, time= " + time);
                        }
                        signals.put(time, msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading throws away the signals collected so far, and an empty
            // map is returned instead of a partial one; the inner try keeps a failure in the log
            // message from escaping.
            signals.clear();
            try {
                SignalLogger.debug("SignalsReader", "信令文件内容异常 " + e.getMessage());
            } catch (Exception e1) {

            }
            return new TreeMap<>();
        }

        // These steps all work on the same map, in this order, and each one sees the changes made
        // by the steps before it.
        RecordSignalRemover.removeBlacklisted(signals, courseId, lessonId);
        RepeatSignalFilter.filterMap(signals);

        // When there is no store, pairing and anchor marking are skipped, but the later marking
        // steps still run.
        if (store != null) {
            store.pairSignals(signals);
            store.markAnchorsHidden(courseId, lessonId);
        }
        NonsupportInteractFilter.markNonsupportInteract(signals, courseId, lessonId);
        PlaybackWhiteList.markWhiteList(signals, courseId, lessonId);
        SignalsFacade facade = new SignalsFacade();
        facade.processSignals(signals);

        SignalLogger.debug("SignalsReader", "共找到信令数据 1 -》 " + signals.size());
        return signals;

    }

    public void shutdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48999, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // shutdownNow interrupts a load that is running and drops any queued loads; any
            // exception it throws is swallowed.
            executor.shutdownNow();
        } catch (Exception e) {

        }
    }
}
