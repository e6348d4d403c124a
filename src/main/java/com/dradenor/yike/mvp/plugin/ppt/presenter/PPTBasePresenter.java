/*
 * Shared presenter for the courseware page. It registers itself on a new SignalReceiver, keeps a
 * JSON cache, and builds an anonymous PptPresenter whose createStatusView and getRadiusDp call
 * back into this class, so subclasses customise both here. Incoming signals go straight to the web
 * view once the bridge is open and into the cache before that. The isLive flag gates status and
 * signal work; onDestroy clears it and releases the bridge, controller, cache and info, after
 * which guarded calls return early.
 */
package com.dradenor.yike.mvp.plugin.ppt.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dradenor.yike.mvp.plugin.ppt.model.PPTContract;
import com.dradenor.yike.mvp.plugin.ppt.model.PptInfo;
import com.dradenor.yike.mvp.plugin.ppt.cache.PPTJsonCache;
import com.dradenor.yike.mvp.plugin.ppt.PptPresenter;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsBridge;
import com.dradenor.yike.mvp.plugin.ppt.state.SignalReceiver;
import com.dradenor.yike.mvp.plugin.ppt.view.PPTStatusView;
import com.dradenor.yike.mvp.util.LogUtil;

public abstract class PPTBasePresenter extends SignalReceiver.EmptyListener {

    protected PptInfo pptInfo;
    protected PPTContract pptView;

    protected SignalReceiver jsBridge;

    /**
     * Set to true in the constructor and back to false only in onDestroy.
     */
    protected boolean isLive = false;

    protected PPTJsonCache jsonCache;

    protected PptPresenter pptController;

    /** What the presenters share with the room page: its main-thread handler. */
    protected static class PluginContext {
        public final Handler mainHandler = new Handler(Looper.getMainLooper());
    }

    protected final PluginContext pluginContext = new PluginContext();

    public PPTBasePresenter(PptInfo pptInfo, PPTContract pptView) {
        this.pptInfo = pptInfo;
        this.pptView = pptView;
        isLive = true;
        jsBridge = new SignalReceiver();
        // Bridge callbacks such as onStateChanged reach this presenter, or the subclass override,
        // through this registration.
        jsBridge.addListener(this);
        jsonCache = new PPTJsonCache();

        // The overrides delegate to this presenter, so getRadiusDp yields getDefaultStatus, 8
        // unless a subclass overrides it.
        pptController = new PptPresenter(this.pptInfo, this.pptView) {
            @Override
            public <StatusView extends PPTStatusView> StatusView createStatusView(Context context) {
                return PPTBasePresenter.this.createStatusView(context);
            }

            @Override
            public int getRadiusDp() {
                return PPTBasePresenter.this.getDefaultStatus();
            }
        };
    }


    /**
     * Only logs here; subclasses do the actual loading.
     */
    public void loadUrl(String url) {
        LogUtil.logError("ppt", " loadUrl url [ " + url + " ]");
    }

    /**
     * 通用的statusView，子类可覆盖
     */
    public <StatusView extends PPTStatusView> StatusView createStatusView(Context context) {
        // Unchecked cast: if the caller expects a PPTStatusView subclass, the cast fails where the
        // result is used unless a subclass overrides this.
        return (StatusView) new PPTStatusView(context);
    }

    public PptPresenter getPptController() {
        return pptController;
    }

    /** Same as {@link #getPptController()}. */
    public PptPresenter getController() {
        return getPptController();
    }

    public SignalReceiver getJsBridge() {
        return jsBridge;
    }

    /**
     * 状态发生变化
     *
     * @param pptStatus ppt状态
     */
    /** Same as {@link #showPPTStatusView(int)}. */
    public void setPageState(int pptStatus) {
        showPPTStatusView(pptStatus);
    }

    public void showPPTStatusView(int pptStatus) {
        // After onDestroy pptController is null, so this guard must come before showStatus.
        if (!isLiveActive()) {
            return;
        }
        LogUtil.logError("PPTBasePresenter", "ppt状态 showPPTStatusView pptStatus=" + pptStatus);
        pptController.showStatus(pptStatus);
    }

    /**
     * JsBridge已打开时直接发送，否则缓存到内存中
     *
     * @param json 信令
     */
    public void dispatchMessage(String json) {
        // Checked first because jsBridge and jsonCache are null after onDestroy.
        if (!isLiveActive()) {
            return;
        }
        if (jsBridge.isOpen()) {
            PptJsBridge.sendReceiveSignal(pptController.getWebView(), json);
        } else {
            LogUtil.logError("ppt", " 收到信令，保存在内存中 json [ " + json + " ]");
            jsonCache.save(json);
        }
    }

    @Override
    public void onStateChanged(int status) {
        // The base only logs; the live subclass reacts to load success or failure.
        LogUtil.logError("ppt", " feStatusChange  status[ " + status + " ]");
    }

    public boolean isLiveActive() {
        if (!isLive) {
            LogUtil.logError("ppt", " 插件是否还存活  isLive [ " + isLive + " ]");
        }
        return isLive;
    }

    public void onDestroy() {
        // Cleared first so callbacks arriving during teardown stop at the isLiveActive guards.
        isLive = false;

        if (jsBridge != null) {
            // Listeners are cleared before the reference is dropped so the bridge no longer calls
            // back into this presenter.
            jsBridge.clearListeners();
            jsBridge = null;
        }

        if(pptController != null) {
            pptController.release6();
            pptController = null;
        }

        if (jsonCache != null) {
            jsonCache.release();
            jsonCache = null;
        }


        if (pptInfo != null) {
            // Drops the activity reference held by the info so it is not kept after destroy.
            pptInfo.activity = null;
            pptInfo = null;
        }
        pptView = null;
    }

    public int getDefaultStatus() {
        return 8;
    }
}
