/*
 * Gates camera and microphone access behind an explanatory dialog and then a runtime permission
 * request, reporting the outcome to a PermissionCallback. Checks go through
 * IPermissionCheckService and requests through IPermissionApplyService, both fetched from
 * ServiceRouter on every call; when the check service is absent the has-permission helpers return
 * false, and when the apply service is absent a request never reports back. Each request entry
 * point rejects a destroyed activity, skips the dialog when the permissions are already held, and
 * otherwise shows a PermissionDialog whose buttons drive a DialogCallback. On confirm, a local
 * request object built for that call runs apply and maps the granted or denied action onto the
 * callback. Separately, a preference string set records which room and live pairs have already
 * shown the prompt.
 */
package com.dradenor.yike.mvp.plugin.permission.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.permission.PermissionHelper;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.baidu.homework.router.service.LivePermissionUtilService;
import com.baidu.homework.router.service.PermissionCallback;
import com.yanzhenjie.permission.Action;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionDialog;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogStateListener;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Registers this class under the router path so callers can obtain it as a
 * LivePermissionUtilService instead of calling the static helpers directly.
 */
@Route(path = "/mvp/permission_util")
public class PermissionCheckUtil implements LivePermissionUtilService {

    /**
     * Needs a public no-argument constructor so the router can create the service; the class keeps
     * no per-instance state.
     */
    public PermissionCheckUtil() {
    }

    /**
     * Result of trying to open the system settings page; see gotoSettingPage for when each method
     * fires.
     */
    public interface SettingPageCallback {
        void onSuccess();

        void onFailure();
    }

    /** A {@link SettingPageCallback} told as "set" or "not set". */
    public abstract static class SettingResultListener implements SettingPageCallback {
        public abstract void onSetSuccess();

        public abstract void onSetFail();

        @Override
        public void onSuccess() {
            onSetSuccess();
        }

        @Override
        public void onFailure() {
            onSetFail();
        }
    }

    /**
     * Looks up whether the prompt was already recorded for this pair, using the same
     * "roomId_liveId" key that markPermissionShown writes, so room 12 and live 34 match the entry
     * "12_34". A missing preference set counts as not shown.
     */
    public static boolean hasShownPermission(long roomId, long liveId) {
        Set<String> shownPermissions = getShownPermissions();
        if (shownPermissions != null) {
            return shownPermissions.contains(roomId + "_" + liveId);
        } else {
            return false;
        }
    }

    /**
     * May return null when nothing has been stored yet; both callers handle that case.
     */
    public static Set<String> getShownPermissions() {
        return LivePreferenceUtils.getStringSet(LiveCommonPreference.KEY_LIVE_PERMISSION_SHOW);
    }

    /**
     * Adds the "roomId_liveId" key, for example "12_34", to the stored set and writes the whole
     * set back. When no set exists yet, an insertion-ordered set is started. Marking the same pair
     * twice leaves a single entry because the set ignores duplicates.
     */
    public static void markPermissionShown(long roomId, long liveId) {
        Set<String> shownPermissions = getShownPermissions();
        if (shownPermissions == null) {
            shownPermissions = new LinkedHashSet<>();
        }
        shownPermissions.add(roomId + "_" + liveId);
        LivePreferenceUtils.putStringSet(LiveCommonPreference.KEY_LIVE_PERMISSION_SHOW, shownPermissions);

    }

    /** Whether both the camera and the microphone are granted. */
    public static boolean hasPermission(Activity activity) {
        return hasCameraPermission(activity) && hasAudioPermission(activity);
    }

    /** Same as {@link #hasAudioPermission(Context)}. */
    public static boolean hasRecordAudioPermission(Context context) {
        return hasAudioPermission(context);
    }

    /**
     * The context argument is not consulted; the answer comes entirely from the routed check
     * service, and false is returned when that service cannot be found.
     */
    public static boolean hasAudioPermission(Context context) {
        IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
        if (service != null) {
            return service.hasPermission(Manifest.permission.RECORD_AUDIO);
        }
        return false;

    }
    /**
     * The activity argument is not consulted; the camera answer comes from the routed check
     * service, and false is returned when no service is registered.
     */
    public static boolean hasCameraPermission(Activity activity) {
        IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
        if (service != null) {
            return service.hasPermission(Manifest.permission.CAMERA);
        }
        return false;
    }


