/*
 * Drives one H5 interactive page container toward its target status: onLoaded compares
 * currentStatus with shouldStatus and takes a single step, such as creating the view from the
 * animation config's index page, bootstrapping, pausing, resuming, rebuilding or destroying. While
 * the container is ACTIVE it keeps an H5InteractConsumer registered for signals, and it
 * unregisters the consumer otherwise; signalRegistered makes both calls idempotent. createBridge
 * gives the page a JsonProvider whose only non-null answer is getUserInfo, built from the parent's
 * lecture info for this page. notifyStatus recomputes isSelfReady and resumes the parent, and
 * registerSelf releases the consumer and the default config.
 */
package com.dradenor.yike.mvp.container.appimpl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.config.LoadContainerConfig;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.callback.JsonProvider;
import com.dradenor.yike.mvp.container.consumer.H5InteractConsumer;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5互动展示的容器，主要处理cmd对消息的处理
 * 容器内部的状态、通信机制，请参考{@link com.dradenor.yike.mvp.container.base.AbsContainer}
 */
public class H5InteractAppContainer extends BaseContainer2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 只用于控制被动逻辑，signal的释放时机
     */
    private boolean signalRegistered = false;

    @Override
    public JsonProvider createBridge() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38770, new Class[0], JsonProvider.class);
        if (result.isSupported) {
            return (JsonProvider) result.result;
        }
        // Only getUserInfo returns data; the lecture, extra and course getters return null.
        return new JsonProvider() {//传递相关的bridge给H5容器
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public JSONObject getLectureInfo() {
                return null;
            }

            @Override
            public JSONObject getExtraInfo() {
                return null;
            }

            @Override
            public JSONObject getUserInfo() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38776, new Class[0], JSONObject.class);
                if (result.isSupported) {
                    return (JSONObject) result.result;
                }
                // Built field by field; a JSONException stops the remaining puts, so the page
                // still gets a partial object, e.g. size, resource URL and isRecovery without
                // pageInfo when the page data is not valid JSON.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("width", parent.lectureInfo.lectureWidth);
                    jsonObject.put("height", parent.lectureInfo.lectureHeight);
                    jsonObject.put("resourceUrl", parent.lectureInfo.resourceUrl);
                    // isRecovery carries the container's pageVisible value.
                    jsonObject.put("isRecovery", pageVisible);
                    jsonObject.put("pageInfo", new JSONObject(parent.lectureInfo.pages.get(pageId).data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                logInfo("container getBootParam = " + jsonObject);
                return jsonObject;
            }

            @Override
            public JSONObject getCourseInfo() {
                return null;
            }
        };
    }

    public H5InteractAppContainer(ContainerManager yikeParent, String pageId, int regionId) {
        // Fixed to the H5 interact show level; 105 is passed to the base constructor as is.
        super(yikeParent, pageId, ContainerLevel.LEVEL_H5_INTERACT_SHOW, 105);
        signalConsumer = new H5InteractConsumer(yikeParent, pageId, regionId);
        // Starts out self-ready before any status pass; notifyStatus recomputes it later.
        this.isSelfReady = true;
    }


    /**
     * Created per page and region in the constructor, and unregistered and dropped in
     * registerSelf.
     */
    private H5InteractConsumer signalConsumer;

    /**
     * Only its index page is used, as the first step out of NONE.
     */
    private LoadContainerConfig defaultState = ContainerFactory.getAnimContainer();

    @Override
    public void notifyStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38771, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.notifyStatus();
        // Ready only when the reached status equals the target, e.g. LOADED reached while ACTIVE
        // is wanted leaves it false; the parent is resumed either way.
        this.isSelfReady = currentStatus == shouldStatus;
        parent.onResume();
    }

    @Override
    public void onLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38772, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logInfo("container updateContent " + (this.containerView == null ? null : this.containerView.getContainerStatus()) + " ### " + this.shouldStatus + " , " + currentStatus);
        // In half-screen status the signal registration below is skipped too, so the consumer
        // keeps whatever registration it had.
        if (this.containerView != null && this.containerView.getContainerStatus().isHalfStatus()) {
            return;//半屏状态下不处理
        }
        // Registration follows the current status, not the target: only an ACTIVE container
        // listens.
        if (currentStatus==ContainerStatus.ACTIVE){
            registerSignal();
        }else{
            unregisterSignal();
        }
        // Target already reached: report it and make no transition.
        if (shouldStatus == currentStatus) {
            notifyStatus();
            return;
        }
        switch (this.shouldStatus) {
            // Target LOADED: from NONE the view is created from the index page; from a status that
            // minus ranks past LOADED it rebuilds; otherwise nothing happens.
            case LOADED:
                if (currentStatus == ContainerStatus.NONE) {
                    createView(defaultState.indexPath);
                } else if(currentStatus.minus(ContainerStatus.LOADED) > 0) {
                    this.rebuild();
                }
                break;
            // One step per call: from NONE the view is created, from LOADED onBootstrap runs, from
            // PAUSED it resumes, and any other status rebuilds.
            case ACTIVE:
                if (currentStatus == ContainerStatus.NONE) {
                    createView(defaultState.indexPath);
                } else if (currentStatus == ContainerStatus.LOADED) {
                    this.onBootstrap();
                } else if (currentStatus == ContainerStatus.PAUSED) {
                    this.resume();
                } else {
                    this.rebuild();
                }
                break;
            // A PAUSED target also passes through onBootstrap from LOADED; only an ACTIVE
            // container is paused directly.
            case PAUSED:
                if (currentStatus == ContainerStatus.NONE) {
                    createView(defaultState.indexPath);
                } else if (currentStatus == ContainerStatus.LOADED) {
                    this.onBootstrap();
                } else if (currentStatus == ContainerStatus.ACTIVE) {
                    this.pause();
                } else {
                    this.rebuild();
                }
                break;
            // From PAUSED it resumes rather than destroying; from ACTIVE destroy3 runs; any other
            // status resets the target to LOADED before rebuilding.
            case DESTROYED:
                if (currentStatus == ContainerStatus.PAUSED) {
                    this.resume();
                } else if (currentStatus == ContainerStatus.ACTIVE) {
                    this.destroy3();
                } else {
                    this.shouldStatus = ContainerStatus.LOADED;
                    this.rebuild();
                }
                break;
        }
    }

    public void registerSignal() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38773, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Repeated ACTIVE passes register the consumer only once.
        if(signalRegistered){
            return;
        }
        logInfo("container registerSignal");
        signalConsumer.register();
        signalRegistered = true;
    }

    public void unregisterSignal() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38774, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unregisters only a consumer that this container registered, so non-active passes before
        // the first registration do nothing.
        if(!signalRegistered){
            return;
        }
        logInfo("container unRegisterSignal");
        signalConsumer.unregister();
        signalRegistered = false;
    }

    @Override
    public void registerSelf() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38775, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.registerSelf();
        // Order matters: the consumer is unregistered while it is still referenced, then cleared,
        // leaving signalRegistered false.
        defaultState = null;
        unregisterSignal();
        signalConsumer = null;
    }
}
