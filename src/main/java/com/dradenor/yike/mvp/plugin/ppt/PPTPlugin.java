/*
 * Wraps the courseware web page of a live or replay room as a plugin. The constructor picks
 * SignalRecoverPresenter for playback or a PPTLivePresenter for live, takes its controller, routes
 * named web page actions to WebActions, and queues a 30-second check that reports how long the
 * courseware took to call back ready. Getters and commands such as getWebView, showCourseware and
 * callJs check isAlive() and then forward to the controller (pptPresenter) or the presenter
 * (pptView). release() clears the flag, cancels the pending check and drops the params and
 * presenter. The alias methods at the end give other names for the same calls.
 */
package com.dradenor.yike.mvp.plugin.ppt;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.YKBaseActivity;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.action.HybridActionManager;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.message.recover.data.SignalItem;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.ppt.action.LectureAction;
import com.dradenor.yike.mvp.plugin.ppt.action.PPTCoursewareReadyWebAction;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsBridge;
import com.dradenor.yike.mvp.plugin.ppt.state.SignalReceiver;
import com.dradenor.yike.mvp.plugin.ppt.model.PPTContract;
import com.dradenor.yike.mvp.plugin.ppt.model.PptInfo;
import com.dradenor.yike.mvp.plugin.ppt.presenter.PPTBasePresenter;
import com.dradenor.yike.mvp.plugin.ppt.presenter.PPTLivePresenter;
import com.dradenor.yike.mvp.plugin.ppt.presenter.SignalRecoverPresenter;
import com.dradenor.yike.mvp.plugin.ppt.view.PPTStatusView;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only onDestroy(LifecycleOwner) does work among the lifecycle hooks, because the base class
 * leaves its IPresenter hooks empty.
 */
public class PPTPlugin extends PptMergeTempPluginPresenterV2 {

    /**
     * Read by every PatchProxy.proxy call in this class; when a loaded patch claims a method, its
     * result is returned and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Controller taken from pptView in the constructor; it holds the web view, stage, lecture view
     * and status display. release() does not null it, so getCoursewareUrl() keeps answering after
     * release.
     */
    private PptPresenter pptPresenter;
    /**
     * Room parameters given to the constructor; the constructor installs webCallback on it, and
     * release() nulls its activity and then the field itself.
     */
    private PptInfo pptParams;
    /**
     * 是否存活
     */
    private boolean isLive = false;

    /**
     * Either SignalRecoverPresenter (replay) or an anonymous PPTLivePresenter (live); the
     * instanceof checks in onSignal, resumeReplay and pauseReplay depend on this split.
     */
    private PPTBasePresenter pptView;
    private PPTContract pptHost;
    /**
     * Set when the plugin is built; the ready check subtracts it from
     * PPTCoursewareReadyWebAction.LAST_READY_TIME, and COURSE_WARE_READY reports now minus it.
     * Being static, each new plugin overwrites it.
     */
    public static long startTime = 0;

    /**
     * With no status view factory, the live presenter keeps its own status view and starts the
     * status as View.GONE.
     */
    public PPTPlugin(PptInfo pptInfo, PPTContract pptHost) {
        this(pptInfo, pptHost, null);
    }