    /**
     * Nothing to set up: all state lives in preferences and in services looked up per call.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Reports success at once when the microphone is already granted, without any dialog.
     * Otherwise it runs the default microphone flow, which shows the dialog in alert form. A null
     * callback is allowed and simply receives nothing.
     */
    @Override
    public void requestAudioPermission(Context context, PermissionCallback permissionCallback) {
        if (hasAudioPermission(context)) {
            if (permissionCallback != null) {
                permissionCallback.onPermissionSuccess();
            }
        } else {
            requestAudioPermissionDefault(context, permissionCallback);
        }
    }

    /**
     * Same shortcut for the camera: success immediately if granted, otherwise the default camera
     * flow with its fixed message and icon. The camera default flow does not override cancel, so
     * no onPermissionCancel is sent from it.
     */
    @Override
    public void requestCameraPermission(Activity activity, PermissionCallback permissionCallback) {
        if (hasCameraPermission(activity)) {
            if (permissionCallback != null) {
                permissionCallback.onPermissionSuccess();
            }
        } else {
            requestCameraPermissionDefault(activity, permissionCallback);
        }
    }

    /**
     * Uses the built-in microphone message; isAlertDialog is passed on to choose the dialog style.
     * The returned dialog is null when no dialog was shown.
     */
    public static PermissionDialog requestAudioPermissionDialog(Context context, boolean isAlertDialog,
                                           PermissionCallback callback) {
        return requestAudioPermissionWithMessage(context, "开启麦克风,才能参与课堂互动哦~", callback,
                isAlertDialog);
    }

    /**
     * Fire-and-forget form of the microphone request with the default message and an alert-style
     * dialog; the dialog reference is dropped.
     */
    public static void requestAudioPermissionDefault(Context context,
                                                      PermissionCallback callback) {
        requestAudioPermissionWithMessage(context, "开启麦克风,才能参与课堂互动哦~", callback, true);
    }

    /** {@link #requestAudioPermissionWithMessage(Context, String, PermissionCallback, boolean)} as an alert. */
    public static PermissionDialog requestAudioPermissionWithMessage(Context context, String message,
                                                                     PermissionCallback callback) {
        return requestAudioPermissionWithMessage(context, message, callback, true);
    }

    /** {@link #requestAudioPermissionDialog}: the mic request, as an alert when needDialog is true. */
    public static PermissionDialog requestAudioPermission(Context context, boolean needDialog,
                                                          PermissionCallback callback) {
        return requestAudioPermissionDialog(context, needDialog, callback);
    }

    /** {@link #requestCameraPermissionForActivity}: the camera request with the given message. */
    public static void showCameraPermissionWithMessage(Activity activity, String message, PermissionCallback callback) {
        requestCameraPermissionForActivity(activity, message, callback);
    }

    /**
     * Behaves like requestAudioPermissionWithMessage in alert form but drops the returned dialog.
     */
    public static void requestAudioPermissionWithTip(Context context, String message,
                                                     PermissionCallback callback) {
        requestAudioPermissionWithMessage(context, message, callback, true);
    }

    /**
     * Camera request with the default message in alert form; returns null when the activity is
     * destroyed or the camera is already granted.
     */
    public static PermissionDialog requestCameraPermissionDialog(Context context, PermissionCallback callback) {
        return requestCameraPermissionWithMessage(context, "开启摄像头,获得老师更多关注~", callback, true);
    }

