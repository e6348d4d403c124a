/*
 * Routes live-class signals to the container consumers registered in SignalHub, and keeps per-room
 * container state in one process-wide instance. init2 must run first: it stores the room ids,
 * builds the root layout and page runner, and starts the AppContainerPresenter, which then drives
 * the SignalInjector methods here (create, update, reset, destroy, flipPage, filterSignal,
 * restoreSignals). Much per-consumer work is posted to a main-looper Handler; update, destroy,
 * restoreSignals and the consumer path of reset return early once release5 has cleared that
 * handler. Readiness is tracked through the containers map: signalReady2, restoreSignals and the
 * recovery helper all gate on isAllContainersReady, which reports whether any container is still
 * blocked. Most methods first ask the Robust PatchProxy whether a patch takes over their body.
 */
package com.dradenor.yike.mvp.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.RoomStateListener;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.listener.SignalConsumer;
import com.brivolix.containermanager.NaContainerManager;
import com.dradenor.base.ResultCallback;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.consumer.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.consumer.ContainerSignalConsumer;
import com.dradenor.yike.mvp.container.consumer.InjectableConsumer;
import com.dradenor.yike.mvp.container.layout.ContentContainer;
import com.dradenor.yike.mvp.container.layout.ContentContainerImpl;
import com.dradenor.yike.mvp.container.manager.AppContainerPresenter;
import com.dradenor.yike.mvp.container.manager.BizContainerFactory;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.SignalHub;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.SignalInjector;
import com.dradenor.yike.mvp.container.signal.v2.entity.SignalItem2;
import com.dradenor.yike.mvp.container.signal.v2.entity.SignalRestoreResult;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.log.SignalCache2;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.container.util.ContainerFlags;
import com.dradenor.yike.mvp.container.util.LectureInfo;
import com.dradenor.yike.mvp.container.util.PriorityTaskRunner;
import com.dradenor.yike.mvp.container.util.RoomJsonBuilder;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.container.util.StackTraceUtils;
import com.dradenor.yike.mvp.container.util.SignalUtils.ContainerListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lazily created singleton; release5 sets the instance back to null, and that release also leaves
 * the handler, layouts and lectureInfo of the old object null.
 */
