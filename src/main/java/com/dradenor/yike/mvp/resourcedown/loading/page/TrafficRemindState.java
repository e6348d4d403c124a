/*
 * Page warning that course files are loading over a mobile network. It starts a countdown as soon
 * as it is built. When the countdown ends or onRetry runs, it records permission in a static flag
 * and asks the presenter to show the loading page. The flag is shared by every instance and read
 * through loadFailImage, and each new countdown clears it first.
 */
package com.dradenor.yike.mvp.resourcedown.loading.page;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.log.LogUtil;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewManager;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewState;

public class TrafficRemindState extends ErrorViewBase {

    /**
     * Static, so permission granted by one instance stays set for later readers until
     * startCountdown resets it.
     */
    private static boolean trafficAllowed = false;//4g情况下，用户是否允许加载资源

    public static ChangeQuickRedirect changeQuickRedirect;

    private ClockCountDownHelper countDownHelper;

    public static void setTrafficAllowed(boolean state) {
        trafficAllowed = state;
    }

    public static boolean loadFailImage() {
        return trafficAllowed;
    }

    public TrafficRemindState(Activity activity, DownloadViewManager presenter) {
        super(activity, presenter);
        // The countdown runs from construction; release stops it.
        startCountDown();
    }

    public void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49346, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cleared before counting, so loadFailImage reports false while this warning is on screen.
        setTrafficAllowed(false);
        countDownHelper = new ClockCountDownHelper();
        countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
            @Override
            public void countDownTime(long second, String rightText) {
                //倒计时
                if (PatchProxy.proxy(new Object[]{new Long(second), rightText}, this, changeQuickRedirect, false, 49349, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The button label carries the remaining count, for example 继续加载(3).
                retryButton.setText("继续加载(" + second + ")");
            }

            @Override
            public void countDownFinish() {
                //倒计时结束，按继续加载处理
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49350, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.log("LiveDown 4G提示view，隐藏...");
                // Finishing the countdown takes the same path as onRetry, so loading continues
                // even when the user does nothing.
                TrafficRemindState.this.onRetry();
            }
        });
        countDownHelper.start(6 * 1000);
    }

    @Override
    public void onRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49347, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setTrafficAllowed(true);
        presenter.showLoading(true);
    }

    @Override
    public DownloadViewState getState() {
        return DownloadViewState.TRAFFIC_REMAIND;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49348, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release();
        LogUtil.log("LiveDown 4G提示view，资源释放...");
        if (null != countDownHelper) {
            countDownHelper.release();
            countDownHelper = null;
        }
        presenter = null;
    }

    @Override
    public String getStatusText() {
        return "你正在使用移动网络加载课件";
    }
}