    /**
     * The activity is resolved from the context, so a plain application context only works if
     * ActivityUtils can map it to an activity. A null or empty message falls back to the default
     * camera text. The method returns the shown dialog, or null on a destroyed activity or when
     * the permission is already held; on a destroyed activity the callback is never called.
     */
    public static PermissionDialog requestCameraPermissionWithMessage(Context context, String message,
                                                            final PermissionCallback callback, boolean isAlertDialog) {
        Activity activity = ActivityUtils.getActivity(context);
        if (ActivityUtils.isDestroyed(activity)) {
            PermissionLogger.logError("applyAudioPermission isDestroyed return");
            return null;
        }

        String m = StringUtils.isEmpty(message) ? "开启摄像头,获得老师更多关注~" : message;
        final String[] permissions = new String[]{
                Manifest.permission.CAMERA
        };
        // A local class so the request can be deferred until the dialog is confirmed while still
        // capturing the permissions array and the callback of this one call.
        class CameraMessageRequest {
            void requestPermission() {
                // From API 23 on, Android grants dangerous permissions at runtime, so a real
                // request is made; on older versions they are fixed at install time and only
                // checked.
                if (Build.VERSION.SDK_INT >= 23) {
                    IPermissionApplyService service = ServiceRouter.getService(IPermissionApplyService.class);
                    // Without an apply service nothing is requested and the callback gets no
                    // result at all.
                    if (service != null) {
                        service.apply(new Action() {
                            @Override
                            public void onAction(Object o) {
                                // The granted action receives the granted permission list as an
                                // untyped object; the list itself is not used, only the fact of
                                // the grant.
                                handleGranted((List<String>) o);
                            }

                            public void handleGranted(List<String> data) {
                                if (callback != null) {
                                    callback.onPermissionSuccess();
                                }
                            }
                        }, new Action() {
                            @Override
                            public void onAction(Object o) {
                                handleDenied((List<String>) o);
                            }

                            // Splits denial into two outcomes: onHasAlwaysDeniedPermissionFail
                            // when the check service says the permissions are always denied, and
                            // onPermissionFail otherwise, including when the check service cannot
                            // be found.
                            public void handleDenied(List<String> data) {
                                if (callback != null) {
                                    IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
                                    if (service != null &&
                                            service.isAlwaysDenied(permissions)) {
                                        callback.onHasAlwaysDeniedPermissionFail();
                                    } else {
                                        callback.onPermissionFail();
                                    }
                                }
                            }
                        }, permissions);
                    }
                } else {
                    // Pre-runtime path: with no check service no callback fires; otherwise the
                    // current grant state decides between success and the two failure kinds.
                    IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
                    if (service != null) {
                        if (service.isAllGranted(permissions)) {
                            if (callback != null) {
                                callback.onPermissionSuccess();
                            }
                        } else {
                            if (callback != null) {
                                if (service.isAlwaysDenied(permissions)) {
                                    callback.onHasAlwaysDeniedPermissionFail();
                                } else {
                                    callback.onPermissionFail();
                                }
                            }
                        }
                    }
                }
            }
        }

        final CameraMessageRequest messageRequest = new CameraMessageRequest();

        // The icon is a resource id passed through as-is. With isAlertDialog false a dialog of the
        // other style is created; see requestPermissionsWithDialog.
        return requestPermissionsWithDialog(activity, permissions, m, 2131234306, isAlertDialog, new PermissionHelper.DialogCallback() {
            @Override
            public void hasPermissions() {
                super.hasPermissions();
                confirm();
            }

            @Override
            public void confirm() {
                super.confirm();
                messageRequest.requestPermission();

            }

            @Override
            public void cancel() {
                super.cancel();
                if (callback != null) {
                    callback.onPermissionCancel();
                }
            }
        });
    }

    /**
     * Mirrors the camera version for RECORD_AUDIO. The activity is resolved from the context, an
     * empty or null message falls back to the default microphone text, and the dialog is returned,
     * or null when the activity is destroyed or the microphone is already granted.
     */
    public static PermissionDialog requestAudioPermissionWithMessage(Context context, String message,
                                                       final PermissionCallback callback, boolean isAlertDialog) {
        Activity activity = ActivityUtils.getActivity(context);
        if (ActivityUtils.isDestroyed(activity)) {
            PermissionLogger.logError("applyAudioPermission isDestroyed return");
            return null;
        }
        String m = StringUtils.isEmpty(message) ? "开启麦克风,才能参与课堂互动哦~" : message;
        final String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO
        };
        // Per-call local class holding the deferred microphone request; the context it captures is
        // only passed to the unused permission check.
        class AudioMessageRequest {
            void requestPermission() {
                PermissionLogger.logError("applyAudioPermission start");
                // Runtime request from API 23 on; below that only the install-time grant state is
                // read.
                if (Build.VERSION.SDK_INT >= 23) {
                    PermissionLogger.logError("SDK_INT 大于 23");
                    // Return value is not used.
                    hasAudioPermission(context);
                    IPermissionApplyService service = ServiceRouter.getService(IPermissionApplyService.class);
                    if (service != null) {
                        service.apply(new Action() {
                            @Override
                            public void onAction(Object o) {
                                handleGranted((List<String>) o);
                            }

                            public void handleGranted(List<String> data) {
                                if (callback != null) {
                                    callback.onPermissionSuccess();
                                }
                            }
                        }, new Action() {
                            @Override
                            public void onAction(Object o) {
                                handleDenied((List<String>) o);
                            }

                            // A missing check service falls through to onPermissionFail, so
                            // callers cannot tell it apart from an ordinary denial.
                            public void handleDenied(List<String> data) {
                                if (callback != null) {
                                    IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
                                    if (service != null &&

                                            service.isAlwaysDenied(permissions)) {
                                        callback.onHasAlwaysDeniedPermissionFail();
                                    } else {
                                        callback.onPermissionFail();
                                    }
                                }
                            }
                        }, permissions);
                    }
                } else {
                    // Below API 23, a missing check service means no callback is ever delivered.
                    IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
                    if (service != null) {
                        if (service.isAllGranted(permissions)) {
                            if (callback != null) {
                                callback.onPermissionSuccess();
                            }
                        } else {
                            if (callback != null) {
                                if (service.isAlwaysDenied(permissions)) {
                                    callback.onHasAlwaysDeniedPermissionFail();
                                } else {
                                    callback.onPermissionFail();
                                }
                            }
                        }
                    }
                }

            }
        }

