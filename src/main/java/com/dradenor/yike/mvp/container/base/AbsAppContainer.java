/*
 * Base class for one UI container whose lifecycle (load, bootstrap, update, reset, destroy, close)
 * is driven from outside. Each constructor registers the container with one of two manager types,
 * and registerSelf or release removes it again. When the container is built with a level and the
 * native flag is on, it creates a NaContainerInterface. That object's callbacks clear isSelfReady
 * and forward the incoming signals to the overridable on* hooks, moving them to the main thread
 * when they arrive on another thread. Subclasses report each finished phase through the
 * notify*Success methods, which pass loadLevel back to that interface. Non-native containers use
 * checkLoaded and notifyParentReady instead.
 */
package com.dradenor.yike.mvp.container.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.brivolix.containermanager.NaContainerInterface;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.dot.util.DotHelper;
import com.dradenor.yike.mvp.container.callback2.ContainerManager;
import com.dradenor.yike.mvp.container.impl.cocos.jsb.CompletionCallback;
import com.dradenor.yike.mvp.container.impl.cocos.jsb.ContainerListener;
import com.dradenor.yike.mvp.container.util.ContainerFlags;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;

import org.json.JSONObject;

/**
 * 容器基类
 * 管理容器生命周期
 */
public abstract class AbsAppContainer {
    protected com.dradenor.yike.mvp.container.ContainerManager parent;
    protected String containerId;
    /**
     * Target status and actual status; getStableStatus treats the container as settled only when
     * both are equal.
     */
    public ContainerStatus shouldStatus;
    public ContainerStatus currentStatus;

    /**
     * 页面当前信息
     */
    public String pageId;
    public boolean pageVisible = false;

    protected boolean destroyed = false;
    protected ContainerLevel containerLevel;

    protected ContainerListener updateCallback;
    /**
     * Run by the default onDestroy; may stay null.
     */
    protected CompletionCallback destroyCallback;

    /**
     * Bound to the main looper so that native callbacks arriving on other threads can be posted to
     * the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    public abstract void onLevelEvent(ContainerLevel level);
    public abstract void onStatusChanged(ContainerStatus status);

    public void onStatusUpdate(ContainerStatus status) {
    }

    public void onJsonMessage(JSONObject paramsJSON) {
    }

    public void onAttachActivity(Activity activity) {
    }

    public void onCloseContainer(int moduleID) {}

    public void onActivityResult(int requestCode, int resultCode, Intent data){}

    /**
     * On the naContainer path this receives the converted string of each receiveSignal, always on
     * the main thread.
     */
    public abstract void onSignal(PptJsAction action, String signal);

    /**
     * native update 时收到的信号
     */
    public void onUpdateSignal(LiveSignal signal) {
    }

    /**
     * native reset 时收到的数据信号
     */
    public void onResetData(LiveSignal signal) {
    }

    public void onLoadData(LiveSignal signal) {
    }

    /**
     * 非native容器加载完成
     */
    public void onLoaded() {
    }

    public void onBootstrap() {

    }

    public void onUpdated() {

    }

    public void onReset() {

    }

    /**
     * native destroy 时回调
     */
    public void onDestroy(LiveSignal signal) {
        // Overrides that skip super do not fire destroyCallback; a null callback is ignored.
        if (destroyCallback != null) {
            destroyCallback.onComplete();
        }
    }


    /**
     * 记录当前页面信息
     * @param pageId
     * @param visible
     */
    public void setPageInfo(String pageId, boolean visible) {
        this.pageId = pageId;
        this.pageVisible = visible;
    }

    /**
     * Codes 0 and 10 share the LOAD text, and any code not listed (for example 40) leaves a empty,
     * so only the log prefix is written and an empty message is returned.
     */
    public String getTimeoutMessage(int t) {
        String a = "";
        switch (t) {
            case 0:
            case 10:
                a = "LOAD状态切换超时";
                break;
            case 30:
                a = "BOOTSTRAP状态切换超时";
                break;
            case 50:
                a = "DESTROY状态切换超时";
                break;
            case 80:
                a = "UPDATE状态切换超时";
                break;
            case 91:
                a = "RESET状态切换超时";
                break;
        }

        logInfo("AbsAppContainer生命周期，"+ a);
        return a;
    }


    /**
     * Registers with the manager at once, before any subclass constructor body runs; loadLevel
     * stays 0 and isNativeContainer stays false unless the three-argument constructor follows.
     */
    public AbsAppContainer(com.dradenor.yike.mvp.container.ContainerManager parent, String containerId) {
        this.parent = parent;
        this.containerId = containerId;
        parent.addContainer(this);
    }