public class ContainerManager implements SignalInjector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared tracking event. flipPage, its posted runnable and adjustH5Page record it with a
     * distinct "pos" value per step (0 to 5), so the tracked values show how far a page flip got.
     */
    private static final LiveEvent statEvent = new LiveEvent("容器触发检测", "C9D_374");
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile ContainerManager instance;
    public long roomId;
    public long lessonId;
    public ContentContainer containerLayout;
    public PriorityTaskRunner pageController;
    public LiveBaseActivity activity;
    public LectureInfo lectureInfo;
    public int initCount = 0;
    public int resetCount = 0;
    private BizContainerFactory containerParams;
    private ResultCallback<Boolean> readyCallback;
    private AppContainerPresenter signalDispatcher;
    private FrameLayout rootLayout;
    private Map<String, List<LiveSignal>> pendingSignalsByKey = new HashMap<>();
    private int roomType;
    private Handler mainHandler;
    private long signalTime;
    /**
     * Starts empty. getPageNumberMap fills it from ContainerFactory.collectAllMaps on first use,
     * and again whenever it is empty, for example after release5 clears it.
     */
    private Map<Integer, Integer> pageNumberMap;
    /**
     * Keyed by container id. A ConcurrentHashMap lets the readiness checks and release loops
     * iterate without ConcurrentModificationException even if entries are added or removed
     * meanwhile.
     */
    public volatile Map<String, AbsAppContainer> containers = new ConcurrentHashMap<>();
    /**
     * Last page id given to flipPage, written before the page switch is posted.
     * ContainerRecoverHelper compares the restore page against it, and volatile makes the write
     * visible to readers on other threads.
     */
    volatile String pageId;

    private ContainerManager() {
        // Bound to the main looper, so everything posted here runs on the UI thread no matter
        // which thread called in.
        mainHandler = new Handler(Looper.getMainLooper());
        pageNumberMap = new HashMap<>(1);
    }

    public static ContainerManager getInstance() {
        // If a Robust patch is installed for this method, PatchProxy returns isSupported and the
        // patch's result replaces the body below; the same guard opens most methods in both files.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 38584, new Class[0], ContainerManager.class);
        if (result.isSupported) {
            return (ContainerManager) result.result;
        }
        // Double-checked locking: the unsynchronized null check keeps later calls lock-free, and
        // the inner check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ContainerManager.class) {
                if (instance == null) {
                    instance = new ContainerManager();
                }
            }
        }
        return instance;
    }

    /**
     * j is the lesson id and j2 the room id. The ids and roomType are assigned before
     * getSignalDispatcher runs at the end, because the presenter is built from them only on its
     * first creation.
     */
    public ContainerManager init2(LiveBaseActivity liveBaseActivity, long j, long j2, BizContainerFactory bizContainerFactory) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{liveBaseActivity, new Long(j), new Long(j2), bizContainerFactory}, this, changeQuickRedirect, false, 38585, new Class[]{LiveBaseActivity.class, Long.TYPE, Long.TYPE, BizContainerFactory.class}, ContainerManager.class);
        if (result.isSupported) {
            return (ContainerManager) result.result;
        }
        // When native containers are on, NaContainerManager is initialised with the room id and a
        // flag saying whether the activity reports an active room (see isRestoreActivity).
        if (ContainerFlags.isNativeEnabled()) {
            NaContainerManager.getInstance().init(j2, isRestoreActivity(liveBaseActivity));
        }
        this.activity = liveBaseActivity;
        this.roomId = j2;
        this.lessonId = j;
        this.roomType = (int) RoomData.getRoomType(j, j2);
        this.containerParams = bizContainerFactory;

        // setRoomIds must run before the next line reads courseId and lessonId back from
        // RoomJsonBuilder to build lectureInfo.
        RoomJsonBuilder.getInstance().setRoomIds(j, j2);
        this.lectureInfo = new LectureInfo(RoomJsonBuilder.getInstance().courseId, RoomJsonBuilder.getInstance().lessonId);

        // 创建容器根视图、根布局
        this.rootLayout = new FrameLayout(liveBaseActivity);
        // containerLayout wraps the same FrameLayout that getRootView exposes.
        this.containerLayout = new ContentContainerImpl(this.rootLayout);
        // The page runner reports loading through ContainerListener. Only the no-argument onLoaded
        // reacts, by re-running the readiness check in signalReady2; the page-id variant is
        // ignored.
        pageController = new PriorityTaskRunner(this, new ContainerListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoaded() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38614, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                signalReady2();
            }

            @Override
            public void onLoaded(String str) {
            }
        });
        // The first call creates the presenter from the roomType, lessonId and roomId just set
        // above.
        getSignalDispatcher().start();
        return this;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38586, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getSignalDispatcher().destroy();
    }

    /**
     * Stored under getContainerId(); a second container with the same id replaces the first. Every
     * stored container takes part in isAllContainersReady, so one that never sets isSelfReady
     * keeps signalReady2 from firing.
     */
    public void addContainer(AbsAppContainer absAppContainer) {
        if (PatchProxy.proxy(new Object[]{absAppContainer}, this, changeQuickRedirect, false, 38587, new Class[]{AbsAppContainer.class}, Void.TYPE).isSupported) {
            return;
        }
        this.containers.put(absAppContainer.getContainerId(), absAppContainer);
    }

    public void removeContainer(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 38588, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.containers.remove(str);
    }

    public AbsAppContainer getContainer(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 38589, new Class[]{String.class}, AbsAppContainer.class);
        if (result.isSupported) {
            return (AbsAppContainer) result.result;
        }
        return this.containers.get(str);
    }

    /**
     * Listeners that signalReady2 tells about unblocking. This is a plain ArrayList;
     * setBlockListener rejects duplicates, release5 clears the list, and ContainerRecoverHelper
     * removes restoreCallback from it.
     */
    List<BlockListener> readyListeners = new ArrayList<>();

    @Override
    public void setBlockListener(BlockListener blockListener) {
        if (PatchProxy.proxy(new Object[]{blockListener}, this, changeQuickRedirect, false, 38590, new Class[]{BlockListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!readyListeners.contains(blockListener)) {
            readyListeners.add(blockListener);
        }
    }

    /**
     * Listener that restoreSignals registers while containers are blocked. It is kept here so
     * ContainerRecoverHelper can remove it from readyListeners after recovery.
     */
    BlockListener restoreCallback;
    /**
     * True from the start of restoreSignals until ContainerRecoverHelper finishes; isRecovering
     * reports it.
     */
    volatile boolean restoring = false;

    /**
     * Offers the signal to every BaseSignalConsumer registered for its sign_no and returns true if
     * at least one handled it. There is no early exit: with three consumers where only the second
     * returns true, all three still see the signal and the result is true. No receivers, or none
     * of that type, gives false.
     */
    @Override
    public boolean filterSignal(final LiveSignal liveSignal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{liveSignal}, this, changeQuickRedirect, false, 38591, new Class[]{LiveSignal.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        List<SignalConsumer> receivers = SignalHub.getInstance().getReceivers(liveSignal.sign_no);
        RecoverLog.logDebug("injectSignalForFilter", "consumers size:" + receivers.size() + " packageId:" + liveSignal.packageId + " , sign_no:" + liveSignal.sign_no);
        boolean z = false;
        for (SignalConsumer signalConsumer : receivers) {
            if ((signalConsumer instanceof BaseSignalConsumer) && ((BaseSignalConsumer) signalConsumer).handleMessage(liveSignal)) {
                z = true;
            }
        }
        return z;
    }

    public Map<Integer, Integer> getPageNumberMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38592, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        if (this.pageNumberMap == null || this.pageNumberMap.isEmpty()) {
            this.pageNumberMap = ContainerFactory.collectAllMaps();
        }
        return this.pageNumberMap;
    }

    /**
     * Handles a page flip in two stages. Consumers are notified synchronously on the calling
     * thread, then the actual page switch is posted to the main thread. Failures in either stage
     * are logged and tracked but never propagate, and the method always reports true.
     */
    @Override
    public boolean flipPage(final LiveSignal liveSignal, final String str, final boolean z) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{liveSignal, str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38593, new Class[]{LiveSignal.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Recorded before anything else, so recovery that compares against pageId already sees the
        // new page even if the dispatch below throws.
        pageId = str; // 记录翻页的关键词
        RecoverLog.logDebug("FlipPage", "CM-FlipPage: " + str + " , " + z);
        try {
            getSignalDispatcher().startOrEndOccupy(false);
            SignalTraceCollector.traceFlipPage(liveSignal);
            // 分发信令，业务方做的翻页
            for (SignalConsumer signalConsumer : SignalHub.getInstance().getAllReceivers()) {
                // Every ContainerSignalConsumer gets onSignalConsumed, whatever its signal types.
                // An exception from one leaves the loop, so the consumers after it are not
                // notified for this flip.
                if (signalConsumer instanceof ContainerSignalConsumer) {
                    ((ContainerSignalConsumer) signalConsumer).onSignalConsumed(liveSignal, str, z);
                }
            }
        } catch (Exception e) {
            String stackTrace = StackTraceUtils.getStackTrace(e);
            RecoverLog.logError("exe_next", "CM-FlipPage: exception 222 :" + stackTrace);
            RecoverLog.logError("exe_next", "CM-FlipPage: exception 333 :" + e);
            // pos 5 marks a failure while notifying consumers; the flip still goes on to the
            // posting step.
            EventTracker2.track(statEvent, new String[]{"excep", "" + stackTrace, "pos", "5"});

        }
        // pos 0 is tracked on every call, including after a caught consumer failure.
        EventTracker2.track(statEvent, new String[]{"pos", "0"});
        try {
            // 发往主线程去执行翻页
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38617, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // pos 2 shows the posted runnable ran; setCurrentPage then switches the page
                    // on the main thread.
                    EventTracker2.track(statEvent, new String[]{"pos", "2"});
                    setCurrentPage(str, z);
                }
            });
        } catch (Exception e2) {
            // Covers failures while posting, including mainHandler already nulled by release5.
            // This case is tracked as pos 1 and the page is not switched.
            String stackTrace2 = StackTraceUtils.getStackTrace(e2);
            RecoverLog.logDebug("FlipPage", "CM-FlipPage: exception:" + stackTrace2);
            EventTracker2.track(statEvent, new String[]{"excep", "" + stackTrace2, "pos", "1"});
            e2.printStackTrace();
        }
        return true;
    }

    /**
     * Runs injectCreate2 synchronously on the caller's thread for every InjectableConsumer
     * registered under the signal's sign_no; unlike update, reset and destroy, nothing is posted.
     * Always returns true, even when no consumer exists.
     */
    @Override
    public boolean create(final LiveSignal liveSignal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{liveSignal}, this, changeQuickRedirect, false, 38594, new Class[]{LiveSignal.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        RecoverLog.logDebug("ContainerManager", "container injectCreate call");
        List<SignalConsumer> receivers = SignalHub.getInstance().getReceivers(liveSignal.sign_no);
        // An unmatched sign_no is only logged and traced as arrived; the loop below then does
        // nothing.
        if (receivers.size() == 0) {
            RecoverLog.logDebug("ContainerManager", "container injectCreate 没有找到容器消费者sign_no: " + liveSignal.sign_no + " sig_id: " + liveSignal.packageId);
            SignalTraceCollector.traceFeArrivedConsumed(liveSignal);
        }
        for (final SignalConsumer signalConsumer : receivers) {
            if ((signalConsumer instanceof InjectableConsumer)) {
                InjectableConsumer injectableConsumer = (InjectableConsumer) signalConsumer;
                if (LiveContext.isDebug()) {
                    RecoverLog.logDebug("ContainerManager", "container injectCreate 消费器实现类：" + injectableConsumer.getClass().getSimpleName());
                }
                injectableConsumer.injectCreate2(liveSignal);
            }
        }
        return true;
    }

    /**
     * Each matching InjectableConsumer is marked not ready at once on the calling thread, and its
     * injectRanking runs later on the main thread. Returns true in all cases, including after
     * release5, when the handler is null and nothing happens.
     */
    @Override
    public boolean update(final LiveSignal liveSignal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{liveSignal}, this, changeQuickRedirect, false, 38595, new Class[]{LiveSignal.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        RecoverLog.logDebug("ContainerManager", "container injectUpdate call");
        if (mainHandler != null) {
            try {
                List<SignalConsumer> receivers = SignalHub.getInstance().getReceivers(liveSignal.sign_no);
                if (receivers.size() == 0) {
                    RecoverLog.logDebug("ContainerManager", "container injectUpdate 没有找到容器消费者sign_no: " + liveSignal.sign_no + " sig_id: " + liveSignal.packageId);
                    SignalTraceCollector.traceFeArrivedConsumed(liveSignal);
                }
                for (final SignalConsumer signalConsumer : receivers) {
                    if ((signalConsumer instanceof InjectableConsumer)) {
                        InjectableConsumer injectableConsumer = (InjectableConsumer) signalConsumer;
                        if (LiveContext.isDebug()) {
                            RecoverLog.logDebug("ContainerManager", "container injectUpdate 消费器实现类：" + injectableConsumer.getClass().getSimpleName());
                        }
                        // setContainerReady(false) is applied before the post, so the change is in
                        // place for the whole gap until the runnable runs.
                        injectableConsumer.setContainerReady(false);
                        mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38618, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // releaseMixContainers runs inside each posted runnable, so with
                                // two matching consumers it runs twice, once before each
                                // injectRanking.
                                releaseMixContainers();
                                ((InjectableConsumer) signalConsumer).injectRanking(liveSignal);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Takes one of two paths. With native containers enabled, every non-null container gets
     * onResetData synchronously and SignalHub consumers are skipped. Otherwise InjectableConsumers
     * get injectReset2 on the main thread.
     */
    @Override
    public boolean reset(final LiveSignal liveSignal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{liveSignal}, this, changeQuickRedirect, false, 38596, new Class[]{LiveSignal.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        RecoverLog.logDebug("ContainerManager", "container injectReset call");
        if (ContainerFlags.isNativeEnabled()) {
            for (Map.Entry<String, AbsAppContainer> entry : this.containers.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onResetData(liveSignal);
                }
            }
            return true;
        } else if (mainHandler != null) {
            try {
                // A null signal resets every registered receiver instead of those for one sign_no;
                // the no-consumer log below is then skipped.
                Collection<SignalConsumer> allReceivers = liveSignal != null ? SignalHub.getInstance().getReceivers(liveSignal.sign_no) : SignalHub.getInstance().getAllReceivers();
                if (allReceivers.size() == 0 && liveSignal != null) {
                    RecoverLog.logDebug("ContainerManager", "container injectReset 没有找到容器消费者sign_no: " + liveSignal.sign_no + " packageId: " + liveSignal.packageId);
                    SignalTraceCollector.traceFeArrivedConsumed(liveSignal);
                }
                for (final SignalConsumer signalConsumer : allReceivers) {
                    if ((signalConsumer instanceof InjectableConsumer)) {
                        InjectableConsumer injectableConsumer = (InjectableConsumer) signalConsumer;
                        if (LiveContext.isDebug()) {
                            RecoverLog.logDebug("ContainerManager", "container injectReset 消费器实现类：" + injectableConsumer.getClass().getSimpleName());
                        }
                        // Marked not ready on the calling thread before injectReset2 is queued, as
                        // in update.
                        injectableConsumer.setContainerReady(false);
                        mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38619, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                ((InjectableConsumer) signalConsumer).injectReset2(liveSignal);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Unlike update and reset, the receiver lookup itself happens on the main thread, so the
     * consumers registered when the runnable runs are the ones that count. A null signal targets
     * all receivers. Returns true immediately, and nothing runs if release5 already cleared the
     * handler.
     */
    @Override
    public boolean destroy(final LiveSignal liveSignal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{liveSignal}, this, changeQuickRedirect, false, 38597, new Class[]{LiveSignal.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        RecoverLog.logDebug("ContainerManager", "container injectDestroy call");
        if (mainHandler == null) {
            return true;
        }
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38620, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Collection<SignalConsumer> allReceivers = liveSignal != null ? SignalHub.getInstance().getReceivers(liveSignal.sign_no) : SignalHub.getInstance().getAllReceivers();
                if (allReceivers.size() == 0 && liveSignal != null) {
                    RecoverLog.logDebug("ContainerManager", "container injectDestroy 没有找到容器消费者sign_no: " + liveSignal.sign_no + " packageId: " + liveSignal.packageId);
                    SignalTraceCollector.traceFeArrivedConsumed(liveSignal);
                }
                for (SignalConsumer signalConsumer : allReceivers) {
                    if ((signalConsumer instanceof InjectableConsumer)) {
                        InjectableConsumer injectableConsumer = (InjectableConsumer) signalConsumer;
                        if (LiveContext.isDebug()) {
                            RecoverLog.logDebug("ContainerManager", "container injectDestroy 消费器实现类：" + injectableConsumer.getClass().getSimpleName());
                        }
                        injectableConsumer.injectDestroy2(liveSignal);
                    }
                }
            }

        });
        return true;
    }

    /**
     * Replays a restore snapshot. Signals from pageData are grouped per ContainerSignalConsumer
     * and trimmed by each consumer. They are then handed to ContainerRecoverHelper with the
     * snapshot's curPage, either right away on the main thread or once signalReady2 reports no
     * blocked containers.
     */
    @Override
    public void restoreSignals(final SignalRestoreResult signalRestoreResult) {
        if (PatchProxy.proxy(new Object[]{signalRestoreResult}, this, changeQuickRedirect, false, 38598, new Class[]{SignalRestoreResult.class}, Void.TYPE).isSupported) {
            return;
        }
        RecoverLog.logDebug("ContainerManager", "injectSignals");
        if (mainHandler == null) {
            return;
        }
        // Set before any work. Only ContainerRecoverHelper.recover(String, Map) clears it, so
        // isRecovering stays true until that call.
        restoring = true;

        final Map<ContainerSignalConsumer, List<LiveSignal>> consumerSignals = new HashMap<>();
        // 打印现有容器的就绪状态
        for (AbsAppContainer value : containers.values()) {
            RecoverLog.logDebug("ContainerManager", "现有容器- " + value.getClass().getSimpleName() + " , ready: " + value.isSelfReady);
        }

        // One snapshot of all receivers, used both for the log below and for matching every
        // restored signal.
        Set<SignalConsumer> allReceivers = SignalHub.getInstance().getAllReceivers();
        StringBuilder builder = new StringBuilder();
        builder.append("c-size:  ").append(allReceivers.size()).append("\n");
        for (SignalConsumer signalConsumer : allReceivers) {
            builder.append(signalConsumer.getClass().getSimpleName()).append(" , ").append(signalConsumer.hashCode()).append("\n");
        }
        RecoverLog.logDebug("ContainerManager", builder.toString());

        long start = System.currentTimeMillis();

        // 按信令号把恢复信令分给各个容器消费者
        for (SignalItem2 signalItem2 : signalRestoreResult.pageData) {
            // Each restored item becomes a LiveSignal and is offered to every
            // ContainerSignalConsumer whose getSignalTypes contains its sign_no, so one signal can
            // land in several lists. Example: consumer A declares {10, 12} and B declares {12}; a
            // signal with sign_no 12 goes into both lists, one with sign_no 10 only into A's.
            LiveSignal liveSignal = SignalRecover2.toLiveSignalFromContainer(signalItem2);
            for (SignalConsumer signalConsumer : allReceivers) {
                if(!(signalConsumer instanceof ContainerSignalConsumer)){
                    continue;
                }
                ContainerSignalConsumer o = (ContainerSignalConsumer)signalConsumer;
                int[] signalTypes = o.getSignalTypes();
                for (int i : signalTypes) {
                    if (i == liveSignal.sign_no) {
                        List<LiveSignal> signals = consumerSignals.get(o);
                        if (signals == null) {
                            signals = new ArrayList<>();
                            consumerSignals.put(o, signals);
                        }
                        // Skips a signal already in this consumer's list (by equals). The break
                        // stops a consumer that lists the same type twice from being matched
                        // twice.
                        if (!signals.contains(liveSignal))
                            signals.add(liveSignal);
                        break;
                    }
                }
            }

        }
        // Logs how many milliseconds the grouping loop took.
        RecoverLog.logDebug("MMM", System.currentTimeMillis() - start + "");

        // 校正已处理的信令
        for (Map.Entry<ContainerSignalConsumer, List<LiveSignal>> entry : consumerSignals.entrySet()) {
            ContainerSignalConsumer k = entry.getKey();
            List<LiveSignal> v = entry.getValue();
            RecoverLog.logDebug("ContainerManager", "consumerName: " + k.getClass().getSimpleName() + " , " + v.size());
            // Each consumer gets trimProcessedSignals on its list before that list's entries are
            // tagged "manager-block" in SignalCache2; these same list objects are what
            // ContainerRecoverHelper later replays.
            k.trimProcessedSignals(v);
            for (LiveSignal liveSignal : v) {
                SignalCache2.attachSignal(liveSignal, "manager-block");
            }
        }

        // 轮询直到所有容器就绪，记录耗时
        try {
            final long startTime = System.currentTimeMillis();
            // Timing probe only. While isAllContainersReady reports a blocked container, it
            // re-posts itself on every main-loop turn; the first time none is blocked, it removes
            // itself and logs the milliseconds since startTime. It does not start recovery.
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38621, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (!isAllContainersReady()) {
                        if (mainHandler != null) {
                            mainHandler.removeCallbacks(this);
                        }
                        RecoverLog.logDebug("ContainerManager", ">>>>>>>> 准备恢复到容器都就绪时间： " + (System.currentTimeMillis() - startTime));
                    } else if (mainHandler != null) {
                        mainHandler.post(this);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 未阻塞时直接处理恢复数据，否则等待阻塞解除的回调
        try {
            // Posted after the probe. With no container blocked, recovery starts now. Otherwise
            // restoreCallback is registered and recovery runs when signalReady2, which only
            // notifies listeners once no container is blocked, calls it.
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38622, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (!isAllContainersReady()) {
                        RecoverLog.logDebug("ContainerManager", "开始处理恢复数据");
                        new ContainerRecoverHelper(ContainerManager.this, signalRestoreResult).recover(signalRestoreResult.curPage, consumerSignals);
                    } else {
                        restoreCallback = new BlockListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onBlockChanged(boolean z) {
                                if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38623, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // The z flag is ignored; readiness is checked again directly
                                // before recovering.
                                if (!isAllContainersReady()) {
                                    RecoverLog.logDebug("ContainerManager", "开始处理恢复数据【block回调】");
                                    new ContainerRecoverHelper(ContainerManager.this, signalRestoreResult).recover(signalRestoreResult.curPage, consumerSignals);
                                }
                            }
                        };
                        setBlockListener(restoreCallback);
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * True while restoring is set or while any container is still blocked; logs an error line when
     * the restoring flag is set.
     */
    public synchronized boolean isRecovering() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38599, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (restoring) {
            RecoverLog.logError("ContainerManager", "正在消费恢复信令");
        }
        return restoring || isAllContainersReady();
    }

    /**
     * Returns true when at least one container has isSelfReady false, and callers treat true as
     * blocked. Example: A is ready and B is not, so the loop stops at B, z becomes false and the
     * method returns true. An empty map returns false.
     */
    public synchronized boolean isAllContainersReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38600, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean z = true;
        for (Map.Entry<String, AbsAppContainer> entry : this.containers.entrySet()) {
            if (!entry.getValue().isSelfReady) {
                z = false;
                RecoverLog.logError("ContainerManager", "阻塞状态的容器：id = " + entry.getValue().toString());
                break;
            }
        }
        return !z;
    }

    /**
     * Acts only when no container is blocked: every non-null readyListener gets
     * onBlockChanged(false), then readyCallback gets true. It is re-run from the page runner's
     * onLoaded, from onResume and at the end of ContainerRecoverHelper.recover, so a call made
     * while blocked is simply dropped until one of those comes again.
     */
    public void signalReady2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38601, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isAllContainersReady()) {
            RecoverLog.logDebug("ContainerManager", "signalReady() delegates size: " + readyListeners.size());
            for (final BlockListener blockListener : readyListeners) {
                if (blockListener != null) {
                    blockListener.onBlockChanged(false);
                }
            }
            if (readyCallback != null) {
                readyCallback.onResult(true);
            }
        }
    }

    public View getRootView() {
        return this.rootLayout;
    }

    public void setCurrentPage(final String str, final boolean z) {
        if (PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38602, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The presenter gets lectureInfo while its pageId still holds the previous page; pageId is
        // set to str only afterwards.
        adjustH5Page(str, z);
        this.lectureInfo.pageId = str;
    }

    /**
     * Created on first use from the room fields set by init2, then reused for the life of this
     * instance.
     */
    public AppContainerPresenter getSignalDispatcher() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38603, new Class[0], AppContainerPresenter.class);
        if (result.isSupported) {
            return (AppContainerPresenter) result.result;
        }
        if (signalDispatcher == null) {
            signalDispatcher = new AppContainerPresenter(this, roomType, lessonId, roomId);
        }
        return signalDispatcher;
    }

    /**
     * Delegates the page switch to the presenter along with the page runner. With lectureInfo
     * null, for example after release5, it only tracks pos 4.
     */
    private void adjustH5Page(String str, boolean z) {
        if (PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38604, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RecoverLog.logDebug("adjustH5Page", "lectureInfoUtil:" + lectureInfo);
        if (this.lectureInfo != null) {
            EventTracker2.track(statEvent, new String[]{"pos", "3"});
            getSignalDispatcher().switchPage(str, z, this.lectureInfo, this.pageController);
        } else {
            EventTracker2.track(statEvent, new String[]{"pos", "4"});

        }
    }

    /**
     * Lets the page runner continue if its priority work is done, then re-checks readiness through
     * signalReady2.
     */
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38605, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pageController != null) {
            pageController.advanceIfPriorityDone();
        }
        signalReady2();
    }

    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, 38606, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards the result to every non-null container in the map.
        for (Map.Entry<String, AbsAppContainer> entry : containers.entrySet()) {
            if (entry.getValue() != null && entry.getValue() != null) {
                entry.getValue().onActivityResult(i, i2, intent);
            }
        }
    }

    /**
     * Receives true from signalReady2 each time it finds no container blocked; release5 clears it.
     */
    public void setReadyCallback(ResultCallback<Boolean> resultCallback) {
        this.readyCallback = resultCallback;
    }

    /**
     * Maps an incoming page id to one the lecture knows. It is passed through unchanged when
     * lectureInfo or its pages are missing, in mix rooms and for half-type entry. Otherwise an
     * empty id or one absent from pages falls back to firstPageId: with pages keyed p1 and p2,
     * "p9" becomes firstPageId while "p2" is returned as is.
     */
    public String verifyPageId(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 38607, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (this.lectureInfo == null || this.lectureInfo.pages == null) {
            return str;
        } else {
            if (RoomData.isMixRoom(this.lessonId, this.roomId)) {
                RecoverLog.logError("ContainerManager", "融合页码校验逻辑：不校验");
                return str;
            } else if (RoomData.isHalfType(RoomData.getEnterType(this.lessonId, this.roomId))) {
                RecoverLog.logError("ContainerManager", "半身页码校验逻辑：不校验");
                return str;
            } else if (TextUtils.isEmpty(str) || !this.lectureInfo.pages.containsKey(str)) {
                RecoverLog.logError("ContainerManager", "[非半身]页码校验出问题，跳到第一页 -> 原始页：" + str + " ， 第一页：" + this.lectureInfo.firstPageId);
                return this.lectureInfo.firstPageId;
            } else {
                return str;
            }
        }
    }

    /** Same as {@link #release5()}. */
    public void release() {
        release5();
    }

    /**
     * Tears down in this order: native manager, containers, activity and listeners, pending
     * main-thread work, page runner, then layout state, ending with instance = null so the next
     * getInstance builds a new manager. Afterwards mainHandler is null, so update, destroy,
     * restoreSignals and the consumer path of reset do nothing.
     */
    public void release5() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38608, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ContainerFlags.isNativeEnabled()) {
            NaContainerManager.getInstance().release();
        }
        if (this.containers != null) {
            // Containers are copied into a list first and registerSelf is called on the copy, so
            // the map is not being iterated while those calls run; the map is cleared afterwards.
            ArrayList arrayList = new ArrayList();
            for (Map.Entry<String, AbsAppContainer> entry : this.containers.entrySet()) {
                arrayList.add(entry.getValue());
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((AbsAppContainer) it.next()).registerSelf();
            }
            this.containers.clear();
        }
        this.activity = null;
        readyListeners.clear();
        if (this.mainHandler != null) {
            // Drops every queued runnable, including a readiness probe from restoreSignals that
            // may still be re-posting itself.
            this.mainHandler.removeCallbacksAndMessages(null);
            this.mainHandler = null;
        }
        this.readyCallback = null;
        if (this.pageController != null) {
            this.pageController.release();
            this.pageController = null;
        }
        this.restoreCallback = null;
        // Cleared rather than nulled; getPageNumberMap refills it when empty.
        this.pageNumberMap.clear();
        RoomJsonBuilder.getInstance().reset();
        this.rootLayout = null;
        this.lectureInfo = null;
        this.containerLayout = null;
        instance = null;
    }

    public void attachActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38610, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hands the current activity to each container; does nothing once release5 has nulled
        // activity.
        for (Map.Entry<String, AbsAppContainer> entry : containers.entrySet()) {
            if (entry.getValue() != null && activity != null) {
                entry.getValue().onAttachActivity(activity);
            }
        }
    }

    private void releaseMixContainers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38611, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Calls registerSelf on every container whose id starts with the comH5_containerId_mix_
        // prefix; other containers and the map itself are left as they are.
        if (this.containers != null) {
            for (Map.Entry<String, AbsAppContainer> entry : this.containers.entrySet()) {
                if (entry != null && entry.getKey() != null && entry.getKey().startsWith("comH5_containerId_mix_") && entry.getValue() != null) {
                    entry.getValue().registerSelf();
                }
            }
        }
    }

    public long getLessonId() {
        return this.lessonId;
    }

    public long getRoomId() {
        return this.roomId;
    }

    public void setSignalTime(long j) {
        this.signalTime = j;
    }

    public long getSignalTime() {
        return this.signalTime;
    }

    public BizContainerFactory getContainerParams() {
        return this.containerParams;
    }

    private boolean isRestoreActivity(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 38612, new Class[]{Activity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True only if the activity implements RoomStateListener and reports isRoomActive; init2
        // passes this to the native manager as its restore flag.
        if (!(activity instanceof RoomStateListener) || !((RoomStateListener) activity).isRoomActive()) {
            return false;
        }
        RecoverLog.logError("ContainerManager", "isRestoreActivity");
        return true;
    }
}
