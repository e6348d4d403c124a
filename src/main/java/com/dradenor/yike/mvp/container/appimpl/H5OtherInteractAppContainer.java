/*
 * Runs an H5 or native interaction container through its statuses toward an ACTIVE target,
 * building its view from the params' handler index path and giving the params' payload to the page
 * bridge as user info. Construction starts the cycle: native containers go straight to onReady,
 * and others call notifyStatus and then onLoaded, which steps the status. onLoadError tears the
 * interaction down, registers the container again and reports a timeout, gated by keys kept in
 * KeyValueStore. After registerSelf, model and livePackage are null, so later view creation and
 * user info fall back. Each method first offers the call to PatchProxy and returns early when it
 * is taken.
 */
package com.dradenor.yike.mvp.container.appimpl;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.baseroom.RoomContext;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.callback.DefaultJsonProvider;
import com.dradenor.yike.mvp.container.callback.JsonProvider;
import com.dradenor.yike.mvp.container.impl.ContainerViewWebImpl;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTViewService;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;

import org.json.JSONObject;

public class H5OtherInteractAppContainer extends BaseContainer2 {
    /**
     * Handed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies the view's index path and the bridge payload; it is null after registerSelf.
     */
    protected ContainerParams model;

    /**
     * Signal that opened this interaction. Only the six-argument constructor sets it, and a
     * timeout trace or registerSelf clears it, so this instance traces a timeout at most once per
     * signal.
     */
    private LiveSignal livePackage;

    /**
     * Interaction id taken from the signal and used as the key of the timeout bookkeeping; it
     * stays 0 when only the five-argument constructor runs.
     */
    private long timeoutKey;
    /**
     * Container type as passed in; it picks the web view settings in onPrepare and decides whether
     * reportLoadTimeout reports.
     */
    private int sourceType;

    public H5OtherInteractAppContainer(ContainerManager containerManager, String containerId, ContainerLevel containerLevel, ContainerParams containerInfo, int type, LiveSignal livePackage) {
        // The chained constructor runs first, including its notifyStatus and onLoaded calls, so
        // those calls see livePackage null and timeoutKey 0.
        this(containerManager, containerId, containerLevel, containerInfo, type);
        this.livePackage = livePackage;
        timeoutKey = SignalRecover2.getInteractId(livePackage);
    }
    public H5OtherInteractAppContainer(ContainerManager containerManager, String containerId,
                                       ContainerLevel containerLevel, ContainerParams containerInfo, int type) {
        super(containerManager, containerId, containerLevel, type);
        model = containerInfo;
        sourceType = type;
        // Starts at NONE with target ACTIVE. Unless the base calls change these, a web container's
        // notifyStatus sees them differ (isSelfReady false), and onLoaded then takes the
        // ACTIVE/NONE branch and creates the view if model is set.
        currentStatus = ContainerStatus.NONE;
        shouldStatus = ContainerStatus.ACTIVE;
        if (isNativeContainer) {
            onReady();
        } else {
            logInfo(" H5OtherInteractAppContainer构造方法 sourceType:" + sourceType + ",shouldStatus:" + shouldStatus + ",currentStatus" + currentStatus);
            notifyStatus();
            onLoaded();
        }
    }