    /**
     * Runs in this order: alive flag and params, web action callback, presenter by mode, ready
     * check, start time, enter and START_LOAD events, layout listener, then registration with a
     * LiveBaseActivity.
     */
    public PPTPlugin(PptInfo pptInfo, PPTContract pptHost, final PPTStatusViewFactory statusViewFactory) {
        super(pptInfo.activity);
        LogUtil.logError("ppt", " ----------PPTPlugin 插件开始初始化 ------ name [ + " + this + " ] ");

        isLive = true;
        pptParams = pptInfo;

        // Each action name is resolved through HybridActionManager against the current web view; a
        // name with no action does nothing.
        pptParams.webCallback = new HybridWebView.ActionListener() {
            @Override
            public void onAction(String name, JSONObject params, HybridWebView.WebViewCallback webViewCallback) {
                if (PatchProxy.proxy(new Object[]{name, params, webViewCallback}, this, changeQuickRedirect, false, 47297, new Class[]{String.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    WebAction webAction = HybridActionManager.getInstance().getWebAction(pptPresenter.getWebView(), name);
                    if (webAction != null) {
                        // A LectureAction also receives this plugin and is never registered with
                        // the activity; it returns before the generic path below.
                        if (webAction instanceof LectureAction) {
                            ((LectureAction) webAction).onLectureAction(activity, params, webViewCallback, PPTPlugin.this);
                            return;
                        }
                        // Only a YKBaseActivity registers the action before it runs; other
                        // activity types just run it.
                        if (activity instanceof YKBaseActivity) {
                            ((YKBaseActivity) activity).registerWebAction(webAction);
                        }
                        // Generic actions get an empty JSONObject instead of null; a LectureAction
                        // above can still receive null params.
                        if (params == null) {
                            params = new JSONObject();
                        }
                        webAction.onAction(activity, params, webViewCallback);
                    }
                } catch (Throwable e) {
                    // Any throwable from the lookup or the action is logged and swallowed, so
                    // nothing propagates back into the web view callback.
                    LegacyLogger.logErrorWithThrowable(e.getMessage(), e);
                }
            }
        };

        this.pptHost = pptHost;

        // Replay rooms are fed through onSignal(); live rooms take their status view and default
        // status from the factory when one is given.
        if (pptInfo.isPlayback()) {
            pptView = new SignalRecoverPresenter(pptInfo, pptHost);
        } else {

            pptView = new PPTLivePresenter(pptInfo, pptHost) {
                @Override
                public <StatusView extends PPTStatusView> StatusView createStatusView(Context context) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 47298, new Class[]{Context.class}, PPTStatusView.class);
                    if (result.isSupported) {
                        return (StatusView) result.result;
                    }
                    // Without a factory the presenter's own status view is created.
                    return statusViewFactory == null ? super.createStatusView(context) : statusViewFactory.createStatusView(context);
                }

                @Override
                public int getDefaultStatus() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47299, new Class[0], Integer.TYPE);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                    // Without a factory the status layer starts hidden.
                    return statusViewFactory == null ? View.GONE : statusViewFactory.getDefaultStatus();
                }
            };
        }
        // All later view and web view access goes through this controller.
        pptPresenter = pptView.getPptController();

        // Clears the static ready timestamp before the page can report ready, so only a callback
        // from this load is measured 30 seconds later.
        scheduleReadyCheck();

        startTime = System.currentTimeMillis();
        // Live rooms always log the enter event; playback rooms only when replay is set.
        // onPptEvent uses the same rule for its funnel events.
        if (!pptInfo.isPlayback() || pptInfo.replay) {
            RoomStatEvent.logEvent(RoomStatEvent.EVENT_ENTER, pptInfo.endTime, pptInfo.startTime);
        }
        //上报课件开始加载
        onPptEvent(PPTLoadStage.START_LOAD, -1, -1);

        // On every layout change the page view's measured width and height are written into
        // sizeJson, one JSON object per listener that is overwritten each time.
        pptPresenter.getPptView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            JSONObject sizeJson = new JSONObject();

            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(i), new Integer(i1), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Integer(i6), new Integer(i7)}, this, changeQuickRedirect, false, 47300, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();

                try {
                    sizeJson.put("width", width);
                    sizeJson.put("height", height);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });

        // Registers the plugin with a LiveBaseActivity under its class; other activity types do
        // not hold it.
        if (activity instanceof LiveBaseActivity) {
            ((LiveBaseActivity) activity).addPresenter(getClass(), this);
        }
    }

    /**
     * Posts readyCheckTask on the activity's handler to run after 30 000 ms; release() removes it
     * if it has not run yet.
     */
    private void scheduleReadyCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47272, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PPTCoursewareReadyWebAction.LAST_READY_TIME = 0;
        pptParams.activity.postDelayedToHandler(readyCheckTask, 30 * 1000L);
    }

    /**
     * The ready delay is LAST_READY_TIME minus startTime when both are positive, otherwise -1.
     * Example: start 1 000 000 and ready 1 002 500 give 2 500 ms. A -1 also sends the no-callback
     * event; the delay event is sent either way.
     */
    private Runnable readyCheckTask = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47296, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            long readyTime = -1;
            if (PPTCoursewareReadyWebAction.LAST_READY_TIME > 0 && PPTPlugin.startTime > 0) {
                readyTime = PPTCoursewareReadyWebAction.LAST_READY_TIME - PPTPlugin.startTime;
            }
            // Courseware type from the room's start and end times and its current file id, sent
            // with both events.
            final int staticType = DownloadPathHelper.getStaticType(pptParams.startTime, pptParams.endTime, RoomDownInfoConverter.getCurrentFileId(pptParams.endTime, pptParams.startTime));
            if (readyTime == -1) {
                EventTracker2.track(LiveStatEvents.noCallbackAfterEnterLiveRoom,
                        "readyTime", readyTime + "",
                        "coursewareType", staticType + "");
            }
            EventTracker2.track(LiveStatEvents.coursewareReadyCallbackTime,
                    "readyTime", readyTime + "",
                    "coursewareType", staticType + "");
        }
    };

    public PPTBasePresenter getPptView() {
        return pptView;
    }

    /**
     * Returns the controller's page view, or null after release.
     */
    public ViewGroup getPptContainer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47273, new Class[0], ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        if (!isAlive()) {
            return null;
        }
        return pptPresenter.getPptView();
    }

    /**
     * Unlike the getters around it, this one skips isAlive() and reads the controller directly,
     * which release() leaves in place.
     */
    public FrameLayout getRootLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47274, new Class[0], FrameLayout.class);
        if (result.isSupported) {
            return (FrameLayout) result.result;
        }
        return pptPresenter.getStageContainer();
    }

    /**
     * Only a replay presenter consumes signals; in live rooms the call does nothing. The flag, url
     * and items reach sendSignals unchanged.
     */
    public void onSignal(boolean b, String url, ArrayList<SignalItem> arrayList) {
        if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), url, arrayList}, this, changeQuickRedirect, false, 47275, new Class[]{boolean.class, String.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        if (pptView instanceof SignalRecoverPresenter) {
            ((SignalRecoverPresenter) pptView).sendSignals(b, url, arrayList);
        }
    }

    public CacheHybridWebView getWebView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47276, new Class[0], CacheHybridWebView.class);
        if (result.isSupported) {
            return (CacheHybridWebView) result.result;
        }
        if (!isAlive()) {
            return null;
        }
        return pptPresenter.getWebView();
    }

    /**
     * Returns the controller's lecture view; getPptRootView() and isShowing() build on it.
     */
    public ViewGroup getTopContainer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47277, new Class[0], ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        if (!isAlive()) {
            return null;
        }
        return pptPresenter.getLectureView();
    }

    /**
     * 加载url
     */
    public void showCourseware(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 47278, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        // Loading goes through the presenter, not the controller.
        pptView.loadUrl(url);
    }

    /**
     * 通知ppt层的状态
     */
    public void setPageStatus(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 47279, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        // The status code reaches the controller unchanged; setLoadState() and setStage() call
        // this.
        pptPresenter.showStatus(status);
    }

    public void setErrorAction(int errorNo, View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorNo), onClickListener}, this, changeQuickRedirect, false, 47280, new Class[]{Integer.TYPE, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        // Like setPageStatus, but the listener is attached to the shown status;
        // setLoadStateWithRetry() calls this.
        pptPresenter.showStatusWithListener(errorNo, onClickListener);
    }

    public SignalReceiver getJsBridge() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47281, new Class[0], SignalReceiver.class);
        if (result.isSupported) {
            return (SignalReceiver) result.result;
        }
        if (!isAlive()) {
            return null;
        }
        // Null after release, so both bridge listener methods below then do nothing.
        return pptView.getJsBridge();
    }

    /**
     * The string goes to the presenter's dispatchMessage; dispatchMessage(String) below forwards
     * here.
     */
    public void loadCourseware(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 47282, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        pptView.dispatchMessage(url);
    }

    /**
     * The int is passed to getVideoArea as is; getContainer() and getLayerContainer() call this
     * with a layer number.
     */
    public ViewGroup getPageView(int delay) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(delay)}, this, changeQuickRedirect, false, 47283, new Class[]{Integer.TYPE}, ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        if (!isAlive()) {
            return null;
        }
        return pptPresenter.getVideoArea(delay);
    }

    /**
     * 判断课程是否进行过程中
     */
    public boolean isCourseInProgress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47284, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!isAlive()) {
            return false;
        }
        LogUtil.logError("capture", "当前课程状态是：" + pptPresenter.getPptStatus2());
        // True only for controller status 6; any other status, or a released plugin, gives false.
        return pptPresenter.getPptStatus2() == 6;
    }

    public void setScale(float scale) {
        if (PatchProxy.proxy(new Object[]{new Float(scale)}, this, changeQuickRedirect, false, 47285, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        // Sends the value to the page as the replay speed through PptJsBridge, without checking
        // the room mode.
        PptJsBridge.sendReplaySpeed(pptPresenter.getWebView(), scale);
    }

    /**
     * Logs on every call made after release, so repeated calls each leave a log line.
     */
    private boolean isAlive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47287, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!isLive) {
            LogUtil.logError("ppt", " 插件是否还存活  isLive [ " + isLive + " ]  name [ + " + this + " ] ");
        }
        return isLive;
    }

    /**
     * Can run more than once: a second call finds pptParams and pptView already null and only
     * logs.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47288, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("ppt", " ----------PPTPlugin 插件开始销毁release() ------ name [ + " + this + " ] ");
        isLive = false;

        if (pptParams != null) {
            if (pptParams.activity != null && pptParams.activity.handler != null) {
                // The check is cancelled before the activity is dropped, because the handler is
                // reached only through pptParams.activity.
                pptParams.activity.handler.removeCallbacks(readyCheckTask);
            }
            pptParams.activity = null;
            pptParams = null;
        }
        if (pptView != null) {
            // The presenter is destroyed here, so pptView is nulled and the instanceof checks
            // elsewhere then fail.
            pptView.onDestroy();
            pptView = null;
        }
    }

    /**
     * The owner's destroy runs the parent's hook first, then release(), so the plugin is torn down
     * with the activity.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 47289, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        LogUtil.logError("ppt", " ----------PPTPlugin 插件开始销毁onDestroy(xxx) ------ name [ + " + this + " ] ");

        release();
    }

    /**
     * Skips isAlive(), but after release pptView is null, so the instanceof test fails and nothing
     * is sent; live rooms never send.
     */
    public void resumeReplay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pptView instanceof SignalRecoverPresenter) {
            if (pptPresenter != null && pptPresenter.getWebView() != null)
                PptJsBridge.callJsAction(pptPresenter.getWebView(), PptJsAction.JSReplayResume, null);
        }
    }

    public void pauseReplay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47291, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pptView instanceof SignalRecoverPresenter) {
            if (pptPresenter != null && pptPresenter.getWebView() != null)
                PptJsBridge.callJsAction(pptPresenter.getWebView(), PptJsAction.JSReplayPause, null);
        }
    }

    /**
     * Returns the controller's current URL, or an empty string when the controller is null;
     * isAlive() is not checked.
     */
    public String getCoursewareUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47292, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (pptPresenter != null) {
            return pptPresenter.getCurrentUrl();
        }
        return "";
    }

    /**
     * Calls a page function by name with a data string; ignored after release.
     */
    public void callJs(String action, String data) {
        if (PatchProxy.proxy(new Object[]{action, data}, this, changeQuickRedirect, false, 47293, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        PptJsBridge.callJsByName(pptPresenter.getWebView(), action, data);
    }

    /**
     * Reports load funnel stages; skipped after release and for playback rooms that are not
     * replay. Only COURSE_WARE_READY sends ppt_status; the constructor passes -1 for both ints.
     */
    public void onPptEvent(PPTLoadStage type, int ppt_status, int code) {
        if (PatchProxy.proxy(new Object[]{type, new Integer(ppt_status), new Integer(code)}, this, changeQuickRedirect, false, 47294, new Class[]{PPTLoadStage.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAlive() || (pptParams.isPlayback() && !pptParams.replay)) {
            return;
        }

        int staticType = DownloadPathHelper.getStaticType(pptParams.startTime, pptParams.endTime, RoomDownInfoConverter.getCurrentFileId(pptParams.endTime, pptParams.startTime));

        switch (type) {
            case START_LOAD:
                EventTracker2.track(LiveStatEvents.blackScreenFunnelLoadStart, "staticType", staticType + "");
                break;
            case APP_READY:
                EventTracker2.track(LiveStatEvents.blackScreenFunnelAppReady, "staticType", staticType + "");
                break;
            case COURSE_WARE_READY:
                // The duration is now minus the static startTime, e.g. 4 000 ms when ready arrives
                // 4 s after construction; it goes out both as a room event and as a funnel event.
                RoomStatEvent.logEvent(RoomStatEvent.EVENT_COURSEWARE_READY, pptParams.endTime, pptParams.startTime,
                        "duration", System.currentTimeMillis() - startTime + "", "isNew", "1");
                EventTracker2.track(LiveStatEvents.blackScreenFunnelCoursewareReady, "staticType", staticType + ""
                        , "courseWareStatus", ppt_status + "",
                        "loadTime", System.currentTimeMillis() - startTime + "");
                break;
            default:
                break;
        }
    }

    /**
     * Hands the result to the activity with the courseware web view, only while alive and while a
     * web view exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 47295, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isAlive() && pptPresenter.getWebView() != null) {
            pptParams.activity.onActivityResult(pptPresenter.getWebView(), requestCode, resultCode, data);
        }
    }

    /* The names other room parts use for the calls above. */

    /** The courseware's root view, to attach to the room's layout. */
    public ViewGroup getPptRootView() {
        // Null after release, like getTopContainer().
        return getTopContainer();
    }

    /** The layer of the courseware with this number (see {@link #getPageView(int)}). */
    public ViewGroup getContainer(int layer) {
        // getContainer() and getLayerContainer() both pass the layer number as getPageView's int.
        return getPageView(layer);
    }

    public ViewGroup getLayerContainer(int layer) {
        return getPageView(layer);
    }

    /** The layer under the courseware page. */
    public FrameLayout getBottomLayer() {
        // Returns null after release or when the controller has no lecture view, instead of
        // throwing.
        if (!isAlive() || pptPresenter.getLectureView() == null) {
            return null;
        }
        return pptPresenter.getLectureView().getFragmentMvpBelowWebLayout();
    }

    /** The courseware is on screen. */
    public boolean isShowing() {
        ViewGroup root = getTopContainer();
        // False after release, because getTopContainer() then returns null.
        return root != null && root.getVisibility() == View.VISIBLE;
    }

    /** Whether the capture includes the course (true while the course is in progress). */
    public boolean getCaptureView() {
        // Same answer as isCourseInProgress(), as is getMode() below.
        return isCourseInProgress();
    }

    public boolean getMode() {
        return isCourseInProgress();
    }

    /** Shows a message of the room (a title, may be null, and the text). */
    public void showMessage(String title, String message) {
        // With a null or empty title only the message is shown; otherwise title "A" and message
        // "B" show as "A\nB".
        com.baidu.homework.livecommon.util.ToastUtil.showToast(
                android.text.TextUtils.isEmpty(title) ? message : title + "\n" + message);
    }

    /** Lets the handler's courseware signals reach this plugin's page. */
    public void addListener(com.dradenor.yike.mvp.plugin.ppt.handler.PPTPluginListener listener) {
        // This overload takes the handler package's listener and uses the inherited signal
        // consumer registration; the overloads below take the listener package's type and go to
        // the JS bridge.
        registerSignalConsumer(listener);
    }

    public void removeListener(com.dradenor.yike.mvp.plugin.ppt.handler.PPTPluginListener listener) {
        unregisterSignalConsumer(listener);
    }

    /** Lets the listener follow the courseware bridge's states. */
    public void addListener(com.dradenor.yike.mvp.plugin.ppt.listener.PPTPluginListener listener) {
        // The bridge is looked up on each call; after release it is null, so adding and removing
        // both do nothing.
        SignalReceiver bridge = getJsBridge();
        if (bridge != null) {
            bridge.addListener(listener);
        }
    }

    public void removeListener(com.dradenor.yike.mvp.plugin.ppt.listener.PPTPluginListener listener) {
        SignalReceiver bridge = getJsBridge();
        if (bridge != null) {
            bridge.removeListener(listener);
        }
    }

    public void dispatchMessage(String json) {
        // Same as loadCourseware, including its isAlive() check.
        loadCourseware(json);
    }

    /** Shows the courseware status (see {@link #setPageStatus(int)}). */
    public void setLoadState(int status) {
        setPageStatus(status);
    }

    public void setStage(int status) {
        setPageStatus(status);
    }

    public void setLoadStateWithRetry(int status, View.OnClickListener retry) {
        // The status is used as the error number for setErrorAction.
        setErrorAction(status, retry);
    }

    /** The replay speed (see {@link #setScale(float)}). */
    public void setPlaybackSpeed(float speed) {
        setScale(speed);
    }

    public void setSpeed(float speed) {
        setScale(speed);
    }

    public void pause() {
        // Both pause names act only in replay rooms, through pauseReplay().
        pauseReplay();
    }

    public void pausePlay() {
        pauseReplay();
    }

    public void resume() {
        // Both resume names act only in replay rooms, through resumeReplay().
        resumeReplay();
    }

    public void resumePlay() {
        resumeReplay();
    }
}
