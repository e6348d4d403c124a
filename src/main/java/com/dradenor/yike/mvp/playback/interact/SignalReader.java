/*
 * Reads signal records from a playback page data file, where each record is a 4-byte big-endian
 * length followed by that many bytes of UTF-8 text. readSignal seeks to one index entry's offset,
 * decodes a single record and keeps it in a shared LRU cache keyed by packageId. loadSignal and
 * loadSignalList run single and multi-record reads on one background thread and post results to
 * the main thread through TaskUtils.postOnMain. The cache is built lazily under the class lock and
 * dropped by clearCache, after which the next read builds a new one. The readLines overloads are
 * separate helpers that feed trimmed, non-empty text lines to a callback.
 */
package com.dradenor.yike.mvp.playback.interact;

import android.util.LruCache;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.work.TaskUtils;
import com.baidu.homework.common.work.Worker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.message.recover.data.SignalItem;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SignalReader {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives each trimmed, non-empty line in input order, on whichever thread called readLines.
     */
    public interface LineCallback {
        void onLine(String line);
    }

    /**
     * The InputStreamReader uses the platform default charset, and the stream is closed when
     * reading ends because closing the BufferedReader closes the readers it wraps.
     */
    public static void readLines(InputStream is, LineCallback callback) {

        if (PatchProxy.proxy(new Object[]{is, callback}, null, changeQuickRedirect, true, 42408, new Class[]{InputStream.class, LineCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        readLines(new InputStreamReader(is), callback);
    }

    /**
     * A missing file is reported on standard error only; the callback is never called and nothing
     * is thrown to the caller.
     */
    public static void readLines(File file, LineCallback callback) {

        if (PatchProxy.proxy(new Object[]{file, callback}, null, changeQuickRedirect, true, 42409, new Class[]{File.class, LineCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            readLines(new FileReader(file), callback);
        } catch (FileNotFoundException ignored) {
            System.err.println(file + " not found.");
        }
    }

    /**
     * An IOException ends the loop after a message on standard error, so the callback may have
     * seen only part of the input; the reader is closed either way. An exception thrown by the
     * callback is not caught and propagates after the close.
     */
    public static void readLines(Reader reader, LineCallback callback) {

        if (PatchProxy.proxy(new Object[]{reader, callback}, null, changeQuickRedirect, true, 42410, new Class[]{Reader.class, LineCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        BufferedReader br = new BufferedReader(reader);
        try {
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.equals("")) {
                    continue;
                }

                callback.onLine(line);
            }
        } catch (IOException e) {
            System.err.println("IO error when reading.");
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                System.err.println("IO error when close.");
            }
        }
    }

    /**
     * Maps packageId to its decoded SignalItem; null before the first readSignal and after
     * clearCache, and assigned or cleared only while holding the SignalReader.class lock.
     */
    private static LruCache<Long, SignalItem> cache;
    /**
     * One worker thread with an unbounded queue, so background reads run one at a time in
     * submission order and a full queue never rejects a task.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1,1,0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public Thread newThread(Runnable r) {

            PatchProxyResult result = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 42419, new Class[]{Runnable.class}, Thread.class);
            if (result.isSupported) {
                return (Thread) result.result;
            }
            // Threads get a fixed name and are non-daemon, so a live worker keeps the process from
            // exiting.
            Thread t = new Thread(r, "thread-read-signal");
            t.setDaemon(false);
            return t;
        }
    });
    /**
     * The index lookup and the file read both run on the executor thread. An unknown packageId
     * returns without ever calling the callback; otherwise the callback runs on the main thread,
     * with null when the read failed.
     */
    public static void loadSignal(final long packageId, final Callback<SignalItem> callback) {

        if (PatchProxy.proxy(new Object[]{new Long(packageId), callback}, null, changeQuickRedirect, true, 42412, new Class[]{Long.TYPE, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42420, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                final IndexItem item = PlaybackIndexManager.getInstance().getIndexMap().get(packageId);
                if (item == null) {
                    return;
                }
                SignalItem signalItem = SignalReader.readSignal(item);
                final SignalItem finalSignalItem = signalItem;
                TaskUtils.postOnMain(new Worker() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void work() {

                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42421, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.callback(finalSignalItem);
                        }
                    }
                });
            }
        });
    }

    /** The signal an index entry points to (same as {@link #readSignal(IndexItem)}). */
    public static SignalItem toSignalItem(IndexItem item) {
        return readSignal(item);
    }

    /**
     * Only cache creation and capture happen under the lock; the lookup, file read and put run
     * outside it, relying on LruCache's own synchronization, so two threads missing the same id
     * may both read the file. Failures are logged and return null without caching, so the next
     * call retries.
     */
    public static SignalItem readSignal(IndexItem item) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 42413, new Class[]{IndexItem.class}, SignalItem.class);
        if (result.isSupported) {
            return (SignalItem) result.result;
        }
        LruCache<Long, SignalItem> signalCache;
        synchronized (SignalReader.class) {
            ensureCache();
            // Holding the reference locally keeps this call on one cache even if clearCache nulls
            // the field meanwhile.
            signalCache = cache;
        }
        SignalItem signalItem = signalCache.get(item.packageId);
        if (signalItem != null) {
            return signalItem;
        }

        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(PlaybackIndexManager.getInstance().getDataFilePath(item.pageId), "r");
            randomAccessFile.seek(item.offset);
            int length = randomAccessFile.readInt();
            // The length is checked against the bytes left after the 4-byte header: with a
            // 100-byte file and offset 40 the pointer sits at 44, so any length above 56 is
            // rejected before the array is allocated.
            if (length < 0 || length > randomAccessFile.length() - randomAccessFile.getFilePointer()) {
                throw new IOException("Invalid record length: " + length);
            }
            byte[] data = new byte[length];
            randomAccessFile.read(data);
            String dataString = new String(data, "UTF-8");
            // The entry's packageId and timestamp go into the SignalItem, while readSignalList
            // passes zeros for both.
            signalItem = new SignalItem(dataString, item.packageId, item.timestamp);
            signalCache.put(item.packageId, signalItem);
            return signalItem;
        } catch (IOException e) {
            PlaybackIndexManager.logger.e("Idf_Manager", "读取信令：异常");
            PlaybackIndexManager.logger.e("Idf_Manager", e);
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    PlaybackIndexManager.logger.e("Idf_Manager", "读取信令：关闭异常");
                    PlaybackIndexManager.logger.e("Idf_Manager", e);
                }
            }
        }
        return null;
    }

    /**
     * Follows the same threading and silent-return rules as loadSignal; the list handed over is
     * empty when the data file is missing or empty, and holds the records read so far when a read
     * fails midway.
     */
    public static void loadSignalList(final long packageId, final Callback<ArrayList<SignalItem>> callback) {

        if (PatchProxy.proxy(new Object[]{new Long(packageId), callback}, null, changeQuickRedirect, true, 42414, new Class[]{Long.TYPE, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42422, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                final IndexItem item = PlaybackIndexManager.getInstance().getIndexMap().get(packageId);
                if (item == null) {
                    return;
                }
                final ArrayList<SignalItem> list = readSignalList(item);
                TaskUtils.postOnMain(new Worker() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void work() {

                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42423, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            callback.callback(list);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads records sequentially from the start of the page data file until the running offset
     * reaches item.offset + item.signalSize or the file length. Any exception ends the loop, is
     * logged, and the records gathered so far are returned.
     */
    private static ArrayList<SignalItem> readSignalList(IndexItem item) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 42415, new Class[]{IndexItem.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList<SignalItem> list = new ArrayList<>();

        long start = System.currentTimeMillis();


        File file = new File(PlaybackIndexManager.getInstance().getDataFilePath(item.pageId));
        BufferedInputStream in = null;
        // A missing or empty file returns the empty list before any stream is opened.
        if (!file.exists() || file.length() <= 0) {
            PlaybackIndexManager.logger.e("Idf_Manager", "读取多条信令：空文件");
            return list;
        }

        long fileLength = file.length();
        try {
            in = new BufferedInputStream(new FileInputStream(file));

            // Records are stored as a 4-byte big-endian length followed by UTF-8 data
            long end = item.offset + item.signalSize;
            int offset = 0;
            byte[] bt = new byte[4];
            while (offset < end && offset < fileLength) {
                in.read(bt);
                // Bytes 1 to 3 are masked with 0xff to stop sign extension; byte 0 needs no mask
                // because shifting by 24 drops its extended bits. For header bytes 00 00 01 2C the
                // length is 300 and offset then advances by 304.
                int length = (bt[0] << 24) | ((bt[1] & 0xff) << 16) | ((bt[2] & 0xff) << 8) | (bt[3] & 0xff);
                // Bounds the record by the file bytes after this header, using the tracked offset
                // rather than the stream position.
                if (length < 0 || length > fileLength - offset - 4) {
                    throw new IOException("Invalid record length: " + length);
                }
                byte[] data = new byte[length];
                in.read(data);
                offset += 4 + length;

                String dataString = new String(data, "UTF-8");
                list.add(new SignalItem(dataString, 0, 0));
            }
            in.close();


            long end2 = System.currentTimeMillis();
            // Logs elapsed milliseconds and record count at error level.
            PlaybackIndexManager.logger.e("Idf_Manager", "读取多条信令：时间" + (end2 - start) + ", size = " + list.size());

        } catch (Exception e) {
            PlaybackIndexManager.logger.e("Idf_Manager", "读取多条信令：异常");
            PlaybackIndexManager.logger.e("Idf_Manager", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                PlaybackIndexManager.logger.e("Idf_Manager", "读取多条信令：关闭异常");
                PlaybackIndexManager.logger.e("Idf_Manager", e);
            }
        }
        return list;
    }

    /**
     * maxSize 300 with LruCache's default size of one per entry caps the cache at 300 signals.
     * There is no locking here, and readSignal calls it only inside its SignalReader.class block.
     */
    private static void ensureCache() {

        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 42416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cache == null) {
            cache = new LruCache<>(300);
        }
    }

    /**
     * Uses the lock readSignal takes to create the cache, so a readSignal that already captured
     * the old cache finishes against it while later calls build a new one.
     */
    public static void clearCache() {

        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 42417, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (SignalReader.class) {
            if (cache != null) {
                cache.evictAll();
                cache = null;
            }
        }
    }
}
