/*
 * Manages one H5 interactive container per source type, driven by live-class signals. The nested
 * consumer listens for the signal ids the container factory lists for this source type. On a
 * create signal it either hands the signal to the lesson service or builds container params and
 * posts the container's construction to the handler. Destroy signals and the container's own
 * destroy callback set state to 0, hide the PPT plugin and bring the PPT view back after a delay.
 * Resume and pause send player status to the container bridge, and release unregisters the
 * consumer.
 */
package com.dradenor.yike.mvp.mix.ppt;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.ContainerHolder;
import com.dradenor.yike.mvp.container.appimpl.ContainerParams;
import com.dradenor.yike.mvp.container.appimpl.H5OtherInteractAppContainer;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;
import com.dradenor.yike.mvp.container.consumer.InjectableConsumer;
import com.dradenor.yike.mvp.container.impl.cocos.jsb.CompletionCallback;
import com.dradenor.yike.mvp.container.impl.cocos.jsb.ContainerListener;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalData;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.container.util.ClassResourceVerifier;
import com.dradenor.yike.mvp.container.util.ContainerFlags;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTLessonService;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTViewService;
import com.dradenor.yike.mvp.plugin.ppt.source.PPTDataSource;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonH5ComponentService extends AbsComponentService {

    private long packageId;
    private long lessonId;
    /**
     * Both constructors overwrite this value. It keys the factory lookup, the name suffix and the
     * container id.
     */
    private int sourceType = -1;
    private ContainerManager containerManager;
    private H5OtherInteractAppContainer mixContainer;
    public SignalConsumer signalConsumer;
    private ContainerListener containerListener;

    public CommonH5ComponentService(ComponentHost host, long packageId, long lessonId, int sourceType) {
        super(host);
        this.sourceType = sourceType;
        this.containerManager = ContainerManager.getInstance();
        // Must run before any signal can arrive, because container creation and the lifecycle
        // methods post work to this handler.
        ensureHandler();

        signalConsumer = new SignalConsumer(containerManager, sourceType);
        signalConsumer.register();
        this.packageId = packageId;
        this.lessonId = lessonId;
    }

    /**
     * Same as the constructor above, but registration is optional. When false, signals reach the
     * consumer only through dispatchSignal.
     */
    public CommonH5ComponentService(ComponentHost host, long packageId, long lessonId, int sourceType, boolean registerSignal) {
        super(host);
        this.sourceType = sourceType;
        this.containerManager = ContainerManager.getInstance();
        ensureHandler();

        signalConsumer = new SignalConsumer(containerManager, sourceType);
        if (registerSignal) {
            signalConsumer.register();
        }
        this.packageId = packageId;
        this.lessonId = lessonId;
    }

    /**
     * The listener is read when the container is built on the handler, so it must be set before
     * the create signal to reach that container.
     */
    public void setContainerListener(ContainerListener listener) {
        this.containerListener = listener;
    }

    @Override
    public String getNameSuffix() {
        return String.valueOf(sourceType);
    }

    /**
     * Goes through the consumer's full create path, including the lesson-service check, not
     * straight to createContainer.
     */
    public void dispatchSignal(LiveSignal s) {
        if (signalConsumer != null) {
            signalConsumer.injectCreate2(s);
        }
    }

    /**
     * Returns false only for a null signal. Otherwise it returns true at once, even though the
     * container itself is built later on the handler.
     */
    private boolean createContainer(LiveSignal signal) {
        if (null == signal) {
            return false;
        }
        resetPptPlugin();

        ComponentLogger.debug("CommonH5Container", "createSchulteContainer 创建" + signal.sign_no + "-对应的容器，soureType:" + sourceType);
        // State 1 is set before the container exists. dismissContainer and onInit set it back to
        // 0.
        setState(1);
        JSONObject signoData = SignalData.fromSignal(signal).getData();
        // A null payload is only logged. Creation goes on, because the params carry the whole
        // signal from toJson rather than this payload.
        if (signoData == null) {
            ComponentLogger.error("CommonH5Container", "H5通用容器，入参为null");
        }
        ComponentLogger.debug("CommonH5Container", "H5通用容器，signoData入参为:" + signoData);
        JSONObject json = new JSONObject();
        try {
            json.put("signoData", signal.toJson());
            json.put("isRecovery", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The trace point is attached first, then the offline source path for this package and
        // lesson is added to the same params.
        JSONObject containerParams = PptSourceHelper.putOfflineSourcePath(
                SignalTraceCollector.attachTracePoint(json, signal), packageId, lessonId);
        // The id depends only on sourceType, for example 112 gives comH5_containerId_mix_112, so
        // every create for this service uses the same id.
        final ContainerHolder holder = ContainerHolder.createChecked(
                containerManager,
                buildContainerId(),
                ContainerParams.create(null, containerParams,
                        ContainerFactory.getContainerInstance(sourceType)));
        // mixContainer is assigned only when this runs, so closeContainer, release or the
        // lifecycle methods called earlier see the previous container or null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mixContainer = new H5OtherInteractAppContainer(containerManager,
                        holder.getContainerParams(),
                        ContainerLevel.LEVEL_H5_INTERACT,
                        holder.getConfig(), sourceType, signal);
                mixContainer.setContainerListener(containerListener);
                // When the container destroys itself, the service is dismissed and the consumer
                // unregistered, so registered signal delivery stops.
                mixContainer.setDestroyCallback(new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        dismissContainer();
                        if (signalConsumer != null) {
                            signalConsumer.unregister();
                        }
                    }
                });
            }
        });
        return true;
    }

    /**
     * Hides the PPT plugin and restores the PPT UI before calling registerSelf on the current
     * container.
     */
    private void closeContainer() {
        hidePptPlugin();
        restorePptUi();

        if (mixContainer != null) {
            mixContainer.registerSelf();
        }
    }

    /**
     * Unlike closeContainer, this resets state and schedules the PPT view to return after three
     * seconds.
     */
    private void dismissContainer() {
        setState(0);
        hidePptPlugin();
        resetPptPluginDelayed();
    }

    private String buildContainerId() {
        return "comH5_containerId_mix_" + sourceType;
    }

    private void hidePptPlugin() {
        PPTService pptService = ComponentServices.ServiceLocator.getInstance().getService(PPTService.class);
        if (pptService != null) {
            pptService.setPptVisible(false);
        }
    }

    /**
     * When the expandable is idle it is hidden. While it is animating, room layout is disabled
     * instead.
     */
    private void restorePptUi() {
        Expandable expandable = ComponentServices.ServiceLocator.getInstance().getService(Expandable.class);
        if (expandable != null) {
            if (!expandable.isAnimating()) {
                expandable.setShown(false);
            } else {
                RoomLayoutApi roomLayoutApi = ComponentServices.ServiceLocator.getInstance().getService(RoomLayoutApi.class);
                if (roomLayoutApi != null) {
                    roomLayoutApi.setLayoutEnabled(false);
                }
            }
        }
    }

    @Override
    public void onInit() {
        // With the global flag set, init does nothing, even if a container is active.
        if (ContainerFlags.disabled) return;

        // State is cleared at once, while the close is posted so it runs on the handler.
        if (isActive()) {
            ComponentLogger.debug("CommonH5Container", "forceFinishNoneAnyFeedback");
            setState(0);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    closeContainer();
                }
            });
        }
    }

    @Override
    public void onResume(LifecycleOwner o) {
        super.onResume(o);
        // Only source types 112 and 113 forward play state to the page, as "true" here and "false"
        // in onPause.
        if (sourceType == 112 || sourceType == 113) {
            if (mixContainer != null && mixContainer.bridge != null) {
                mixContainer.bridge.sendStatus("JSNBPlayerStatus", "true");
            }
        }
    }

    @Override
    public void onPause(LifecycleOwner o) {
        super.onPause(o);
        if (sourceType == 112 || sourceType == 113) {
            if (mixContainer != null && mixContainer.bridge != null) {
                mixContainer.bridge.sendStatus("JSNBPlayerStatus", "false");
            }
        }

    }

    @Override
    public void release() {
        // Calls registerSelf on the container, then unregisters the consumer so no further signals
        // reach this service.
        super.release();
        if (mixContainer != null) {
            mixContainer.registerSelf();
        }
        if (signalConsumer != null) {
            signalConsumer.unregister();
        }
    }

    private void resetPptPluginDelayed() {
        // 延迟3秒后恢复PPT视图
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PPTViewService pptViewService = ComponentServices.ServiceLocator.getInstance().getService(PPTViewService.class);
                    if (pptViewService != null) {
                        pptViewService.showMessage(null);
                        pptViewService.setVisible(true);
                    }
                }
            }, 3000);
        }

    }

    private void resetPptPlugin() {
        // Acts only when a previous container is ACTIVE. Because createContainer posts the new
        // container's construction to this same handler afterwards, this cleanup runs first.
        if (mixContainer != null && mixContainer.currentStatus == ContainerStatus.ACTIVE && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PPTViewService pptViewService = ComponentServices.ServiceLocator.getInstance().getService(PPTViewService.class);
                    if (pptViewService != null) {
                        pptViewService.showMessage(null);
                        pptViewService.setVisible(true);
                    }
                    restorePptUi();
                    hidePptPlugin();
                    // Checked again because the field may have changed between posting and
                    // running.
                    if (mixContainer != null) {
                        mixContainer.registerSelf();
                    }
                }
            });

        }

    }


    /**
     * 通用H5容器的信令消费器
     */
    public class SignalConsumer extends InjectableConsumer implements PPTDataSource {
        /**
         * The factory's id list for this source type, merged with an empty extra set.
         */
        private int[] signals;

        public SignalConsumer(ContainerManager cm, int sourceType) {
            super(cm);
            List<Integer> ids = ContainerFactory.getContainerInstance(sourceType).signalIds;
            signals = SignalRecover2.mergeIds(ids, new int[0]);
            // Logging of the registered ids happens only in debug builds.
            if (LiveContext.isDebug()) {
                for (int id : signals) {
                    ComponentLogger.debug("C-Consumer", " CommonH5SignalConsumer消费器注册的信令号：" + id);
                }
            }
        }

        @Override
        public String getContainerName() {
            return CommonH5ComponentService.this.buildContainerId();
        }

        @Override
        public boolean injectCreate2(final LiveSignal s) {
            // The base class handles the signal first; the packaged-resource check then reads the
            // inherited container's room id.
            super.injectCreate2(s);
            // 分包开关打开时
            if (container != null && ClassResourceVerifier.verify(container.roomId)) {
                final long tid = SignalRecover2.getTid(s);
                final PPTLessonService lessonService = ComponentServices.ServiceLocator.getInstance().getService(PPTLessonService.class);
                // If the lesson service accepts the lesson, the signal goes to onLessonEvent with
                // this consumer as data source, and false is returned with no container created
                // here.
                if (lessonService != null && lessonService.checkLessonState(container.getLessonId(), container.getRoomId(), tid)) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            lessonService.onLessonEvent(tid,
                                    s, 3, SignalConsumer.this);
                        }
                    });
                    return false;
                }
            } else {
                ComponentLogger.debug("C-Consumer",
                        "CommonH5SignalConsumer injectCreate 分包开关没有打开");
            }

            // Reached when the check is off, there is no container, or the lesson service does not
            // take the signal.
            return createContainer(s);
        }

        @Override
        public int[] getSignalTypes() {
            return signals;
        }

        @Override
        public boolean injectDestroy2(LiveSignal signal) {
            // The service is dismissed before the base class processes the destroy signal.
            dismissContainer();
            super.injectDestroy2(signal);
            return true;

        }

        @Override
        public void dispatchMessage(LiveSignal data) {
            // Zero is used only for the log line. A null signal then makes createContainer return
            // false.
            long packageId = 0;
            int signNo = 0;
            if (data != null) {
                packageId = data.packageId;
                signNo = data.sign_no;
            }
            ComponentLogger.debug("C-Consumer",
                    "CommonH5SignalConsumer onLoadSuccess packageId:" + packageId + ",sign_no:" + signNo);
            createContainer(data);
        }
    }
}
