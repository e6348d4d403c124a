/*
 * Handles the web page's "liveCameraUpload" request: it reads options from the JSON parameters,
 * gets camera permission, opens the camera through CameraService and reports back through the
 * stored web callback. Control runs onAction, then a permission check (the router's
 * LivePermissionUtilService when isMath is 1, otherwise the local checkPermission), then getPhoto,
 * the camera screen, onActivityResult, uploadCroppedPhoto and finally returnCallback. The option
 * fields and returnCallback are instance state that onAction sets and the later asynchronous steps
 * read, so onAction must run first on the same instance. Cancellation and failed steps report
 * {"status": -1} through callBackFail.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.Request;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.permission.PermissionDialog;
import com.baidu.homework.livecommon.photo.PhotoUtils;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.PermissionTextUtil;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.baidu.homework.router.service.LiveMVPActionService;
import com.baidu.homework.router.service.LivePermissionUtilService;
import com.baidu.homework.router.service.live.CameraService;
import com.baidu.homework.router.service.live.SettingPageService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.yanzhenjie.permission.Action;
import com.syronix.component.provider.ComponentProvider;
import com.syronix.common.logger.Logger;
import com.dradenor.annotation.FeAction;
import com.dradenor.router.ServiceRouter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under the front-end action name liveCameraUpload; the instance fields carry one
 * request's options from onAction to the later callbacks, so a second onAction on the same
 * instance overwrites them.
 */
@FeAction(name = "liveCameraUpload")
public class LiveCameraUploadAction extends WebAction {
    /**
     * Robust hot-patch hook: when a patch is installed here, each PatchProxy.proxy guard below
     * runs the patch and returns before the original body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String FROM_HOMEWORK = "from_homework";
    /**
     * Used both to launch the camera and to pick this action's result out of onActivityResult;
     * results with any other request code are ignored here.
     */
    private static final int REQUEST_CODE = generateRequestCode();
    /**
     * Kept from onAction for getPhoto, the cancel callback and the upload, which run later without
     * an activity argument of their own.
     */
    private Activity activity;
    /**
     * Read with optInt, so a missing key gives 0; getPhoto passes isLandscape == 1 and
     * isNotShowAlbum == 0, so the album is offered unless the page sends isNotShowAlbum as 1.
     */
    private int isLandscape;
    private int isMath;
    private int isNotShowAlbum;
    private final Logger log = new Logger("LiveCameraUploadAction", true);
    private PhotoUtils.PhotoInfo photoId;
    private PhotoUtils photoUtils = new PhotoUtils();
    private Request request;
    /**
     * Web page callback stored by onAction; the failure reply and the upload result both go back
     * through it.
     */
    private HybridWebView.WebViewCallback returnCallback;
    private ConfirmDialog dialogUtil = new ConfirmDialog();
    /**
     * Fixed text shown by both denial dialogs in checkPermission.
     */
    private String permissionMessage;
    /**
     * When not empty, the denial dialog gets a second button that opens the settings page
     * SettingPageService builds from this value.
     */
    private String permissionUrl;
    /**
     * Page value, 0 when absent or when the parameters are null, passed unchanged to openCamera.
     */
    private int type;
    /**
     * Only 1 asks openCamera for the system camera; the default 0 and any other value do not.
     */
    private int isUseSystemCamera = 0;
    /**
     * True only when the page sends noNeedCut as 1; the same value goes to openCamera and
     * uploadCroppedPhoto so both steps agree.
     */
    private boolean noNeedCut = false;
    /**
     * photoId from the page, 0 when absent, passed to both the camera and the upload.
     */
    private int opt_photoid = 0;
    private String interactId = "";

    /**
     * Result of the local checkPermission route: onSuccess when the system grants CAMERA, onFail
     * when the camera is blocked.
     */
    public interface PermissionCallback {
        void onFail();

        void onSuccess();
    }

