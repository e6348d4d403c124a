/*
 * Builds a lecture view that holds a status overlay and a web view, then loads courseware into
 * that web view from either a local unpacked package or an online URL. loadCourseware picks the
 * source from a disaster flag and from the playback setting for the lesson's start time. A missing
 * local package starts an unzip whose callback loads the page again. loadUrl records currentUrl
 * and registers an H5PluginConfig under makeKey(currentUrl, 0) in the activity's plugin map. The
 * page listeners later look up that same key to set onPageFinished, and release6 detaches and
 * drops every view and the activity.
 */
package com.dradenor.yike.mvp.plugin.ppt;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.activity.live.web.WebViewFactory;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.syronix.url.UrlBuilder;
import com.syronix.common.logger.Logger;
import com.syronix.common.web.WebView;
import com.syronix.plugin.H5PluginConfig;
import com.syronix.plugin.helper.H5PluginHelper;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.dialog.PlaybackSettingsDialog;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.ppt.model.PPTContract;
import com.dradenor.yike.mvp.plugin.ppt.model.PptInfo;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsBridge;
import com.dradenor.yike.mvp.plugin.ppt.unzip.PptUnzipper;
import com.dradenor.yike.mvp.plugin.ppt.view.LectureView;
import com.dradenor.yike.mvp.plugin.ppt.view.PPTStatusView;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.util.PlayerConfig2;
import com.dradenor.yike.mvp.util.WebFileUrlUtil;

import java.io.File;

public class PptPresenter implements PPTStatusView.StatusListener {

    /**
     * One static logger is shared by every presenter instance.
     */
    public static final Logger logger = new Logger("MVP", true);
    private CacheHybridWebView webView;  //h5
    private LectureView lectureView;
    private PPTStatusView statusView;
    String pptUrl = null;
    private PPTContract pptListener;
    private String currentUrl;
    private PptInfo pptData;
    private LiveBaseActivity activity;

    /**
     * The views are built right away from pptInfo.activity, so when that activity is null the web
     * view, lecture view and status view all stay null.
     */
    public PptPresenter(PptInfo pptInfo, PPTContract pptListener) {
        this.pptData = pptInfo;
        this.activity = pptInfo.activity;
        this.pptListener = pptListener;
        initView2(pptInfo.isLive);
    }

    /**
     * useX5 comes from pptInfo.isLive; the event records it as 1 or 0 and is logged before the
     * activity check, so it is logged even when no views are built.
     */
    private void initView2(boolean useX5) {

        logger.e("PPT ", "initView ");

        EventTracker2.logEvent(LiveStatEvents.useX5Kernel, new String[]{"isX5Kit",
                String.valueOf(useX5 ? 1 : 0)});

        if (activity == null) {
            return;
        }
        /***
         * 1. 创建 lectureView 主渲染界面
         * 2. 创建 pptStatusView 课件加载的相关状态状态
         */
        lectureView = new LectureView(activity) {
            @Override
            public <StatusView extends PPTStatusView> StatusView generatePptStatusView(Context context) {
                return createStatusView(context);
            }

            @Override
            public int getRadiusInDp() {
                return getRadiusDp();
            }
        };
        // Registering this presenter as listener makes the overlay's retry action call onRetry,
        // which reloads the courseware.
        statusView = (PPTStatusView) lectureView.getPPTStatusView();
        statusView.setListener(this);

        webView = WebViewFactory.createWebView(activity, useX5, false, false,
                pptData.webCallback);
        lectureView.addLectureContentView(webView);
    }

