/*
 * Base for a page container driven through load, bootstrap, pause, resume, update, reset and
 * destroy operations, reporting each result to the listener held in its ContainerParams. Each
 * request goes through executeOperate, which records the operation as current, arms a timeout on a
 * main-looper Handler and hands the operation with its JSON params to the subclass's onOperate.
 * The page answers through receiveStatus, receiveUpdate or receiveReset. These cancel that
 * operation's timeout, store the new ContainerStatus and fire the matching listener callback; if
 * no answer arrives in time, the handler reports onError instead. The view registers on the
 * activity lifecycle when built, and release undoes that, drops pending timeouts and clears the
 * shared params before onRelease runs.
 */
package com.dradenor.yike.mvp.container.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.homework.livecommon.lifecycle.PageLifecycleObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.brivolix.containermanager.NaContainerManager;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.container.util.RoomJsonBuilder;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply onOperate to carry out an operation, onReport to pass a named value to the
 * page, and onRelease for their own cleanup.
 */
public abstract class AbsLifeCycleContainerView extends PageLifecycleObserver {
    /**
     * Used by the Robust library: each method first asks PatchProxy and returns early, with the
     * proxy's result where there is one, when the call is reported as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single message code for every timeout message; the message's obj carries the
     * ContainerOperate being timed, so finishOperate can cancel one operation's timeout by object.
     */
    private static int MSG_OPERATE_TIMEOUT = 1;

    /**
     * Last status stored by updateContainerStatus or receiveStatus; starts at NONE and goes back
     * to NONE on release.
     */
    protected ContainerStatus containerStatus;
    /**
     * The operation awaiting its answer, or null. executeOperate sets it; it is cleared when the
     * matching status arrives (only while a timeout handler exists), when its timeout fires, or on
     * release.
     */
    protected ContainerOperate currentOperate;
    /**
     * Shared params holding the activity, the listener and the callback that supplies JSON for the
     * operations; release sets it to null, after which listener calls are skipped.
     */
    protected com.dradenor.yike.mvp.container.base.builder.ContainerParams containerContext;
    /**
     * Tag used in log lines: the params url, or "default_id" when the url is null.
     */
    public String containerId;
    /**
     * Timeout in milliseconds for each operation; zero or negative values fall back to 20000 in
     * getOperateTimeout.
     */
    public int operateTimeout;
    /**
     * When true, no timeoutHandler is created, so operations are not timed here and
     * pauseTimer/resumeTimer pause and restore the NaContainerManager native tick instead.
     */
    protected boolean useNativeTick;
    private com.dradenor.yike.mvp.container.callback.Action callback;
    /**
     * Main-looper handler that delivers timeout messages; it is null in native-tick mode and after
     * release, and every timing call checks for that.
     */
    protected Handler timeoutHandler;

