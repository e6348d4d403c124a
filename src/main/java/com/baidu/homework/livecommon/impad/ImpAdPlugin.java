/*
 * Shows an insert ad in a web view anchored to the bottom of a host-supplied container, and drives
 * the host's trial-listening countdown. Per-slot ad payloads are fetched through ImpAdNetwork and
 * cached in adDataByType. They are returned to the caller directly or through a web-page callback,
 * and the corner ad (slot 0) also loads the ad page into the web view. onShow and onHide set
 * visibility, and hiddenByLogic records a hide so that a reply arriving later does not reveal the
 * view. Margins depend on the mode and on the host's bottom bar.
 */
package com.baidu.homework.livecommon.impad;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.mutex.MutexManager;
import com.baidu.homework.livecommon.sellcountdown.SellCountDownTimer;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.syronix.common.logger.Logger;
import com.syronix.widget.CacheHybridWebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 插屏广告
 */
public class ImpAdPlugin extends PluginPresenterV2<LiveBaseActivity> implements ImpAdPluginApi {
    public static final Logger LOGGER = new Logger("impAd", true);
    public static final Logger logger = LOGGER;
    private CacheHybridWebView webView;
    /**
     * The starting size is one dp each way; setSize replaces it, and ensureWebView uses these
     * values when it first attaches the view.
     */
    private int webViewWidth = DensityUtil.dp2px(1.0f);
    private int webViewHeight = DensityUtil.dp2px(1.0f);

    private ImpAdInfo impAdInfo;
    private ImpAdHost host;
    private SellCountDownTimer countdown;

    /**
     * 缓存接口返回的广告信息，key为0的是左下角广告，为1的是退出教室广告
     */
    private HashMap<Integer, String> adDataByType = new HashMap<>();


    /**
     * True while a request is in flight; during that time getImpAdInfo returns an empty string for
     * an uncached slot instead of sending a second request.
     */
    private boolean requesting;

    public ImpAdPlugin(ImpAdInfo impAdInfo, ImpAdHost host) {
        super(impAdInfo.activity);
        this.impAdInfo = impAdInfo;

        // The listened duration becomes the larger of the server and local values, so local 120
        // and server 90 leave 120.
        int localStoreUsed = SellCountDownTimer.getUsedDuration(impAdInfo.lessonId, impAdInfo.teacherId);
        LOGGER.e("constructor", "本地记录使用时长为：" + localStoreUsed + ", 接口传过来的数据：" + impAdInfo.toString());
        // 选取服务端存储与本地存储的大值
        impAdInfo.listenDuration = Math.max(localStoreUsed, impAdInfo.listenDuration);
        this.impAdInfo = impAdInfo;

        adDataByType = new HashMap<>();
        this.host = host;

        // Mode 0 uses a 20dp left margin and raises the ad from 16dp to 49dp while the host's
        // bottom bar is shown; other modes use 16dp throughout.
        if (this.impAdInfo.mode == 0) {
            bottomMarginDefault = DensityUtil.dp2px(16.0f);
            bottomMarginWithBar = DensityUtil.dp2px(49.0f);
            leftMargin = DensityUtil.dp2px(20.0f);
        } else {
            bottomMarginDefault = DensityUtil.dp2px(16.0f);
            bottomMarginWithBar = DensityUtil.dp2px(16.0f);
            leftMargin = DensityUtil.dp2px(16.0f);
        }

        // Prefetches slot 0, which requests areas 750 and 751 together, so one reply can fill both
        // cached slots.
        getImpAdInfo(0, null);

        MutexManager.getInstance().register(this);
        initCountdown();
    }

    private void initCountdown() {
        if (host != null) {
            countdown = host.getCountDownTimer();
            // At zero the timer is stopped first, then the host is notified and the trial-ended
            // toast is shown; other ticks are only logged.
            countdown.setOnTickListener(new SellCountDownTimer.OnTickListener() {
                @Override
                public void onTick(int lastTime) {
                    LOGGER.e("onTick", "lastTime: " + lastTime);
                    if (lastTime == 0) {
                        if (countdown != null) {
                            countdown.stop();
                        }
                        onTrialEnd();
                        ToastUtil.showToast("试听已结束");
                    }
                }
            });
        }
    }

    private void onTrialEnd() {
        LOGGER.e("onCountEnd", "试听结束");
        if (host != null) {
            host.onCountDownEnd();
        }
    }

    private int bottomMarginDefault;
    private int bottomMarginWithBar;
    private int leftMargin;


    @Override
    public void onShow() {
        // With no cached corner ad there is nothing to show, but the hide flag is still cleared so
        // that the response handler makes a later corner ad visible.
        if (TextUtils.isEmpty(adDataByType.get(0))) {
            // 如果当前没有广告，不显示webView
            hiddenByLogic = false;
            return;
        }

        ensureWebView();

        updateBottomMargin();
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        hiddenByLogic = false;
    }

