/*
 * Collects performance and signal events from callers and writes them to local storage on one
 * background thread. addData takes a pooled DataEntry, fills it and puts it on an unbounded queue.
 * DataWriterThread takes entries in arrival order and handles them by key: "performance" builds a
 * DotEntity from PerformanceConfig, and "signal" builds a TraceEntity from a SignalInfo and its
 * JSON. It then saves the entity and returns the entry to the pool. The first getInstance call
 * starts the writer thread, and PerformanceConfig's static fields are the state that callers and
 * the writer share.
 */
package com.dradenor.yike.lib.performance;

import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.util.Pools;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.PreferenceUtils;
import com.dradenor.json.JsonUtil;
import com.dradenor.net.NetUtil;
import com.dradenor.yike.dot.DotLogger;
import com.dradenor.yike.dot.database.dao.DotDao;
import com.dradenor.yike.dot.database.dao.PerformanceRepository;
import com.dradenor.yike.dot.database.entity.DotEntity;
import com.dradenor.yike.dot.database.entity.TraceEntity;
import com.dradenor.yike.lib.performance.cpu.CpuCoreCounter;
import com.dradenor.yike.lib.performance.signalinfo.EntranceRoomInfo;
import com.dradenor.yike.lib.performance.signalinfo.SignalInfo;
import com.dradenor.yike.lib.performance.signaltype.SignalType;

import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 数据管理、源分发
 */
