/*
 * Routes live-class signals to one named app container held by a ContainerManager. injectCreate2
 * finds the container, falling back to a ContainerFinder, and posts an activation task to the
 * manager's page controller on the consumer's handler. injectRanking and dispatchMessage stamp the
 * signal time and feed the signal to the container's onLoadData, though injectRanking may first
 * hand the signal to the PPT lesson service, passing this object as its PPTDataSource.
 * injectReset2 forwards to onResetData. Every method that calls PatchProxy.proxy returns the
 * redirected result instead of running its body when the redirect reports isSupported.
 */
package com.dradenor.yike.mvp.container.consumer;

import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.RoomStatistics;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.config.ContainerConfig;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.container.util.ClassResourceVerifier;
import com.dradenor.yike.mvp.container.util.SignalUtils.OpeInfo;
import com.dradenor.yike.mvp.container.util.SignalUtils.Priority;
import com.dradenor.yike.mvp.plugin.ppt.callback.PPTDataSource;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTLessonService;

import java.util.ArrayList;
import java.util.List;

public class PageJsonStatus extends InjectableConsumer implements PPTDataSource {
    /**
     * Static redirect hook read by the PatchProxy.proxy calls below; while a supported redirect is
     * present, the bodies of those methods do not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key passed to container.getContainer by every lookup here; set once in the constructor and
     * returned by getContainerName.
     */
    private String containerName;
    /**
     * Fallback lookup, consulted only by injectCreate2 when the manager has no container under
     * containerName; when null, no fallback is tried.
     */
    private ContainerFinder containerFinder;
    /**
     * Signal numbers this consumer handles, returned as-is by getSignalTypes.
     */
    private int[] signalIds;

    public PageJsonStatus(ContainerManager container, String containerName, ContainerConfig config, ContainerFinder finder) {
        super(container);
        this.containerFinder = finder;
        // config is dereferenced without a check, so a null config throws NullPointerException
        // here; its signalNoList is merged with an empty array.
        this.signalIds = SignalRecover2.mergeIds(config.signalNoList, new int[0]);
        this.containerName = containerName;
    }

    @Override
    public boolean trimProcessedSignals(List<LiveSignal> signals) {

        // If a redirect for this method is installed and supported, its boolean is returned and
        // the code below is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signals}, this, changeQuickRedirect, false, 39029, new Class[]{List.class}, boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // super runs first so its own handling of the list always happens, but its result is kept
        // only for a null or empty list. With three signals in the list this returns false
        // whatever super returned.
        boolean b = super.trimProcessedSignals(signals);
        if (signals != null && !signals.isEmpty()) {
            return false;
        }
        return b;

    }

    @Override
    public String getContainerName() {
        return this.containerName;
    }

    @Override
    public int[] getSignalTypes() {
        return this.signalIds;
    }

