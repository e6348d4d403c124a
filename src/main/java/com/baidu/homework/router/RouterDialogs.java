/*
 * Shows waiting dialogs over an activity and, when asked, ties their dismissal to that activity's
 * destruction. showLoadingDialog uses a fixed loading title and delegates to showWaitingDialog.
 * showWaitingDialog shows nothing and returns null when the activity is already finishing, and
 * otherwise passes the new dialog to dismissOnDestroy. Each static method is guarded by
 * PatchProxy.
 */
package com.baidu.homework.router;

import android.app.Activity;
import android.app.Dialog;

import com.baidu.homework.livecommon.lifecycle.LiveLifecycleState;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.dialogs.WaitingDialog;

public class RouterDialogs {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static WaitingDialog showLoadingDialog(Activity ctx, boolean dismissByApp) {
        // The boolean goes into the argument array boxed as a Byte 1 or 0, while its declared type
        // stays boolean.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ctx, new Byte(dismissByApp ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 15192, new Class[]{Activity.class, Boolean.TYPE}, WaitingDialog.class);
        if (proxyResult.isSupported) {
            return (WaitingDialog) proxyResult.result;
        }
        return showWaitingDialog(ctx, "加载中...", dismissByApp);
    }

    public static WaitingDialog showWaitingDialog(Activity ctx, String title, boolean dismissByApp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ctx, title, new Byte(dismissByApp ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 15193, new Class[]{Activity.class, String.class, Boolean.TYPE}, WaitingDialog.class);
        if (proxyResult.isSupported) {
            return (WaitingDialog) proxyResult.result;
        }
        WaitingDialog result = null;
        // A finishing activity gets no dialog, so callers must handle a null return.
        if (!ActivityUtils.isActivityFinishing(ctx)) {
            result = WaitingDialog.show(ctx, title);
            dismissOnDestroy(ctx, result, dismissByApp);
        }
        return result;
    }

    public static void dismissOnDestroy(final Activity hostActivity, final Dialog dialogToDismiss, boolean dismissByApp) {
        if (PatchProxy.proxy(new Object[]{hostActivity, dialogToDismiss, new Byte(dismissByApp ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 15194, new Class[]{Activity.class, Dialog.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With dismissByApp false nothing is registered, and closing the dialog is up to the
        // caller.
        if (dismissByApp) {
            // No callback is registered when the host is already finishing.
            if (!ActivityUtils.isActivityFinishing(hostActivity)) {
                // 宿主Activity销毁时关闭对话框并注销回调
                hostActivity.getApplication().registerActivityLifecycleCallbacks(new LiveLifecycleState() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 15195, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                            super.onActivityDestroyed(activity);
                            // The callback sees every activity's destruction across the
                            // application, so it acts only on the host. It then unregisters
                            // itself, after which the application no longer holds it or the
                            // activity and dialog it captured.
                            if (hostActivity == activity) {
                                // The isShowing check skips a dialog that was already closed.
                                if (dialogToDismiss != null && dialogToDismiss.isShowing()) {
                                    dialogToDismiss.dismiss();
                                }
                                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                            }
                        }
                    }
                });
            }
        }
    }
}