        final AudioMessageRequest audioRequest = new AudioMessageRequest();

        return requestPermissionsWithDialog(activity, permissions, m, 2131234306, isAlertDialog, new PermissionHelper.DialogCallback() {
            @Override
            public void hasPermissions() {
                super.hasPermissions();
                confirm();
            }

            @Override
            public void confirm() {
                super.confirm();
                audioRequest.requestPermission();

            }

            @Override
            public void cancel() {
                super.cancel();
                if (callback != null) {
                    callback.onPermissionCancel();
                }
            }
        });
    }

    /**
     * Camera request with a fixed message and icon that shows the dialog through
     * requestPermissions, so nothing is returned to the caller. A destroyed activity is logged and
     * ends the call with no callback.
     */
    public static void requestCameraPermissionDefault( final Activity activity, final PermissionCallback callback) {
        if (ActivityUtils.isDestroyed(activity)) {
            PermissionLogger.logError("applyCameraPermission isDestroyed return");
            return;
        }
        final String[] permissions = new String[]{
                Manifest.permission.CAMERA
        };
        // Unlike the message-based variants this path has no pre-API-23 branch: it always goes
        // through the apply service.
        class CameraDefaultRequest {
            void requestPermission() {
                PermissionLogger.logError("applyCameraPermission start");
                // Return value is not used.
                hasCameraPermission(activity);
                IPermissionApplyService service = ServiceRouter.getService(IPermissionApplyService.class);
                if (service != null) {
                    service.apply(new Action() {
                        @Override
                        public void onAction(Object o) {
                            handleGranted((List<String>) o);
                        }

                        public void handleGranted(List<String> data) {
                            if (callback != null) {
                                callback.onPermissionSuccess();
                            }
                        }
                    }, new Action() {
                        @Override
                        public void onAction(Object o) {
                            handleDenied((List<String>) o);
                        }

                        // Denial outcome: always-denied when the check service confirms it,
                        // otherwise plain failure; a null callback skips both.
                        public void handleDenied(List<String> data) {
                            if (callback != null) {
                                IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
                                if (service != null &&

                                        service.isAlwaysDenied(permissions)) {
                                    callback.onHasAlwaysDeniedPermissionFail();
                                } else {
                                    callback.onPermissionFail();
                                }
                            }
                        }
                    }, permissions);
                }
            }
        }

        final CameraDefaultRequest cameraDefaultRequest = new CameraDefaultRequest();

        // Only hasPermissions and confirm are overridden here, so closing the dialog produces no
        // onPermissionCancel for this flow.
        requestPermissions(activity, permissions, "开启摄像头,获得老师更多关注~", 2131234303,
                new PermissionHelper.DialogCallback() {
            @Override
            public void hasPermissions() {
                super.hasPermissions();
                confirm();
            }

            @Override
            public void confirm() {
                super.confirm();
                cameraDefaultRequest.requestPermission();

            }
        });
    }

    /**
     * Camera request with a caller-supplied message shown through requestPermissions. The message
     * is passed on unchanged, with no fallback for an empty one. There is no return value and no
     * cancel callback.
     */
    public static void requestCameraPermissionForActivity(final Activity activity, String message, final PermissionCallback callback) {
        if (ActivityUtils.isDestroyed(activity)) {
            PermissionLogger.logError("applyCameraPermission isDestroyed return");
            return;
        }
        final String[] permissions = new String[]{
                Manifest.permission.CAMERA
        };

        // Per-call request object for this variant; it always uses the apply service regardless of
        // API level.
        class CameraActivityMessageRequest {
            void requestPermission() {
                PermissionLogger.logError("applyCameraPermission start");
                // Return value is not used.
                hasCameraPermission(activity);
                IPermissionApplyService service = ServiceRouter.getService(IPermissionApplyService.class);
                if (service != null) {
                    service.apply(new Action() {
                        @Override
                        public void onAction(Object o) {
                            handleGranted((List<String>) o);
                        }

                        public void handleGranted(List<String> data) {
                            if (callback != null) {
                                callback.onPermissionSuccess();
                            }
                        }
                    }, new Action() {
                        @Override
                        public void onAction(Object o) {
                            handleDenied((List<String>) o);
                        }

                        // Maps a denial to always-denied or plain failure, with plain failure when
                        // the check service is missing.
                        public void handleDenied(List<String> data) {
                            if (callback != null) {
                                IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
                                if (service != null &&

                                        service.isAlwaysDenied(permissions)) {
                                    callback.onHasAlwaysDeniedPermissionFail();
                                } else {
                                    callback.onPermissionFail();
                                }
                            }
                        }
                    }, permissions);
                }
            }
        }

        final CameraActivityMessageRequest cameraActivityRequest = new CameraActivityMessageRequest();
        requestPermissions(activity, permissions, message, 2131234303,
                new PermissionHelper.DialogCallback() {
                    @Override
                    public void hasPermissions() {
                        super.hasPermissions();
                        confirm();
                    }

                    @Override
                    public void confirm() {
                        super.confirm();
                        cameraActivityRequest.requestPermission();

                    }
                });
    }

    /**
     * Shared dialog gate for the void variants. It returns silently when the activity is
     * destroyed, calls hasPermissions when every permission in the array is held, and otherwise
     * shows the default PermissionDialog. A missing check service counts as not granted, so the
     * dialog is shown. The dialog buttons are forwarded to the listener's confirm and cancel
     * methods.
     */
    public static void requestPermissions(Activity activity, String[] permissionArray, String message, int iconRes, PermissionHelper.DialogActionListener callback) {
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
        if (service != null &&
                service.hasPermissions(permissionArray)) {
            if (callback != null) {
                callback.hasPermissions();
            }
        } else {
            PermissionDialog permissionDialog = new PermissionDialog(activity);
            permissionDialog.showWithTitle("开启权限", message, iconRes, new PermissionDialog.PermissionDialogListener() {
                @Override
                public void onConfirm() {
                    if (callback != null) {
                        callback.cancel();
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.confirm();
                    }
                }
            });
        }
    }

    /**
     * Like requestPermissions but returns the dialog so callers can dismiss it, and isAlertDialog
     * is passed to both of the dialog's flag parameters. The result is null when the activity is
     * destroyed or when the permissions are already held, in which case hasPermissions has already
     * been called.
     */
    public static PermissionDialog requestPermissionsWithDialog(Activity activity, String[] permissionArray, String message, int iconRes, boolean isAlertDialog, PermissionHelper.DialogActionListener callback) {
        if (ActivityUtils.isDestroyed(activity)) {
            return null;
        }
        IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
        if (service != null &&
                service.hasPermissions(permissionArray)) {
            if (callback != null) {
                callback.hasPermissions();
            }
            return null;
        } else {
            PermissionDialog permissionDialog = new PermissionDialog(activity, isAlertDialog, isAlertDialog);
            permissionDialog.showWithTitle("开启权限", message, iconRes, new PermissionDialog.PermissionDialogListener() {
                @Override
                public void onConfirm() {
                    if (callback != null) {
                        callback.cancel();
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.confirm();
                    }
                }
            });
            return permissionDialog;
        }
    }

    /**
     * Variant that shows the prompt with a SpannableString body through showWithSpannable, leaving
     * the title to the dialog. Returns the shown dialog, or null for a destroyed activity or
     * permissions already held.
     */
    public static PermissionDialog requestPermissionsWithSpannable(Activity activity, String[] permissionArray, String message, SpannableString spannableString, int iconRes, PermissionHelper.DialogActionListener callback) {
        if (ActivityUtils.isDestroyed(activity)) {
            return null;
        }
        IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
        if (service != null &&
                service.hasPermissions(permissionArray)) {
            if (callback != null) {
                callback.hasPermissions();
            }
            return null;
        } else {
            PermissionDialog permissionDialog = new PermissionDialog(activity);
            permissionDialog.showWithSpannable(message, spannableString, iconRes, new PermissionDialog.PermissionDialogListener() {
                @Override
                public void onConfirm() {
                    if (callback != null) {
                        callback.cancel();
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.confirm();
                    }
                }
            });
            return permissionDialog;
        }
    }

    /**
     * onSuccess only means no exception was thrown: it also fires when no apply service is
     * registered and the settings page never opens. Any exception is logged with its stack trace
     * and then reported through onFailure.
     */
    public static void gotoSettingPage(Activity activity, SettingPageCallback callback) {
        try {
            IPermissionApplyService service = ServiceRouter.getService(IPermissionApplyService.class);
            if (service != null) {
                service.openSettingPage(activity, 11111);
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            PermissionLogger.logError("gotoSettingPage，开启设置页面失败 " + Log.getStackTraceString(e));
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Requests whatever permissions the caller passes, behind a spannable-text dialog, and drives
     * the DialogStateListener alongside the permission callback. Returns the dialog, or null for a
     * destroyed activity or permissions already held; a destroyed activity stops the call before
     * any listener call.
     */
    public static PermissionDialog requestPermissionsWithPluginCallback(Activity activity, SpannableString spannableString,
                                                                        final String[] permissions,
                                                                        int iconRes, final PermissionCallback callback,
                                                                        final DialogStateListener listener) {
        if (ActivityUtils.isDestroyed(activity)) {
            PermissionLogger.logError("applyCameraPermission isDestroyed return");
            return null;
        }
        // Local request object; like the default camera flow it has no pre-API-23 branch and stays
        // silent when the apply service is missing.
        class CameraSpannableRequest {
            void requestPermission() {
                PermissionLogger.logError("applyCameraPermission start");
                IPermissionApplyService service = ServiceRouter.getService(IPermissionApplyService.class);
                if (service != null) {
                    service.apply(new Action() {
                        @Override
                        public void onAction(Object o) {
                            handleGranted((List<String>) o);
                        }

                        public void handleGranted(List<String> data) {
                            if (callback != null) {
                                callback.onPermissionSuccess();
                            }
                        }
                    }, new Action() {
                        @Override
                        public void onAction(Object o) {
                            handleDenied((List<String>) o);
                        }

                        // The always-denied check uses the caller's full permission array, so one
                        // permanently denied entry can switch the result to
                        // onHasAlwaysDeniedPermissionFail depending on the service.
                        public void handleDenied(List<String> data) {
                            if (callback != null) {
                                IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
                                if (service != null &&

                                        service.isAlwaysDenied(permissions)) {
                                    callback.onHasAlwaysDeniedPermissionFail();
                                } else {
                                    callback.onPermissionFail();
                                }
                            }
                        }
                    }, permissions);
                }
            }
        }

        final CameraSpannableRequest cameraSpannableRequest = new CameraSpannableRequest();

        // Fires onDismissClick before the dialog is even shown, on every call that gets past the
        // destroyed-activity check, including when the permissions are already held.
        if(listener != null) {
            listener.onDismissClick();
        }

        // An empty message is passed because the spannable carries the visible text.
        return requestPermissionsWithSpannable(activity, permissions, "", spannableString, iconRes
                , new PermissionHelper.DialogCallback() {
                    @Override
                    public void hasPermissions() {
                        super.hasPermissions();
                        confirm();
                    }

                    @Override
                    public void confirm() {
                        super.confirm();
                        cameraSpannableRequest.requestPermission();
                        if(listener != null) {
                            listener.onExtraClick();
                        }
                    }

                    @Override
                    public void cancel() {
                        if(listener != null) {
                            listener.onNeutralClick();
                        }
                    }
                });
    }
}