    @Override
    public void onAction(final Activity activity, JSONObject jSONObject, final HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 37321, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity = activity;
        if (jSONObject != null) {
            this.log.d("onAction", "start Camera from fe params:" + jSONObject.toString());
        }
        // Hands the activity to LiveMVPActionService before any permission or camera step starts.
        ARouter.getInstance().navigation(LiveMVPActionService.class).setActivity(activity);
        this.returnCallback = webViewCallback;
        // Read before the null check below, so null parameters give type 0 instead of a crash;
        // after the replacement below jSONObject is never null and every optX call falls back to
        // its default.
        this.type = (jSONObject == null || !jSONObject.has("type")) ? 0 : jSONObject.optInt("type");
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        jSONObject.optString("tipMsg");
        this.permissionUrl = jSONObject.optString("permissionUrl");
        this.isLandscape = jSONObject.optInt("isLandscape");
        this.isMath = jSONObject.optInt("isMath");
        this.interactId = jSONObject.optString("interactId");
        this.isUseSystemCamera = jSONObject.optInt("isUseSystemCamera", 0);
        this.isNotShowAlbum = jSONObject.optInt("isNotShowAlbum");
        // The fixed message is joined with the restart hint from PermissionTextUtil.
        this.permissionMessage = "相机权限未开启\r\n请去系统设置打开权限，再重启" + PermissionTextUtil.getRestartTip();
        this.opt_photoid = jSONObject.optInt("photoId");
        try {
            // getInt throws when noNeedCut is present but not a number, for example "yes"; the
            // exception is logged and noNeedCut keeps its current value, false on a fresh
            // instance.
            this.noNeedCut = jSONObject != null && jSONObject.has("noNeedCut") && jSONObject.getInt("noNeedCut") == 1;
        } catch (JSONException e) {
            this.log.w("onAction", "JSONException=" + Log.getStackTraceString(e) + "\n" + jSONObject);
        }
        // isMath 1 uses the shared permission service and waits 1000 ms on the main looper before
        // opening the camera; any other value uses checkPermission below and opens the camera at
        // once.
        if (this.isMath == 1) {
            ARouter.getInstance().navigation(LivePermissionUtilService.class).checkPermission(activity, new com.baidu.homework.router.service.PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37328, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LiveCameraUploadAction.this.log.w("checkPermission.onSuccess", " granted= true]");
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37331, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            LiveCameraUploadAction.this.getPhoto();
                        }
                    }, 1000L);
                }

                @Override
                public void onPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37329, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LiveCameraUploadAction.this.log.w("checkPermission.onFail", " granted= false");
                    LiveCameraUploadAction.this.callBackFail();
                }

                // An earlier permanent denial is treated the same as a plain denial and reports
                // -1.
                @Override
                public void onHasAlwaysDeniedPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37330, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LiveCameraUploadAction.this.log.w("checkPermission.onFail", " granted= false");
                    LiveCameraUploadAction.this.callBackFail();
                }
            });
        } else {
            checkPermission(activity, new PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37338, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LiveCameraUploadAction.this.log.w("checkPermission.onSuccess", " granted= true]");
                    LiveCameraUploadAction.this.getPhoto();
                }

                @Override
                public void onFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37339, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LiveCameraUploadAction.this.log.w("checkPermission.onFail", " granted= false");
                    LiveCameraUploadAction.this.callBackFail();
                }
            });
        }
    }

    /**
     * Opens the camera screen with the options from onAction; the photo comes back through
     * onActivityResult with REQUEST_CODE, while any call of the callback here is treated as a
     * cancel.
     */
    private void getPhoto() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37322, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.log.w("getPhoto", "isUseSystemCamera:" + (this.isUseSystemCamera == 1));
        ((CameraService) ComponentProvider.getService(CameraService.class)).openCamera(this.activity, this.permissionUrl, this.noNeedCut, this.opt_photoid, this.type, this.isLandscape == 1, REQUEST_CODE, this.isNotShowAlbum == 0, this.isUseSystemCamera == 1, this.interactId, new CameraService.CameraCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(JSONObject jSONObject) {
                if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 37340, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                    return;
                }
                LiveCameraUploadAction.this.log.w("getPhoto", "user cacel");
                LiveCameraUploadAction.this.callBackFail();
                try {
                    // Only LiveCacheHybridActivity exposes an action manager, so this action is
                    // removed from it after a cancel; an exception there is logged and not passed
                    // to the camera service.
                    if (LiveCameraUploadAction.this.activity instanceof LiveCacheHybridActivity) {
                        ((LiveCacheHybridActivity) LiveCameraUploadAction.this.activity).getActionManager().removeAction(LiveCameraUploadAction.this);
                    }
                } catch (Exception e) {
                    LiveCameraUploadAction.this.log.e("getPhoto", "exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Sends {"status": -1} to the page, and does nothing when no callback has been stored; the
     * JSONException catch only logs.
     */
    private void callBackFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37323, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("status", -1);
            if (this.returnCallback != null) {
                this.returnCallback.call(jSONObject);
            }
        } catch (JSONException e) {
            this.log.e("callBackFail", "exception: " + e.getMessage());
        }
    }

    /**
     * A blocked camera fails at once; otherwise PermissionDialog first shows the usage message,
     * and when permission is already held or the user confirms, permissionRun asks the system for
     * CAMERA through IPermissionApplyService.
     */
    private void checkPermission(final Activity activity, final PermissionCallback permissionCallback) {
        if (PatchProxy.proxy(new Object[]{activity, permissionCallback}, this, changeQuickRedirect, false, 37324, new Class[]{Activity.class, PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ActivityUtils.isCameraBlocked(activity)) {
            if (permissionCallback != null) {
                permissionCallback.onFail();
                return;
            }
            return;
        }
        // The same single-entry array goes to both PermissionDialog and the system request, so
        // both ask about the same permission.
        final String[] strArr = {"android.permission.CAMERA"};
        Runnable permissionRun = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37332, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                IPermissionApplyService iPermissionApplyService = ServiceRouter.getService(IPermissionApplyService.class);
                // Without the service no request is made and neither callback runs.
                if (iPermissionApplyService == null) {
                    return;
                }
                iPermissionApplyService.requestPermissions(new Action<List<String>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAction(List<String> list) {
                        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 37333, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        PermissionCallback permissionCallback2 = permissionCallback;
                        if (permissionCallback2 != null) {
                            permissionCallback2.onSuccess();
                        }
                    }
                }, new Action<List<String>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAction(List<String> list) {
                        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 37335, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // With no permissionUrl the dialog has only a dismiss button whose clicks
                        // do nothing; with one it adds a button that opens the settings page for
                        // that URL.
                        if (TextUtils.isEmpty(LiveCameraUploadAction.this.permissionUrl)) {
                            LiveCameraUploadAction.this.dialogUtil.show(activity, "温馨提示", "知道了", "", new ConfirmDialog.ButtonClickCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void OnLeftButtonClick() {
                                }

                                @Override
                                public void OnRightButtonClick() {
                                }
                            }, LiveCameraUploadAction.this.permissionMessage, false, false, null);
                        } else {
                            LiveCameraUploadAction.this.dialogUtil.show(activity, "温馨提示", "取消", "去设置", new ConfirmDialog.ButtonClickCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void OnLeftButtonClick() {
                                }

                                @Override
                                public void OnRightButtonClick() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37337, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    LivePageJumpHelper.pageJump(activity, ((SettingPageService) ComponentProvider.getService(SettingPageService.class)).getSettingUrl(LiveCameraUploadAction.this.permissionUrl));
                                }
                            }, LiveCameraUploadAction.this.permissionMessage, false, false, null);
                        }
                    }
                }, strArr);
            }
        };
        PermissionDialog.requestPermission(activity, strArr, "请开启相机权限，用于课中师生互动、拍照签到、视频上课、课下拍照上传作业和笔记、拍摄传图功能。", new PermissionDialog.DialogCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void hasPermissions() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37341, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // hasPermissions routes into confirm, so an already-held permission and a
                // confirmed message both run permissionRun once.
                super.hasPermissions();
                confirm();
            }

            @Override
            public void confirm() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37342, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.confirm();
                permissionRun.run();
            }
        });
    }

    /**
     * The base class sees every result first; this action only acts on REQUEST_CODE.
     */
    @Override
    public void onActivityResult(Activity activity, HybridWebView hybridWebView, int i, int i2, Intent intent) {
        if (PatchProxy.proxy(new Object[]{activity, hybridWebView, new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, 37325, new Class[]{Activity.class, HybridWebView.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(activity, hybridWebView, i, i2, intent);
        if (i == REQUEST_CODE) {
            this.log.w("onActivityResult", "  resultCode=[" + i2 + "]");
            // -1 is Activity.RESULT_OK; any other code, such as 0 for a back press, counts as a
            // cancel, is logged as an event and reports failure.
            if (i2 != -1) {
                ActionLogger.logEvent("LIVE_UPLOAD_CROP_CAMERA_FAIL", new String[]{"from", FROM_HOMEWORK});
                this.log.w("onActivityResult", "user cancel");
                callBackFail();
                return;
            }
            ((CameraService) ComponentProvider.getService(CameraService.class)).uploadCroppedPhoto(this.activity, this.noNeedCut, this.opt_photoid, intent.getStringExtra("RESULT_DATA_FILE_PATH"), new CameraService.CameraCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(JSONObject jSONObject) {
                    if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 37343, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A non-null result goes to the page unchanged, so its status and fields come
                    // from CameraService.
                    if (jSONObject != null) {
                        LiveCameraUploadAction.this.returnCallback.call(jSONObject);
                        return;
                    }
                    LiveCameraUploadAction.this.log.w("onActivityResult", "file not exist");
                    LiveCameraUploadAction.this.callBackFail();
                    ActionLogger.logEvent("LIVE_CAMERA_FAIL_NOT_EXIST", new String[]{"from", LiveCameraUploadAction.FROM_HOMEWORK});
                }
            });
        }
    }
}
