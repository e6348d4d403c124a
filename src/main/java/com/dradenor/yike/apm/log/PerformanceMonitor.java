/*
 * Samples device and room performance into records on a background handler and offers them to two
 * queues bound from outside: one for performance records and one for room signal records. A
 * self-reposting sampler builds a periodic record, while reportEvent and reportSignal post one-off
 * work to the same handler. Each performance record merges a live metrics snapshot with shared
 * static state (system info, room state, device info) and a status code kept across calls. When
 * heavy-stack checking is enabled, consecutive overloaded samples trigger a dump of every thread's
 * stack to the log. Call bindQueues before start, because start uses the sampler that bindQueues
 * creates.
 */
package com.dradenor.yike.apm.log;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.arc.gate.Arc;
import com.syronix.common.prefs.CpuThreadConfig;
import com.dradenor.json.JsonUtil;
import com.dradenor.net.NetUtil;
import com.dradenor.yike.apm.dispatch.DispatchManager;
import com.dradenor.yike.apm.model.ApmConfig;
import com.dradenor.yike.apm.model.ExtraInfo;
import com.dradenor.yike.apm.model.RoomReport;
import com.dradenor.yike.apm.model.SystemInfo;
import com.dradenor.yike.apm.config.ConfigManager;
import com.dradenor.yike.apm.pool.ClientRecord;
import com.dradenor.yike.apm.pool.PerfRecord;
import com.dradenor.yike.apm.monitor.ApmMonitorManager;
import com.dradenor.yike.apm.monitor.model.SnapshotMetric;
import com.dradenor.yike.apm.util.ApmThreads;
import com.dradenor.yike.apm.util.AppInfoUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * Used as a process-wide singleton. Most public methods first run a PatchProxy check and return
 * early, or return its result, when that check reports isSupported.
 */
