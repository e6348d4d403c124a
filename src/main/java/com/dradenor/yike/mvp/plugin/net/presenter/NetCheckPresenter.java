/*
 * Watches stream quality and connectivity for a live room and reacts with a loading overlay or a
 * disconnect dialog. NetChecker calls back through the CheckerListener methods. Stall reports
 * drive a counter that shows the overlay once a threshold is reached, and network changes re-run
 * scheduleCheck. scheduleCheck hides the overlay when connected, or else arms a 5-second task that
 * opens the dialog. start registers the presenter as the checker's listener, reset clears the
 * counter and the overlay, and release tears down the timer, dialog, overlay and checker without
 * recreating them.
 */
package com.dradenor.yike.mvp.plugin.net.presenter;

import android.app.Activity;
import android.os.Handler;

import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.report.LiveReporter;
import com.syronix.common.logger.Logger;
import com.syronix.player.stats.report.DelayReport;
import com.dradenor.yike.mvp.plugin.net.checker.CheckerListener;
import com.dradenor.yike.mvp.plugin.net.checker.NetChecker;
import com.dradenor.yike.mvp.plugin.net.netcheck.NetCheckCallback;
import com.dradenor.yike.mvp.plugin.net.netcheck.NetCheckParams;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;
import com.dradenor.yike.mvp.plugin.service.StreamPluginCallback;
import com.dradenor.yike.mvp.plugin.service.StreamPluginService;

