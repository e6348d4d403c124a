/*
 * Asks for the RECORD_AUDIO permission and reports the outcome through a PermissionCallback.
 * requestMicPermission first shows a PermissionDialog with an explanatory message. Confirming, or
 * already holding the permission, hands off to MicPermissionChecker, while cancelling reaches
 * onCancel. On API 23 and above the checker requests the permission at runtime through
 * IPermissionApplyService; below that it only checks it through IPermissionCheckService, and both
 * services come from ServiceRouter. applyMicPermission instead opens the permission settings page,
 * reporting onGranted once the page has opened, or onDenied when the service is missing or throws.
 */
package com.baidu.homework.livecommon.voice;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.permission.PermissionDialog;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.yanzhenjie.permission.Action;
import com.dradenor.router.ServiceRouter;

import java.util.List;

public class MicPermissionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void requestMicPermission(Context context, PermissionCallback permissionCallback) {
        if (PatchProxy.proxy(new Object[]{context, permissionCallback}, null, changeQuickRedirect, true, 14227, new Class[]{Context.class, PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The context is resolved to its Activity; when that Activity is invalid the method
        // returns without calling any callback method.
        Activity activity = ActivityUtils.getActivity(context);
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        // Created before the dialog, so all three dialog callbacks below share one checker bound
        // to the caller's PermissionCallback.
        final MicPermissionChecker micPermissionChecker = new MicPermissionChecker(permissionCallback);
        PermissionDialog.showPermissionDialog(activity, new String[]{"android.permission.RECORD_AUDIO"}, "请开启麦克风权限，用于师生课堂互动、语音答题、语音弹幕、录入音频功能。", new PermissionDialog.DialogCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // When the dialog finds the permission already held, control goes through confirm(),
            // so both paths end in the same checker request and the same callback report.
            @Override // com.baidu.homework.livecommon.permission.PermissionDialog.DialogCallback
            public void hasPermissions() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14229, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.hasPermissions();
                confirm();
            }

            @Override // com.baidu.homework.livecommon.permission.PermissionDialog.DialogCallback
            public void confirm() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14231, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.confirm();
                micPermissionChecker.requestPermission();
            }

            // Cancelling skips the checker entirely; with a null permissionCallback nothing beyond
            // the dialog's own handling happens.
            @Override // com.baidu.homework.livecommon.permission.PermissionDialog.DialogCallback
            public void cancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14230, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.cancel();
                if (permissionCallback != null) {
                    permissionCallback.onCancel();
                }
            }
        });
    }

    /**
     * onCancel has an empty default, so subclasses need only handle granted and denied.
     */
    public static abstract class PermissionCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public abstract void onDenied();

        public abstract void onGranted();

        public void onCancel() {
        }
    }

    /**
     * Holds the caller's callback, which may be null; every report checks it first.
     */
    private static class MicPermissionChecker {
        public static ChangeQuickRedirect changeQuickRedirect;
        private PermissionCallback callback;

        MicPermissionChecker(PermissionCallback permissionCallback) {
            this.callback = permissionCallback;
        }

        void requestPermission() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14232, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Runtime permission requests exist from API 23. Older devices get a plain check whose
            // outcome is reported immediately within this call.
            if (Build.VERSION.SDK_INT >= 23) {
                LegacyLogger.log("CheckMicPermissionUtils: ");
                IPermissionApplyService service = ServiceRouter.getService(IPermissionApplyService.class);
                // Without the apply service the request ends with no callback at all.
                if (service == null) {
                    return;
                }
                service.requestPermission(new Action() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.yanzhenjie.permission.Action
                    public void onAction(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 14234, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The permission list is cast from the untyped action argument and not
                        // inspected; only granted versus denied reaches the caller.
                        handleGranted((List) o);
                    }

                    public void handleGranted(List<String> list) {
                        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14233, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (MicPermissionChecker.this.callback != null) {
                            MicPermissionChecker.this.callback.onGranted();
                        }
                    }
                }, new Action() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.yanzhenjie.permission.Action
                    public void onAction(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 14236, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleDenied((List) o);
                    }

                    public void handleDenied(List<String> list) {
                        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14235, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (MicPermissionChecker.this.callback != null) {
                            MicPermissionChecker.this.callback.onDenied();
                        }
                    }
                }, "android.permission.RECORD_AUDIO");
                // Returning here keeps the pre-23 check from also running after a runtime request.
                return;
            }
            IPermissionCheckService service2 = ServiceRouter.getService(IPermissionCheckService.class);
            // If the check service is missing, nothing is reported to the callback.
            if (service2 != null) {
                if (service2.hasPermission("android.permission.RECORD_AUDIO")) {
                    if (this.callback == null) {
                        return;
                    }
                    this.callback.onGranted();
                    return;
                }
                if (this.callback == null) {
                    return;
                }
                this.callback.onDenied();
            }
        }
    }

    /**
     * Does not prompt the user. It only opens the settings page, so the result it reports is
     * whether that page could be opened, not the permission's later state.
     */
    public static void applyMicPermission(Activity activity, PermissionCallback permissionCallback) {
        if (PatchProxy.proxy(new Object[]{activity, permissionCallback}, null, changeQuickRedirect, true, 14228, new Class[]{Activity.class, PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            IPermissionApplyService service = ServiceRouter.getService(IPermissionApplyService.class);
            if (service != null) {
                // 11100 is the request code used for the permission settings page
                service.openPermissionSetting(activity, 11100);
            } else {
                if (permissionCallback != null) {
                    permissionCallback.onDenied();
                }
                return;
            }
            // onGranted follows as soon as openPermissionSetting returns, before the user has
            // changed anything in settings.
            if (permissionCallback == null) {
                return;
            }
            permissionCallback.onGranted();
        } catch (Exception e) {
            LegacyLogger.log("rep 录音权限，开启设置页面失败...." + Log.getStackTraceString(e));
            e.printStackTrace();
            if (permissionCallback == null) {
                return;
            }
            permissionCallback.onDenied();
        }
    }
}
