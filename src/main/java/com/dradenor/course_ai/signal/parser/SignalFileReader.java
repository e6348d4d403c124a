/*
 * Loads a signal file into a time-ordered map of parsed media messages, either on the calling
 * thread or on one background thread with the result posted to the main thread. loadFile guards
 * the path, and parseStream feeds each non-blank line through a SignalParserSelector. The selector
 * picks a format parser from the first line, and each valid line's data is converted with
 * MediaMessageParser. A missing file, or an error escaping the line loop, yields an empty map
 * rather than null.
 */
package com.dradenor.course_ai.signal.parser;

import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.task.TaskUtils;
import com.baidu.homework.common.task.Worker;
import com.baidu.homework.livecommon.LiveContext;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.syronix.common.logger.Logger;
import com.dradenor.course_ai.signal.media.MediaMessageParser;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SignalFileReader {

    /**
     * A single worker with an unbounded queue, so loadAsync calls run one at a time in submission
     * order; the thread is non-daemon, so it can keep the process alive until shutdown.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {

                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "record-thread-read-signal");
                    t.setDaemon(false);
                    return t;
                }
            });

    private Logger logger = new Logger("SignalsFileReader", true);


    /**
     * Blocks the caller for the whole read and parse; the callback runs on the same thread and is
     * skipped when null.
     */
    public void load(final String path,
                     final long startTime,
                     final long endTime,
                     final long langdingDownTime,
                     final Callback<Map<Long, List<MediaMessage>>> callback) {

        Map<Long, List<MediaMessage>> signals = loadFile(path, startTime, endTime, langdingDownTime);
        if (callback != null) {
            callback.callback(signals);
        }
    }

    public void loadAsync(final String path,
                          final long startTime,
                          final long endTime,
                          final long langdingDownTime,
                          final Callback<Map<Long, List<MediaMessage>>> callback) {


        // Parsing happens on the executor thread and only the callback hop goes to the main
        // thread, so callbacks see a fully built map.
        executor.execute(new Runnable() {
            @Override
            public void run() {

                final Map<Long, List<MediaMessage>> signals = loadFile(path, startTime, endTime, langdingDownTime);
                TaskUtils.postOnMain(new Worker() {
                    @Override
                    public void work() {
                        if (callback != null) {
                            callback.callback(signals);
                        }
                    }
                });

            }
        });
    }


    /////////////////////////////////////////////
    ///////////////////内部方法////////////////////
    ////////////////////////////////////////////


    /**
     * 读取文件
     */
    private Map<Long, List<MediaMessage>> loadFile(String file,
                                                   long startTime,
                                                   long endTime,
                                                   long langdingDownTime) {


        // TextUtils.isEmpty also treats null as empty, so both checks lead to the same empty map.
        if (file == null || TextUtils.isEmpty(file)) {
            return new TreeMap<>();
        }

        try {
            File tempFile = new File(file);
            if (!tempFile.exists()) {
                SignalLogger.debug("AIReader", "信令文件不存在 ");
                return new TreeMap<>();
            }
            // The stream is closed by SignalReader after all lines are read, because closing its
            // BufferedReader closes the wrapped readers and this stream.
            return parseStream(new FileInputStream(tempFile), startTime, endTime, langdingDownTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new TreeMap<>();
    }

    private Map<Long, List<MediaMessage>> parseStream(InputStream inputStream,
                                                      final long startTime,
                                                      final long endTime,
                                                      final long langdingDownTime) {

        // The TreeMap keeps keys in ascending time order; a later line with the same time replaces
        // the earlier list.
        final Map<Long, List<MediaMessage>> signals = new TreeMap<>();
        // A fresh selector is needed per file, because it fixes its parser on the first line it
        // sees and keeps it.
        final SignalParserSelector selector = new SignalParserSelector();
        System.currentTimeMillis();

        try {
            SignalReader.readStream(inputStream, new SignalReader.LineCallback() {
                @Override
                public void onLine(String line) {

                    selector.feed(line);

                    if (selector.valid) {
                        final String raw = selector.signalData;
                        long tempTime = selector.time;
                        logger.d("runInner", "信令文件数据time=" + tempTime + "，data=" + raw);
                        // 解析为list
                        List<MediaMessage> list = null;
                        try {
                            // Type 1 lines go through parseMessages and all other types through
                            // buildMessage; both receive the same end, start and landing
                            // arguments.
                            if (selector.signalType == 1) {
                                list = MediaMessageParser.parseMessages(endTime, startTime, langdingDownTime, raw);
                            } else {
                                list = MediaMessageParser.buildMessage(endTime, startTime, langdingDownTime, raw);
                            }
                        } catch (Exception e) {
                            // A parse failure leaves list null, so only this line is skipped and
                            // reading continues with the next.
                            e.printStackTrace();
                        }

                        if (list != null) {
                            // 存入
                            if (LiveContext.isDebug() && signals.containsKey(tempTime)) {
                                logger.d("runInner", "信令文件执行时间有重复, time=" + tempTime);
                            }
                            signals.put(tempTime, list);
                        } else {
                            logger.d("runInner", "信令文件解析list为null");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception escaping the reader drops every line parsed so far, and an empty map
            // is returned instead.
            signals.clear();
            try {
                SignalLogger.debug("AIReader", "信令文件内容异常 " + e.getMessage());
            } catch (Exception e2) {
                //ignore
            }
            return new TreeMap<>();
        }


        SignalLogger.debug("AIReader", "共找到信令数据 1 -》 " + signals.size());
        return signals;
    }


    /**
     * shutdownNow discards queued loads, whose callbacks then never run, and the executor cannot
     * accept work afterwards.
     */
    public void shutdown() {
        try {
            executor.shutdownNow();
        } catch (Exception e) {
        }
    }

}