public class NetCheckPresenter implements CheckerListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int timeoutMs = 5000;
    private static final Logger logger = new Logger("net_checker", true);
    private boolean enabled = true;
    private LoadingView loadingView;
    private NetChecker checker;
    private Activity activity;
    private NetCheckCallback callback;
    private DisconnectDialog dialog;
    private Handler handler;
    private NetCheckParams params;
    private boolean showDialogEnabled = false;
    private boolean silent = false;
    private int retryCount = 0;
    private PlayerEventListener listener;

    public NetCheckPresenter(NetCheckCallback callback, NetCheckParams params) {
        this.params = params;
        activity = params.activity;
        this.callback = callback;
        // The checker and the overlay are built before the service lookup, so an early return
        // below still leaves the presenter usable.
        checker = new NetChecker(callback, activity);
        loadingView = new LoadingView(activity, params.timeout);
        dialog = new DisconnectDialog();
        // Both flags are passed to DisconnectDialog.show on every call, and either one set true
        // stops the dialog.
        showDialogEnabled = params.showDialog;
        silent = params.autoRetry;
        StreamPluginService service = ServiceLocator.getInstance().getService(StreamPluginService.class);
        if (service == null) {
            logger.e("status", "网络监听，服务为空不处理");
            return;
        }
        // Registers a StreamPluginCallback that overrides nothing, so only the interface's own
        // defaults apply.
        service.setListener(new StreamPluginCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
        });
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45216, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The checker starts only when a callback exists and agrees, but the listener is set and
        // connectivity is evaluated either way.
        if (this.callback != null && this.callback.shouldCheck()) {
            this.checker.startChecker();
        }
        this.checker.setListener(this);
        scheduleCheck();
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45217, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only detaches the listener, so later reports no longer reach this presenter; stopping
        // the checker is left to reset.
        this.checker.setListener(null);
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45218, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.checker != null) {
            this.checker.stopChecker();
        }
        if (this.loadingView != null) {
            this.loadingView.hideLoading();
        }
        // Zeroing the counter means the next stall run must again reach the threshold before the
        // overlay appears.
        this.retryCount = 0;
    }

    @Override
    public void onQualityReport(DelayReport delayReport) {
        if (PatchProxy.proxy(new Object[]{delayReport}, this, changeQuickRedirect, false, 45220, new Class[]{DelayReport.class}, Void.TYPE).isSupported) {
            return;
        }
        if (delayReport != null) {
            // States 0 to 2 count as healthy: they hide the overlay and restart the stall count.
            // State 3 is a stall. Any other state changes nothing here but is still forwarded.
            switch (delayReport.state) {
                case 0:
                case 1:
                case 2:
                    if (this.loadingView != null) {
                        this.loadingView.hideLoading();
                    }
                    this.retryCount = 0;
                    break;
                case 3:
                    // Show the loading view only after enough consecutive stalls
                    if (this.retryCount >= this.params.getCheckInterval()) {
                        if (this.loadingView != null) {
                            this.loadingView.showLoading(delayReport.source);
                        }
                    }
                    // Counter check, with a threshold of 2: the first two stall reports see counts
                    // 0 and 1 and show nothing, and the third, at count 2, shows the overlay. Each
                    // stall also uploads a log.
                    this.retryCount++;
                    LiveReporter.LogUploader.upload(LiveContext.getContext(), 2, null, "拉流卡顿网络检测");
                    break;
            }
        }
        // Every report, including null, is forwarded after local handling.
        if (this.listener != null) {
            this.listener.onPlayerEvent(delayReport);
        }
    }

    @Override
    public void onNetChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45221, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.listener != null) {
            this.listener.onRetry();
        }
        // Re-evaluates connectivity, which either cancels a pending dialog when the network is
        // back or re-arms the 5-second timer.
        scheduleCheck();
    }

    private void scheduleCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45222, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The enabled flag blocks both hiding the overlay and arming the dialog timer.
        if (!this.enabled) {
            logger.e("status", "网络监听，拦截弹窗显示");
            return;
        }
        if (this.handler != null) {
            // Cancelling first keeps at most one timeout pending, so repeated calls restart the
            // 5-second window instead of stacking dialogs.
            this.handler.removeCallbacks(this.timeoutTask);
        }
        if (NetworkUtils.isNetworkConnected()) {
            if (this.loadingView != null) {
                this.loadingView.hideLoading();
                return;
            }
            return;
        }
        // The Handler is created lazily, bound to the Looper of the thread that first reaches this
        // point while disconnected.
        if (this.handler == null) {
            this.handler = new Handler();
        }
        // Example: a disconnect at t opens the dialog at t+5 s unless a connected scheduleCheck
        // runs first and cancels it.
        this.handler.postDelayed(this.timeoutTask, 5000L);
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45223, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("presenter", "release");
        if (this.handler != null) {
            // Dropping all callbacks stops timeoutTask from firing after the dialog is dismissed
            // and cleared.
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        if (this.loadingView != null) {
            this.loadingView.release();
            this.loadingView = null;
        }
        if (this.checker != null) {
            this.checker.release();
            this.checker = null;
        }
    }


    /**
     * Does not re-check the network when it fires; cancelling it in scheduleCheck is what stops
     * the dialog once the connection returns.
     */
    private final Runnable timeoutTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45228, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (NetCheckPresenter.this.dialog != null) {
                NetCheckPresenter.this.dialog.show(NetCheckPresenter.this.activity, NetCheckPresenter.this.callback, NetCheckPresenter.this.showDialogEnabled, NetCheckPresenter.this.silent);
            }
        }
    };

    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public void showDisconnectDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45224, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.dialog != null) {
            // Same path as the timer but immediate; DisconnectDialog still applies its flag checks
            // and its 5-second guard.
            this.dialog.show(this.activity, this.callback, this.showDialogEnabled, this.silent);
        }
    }

    public static class DisconnectDialog extends ThemedDialog {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set only when the user confirms while connected, and used to ignore show calls for the
         * next 5 seconds.
         */
        private long lastDialogTime = 0;

        // The dialog is shown only when both flags are false
        public void show(final Activity activity, final NetCheckCallback callback, boolean z, boolean z2) {
            if (PatchProxy.proxy(new Object[]{activity, callback, new Byte(z ? (byte) 1 : 0), new Byte(z2 ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 45229, new Class[]{Activity.class, NetCheckCallback.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported || z || z2) {
                return;
            }
            // Example: a confirm at t makes a show call at t+3 s return, while one at t+6 s opens
            // the dialog again.
            if (isShowing() || System.currentTimeMillis() - this.lastDialogTime < 5000) {
                logger.e("presenter", "showDialog but isShowing or time is short return ");
                return;
            }
            logger.e("presenter", "disconnect show dialog");
            // The dialog is rebuilt on each show and made non-cancelable, so only the two buttons
            // can close it.
            createDialog(activity);
            setTexts("网络已断开，请检查网络", null, "退出教室", "重新连接");
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            // Auto-dismiss is off, so each button dismisses explicitly and a confirm without
            // network keeps the dialog open.
            setAutoDismiss(false);
            setListener(new DialogClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCancelClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45230, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    logger.e("presenter", "onCancelClick");
                    // Leaving the room finishes the host activity, then dismisses.
                    activity.finish();
                    DisconnectDialog.this.dismiss();
                }

                @Override
                public void onConfirmClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45231, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // A confirm while still offline only shows a toast; no timestamp is set and
                    // onConfirm is not called.
                    if (!NetworkUtils.isNetworkConnected()) {
                        ToastUtil.showToast("连接失败");
                        return;
                    }
                    logger.e("presenter", "onConfirmClick");
                    DisconnectDialog.this.lastDialogTime = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                    DisconnectDialog.this.dismiss();
                }
            });
            show();
            // onShow runs after show(), only when all guards above have passed.
            if (callback != null) {
                callback.onShow();
            }
        }
    }
}
