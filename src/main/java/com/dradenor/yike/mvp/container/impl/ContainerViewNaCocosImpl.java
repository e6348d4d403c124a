/*
 * Hosts a Cocos game runtime as a container view. A LOAD operation builds the runtime, or defers
 * that until the app is in the foreground, then attaches the game's FrameLayout and registers this
 * object as the JavaScript plugin listener and the renderer recreate listener. Commands to the
 * game go out through runJsCommand, which wraps a function call in a guarded javascript: script
 * and posts it to the GL thread. Calls from the game arrive in onAction, which dispatches
 * WebActions and answers through JsCallback. Activity lifecycle callbacks set playing, needResume,
 * pendingResume and pendingInit so that pauses and resumes of the game and the operation timer
 * stay paired, and onRelease unregisters everything and nulls the runtime.
 */
package com.dradenor.yike.mvp.container.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.web.actions.LogCatAction;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.ViewPaddingUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.RoomStateListener;
import com.baidu.homework.livecommon.lifecycle.LiveLifecycleState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.web.WebView;
import com.brivolix.containermanager.NaContainerManager;
import com.dradenor.yike.mvp.container.base.ContainerOperate;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;
import com.dradenor.yike.mvp.container.base.action.ContainerAction;
import com.dradenor.yike.mvp.container.base.builder.ContainerParams;
import com.dradenor.yike.mvp.container.impl.cocos.ContainerPolicy;
import com.dradenor.yike.mvp.container.impl.cocos.model.PackageInfo2;
import com.dradenor.yike.mvp.container.impl.cocos.jsb.CocosJsbImpl;
import com.dradenor.yike.mvp.container.impl.cocos.jsb.CocosLogListenerImpl;
import com.dradenor.yike.mvp.container.impl.cocos.jsb.JsbCallback;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.util.ThreadUtil;
import com.zybruntime.lib.CL;
import com.zybruntime.lib.Cocos2dxHelper;
import com.zybruntime.lib.Cocos2dxRenderer;
import com.zybruntime.lib.ContainerRecreateListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppJavaScriptPlugin;
import org.cocos2dx.javascript.ZYBCocosRuntimeManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cocos容器
 */
