/*
 * Routes live-class signals to the app container registered under the name given to the
 * constructor. injectCreate2 resolves that container, through a ContainerFinder if the manager
 * lacks it, and posts an activation task to the manager's page controller. injectRanking and
 * dispatchMessage stamp the signal time and pass the signal to onLoadData, with injectRanking
 * first offering it to the PPT lesson service; injectReset2 passes it to onResetData. Methods
 * calling PatchProxy.proxy defer to changeQuickRedirect when a supported redirect is present. A
 * missing container is skipped here without being logged.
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

public class SignalHandler extends InjectableConsumer implements PPTDataSource {
    /**
     * Static redirect hook; a supported redirect replaces the body of each method that calls
     * PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String containerName;
    /**
     * Consulted only in injectCreate2, with containerName, when the manager returns no container;
     * may be null.
     */
    private ContainerFinder containerFinder;
    /**
     * Remains null when the constructor received a null config.
     */
    private int[] signalIds;

    public SignalHandler(ContainerManager container, String containersName, ContainerConfig config, ContainerFinder finder) {
        super(container);
        containerFinder = finder;
        if (config != null) {
            // With a null config, signalIds stays null and getSignalTypes returns null. The config
            // list is merged with an empty array.
            signalIds = SignalRecover2.mergeIds(config.signalNoList, new int[0]);
        }
        containerName = containersName;
    }

    @Override
    public boolean trimProcessedSignals(List<LiveSignal> signals) {

        // A supported redirect supplies the result and the trimming below is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signals}, this, changeQuickRedirect, false, 39035, new Class[]{List.class}, boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // super always runs, but any non-empty list makes the answer false; only a null or empty
        // list returns super's result.
        boolean b = super.trimProcessedSignals(signals);
        if (signals != null && !signals.isEmpty()) {
            return false;
        }
        return b;

    }

    @Override
    public String getContainerName() {
        return containerName;
    }

    @Override
    public int[] getSignalTypes() {
        return signalIds;
    }

    @Override
    public boolean injectCreate2(final LiveSignal model) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 39036, new Class[]{LiveSignal.class}, boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // No manager means false; from here on the method returns true, whether or not a container
        // is found or activation is posted.
        if (container == null) {
            return false;
        }
        AbsAppContainer appContainer = container.getContainer(getContainerName());
        if (appContainer == null && containerFinder != null) {
            // Unlike the page-JSON consumer, the fallback searches under the same containerName
            // the manager was asked for.
            appContainer = containerFinder.findContainer(container, containerName);
        }
        if (appContainer != null) {
            try {
                final AbsAppContainer target = appContainer;
                // Activation is posted to the consumer's handler and runs later; a posting
                // exception is printed and swallowed.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39040, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Activate the container through the page controller
                        final List<OpeInfo> opeInfos = new ArrayList<>();
                        // A single activate task at Priority.FIRST with the default Cocos
                        // interaction level.
                        opeInfos.add(OpeInfo.addActivateTask(target, Priority.FIRST, "default", ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, false));
                        // Checked again at run time, since the runnable runs after injectCreate2
                        // returns; the controller is reset before the task list is dispatched.
                        if (container != null && container.pageController != null) {
                            container.pageController.reset();
                            container.pageController.dispatch(opeInfos);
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

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 39037, new Class[]{LiveSignal.class}, boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // Zero defaults let the entry log run for a null model, printing "packageId=0,sign_no=0".
        long packageId = 0;
        int sign_no = 0;
        if (model != null) {
            packageId = model.packageId;
            sign_no = model.sign_no;
        }
        RecoverLog.logInfo("H5SignalConsumer", "injectUpdate : packageId=" + packageId + ",sign_no=" + sign_no);

        // When the room passes ClassResourceVerifier.check and the PPT service accepts the
        // signal's tid for this lesson and room, the signal is handed to that service with this
        // object as data source; false is returned and neither the container nor super sees it.
        if (container != null && ClassResourceVerifier.check(container.roomId)) {
            long tid = SignalRecover2.getTid(model);
            PPTLessonService pptService = ServiceLocator.getInstance().get(PPTLessonService.class);
            if (pptService != null && pptService.checkLessonState(container.getLessonId(), container.getRoomId(), tid)) {
                resetPptService();
                pptService.onLessonEvent(tid, model, 1, this);
                return false;
            }
        }

        // Otherwise report the room-enter statistic, stamp the signal time, and load the signal
        // into the container if one exists.
        if (container != null) {
            RoomStatistics.report(RoomStatistics.ROOM_ENTER_EVENT, container.getLessonId(), container.getRoomId());
            container.setSignalTime(System.currentTimeMillis());
            AbsAppContainer appContainer = container.getContainer(getContainerName());
            if (appContainer != null) {
                appContainer.onLoadData(model);
            }

        }
        // super runs on this path even without a container, and its result is returned.
        return super.injectRanking(model);
    }

    @Override
    public boolean injectReset2(LiveSignal model) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 39038, new Class[]{LiveSignal.class}, boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // Resets the container's data when present; super runs either way and decides the result.
        if (container != null) {
            AbsAppContainer appContainer = container.getContainer(getContainerName());
            if (appContainer != null) {
                appContainer.onResetData(model);
            }
        }
        return super.injectReset2(model);
    }

    @Override
    public void dispatchMessage(LiveSignal signal) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 39039, new Class[]{LiveSignal.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        // Load path without the PPT check or super call; isSelfReady is cleared before onLoadData,
        // and nothing happens without a manager or container.
        if (container != null) {
            RoomStatistics.report(RoomStatistics.ROOM_ENTER_EVENT, container.getLessonId(), container.getRoomId());
            container.setSignalTime(System.currentTimeMillis());
            AbsAppContainer appContainer = container.getContainer(getContainerName());
            if (appContainer != null) {
                appContainer.isSelfReady = false;
                RecoverLog.logInfo("H5SignalConsumer", "split onLoadSuccess,update");
                appContainer.onLoadData(signal);
            }
        }
    }
}