    /**
     * Registers through the other manager type; parent stays null here, so notifyParentReady has
     * no manager to signal.
     */
    public AbsAppContainer(ContainerManager parent, String containerId) {
        this.parentHost = parent;
        this.containerId = containerId;
        parent.registerContainer(this);
    }

    public String getContainerId() {
        return containerId;
    }

    /**
     * Set only by the three-argument constructor from ContainerFlags.isNativeEnabled(); it decides
     * whether readiness goes through naContainer or through the parent manager.
     */
    protected boolean isNativeContainer;

    /**
     * Native containers skip onLoaded here because their phases arrive through naContainer.
     */
    public void checkLoaded() {
        if (!isNativeContainer) {
            onLoaded();
        }
    }

    /**
     * Level passed with every naContainer success call; it is 0 when a two-argument constructor
     * was used.
     */
    private int loadLevel;
    /**
     * Cleared at the start of each native bootstrap, update, reset and destroy, and set again by
     * the matching notify call, so it tells whether the latest phase has been acknowledged.
     */
    public boolean isSelfReady = false;

    @Override
    public String toString() {
        return "AbsAppContainer{" +
                "containerId='" + containerId + '\'' +
                ", shouldStatus=" + shouldStatus +
                ", currentStatus=" + currentStatus +
                ", pageId='" + pageId + '\'' +
                ", isSelfReady=" + isSelfReady +
                '}';
    }

    /**
     * Non-null after the three-argument constructor runs with the native flag on; while it is
     * null, every notify* method does nothing.
     */
    public NaContainerInterface naContainer;

    public void notifyLoadSuccess() {
        // Unlike the other notify methods, a successful load leaves isSelfReady unchanged.
        logInfo("AbsAppContainerload成功，调用native naContainerInterface != null:" + (naContainer != null));
        if (naContainer != null) {
            logInfo("AbsAppContainerload成功，调用native");
            naContainer.loadSucess(loadLevel);
        }
    }

    public void notifyBootstrapSuccess() {
        if (naContainer != null) {
            naContainer.bootstrapSuccess(loadLevel);
            isSelfReady = true;
        }
    }

    public void notifyUpdateSuccess() {
        if (naContainer != null) {
            naContainer.updateSuccess(loadLevel);
            isSelfReady = true;
        }
    }

    public void notifyResetSuccess() {
        if (naContainer != null) {
            naContainer.resetSuccess(loadLevel);
            isSelfReady = true;
        }
    }
    /**
     * Makes the same calls as notifyResetSuccess; unblockContainer relies on it.
     */
    public void notifyResetDone() {
        if (naContainer != null) {
            naContainer.resetSuccess(loadLevel);
            isSelfReady = true;
        }
    }

    public void notifyDestroySuccess() {
        if (naContainer != null) {
            naContainer.destroySuccess(loadLevel);
            isSelfReady = true;
        }
    }



    /**
     * Reports a close to native with loadLevel and leaves isSelfReady as it is.
     */
    public void notifyAiCloseContainer() {
        if (naContainer != null) {
            naContainer.aiCloseContainer(loadLevel);
        }
    }


    public ContainerStatus getStableStatus() {
        // Example: shouldStatus ACTIVE with currentStatus BOOTING returns NONE, while both ACTIVE
        // returns ACTIVE.
        if (shouldStatus == currentStatus) {
            return currentStatus;
        }
        return ContainerStatus.NONE;

    }

    /** Lifts the block an answer put on the container: the reset counts as done. */
    public void unblockContainer() {
        // For a native container the first call reports to naContainer and the second does
        // nothing; for a non-native one the first does nothing and the second marks readiness and
        // signals the parent.
        notifyResetDone();
        notifyParentReady();
    }

    /** Takes the container down: same as {@link #registerSelf()}. */
    public void release() {
        registerSelf();
    }

    public void setUpdateCallback(ContainerListener callback) {
        this.updateCallback = callback;
    }

    /** Same as {@link #setUpdateCallback}. */
    public void setContainerListener(ContainerListener callback) {
        setUpdateCallback(callback);
    }

    public void setDestroyCallback(CompletionCallback callback) {
        this.destroyCallback = callback;
    }

    /**
     * 非native容器标记自身就绪并通知父容器
     */
    public void notifyParentReady() {
        // Native containers return here, since the notify*Success calls set their readiness; only
        // parent is signalled, never parentHost.
        if (!isNativeContainer) {
            isSelfReady = true;
            if (null != parent) {
                parent.signalReady2();
            }
        }
    }