    // 课件加载
    public void loadCourseware() { // 重新加载课件
        // Status 6 is replaced by status 1 before loading; any other current status is left as it
        // is.
        if (getPptStatus2() == 6) {
            showStatus(1);
        }

        // 无课件轰炸降级
        boolean coursewareEnable;
        int coursewareDisasterDegrade;
        // sourceType 1 reads the flag from preLoadData and every other value reads it from
        // preLoadPlaybackData.
        if (pptData.sourceType == 1) {
            coursewareDisasterDegrade = pptData.preLoadData.coursewareDisasterFlag;
        } else {
            coursewareDisasterDegrade = pptData.preLoadPlaybackData.coursewareDisasterFlag;
        }
        // Only a flag equal to 1 sets coursewareEnable; for example, 0 or 2 gives false and keeps
        // the local-package path open.
        if (coursewareDisasterDegrade != 1) {
            // false - 无课件轰炸或无课件降级流程时去加载课件
            coursewareEnable = false;
        } else {
            // true - 课件轰炸跳转无课件降级流程
            coursewareEnable = true;
        }

        // The local package is used only when the flag is not 1 and playback is not open for
        // startTime; otherwise the online URL is used.
        if (!coursewareEnable && !PlaybackSettingsDialog.isPlaybackOpen(pptData.startTime)) {
            // 课件本地url拼接
            pptUrl = DownloadPathHelper.getTemplateResourcesFilePath(pptData.startTime,
                    pptData.endTime,
                    RoomDownInfoConverter.getCurrentFileId(pptData.endTime, pptData.startTime));

            // The code does not wait for the unzip: it still builds and loads the file URL below,
            // and the callback builds the path again and loads a second time once unzipping
            // reports completion.
            if (!new File(pptUrl).exists()) {
                // 文件不存在
                logger.e("PPT ", "ppt 程序包不存在, 显示错误页面, 开始自动解压....");
                showStatus(3);
                PptUnzipper.unzipWithRetry(pptData.startTime, pptData.endTime, new Callback<Object>() {
                    @Override
                    public void callback(Object object) {
                        logger.e("PPT ", "ppt 自动解压load完成");
                        showStatus(1);
                        // The path must be rebuilt here instead of reusing pptUrl, because by now
                        // the outer code has already replaced pptUrl with the prefixed URL built
                        // from it.
                        pptUrl = DownloadPathHelper.getTemplateResourcesFilePath(pptData.startTime,
                        pptData.endTime,
                        RoomDownInfoConverter.getCurrentFileId(pptData.endTime, pptData.startTime));
                        pptUrl = "file://" + PptJsBridge.buildCoursewareUrl(pptUrl, pptData);
                        loadUrl(pptUrl);
                    }
                });

                EventTracker2.logEvent(LiveStatEvents.liveRoomOuterSpace, new String[]{"whether_playback",
                        String.valueOf(pptData.sourceType != 1 ? 1 : 0)});
            }
            pptUrl = "file://" + PptJsBridge.buildCoursewareUrl(pptUrl, pptData);

            logger.e("PPT ", "WebView iFrameUrl [" + pptUrl + "]");
        } else {
            // 课件轰炸并且不开离线课件
            // 课堂课件
            if (pptData.sourceType == 1) {
                pptUrl = pptData.preLoadData.coursewareOnlineUrl;
            } else {
                pptUrl = pptData.preLoadPlaybackData.coursewareOnlineUrl;
            }
            pptUrl = PptJsBridge.buildPlaybackUrl(pptUrl, pptData);
        }
        loadUrl(pptUrl);

        // The listener is set after the load starts and only marks the registered config as
        // finished; unlike the one in loadPage, it never changes the status overlay.
        webView.setPageStatusListener(new HybridWebView.PageStatusListener() {

            @Override
            public void onPageFinished(WebView view, String url) {
                logger.e("PPT ", "WebView onPageFinished ");
                // currentUrl is the same value loadUrl used as the key, including the rewritten
                // custom-scheme form, so the lookup finds the config registered for this page.
                H5PluginConfig config = activity.getH5PluginController().getWebViewMap().get(
                        H5PluginHelper.makeKey(currentUrl, 0));
                if (config != null) {
                    config.onPageFinished = true;
                }

            }
        });
    }

    /** Loads the lesson's courseware page (see {@link #loadCourseware()}). */
    public void loadDefaultUrl() {
        loadCourseware();
    }

    public void loadUrl(String pptUrl) {
        // With no web view, which is the case after release6 or when the activity was missing,
        // nothing is loaded and currentUrl is left unchanged.
        if (webView == null) {
            return;
        }
        currentUrl = pptUrl;
        if (pptUrl.startsWith("file://")) {
            if (PlayerConfig2.isCloseWebViewFile()) {
                currentUrl = currentUrl.replace("file://", "zybliveprotocol://");
                webView.setAllowFileSchema(false);
                String loadFileUrl = WebFileUrlUtil.toLoadUrl(currentUrl);
                webView.loadUrl(loadFileUrl);
                registerWebConfig();
                logger.e("PPT ", "直播间内课件 关闭file协议loadFileUrl= " + loadFileUrl);
                return;
            } else {
                // With file access allowed, the file URL falls through to UrlBuilder like any
                // other URL.
                webView.setAllowFileSchema(true);
            }
            logger.e("PPT ", "直播间内课件 打开file协议");
        }

        // url 处理
        String loadUrl = UrlBuilder.buildUrl(currentUrl);
        webView.loadUrl(loadUrl);
        logger.e("PPT ", "课件url: " + currentUrl);
        // The key is built from currentUrl, not from the UrlBuilder result, so the page listeners
        // can find this entry again from currentUrl alone.
        H5PluginConfig config = new H5PluginConfig();
        config.activity = activity;
        config.url = currentUrl;
        config.webView = webView;
        config.id = 0;
        activity.getH5PluginController().getWebViewMap().put(
                H5PluginHelper.makeKey(currentUrl, 0),
                config);
    }