    /**
     * Both refresh methods re-apply the bottom margin only in mode 0, the one mode whose margin
     * depends on the host's bottom bar.
     */
    public void refreshWhenShown() {
        if (impAdInfo.mode == 0) {
            updateBottomMargin();
        }
    }

    public void refreshWhenHidden() {
        if (impAdInfo.mode == 0) {
            updateBottomMargin();
        }
    }

    /**
     * Width and height are stored in dp and converted to pixels when applied. The web view must
     * already exist, and it must have layout params for the new size to take effect.
     */
    public void setSize(int width, int height) {
        webViewHeight = height;
        webViewWidth = width;

        ViewGroup.LayoutParams params = webView.getLayoutParams();
        if (params != null) {
            params.height = DensityUtil.dp2px((float) webViewHeight);
            params.width = DensityUtil.dp2px((float) webViewWidth);
            webView.setLayoutParams(params);
            applyWebViewSettings();
        }
    }

    /**
     * Returns a slot's cached payload and also passes it to the callback. With nothing cached, it
     * returns an empty string and starts a request unless one is already running. The reply caches
     * area 751 as slot 1 and area 750 as slot 0. The callback gets only the item whose area
     * matches the requested slot, so a slot 2 item reaches the callback but is never cached.
     */
    public String getImpAdInfo(int visibility, HybridWebView.WebViewCallback callback) {
        if (adDataByType.get(visibility) == null) {
            if (requesting) {
                LOGGER.e("getImpAdInfo", "网络请求中，返回");
                return "";
            }
            if (impAdNetwork == null) {
                impAdNetwork = new ImpAdNetwork(impAdInfo.startTime, impAdInfo.teacherId, impAdInfo.lessonId, impAdInfo.endTime);
            }
            // The callback is held weakly so a pending request does not keep the caller alive; if
            // the callback has been collected by the time the reply arrives, the item is only
            // cached.
            WeakReference<HybridWebView.WebViewCallback> callbackWeakReference = new WeakReference<>(callback);
            requesting = true;
            impAdNetwork.requestImpAd(activity, visibility, impAdInfo.adUrl, new ImpAdNetwork.Callback() {
                @Override
                public void onSuccess(String response) {
                    LOGGER.e("onSuccess", response);
                    requesting = false;
                    JSONObject impAdJsonObject = null;

                    try {
                        // The outer "data" member is the envelope that ImpAdNetwork added; if the
                        // reply can't be parsed, the object stays null and nothing is cached.
                        impAdJsonObject = new JSONObject(response).optJSONObject("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (impAdJsonObject != null) {
                        if (impAdJsonObject.optInt("errNo", -1) == 0) {
                            JSONObject dataJSON = impAdJsonObject.optJSONObject("data");
                            if (dataJSON != null) {
                                JSONArray list = dataJSON.optJSONArray("list");
                                for (int i = 0; list != null && i < list.length(); i++) {
                                    JSONObject item = list.optJSONObject(i);
                                    if (item != null) {
                                        String areaid = item.optString("psid", "");
                                        // Items whose ishavead is not 1 are skipped, so their slot
                                        // stays uncached and a later call requests it again.
                                        if (item.optInt("ishavead") == 1) {
                                            if (TextUtils.equals(areaid, "751")) {
                                                adDataByType.put(1, item.toString());
                                                LOGGER.e("onSuccess", "退出教室的广告数据", item.toString());
                                            } else if (TextUtils.equals(areaid, "750")) { //左下角广告
                                                adDataByType.put(0, item.toString());
                                                LOGGER.e("onSuccess", "左下角的广告数据", item.toString());
                                                // The page is loaded only when slot 0 was requested;
                                                // caching area 750 from another slot's reply leaves
                                                // the web view untouched.
                                                if (TextUtils.equals(getPsid(visibility), areaid)) {
                                                    ensureWebView();
                                                    // The outRoom flag is appended with "&" when the
                                                    // page URL already has a query, so "page?a=1"
                                                    // becomes "page?a=1&outRoom=0"; otherwise it is
                                                    // appended with "?".
                                                    webView.loadUrl(impAdInfo.pageUrl.contains("?") ? impAdInfo.pageUrl + "&outRoom=0" : impAdInfo.pageUrl + "?outRoom=0");
                                                    // A hide that arrived before the reply takes
                                                    // precedence, keeping the freshly loaded view gone
                                                    // until onShow.
                                                    if (hiddenByLogic) {
                                                        webView.setVisibility(View.GONE);
                                                        LOGGER.e("setVisible", "当前被互斥逻辑隐藏，不显示");
                                                    } else {
                                                        webView.setVisibility(View.VISIBLE);
                                                        LOGGER.e("setVisible", "显示");
                                                    }
                                                    adShown = true;
                                                }
                                            }
                                            HybridWebView.WebViewCallback feCallback = callbackWeakReference.get();
                                            if (feCallback != null && TextUtils.equals(getPsid(visibility), areaid)) {
                                                feCallback.call(item.toString());
                                                LOGGER.e("feCallback", item.toString());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(NetError error) {
                    // Only the in-flight flag is reset, so the slot stays uncached and the next
                    // call retries.
                    requesting = false;
                    LOGGER.e("onError", String.valueOf(error));
                }
            });
            return "";
        } else {
            if (callback != null) {
                callback.call(adDataByType.get(visibility));
                LOGGER.e("feCallback", adDataByType.get(visibility));
            }
            return adDataByType.get(visibility);
        }
    }

    private void ensureWebView() {
        ViewGroup container = host.getAdContainer();
        // One web view is created per plugin and then reused; it is attached only while it has no
        // parent.
        if (webView == null) {
            webView = new CacheHybridWebView(activity);
        }

        // webView还没有加到容器里面
        if (webView.getParent() == null) {
            // RelativeLayout and FrameLayout containers get a bottom-anchored view with the left
            // margin; any other container adds the view with default params.
            if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(webViewWidth, webViewHeight);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.leftMargin = leftMargin;
                container.addView(webView, params);
            } else if (container instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(webViewWidth, webViewHeight);
                params.gravity = Gravity.BOTTOM;
                params.leftMargin = leftMargin;
                container.addView(webView, params);
            } else {
                container.addView(webView);
            }
            // A newly attached view starts hidden, leaving the caller to decide when to show it.
            webView.setVisibility(View.GONE);
        }
        updateBottomMargin();
    }

    private void applyWebViewSettings() {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarSize(0);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * Sets the bottom margin according to the parent type and then re-applies the web view
     * settings; the bar margin is used only when the mode is 0 and the host reports the bar shown.
     */
    private void updateBottomMargin() {
        if (webView != null) {
            if (webView.getParent() instanceof RelativeLayout) {
                boolean isBarShow = host.isBottomBarShown();

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                if (isBarShow && impAdInfo.mode == 0) {
                    params.bottomMargin = bottomMarginWithBar;
                } else {
                    params.bottomMargin = bottomMarginDefault;
                }

                webView.setLayoutParams(params);
            } else if (webView.getParent() instanceof FrameLayout) {
                boolean isBarShow = host.isBottomBarShown();

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
                if (params == null) {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                if (isBarShow && impAdInfo.mode == 0) {
                    params.bottomMargin = bottomMarginWithBar;
                } else {
                    params.bottomMargin = bottomMarginDefault;
                }
                webView.setLayoutParams(params);
            }

            applyWebViewSettings();
        }
    }

    @Override
    public void onHide() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        // The flag keeps a reply that arrives while hidden from making the view visible.
        hiddenByLogic = true;
    }

    /** The ad of this slot (0 corner ad, 1 exit ad), as getImpAdInfo gives it. */
    public String getAdUrl(int slot, HybridWebView.WebViewCallback callback) {
        return getImpAdInfo(slot, callback);
    }

    /** The more menu opened: the ad stays above it. */
    public void onMoreMenuOpen() {
        if (webView != null) {
            webView.bringToFront();
        }
    }

    public void onMoreMenuUpdate() {
        onMoreMenuOpen();
    }

    /** The lesson ended: the trial countdown stops. */
    public void onLessonEnd() {
        if (countdown != null) {
            countdown.stop();
        }
    }

    public void pauseCountdown() {
        if (countdown != null) {
            countdown.pause();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if(countdown != null){
            // A countdown with time left is stopped before release; one that has reached zero is
            // only released.
            if(countdown.getRemainingTime() > 0 ){
                countdown.stop();
            }
            countdown.release();
        }
        if (webView != null) {
            // The view is detached from its parent before destroy, and the field is cleared so
            // that later null checks skip it.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 被互斥逻辑隐藏时为true
     */
    private boolean hiddenByLogic = false;
    private ImpAdNetwork impAdNetwork;
    private boolean adShown = false;

    /**
     * Maps one slot to a single area id, unlike the request mapping where slot 0 asks for both 750
     * and 751; the result is compared with each reply item's psid.
     */
    private String getPsid(int i) {
        if (i == 0) {
            return "750";
        } else if (i == 1) {
            return "751";
        } else if (i == 2) {
            return "752";
        }
        return "";
    }
}