    @Override
    public boolean injectCreate2(final LiveSignal model) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 39030, new Class[]{LiveSignal.class}, boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // Without a manager there is nothing to activate, so false is returned; every later path
        // returns true, even when no container is found.
        if (this.container == null) {
            return false;
        }
        AbsAppContainer appContainer = this.container.getContainer(getContainerName());
        if (appContainer == null) {
            if (this.containerFinder != null) {
                // The fallback searches under the fixed name "COCOS_LECTURE_ID_1", not under
                // containerName.
                appContainer = this.containerFinder.findContainer(this.container, "COCOS_LECTURE_ID_1");
            }
        }
        // Logs packageId and sign_no when neither lookup found a container; nothing is activated
        // and the method still returns true.
        if (appContainer == null && model != null) {
            RecoverLog.logInfo("RecordCocosSignalConsumer", "injectCreate 没有找到容器实例,packageId:" + model.packageId + " sign_no:" + model.sign_no);
        }
        if (appContainer != null) {
            try {
                final AbsAppContainer target = appContainer;
                // Activation runs later on the consumer's handler, not on the caller's thread; an
                // exception while posting is printed and swallowed, and true is still returned.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39034, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Activate the container through the page controller
                        final List<OpeInfo> opeInfos = new ArrayList<>();
                        // One activate task for the resolved container, at Priority.FIRST with the
                        // default Cocos interaction level.
                        opeInfos.add(OpeInfo.addActivateTask(target, Priority.FIRST, "default", ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
                        // The manager and its page controller are checked again because the
                        // runnable runs after injectCreate2 has returned; reset is called before
                        // dispatch so the task list goes to a freshly reset controller.
                        if (PageJsonStatus.this.container != null && PageJsonStatus.this.container.pageController != null) {
                            PageJsonStatus.this.container.pageController.reset();
                            PageJsonStatus.this.container.pageController.dispatch(opeInfos);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public boolean injectRanking(final LiveSignal model) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 39031, new Class[]{LiveSignal.class}, boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // When the room passes ClassResourceVerifier.check and the PPT lesson service accepts this
        // signal's tid for the current lesson and room, the signal goes to that service with this
        // object as data source, and false is returned without loading the container or calling
        // super.
        if (this.container != null && ClassResourceVerifier.check(this.container.roomId)) {
            long tid = SignalRecover2.getTid(model);
            PPTLessonService pptService = ServiceLocator.getInstance().get(PPTLessonService.class);
            if (pptService != null && pptService.checkLessonState(container.getLessonId(), container.getRoomId(), tid)) {
                resetPptService();
                pptService.onLessonEvent(tid, model, 1, this);
                return false;
            }
        }

        if (this.container != null) {
            // Ordinary path: report the room-enter statistic, stamp the signal time in
            // milliseconds, then pass the signal to the container's onLoadData; a missing
            // container is only logged.
            RoomStatistics.report(RoomStatistics.ROOM_ENTER_EVENT, this.container.getLessonId(), this.container.getRoomId());
            this.container.setSignalTime(System.currentTimeMillis());
            AbsAppContainer appContainer = this.container.getContainer(getContainerName());
            if (appContainer != null) {
                appContainer.onLoadData(model);
            } else if (model != null) {
                RecoverLog.logInfo("RecordCocosSignalConsumer", "injectUpdate 没有找到容器实例,packageId:" + model.packageId + " sign_no:" + model.sign_no);
            }
        }
        // super runs whether or not a container was found, and its result is returned.
        return super.injectRanking(model);
    }

    @Override
    public boolean injectReset2(LiveSignal model) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 39032, new Class[]{LiveSignal.class}, boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // A missing container is logged with packageId and sign_no, or with a separate message
        // when model is null too; super runs in each case once the redirect is not taken.
        if (this.container != null) {
            AbsAppContainer appContainer = this.container.getContainer(getContainerName());
            if (appContainer != null) {
                appContainer.onResetData(model);
            } else if (model != null) {
                RecoverLog.logInfo("RecordCocosSignalConsumer", "injectReset 没有找到容器实例,packageId:" + model.packageId + " sign_no:" + model.sign_no);
            } else {
                RecoverLog.logInfo("RecordCocosSignalConsumer", "injectReset 没有找到容器实例 model为null");
            }
        }
        return super.injectReset2(model);
    }

    @Override
    public void dispatchMessage(LiveSignal signal) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 39033, new Class[]{LiveSignal.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        // Same load path as injectRanking but with no PPT check, no super call and no log for a
        // missing container; isSelfReady is cleared before onLoadData is called.
        if (container != null) {
            RoomStatistics.report(RoomStatistics.ROOM_ENTER_EVENT, container.getLessonId(), container.getRoomId());
            container.setSignalTime(System.currentTimeMillis());
            AbsAppContainer appContainer = container.getContainer(getContainerName());
            if (appContainer != null) {
                appContainer.isSelfReady = false;
                RecoverLog.logInfo("RecordCocosSignalConsumer", "split onLoadSuccess,update");
                appContainer.onLoadData(signal);
            }
        }
    }
}