    /**
     * Registers the same config as the end of loadUrl; used only on the custom-scheme path, which
     * returns before that code runs.
     */
    private void registerWebConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.activity = activity;
        config.url = currentUrl;
        config.webView = webView;
        config.id = 0;
        activity.getH5PluginController().getWebViewMap().put(
                H5PluginHelper.makeKey(currentUrl, 0),
                config);
    }

    /**
     * Loads any given URL with the base parameters added; its listener sets status 6 when the page
     * finishes.
     */
    public void loadPage(String pptUrl) {
        if (getPptStatus2() == 6) {
            showStatus(1);
        }
        // The parameter is reassigned, so loadUrl receives the URL with the parameters added.
        pptUrl = PptJsBridge.buildBaseParams(pptUrl, pptData);
        loadUrl(pptUrl);
        webView.setPageStatusListener(new HybridWebView.PageStatusListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                logger.e("PPT ", "WebView onPageStarted ");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                logger.e("PPT ", "WebView onReceivedError " + errorCode + "  description " +
                        description);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showStatus(6);
                logger.e("PPT ", "WebView onPageFinished ");
                H5PluginConfig config = activity.getH5PluginController().getWebViewMap().get(
                        H5PluginHelper.makeKey(currentUrl, 0));
                if (config != null) {
                    config.onPageFinished = true;
                }
            }
        });
    }

    /**
     * The unchecked cast returns a plain PPTStatusView; a subclass that wants another StatusView
     * type has to override this method.
     */
    public <StatusView extends PPTStatusView> StatusView createStatusView(Context context) {
        return (StatusView) new PPTStatusView(context);
    }

    public int getPptStatus2() {
        // statusView must not be null, and it is null after release6 or when no activity was
        // given.
        return statusView.getPptStatus();
    }

    public void showStatus(int status) {
        // A null listener is passed on, so the overlay gets no click handler for this status.
        showStatusWithListener(status, null);
    }

    /**
     * Does nothing if the status view is absent; otherwise it makes the overlay visible before
     * showing the status.
     */
    public void showStatusWithListener(int status, View.OnClickListener listener) {
        logger.e("PPT ", "pptView showPPTStatusView pptStatus=" + status);
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
            statusView.showPPTStatusView(status, listener);
        }
    }

    public CacheHybridWebView getWebView() {
        return webView;
    }

    /***
     * 获取ppt的主区域View
     */
    public ViewGroup getPptView() {
        return lectureView.getPPTView();
    }

    /** The view holding the status layer (see {@link LectureView#getPPTStatusView()}). */
    public LectureView getStatusLayout() {
        return lectureView;
    }

    public LectureView getLectureView() {
        return lectureView;
    }

    @Override
    public void onRetry() {
        logger.e("PPT ", "retryLoad ");
        // A retry runs the whole source selection again, so a flag or playback setting that
        // changed since the last load is picked up.
        loadCourseware();
    }

    /**
     * The lecture view is removed from its parent first, and the web view's listeners are cleared
     * before its release; the fields are then nulled, so a later loadUrl returns early.
     */
    public void release6() {
        logger.e("PPT ", "release ");
        if (lectureView != null) {
            if (lectureView.getParent() != null) {
                ((ViewGroup) lectureView.getParent()).removeView(lectureView);
            }
        }
        if (webView != null) {
            if (webView.listeners != null) {
                webView.listeners.clear();
            }
            webView.release();
            webView.removeAllViews();
            webView = null;
        }

        if (statusView != null) {
            statusView.release();
            statusView = null;
        }

        if (lectureView != null) {
            lectureView = null;
        }

        activity = null;
    }

    /**
     * The frozen value is passed through to LectureView unchanged.
     */
    public ViewGroup getVideoArea(int frozen) {
        return lectureView.getVideoArea(frozen);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public FrameLayout getStageContainer() {
        return lectureView.getStageOnContainner();
    }

    /**
     * LectureView reads this 8 dp corner radius through its getRadiusInDp override, so a subclass
     * of the presenter can change it.
     */
    public int getRadiusDp() {
        return 8;
    }
}
