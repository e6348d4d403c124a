/*
 * Drives a Cocos view container toward the status it should have, keeps a signal consumer
 * registered only while the container is active, and reports timing and failure events for runtime
 * init, load, bootstrap, update and reset. onLoaded compares shouldStatus with currentStatus and
 * takes one lifecycle step per call. hideView marks the container as backgrounded. While it is
 * backgrounded, onLoadData, onResetData and onBootstrap queue their work in a single pending slot,
 * and resetContainer replays that work on return. The flags initSent, updateSent and quitOnPause
 * are shared by the lifecycle callbacks, so an unfinished init or update is reported once when it
 * is interrupted or torn down.
 */
package com.dradenor.yike.mvp.container.appimpl;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.control.ConfigGate;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.AdxAdExchangeStatus;
import com.baidu.homework.livecommon.event.process.ProcessEvents;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerOperate;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.callback.JsonProvider;
import com.dradenor.yike.mvp.container.consumer.ContainerFinder;
import com.dradenor.yike.mvp.container.consumer.ContainerSignalBinder;
import com.dradenor.yike.mvp.container.impl.cocos.ContainerPolicy;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;
import com.dradenor.yike.mvp.container.util.ContainerFlags;
import com.dradenor.yike.mvp.container.util.LifecycleReporter;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.resourcedown.download.type.path.ResourcePathHelper;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.tracking.DotEvents;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the ContainerFinder handed to its own signal consumer. findContainer builds a fresh
 * instance of the same container type.
 */
public class CocosNaContainer2 extends CocosNaContainer implements ContainerFinder {
    /**
     * Checked by PatchProxy.proxy at the top of each method. When a patch supports the call, the
     * method returns at once, or returns the patch's result, instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the manager, the container id and the container ContainerFactory gives for
     * containerType. It is registered only while active, and registerSelf sets it to null.
     */
    private ContainerSignalBinder consumer;
    private boolean consumerRegistered = false;
    /**
     * Set once an update reaches the view. Cleared by notifyUpdateSuccess or an update error. If
     * still set, registerSelf reports the unfinished update as a quit.
     */
    private boolean updateSent = false;
    /**
     * Set when runtime init starts in onCreated with a parent. Cleared by bootstrap success or by
     * a runtime, load or bootstrap error. hideView and registerSelf report an init failure only
     * while it is set.
     */
    private boolean initSent = false;
    private boolean inBackground;
    /**
     * Holds a single slot, so a later queued operation overwrites an earlier one. An update
     * followed by a reset while in the background leaves RESETING here, with the reset's signal in
     * pendingPackage.
     */
    private ContainerStatus pendingOperation = ContainerStatus.NONE;
    private LiveSignal pendingPackage;
    /**
     * Zero means nothing is queued. A nonzero resetQueuedTime stops a queued update from being
     * replayed.
     */
    private long updateQueuedTime = 0;
    private long resetQueuedTime = 0;
    private long backgroundTime;
    /**
     * Set when the app goes to the background during init. It keeps registerSelf from reporting
     * the same init quit again, and resetContainer clears it after reporting the return.
     */
    private boolean quitOnPause;
    /**
     * Start timestamps that the matching success callbacks subtract to report durations.
     */
    private long resetStartTime;
    private long updateStartTime;
    /**
     * Read once at construction and passed to every lifecycle report.
     */
    private final boolean recordEnabled;

    public CocosNaContainer2(ContainerManager container, String containerId) {
        // Uses container type 83 when none is given.
        this(container, containerId, 83);
    }

    public CocosNaContainer2(ContainerManager container, String containerId, int containerType) {
        super(container, containerId, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, containerType);
        // Passes this instance as the finder the consumer uses to create containers.
        consumer = new ContainerSignalBinder(container, containerId, ContainerFactory.getContainerById(containerType), this);
        recordEnabled = ContainerFlags.isRecordEnabled();
    }

