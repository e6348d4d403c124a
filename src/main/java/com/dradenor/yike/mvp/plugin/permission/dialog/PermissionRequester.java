/*
 * Requests the microphone and camera runtime permissions for a screen and reports the outcome
 * through PermissionCallback. Each public method first asks PermissionCheckUtil whether the
 * permission is already held: if so it calls onPermissionSuccess right away, and if not it hands a
 * wrapping callback to one of PermissionCheckUtil's request helpers. Several wrappers react to
 * onHasAlwaysDeniedPermissionFail by opening a guide dialog that leads to the system settings page
 * and by sending analytics events. The held PermissionDialog is created lazily or replaced by some
 * request methods, is reused by the settings guide, and is freed by release().
 */
package com.dradenor.yike.mvp.plugin.permission.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.helper.CallbackHelper;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.router.service.PermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionLogger;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogStateListener;

/**
 * Keeps one Activity and at most one PermissionDialog per instance, so one requester is meant to
 * serve the one screen whose Activity it was given.
 */
public class PermissionRequester {
    /**
     * Patch hook that every method passes to PatchProxy.proxy; while it is null no patch is
     * installed and each method body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 插件弹框样式的权限弹框
     */
    private PermissionDialog dialog;

    /**
     * 外部的Activity
     */
    private Activity activity;

    /**
     * Builds the dialog eagerly, so getDialog() returns this instance until a request method
     * replaces it.
     */
    public PermissionRequester(Activity activity) {
        this.dialog = new PermissionDialog(activity);
        this.activity = activity;
    }

    /**
     * Leaves dialog null; the first getDialog() call builds it from the stored activity.
     */
    public PermissionRequester(Activity xdActivity, boolean isReport) {
        this.activity = xdActivity;
    }

    private PermissionDialog getDialog() {
        // If an installed patch reports the call as supported, its result is returned and the rest
        // of the body is skipped; every method in this class begins with the same guard.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45613, new Class[0], PermissionDialog.class);
        if (proxyResult.isSupported) {
            return (PermissionDialog) proxyResult.result;
        }
        // Lazy creation that uses this.activity, not an Activity passed to any request method.
        if (null == dialog) {
            dialog = new PermissionDialog(activity);
        }
        return dialog;
    }

    /**
     * 申请书封图片相机权限
     */
    public PermissionDialog applyBookCameraPermission(Activity activity, PermissionCallback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 45614, new Class[]{Activity.class, PermissionCallback.class}, PermissionDialog.class);
        if (proxyResult.isSupported) {
            return (PermissionDialog) proxyResult.result;
        }
        // Granted case falls through below: onPermissionSuccess is called synchronously and null
        // is returned, so callers must accept a null dialog.
        if (!PermissionCheckUtil.hasCameraPermission(activity)) {
            // Returns whatever dialog the helper builds, and the helper drives the callbacks
            // below; callback must be non-null because three of them call it without a check.
            return PermissionCheckUtil.requestCameraPermissionDialog(activity, new PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45631, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onPermissionSuccess();
                    PermissionLogger.logError("applyBookCameraPermissionWithDialog onPermissionSuccess");
                }

                @Override
                public void onPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45632, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onPermissionFail();
                    PermissionLogger.logError("applyBookCameraPermissionWithDialog onPermissionFail");
                }

                @Override
                public void onHasAlwaysDeniedPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45633, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionLogger.logError("applyBookCameraPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                    callback.onHasAlwaysDeniedPermissionFail();
                }

