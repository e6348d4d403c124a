/*
 * Runs an H5 interactive container driven by create and destroy signals. A nested consumer
 * receives each create signal and calls startSchulte. startSchulte marks the session active, wraps
 * the signal data in a JSON payload and posts construction of a SchulteContainer onto the handler.
 * A destroy signal, or the container's own teardown, resets state and hides the PPT. courseId and
 * lessonId travel with every tracking event, and the container tracks a show-success event when a
 * status notification finds it ready and active. onInit ends a session already active at init, and
 * release4 calls registerSelf on the container and unregisters the consumer.
 */
package com.dradenor.yike.mvp.record.service.schulte;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.ContainerHolder;
import com.dradenor.yike.mvp.container.appimpl.ContainerParams;
import com.dradenor.yike.mvp.container.appimpl.H5OtherInteractAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.consumer.InjectableConsumer;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;
import com.dradenor.yike.mvp.container.signal.v2.log.SignalLogger;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalData;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.container.ContainerModeHelper;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 功能描述 : 录播-舒尔特管理,针对“舒尔特”处理业务逻辑
 * </pre>
 */
public class SchulteComponentService extends AbsComponentService implements SchulteService {
    /**
     * Read by each PatchProxy.proxy guard in the outer class; it is static, so all instances share
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This singleton is handed to the consumer, the holder and every container built here, so they
     * all work against one manager.
     */
    private ContainerManager containerManager = ContainerManager.getInstance();
    /**
     * Assigned on the handler in startSchulte, so it can still be null right after startSchulte
     * returns; each later create signal replaces it.
     */
    private H5OtherInteractAppContainer schulteContainer;
    private SchulteSignalConsumer signalConsumer;
    private long courseId;
    private long lessonId;

    /**
     * Builds the consumer and registers it at once, as the four-argument constructor does with
     * needRegister true.
     */
    public SchulteComponentService(ComponentHost host, long courseId, long lessonId) {
        super(host);
        ensureHandler();
        signalConsumer = new SchulteSignalConsumer(containerManager);
        signalConsumer.register();
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    /**
     * With needRegister false the consumer is built but not registered here, and signals can reach
     * it through dispatchSignal; release4 still calls unregister on it.
     */
    public SchulteComponentService(ComponentHost host, long courseId, long lessonId, boolean needRegister) {
        super(host);
        ensureHandler();
        signalConsumer = new SchulteSignalConsumer(containerManager);
        if (needRegister) {
            signalConsumer.register();
        }
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    /**
     * Passes the signal into the consumer's create path, which runs the base injectCreate2 and
     * then startSchulte; the boolean it returns is dropped.
     */
    public void dispatchSignal(LiveSignal signal) {
        // When PatchProxy reports the call as supported, its handling replaces this body and the
        // method returns; most methods below open with the same guard.
        if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 48924, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        if (signalConsumer != null) {
            signalConsumer.injectCreate2(signal);
        }
    }

    /**
     * Returns false only for a null signal; every other signal yields true, even when its data is
     * null or filling the payload throws.
     */
    private boolean startSchulte(final LiveSignal signal) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 48925, new Class[]{LiveSignal.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        SignalLogger.logError("录播", "创建Schulte");
        if (signal == null) {
            return false;
        }
        sendCourseEvent(LiveStatEvents.receiveSignalPointSecondary);
        // State 1 marks a running session; endSchulte and forceFinish set it back to 0.
        setState(1);

        JSONObject data = SignalData.fromSignal(signal).getData();
        // Null data is only logged and creation continues; org.json's put with a null value
        // removes the key, so the payload then holds isRecovery without pageInfo.
        if (data == null) {
            SignalLogger.logError("LBP", "舒尔特，入参为null");
        }
        // With data {"a":1} the payload becomes {"pageInfo":{"a":1},"isRecovery":false} before the
        // trace point is attached.
        JSONObject jevent = new JSONObject();
        try {
            jevent.put("pageInfo", data);
            jevent.put("isRecovery", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // attachTracePoint's return value is what goes on into the container params, so the
        // reassignment is needed.
        jevent = SignalTraceCollector.attachTracePoint(jevent, signal);
        ContainerParams containerParams = ContainerParams.create(null, jevent, ContainerFactory.getLiveContainer());

        // Every session uses the fixed id from getContainerId, the same id reportLoadTimeout later
        // checks.
        final ContainerHolder holder = ContainerHolder.createChecked(containerManager, getContainerId(), containerParams);
        // Container construction runs on the handler, not in the caller's stack, so startSchulte
        // returns before schulteContainer is set.
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48937, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // 106 here is the same value sent as pid in both tracking calls.
                schulteContainer = new SchulteContainer(containerManager, holder.getContainerId(),
                        ContainerLevel.LEVEL_H5_INTERACT, holder.getConfig(), 106);
            }
        });
        return true;
    }

    /**
     * Tracks the event with alternating key and value strings; courseId 12 and lessonId 34 give
     * courseID 12, lessonID 34, pid 106, isContainer true.
     */
    private void sendCourseEvent(LiveEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 48926, new Class[]{LiveEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        EventTracker2.track(event, new String[]{
                "courseID", courseId + "",
                "lessonID", lessonId + "",
                "pid", 106 + "",
                "isContainer", "true"});
    }

    /**
     * Does what endSchulte does, then calls registerSelf on any container already built; onInit
     * reaches it through a handler post.
     */
    private void forceFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48927, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setState(0);
        disablePpt();

        if (schulteContainer != null) {
            schulteContainer.registerSelf();
        }
    }

    private void endSchulte() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48928, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setState(0);
        disablePpt();
    }