public class PerformanceMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static handler on the producer looper that runs the sampler, event records and signal
     * parsing. stop() sets it to null, and start() creates it again.
     */
    private static Handler heavyStackHandler = new Handler(ApmThreads.producerLooper());

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when InstanceHolder is first touched, which happens in getInstance.
         */
        private static PerformanceMonitor instance = new PerformanceMonitor();
    }

    public static PerformanceMonitor getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35625, new Class[0], PerformanceMonitor.class);
        return proxy.isSupported ? (PerformanceMonitor) proxy.result : InstanceHolder.instance;
    }

    /**
     * Created in bindQueues. It stays null until then, so calling start() first would throw.
     */
    private PerformanceSampler sampler;
    /**
     * Counts sampler runs that built a record. It is used only to space out the progress log line.
     */
    private int sampleTick = 0;
    /**
     * The queues are static and set by bindQueues. While they are null, records are built but not
     * offered.
     */
    private static LinkedBlockingQueue<PerfRecord> perfQueue;
    private static LinkedBlockingQueue<ClientRecord> signalQueue;

    private PerformanceMonitor() {
    }

    public void bindQueues(LinkedBlockingQueue<PerfRecord> perfBuffer,
                           LinkedBlockingQueue<ClientRecord> signalBuffer) {
        if (PatchProxy.proxy(new Object[]{perfBuffer, signalBuffer}, this, changeQuickRedirect, false, 35626, new Class[]{LinkedBlockingQueue.class, LinkedBlockingQueue.class}, Void.TYPE).isSupported) {
            return;
        }
        perfQueue = perfBuffer;
        signalQueue = signalBuffer;
        sampler = new PerformanceSampler(this);
    }

    /**
     * Replaced by setDeviceInfo. fillRecord copies its kj, co, uz and ds fields into each record.
     */
    private static ExtraInfo deviceInfo = new ExtraInfo();

    /**
     * Set only from config in start(). The heavy-stack check in fillRecord is skipped while this
     * is false.
     */
    private volatile boolean heavyStackEnabled;
    /**
     * The progress line is logged on every 60th sample. At the default 1000 ms period that is
     * about once a minute.
     */
    private final int sampleInterval = 60;
    /**
     * Number of samples in a row that crossed all three thresholds. It is reset to 0 by any sample
     * that does not.
     */
    private volatile int overloadCount = 0;
    private int overloadLimit = 10;
    private float cpuThreshold = 90.0f;
    private int threadThreshold = 150;
    private int memThreshold = 500;
    private int fdThreshold = 500;
    /**
     * Stack dumps are posted to a handler on the woodpecker looper, not the producer looper that
     * runs the sampler.
     */
    private Handler heavyStackLoopHandler = new Handler(ApmThreads.woodpeckerLooper());

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35627, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The defaults above stay in force unless the config and its heavy_stack block are both
        // present. When they are, every threshold is overwritten from the config.
        if (ConfigManager.getInstance().getConfig() != null && ConfigManager.getInstance().getConfig().heavy_stack != null) {
            ApmConfig.Thresholds threshold = ConfigManager.getInstance().getConfig().heavy_stack;
            heavyStackEnabled = (threshold.match == 1);
            overloadLimit = threshold.collect_count;
            cpuThreshold = threshold.cpu;
            memThreshold = threshold.mem;
            threadThreshold = threshold.thread;
            fdThreshold = threshold.fd;
        }
        // stop() sets the handler to null, so a restart after stop needs a new handler.
        if (heavyStackHandler == null) {
            heavyStackHandler = new Handler(ApmThreads.producerLooper());
        }
        // cancel() clears running, so it must be set to true again before reposting, or run()
        // would return at once.
        sampler.running = true;
        heavyStackHandler.post(sampler);
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35628, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (sampler != null) {
            sampler.cancel();
        }

        // Removing all callbacks drops both the pending sampler repost and any queued events.
        // Setting the handler to null then makes reportEvent and reportSignal drop new calls.
        if (heavyStackHandler != null) {
            heavyStackHandler.removeCallbacksAndMessages(null);
            heavyStackHandler = null;
        }
    }

    /**
     * The flag is set on the shared room state. fillRecord copies hi into every later record,
     * unless buildRecord's event switch overrides it.
     */
    public void onRoomReady() {
        if (roomState != null) {
            roomState.hi = 1;
        }
    }

    public void onRoomLeave() {
        if (roomState != null) {
            roomState.qlr = 1;
        }
    }

    /**
     * Built once in the static block and copied field by field into every performance record.
     */
    private static SystemInfo systemInfo;

    /**
     * Shared by every record builder and by the signal reports. setConfig replaces it as a whole,
     * which discards flags set earlier by onRoomReady and onRoomLeave.
     */
    private static RoomReport roomState;

    static {
        // Runs when the class loads, so AppContextHolder must already hold the context and cuid by
        // then.
        roomState = new RoomReport();
        systemInfo = new SystemInfo();
        systemInfo.i = AppContextHolder.getCuid();
        systemInfo.an = AppInfoUtil.getAppName(AppContextHolder.getContext());
        systemInfo.av = AppInfoUtil.getAppVersion(AppContextHolder.getContext());
        systemInfo.sp = "Android";
        // android系统版本
        systemInfo.sv = android.os.Build.VERSION.RELEASE;
        // 机器类型，厂商 + 型号
        systemInfo.ny = android.os.Build.BRAND + " " + android.os.Build.MODEL;
        systemInfo.v = "1";
    }

    public void setDeviceInfo(ExtraInfo info) {
        deviceInfo = info;
    }

    /**
     * Replaces the room state object, not a config. Records built after this read userID, si, ld,
     * cd and the other room fields from the new object.
     */
    public void setConfig(RoomReport config) {
        roomState = config;
    }

    /**
     * Events are dropped unless DispatchManager's state is 1 and the handler exists. The record is
     * built on the handler thread, not the caller's.
     */
    public void reportEvent(final int type, final Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type), params}, this, changeQuickRedirect, false, 35629, new Class[]{Integer.TYPE, Map.class}, Void.TYPE).isSupported || DispatchManager.getInstance().getState() != 1 || heavyStackHandler == null) {
            return;
        }
        heavyStackHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35638, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // buildRecord is synchronized because the sampler and these events both build
                // records.
                PerfRecord robustPerfRecord = buildRecord(type, params);
                if (perfQueue != null) {
                    perfQueue.offer(robustPerfRecord);
                    // Type 8 pauses dispatch only after its record is queued, so that record is
                    // enqueued before the pause. Nothing here pauses dispatch when no queue is
                    // bound.
                    if (8 == type) {
                        DispatchManager.getInstance().pause();
                    }
                }
            }
        });

    }


    /**
     * The last room status received through event 11. It is written into lps of every record until
     * the next event 11 changes it.
     */
    private int roomStatusCode;

    /**
     * Each event type sets its own field after fillRecord, so the event's value overrides the
     * default. For example, event 4 sets hi to -1 even if the room state held 1. Type 0, used by
     * the sampler, and other unmatched types keep the defaults.
     */
    private synchronized PerfRecord buildRecord(int eventType, Map<String, String> params) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(eventType), params}, this, changeQuickRedirect, false, 35630, new Class[]{Integer.TYPE, Map.class}, PerfRecord.class);
        if (proxy.isSupported) {
            return (PerfRecord) proxy.result;
        }
        PerfRecord record = new PerfRecord();
        fillRecord(record);
        switch (eventType) {
            case 1:
                record.cr = 1;
                break;
            case 2:
                record.lag = 1;
                break;
            case 3:
                record.bwt = 1;
                break;
            case 4:
                record.hi = -1;
                break;
            case 5:
                record.mlt = -1;
                break;
            case 6:
                record.hi = 2;
                break;
            case 7:
                record.hi = 3;
                break;
            case 8:
                record.hi = 4;
                break;
            // For example, params {"status":"3"} sets lps to 3 on this record and on every later
            // one. A missing key or a value that is not a number leaves the earlier code in place.
            case 11://房间状态码
                try {
                    if (params != null && params.containsKey("status")) {
                        roomStatusCode = Integer.parseInt(params.get("status"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        record.lps = roomStatusCode;
        return record;
    }

    /**
     * Clears the persisted flag that fillRecord has just read.
     */
    private void recordCrashInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35631, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CpuThreadConfig.putBoolean("pfCrashInfo", false);
    }

    /**
     * The content is parsed on the handler thread. Type 0 gets the full set of room and params
     * fields, type 1 gets only time, platform, version and room fields, and any other type is
     * ignored.
     */
    public void reportSignal(final String content, final int type, final int roomId, final Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{content, Integer.valueOf(type), Integer.valueOf(roomId), params}, this, changeQuickRedirect, false, 35632, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Map.class}, Void.TYPE).isSupported || heavyStackHandler == null) {
            return;
        }
        heavyStackHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35639, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ClientRecord report;
                switch (type) {
                    case 0:
                        try {
                            // params is dereferenced without a null check below. A null map, bad
                            // JSON or a null room state throws into the catch, which logs the
                            // error and drops the signal.
                            String content2 = content.toString();
                            report = (ClientRecord) JsonUtil.fromJson(content2, ClientRecord.class);
                            Arc.writeLogWithType("room", 2, "ReceiveSignal", "ro = " + roomId + " Native:" + content, "", "", "");
                            // xt is "2" only when sigNo is exactly "34000", and "1" for any other
                            // or missing value.
                            String xType = "34000".equals(params.get("sigNo")) ? "2" : "1";
                            // The raw content is parsed a second time to read pg and i from its
                            // nested "c" object. Without that object, coid stays "" and pn stays
                            // "0".
                            JSONObject json = new JSONObject(content);
                            JSONObject contentJson = json.optJSONObject("c");
                            String packageName = "";
                            int pageNo = 0;
                            if (contentJson != null) {
                                packageName = contentJson.optString("pg");
                                pageNo = contentJson.optInt("i");
                            }
                            String traceId = params.get("traceID");
                            if (!TextUtils.isEmpty(traceId)) {
                                report.trd = traceId;
                            }
                            report.uid = roomState.userID;
                            String uuid = AppContextHolder.getCuid();
                            report.cuid = uuid;
                            // These fields are filled only when params carry a sigNo. Without one
                            // they keep whatever the JSON gave.
                            if (!TextUtils.isEmpty(params.get("sigNo"))) {
                                report.mg = params.get("sigNo");
                                report.smt = params.get("smt");
                                report.cd = roomState.cd;
                                report.ld = roomState.ld;
                                report.si = roomState.si;
                                report.nu = "0";
                                report.no = "3";
                                report.mid = "";
                                report.li = randomDigits(13);
                            }

                            report.ro = String.valueOf(roomId);
                            // The sigTime from params is preferred, and the current time is used
                            // only when it is empty.
                            String stamp = params.get("sigTime");
                            if (TextUtils.isEmpty(stamp)) {
                                report.t = String.valueOf(TimeUtil.getCurrentTime());
                            } else {
                                report.t = stamp;
                            }
                            report.xt = xType;
                            report.coid = packageName;
                            report.pn = String.valueOf(pageNo);
                            report.crcl = roomState.crcl;
                            report.pl = params.get("pl");
                            report.av = AppInfoUtil.getAppVersion(AppContextHolder.getContext());
                            report.sp = "Android";
                            report.crt = roomState.roomType;
                            report.crs = roomState.roomStatus;
                            if (signalQueue != null) {
                                signalQueue.offer(report);
                            }
                        } catch (Exception e) {
                            String error = e.getMessage();
                            Arc.writeLogWithType("room", 4, "ReceiveSignal", error, "", "", "");
                            e.printStackTrace();
                        }
                        return;
                    // The front-end path tolerates a null room state, and in that case leaves crt,
                    // crs and crcl as parsed.
                    case 1:
                        try {
                            report = (ClientRecord) JsonUtil.fromJson(content.toString(), ClientRecord.class);
                            Arc.writeLogWithType("room", 2, "ReceiveSignal", "ro = " + roomId + " FE:" + content, "", "", "");
                            report.t = String.valueOf(TimeUtil.getCurrentTime());
                            report.sp = "Android";
                            report.av = AppInfoUtil.getAppVersion(AppContextHolder.getContext());
                            // 信令里面也要携带roomType roomStatus
                            if (roomState != null) {
                                report.crt = roomState.roomType;
                                report.crs = roomState.roomStatus;
                                report.crcl = roomState.crcl;
                            }
                            if (signalQueue != null) {
                                signalQueue.offer(report);
                                return;
                            }
                        } catch (Exception e) {
                            Arc.writeLogWithType("room", 4, "ReceiveSignal", e.getMessage(), "", "", "");
                            e.printStackTrace();
                        }
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * When no snapshot is available it returns at once, leaving a nearly empty record. buildRecord
     * still sets the event field and lps on it.
     */
    private void fillRecord(final PerfRecord record) {
        if (PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 35633, new Class[]{PerfRecord.class}, Void.TYPE).isSupported) {
            return;
        }
        SnapshotMetric snapshotMetric = ApmMonitorManager.getInstance().getSnapshot();
        if (snapshotMetric == null) {
            return;
        }
        // Each record gets a new 13-digit li made of digits 1 to 9.
        record.li = randomDigits(13);
        record.t = String.valueOf(TimeUtil.getCurrentTime());
        record.i = systemInfo.i;
        record.an = systemInfo.an;
        record.av = systemInfo.av;
        record.v = systemInfo.v;
        record.sp = systemInfo.sp;
        record.sv = systemInfo.sv;
        record.ny = systemInfo.ny;
        record.ip = NetUtil.getIpAddress(AppContextHolder.getContext());
        /* 性能指标 */
        record.fp = snapshotMetric.fps;
        record.thc = snapshotMetric.threadCount;
        record.cp = (int) snapshotMetric.calcedCpuUsage;
        record.om = (int) snapshotMetric.percentOfAppUsedMemory;
        record.memc = (int) snapshotMetric.memoryOfAppUsed;
        record.memt = (int) snapshotMetric.memoryOfSystem;
        record.lag = snapshotMetric.lag;
        record.lb = snapshotMetric.lowBattery;
        record.cc = snapshotMetric.coresCount;
        record.acc = snapshotMetric.activeCoresCount;
        record.mtt = (int) snapshotMetric.mainThreadTime;
        record.n = snapshotMetric.netType;
        record.fd = snapshotMetric.fdCount;
        /* 录屏指标 */
        record.utc = snapshotMetric.userScreenRecord;
        record.uts = snapshotMetric.userScreenShot;
        record.hot = snapshotMetric.mediaCartonModel.hot;
        record.kr = snapshotMetric.mediaCartonModel.kr;
        record.kg = snapshotMetric.mediaCartonModel.kg;
        record.ks = snapshotMetric.mediaCartonModel.ks;
        record.met = snapshotMetric.mediaCartonModel.met;
        record.mrt = snapshotMetric.mediaCartonModel.mrt;
        record.mes = snapshotMetric.mediaCartonModel.mes;
        record.ltc = snapshotMetric.mediaCartonModel.ltc;
        record.jc = snapshotMetric.mediaCartonModel.jc;
        record.bjc = snapshotMetric.mediaCartonModel.bjc;
        record.mfps = snapshotMetric.mediaCartonModel.mfps;
        record.tst = snapshotMetric.mediaCartonModel.tst;
        record.gfc = snapshotMetric.mediaCartonModel.gfc;
        record.mer = snapshotMetric.mediaCartonModel.mer;
        record.mut = snapshotMetric.mediaCartonModel.mut;
        record.uid = roomState.userID;
        record.si = roomState.si;
        record.ld = roomState.ld;
        record.crcl = roomState.crcl;
        record.qlr = roomState.qlr;
        record.crt = roomState.roomType;
        record.crs = roomState.roomStatus;
        record.hi = roomState.hi;
        record.kj = deviceInfo.kj;
        record.co = deviceInfo.co;
        record.cd = roomState.cd;
        record.uz = deviceInfo.uz;
        record.ds = deviceInfo.ds;
        // These defaults hold unless the event switch in buildRecord sets a different value
        // afterwards.
        record.ht = 1;
        record.mlt = 1;
        // Reads the persisted flag here and clears it, so a true flag is reported by only one
        // record built here.
        record.cr = CpuThreadConfig.getBoolean("pfCrashInfo") ? 1 : 0;
        recordCrashInfo();
        record.wk = 0;
        record.bwt = 0;
        record.cot = 0;
        /* 堆栈dump */
        try {

            if (heavyStackEnabled) {
                // All three must hold at once: cpu, app memory and thread count. The fd threshold
                // takes no part in this test.
                if (record.cp >= cpuThreshold &&
                        record.memc >= memThreshold &&
                        record.thc >= threadThreshold) {
                    overloadCount++;
                } else {
                    overloadCount = 0;
                }
                // With a limit of 10 and a 1000 ms period, the tenth overloaded sample in a row
                // posts a dump. Because the count is not reset here, each later overloaded sample
                // posts another.
                if (overloadCount >= overloadLimit) {
                    heavyStackLoopHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35640, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            dumpAllStacks();
                        }
                    });
                }
            }
        } catch (Exception e) {
            Arc.writeLogWithType("room", 4, "stacktrace", e.getMessage(), "", "", "");
        }
    }

    /**
     * Writes one log entry per live thread, holding its name and its frames joined by newlines.
     */
    private void dumpAllStacks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35634, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        Set<Thread> threads = map.keySet();
        for (Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet()) {
            StringBuffer stringBuffer = new StringBuffer();
            StackTraceElement[] moreStackTrace = entry.getValue();
            for (StackTraceElement stackTrace : moreStackTrace) {
                stringBuffer.append(stackTrace);
                stringBuffer.append("\n");
            }
            Arc.writeLogWithType("heavy_stack", 4, "stacktrace", "threadName = " + entry.getKey().getName() + ", StackTraceDetail = " + stringBuffer, "", "", "");
        }
    }

    /**
     * Runs on the producer handler and reposts itself after each pass. It holds the monitor only
     * through a weak reference.
     */
    public static class PerformanceSampler implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String tag = "ZYBLiveAPMPerformanceRunnable";
        private WeakReference<PerformanceMonitor> ownerRef;
        private volatile boolean running = true;

        PerformanceSampler(PerformanceMonitor owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35641, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // A sampler that stop() cancelled neither samples nor reposts itself.
            if (!running) {
                return;
            }
            try {
                PerformanceMonitor owner = ownerRef.get();
                // When the monitor has been collected or dispatch is not in state 1, it skips
                // sampling but still reposts.
                if (owner != null && 1 == DispatchManager.getInstance().getState()) {
                    PerfRecord record = owner.buildRecord(0, null);
                    owner.sampleTick++;
                    if (owner.sampleTick % owner.sampleInterval == 0) {
                        Arc.writeLogWithType("room", 2, tag, "APM性能采集中", "", "", "");
                    }
                    // Records whose uid is "-1" are built but never queued.
                    if (perfQueue != null && record != null && !"-1".equals(record.uid)) {
                        perfQueue.offer(record);
                    }
                }
                // The period falls back to 1000 ms when the config or its pf block is missing,
                // because reading it then throws.
                int performanceSampleInterval = 1000;
                try {
                    performanceSampleInterval = ConfigManager.getInstance().getConfig().pf.time;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The sampler keeps running by reposting itself until stop() cancels it.
                heavyStackHandler.postDelayed(this, performanceSampleInterval);
            } catch (Exception e) {
                Arc.writeLogWithType("room", 4, tag, e.getMessage(), "", "", "");
                // If stop() has already set the handler to null, the repost above throws, and this
                // branch then finds a null handler and does not repost.
                Handler handler = heavyStackHandler;
                if (running && handler != null) {
                    handler.postDelayed(this, 1000);
                }
            }

        }

        /**
         * Only clears the flag. A repost that is already queued runs once more, sees the flag and
         * returns.
         */
        public void cancel() {
            running = false;
        }
    }

    /**
     * Each character is nextInt(9) + 1, so it is always a digit from 1 to 9 and never 0. For
     * example, length 13 gives a 13-character string.
     */
    public static String randomDigits(int length) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(length)}, null, changeQuickRedirect, true, 35635, new Class[]{Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder buf = new StringBuilder();
        for (int idx = 0; idx < length; ++idx) {
            buf.append(new Random().nextInt(9) + 1);
        }
        return buf.toString();
    }
}