                @Override
                public void onPermissionExtra() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45634, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Runs the interface's default onPermissionExtra before forwarding; this is
                    // the only callback that tolerates a null caller callback.
                    PermissionCallback.super.onPermissionExtra();
                    PermissionCallback permissionCallback = callback;
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionExtra();
                    }
                }
            });
        }
        PermissionLogger.logError("applyAudioPermissionWithDialog but has permission not do");
        // callback must not be null here, or this line throws a NullPointerException.
        callback.onPermissionSuccess();
        return null;
    }

    /**
     * 申请麦克风或者摄像头的权限,带弹窗文字说明
     *
     * @param permissionMessage 提示主文案
     * @param needDialog        是否需要新的弹框
     */
    public void applyAudioPermissionWithText(Activity activity, String permissionMessage, boolean needDialog, PermissionCallback callback) {
        // The boolean needDialog is boxed as a Byte (1 for true, 0 for false) only for the patch
        // proxy; the real call below passes the boolean itself.
        if (PatchProxy.proxy(new Object[]{activity, permissionMessage, new Byte(needDialog ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 45615, new Class[]{Activity.class, String.class, Boolean.TYPE, PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // This method checks and requests the camera permission, not audio, and it passes
        // permissionMessage and needDialog through to the helper.
        if (!PermissionCheckUtil.hasCameraPermission(activity)) {
            PermissionCheckUtil.requestCameraPermissionWithMessage(activity, permissionMessage, new PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45641, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onPermissionSuccess();
                    PermissionLogger.logError("applyBookCameraPermissionWithDialog onPermissionSuccess");
                }

                @Override
                public void onPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45642, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onPermissionFail();
                    PermissionLogger.logError("applyBookCameraPermissionWithDialog onPermissionFail");
                }

                @Override
                public void onHasAlwaysDeniedPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45643, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionLogger.logError("applyBookCameraPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                    callback.onHasAlwaysDeniedPermissionFail();
                }

                @Override
                public void onPermissionExtra() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45644, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionCallback.super.onPermissionExtra();
                    PermissionCallback permissionCallback = callback;
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionExtra();
                    }
                }
            }, needDialog);
            // Returns so the success callback below only fires when the permission was already
            // held.
            return;
        }
        PermissionLogger.logError("applyAudioPermissionWithDialog but has permission not do");
        callback.onPermissionSuccess();
    }

    /**
     * 申请麦克风的弹窗权限
     */
    public void applyAudioPermission(Activity activity, PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 45616, new Class[]{Activity.class, PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The default audio request takes no message; all results are forwarded, and a permanent
        // denial also triggers the settings guide below.
        if (!PermissionCheckUtil.hasAudioPermission(activity)) {
            PermissionCheckUtil.requestAudioPermissionDefault(activity, new PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45645, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onPermissionSuccess();
                    PermissionLogger.logError("applyAudioPermissionWithDialog onPermissionSuccess");
                }

                @Override
                public void onPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45646, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onPermissionFail();
                    PermissionLogger.logError("applyAudioPermissionWithDialog onPermissionFail");
                }

                @Override
                public void onHasAlwaysDeniedPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45647, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The caller hears about the permanent denial before the guide dialog is
                    // shown, so a caller that reacts by closing the screen still races with this
                    // dialog.
                    PermissionLogger.logError("applyAudioPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                    callback.onHasAlwaysDeniedPermissionFail();
                    // Chooses the guide variant: if the camera is also missing, the dialog carries
                    // a second line inviting the user to enable it too and uses eventType 2;
                    // otherwise the second line is empty and eventType is 1.
                    if (!PermissionCheckUtil.hasCameraPermission(activity)) {
                        PermissionLogger.logError("applyAudioPermissionWithDialog show audio and camera dialog");
                        // eventType 2 pairs this shown event with permissionGuideMicClick, which
                        // showPermissionDialogWithCallback sends when the dialog's cancel action
                        // is taken.
                        PermissionRequester.this.showPermissionDialog(activity, "开启麦克风，才能参与课堂互动哦～", "可同时开启摄像头，获得老师更多关注哦～", 2131234306, 2);
                        EventTracker2.onEvent(LiveStatEvents.permissionGuideMicShown);
                        return;
                    }
                    PermissionLogger.logError("applyAudioPermissionWithDialog show audio dialog");
                    // eventType 1 pairs with permissionGuideMicRequestClick in the cancel handler,
                    // matching the permissionGuideMicRequestShown event sent just after.
                    PermissionRequester.this.showPermissionDialog(activity, "开启麦克风，才能参与课堂互动哦～", "", 2131234306, 1);
                    EventTracker2.onEvent(LiveStatEvents.permissionGuideMicRequestShown);
                }

                @Override
                public void onPermissionExtra() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45648, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionCallback.super.onPermissionExtra();
                    PermissionCallback permissionCallback = callback;
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionExtra();
                    }
                }
            });
            // Return keeps the already-granted branch below from also calling onPermissionSuccess.
            return;
        }
        PermissionLogger.logError("applyAudioPermissionWithDialog but has permission not do");
        callback.onPermissionSuccess();
    }

    /**
     * 申请麦克风的权限,带弹窗文字说明
     *
     * @param permissionMessage 提示主文案
     */
    public void applyAudioPermissionWithTip(Activity activity, String permissionMessage, PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, permissionMessage, callback}, this, changeQuickRedirect, false, 45617, new Class[]{Activity.class, String.class, PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same forwarding as applyAudioPermission but with a custom message, and a permanent
        // denial is only forwarded; no settings guide is shown here.
        if (!PermissionCheckUtil.hasAudioPermission(activity)) {
            PermissionCheckUtil.requestAudioPermissionWithMessage(activity, permissionMessage, new PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45649, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onPermissionSuccess();
                    PermissionLogger.logError("applyAudioPermissionWithDialog onPermissionSuccess");
                }

                @Override
                public void onPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45650, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onPermissionFail();
                    PermissionLogger.logError("applyAudioPermissionWithDialog onPermissionFail");
                }

                @Override
                public void onHasAlwaysDeniedPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45651, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionLogger.logError("applyAudioPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                    callback.onHasAlwaysDeniedPermissionFail();
                }

                @Override
                public void onPermissionExtra() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45652, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionCallback.super.onPermissionExtra();
                    PermissionCallback permissionCallback = callback;
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionExtra();
                    }
                }
            });
            return;
        }
        PermissionLogger.logError("applyAudioPermissionWithDialog but has permission not do");
        callback.onPermissionSuccess();
    }

    /**
     * Requests the microphone with an optional helper dialog and stores the dialog the helper
     * returns, so release() and getDialog() afterwards act on that dialog.
     */
    public void applyAudioPermissionDialog(Activity activity, boolean needDialog, PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(needDialog ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 45618, new Class[]{Activity.class, Boolean.TYPE, PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!PermissionCheckUtil.hasAudioPermission(activity)) {
            // The previous dialog is overwritten here without release(); the settings guide shown
            // on permanent denial then reuses this returned dialog through getDialog().
            this.dialog = PermissionCheckUtil.requestAudioPermission(activity, needDialog, new PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45653, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onPermissionSuccess();
                    PermissionLogger.logError("applyAudioPermissionWithDialog onPermissionSuccess");
                }

                @Override
                public void onPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45654, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onPermissionFail();
                    PermissionLogger.logError("applyAudioPermissionWithDialog onPermissionFail");
                }

                @Override
                public void onHasAlwaysDeniedPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45655, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionLogger.logError("applyAudioPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                    callback.onHasAlwaysDeniedPermissionFail();
                    // Same choice as in applyAudioPermission: eventType 2 when the camera is also
                    // missing, eventType 1 when only the microphone is.
                    if (!PermissionCheckUtil.hasCameraPermission(activity)) {
                        PermissionLogger.logError("applyAudioPermissionWithDialog show audio and camera dialog");
                        PermissionRequester.this.showPermissionDialog(activity, "开启麦克风，才能参与课堂互动哦～", "可同时开启摄像头，获得老师更多关注哦～", 2131234306, 2);
                        EventTracker2.onEvent(LiveStatEvents.permissionGuideMicShown);
                        return;
                    }
                    PermissionLogger.logError("applyAudioPermissionWithDialog show audio dialog");
                    PermissionRequester.this.showPermissionDialog(activity, "开启麦克风，才能参与课堂互动哦～", "", 2131234306, 1);
                    EventTracker2.onEvent(LiveStatEvents.permissionGuideMicRequestShown);
                }

                @Override
                public void onPermissionExtra() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45656, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionCallback.super.onPermissionExtra();
                    PermissionCallback permissionCallback = callback;
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionExtra();
                    }
                }
            });
            return;
        }
        PermissionLogger.logError("applyAudioPermissionWithDialog but has permission not do");
        callback.onPermissionSuccess();
    }

    /**
     * Camera request whose message is fixed in code ("turn on the camera to take photos"); on
     * permanent denial it shows a settings guide with its own click tracking.
     */
    public void applyCameraPermission(Activity activity, PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 45619, new Class[]{Activity.class, PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!PermissionCheckUtil.hasCameraPermission(activity)) {
            // Uses showCameraPermissionWithMessage, unlike applyCameraPermissionWithDialog, which
            // uses requestCameraPermissionDefault.
            PermissionCheckUtil.showCameraPermissionWithMessage(activity, "开启摄像头，才可以拍照哦～", new PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45657, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionLogger.logError("applyCameraPermissionWithDialog onPermissionSuccess");
                    callback.onPermissionSuccess();
                }

                @Override
                public void onPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45658, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionLogger.logError("applyCameraPermissionWithDialog onPermissionFail");
                    callback.onPermissionFail();
                }

                @Override
                public void onHasAlwaysDeniedPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45659, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionLogger.logError("applyCameraPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                    // The shown event is sent before the caller is told about the denial and
                    // before the guide dialog appears.
                    EventTracker2.onEvent(LiveStatEvents.signInCameraPermissionDialog);
                    callback.onHasAlwaysDeniedPermissionFail();
                    // eventType -1 matches none of the cases in the cancel handler, so only the
                    // Callback below records the click, as signInCameraPermissionDialogGoEnable.
                    PermissionRequester.this.showPermissionDialogWithCallback(activity, "开启摄像头，才可以拍照哦～", "", 2131234303, new Callback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void callback(Object obj) {
                            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 45660, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Called from the guide dialog's onCancel before it dismisses and
                            // opens the settings page.
                            EventTracker2.onEvent(LiveStatEvents.signInCameraPermissionDialogGoEnable);
                        }
                    }, -1);
                }
            });
            return;
        }
        PermissionLogger.logError("applyCameraPermissionWithDialog but has permission not do");
        callback.onPermissionSuccess();
    }

    /**
     * 申请摄像头的弹窗权限
     */
    public void applyCameraPermissionWithDialog(Activity activity, PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 45620, new Class[]{Activity.class, PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Mirror of the audio flow for the camera: forwards results and, on permanent denial,
        // shows a guide whose variant depends on whether the microphone is also missing.
        if (!PermissionCheckUtil.hasCameraPermission(activity)) {
            PermissionCheckUtil.requestCameraPermissionDefault(activity, new PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45661, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionLogger.logError("applyCameraPermissionWithDialog onPermissionSuccess");
                    callback.onPermissionSuccess();
                }

                @Override
                public void onPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45662, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionLogger.logError("applyCameraPermissionWithDialog onPermissionFail");
                    callback.onPermissionFail();
                }

                @Override
                public void onHasAlwaysDeniedPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45663, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionLogger.logError("applyCameraPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                    callback.onHasAlwaysDeniedPermissionFail();
                    // Microphone also missing gives eventType 4 with a second line inviting the
                    // user to enable it; microphone present gives eventType 3 with an empty second
                    // line.
                    if (!PermissionCheckUtil.hasAudioPermission(activity)) {
                        PermissionLogger.logError("applyCameraPermissionWithDialog show audio and camera dialog");
                        // eventType 4 pairs with permissionGuideCameraClick in the cancel handler;
                        // 3 pairs with permissionGuideCameraRequestClick.
                        PermissionRequester.this.showPermissionDialog(activity, "开启摄像头，获得老师更多关注～", "可同时打开麦克风，参与课堂互动哦～", 2131234303, 4);
                        EventTracker2.onEvent(LiveStatEvents.permissionGuideCameraShown);
                        return;
                    }
                    PermissionLogger.logError("applyCameraPermissionWithDialog show camera dialog");
                    PermissionRequester.this.showPermissionDialog(activity, "开启摄像头，获得老师更多关注～", "", 2131234303, 3);
                    EventTracker2.onEvent(LiveStatEvents.permissionGuideCameraRequestShown);
                }
            });
            return;
        }
        PermissionLogger.logError("applyCameraPermissionWithDialog but has permission not do");
        callback.onPermissionSuccess();
    }

    /**
     * Convenience overload with no click callback, used by the flows whose only click tracking is
     * the eventType switch.
     */
    private void showPermissionDialog(Activity activity, String description, String explanation, int iconId, int eventType) {
        if (PatchProxy.proxy(new Object[]{activity, description, explanation, new Integer(iconId), new Integer(eventType)}, this, changeQuickRedirect, false, 45622, new Class[]{Activity.class, String.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        showPermissionDialogWithCallback(activity, description, explanation, iconId, null, eventType);
    }

    /**
     * Shows the held dialog as a settings guide: description is the main line, explanation the
     * optional second line, iconId the image, and eventType picks the click event (1 to 4; any
     * other value sends none).
     */
    private void showPermissionDialogWithCallback(Activity activity, String description, String explanation, int iconId, final Callback callback, final int eventType) {
        if (PatchProxy.proxy(new Object[]{activity, description, explanation, new Integer(iconId), callback, new Integer(eventType)}, this, changeQuickRedirect, false, 45623, new Class[]{Activity.class, String.class, String.class, Integer.TYPE, Callback.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Goes through getDialog(), so it reuses whatever dialog a request method last stored, or
        // creates one from this.activity.
        getDialog().showWithTitle(description, explanation, iconId, new PermissionDialog.PermissionDialogListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45667, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The confirm action only logs; the dialog's cancel action is the one that leads
                // to the settings page.
                PermissionLogger.logError("showPermissionDialog close");
            }

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45668, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Order of steps on cancel: the caller's callback runs first (with a null
                // argument), then the click event, then the dialog is dismissed, then the settings
                // page is requested.
                Callback callback2 = callback;
                if (callback2 != null) {
                    callback2.callback(null);
                }
                // eventType mapping matches the shown events sent by the callers: 1 for the
                // microphone-only guide, 2 for microphone plus camera, 3 for camera only, 4 for
                // camera plus microphone.
                int i = eventType;
                if (i == 1) {
                    EventTracker2.onEvent(LiveStatEvents.permissionGuideMicRequestClick);
                } else if (i == 2) {
                    EventTracker2.onEvent(LiveStatEvents.permissionGuideMicClick);
                } else if (i == 3) {
                    EventTracker2.onEvent(LiveStatEvents.permissionGuideCameraRequestClick);
                } else if (i == 4) {
                    EventTracker2.onEvent(LiveStatEvents.permissionGuideCameraClick);
                }
                // Dismisses before the settings page is opened; getDialog() is called again, so it
                // acts on the current dialog field.
                getDialog().dismiss();
                // The settings jump is wrapped in a Callback and passed to CallbackHelper.execute;
                // its body opens the settings page for the Activity captured from the enclosing
                // call.
                CallbackHelper.execute(new Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void callback(Object obj) {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 45669, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Both results of the settings page are only logged; neither re-checks the
                        // permission nor notifies the original PermissionCallback.
                        PermissionCheckUtil.gotoSettingPage(activity, new PermissionCheckUtil.SettingResultListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSetSuccess() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45670, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                PermissionLogger.logError("gotoSettingPage onSetSuccess");
                            }

                            @Override
                            public void onSetFail() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45671, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                PermissionLogger.logError("gotoSettingPage onSetFail");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Releases the held dialog and drops the Activity reference so neither outlives the screen.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45624, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Null check covers the second constructor before any dialog was built and a repeated
        // release() call.
        if (this.dialog != null) {
            this.dialog.release();
            this.dialog = null;
        }
        // After this, getDialog() would build a new dialog from a null activity, so the instance
        // is not meant to be reused.
        this.activity = null;
    }

    /**
     * 第一个版本的权限弹框
     */
    public void applyAudioPermissionWithMessage(Activity activity, String description, final PermissionCallback callback, DialogStateListener dialogStateListener) {
        if (PatchProxy.proxy(new Object[]{activity, description, callback, dialogStateListener}, this, changeQuickRedirect, false, 45625, new Class[]{Activity.class, String.class, PermissionCallback.class, DialogStateListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Picks the text label from the current grant state and leaves the actual request,
        // including the already-granted shortcut, to requestAudioOrCameraPermission.
        boolean micPermission = PermissionCheckUtil.hasAudioPermission(activity);
        boolean hasCamera = PermissionCheckUtil.hasCameraPermission(activity);
        String showTxt = "摄像头&麦克风";
        // Microphone missing but camera granted gives "麦克风~"; camera missing but microphone
        // granted gives "摄像头~"; both missing, or both granted, keep the combined label.
        if (!micPermission && hasCamera) {
            showTxt = "麦克风~";
        } else if (micPermission && !hasCamera) {
            showTxt = "摄像头~";
        }
        // The label becomes the postfix, so its final "~" is the character that
        // requestAudioOrCameraPermission leaves in the main text color.
        requestAudioOrCameraPermission(activity, description, showTxt, callback, dialogStateListener);
    }

    /**
     * 单独请求麦克风
     */
    public void requestAudioPermission(Activity activity, String description, final PermissionCallback callback, DialogStateListener dialogStateListener) {
        if (PatchProxy.proxy(new Object[]{activity, description, callback, dialogStateListener}, this, changeQuickRedirect, false, 45626, new Class[]{Activity.class, String.class, PermissionCallback.class, DialogStateListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the microphone is requested here, whatever the camera state; if it is already
        // granted the caller gets onPermissionSuccess directly.
        if (!PermissionCheckUtil.hasAudioPermission(activity)) {
            boolean hasMic = PermissionCheckUtil.hasAudioPermission(activity);
            // One-element permission array passed to the plugin-style dialog helper.
            String[] PERMISSION = {"android.permission.RECORD_AUDIO"};
            PermissionLogger.logError("requestPermission,  hasMic: " + hasMic);
            // description must not be null, since its length sets the span range.
            SpannableString spanReddtion = new SpannableString(description);
            // Whole text gets color #333333; flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, so text
            // inserted at the start would take the span but text at the end would not.
            spanReddtion.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, description.length(), 17);
            spanReddtion.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(16.0F)), 0, spanReddtion.length(), 17);
            PermissionCheckUtil.hasAudioPermission(this.activity);
            // The old dialog is released before being replaced, so two plugin dialogs are not held
            // at once.
            if (this.dialog != null) {
                this.dialog.release();
            }
            // Keeps the returned dialog so a later release() frees it; the dialogStateListener
            // goes straight to the helper.
            this.dialog = PermissionCheckUtil.requestPermissionsWithPluginCallback(activity, spanReddtion, PERMISSION, 2131234306, new PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45635, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionLogger.logError("applyCameraPermissionWithDialog onPermissionSuccess");
                    callback.onPermissionSuccess();
                }

                @Override
                public void onPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45636, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionLogger.logError("applyCameraPermissionWithDialog onPermissionFail");
                    callback.onPermissionFail();
                }

                @Override
                public void onHasAlwaysDeniedPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45637, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PermissionLogger.logError("applyCameraPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                    callback.onHasAlwaysDeniedPermissionFail();
                }
            }, dialogStateListener);
            // Returns so the granted-path success below is not also fired.
            return;
        }
        PermissionLogger.logError("apply audio but has permission not do");
        callback.onPermissionSuccess();
    }

    /**
     * Builds a styled message from prefix and postfix, requests only the permissions still
     * missing, and stores the returned plugin dialog in the dialog field.
     */
    public void requestAudioOrCameraPermission(Activity activity, String prefix, String postfix, final PermissionCallback callback, DialogStateListener dialogStateListener) {
        if (PatchProxy.proxy(new Object[]{activity, prefix, postfix, callback, dialogStateListener}, this, changeQuickRedirect, false, 45627, new Class[]{Activity.class, String.class, String.class, PermissionCallback.class, DialogStateListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both granted short-circuits to success, so below at least one of the two permissions is
        // missing.
        if (PermissionCheckUtil.hasCameraPermission(activity) && PermissionCheckUtil.hasAudioPermission(activity)) {
            PermissionLogger.logError("applyCameraPermissionWithDialog but has permission not do");
            callback.onPermissionSuccess();
            return;
        }
        // Three candidate arrays; only one is passed on, chosen from the grant state re-read just
        // below.
        String[] PERMISSION_BOTH = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        String[] PERMISSION_CAMERA = {"android.permission.CAMERA"};
        String[] PERMISSION_MIC_PHONESTATE = {"android.permission.RECORD_AUDIO"};
        boolean hasMic = PermissionCheckUtil.hasAudioPermission(activity);
        boolean hasCamera = PermissionCheckUtil.hasCameraPermission(activity);
        // Traced cases: mic missing and camera granted gives the microphone array; mic granted and
        // camera missing gives the camera array; both missing gives both, camera first; both
        // granted never reaches here.
        String[] realPermsArray = (hasMic || !hasCamera) ? (!hasMic || hasCamera) ? PERMISSION_BOTH : PERMISSION_CAMERA : PERMISSION_MIC_PHONESTATE;
        // Only the microphone-only case uses 2131234306, the icon id the microphone guides also
        // pass; the camera-only and both-missing cases use 2131234303, the icon id the camera
        // guides pass.
        int imageResId = (hasMic || !hasCamera) ? 2131234303 : 2131234306;
        PermissionLogger.logError("requestPermission,  hasMic: " + hasMic + ", hasCamera: " + hasCamera);
        // Text is prefix then postfix; prefix keeps the main color and postfix is highlighted,
        // with the styling differing by case.
        SpannableString spanReddtion = new SpannableString(prefix + postfix);
        // Both missing: the whole postfix, for example the combined label, takes #19BEFF up to the
        // end.
        if (!hasCamera && !hasMic) {
            spanReddtion.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, prefix.length(), 17);
            spanReddtion.setSpan(new ForegroundColorSpan(Color.parseColor("#19BEFF")), prefix.length(), spanReddtion.length(), 17);
        } else {
            spanReddtion.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, prefix.length(), 17);
            // One missing: the postfix except its last character is highlighted, e.g. prefix
            // length 10 and postfix "麦克风~" colors 10 to 13 with #19BEFF and 13 to 14 with #333333;
            // the guard skips this when postfix is empty.
            if (spanReddtion.length() > prefix.length()) {
                spanReddtion.setSpan(new ForegroundColorSpan(Color.parseColor("#19BEFF")), prefix.length(), spanReddtion.length() - 1, 17);
                spanReddtion.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), spanReddtion.length() - 1, spanReddtion.length(), 17);
            }
        }
        // Text size of 16dp is applied over the full text after the colors, in every case.
        spanReddtion.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(16.0F)), 0, spanReddtion.length(), 17);
        if (PermissionCheckUtil.hasAudioPermission(this.activity)) {
            PermissionCheckUtil.hasCameraPermission(this.activity);
        }
        // Releases the previous dialog before it is replaced, as in requestAudioPermission.
        if (this.dialog != null) {
            this.dialog.release();
        }
        // The helper receives only the still-missing permissions, so onPermissionSuccess from it
        // covers those; the ones already granted were checked above.
        this.dialog = PermissionCheckUtil.requestPermissionsWithPluginCallback(activity, spanReddtion, realPermsArray, imageResId, new PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45638, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                PermissionLogger.logError("applyCameraPermissionWithDialog onPermissionSuccess");
                callback.onPermissionSuccess();
            }

            @Override
            public void onPermissionFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45639, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                PermissionLogger.logError("applyCameraPermissionWithDialog onPermissionFail");
                callback.onPermissionFail();
            }

            @Override
            public void onHasAlwaysDeniedPermissionFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45640, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                PermissionLogger.logError("applyCameraPermissionWithDialog onHasAlwaysDeniedPermissionFail");
                callback.onHasAlwaysDeniedPermissionFail();
            }
        }, dialogStateListener);
    }
}
