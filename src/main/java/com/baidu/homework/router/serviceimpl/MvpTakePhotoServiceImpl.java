/*
 * Asks for camera permission, then starts a photo capture through TakePhotoService and returns a
 * JSON result to the caller's ResultCallback. takePhoto copies the request options from params
 * into instance fields and picks one of two permission flows by the isMath flag. On grant it calls
 * launchCamera, which reads those fields. The photo comes back through handleActivityResult,
 * matched by the class-wide cameraRequestCode, so takePhoto must run first for the fields and
 * callback to be set. Every failure path ends in reportFailure, and a second takePhoto overwrites
 * the first request's activity, options and callback.
 */
package com.baidu.homework.router.serviceimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.statistics.ActionLogger;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.permission.PermissionDialog;
import com.baidu.homework.livecommon.photo.PhotoManager;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.AppInfo;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.router.service.LiveMVPActionService;
import com.baidu.homework.router.service.LivePermissionCallback;
import com.baidu.homework.router.service.LivePermissionUtilService;
import com.baidu.homework.router.service.camera.TakePhotoService;
import com.baidu.homework.router.service.camera.UrlService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.yanzhenjie.permission.Action;
import com.syronix.airclass.services.in.mvp.ITakePhoto;
import com.syronix.common.logger.Logger;
import com.syronix.component.provider.ComponentProvider;
import com.dradenor.router.ServiceRouter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MvpTakePhotoServiceImpl implements ITakePhoto {
    /**
     * Shared by all instances and passed to PatchProxy.proxy at the top of each method. When the
     * returned result reports isSupported, the method returns at once without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Generated once when the class loads, so every instance starts the camera with the same code.
     * handleActivityResult recognises its own result only by this value.
     */
    private static final int cameraRequestCode = WebAction.generateRequestCode();
    private final Logger logger = new Logger("LiveCameraUploadAction", true);
    private Activity activity;
    private PhotoManager photoManager = new PhotoManager();
    /**
     * Set by takePhoto and read by reportFailure and handleActivityResult. reportFailure skips
     * delivery while it is null.
     */
    private ResultCallback resultCallback;
    private ConfirmDialog dialogHelper = new ConfirmDialog();
    private int type;
    private String permissionTipMessage;
    private String permissionUrl;
    private int landscape;
    private int math;
    /**
     * Overwritten on each takePhoto from isUseSystemCamera, defaulting to 0. launchCamera passes
     * useSystemCamera == 1.
     */
    private int useSystemCamera = 0;
    private int notShowAlbum;
    /**
     * Becomes true only when params holds noNeedCut with the integer value 1.
     */
    private boolean noNeedCut = false;
    private int photoId = 0;

    /**
     * Does nothing; all state is set per request by takePhoto.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void takePhoto(final Activity activity, JSONObject params, ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 15318, new Class[]{Activity.class, JSONObject.class, ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity = activity;
        // The activity is also handed to LiveMVPActionService before any permission check, so that
        // service sees it even when permission is later refused.
        ARouter.getInstance().navigation(LiveMVPActionService.class).setActivity(activity);
        this.resultCallback = callback;
        // An absent type key gives 0, and optInt on a non-numeric value also yields 0.
        type = params != null && params.has("type") ? params.optInt("type") : 0;
        params.optString("tipMsg");
        permissionUrl = params.optString("permissionUrl");
        // optInt returns 0 for absent keys, so landscape, math and notShowAlbum default to 0. The
        // branch below and launchCamera treat 0 as off, which for notShowAlbum means the album is
        // shown.
        landscape = params.optInt("isLandscape");
        math = params.optInt("isMath");
        useSystemCamera = params.optInt("isUseSystemCamera", 0);
        notShowAlbum = params.optInt("isNotShowAlbum");
        // Both branches build the same tip text.
        permissionTipMessage = (LiveContext.isLiveEnabled() ? "相机权限未开启\r\n请去系统设置打开权限，再重启" : "相机权限未开启\r\n请去系统设置打开权限，再重启") + AppInfo.getAppName();
        photoId = params.optInt("photoId");
        try {
            // getInt throws JSONException when the value cannot be read as an int, for example
            // "yes". The assignment is then skipped, so noNeedCut keeps its value from the
            // previous call (false on a fresh instance).
            noNeedCut = params != null && params.has("noNeedCut") && params.getInt("noNeedCut") == 1;
        } catch (JSONException e) {
            logger.w("takePhoto", "JSONException=" + Log.getStackTraceString(e) + "\n" + params);
        }
        // isMath == 1 uses LivePermissionUtilService; any other value uses the dialog-and-request
        // flow in checkCameraPermission.
        if (math == 1) {
            ARouter.getInstance().navigation(LivePermissionUtilService.class).checkPermission(activity, new LivePermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onPermissionSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15325, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    logger.w("checkPermission.onSuccess", " granted= true]");
                    // On grant the camera opens 1000 ms later on the main thread. launchCamera
                    // reads the fields when it runs, so a takePhoto call within that second
                    // changes what it launches with.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15328, new Class[0],
                                    Void.TYPE).isSupported) {
                                return;
                            }
                            launchCamera();
                        }
                    }, 1000);
                }

                @Override
                public void onPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15326, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    logger.w("checkPermission.onFail", " granted= false");
                    reportFailure();
                }

                @Override
                public void onHasAlwaysDeniedPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15327, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    logger.w("checkPermission.onFail", " granted= false");
                    reportFailure();
                }
            });
        } else {
            checkCameraPermission(activity, new PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGranted() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15335, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    logger.w("checkPermission.onSuccess", " granted= true]");
                    launchCamera();
                }

                @Override
                public void onDenied() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15336, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    logger.w("checkPermission.onFail", " granted= false");
                    reportFailure();
                }
            });
        }
    }

    /**
     * Converts the int flags to booleans. landscape 1 means landscape, notShowAlbum 0 means the
     * album is shown, and useSystemCamera 1 means the system camera. Example: params
     * {"isLandscape":1} gives landscape true, album shown and system camera false.
     */
    private void launchCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15319, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ComponentProvider.getService(TakePhotoService.class).startCamera(activity,
                permissionUrl, noNeedCut, photoId, type,
                landscape == 1, cameraRequestCode,
                notShowAlbum == 0,
                useSystemCamera == 1,
                "", new TakePhotoService.JsonCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // This callback reports failure whenever it is invoked, whatever the JSON
                    // holds. A captured photo reaches the caller through handleActivityResult
                    // instead.
                    @Override
                    public void call(JSONObject jsonObject) {
                        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 15337, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        reportFailure();
                    }
                });
    }

    /**
     * Delivers {"status": -1} to resultCallback. A JSONException from put is printed and
     * swallowed, and the caller then receives nothing.
     */
    private void reportFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15320, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject callStatus = new JSONObject();
            callStatus.put("status", -1);
            if (resultCallback != null) {
                resultCallback.onResult(callStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the rationale dialog first. The permission request through IPermissionApplyService
     * starts only from the dialog's confirm, and hasPermissions also routes to confirm, so both
     * dialog outcomes reach requestPermission.
     */
    private void checkCameraPermission(final Activity activity, final PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 15321, new Class[]{Activity.class, PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ActivityUtils.hasPermission(activity)) {
            if (callback != null) {
                callback.onDenied();
            }
            return;
        }

        final String[] permissions = new String[]{"android.permission.CAMERA"};
        // A local class lets the dialog callback below start the request later, using the captured
        // activity, permissions and callback.
        class PermissionRequester {
            public static ChangeQuickRedirect changeQuickRedirect;

            void requestPermission() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15329, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // When no IPermissionApplyService is registered, the request is skipped and
                // neither onGranted nor onDenied runs, so resultCallback receives nothing.
                IPermissionApplyService permissionService = ServiceRouter.getService(IPermissionApplyService.class);
                if (permissionService != null) {
                    permissionService.requestPermissions(new Action() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAction(Object data) {
                            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15331, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The granted list is not inspected; any call of this Action counts as
                            // a grant.
                            handleGranted((List) data);
                        }

                        public void handleGranted(List<String> permissions) {
                            if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 15330, new Class[]{List.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (callback != null) {
                                callback.onGranted();
                            }
                        }
                    }, new Action() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAction(Object data) {
                            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15333, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            handleDenied((List) data);
                        }

                        // A denial first notifies the callback, which reports status -1, and then
                        // shows a notice whose buttons depend on permissionUrl.
                        public void handleDenied(List<String> permissionsList) {
                            if (PatchProxy.proxy(new Object[]{permissionsList}, this, changeQuickRedirect, false, 15332, new Class[]{List.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (callback != null) {
                                callback.onDenied();
                            }
                            // With a non-empty permissionUrl, the dialog offers a cancel button
                            // and a settings button that opens the URL built by UrlService. An
                            // empty or null URL gives a single dismiss button with no action.
                            if (!TextUtils.isEmpty(permissionUrl)) {
                                dialogHelper.show(activity, "温馨提示", "取消", "去设置", new ConfirmDialog.ButtonClickCallback() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void OnLeftButtonClick() {
                                    }

                                    @Override
                                    public void OnRightButtonClick() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15334, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        LivePageJumpHelper.pageJump(activity, ComponentProvider.getService(UrlService.class).buildUrl(permissionUrl));
                                    }
                                }, permissionTipMessage, false, false, null);
                            } else {
                                dialogHelper.show(activity, "温馨提示", "知道了", "", new ConfirmDialog.ButtonClickCallback() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void OnLeftButtonClick() {
                                    }

                                    @Override
                                    public void OnRightButtonClick() {
                                    }
                                }, permissionTipMessage, false, false, null);
                            }
                        }
                    }, permissions);
                }
            }
        }

        final PermissionRequester requester = new PermissionRequester();
        // The rationale dialog stays the same for both permission outcomes; only the callbacks
        // below decide what happens next.
        PermissionDialog.show(activity, permissions, "请开启相机权限，用于课中师生互动、拍照签到、视频上课、课下拍照上传作业和笔记、拍摄传图功能。", new PermissionDialog.DialogCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void hasPermissions() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15338, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.hasPermissions();
                // Permissions already held still go through confirm, so requestPermission runs in
                // this case too.
                confirm();
            }

            @Override
            public void confirm() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15339, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.confirm();
                requester.requestPermission();
            }
        });
    }

    /**
     * Only a requestCode equal to cameraRequestCode goes to handleCameraResult, with the noNeedCut
     * and photoId from the last takePhoto. resultCode is only logged. Any other code is logged as
     * a user cancel and reported as failure.
     */
    @Override
    public void handleActivityResult(final Activity activity, final int requestCode, final int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{activity, Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent}, this, changeQuickRedirect, false, 15322, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (requestCode == cameraRequestCode) {
            logger.w("onActivityResult", "  resultCode=[" + resultCode + "]");
            ComponentProvider.getService(TakePhotoService.class).handleCameraResult(activity, noNeedCut, photoId, new TakePhotoService.JsonCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(JSONObject jsonObject) {
                    if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 15340, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A null JSON is logged as a missing file. The caller gets status -1 and the
                    // LIVE_CAMERA_FAIL_NOT_EXIST event is recorded.
                    if (jsonObject != null) {
                        // The JSON goes unchanged to the callback stored by the latest takePhoto.
                        resultCallback.onResult(jsonObject);
                    } else {
                        logger.w("onActivityResult", "file not exist");
                        reportFailure();
                        ActionLogger.log("LIVE_CAMERA_FAIL_NOT_EXIST", new String[]{"from", "from_homework"});
                    }
                }
            });
        } else {
            ActionLogger.log("LIVE_UPLOAD_CROP_CAMERA_FAIL", new String[]{"from", "from_homework"});
            logger.w("onActivityResult", "user cancel");
            reportFailure();
        }
    }

    /**
     * Outcome of checkCameraPermission: in takePhoto, onGranted leads to launchCamera and onDenied
     * leads to reportFailure.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
