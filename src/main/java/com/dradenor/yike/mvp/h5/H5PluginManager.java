/*
 * Connects an H5PluginController to the live room. bindController installs callbacks for showing,
 * errors before show, hiding and the no-page state. Each of these callbacks, except onShowError
 * and onShowSuccess, is forwarded to the optional listener and to the dispatcher field. It also
 * keeps one H5ViewHelper for the web view currently shown. checkPluginViews replays the plugin
 * command, 100 ms later on the handler, for pages that have not finished loading or are showing in
 * the background. release cancels pending handler work, asks the host activity to release its H5
 * plugins and drops the controller. The controller, handler and host come only from the
 * constructor; the getInstance object starts with all three null, and init supplies just the
 * handler.
 */
package com.dradenor.yike.mvp.h5;

import android.os.Handler;

import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LastPcContent;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.helper.H5ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.common.IMemoryCheckService;
import com.syronix.plugin.H5PluginConfig;
import com.syronix.plugin.H5PluginController;
import com.syronix.plugin.listener.IGetLectureAreaListener;
import com.syronix.plugin.listener.OnHideH5PluginListener;
import com.syronix.plugin.listener.OnListenNoneH5Pages;
import com.syronix.plugin.model.H5PluginData;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;

public class H5PluginManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every method here that uses the controller checks it for null first, so they all become
     * no-ops once release has cleared it.
     */
    private H5PluginController controller;
    /**
     * Runs the delayed view check; while it is null, checkPluginViews posts nothing.
     */
    private Handler handler;
    private PluginParams pluginHost;

    private H5ViewHelper webViewHelper; //h5页面管理类

    public H5PluginManager(H5PluginController controller, Handler handler, PluginParams pluginHost) {
        this.controller = controller;
        this.handler = handler;
        this.pluginHost = pluginHost;
    }

    /**
     * Optional; every callback installed in bindController checks it before forwarding.
     */
    private H5PluginListener listener;

    private static H5PluginManager roomInstance;

    /** The room-wide manager the live room starts with {@link #init()} and ends with {@link #release()}. */
    public static synchronized H5PluginManager getInstance() {
        // The method is synchronized, so concurrent first calls share one object. That object is
        // built without a controller, handler or host.
        if (roomInstance == null) {
            roomInstance = new H5PluginManager(null, null, null);
        }
        return roomInstance;
    }

    /** Gives the manager a main-thread handler again, so a new room can use it after a release. */
    public void init() {
        // An existing handler and its pending work are kept. Only a null handler is replaced, with
        // one on the main looper, so posted checks run on the UI thread.
        if (handler == null) {
            handler = new Handler(android.os.Looper.getMainLooper());
        }
    }

    /**
     * Only one listener is kept: a later call replaces it and null removes it.
     */
    public void setListener(H5PluginListener listener) {
        this.listener = listener;
    }

    /**
     * 遍历h5页面的ViewGroup
     */
    public void checkPluginViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40101, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (controller == null) {
            return;
        }
        // The runnable iterates this same map reference 100 ms later instead of fetching it again
        // from the controller.
        final Map h5PluginConfig = controller.getWebViewMap();
        ImLogger.log("H5PluginUtil.checkH5PluginView h5PluginConfig=[" + h5PluginConfig + "]");
        // A null or empty map means nothing is scheduled.
        if (h5PluginConfig == null || h5PluginConfig.size() <= 0) {
            return;
        }
        ImLogger.log("H5PluginUtil.checkH5PluginView requestLayout handler=[" + handler + "]");
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40106, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // 捕获遍历时的ConcurrentModificationException，防止app崩溃
                    try {
                        Map pluginConfigMap = h5PluginConfig;
                        Iterator<?> iterator = pluginConfigMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            H5PluginConfig config = (H5PluginConfig) entry.getValue();
                            // A config is replayed if it is showing in the background or its page
                            // has not finished. For example, onPageFinished false triggers a
                            // replay, while a finished page in the foreground is skipped.
                            if (config != null && ((config.onBackgroundShowing || !config.onPageFinished))) {
                                // The config is looked up again by url and id, and its lcsModel is
                                // passed back to the controller to run the plugin command once
                                // more.
                                controller.optPlugin(controller.getH5PluginConfig(config.url, config.id).lcsModel);
                            }
                        }
                    } catch (ConcurrentModificationException e) {
                        // The exception ends this pass over the remaining entries, and no retry is
                        // scheduled.
                        e.printStackTrace();
                    }
                }
            }, 100);
        }
    }

    public void dispatchKey(int keCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(keCode)}, this, changeQuickRedirect, false, 40102, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // After release the key is dropped, because the controller is null.
        if (controller != null) {
            controller.onKeyButton(keCode);
        }
    }

    public void bindController(final LiveBaseActivity activity ) {
        // Nothing is installed when a Robust patch handles the call or the activity is null.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 40103, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported || activity == null) {
            return;
        }
        if (controller != null) {
            controller.setShowH5PluginCurStatus(new LastPcContent() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onShowing(H5PluginConfig h5PluginConfig) {
                    if (PatchProxy.proxy(new Object[]{h5PluginConfig}, this, changeQuickRedirect, false, 40107, new Class[]{H5PluginConfig.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Each override calls the LastPcContent implementation first, so its own
                    // handling runs before the event is forwarded.
                    super.onShowing(h5PluginConfig);
                    if (listener != null) {
                        listener.onShowing2(h5PluginConfig);
                    }
                    if (dispatcher != null) {
                        dispatcher.onShowing2(h5PluginConfig);
                    }

                    if (h5PluginConfig != null) {
                        final CacheHybridWebView webView = h5PluginConfig.webView;
                        // Only the newest helper is held. A later show releases and replaces the
                        // previous one, and onHided or release() releases whichever one is current.
                        if (webViewHelper != null) {
                            webViewHelper.release();
                        }
                        // The helper is built from the shown config's activity, content view and
                        // web view.
                        webViewHelper = new H5ViewHelper(h5PluginConfig.activity, h5PluginConfig.contentView, webView);
                        // Tagging the web view under R.id.webview_helper lets code that only holds
                        // the view find its helper.
                        webView.setTag(R.id.webview_helper, webViewHelper);
                    }
                }

                @Override
                public void onErrorBeforeShow(String arg0, String arg1) {
                    if (PatchProxy.proxy(new Object[]{arg0, arg1}, this, changeQuickRedirect, false, 40108, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onErrorBeforeShow(arg0, arg1);
                    if (listener != null) {
                        listener.onErrorBeforeShow2(arg0, arg1);
                    }
                    if (dispatcher != null) {
                        dispatcher.onErrorBeforeShow2(arg0, arg1);
                    }
                }

                @Override
                public void onShowError(H5PluginConfig arg0, String arg1, String arg2, String arg3, int arg4) {
                    if (PatchProxy.proxy(new Object[]{arg0, arg1, arg2, arg3, new Integer(arg4)}, this, changeQuickRedirect, false, 40109, new Class[]{H5PluginConfig.class, String.class, String.class, String.class, int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // onShowError and onShowSuccess only run the base handling; neither the
                    // listener nor the dispatcher hears about them.
                    super.onShowError(arg0, arg1, arg2, arg3, arg4);
                }

                @Override
                public void onShowSuccess(H5PluginConfig h5PluginConfig) {
                    if (PatchProxy.proxy(new Object[]{h5PluginConfig}, this, changeQuickRedirect, false, 40110, new Class[]{H5PluginConfig.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onShowSuccess(h5PluginConfig);
                }
            });
            // Fires when the controller reports that no H5 page is left; both receivers get
            // onNoneH5Pages.
            controller.setOnListenNoneH5Pages(new OnListenNoneH5Pages() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void notifyNothing() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40111, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onNoneH5Pages();
                    }

                    if (dispatcher != null) {
                        dispatcher.onNoneH5Pages();
                    }
                }
            });

            controller.setHideH5PluginListener(new OnHideH5PluginListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onHided(H5PluginConfig h5PluginConfig) {
                    if (PatchProxy.proxy(new Object[]{h5PluginConfig}, this, changeQuickRedirect, false, 40112, new Class[]{H5PluginConfig.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onHided2(h5PluginConfig);
                    }
                    if (dispatcher != null) {
                        dispatcher.onHided2(h5PluginConfig);
                    }

                    // The current helper is released on any hide, whichever config was hidden, and
                    // the field is cleared so onShowing starts fresh.
                    if (webViewHelper != null) {

                        webViewHelper.release();
                        webViewHelper = null;
                    }

                    String url = "";
                    int id = 0;
                    if (h5PluginConfig != null) {
                        url = h5PluginConfig.url;
                        id = h5PluginConfig.id;

                    }
                    int signo = 0;
                    long msgId = 0;

                    H5PluginData h5PluginData = h5PluginConfig == null ? null : h5PluginConfig.lcsModel;
                    if (h5PluginData != null) {
                        signo = h5PluginData.signo;
                        msgId = h5PluginData.msgId;

                    }
                    //测试环境，校验webView销毁是否完全
                    try {
                        // The memory check only runs when both debug mode and test mode are on.
                        // Any exception from it, including a null config or a missing service, is
                        // printed and the hide continues.
                        if (LiveContext.isDebugMode()) {
                            if (LiveContext.isTestMode()) {
                                IMemoryCheckService memoryCheckService = ServiceManager.getInstance().getService(IMemoryCheckService.class);
                                memoryCheckService.checkMemory(h5PluginConfig.webView, h5PluginConfig.toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                }
            });
        }
    }

    public void setLectureAreaListener(IGetLectureAreaListener longController) {
        if (PatchProxy.proxy(new Object[]{longController}, this, changeQuickRedirect, false, 40104, new Class[]{IGetLectureAreaListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A listener set after release is dropped, because the controller is null.
        if (controller != null) {
            controller.setLectureAreaListener(longController);
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40105, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (handler != null) {
            // Passing null removes every pending callback, so a queued checkPluginViews run cannot
            // fire after the controller is dropped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The host activity tears down its H5 plugin pages; without a host or activity this step
        // is skipped.
        if (pluginHost != null) { //移除h5页面
            if (pluginHost.activity != null) {
                pluginHost.activity.releaseH5Plugin();
            }
        }
        controller = null;
        if (webViewHelper != null) {
            webViewHelper.release();
        }
    }

    /**
     * Receives the controller's show, hide, pre-show error and no-page events as forwarded by
     * bindController.
     */
    public interface H5PluginListener {

        //显示
        void onShowing2(H5PluginConfig h5PluginConfig);

        //隐藏
        void onHided2(H5PluginConfig h5PluginConfig);

        //显示前
        void onErrorBeforeShow2(String type, String value);

        void onNoneH5Pages();

    }

    /**
     * Second receiver for the forwarded events, next to listener; while it is null, forwarding to
     * it is skipped.
     */
    private EmptyH5PluginListener dispatcher;

    /**
     * Does nothing for every event. As an inner class, each object is tied to one manager.
     */
    public class EmptyH5PluginListener implements H5PluginListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onShowing2(H5PluginConfig h5PluginConfig) {

        }

        @Override
        public void onHided2(H5PluginConfig h5PluginConfig) {

        }

        @Override
        public void onErrorBeforeShow2(String type, String value) {

        }

        @Override
        public void onNoneH5Pages() {

        }
    }
}
