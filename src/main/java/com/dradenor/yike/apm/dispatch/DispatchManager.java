/*
 * Collects performance and signaling records in two static queues and uploads them in batches on
 * the consumer looper thread, saving unsent records across stop and launch. launch() resets the
 * monitors, binds the performance queue to PerformanceMonitor, replaces the two polling runnables
 * on the shared handler, and posts a task that reloads records saved by an earlier stop(). Each
 * polling runnable reposts itself after the configured interval and hands each full batch to
 * ApmLogSender, with this manager as the UploadListener. onSuccess and onFailure clear the upload
 * flags, and a failed performance batch is put back into its queue. stop() saves the queues as
 * JSON to CacheStore, stops the monitors, removes every pending handler callback, and drops the
 * lists and queues.
 */
package com.dradenor.yike.apm.dispatch;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.arc.gate.Arc;
import com.syronix.common.cache.store.CacheStore;
import com.dradenor.yike.apm.manager.CatchManager;
import com.dradenor.yike.apm.filter.ApmFilter;
import com.dradenor.yike.apm.log.ApmLog;
import com.dradenor.yike.apm.log.PerformanceMonitor;
import com.dradenor.yike.apm.config.ConfigManager;
import com.dradenor.yike.apm.pool.ClientRecord;
import com.dradenor.yike.apm.pool.PerfRecord;
import com.dradenor.yike.apm.monitor.ApmMonitorManager;
import com.dradenor.yike.apm.upload.PerformanceLogTask;
import com.dradenor.yike.apm.upload.UploadListener;
import com.dradenor.yike.apm.upload.UploadTask;
import com.dradenor.yike.apm.upload.sender.ApmLogSender;
import com.dradenor.yike.apm.util.ApmThreads;
import com.dradenor.yike.apm.util.JsonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * @Package: 数据分发管理器
 */

public class DispatchManager implements UploadListener {

    /**
     * Redirect passed to each PatchProxy check in this class; when a check reports isSupported,
     * the method returns at once and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SignalConsumerRunnable signalTask;

    private PerformanceRunnable performanceTask;

    /**
     * storeQueues saves through this cache and StoreDataRunnable loads from it, using the same
     * key, second argument and flag, so a saved queue can be read back.
     */
    private CacheStore storage;

    private static Boolean initialized = false;

    /**
     * Set true just before each batch is handed to the sender, and cleared by the matching
     * callback, by resetFlags and by clearQueues.
     */
    private static volatile boolean signalUploading = false;

    private static volatile boolean performanceUploading = false;

    private static volatile boolean launched = false;

    /**
     * Every runnable here is posted to this one handler, so the store task and both polling loops
     * run one at a time on the consumer looper's thread.
     */
    private static Handler handler = new Handler(ApmThreads.consumerLooper());

    //线程安全问题；
    private static LinkedBlockingQueue<PerfRecord> performanceQueue;
    /**
     * Created lazily by getInstance and set to null by clearQueues, so every consumer checks for
     * null before touching them.
     */
    private static LinkedBlockingQueue<ClientRecord> signalQueue;

    /**
     * Hold records reloaded from the cache by StoreDataRunnable; onSuccess empties the one that
     * matches the upload type.
     */
    private static List<PerfRecord> performanceList;
    private static List<ClientRecord> signalList;

    private StoreDataRunnable storeTask;

    public DispatchManager() {
        storage = new CacheStore();
    }

    /**
     * 0 after stop, 1 after launch or resume, 2 after pause; the runnables only test for 2, which
     * makes them skip a round and poll again after the interval.
     */
    private static volatile int state = 0;