    /**
     * Always creates the timeout handler, leaving useNativeTick false. params must be non-null,
     * since its url is read before any check.
     */
    public AbsLifeCycleContainerView(final com.dradenor.yike.mvp.container.base.builder.ContainerParams params) {
        containerStatus = ContainerStatus.NONE;
        currentOperate = null;
        containerContext = params;
        containerId = params.url == null ? "default_id" : params.url;

        timeoutHandler = new Handler(Looper.getMainLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 38906, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.handleMessage(msg);
                if (msg.what == MSG_OPERATE_TIMEOUT) {
                    ContainerOperate op = (ContainerOperate) msg.obj;
                    // Identity check on the enum: if the page already answered or another
                    // operation started, currentOperate no longer equals op and nothing is
                    // reported.
                    if (currentOperate != null && currentOperate == op) {
                        logDebug("生命周期操作超时， operate = " + currentOperate);
                        if (params != null && params.listener != null) {
                            // The error carries the status stored at that moment, for example
                            // LOADING after load().
                            params.listener.onError(containerStatus, op.getOperate() + "状态切换超时");
                        }
                        // After this, a late answer from the page still stores its status and
                        // notifies the listener, but finishOperate finds nothing to clear.
                        currentOperate = null;
                    }
                }
            }
        };
        // A null activity leaves the view unregistered; release removes the observer again.
        if (params.activity != null) {
            params.activity.getLifecycle().addObserver(this);
        }
    }


    /**
     * The boolean is stored as useNativeTick: false builds the same timeout handler as the other
     * constructor, while true builds none, so operations have no timeout here.
     */
    public AbsLifeCycleContainerView(final com.dradenor.yike.mvp.container.base.builder.ContainerParams params, boolean pause) {
        containerStatus = ContainerStatus.NONE;
        currentOperate = null;
        this.useNativeTick = pause;
        containerContext = params;
        containerId = params.url == null ? "default_id" : params.url;

        if (!this.useNativeTick) {
            timeoutHandler = new Handler(Looper.getMainLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 38905, new Class[]{Message.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.handleMessage(msg);
                    if (msg.what == MSG_OPERATE_TIMEOUT) {
                        ContainerOperate op = (ContainerOperate) msg.obj;
                        if (currentOperate != null && currentOperate == op) {
                            logDebug("生命周期操作超时， operate = " + currentOperate);
                            if (params != null && params.listener != null) {
                                params.listener.onError(containerStatus, op.getOperate() + "状态切换超时");
                            }
                            currentOperate = null;
                        }
                    }
                }
            };
        }

        if (params.activity != null) {
            params.activity.getLifecycle().addObserver(this);
        }
    }


    /**
     * Only stores and logs the status; unlike receiveStatus, it neither ends an operation nor
     * tells the listener. The operation methods call it after executeOperate, so onOperate still
     * sees the previous status.
     */
    public void updateContainerStatus(ContainerStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 38881, new Class[]{ContainerStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        logDebug("container view updateContainerStatus: " + status);
        this.containerStatus = status;
    }

    public ContainerStatus getContainerStatus() {
        return containerStatus;
    }

    /**
     * Builds the bootstrap params: the callback's user info, or an empty object, with every key of
     * the RoomJsonBuilder JSON put on top, so room values win on a clash. Example: user
     * {"uid":1,"mode":"a"} and room {"mode":"b"} give {"uid":1,"mode":"b"}. A JSONException stops
     * the merge and keeps the keys copied so far.
     */
    public JSONObject getContainerParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38882, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        } else {
            JSONObject params = null;
            if (containerContext.callback != null) {
                params = containerContext.callback.getUserInfo();
            }
            if (params == null) {
                params = new JSONObject();
            }
            JSONObject roomParams = RoomJsonBuilder.getInstance().toJson();
            if (roomParams != null) {
                try {
                    Iterator<String> keys = roomParams.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        params.put(key, roomParams.get(key));
                    }
                } catch (JSONException e) {
                    ContainerLog.logger.e("AbsContainerView", e);
                }
            }
            return params;
        }
    }

    /**
     * Returns the callback's lecture info, or a new empty object when there is no callback or it
     * returns null; the getter runs twice on the non-null path. pause sends this.
     */
    public JSONObject getPageParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38883, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        } else {
            return containerContext.callback != null && containerContext.callback.getLectureInfo() != null ? containerContext.callback.getLectureInfo() : new JSONObject();
        }
    }

    /**
     * Same pattern over getExtraInfo; resume sends this.
     */
    public JSONObject getExtraParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38884, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        } else {
            return containerContext.callback != null && containerContext.callback.getExtraInfo() != null ? containerContext.callback.getExtraInfo() : new JSONObject();
        }
    }

    /**
     * Same pattern over getCourseInfo; destroy sends it, and destroyWithParams uses it as the base
     * object.
     */
    public JSONObject getStateParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38885, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        } else {
            return containerContext.callback != null && containerContext.callback.getCourseInfo() != null ? containerContext.callback.getCourseInfo() : new JSONObject();
        }
    }


    /**
     * Stores the action run by invokeCallback; null makes invokeCallback do nothing.
     */
    public void setCallback(com.dradenor.yike.mvp.container.callback.Action callback) {
        this.callback = callback;
    }

    public void invokeCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38886, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            callback.execute();
        }
    }

    /**
     * Stores the status the page reports. For LOADED, ACTIVE, PAUSED and DESTROYED it also ends
     * the operation that leads there and notifies the listener; any other status is only stored.
     */
    public void receiveStatus(ContainerStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 38887, new Class[]{ContainerStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        logDebug("container view receiveStatus: " + status);
        this.containerStatus = status;
        switch (status) {
            case LOADED:
                // 完成load操作
                finishOperate(ContainerOperate.LOAD);
                if (containerContext != null) {
                    if (containerContext.listener != null) {
                        containerContext.listener.onLoaded();
                    }
                }
                break;
            // ACTIVE ends both BOOTSTRAP and RESUME, since either operation finishes in the active
            // state; finishing the one that is not current only removes a message of its own, if
            // any.
            case ACTIVE:
                // 完成Bootstrap
                finishOperate(ContainerOperate.BOOTSTRAP);
                // 完成resume
                finishOperate(ContainerOperate.RESUME);
                if (containerContext != null) {
                    if (containerContext.listener != null) {
                        containerContext.listener.onActive();
                    }
                }
                break;
            case PAUSED:
                finishOperate(ContainerOperate.PAUSE);
                if (containerContext != null) {
                    if (containerContext.listener != null) {
                        containerContext.listener.onPaused();
                    }
                }
                break;
            case DESTROYED:
                finishOperate(ContainerOperate.DESTROY);
                if (containerContext != null) {
                    if (containerContext.listener != null) {
                        containerContext.listener.onDestroyed();
                    }
                }
                break;
        }
    }

    /**
     * The timeout is cancelled before UPDATED is stored and onUpdated runs; after release the
     * listener call is skipped because containerContext is null.
     */
    public void receiveUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38888, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logDebug("container view receiveUpdate: 已更新");
        finishOperate(ContainerOperate.UPDATE);
        updateContainerStatus(ContainerStatus.UPDATED);
        if (containerContext != null) {
            if (containerContext.listener != null) {
                containerContext.listener.onUpdated();
            }
        }
    }

    /**
     * Mirrors receiveUpdate for RESET, storing RESETED before onReset.
     */
    public void receiveReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38889, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logDebug("container view receiveReset: 已重置");
        finishOperate(ContainerOperate.RESET);
        updateContainerStatus(ContainerStatus.RESETED);
        if (containerContext != null) {
            if (containerContext.listener != null) {
                containerContext.listener.onReset();
            }
        }
    }

    /** The page finished an update: same as {@link #receiveUpdate()}. */
    public void performUpdate() {
        receiveUpdate();
    }

    /** The page finished a reset: same as {@link #receiveReset()}. */
    public void performReset() {
        receiveReset();
    }

    /** The page reached a status: same as {@link #receiveStatus}. */
    public void updateStatus(ContainerStatus status) {
        receiveStatus(status);
    }

    /**
     * Carries out the operation; params is null for load and may be null for update or reset.
     * Unless an answer comes back through the receive methods, the timeout reports an error.
     */
    public abstract void onOperate(ContainerOperate operate, JSONObject params);

    public abstract void onReport(String tag, String data);

    public abstract void onRelease();

    /** Tells the page a status value: same as {@link #onReport}. */
    public void sendStatus(String name, String value) {
        onReport(name, value);
    }

    /**
     * Empty hook that subclasses can override to receive activity results.
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Starts loading with no params; receiveStatus(LOADED) ends it.
     */
    public void load() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38890, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        executeOperate(ContainerOperate.LOAD, null);
        updateContainerStatus(ContainerStatus.LOADING);
    }

    /**
     * Sends getContainerParams; receiveStatus(ACTIVE) ends it.
     */
    public void bootstrap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38891, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        executeOperate(ContainerOperate.BOOTSTRAP, getContainerParams());
        updateContainerStatus(ContainerStatus.BOOTING);
    }

    /**
     * Sends the page params; receiveStatus(PAUSED) ends it.
     */
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38892, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        executeOperate(ContainerOperate.PAUSE, getPageParams());
        updateContainerStatus(ContainerStatus.PAUSING);
    }

    /**
     * Sends the extra params; receiveStatus(ACTIVE) ends it.
     */
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38893, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        executeOperate(ContainerOperate.RESUME, getExtraParams());
        updateContainerStatus(ContainerStatus.RESUMING);
    }

    /**
     * params go to onOperate unchanged; receiveUpdate ends it.
     */
    public void update(JSONObject params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 38894, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        executeOperate(ContainerOperate.UPDATE, params);
        updateContainerStatus(ContainerStatus.UPDATING);
    }

    public void reset(JSONObject params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 38895, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        executeOperate(ContainerOperate.RESET, params);
        updateContainerStatus(ContainerStatus.RESETING);
    }

    // 旧的，不推荐
    @Deprecated
    public void destroy() {
        // Sends the state params alone, and receiveStatus(DESTROYED) ends it; unlike the other
        // operations, this method has no PatchProxy check.
        executeOperate(ContainerOperate.DESTROY, getStateParams());
        updateContainerStatus(ContainerStatus.DESTROYING);
    }

    /**
     * Destroys with the state params merged with the given extra params.
     *
     * @param params - is merely extra parameters to be added
     */
    public void destroyWithParams(JSONObject params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 38896, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Given keys override the state params: state {"a":1} plus {"a":2,"b":3} sends
        // {"a":2,"b":3}. Null params send the state params unchanged, and an exception ends the
        // merge with the keys copied so far.
        JSONObject originalParams = getStateParams();
        if (params != null) {
            Iterator<String> keyIterator = params.keys();
            try {
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    originalParams.put(key, params.opt(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        executeOperate(ContainerOperate.DESTROY, originalParams);
        updateContainerStatus(ContainerStatus.DESTROYING);
    }

    /**
     * Only one operation is timed at a time. removeMessages without an object drops every pending
     * timeout, including that of an operation still awaiting its answer, before the new one is
     * armed.
     */
    public void executeOperate(ContainerOperate operate, JSONObject params) {
        if (PatchProxy.proxy(new Object[]{operate, params}, this, changeQuickRedirect, false, 38897, new Class[]{ContainerOperate.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        logDebug("执行生命周期操作：" + operate);
        currentOperate = operate;
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(MSG_OPERATE_TIMEOUT);
            timeoutHandler.sendMessageDelayed(obtainOperateMessage(currentOperate), getOperateTimeout());
        }
        // onOperate runs after the timer is armed, so even an answer given synchronously from it
        // finds a timeout to cancel.
        onOperate(operate, params);
    }

    /**
     * Detaches from the lifecycle, clears references and pending timeouts, then calls onRelease.
     */
    public final void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38898, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        containerStatus = ContainerStatus.NONE;
        // Clearing the fields of the shared params object also affects any other holder of that
        // object.
        if (containerContext != null) {
            if (containerContext.activity != null) {
                containerContext.activity.getLifecycle().removeObserver(this);
            }
            containerContext.activity = null;
            containerContext.listener = null;
            containerContext.callback = null;
            containerContext = null;
        }

        currentOperate = null;
        if (timeoutHandler != null) {
            // All pending timeouts are dropped so no timeout onError reaches a released view.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        // Runs last, so containerContext is already null and the status is NONE when subclasses do
        // their cleanup.
        onRelease();
    }

    public void logDebug(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 38899, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Messages longer than 400 characters are cut to their first 400; null or empty messages
        // pass through unchanged. They are logged at error level under a tag carrying containerId.
        String tmp = msg;
        if (!TextUtils.isEmpty(msg)) {
            tmp = msg.substring(0, Math.min(msg.length(), 400));
        }
        ContainerLog.logger.e("Container_view_ContainerOpt_【" + containerId + "】", tmp);
    }

    public void logError(String msg, Throwable e) {
        if (PatchProxy.proxy(new Object[]{msg, e}, this, changeQuickRedirect, false, 38900, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses a tag prefix different from logDebug's, also carrying containerId.
        ContainerLog.logger.e("Container_view_【" + containerId + "】", msg, e);
    }

    /**
     * 完成生命周期操作的计时
     *
     * @param operate
     */
    private void finishOperate(ContainerOperate operate) {
        if (PatchProxy.proxy(new Object[]{operate}, this, changeQuickRedirect, false, 38901, new Class[]{ContainerOperate.class}, Void.TYPE).isSupported) {
            return;
        }
        logDebug("完成生命周期操作：" + operate);
        // Removes only the timeout whose obj is this operation, then clears currentOperate if it
        // matches. With no handler (native-tick mode or after release), currentOperate is left as
        // it is.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(MSG_OPERATE_TIMEOUT, operate);
            if (currentOperate == operate) {
                currentOperate = null;
            }
        }
    }

    /**
     * 暂停生命周期操作的计时
     *
     * @param operate
     */
    public void pauseTimer(ContainerOperate operate) {
        if (PatchProxy.proxy(new Object[]{operate}, this, changeQuickRedirect, false, 38902, new Class[]{ContainerOperate.class}, Void.TYPE).isSupported) {
            return;
        }
        logDebug("暂停生命周期计时操作：" + operate);
        // Drops the pending timeout but leaves currentOperate set, so resumeTimer can arm it
        // again.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(MSG_OPERATE_TIMEOUT, operate);
        }
        if (useNativeTick) {
            NaContainerManager.getInstance().pauseNativeTickByStop();
        }
    }

    /**
     * 恢复生命周期操作的计时
     *
     * @param operate
     */
    public void resumeTimer(ContainerOperate operate) {
        if (PatchProxy.proxy(new Object[]{operate}, this, changeQuickRedirect, false, 38903, new Class[]{ContainerOperate.class}, Void.TYPE).isSupported) {
            return;
        }
        logDebug("恢复生命周期计时操作：" + operate);
        if (timeoutHandler != null) {
            // Restarts a full timeout rather than the time left: an operation paused 15 s into a
            // 20 s timeout gets another 20 s after resuming. If operate is not currentOperate, the
            // new message is ignored when it fires.
            timeoutHandler.removeMessages(MSG_OPERATE_TIMEOUT, operate);
            timeoutHandler.sendMessageDelayed(obtainOperateMessage(operate), getOperateTimeout());
        }
        if (useNativeTick) {
            NaContainerManager.getInstance().restoreNativeTickByStart();
        }
    }

    public Message obtainOperateMessage(ContainerOperate op) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{op}, this, changeQuickRedirect, false, 38904, new Class[]{ContainerOperate.class}, Message.class);
        if (result.isSupported) {
            return (Message) result.result;
        }
        // Message.obtain reuses a pooled message; what and obj identify the timed operation.
        Message msg = Message.obtain();
        msg.what = MSG_OPERATE_TIMEOUT;
        msg.obj = op;
        return msg;
    }

    private int getOperateTimeout() {
        // Example: operateTimeout 5000 gives 5 s, while 0 or -1 gives the 20000 ms default.
        if (operateTimeout > 0) {
            return operateTimeout;
        }
        return 20 * 1000;
    }
}