    @Override
    public void onLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38733, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logInfo("CocosNaContainerkeyan:updateContent-" + containerId + " , " + (cocosView == null ? null : cocosView.getContainerStatus()) + " ### " + shouldStatus + " , " + currentStatus);
        // While the view reports a half (in-between) status, the method returns before touching
        // the consumer or the status, so no step is taken until a call finds a settled status.
        if (cocosView != null && cocosView.getContainerStatus().isHalfStatus()) {
            return;
        }
        logInfo("" + containerId + " , " + (cocosView == null ? null : cocosView.getContainerStatus()) + " ### " + shouldStatus + " , " + currentStatus);
        // Both calls are guarded by consumerRegistered, so repeated calls with the same status do
        // nothing more.
        if (currentStatus == ContainerStatus.ACTIVE) {
            showView();
        } else {
            unregisterConsumer();
        }
        // The status already matches, so no lifecycle step is needed.
        if (shouldStatus == currentStatus) {
            onStatusMatched();
            return;
        }
        logInfo("CocosNaContainer ### shouldStatus:" + shouldStatus + " , currentStatus:" + currentStatus);
        // Step from the current status towards the status the container should have
        switch (shouldStatus) {
            case LOADED:
                // From NONE the container is loaded. From any status ranked above LOADED (minus
                // gives a positive value) it is destroyed. Otherwise nothing happens.
                if (currentStatus == ContainerStatus.NONE) {
                    loadContainer();
                    break;
                } else if (currentStatus.minus(ContainerStatus.LOADED) > 0) {
                    destroyContainer();
                    break;
                }
                break;
            // Each call takes a single step, so from NONE the first call only loads, and
            // bootstrapping waits for a call that finds LOADED. A status other than NONE, LOADED
            // or PAUSED leads to destruction.
            case ACTIVE:
                if (currentStatus == ContainerStatus.NONE) {
                    loadContainer();
                    break;
                } else if (currentStatus == ContainerStatus.LOADED) {
                    onBootstrap();
                    break;
                } else {
                    if (currentStatus == ContainerStatus.PAUSED) {
                        onLoadData2();
                        break;
                    }
                    destroyContainer();
                    break;
                }
            // Same steps as ACTIVE up to bootstrap. From ACTIVE the container is paused, and any
            // other status destroys it.
            case PAUSED:
                if (currentStatus == ContainerStatus.NONE) {
                    loadContainer();
                    break;
                } else if (currentStatus == ContainerStatus.LOADED) {
                    onBootstrap();
                    break;
                } else if (currentStatus == ContainerStatus.ACTIVE) {
                    pauseContainer();
                    break;
                } else {
                    destroyContainer();
                    break;
                }
            // From any status other than PAUSED or ACTIVE, the target is lowered to LOADED before
            // destroying, so later calls aim at LOADED instead of DESTROYED.
            case DESTROYED:
                if (currentStatus == ContainerStatus.PAUSED) {
                    onLoadData2();
                    break;
                } else if (currentStatus == ContainerStatus.ACTIVE) {
                    destroy2();
                    break;
                } else {
                    shouldStatus = ContainerStatus.LOADED;
                    destroyContainer();
                    break;
                }
        }
    }

    @Override
    public void onCreated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38734, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shared static start time. onErrorMessage and registerSelf reset it to 0.
        LifecycleReporter.runtimeInitStartTime = System.currentTimeMillis();
        if (this.parent != null) {
            // lastTime is the base for the bootstrap duration reported in notifyBootstrapSuccess.
            lastTime = System.currentTimeMillis();
            LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getRuntimeInitStart(), this.parent.getLessonId(), this.parent.getRoomId());
            initSent = true;
            // A quit on the download page within 3000 ms counts as an init quit. For example, a
            // quit at 10000 and creation at 12500 gives 2500 ≤ 3000, so the failure is reported
            // and the quit time is zeroed so it counts once.
            if (ContainerPolicy.downloadPageQuitTime != 0 && lastTime - ContainerPolicy.downloadPageQuitTime <= 3000) {
                logInfo("CocosNaContainer在下载页点击了退出（倒计时1秒后杀进程）");
                LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getRuntimeInitFail(), this.parent.getLessonId(), this.parent.getRoomId(), "error", "quit", "lifecycle", "init");
                ContainerPolicy.downloadPageQuitTime = 0;
            }
        }
    }

    @Override
    public void onViewPrepared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38735, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.parent != null) {
            LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getRuntimeInitSuccess(), this.parent.getLessonId(), this.parent.getRoomId());
        }
    }

    @Override
    public void onErrorMessage(String errorMessage) {
        if (PatchProxy.proxy(new Object[]{errorMessage}, this, changeQuickRedirect, false, 38736, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The first match wins: a "runtime" prefix, then the load or bootstrap operation names,
        // then update, then reset. Clearing the matching flag stops a later quit report from
        // duplicating this failure.
        if (errorMessage != null && this.parent != null) {
            if (errorMessage.startsWith("runtime")) {
                initSent = false;
                LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getRuntimeInitFail(), this.parent.getLessonId(), this.parent.getRoomId(), "error", errorMessage);
            } else if (errorMessage.contains(ContainerOperate.LOAD.getOperate()) || errorMessage.contains(ContainerOperate.BOOTSTRAP.getOperate())) {
                initSent = false;
                LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getRuntimeInitFail(), this.parent.getLessonId(), this.parent.getRoomId(), "error", "reload", "lifecycle", "init");
            } else if (errorMessage.contains(ContainerOperate.UPDATE.getOperate())) {
                updateSent = false;
                LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getRuntimeInitFail(), this.parent.getLessonId(), this.parent.getRoomId(), "error", "reload", "lifecycle", "update");
            } else if (errorMessage.contains(ContainerOperate.RESET.getOperate())) {
                LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getRuntimeInitFail(), this.parent.getLessonId(), this.parent.getRoomId(), "error", "reload", "lifecycle", "reset");
            }
        }
        // Runs even for a null message or parent, so the init start time is always cleared here.
        LifecycleReporter.runtimeInitStartTime = 0L;
        // A signal still queued from the background gets its missing trace reported here.
        if (pendingPackage != null) {
            logInfo("CocosNaContainerruntimeInitError 容器超时了补打点 packageId" + pendingPackage.packageId + ",sign_no:" + pendingPackage.sign_no);
            SignalTraceCollector.reportMissingTrace(pendingPackage);
        }
    }

    @Override
    public void notifyBootstrapSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38737, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.notifyBootstrapSuccess();
        // Holds the current time, not a duration. With lastTime 1000 and now 4200, both reports
        // carry "3200".
        final long elapsedMillis = System.currentTimeMillis();
        if (this.parent != null) {
            LifecycleReporter.report(true, recordEnabled, ProcessEvents.COCOS_BOOTSTRAP, this.parent.getLessonId(), this.parent.getRoomId(), "duration", String.valueOf(elapsedMillis - lastTime));
            LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getCocosContainerBootstrap(), this.parent.getLessonId(), this.parent.getRoomId(), "duration", String.valueOf(elapsedMillis - lastTime));
            // The init has finished, so hideView and registerSelf no longer report it as failed.
            initSent = false;
        }
    }

    @Override
    public void onReset2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38738, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The toast appears only in debug builds.
        if (LiveContext.isDebug()) {
            ToastUtil.showToast("CocosSDK容器");
        }
    }

    @Override
    public void notifyLoadSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38739, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.notifyLoadSuccess();
        if (this.parent != null) {
            LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getCocosContainerLoad(), this.parent.getLessonId(), this.parent.getRoomId());
        }
        // Playback starts as soon as loading succeeds, if a view exists.
        if (cocosView != null) {
            cocosView.playGame();
        }
    }

    @Override
    public void notifyUpdateSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38740, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.notifyUpdateSuccess();
        updateSent = false;
        // The parent's signal time is used once and then zeroed, so only the first success after a
        // signal reports its latency. A signal at 5000 and success at 5750 reports "750".
        if (this.parent != null && parent.getSignalTime() > 0) {
            AdxAdExchangeStatus.report(AdxAdExchangeStatus.UPDATE_DURATION, this.parent.getLessonId(), parent.getRoomId(), "duration", System.currentTimeMillis() - parent.getSignalTime() + "");
            parent.setSignalTime(0);
        }
        final long elapsedMillis = System.currentTimeMillis();
        if (this.parent != null) {
            // updateStartTime is set only in onLoadData with a parent present, so this duration is
            // measured from the last forwarded update.
            LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getCocosUpdateDone(), this.parent.getLessonId(), this.parent.getRoomId(), "duration", String.valueOf(elapsedMillis - updateStartTime));
        }
    }

    @Override
    public void notifyResetSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38741, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.notifyResetSuccess();
        // A successful reset releases the container's block before the duration is reported.
        unblockContainer();
        final long elapsedMillis = System.currentTimeMillis();
        if (this.parent != null) {
            LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getCocosResetDone(), this.parent.getLessonId(), this.parent.getRoomId(), "duration", String.valueOf(elapsedMillis - resetStartTime));
        }
    }

    @Override
    public JsonProvider createConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38742, new Class[0], JsonProvider.class);
        if (result.isSupported) {
            return (JsonProvider) result.result;
        }
        // Only getUserInfo returns data. The course, lecture and extra info all return null.
        return new JsonProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public JSONObject getUserInfo() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38754, new Class[0], JSONObject.class);
                if (result.isSupported) {
                    return (JSONObject) result.result;
                }
                JSONObject config = new JSONObject();
                try {
                    // This needs parent and its lectureInfo to be non-null. With the gate on,
                    // bundle and resource URLs point at the lesson download paths and noCopyFile
                    // is 1. With it off, resources come from the container's own "assets"
                    // directory and noCopyFile is 0.
                    if (ConfigGate.isEnabledFor(CocosNaContainer2.this.parent.lessonId, CocosNaContainer2.this.parent.roomId, ConfigGate.ModeType.cosCpy)) {
                        config.put("bundleUrl", "file://" + ResourcePathHelper.getLessonPath(CocosNaContainer2.this.parent.lectureInfo.courseId, CocosNaContainer2.this.parent.lectureInfo.lessonId) + File.separator);
                        config.put("resourceUrl", "file://" + DownloadPathHelper.getPPTResourcesPathFallback(CocosNaContainer2.this.parent.lectureInfo.courseId, CocosNaContainer2.this.parent.lectureInfo.lessonId) + File.separator);
                        config.put("internalProgramPath", "file://" + CocosNaContainer2.this.getResourceDir());
                        config.put("noCopyFile", 1);
                    } else {
                        config.put("resourceUrl", "file://" + CocosNaContainer2.this.getResourceDir() + "assets");
                        config.put("internalProgramPath", "file://" + CocosNaContainer2.this.getResourceDir());
                        config.put("noCopyFile", 0);
                    }
                    config.put("isHalfTrue", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return config;
            }

            @Override
            public JSONObject getCourseInfo() {
                return null;
            }

            @Override
            public JSONObject getLectureInfo() {
                return null;
            }

            @Override
            public JSONObject getExtraInfo() {
                return null;
            }
        };
    }

    /**
     * Registers the signal consumer only if it is not already registered, so repeated calls are
     * harmless.
     */
    public void showView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38743, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logInfo("CocosNaContainerkeyan register-注册cocos信令消费者，isConsumerRegister：" + consumerRegistered);
        if (!consumerRegistered) {
            consumer.register();
            consumerRegistered = true;
        }
    }

    /**
     * Mirrors showView: it unregisters only when registered and clears the flag.
     */
    private void unregisterConsumer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38744, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (consumerRegistered) {
            consumer.unregister();
            consumerRegistered = false;
        }
    }

    @Override
    public void onReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38745, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logInfo("CocosNaContainerdoUpdate-切页");
        // Sends the view's own current container params back through update.
        if (cocosView != null) {
            cocosView.update(cocosView.getContainerParams());
        }
    }

    @Override
    public void onUpdateSignal(LiveSignal liveSignal) {
        if (PatchProxy.proxy(new Object[]{liveSignal}, this, changeQuickRedirect, false, 38746, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        // The parent handles the signal first. The null check matters because registerSelf sets
        // consumer to null.
        super.onUpdateSignal(liveSignal);
        if (consumer != null) {
            consumer.dispatchStatus(liveSignal);
        }
    }

    @Override
    public void onLoadData(LiveSignal livePack) {
        if (PatchProxy.proxy(new Object[]{livePack}, this, changeQuickRedirect, false, 38747, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        // While in the background the update is queued and replayed on return to the foreground
        if (inBackground) {
            logInfo("CocosNaContainerkeyan mix update-开始答题，现在在后台，暂停透传答题");
            // Overwrites any operation already queued. The queue time is checked against a
            // 60-second limit on return.
            pendingOperation = ContainerStatus.UPDATING;
            pendingPackage = livePack;
            updateQueuedTime = System.currentTimeMillis();
            return;
        }
        logInfo("CocosNaContainerkeyan lbp update-开始答题");
        // Without a view the signal is dropped and updateSent stays false.
        if (cocosView != null) {
            if (this.parent != null) {
                LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getCocosUpdateStart(), this.parent.getLessonId(), this.parent.getRoomId());
                updateStartTime = System.currentTimeMillis();
            }
            // The trace point is attached to the signal's JSON before it reaches the view.
            cocosView.update(SignalTraceCollector.attachTracePoint(livePack.toJson(), livePack));
            updateSent = true;
        }
    }

    @Override
    public void onResetData(LiveSignal livePack) {
        JSONObject signalJson;
        if (PatchProxy.proxy(new Object[]{livePack}, this, changeQuickRedirect, false, 38748, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        if (inBackground) {
            logInfo("CocosNaContainerkeyan mix reset-结束答题，现在在后台，暂停透传结束答题");
            pendingOperation = ContainerStatus.RESETING;
            pendingPackage = livePack;
            resetQueuedTime = System.currentTimeMillis();
            return;
        }
        logInfo("CocosNaContainerkeyan lbp reset-结束答题");
        // A null signal is allowed and sends an empty JSON object with the trace point.
        if (livePack != null) {
            signalJson = livePack.toJson();
        } else {
            signalJson = new JSONObject();
        }
        JSONObject attachTracePoint = SignalTraceCollector.attachTracePoint(signalJson, livePack);
        boolean canReset = false;
        if (cocosView != null) {
            // A reset is forwarded only after an update has started or finished. In ACTIVE no
            // update was sent, so the reset is only finished locally.
            if (cocosView.getContainerStatus() == ContainerStatus.UPDATED || cocosView.getContainerStatus() == ContainerStatus.RESETED || cocosView.getContainerStatus() == ContainerStatus.UPDATING) {
                canReset = true;
            }
            if (canReset) {
                if (this.parent != null) {
                    LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getCocosResetStart(), this.parent.getLessonId(), this.parent.getRoomId());
                    resetStartTime = System.currentTimeMillis();
                }
                cocosView.reset(attachTracePoint);
            } else {
                logInfo("CocosNaContainer keyan reset 结束答题 containerNaCocosView.getContainerStatus()=" + cocosView.getContainerStatus());
                if (cocosView.getContainerStatus() == ContainerStatus.ACTIVE) {
                    finishResetOperation();
                }
            }
        } else {
            logInfo("CocosNaContainer keyan reset 结束答题 containerNaCocosView为null");
        }
        // The reset could not be passed to the view: release the container and add the trace points by hand
        if (!canReset) {
            // If the container never became self-ready, it is unblocked so it is not left waiting.
            if (!isSelfReady) {
                logInfo("CocosNaContainer keyan reset 还未发题 || 容器异常，解除阻塞");
                unblockContainer();
            }
            // Without a forwarded reset, the reset and missing traces are reported directly for
            // the signal.
            if (livePack != null) {
                SignalTraceCollector.reportResetTrace(livePack);
                logInfo("CocosNaContainer keyan reset 容器异常，手动打上fe的点位 FJV_001 ro = 4 , ro = 3");
                SignalTraceCollector.reportMissingTrace(livePack);
            }
        }
    }

    @Override
    public void onBootstrap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38749, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No signal is needed, so only the operation is queued.
        if (inBackground) {
            logInfo("CocosNaContainerkeyan mix 现在在后台，暂停执行boost");
            pendingOperation = ContainerStatus.BOOTING;
            return;
        }
        super.onBootstrap();
    }

    @Override
    public void registerSelf() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38750, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The parent registration runs first. Then unfinished init and update are reported as
        // quits, unless init was already reported on pause. Finally the consumer is released and
        // cleared.
        super.registerSelf();
        if (this.parent != null) {
            if (initSent && !quitOnPause) {
                LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getRuntimeInitFail(), this.parent.getLessonId(), this.parent.getRoomId(), "error", "quit", "lifecycle", "init");
            }
            if (updateSent) {
                long currentTimeMillis = System.currentTimeMillis();
                LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getCocosUpdateDone(), this.parent.getLessonId(), this.parent.getRoomId(), "duration", String.valueOf(currentTimeMillis - updateStartTime), "error", "quit");
            }
        }
        unregisterConsumer();
        consumer = null;
        LifecycleReporter.runtimeInitStartTime = 0L;
    }

    public void hideView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38751, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // From here on, update, reset and bootstrap calls are queued instead of run.
        inBackground = true;
        backgroundTime = System.currentTimeMillis();
        // An init still in progress is reported as quit on pause on two event channels.
        // quitOnPause records this so the return and teardown report correctly.
        if (this.parent != null && initSent) {
            LifecycleReporter.report(true, recordEnabled, ProcessEvents.COCOS_QUIT_ON_PAUSE, this.parent.getLessonId(), this.parent.getRoomId(), "error", "quitonpause", "lifecycle", "initing");
            LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getRuntimeInitFail(), this.parent.getLessonId(), this.parent.getRoomId(), "error", "quitonpause", "lifecycle", "initing");
            quitOnPause = true;
        }
    }

    public void resetContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38752, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cocosView != null) {
            // The view is recreated if needed before any queued work is replayed into it.
            cocosView.recreateIfNeeded();
        }
        // Cleared before the replay, so the replayed calls run instead of queueing themselves
        // again.
        inBackground = false;
        long currentTime = System.currentTimeMillis();
        // Replay the operation that was queued while in the background
        if (pendingOperation != ContainerStatus.NONE) {
            logInfo("CocosNaContainer回前台继续执行生命周期：" + pendingOperation.toString() + "-inBackGroundTime-" + (currentTime - backgroundTime));
            switch (pendingOperation) {
                case UPDATING:
                    // Queued at 100000 and resumed at 150000, the elapsed 50000 ≤ 60000 replays
                    // the update. Resumed at 170000, the elapsed 70000 is too long, so the
                    // container is only unblocked. A reset queued before the update also forces
                    // the unblock.
                    if (pendingPackage != null && resetQueuedTime == 0 && currentTime - updateQueuedTime <= 60000L) {
                        onLoadData(pendingPackage);
                        break;
                    } else {
                        logInfo("CocosNaContainer回前台因后台时间过长，不再恢复临界时发的题，解除容器阻塞");
                        unblockContainer();
                        break;
                    }
                case BOOTING:
                    onBootstrap();
                    break;
                case RESETING:
                    // Replays even with a null signal, which onResetData turns into an empty JSON.
                    onResetData(pendingPackage);
                    break;
            }
        }
        // All queue state is cleared after the replay, whichever branch ran.
        backgroundTime = 0;
        updateQueuedTime = 0;
        resetQueuedTime = 0;
        pendingOperation = ContainerStatus.NONE;
        pendingPackage = null;
        // Reports the return to the foreground for an init that was interrupted by the pause, then
        // clears the flag.
        if (this.parent != null && quitOnPause) {
            LifecycleReporter.report(true, recordEnabled, DotEvents.INSTANCE.getRuntimeInitFail(), this.parent.getLessonId(), this.parent.getRoomId(), "error", "enteronresume", "lifecycle", "initing");
            quitOnPause = false;
        }
    }

    @Override
    public AbsAppContainer findContainer(ContainerManager containerManager, String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{containerManager, str}, this, changeQuickRedirect, false, 38753, new Class[]{ContainerManager.class, String.class}, AbsAppContainer.class);
        if (result.isSupported) {
            return (AbsAppContainer) result.result;
        }
        // Returns a new container with this instance's type, not this instance.
        return new CocosNaContainer2(containerManager, str, this.containerType);
    }

    @Override
    public boolean isRecordType2() {
        return true;
    }
}
