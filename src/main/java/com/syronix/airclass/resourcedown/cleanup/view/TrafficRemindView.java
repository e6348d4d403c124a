/*
 * Mobile-data prompt: it shows a notice and counts down. Either a button tap or the end of the
 * countdown records that mobile data is allowed and asks the manager to show loading again. The
 * permission lives in a static flag shared by the whole process and is cleared whenever a new
 * prompt starts. isWifi combines that flag with the real network type so callers can decide
 * whether to download.
 */
package com.syronix.airclass.resourcedown.cleanup.view;

import android.app.Activity;

import com.baidu.homework.common.utils.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.resourcedown.manager.DownloadViewManager;
import com.syronix.airclass.resourcedown.manager.DownloadViewState;
import com.syronix.util.Logger;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;

/**
 * Description: 4G网络流量提醒状态的画面封装
 */
public class TrafficRemindView extends AbstractErrorView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created by startCountDown and released in release.
     */
    private ClockCountDownHelper countDownHelper;

    /**
     * 是否已允许使用移动流量继续加载
     */
    private static boolean trafficAllowed;

    /**
     * startCountDown runs after super, so retryButton exists before the first tick relabels it.
     */
    public TrafficRemindView(Activity activity, DownloadViewManager controller) {
        super(activity, controller);
        startCountDown();
    }

    public static void setTrafficAllowed(boolean trafficAllowed) {
        TrafficRemindView.trafficAllowed = trafficAllowed;
    }

    public static boolean isTrafficAllowed() {
        return trafficAllowed;
    }

    /** Whether downloading may go on: on Wi-Fi, or on mobile data once the user allowed it. */
    public static boolean isWifi() {
        // Returns true on Wi-Fi regardless of the flag; on mobile data it returns true only after
        // onRetry or setTrafficAllowed(true).
        return NetworkUtils.isWifi() || trafficAllowed;
    }

    /**
     * Alias for setTrafficAllowed.
     */
    public static void setDownloading(boolean allowed) {
        setTrafficAllowed(allowed);
    }

    /**
     * 开启倒计时，并设置倒计时结束后自动触发
     */
    public void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20522, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resets the shared flag so a newly shown prompt starts with mobile data not allowed.
        setTrafficAllowed(false);
        countDownHelper = new ClockCountDownHelper();
        countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void countDownTime(long time, String message) {
                if (PatchProxy.proxy(new Object[] {new Long(time), message}, this, changeQuickRedirect, false, 20525, new Class[] {Long.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Replaces the base retry label with a continue label that carries the remaining
                // time passed in.
                retryButton.setText("继续加载(" + time + ")");
            }

            @Override
            public void countDownFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20526, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logger.log("LiveDown 4G提示view，隐藏...");
                // Finishing the countdown acts like a tap: it allows mobile data and shows
                // loading.
                TrafficRemindView.this.onRetry();
            }
        });
        countDownHelper.start(6000L);
    }

    @Override
    public String getMessage() {
        return "你正在使用移动网络加载课件";
    }

    @Override
    public void onRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20523, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag is set before showLoading, so anything that checks isWifi during the reload
        // already sees the permission.
        setTrafficAllowed(true);
        controller.showLoading(true);
    }

    @Override
    public DownloadViewState getState() {
        return DownloadViewState.TRAFFIC_REMAIND;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20524, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release();
        Logger.log("LiveDown 4G提示view，资源释放...");
        // The helper is stopped after super.release, which has already cleared rootView and
        // controller.
        if (countDownHelper != null) {
            countDownHelper.release();
            countDownHelper = null;
        }
        controller = null;
    }
}