    /**
     * If no PPTService is found, nothing is hidden and no error is raised.
     */
    private void disablePpt() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48929, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PPTService pptService = ServiceLocator.getInstance().getService(PPTService.class);
        if (pptService != null) {
            pptService.setPptVisible(false);
        }
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48930, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // While ContainerModeHelper.enabled is true, onInit does nothing, even for an active
        // session.
        if (ContainerModeHelper.enabled) {
            return;
        }
        // State drops to 0 at once, so checks made before the posted forceFinish runs already see
        // the session as ended.
        if (isActive()) {

            ComponentLogger.debug("SchulteService", "forceFinishNoneAnyFeedback222 ");
            setState(0);
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48938, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    forceFinish();
                }
            });
        }
    }

    /**
     * The base release runs first; then registerSelf is called on any built container, and the
     * consumer is unregistered so no further signals start a session.
     */
    @Override
    public void release4() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48932, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release4();
        if (schulteContainer != null) {
            schulteContainer.registerSelf();
        }
        if (signalConsumer != null) {
            signalConsumer.unregister();
        }
    }

    /**
     * One id serves holder creation, the consumer's container name and the id check in
     * reportLoadTimeout.
     */
    private String getContainerId() {
        return "comH5_containerId_mix_schulte";
    }

    /**
     * Routes create signals to startSchulte and destroy signals to endSchulte, for the signal
     * types in pointIds.
     */
    public class SchulteSignalConsumer extends InjectableConsumer {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int[] pointIds;

        public SchulteSignalConsumer(ContainerManager containerManager) {
            super(containerManager);
            // Merged once at construction; getSignalTypes then returns this same array on every
            // call.
            pointIds = SignalRecover2.mergeIds(ContainerFactory.getLiveContainer().ids, new int[0]);
        }

        @Override
        public String getContainerName() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48943, new Class[0], String.class);
            return proxy.isSupported ? (String) proxy.result : SchulteComponentService.this.getContainerId();
        }

        @Override
        public boolean injectCreate2(LiveSignal signal) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 48944, new Class[]{LiveSignal.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // The base create result is ignored; the caller gets startSchulte's result.
            super.injectCreate2(signal);
            return startSchulte(signal);
        }

        @Override
        public int[] getSignalTypes() {
            return pointIds;
        }

        @Override
        public boolean injectDestroy2(LiveSignal signal) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 48945, new Class[]{LiveSignal.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // State is reset and the PPT hidden before the base destroy handling runs.
            endSchulte();
            return super.injectDestroy2(signal);
        }
    }

    /**
     * Container built by startSchulte; it ends the session when destroyed and tracks a
     * show-success event on status changes.
     */
    public class SchulteContainer extends H5OtherInteractAppContainer {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SchulteContainer(ContainerManager containerManager, String containerId, ContainerLevel containerLevel,
                                ContainerParams containerParams, int i) {
            super(containerManager, containerId, containerLevel, containerParams, i);
        }

        @Override
        public void notifyStatus() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48940, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.notifyStatus();
            // Runs after every status notification, so each notification that passes the checks in
            // reportLoadTimeout tracks the event again.
            reportLoadTimeout();
        }

        @Override
        public void onDestroy(LiveSignal liveSignal) {
            if (PatchProxy.proxy(new Object[]{liveSignal}, this, changeQuickRedirect, false, 48941, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
                return;
            }
            // The session ends before the base teardown runs, the same order injectDestroy2 uses.
            endSchulte();
            super.onDestroy(liveSignal);
        }

        private void reportLoadTimeout() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48942, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // All must hold: the page is ready, courseId is positive, the status is ACTIVE, and
            // the container id matches this service's container id.
            if (!isSelfReady || courseId <= 0 || currentStatus != ContainerStatus.ACTIVE || !SchulteComponentService.this.getContainerId().equals(containerId)) {
                return;
            }
            // Sends the same four fields as sendCourseEvent, under showSuccessPoint.
            EventTracker2.track(LiveStatEvents.showSuccessPoint, new String[]{
                    "courseID", courseId + "",
                    "lessonID", lessonId + "",
                    "pid", 106 + "",
                    "isContainer", "true"});
            SignalLogger.logError("LBP", "舒尔特展示成功点位");
        }
    }
}