public class DataSourceManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built manager.
     */
    private static volatile DataSourceManager instance;
    /**
     * Field initializers run before the constructor body, so this already holds the shared writer
     * singleton when the constructor names and starts it.
     */
    private volatile DataWriterThread writer = DataWriterThread.getInstance();
    /**
     * Static and volatile, so the writer loop sees a change made from any thread on its next
     * iteration.
     */
    private static volatile boolean isStopped = false;
    /**
     * Passed to every PatchProxy.proxy call below; when the proxy result reports isSupported, the
     * method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a string of exactly length digits, each from 1 to 9, so it never contains 0 or starts
     * with 0; length 3 might give "518", and a length of 0 or less gives "".
     */
    public static String randomDigits(int length){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(length)}, null, changeQuickRedirect, true, 36977, new Class[]{Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String)proxy.result;
        }
        StringBuilder result = new StringBuilder();
        for(int i=0;i<length;i++){
            // nextInt(9) yields 0..8, and adding 1 shifts the range to 1..9.
            result.append(new Random().nextInt(9)+1);
        }
        return result.toString();
    }

    /**
     * Runs only once through getInstance, which matters because Thread.start throws
     * IllegalThreadStateException if the same thread is started twice.
     */
    private DataSourceManager() {
        writer.setName("DataSourceProviderhread");
        writer.start();
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls cheap, and the second
     * check inside the lock stops two racing threads from each building a manager.
     */
    public static DataSourceManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36978, new Class[0], DataSourceManager.class);
        if (proxy.isSupported) {
            return (DataSourceManager) proxy.result;
        }
        if (instance == null) {
            synchronized (DataSourceManager.class) {
                if (instance == null) {
                    instance = new DataSourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * The JSON is read twice: once into the entity's own fields, and once to pull "pg" and "i"
     * from the "c" object. A JSONException yields null.
     */
    private static TraceEntity buildSignalEntry(SignalInfo signalInfo, String dotDataStr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signalInfo, dotDataStr}, null, changeQuickRedirect, true, 36979, new Class[]{SignalInfo.class, String.class}, TraceEntity.class);
        if (proxy.isSupported) {
            return (TraceEntity) proxy.result;
        }
        DotLogger.i("DataSourceManager", dotDataStr);
        try {
            System.currentTimeMillis();
            // Only JSONException is caught below; any other exception thrown while parsing or
            // filling the entity reaches the caller, where run's signal branch logs it.
            TraceEntity mTraceEntity = JsonUtil.fromJson(dotDataStr, TraceEntity.class);
            JSONObject jsonObject = new JSONObject(dotDataStr);
            // The signal number "34000" maps to page id "2"; every other number, including null,
            // maps to "1".
            String pageId = "34000".equals(signalInfo.getSigNo()) ? "2" : "1";
            String view_scheme = "";
            int view_index = 0;
            // If there is no "c" object, the scheme stays "" and the index stays 0, so the tag
            // becomes "0".
            JSONObject viewObj = jsonObject.optJSONObject("c");
            if (viewObj != null) {
                view_scheme = viewObj.optString("pg");
                view_index = viewObj.optInt("i");
            }
            String traceId = signalInfo.getTraceId();
            // An empty trace id from the SignalInfo keeps whatever trace id the JSON already
            // supplied.
            if (!TextUtils.isEmpty(traceId)){
                mTraceEntity.setTraceId(traceId);
            }
            mTraceEntity.setChannel(PerformanceConfig.netType);
            mTraceEntity.setCategory(AppContextHolder.getClientId());
            // The device fields and a random 13-digit element id are filled in only when a signal
            // number is present; otherwise those fields keep their values from the JSON.
            if (!TextUtils.isEmpty(signalInfo.getSigNo())){
                mTraceEntity.setName(signalInfo.getSigNo());
                mTraceEntity.setHost(String.valueOf(signalInfo.getSmt()));
                mTraceEntity.setContent(PerformanceConfig.manufacturer);
                mTraceEntity.setTitle(PerformanceConfig.traceName);
                mTraceEntity.setSource(PerformanceConfig.deviceModel);
                mTraceEntity.setAction("0");
                mTraceEntity.setLabel("3");
                mTraceEntity.setSessionId("");
                mTraceEntity.setElementId(randomDigits(13));
            }
            if (!TextUtils.isEmpty(SignalType.getPlatformName(signalInfo.getSignalCustomType()))){
                mTraceEntity.setValue(SignalType.getPlatformName(signalInfo.getSignalCustomType()));
            }
            // From here on, each field is overwritten unconditionally, whatever the JSON held.
            mTraceEntity.setExtra(String.valueOf(signalInfo.getServerTimeMillis()));
            mTraceEntity.setPageId(pageId);
            mTraceEntity.setScheme(view_scheme);
            mTraceEntity.setTag(String.valueOf(view_index));
            mTraceEntity.setStatus(PerformanceConfig.roomType);
            mTraceEntity.setEndpoint(signalInfo.getPl());
            mTraceEntity.setQuery(PerformanceConfig.channelId);
            mTraceEntity.setOwner("Android");
            mTraceEntity.setPriority(PerformanceConfig.batteryLevel);
            mTraceEntity.setDuration(PerformanceConfig.platformId);

            return mTraceEntity;

        } catch (JSONException mE) {
            mE.printStackTrace();
        }

        return null;
    }

    /**
     * Takes a snapshot of the current PerformanceConfig values. Height is 1 while the
     * "pfCrashInfo" preference is true, and resetStaticFields clears that flag after each write,
     * so a crash is reported on one performance entry only. run fills in further fields before
     * inserting the entity.
     */
    public static DotEntity buildPerformanceEntry() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36980, new Class[0], DotEntity.class);
        if (proxy.isSupported) {
            return (DotEntity) proxy.result;
        }
        DotEntity dotEntity = new DotEntity();
        dotEntity.setContent(randomDigits(13));
        dotEntity.setTitle(String.valueOf(TimeUtil.getTime()));
        dotEntity.setUrl(AppContextHolder.getClientId());

        dotEntity.setChannel(PerformanceConfig.userAgent);
        dotEntity.setCategory(PerformanceConfig.channelId);
        dotEntity.setAction(PerformanceConfig.deviceModel);
        dotEntity.setLabel("1");
        dotEntity.setName("Android");

        dotEntity.setValue(Build.VERSION.RELEASE);
        dotEntity.setSource(String.valueOf(PerformanceConfig.netType));
        dotEntity.setHeight(PreferenceUtils.getBoolean("pfCrashInfo") ? 1 : 0);
        dotEntity.setWidth(PerformanceConfig.cpuCount);
        dotEntity.setTag(Build.BRAND + " " + Build.MODEL);

        dotEntity.setTimestamp(PerformanceConfig.serverTimeMillis);
        dotEntity.setPageId(PerformanceConfig.osVersion);
        dotEntity.setSessionId(PerformanceConfig.manufacturer);
        dotEntity.setElementId(PerformanceConfig.traceName);
        dotEntity.setEntryPage(PerformanceConfig.entryPage);
        dotEntity.setCount(PerformanceConfig.exitCode);
        dotEntity.setPath(NetUtil.getNetworkType(AppContextHolder.getContext()));

        dotEntity.setMode(PerformanceConfig.sampleRate);
        dotEntity.setVersion(1);
        dotEntity.setRank(PerformanceConfig.startupCost);
        dotEntity.setFlags(PerformanceConfig.errorCount);
        dotEntity.setScore(PerformanceConfig.retryCount);
        dotEntity.setWeight(PerformanceConfig.roomType);
        dotEntity.setRetryCount(PerformanceConfig.totalMemoryMb);
        dotEntity.setOffset(PerformanceConfig.frameDrop);
        dotEntity.setIndex(CpuCoreCounter.coreCount);
        dotEntity.setLimit(0);
        dotEntity.setGroup(PerformanceConfig.batteryLevel);
        dotEntity.setBatch(PerformanceConfig.platformId);

        return dotEntity;
    }

    /**
     * Never blocks the caller: it takes an entry from the pool, sets only key and performanceExt,
     * and queues it for the writer. run handles only the keys "performance" and "signal"; entries
     * with any other key are recycled unsaved.
     */
    public void addData(String key, EntranceRoomInfo performanceExt) {
        if (PatchProxy.proxy(new Object[]{key, performanceExt}, this, changeQuickRedirect, false, 36983, new Class[]{String.class, EntranceRoomInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        DotLogger.i("DataSourceManager", "addDataByEvent()===> key = " + key + ", performanceExt = " + performanceExt);
        if (writer == null) {
            return;
        }


        // Any exception while obtaining or queueing the entry is printed and the event is dropped.
        try {
            DataEntry dataEntry = writer.obtainEntry();
            dataEntry.key = key;
            dataEntry.performanceExt = performanceExt;
            writer.enqueue(dataEntry);

        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }

    /**
     * Clears the per-report counters, the app name, the OS version and the crash flag after each
     * performance write. Fields such as netType, manufacturer and deviceModel are not touched and
     * carry over into later reports.
     */
    private static void resetStaticFields() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36985, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PerformanceConfig.sampleRate = 0;
        PerformanceConfig.serverTimeMillis = 0;
        PerformanceConfig.cpuCount = 0;
        PerformanceConfig.startupCost = 0;
        PerformanceConfig.osVersion = "";
        PerformanceConfig.appName = "";
        PerformanceConfig.entryPage = 0;
        PerformanceConfig.exitCode = 0;
        PerformanceConfig.retryCount = 0;
        PerformanceConfig.errorCount = 0;
        PerformanceConfig.pageStatus = 0;
        PreferenceUtils.setBoolean("pfCrashInfo", false);
    }

    /**
     * The single consumer of the queue; all database writes from this class happen on this thread,
     * one entry at a time.
     */
    public static class DataWriterThread extends Thread {
        private static volatile DataWriterThread instance;
        /**
         * Unbounded, so offer never fails for lack of space and producers never wait.
         */
        private LinkedBlockingQueue<DataEntry> queue = new LinkedBlockingQueue<>();
        /**
         * Keeps at most 10 idle entries for reuse; an entry released while the pool is full is not
         * kept and is left for garbage collection.
         */
        private Pools.SynchronizedPool<DataEntry> pool = new Pools.SynchronizedPool<>(10);
        public static ChangeQuickRedirect changeQuickRedirect;

        private DataWriterThread() {
        }

        public static DataWriterThread getInstance() {

            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36989, new Class[0], DataWriterThread.class);
            if (proxy.isSupported) {
                return (DataWriterThread) proxy.result;
            }
            if (instance == null) {
                synchronized (DataWriterThread.class) {
                    if (instance == null) {
                        instance = new DataWriterThread();
                    }
                }
            }
            return instance;
        }

        /**
         * Pooled entries come back with whatever fields their last use left, because recycle does
         * not clear them, so the caller must set every field that the chosen branch reads.
         */
        private DataEntry obtainEntry() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36991, new Class[0], DataEntry.class);
            if (proxy.isSupported) {
                return (DataEntry) proxy.result;
            }
            DataEntry dataEntry = pool.acquire();
            if (dataEntry == null) {
                dataEntry = new DataEntry();
            }
            return dataEntry;
        }

        private void enqueue(DataEntry data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 36992, new Class[]{DataEntry.class}, Void.TYPE).isSupported) {
                return;
            }
            queue.offer(data);
        }

        /**
         * Releasing an entry that is already in the pool makes the androidx pool throw
         * IllegalStateException, so each entry may be recycled only once per use.
         */
        private void recycle(DataEntry entry) {
            if (PatchProxy.proxy(new Object[]{entry}, this, changeQuickRedirect, false, 36993, new Class[]{DataEntry.class}, Void.TYPE).isSupported) {
                return;
            }
            pool.release(entry);
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36994, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The thread was built without a Runnable, so this call does nothing; the work is done
            // in the loop below.
            super.run();
            // Lowers the priority of this writer thread only, so that database writes yield to the
            // UI.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (!isStopped) {
                DataEntry data = null;
                try {
                    // Blocks until an entry arrives; an interrupt leaves data null, and the loop
                    // then checks isStopped again.
                    data = queue.take();
                } catch (InterruptedException m) {
                    m.printStackTrace();
                    DotLogger.e("DataSourceManager", m.getMessage());
                }
                if (data == null) {
                    continue;
                }
                // Start time, used only to report the elapsed milliseconds when a write fails.
                long l = System.currentTimeMillis();

                // A switch on a String calls hashCode, so a null key throws NullPointerException
                // here, outside both try blocks.
                switch (data.key){
                    case "performance":
                        try {
                            DotEntity performanceEntity = buildPerformanceEntry();
                            if (performanceEntity == null) {
                                DotLogger.e("DataSourceManager", " performanceEntity is null~");
                                return;
                            }

                            performanceEntity.setLoadStage(PerformanceConfig.loadStage);
                            performanceEntity.setLevel(PerformanceConfig.netStatus);
                            performanceEntity.setDuration(PerformanceConfig.memoryLevel);
                            performanceEntity.setPriority(PerformanceConfig.screenDensity);
                            performanceEntity.setScreenWidth(PerformanceConfig.screenWidth);
                            performanceEntity.setStep(PerformanceConfig.fpsLevel);
                            performanceEntity.setPageNo(PerformanceConfig.pageStatus);
                            // Depth uses the room enum's value when one is set and falls back to
                            // the global cpuUsage otherwise. Position is changed only when coton
                            // is non-zero, so 0 leaves the value from buildPerformanceEntry.
                            if (data.performanceExt != null){
                                if (data.performanceExt.getEntracneRoomEnum() != null) {
                                    performanceEntity.setDepth(data.performanceExt.getEntracneRoomEnum().getValue());
                                } else {
                                    performanceEntity.setDepth(PerformanceConfig.cpuUsage);
                                }
                                if (data.performanceExt.getCoton() != 0){
                                    performanceEntity.setPosition(data.performanceExt.getCoton());
                                }
                            }


                            DotDao.getInstance().insert(performanceEntity);

                        } catch (Exception m) {
                            DotLogger.i("DataSourceManager", "performance数据插入失败，耗时 = " + (System.currentTimeMillis() - l) + "ms");
                        }
                        // Runs whether or not the insert succeeded, so the counters start again
                        // from zero for the next report.
                        resetStaticFields();
                        break;
                    case "signal":
                        try {
                            // An entry without signalExt, or one whose JSON failed to parse (null
                            // entity), is dropped without being saved.
                            if (data.signalExt != null) {
                                TraceEntity traceEntity = buildSignalEntry(data.signalExt, data.dotDataStr);
                                if (traceEntity != null) {
                                    PerformanceRepository.getInstance().save(traceEntity);
                                }
                            }
                        } catch (Exception m) {
                            DotLogger.i("DataSourceManager", "signal数据插入失败，耗时 = " + (System.currentTimeMillis() - l) + "ms");
                        }
                        break;
                }
                // Every entry handled in this loop goes back to the pool, including those with an
                // unmatched key or a failed save.
                recycle(data);
            }
        }
    }
}