    public void logInfo(String message) {
        // The tag embeds containerId so that log lines from several containers can be told apart.
        ContainerLog.logger.e("Container_view_ContainerOpt_【" + containerId + "】", message);
    }

    public void logError(String message, Throwable e) {
        ContainerLog.logger.e("Container_view_ContainerOpt_【" + containerId + "】", message, e);
    }


    public boolean isDestroyed() {
        return destroyed;
    }


    /**
     * 从父容器中移除自身
     */
    public void registerSelf() {
        // Both manager references are tried because either constructor family may have done the
        // registration.
        if (null != parent) {
            parent.removeContainer(containerId);
        }
        if( null != parentHost ){
            parentHost.unregisterContainer(containerId);
        }
    }

    /**
     * Set only by the constructor taking the callback2 ContainerManager; null otherwise.
     */
    protected ContainerManager parentHost;

    public AbsAppContainer(com.dradenor.yike.mvp.container.ContainerManager container, String id, int levelId) {
        // Registration with the parent manager happens before the native interface exists.
        this(container, id);
        loadLevel = levelId;
        isNativeContainer = ContainerFlags.isNativeEnabled();
        if (isNativeContainer) {//判断是否native
            // The callbacks below clear isSelfReady where a new phase starts, then hand parsed
            // data to a hook, on the main thread except for bootstrap.
            naContainer = new NaContainerInterface() {

                /**
                 * receiveSignal(string)
                 * @param jsonString
                 */
                @Override
                public void receiveSignal(final String jsonString) {

                    logInfo("AbsAppContainernative 调用receiveSignal:" + jsonString);

                    /**
                     * 用String传数据,而不是JSONOBject
                     */
                    final String convert = ContainerFlags.convertSignal(jsonString);
                    // A call already on the main thread runs the hook synchronously; any other
                    // call is queued, so the hook runs on the UI thread either way.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        onSignal(PptJsAction.C_receiveSignal, convert);//直接通知
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onSignal(PptJsAction.C_receiveSignal, convert);//派发到主线程
                            }
                        });
                    }
                }

                /**
                 * native未做处理
                 */
                @Override
                public void create(String string) {
                }

                @Override
                public void bootstrap() {
                    // Unlike the other callbacks, onBootstrap runs on whatever thread native calls
                    // from.
                    isSelfReady = false;
                    logInfo("AbsAppContainernative 调用bootstrap");

                    onBootstrap();
                }

                /**
                 * @param string
                 */
                @Override
                public void update(final String string) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        logInfo("AbsAppContainernative 调用update 当前在主线程");
                    } else {
                        logInfo("AbsAppContainernative 调用update 当前不在主线程");

                    }
                    isSelfReady = false;
                    logInfo("AbsAppContainernative 调用update signal:" + string);

                    // A null string still clears isSelfReady but dispatches nothing.
                    if (string != null) {
                        final LiveSignal signal = DotHelper.parseJson(string, LiveSignal.class);
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            onUpdateSignal(signal);//直接通知
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onUpdateSignal(signal);//派发到主线程
                                }
                            });
                        }
                    }

                }

                /**
                 * @param string
                 */
                @Override
                public void reset(String string) {
                    isSelfReady = false;
                    logInfo("AbsAppContainernative 调用reset");
                    // Parsing happens on the calling thread, and the runnable captures only the
                    // parsed object.
                    final LiveSignal signal = DotHelper.parseJson(string,LiveSignal.class);
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        onResetData(signal);//直接通知
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onResetData(signal);//派发到主线程
                            }
                        });
                    }

                }

                @Override
                public void destroy(String jsonString) {
                    logInfo("AbsAppContainernative 调用destroy");
                    isSelfReady = false;
                    final LiveSignal dotInfo = DotHelper.parseJson(jsonString,LiveSignal.class);
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        onDestroy(dotInfo);
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onDestroy(dotInfo);//派发到主线程
                            }
                        });
                    }
                }

                @Override
                public void closeContainer(final int state) {

                    logInfo("AbsAppContainernative closeContainer state:" + state);
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        onCloseContainer(state);//直接通知
                    } else {
                        // Posted at the front of the queue so the close runs before messages
                        // already pending, such as earlier signals or updates.
                        mainHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                onCloseContainer(state);//派发到主线程
                            }
                        });
                    }
                }

            };
            // Hands the new object to setLifecycleCallback with the same levelId that the notify
            // calls report back.
            naContainer.setLifecycleCallback(levelId, naContainer);
        }
    }

}