public class ContainerViewNaCocosImpl extends AbsLifeCycleContainerView implements JsbCallback, Cocos2dxHelper.Cocos2dxHelperListener
    , ContainerRecreateListener {

    /**
     * Redirect hook read by PatchProxy; each method that calls PatchProxy.proxy returns at once,
     * or returns the proxied result, when the call is reported as supported, skipping its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * WebActions that asked for activity results; onAction appends them and onActivityResult2
     * drains the list front to back.
     */
    protected List<WebAction> activityResultActions = new ArrayList<>();
    private ZybBaseActivity activity;
    private boolean destroyed = false;
    private boolean stopped = false;// 记录 activity生命周期 onStop 状态
    private boolean started = false; // 记录 activity生命周期 onStart 状态
    /**
     * Set by onPause when an operation timer was paused mid-operation; onResume resumes that timer
     * once and clears the flag.
     */
    private boolean pendingResume = false;//是否推迟timer任务，在resume生命周期的时候进行
    /**
     * Set when LOAD arrives while the app is in the background; onStart then resumes the timer,
     * runs initRuntime and clears the flag, so deferred init happens once.
     */
    private boolean pendingInit = false; //是否延迟初始化，在至于前台的时候进行
    /**
     * True only after pauseGame really paused a playing game; onResume plays again only when it is
     * set, and playGame clears it.
     */
    private boolean needResume;
    /**
     * Keeps pause and resume paired: playGame acts only when false, pauseGame only when true, so
     * repeated calls do nothing.
     */
    private boolean playing;
    /**
     * Set when the renderer asked for recreation while the app was in the background;
     * recreateIfNeeded consumes it.
     */
    private boolean needRecreate = false;
    /**
     * Once true, runJsCommand drops every script; only onRelease sets it back to false.
     */
    private boolean rebuilding = false; //是否正在重建cocos底层环境

    // 资源包信息
    private PackageInfo2 gameConfig;
    /**
     * Stored by setResourcePath; the path given to the runtime at creation comes from
     * gameConfig.gamePath instead.
     */
    private String resourcePath;
    /**
     * Created in initRuntime and nulled in onRelease; while null, playGame, pauseGame, stopGame
     * and runOnGLThread do nothing.
     */
    private ZYBCocosRuntimeManager runtimeManager;
    private CocosJsbImpl pluginListener;
    /**
     * Notified at the start of initRuntime, before the runtime is built.
     */
    private PrepareListener prepareListener;

    /**
     * The runtime's FrameLayout, kept so onRelease can remove it from its parent.
     */
    private FrameLayout gameLayout;

    /**
     * gameConfig must be non-null by LOAD time, because attachGameView reads gameConfig.gamePath
     * directly.
     */
    public ContainerViewNaCocosImpl(ContainerParams params, PackageInfo2 packageInfo) {
        super(params);
        this.activity = params.activity;
        this.gameConfig = packageInfo;
    }

    /**
     * Same as the other constructor, with the extra flag passed straight to the superclass.
     */
    public ContainerViewNaCocosImpl(ContainerParams containerParams, PackageInfo2 packageInfo, boolean b) {
        super(containerParams, b);
        this.activity = containerParams.activity;
        this.gameConfig = packageInfo;
    }

    /** Creates the game: same as {@link #load()}. */
    public void create() {
        load();
    }

    /** Starts the game: same as {@link #bootstrap()}. */
    public void boot() {
        bootstrap();
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setPrepareListener(PrepareListener prepareListener) {
        this.prepareListener = prepareListener;
    }

    /**
     * In the foreground the runtime is built at once; otherwise the current operation's timer is
     * paused and pendingInit is set, so the timer does not run while init waits for onStart.
     */
    private void initIfForeground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39066, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean isForeground = LiveLifecycleState.isForeground();
        ContainerLog.LOGGER.e("CocosNaRuntime", "current isForeground:" + isForeground);
        if (isForeground) {
            initRuntime();
        } else {
            pauseTimer(currentOperate);
            pendingInit = true;
        }
    }

    /**
     * Listeners are registered with the renderer and the JavaScript plugin before attachGameView
     * creates the game, so callbacks from the new game already reach this object.
     */
    private void initRuntime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39067, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ContainerLog.LOGGER.e("CocosNaRuntime", "keyan innerInit");
        if (prepareListener != null) {
            prepareListener.onPrepare();
        }

        //添加log打印监听
        CL.setLogListener(new CocosLogListenerImpl());

        // Makes this object the receiver of containerNeedRecreate.
        Cocos2dxRenderer.setRecreateListener(this);
        pluginListener = new CocosJsbImpl(this);
        runtimeManager = new ZYBCocosRuntimeManager(activity);
        AppJavaScriptPlugin.setPluginListener(pluginListener);
        //添加布局并启动游戏
        attachGameView(gameConfig, null);
    }

    /**
     * Points the runtime at gameConfig.gamePath and creates it; the resulting FrameLayout is
     * attached only when ActivityHolder.instance is non-null, otherwise the game is created but
     * not placed in any view.
     */
    private void attachGameView(PackageInfo2 gameConfig, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{gameConfig, savedInstanceState}, this, changeQuickRedirect, false, 39068, new Class[]{PackageInfo2.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        //配置GamePath
        runtimeManager.setDefaultRootResourcePath(gameConfig.gamePath);
        //创建游戏
        runtimeManager.create();
        if (ActivityHolder.instance != null) {
            ContainerLog.LOGGER.e("CocosNaRuntime", "keyan gameview加入到层级view");
            gameLayout = runtimeManager.getmFrameLayout();

            FrameLayout container = gameLayout;
            //判断布局的第一个子view的type,目前是surfaceView，所以可以监听点击事件，后面有变化需要重新处理
            if (container != null) {
                View firstChild = container.getChildAt(0);
                if (firstChild instanceof SurfaceView) {
                    ContainerLog.LOGGER.e("CocosNaRuntime", "firstChild is SurfaceView");
                    firstChild.setOnTouchListener(new View.OnTouchListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 39088, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                            if (result.isSupported) {
                                return ((Boolean) result.result).booleanValue();
                            }

                            if (event != null) {
                                int action = event.getAction();
                                if (action == MotionEvent.ACTION_DOWN) {
                                    ContainerLog.LOGGER.e("CocosNaRuntime", "gameView(surfaceView) 收到ACTION_DOWN");
                                }
                            }

                            // Returning false leaves the event unconsumed, so the listener only
                            // logs ACTION_DOWN and the surface still handles the touch.
                            return false;
                        }
                    });
                }
            }
            ActivityHolder.instance.attach(gameLayout);
        }
    }

    @Override
    public void onRelease() {
        // Undoes initRuntime: stops observing the lifecycle, destroys the runtime, detaches the
        // layout and clears the static renderer and plugin listeners so they stop pointing at this
        // object.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39069, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity.getLifecycle() != null) {
            activity.getLifecycle().removeObserver(this);
        }
        destroyed = true;
        if (runtimeManager != null && gameConfig != null) {
            ContainerLog.LOGGER.d("CocosNaRuntime", "destroy game");
            // Exceptions from destroy are printed, not rethrown, so the remaining cleanup still
            // runs.
            try {
                runtimeManager.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (gameLayout != null) {
            ViewPaddingUtils.removeFromParent(gameLayout);
            gameLayout = null;
        }
        Cocos2dxRenderer.setRecreateListener(null);
        AppJavaScriptPlugin.setPluginListener(null);
        pluginListener = null;
        activity = null;
        gameConfig = null;
        runtimeManager = null;
        // needRecreate and rebuilding are cleared so neither a later recreateIfNeeded nor the
        // script block carries over.
        needRecreate = false;
        rebuilding = false;
        prepareListener = null;
    }

    /**
     * 采用容器sdk处理回调。
     */
    @Override
    public void onOperate(ContainerOperate operate, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{operate, data}, this, changeQuickRedirect, false, 39070, new Class[]{ContainerOperate.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // LOAD starts initialization; every other listed operation forwards its hook to JS, and
        // PAUSE and RESUME also change play state. For PAUSE the hook is posted to the GL thread
        // before pauseGame pauses the runtime.
        switch (operate) {
            case LOAD:
                initIfForeground();
                break;
            case BOOTSTRAP:
                triggerHook(operate.getOperate(), data);
                break;
            case PAUSE:
                stopped = true;
                started = false;
                triggerHook(operate.getOperate(), data);
                pauseGame();
                break;
            case RESUME:
                triggerHook(operate.getOperate(), data);
                // Without window focus the game is not played here; needResume is left as it was,
                // so a later onResume can still play it.
                if (activity.hasWindowFocus()) {
                    playGame();
                }
                break;
            case UPDATE:
            case RESET:
                triggerHook(operate.getOperate(), data);
                break;
            case DESTROY:
                triggerHook(operate.getOperate(), data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReport(String callbackKey, String data) {
        if (PatchProxy.proxy(new Object[]{callbackKey, data}, this, changeQuickRedirect, false, 39071, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // data is passed as the raw argument text for the JS function named by callbackKey.
        logDebug("keyan runNormalCommand容器接收信令数据");
        runJsCommand(callbackKey, data);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 39072, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStart(owner);
        ContainerLog.LOGGER.v("CocosNaRuntime", "response Activity onStart()");
        // Clears stopped, then finishes a LOAD deferred by initIfForeground: the timer is resumed
        // before initRuntime, and pendingInit is cleared afterwards.
        stopped = false;
        if (gameConfig != null && runtimeManager != null) {
            ContainerLog.LOGGER.d("CocosNaRuntime", "start game");
            try {
                JSONObject data = new JSONObject();
                data.put("from", "onStart");
            } catch (JSONException e) {
                ContainerLog.LOGGER.e("CocosNaRuntime", e);
            }
        }
        if (pendingInit) {
            resumeTimer(currentOperate);
            initRuntime();
            pendingInit = false;
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 39073, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        ContainerLog.LOGGER.v("CocosNaRuntime", "response Activity onStop()");
        // Only marks the container stopped; pausing the game itself is done in onPause.
        stopped = true;
        started = false;
        if (runtimeManager != null && gameConfig != null) {
            ContainerLog.LOGGER.d("CocosNaRuntime", "stop game");
            try {
                JSONObject data = new JSONObject();
                data.put("from", "onStop");
            } catch (JSONException e) {
                ContainerLog.LOGGER.e("CocosNaRuntime", e);
            }
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 39074, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        ContainerLog.LOGGER.v("CocosNaRuntime", "response Activity onResume()");

        // When the native tick is in use, the container manager is told about the resume as well.
        if (useNativeTick) {
            NaContainerManager.getInstance().onResume();
        }

        // Plays only if an earlier pauseGame set needResume. With deferred play enabled, the game
        // resumes here only in UPDATING, RESETING or UPDATED; otherwise update or reset starts it.
        // Example: paused during LOADING with deferral on, onResume leaves it paused until the
        // next update call.
        if (needResume) {
            if (!ContainerPolicy.isDeferPlayEnabled()) {
                playGame();
            } else {
                ContainerStatus status = getContainerStatus();
                if (status == ContainerStatus.UPDATING || status == ContainerStatus.RESETING || status == ContainerStatus.UPDATED) {
                    playGame();
                }
            }
        }

        // Resumes the timer that onPause paused in the middle of an operation.
        if (pendingResume) {
            resumeTimer(currentOperate);
            pendingResume = false;
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 39075, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause(owner);
        if (useNativeTick) {
            NaContainerManager.getInstance().onPause();
        }
        ContainerLog.LOGGER.v("CocosNaRuntime", "response Activity onPause()");
        // The timer is paused only in the five in-flight states listed below, and pendingResume
        // records that onResume must resume it; in any other state no timer is touched.
        ContainerStatus status = getContainerStatus();
        if (status == ContainerStatus.LOADING || status == ContainerStatus.LOADED || status == ContainerStatus.BOOTING || status == ContainerStatus.UPDATING || status == ContainerStatus.RESETING) {
            pauseTimer(currentOperate);
            pendingResume = true;
        }
        // Runs in every state and does nothing unless the game is playing.
        pauseGame();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 39076, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult2(requestCode, resultCode, intent);

        // Each action is removed before it is called, so each queued action sees this result once
        // and the list ends empty; the second argument passed is null.
        if (activityResultActions.size() > 0) {
            while (activityResultActions.size() > 0) {
                WebAction action = activityResultActions.remove(0);
                action.onActivityResult(activity, null, requestCode, resultCode, intent);
            }
        }
    }

    public void playGame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39077, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A second call without an intervening pauseGame does nothing; clearing needResume keeps
        // onResume from playing again.
        if (gameConfig != null && runtimeManager != null && !playing) {
            ContainerLog.LOGGER.d("CocosNaRuntime", "play game");
            runtimeManager.resume();
            needResume = false;
            playing = true;
        }
    }

    public void pauseGame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Setting needResume records that this pause interrupted a running game, which is what
        // onResume checks before playing again.
        if (gameConfig != null && runtimeManager != null && playing) {
            ContainerLog.LOGGER.d("CocosNaRuntime", "pause game");
            runtimeManager.pause();
            needResume = true;
            playing = false;
        }
    }

    public void stopGame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39079, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ContainerLog.LOGGER.d("CocosNaRuntime", "stop()");
        // Unlike pauseGame, it needs no gameConfig and leaves playing and needResume untouched.
        if (runtimeManager != null) {
            runtimeManager.stop();
        }
    }

    private void triggerHook(String hook, JSONObject param) {
        if (PatchProxy.proxy(new Object[]{hook, param}, this, changeQuickRedirect, false, 39080, new Class[]{String.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The hook name goes in quoted as the first argument and the JSON param, or {} for null,
        // as the second. Example: hook pause with param {"a":1} gives the argument text "pause",
        // {"a":1}.
        runJsCommand("__CONTAINER_SDK__.triggerHook", "\"" + hook + "\", " + (param == null ? "{}" : param.toString()));
    }

    /**
     * 指定JS回调
     */
    public void runJsCommand(final String jsFunction, final String strParam) {
        if (PatchProxy.proxy(new Object[]{jsFunction, strParam}, this, changeQuickRedirect, false, 39081, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The call runs only when window.<jsFunction> is truthy. Example: jsFunction f with
        // strParam 1 gives javascript:if(window&&window.f){window.f(1)}void(0); — strParam is
        // pasted in as raw argument text, so it must already be valid JS.
        final String script = "javascript:if(window&&window." + jsFunction + "){window." + jsFunction + "(" + strParam + ")}void(0);";
        if (LiveContext.isDebug()) {
            ContainerLog.LOGGER.d("CocosNaRuntime", "runJsCommand: jsFunction = " + jsFunction + ", strParam = " + strParam);
        }

        ContainerLog.LOGGER.d("CocosNaRuntime", "keyan 执行js脚本：" + script);

        // While the renderer environment is being rebuilt, scripts are dropped rather than queued,
        // and callers get no signal.
        if (rebuilding) {
            ContainerLog.LOGGER.d("CocosNaRuntime", "因调用V8线程改变，正在重建环境中，不向底层调用");
            return;
        }

        // runOnGLThread also does nothing once runtimeManager is null, so scripts sent before LOAD
        // or after onRelease are lost.
        runOnGLThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39089, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                AppJavaScriptPlugin.runScript(script);
            }
        });
    }

    @Override
    public void onAction(WebAction action, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{action, data}, this, changeQuickRedirect, false, 39082, new Class[]{WebAction.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // callbackKey stays empty when data is null or lacks the key; the JSONException is printed
        // and dispatch continues.
        String callbackKey = "";
        if (data != null) {
            // LogCatAction calls are not logged; the check compares simple class names.
            if (action != null && action.getClass() != null && !action.getClass().getSimpleName().equals(LogCatAction.class.getSimpleName())) {
                ContainerLog.LOGGER.d("CocosNaRuntime", "keyan setCommand:cocos调用" + data.toString());
                ContainerLog.LOGGER.d("CocosNaRuntime", "keyan action:" + action.getClass().getSimpleName());
            }
            try {
                callbackKey = data.getString("callbackKey");
            ContainerLog.LOGGER.d("CocosNaRuntime", "keyan setCommand:callbackKey:" + callbackKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (action != null) {
            // Actions that need activity results are queued before running, so a result that
            // arrives later reaches them in onActivityResult2.
            if (action.isNeedOnActiviyResult) {
                activityResultActions.add(action);
            }

            // A ContainerAction gets this container directly; any other action gets a JsCallback
            // preset to code 200.
            if (action instanceof ContainerAction) {
                ((ContainerAction) action).onContainerAction(activity, data, this);
            } else {
                // The key also serves as the callback name given to the superclass; the WebView is
                // null because replies go through runJsCommand.
                JsCallback callback = new JsCallback(callbackKey, null, callbackKey);
                callback.setCode(200);
                try {
                    action.onAction(activity, data, callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no action, code 404 is sent back at once, and call turns the empty data into
            // {}.
            JsCallback callback = new JsCallback(callbackKey, null, callbackKey);
            callback.setCode(404);
            callback.call("");
        }
    }

    @Override
    public void update(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 39083, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // With deferred play on, the game starts before the superclass handles the update,
        // completing the play that onResume held back.
        if (ContainerPolicy.isDeferPlayEnabled()) {
            playGame();
        }
        super.update(jsonObject);
    }

    @Override
    public void reset(JSONObject data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 39084, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same deferred-play handling as update, for reset.
        if (ContainerPolicy.isDeferPlayEnabled()) {
            playGame();
        }
        super.reset(data);
    }

    @Override
    public void runOnGLThread(Runnable r) {
        if (PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 39085, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Posts to the runtime's GL thread; the runnable is dropped when runtimeManager is null,
        // that is before initRuntime or after onRelease.
        Log.e("CocosNaRuntime", "keyan runOnGLThread");
        if (runtimeManager != null) {
            runtimeManager.runOnGLThread(r);
        }
    }

    @Override
    public void containerNeedRecreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39086, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ContainerLog.LOGGER.d("CocosNaRuntime", "containerNeedRecreate");
        // rebuilding is set first, so scripts are blocked. On the main thread, in the foreground
        // the room is finished at once if the activity is a RoomStateListener, and in the
        // background needRecreate is set; off the main thread only rebuilding changes.
        rebuilding = true;
        if (ThreadUtil.isMainThread()) {
            boolean isForeground = LiveLifecycleState.isForeground();
            if (isForeground) {
                if (activity != null && activity instanceof RoomStateListener) {
                    ((RoomStateListener) activity).onRoomFinished();
                }
            } else {
                needRecreate = true;
            }
        }
    }

    public void recreateIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Performs the room finish that containerNeedRecreate deferred; needRecreate is cleared
        // even when the activity is not a RoomStateListener, so each request is acted on at most
        // once.
        if (needRecreate) {
            if (activity != null && activity instanceof RoomStateListener) {
                ((RoomStateListener) activity).onRoomFinished();
            }
            needRecreate = false;
        }
    }

    @Override
    public void showDialog(String s, String s1) {

    }

    public void onGameStop() {

    }

    public void getOperateTimeout() {

    }

    /**
     * Run at the start of initRuntime, which comes later than LOAD when init was deferred to
     * onStart.
     */
    public interface PrepareListener {
        void onPrepare();
    }

    /**
     * Reply channel for one game call: it holds the status code and callbackKey and sends {code,
     * data, callbackKey} through runJsCommand to the function from getCallbackFun.
     */
    public class JsCallback extends HybridWebView.WebViewCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String callbackKey;
        /**
         * Defaults to 200; onAction sets 404 when no action matched.
         */
        private int code = 200;

        public JsCallback(String callback, WebView webview, String callbackKey) {
            super(callback, webview);
            this.callbackKey = callbackKey;
        }

        public void setCode(int code) {
            this.code = code;
        }

        @Override
        public void call(String params) {
            if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 39090, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // params is inserted as raw JSON, and null or empty becomes {}. Example: code 200,
            // params {"x":1} and key k give {"code":200,"data":{"x":1},"callbackKey":"k"}.
            if (TextUtils.isEmpty(params)) {
                params = "{}";
            }
            String stmt = "{\"code\":" + code + ",\"data\":" + params + ",\"callbackKey\":\"" + this.callbackKey + "\"}";
            runJsCommand(getCallbackFun(), stmt);
        }

        @Override
        public void call(JSONObject object) {
            if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 39091, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                return;
            }
            ContainerLog.LOGGER.d("CocosNaRuntime", "keyan 自定义callback的call调用" + callbackKey);
            if (object != null) {
                ContainerLog.LOGGER.d("CocosNaRuntime", "keyan call调用参数params：" + object.toString());
            }
            // Builds the same envelope through JSONObject, so values are escaped; a null object
            // leaves out the data key, because org.json put removes a key when the value is null.
            // On a JSONException nothing is sent.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("data", object);
                jsonObject.put("callbackKey", this.callbackKey);
                runJsCommand(getCallbackFun(), jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