    /**
     * Recreates any list or queue that stop has set to null before returning the single holder
     * instance, so a launch reached through getInstance after a stop binds fresh, empty queues.
     */
    public static DispatchManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35605, new Class[0],
                DispatchManager.class);
        if (result.isSupported) {
            return (DispatchManager) result.result;
        }
        if (performanceList == null) {
            performanceList = new ArrayList<>();
        }
        if (signalList == null) {
            signalList = new ArrayList<>();
        }
        if (performanceQueue == null) {
            performanceQueue = new LinkedBlockingQueue<>();
        }
        if (signalQueue == null) {
            signalQueue = new LinkedBlockingQueue<>();
        }
        return DispatchManagerHolder.instance;
    }


    /**
     * 获取状态，状态判断
     */
    public int getState() {
        return state;
    }

    /**
     * 启动相关工作，性能采集，卡顿采集，监听
     */
    public void launch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35607, new Class[0], void.class).isSupported) {
            return;
        }
        ApmLog.logError("Grammy_APM", "ZYBLiveAPMDispatchManager launch() = ");
        Arc.writeLogWithType("room", 2, "ZYBLiveAPMDispatchManager", "launch()", "", "", "");
        this.state = 1;
        // launched gates pause and resume, so they change state only between a launch and the next
        // stop.
        this.launched = true;

        PerformanceMonitor.getInstance().onRoomReady();
        // The monitor manager is stopped before it is initialized and launched again, so each
        // launch starts it from a stopped state.
        ApmMonitorManager.getInstance().stop();
        ApmMonitorManager.getInstance().init();
        ApmMonitorManager.getInstance().launch();

        //启动管理Thread的catch类,缓存类
        CatchManager.getInstance().refreshSwitch();
        // PerformanceMonitor is stopped, bound to the queue getInstance last created, then
        // started, so PerformanceRunnable drains the same queue the monitor was given.
        PerformanceMonitor.getInstance().stop();
        PerformanceMonitor.getInstance().bindQueues(performanceQueue, null);
        PerformanceMonitor.getInstance().start();

        //刷新lagController的Filter
        ApmFilter.getInstance().refreshLaggyMatch();

        // stopTasks removes every callback already on the handler before startTasks posts new
        // runnables, so a repeated launch leaves one copy of each polling loop rather than two.
        stopTasks();
        startTasks();

        //读取缓存数据，进行发送
        postStoreTask();
    }

    /**
     * Reuses one StoreDataRunnable per manager and posts it behind the two polling runnables, so
     * cached records are reloaded on the consumer thread.
     */
    private void postStoreTask() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35608, new Class[0], void.class).isSupported) {
            return;
        }
        if (storeTask == null) {
            storeTask = new StoreDataRunnable(this);
        }
        handler.post(storeTask);
    }

    /**
     * Builds new runnables on each call and posts them to run at once; each then keeps itself
     * alive by reposting.
     */
    private synchronized void startTasks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35609, new Class[0], void.class).isSupported) {
            return;
        }
        resetFlags();
        performanceTask = new PerformanceRunnable(this);
        signalTask = new SignalConsumerRunnable(this);

        handler.post(performanceTask);
        handler.post(signalTask);
    }

    /**
     * Dropping the references does not halt a loop; removeCallbacksAndMessages(null) ends the
     * loops by removing every pending post on the handler, including their self-reposts.
     */
    private synchronized void stopTasks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35610, new Class[0], void.class).isSupported) {
            return;
        }
        resetFlags();
        if (performanceTask != null) {
            performanceTask = null;
        }
        if (signalTask != null) {
            signalTask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void resetFlags() {
        signalUploading = false;
        performanceUploading = false;
    }

    /**
     * 停止信令消费，把暂存数据存到缓存中
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35611, new Class[0], void.class).isSupported) {
            return;
        }
        ApmLog.logError("Grammy_APM", "ZYBLiveAPMDispatchManager stop() = ");
        // Cleared before the synchronized block, so pause and resume stop changing state even
        // while the rest of stop is still running.
        this.launched = false;
        Arc.writeLogWithType("room", 2, "ZYBLiveAPMDispatchManager", "stop()", "", "", "");
        // The queues are saved before stopTasks and clearQueues, because clearQueues sets them to
        // null and any record not saved by then is lost.
        synchronized (this) {
            this.state = 0;

            //暂存数据
            storeQueues();

            //停止 外界请求通道
            ApmMonitorManager.getInstance().stop();

            //停止性能&卡顿检测
            PerformanceMonitor.getInstance().stop();
            //停止Catch监听
            CatchManager.getInstance().disable();


            //处理暂存数据
            this.stopTasks();
            // Runs after stopTasks, so no pending post on the handler remains to find these fields
            // set to null.
            clearQueues();
        }
    }

    /**
     * clear上下文
     */
    private void clearQueues() {
        //暂时未考虑loop线程还在执行的状态，可能存在异常
        signalUploading = false;
        performanceUploading = false;
        // Once the lists and queues are null, the runnables and callbacks skip their null-guarded
        // work until getInstance creates new ones.
        performanceList = null;
        signalList = null;

        performanceQueue = null;
        signalQueue = null;
    }

    /**
     * 存储信息到缓存中
     */
    private void storeQueues() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35612, new Class[0], void.class).isSupported) {
            return;
        }
        //处理 performance 缓存
        if (performanceQueue != null && performanceQueue.size() > 0) {
            // Each queue is serialized whole under its own key only when it is non-empty; an empty
            // queue leaves any earlier saved value in place.
            this.storage.save("APMStoredPerformanceQueue"
                    , JsonUtil.toJson(performanceQueue), "APMSupportProcessList", true);
        }

        //处理 signal 缓存
        if (signalQueue != null && signalQueue.size() > 0) {
            this.storage.save("APMStoredSignalingQueue"
                    , JsonUtil.toJson(signalQueue), "APMSupportProcessList", true);
        }
    }

    /**
     * 已启动时进入暂停状态
     */
    public void pause() {
        // Has an effect only between launch and stop; the polling loops keep their schedule and
        // just skip sending while state is 2.
        if (launched) {
            this.state = 2;
        }
    }

    /**
     * 已启动时恢复运行状态
     */
    public void resume() {
        // Puts state back to 1 only while launched, so a resume after stop cannot revive the
        // loops.
        if (launched) {
            this.state = 1;
        }
    }


    /**
     * 读取暂存数据并发送
     */
    public static class StoreDataRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final String tag = "StoreDataRunnable";

        /**
         * Held weakly, so run does nothing once the manager has been collected.
         */
        private WeakReference<DispatchManager> managerRef;

        StoreDataRunnable(DispatchManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35617, new Class[0], void.class).isSupported) {
                return;
            }
            if (managerRef == null) {
                return;
            }
            DispatchManager manager = managerRef.get();
            if (manager == null) {
                return;
            }
            CacheStore cacheStore = manager.storage;

            if (cacheStore != null) {
                // The loaded records replace the static list, then go out as one batch with this
                // manager as listener, so a later onSuccess of type 2 clears the list.
                performanceList =
                        JsonUtil.fromJson(cacheStore.load("APMStoredPerformanceQueue"
                                , "APMSupportProcessList", true),
                                new TypeToken<List<PerfRecord>>() {
                                }.getType());
                if (performanceList != null && performanceList.size() > 0) {
                    ApmLogSender loggerSender = ApmLogSender.getInstance();
                    performanceUploading = true;
                    loggerSender.sendPerformanceLog(performanceList, manager);
                }

                // The same load-and-send step for signaling records, under their own key and the
                // type-3 flag.
                signalList =
                        JsonUtil.fromJson(cacheStore.load("APMStoredSignalingQueue"
                                , "APMSupportProcessList", true),
                                new TypeToken<List<ClientRecord>>() {
                                }.getType());
                if (signalList != null && signalList.size() > 0) {
                    ApmLogSender loggerSender = ApmLogSender.getInstance();
                    signalUploading = true;
                    loggerSender.sendSignalingLog(signalList, manager);
                }
            }
        }
    }


    /**
     * 信令数据采集循环，每发送一次数据开启下次发送，暂停开始挂起，不释放资源
     */
    public static class SignalConsumerRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private volatile boolean running = true;
        private final String tag = "SignalingConsumerRunnable";
        /**
         * Gathers one line per record of the current batch for the UploadSignal log entry, and is
         * emptied with setLength(0) after each write.
         */
        private StringBuffer logBuffer = new StringBuffer();
        private DispatchManager manager;

        SignalConsumerRunnable(DispatchManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35616, new Class[0], void.class).isSupported) {
                return;
            }
            try {
                List<ClientRecord> list = new ArrayList<>();
                // The interval in milliseconds falls back to 1000 when the config lookup throws.
                int time = 1000;
                try {
                    time = ConfigManager.getInstance().getConfig().upload_sig.time;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Batch size is the interval in whole seconds, for example 5000 ms gives 5
                // records; 1000 ms gives 1, while 500 ms truncates to 0 and is replaced by 10.
                int sD = time / 1000;
                if (sD == 0) {
                    sD = 10;
                }
                //暂停状态，继续等待
                if (state == 2) {
                    // Paused: nothing is taken, and the loop just reposts itself after the
                    // interval.
                    handler.postDelayed(this, time);
                    return;
                }
                // Sends only when a full batch is waiting; when fewer than sD records are queued,
                // they stay for a later round.
                if (signalQueue != null && signalQueue.size() >= sD) {
                    for (int idx = 0; idx < sD; idx++) {
                        ClientRecord record = signalQueue.take();
                        if (logBuffer != null) {
                            logBuffer.append("ro= ").append(record.ro).append(" , trd= ").append(record.trd).append("\n");
                        }
                        list.add(record);
                    }
                    final ApmLogSender loggerSender = ApmLogSender.getInstance();
                    Arc.writeLogWithType("room", 2, "UploadSignal", logBuffer.toString(), "", "", "");
                    logBuffer.setLength(0);
                    signalUploading = true;
                    loggerSender.sendSignalingLog(list, manager);
                }
                // Reposts after every round, whether or not a batch was sent.
                handler.postDelayed(this, time);
            } catch (Exception e) {
                // An exception that reaches here skips the repost, so this loop is not scheduled
                // again until startTasks posts a new runnable.
                e.printStackTrace();
                Arc.writeLogWithType("room", 4, "SignalConsume", "信令消费异常" + e.getMessage(), "", "", "");
            }
        }
    }

    /**
     * 性能数据消费循环
     */
    public static class PerformanceRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private volatile boolean running = true;
        private final String tag = "ZYBLiveAPMPerformanceRunnable";
        private DispatchManager manager;

        PerformanceRunnable(DispatchManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35615, new Class[0], void.class).isSupported) {
                return;
            }
            // Same 1000 ms fallback as the signaling loop, but here the pause check comes before
            // the batch size is worked out.
            int time = 1000;
            try {
                try {
                    time = ConfigManager.getInstance().getConfig().upload_pf.time;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //暂停状态，继续等待
                if (state == 2) {
                    handler.postDelayed(this, time);
                    return;
                }
                // For example, 3000 ms takes 3 records per batch, and any interval under 1000 ms
                // truncates to 0 and uses 10.
                int peD = time / 1000;
                if (peD == 0) {
                    peD = 10;
                }
                List<PerfRecord> list = new ArrayList<>();
                // Only a full batch is taken; the size check ensures take finds that many records
                // queued.
                if (performanceQueue != null && performanceQueue.size() >= peD) {
                    for (int idx = 0; idx < peD; idx++) {
                        list.add(performanceQueue.take());
                    }
                    ApmLogSender loggerSender = ApmLogSender.getInstance();
                    performanceUploading = true;
                    loggerSender.sendPerformanceLog(list, manager);
                }
                // Reposts after each round; an exception thrown before this point skips the
                // repost, and the loop stays stopped until the next startTasks.
                handler.postDelayed(this, time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 上报成功后的回调
     */
    @Override
    public void onSuccess(UploadTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 35613,
                new Class[]{UploadTask.class}, void.class).isSupported) {
            return;
        }
        // Type 2 is a performance upload and type 3 a signaling upload; any other type changes
        // nothing.
        switch (task.getType()) {
            case 2:
                performanceUploading = false;
                //成功后删除暂存数据。
                if (performanceList != null && performanceList.size() > 0) {
                    performanceList.clear();
                }
                break;
            case 3:
                signalUploading = false;
                //成功后删除暂存数据。
                if (signalList != null && signalList.size() > 0) {
                    signalList.clear();
                }
                break;
        }
    }

    /**
     * 上报失败后的回调
     */
    @Override
    public void onFailure(UploadTask task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 35614,
                new Class[]{UploadTask.class}, void.class).isSupported) {
            return;
        }
        switch (task.getType()) {
            case 2:
                try {
                    // Type 2 is cast to PerformanceLogTask; a failed cast or put is caught and
                    // logged at level 4, and the flag below is cleared either way.
                    List<PerfRecord> list = ((PerformanceLogTask) task).getItems();
                    // After stop the queue is null, so the failed records are not put back.
                    if (performanceQueue != null) {
                        for (PerfRecord record : list) {
                            performanceQueue.put(record);
                        }
                    }
                    Arc.writeLogWithType("room", 2, "APM_UPLOAD_PERFORMANCE", "性能数据上报错误，数据重回队列OK", "", "", "");
                } catch (Exception e) {
                    Arc.writeLogWithType("room", 4, "APM_UPLOAD_PERFORMANCE", "性能数据上报错误，数据重回队列异常" + e.getMessage(), "", "", "");
                }
                performanceUploading = false;
                break;
            case 3:
                // A failed signaling batch is not requeued; only its flag is cleared.
                signalUploading = false;
                break;
        }
    }

    /**
     * Static Holder,Thread Safety
     */
    public static class DispatchManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when the holder class is first initialized, which happens once, on the first
         * getInstance call.
         */
        private static DispatchManager instance = new DispatchManager();
    }
}