    @Override
    public void onReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38786, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onReady();
        // Needs model to be set. registerSelf clears it, and then no view is created.
        if (model != null) {
            createView(model.handler.indexPath);
        }
    }

    @Override
    public void notifyStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38787, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.notifyStatus();
        // Ready only once the current status matches the target; parent.onResume runs on every
        // notification, ready or not.
        isSelfReady = (currentStatus == shouldStatus);
        logInfo(" H5OtherInteractAppContainer构造方法 isSelfReady:" + isSelfReady);
        parent.onResume();
    }

    @Override
    public JsonProvider createBridge() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38788, new Class[0], JsonProvider.class);
        // The returned provider keeps a reference to this container and overrides only
        // getUserInfo; other bridge calls keep DefaultJsonProvider behaviour.
        return proxy.isSupported ? (JsonProvider) proxy.result : new DefaultJsonProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public JSONObject getUserInfo() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38796, new Class[0], JSONObject.class);
                if (proxy2.isSupported) {
                    return (JSONObject) proxy2.result;
                }
                // model is read at call time. Once registerSelf has cleared it, the default info is used.
                if (H5OtherInteractAppContainer.this.model == null) {
                    return super.getUserInfo();
                }
                return DefaultJsonProvider.mergeJson(H5OtherInteractAppContainer.this.model.payload);
            }
        };
    }

    @Override
    public void onLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38789, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logInfo(" H5OtherInteractAppContainer container updateContent "
                + (this.containerView == null ? null : this.containerView.getContainerStatus()) + " ### "
                + this.shouldStatus + " , " + this.currentStatus);
        // A view in a half status is left alone: no status is stepped and nothing is notified.
        if (this.containerView != null && this.containerView.getContainerStatus().isHalfStatus()) {
            return;
        }
        // With target and current equal there is nothing to step, so only readiness is refreshed.
        if (this.shouldStatus == this.currentStatus) {
            notifyStatus();
            return;
        }
        // Only an ACTIVE target moves the state. NONE creates the view, LOADED boots, DESTROYED
        // re-registers, and any other status rebuilds.
        switch (this.shouldStatus) {
            case ACTIVE:
                if (this.currentStatus == ContainerStatus.NONE) {
                    if (this.model != null) {
                        createView(this.model.handler.indexPath);
                    }
                } else if (this.currentStatus == ContainerStatus.LOADED) {
                    onBootstrap();
                } else if (this.currentStatus == ContainerStatus.DESTROYED) {
                    registerSelf();
                } else {
                    rebuild();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPrepare() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38790, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPrepare();
        // Source types 110, 111 and 400 through 419 on a web view get back-press interception and
        // a transparent background. This set and the one checked next do not overlap, so at most
        // one branch applies.
        if ((sourceType == 110 || sourceType == 111 || (sourceType >= 400 && sourceType <= 419)) && containerView != null && (containerView instanceof ContainerViewWebImpl)) {
            ((ContainerViewWebImpl) containerView).setInterceptBack(true);
            ((ContainerViewWebImpl) containerView).setTransparentBackground(true);
            // Caching is turned off only when the switch's match value is exactly 1.
            if (AppSwitchConfig.getSwitch(AppSwitchKeys.ConfigKey.deerKernelSwitch).match == 1L) {
                ((ContainerViewWebImpl) containerView).setCacheEnabled(false);
            }
        }
        // Types 112 and 113 show no loading indicator.
        if ((sourceType == 112 || sourceType == 113) && containerView != null && (containerView instanceof ContainerViewWebImpl)) {
            ((ContainerViewWebImpl) containerView).setShowLoading(false);
        }
    }

    @Override
    public void onLoadError(String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 38791, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onLoadError(errorMsg);
        // Only one fixed load-timeout message is traced. Setting livePackage to null afterwards
        // stops a second such error from tracing again.
        if ("LOAD状态切换超时".equals(errorMsg) && livePackage != null) {
            logInfo("H5OtherInteractAppContainer 容器加载超时补打点，cycleOnError " + errorMsg + ",packageId:" + livePackage.packageId + ",sign_no:" + livePackage.sign_no);
            SignalTraceCollector.traceTimeoutReplenish(livePackage);
            livePackage = null;
        }
        // Marked ready despite the failure. The PPT and the expandable area are hidden, the PPT
        // view is shown with a null message, and the status goes back to NONE before
        // parent.onResume.
        isSelfReady = true;
        disablePptService();
        disableAnimationAndRecordUi();
        PPTViewService pptViewService = ComponentServices.ServiceLocator.getInstance().getService(PPTViewService.class);
        if (pptViewService != null) {
            pptViewService.showMessage(null);
            pptViewService.setVisible(true);
        }
        currentStatus = ContainerStatus.NONE;
        parent.onResume();
        // registerSelf clears model and livePackage. reportLoadTimeout runs after it and needs
        // only timeoutKey, which is kept.
        registerSelf();
        reportLoadTimeout();
    }

    /**
     * 上报H5容器加载超时处理
     */
    private void reportLoadTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38792, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // With timeoutKey 7 the key is H5_TIMEOUT_KEY_7. If the stored last id is also 7 and that
        // key exists, the key is removed and nothing is reported. If the last id is 5, both keys
        // are removed and 7 may be reported and stored as the last id.
        String h5TimeoutKeyString = "H5_TIMEOUT_KEY_" + timeoutKey;

        long h5TimeoutKey = KeyValueStore.getLong("H5_TIMEOUT_LAST_KEY");

        // When the ids match but the per-interaction key is absent, control falls through to the
        // report below.
        if (h5TimeoutKey == timeoutKey) {
            if (KeyValueStore.contains(h5TimeoutKeyString)) {
                KeyValueStore.remove(h5TimeoutKeyString);
                return;
            }
        } else {
            KeyValueStore.remove(h5TimeoutKeyString);
            KeyValueStore.remove("H5_TIMEOUT_LAST_KEY");
        }

        // Reports only for the same source types as onPrepare's first branch and only when the
        // parent's activity is a RoomContext; otherwise the stored last id stays as it was.
        if ((sourceType == 110 || sourceType == 111 || (sourceType >= 400 && sourceType <= 419))
                && parent != null && parent.activity instanceof RoomContext) {
            ((RoomContext) parent.activity).reportTimeout(timeoutKey);
            KeyValueStore.putLong("H5_TIMEOUT_LAST_KEY", timeoutKey);
        }
    }

    @Override
    public void registerSelf() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38793, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Base registration runs first, then both references are dropped. onReady, the NONE case
        // of onLoaded and the bridge's getUserInfo each check model for null afterwards.
        super.registerSelf();
        livePackage = null;
        model = null;
    }

    private void disablePptService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38794, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // A service lookup may return null, and then that step is skipped.
        PPTService pptService = ComponentServices.ServiceLocator.getInstance().getService(PPTService.class);
        if (pptService != null) {
            pptService.setPptVisible(false);
        }
    }

    private void disableAnimationAndRecordUi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38795, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Expandable expandAble = ComponentServices.ServiceLocator.getInstance().getService(Expandable.class);
        if (expandAble != null) {
            // While the expandable view is animating it is not hidden; the room layout is disabled
            // instead.
            if (!expandAble.isAnimating()) {
                expandAble.setShown(false);
            } else {
                RoomLayoutApi layoutApi = ComponentServices.ServiceLocator.getInstance().getService(RoomLayoutApi.class);
                if (layoutApi != null) {
                    layoutApi.setLayoutEnabled(false);
                }
            }
        }
    }
}
