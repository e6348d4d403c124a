/*
 * Handles the web page's teachingMaterialsCorrectUpload request: it checks interactId and
 * originImgUrl, checks the camera permission, and then starts CorrectCameraActivity for a result.
 * If the permission is missing, a confirm dialog asks first, and the permission service is called
 * when the user accepts. Each onAction call stores its web callback in a field, so the dialog
 * buttons, the permission outcome and onActivityResult can reply through it later. Replies come
 * from feCallback as JSON with a status and userImgPid: 101 for bad parameters, 3 for refused
 * permission, 1 with the image pid on success, and 2 for any other result. Launches share one
 * static throttle timestamp in ClickThrottle.
 */
package com.dradenor.yk.camera.wrapper.action;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.dialog.ButtonBarDialogBuilder;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.annotation.FeAction;
import com.dradenor.permission.PermissionUtils;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yk.log.YkLogger;
import com.dradenor.yk.camera.wrapper.CorrectCameraActivity;
import com.dradenor.yk.camera.wrapper.R;

import org.json.JSONObject;

@FeAction(name = "teachingMaterialsCorrectUpload")
public final class CameraWrapperEntreAction extends WebAction {
    /**
     * Passed to every PatchProxy.proxy call in this class; when the proxy reports isSupported, the
     * method uses the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from the callback of the latest onAction call; later replies from the dialog, the
     * permission service and onActivityResult all read this field, so a newer onAction call
     * redirects them.
     */
    private HybridWebView.WebViewCallback callback;
    /**
     * Request code for launching CorrectCameraActivity; onActivityResult treats only this code,
     * with RESULT_OK or 400, as a known outcome.
     */
    private final int REQUEST_CODE = 3000;
    /**
     * Result code for a user exit from the camera screen; it is answered with status 2, the same
     * as an unrecognised result.
     */
    private final int RESULT_CODE_BACK = 400;

    /**
     * Read by the dialog listener and the denied-permission handler, so they reply on whatever
     * callback is current when they fire, not on the one captured earlier.
     */
    public final HybridWebView.WebViewCallback getCallback() {
        return this.callback;
    }

    public final void setCallback(HybridWebView.WebViewCallback webViewCallback) {
        this.callback = webViewCallback;
    }

    /**
     * A null activity ends the call silently. Otherwise params, interactId and originImgUrl are
     * checked in that order, and the first failure replies status 101 with its message in
     * userImgPid. Next, verify defaults to 3 and the other optional fields default to empty
     * strings. The camera then opens at once if the permission is held; if not, the dialog asks
     * first.
     */
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback webViewCallback) {
        Object[] args = {activity, params, webViewCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[3];
        paramTypes[0] = Activity.class;
        paramTypes[1] = JSONObject.class;
        paramTypes[2] = HybridWebView.WebViewCallback.class;
        if (!PatchProxy.proxy(args, this, redirect, false, 53335, paramTypes, Void.TYPE).isSupported) {
            YkLogger.INSTANCE.info("--YkCorrectCameraTag---", "teachingMaterialsCorrectUpload onAction:params=" + params);
            // Stored before any check, so a null callback here also discards the callback from a
            // previous request.
            this.callback = webViewCallback;
            // A null callback is only logged; the request still goes ahead, but no reply can reach
            // the page.
            if (webViewCallback == null) {
                YkLogger.INSTANCE.error("--YkCorrectCameraTag---", "teachingMaterialsCorrectUpload 参数错误 returnCallback is null");
            }
            if (activity != null) {
                if (params == null) {
                    YkLogger.INSTANCE.error("--YkCorrectCameraTag---", "teachingMaterialsCorrectUpload 参数错误 params is null");
                    if (webViewCallback != null) {
                        webViewCallback.call(feCallback(101, "params is empty"));
                        return;
                    }
                    return;
                }
                // optString gives an empty string for a missing key, so the length check catches
                // both an absent and an empty interactId.
                String interactId = params.optString("interactId");
                boolean originImgUrlEmpty = false;
                if (interactId == null || interactId.length() == 0) {
                    YkLogger.INSTANCE.error("--YkCorrectCameraTag---", "teachingMaterialsCorrectUpload 参数错误 interactId is empty");
                    if (webViewCallback != null) {
                        webViewCallback.call(feCallback(101, "interactId is empty"));
                        return;
                    }
                    return;
                }
                String originImgUrl = params.optString("originImgUrl");
                if (originImgUrl == null || originImgUrl.length() == 0) {
                    originImgUrlEmpty = true;
                }
                if (originImgUrlEmpty) {
                    YkLogger.INSTANCE.error("--YkCorrectCameraTag---", "teachingMaterialsCorrectUpload 参数错误 originImgUrl is empty");
                    if (webViewCallback != null) {
                        webViewCallback.call(feCallback(101, "originImgUrl is empty"));
                        return;
                    }
                    return;
                }
                // optInt falls back to 3 when verify is absent or not a number.
                int verify = params.optInt("verify", 3);
                String extra = params.optString("extra");
                String lessonId = params.optString("lessonId", "");
                String courseId = params.optString("courseId", "");
                String pagination = params.optString("pagination", "");
                boolean granted = PermissionUtils.hasPermissions(activity, new String[][]{{"android.permission.CAMERA"}});
                if (granted) {
                    permissionGranted(activity, interactId, originImgUrl, verify, extra, lessonId, courseId, pagination);
                    return;
                }
                // Neither the back key nor a touch outside can dismiss the dialog, so only its two
                // buttons end it.
                ButtonBarDialogBuilder dialogBuilder = (ButtonBarDialogBuilder) ((ButtonBarDialogBuilder) ((ButtonBarDialogBuilder) new ConfirmDialog().withActivity(activity).setContent(activity.getString(R.string.catch_question_error_no_permission_camera)).setMessage("取消").setButtonText("确认").setTitle("相机权限").setCancelable(false)).setCanceledOnTouchOutside(false)).setButtonClickCallback(new ConfirmDialog.ButtonClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Replies status 3 with an empty pid on the callback current at click time.
                    @Override
                    public void OnLeftButtonClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53341, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        HybridWebView.WebViewCallback currentCallback = CameraWrapperEntreAction.this.getCallback();
                        if (currentCallback != null) {
                            currentCallback.call(feCallback(3, ""));
                        }
                        YkLogger.INSTANCE.info("--YkCorrectCameraTag---", "teachingMaterialsCorrectUpload 取消申请权限");
                    }

                    // Asks for the camera permission through the routed service. On a grant it
                    // launches with the values captured in onAction; on a denial it replies status
                    // 3 and shows a toast. If no service is registered, nothing happens and no
                    // reply is sent.
                    @Override
                    public void OnRightButtonClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53342, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        IPermissionApplyService service = ServiceRouter.getService(IPermissionApplyService.class);
                        if (service != null) {
                            service.applyPermission(
                                    grantedList -> permissionGranted(activity, interactId, originImgUrl, verify, extra, lessonId, courseId, pagination),
                                    deniedList -> {
                                        HybridWebView.WebViewCallback currentCallback = CameraWrapperEntreAction.this.getCallback();
                                        if (currentCallback != null) {
                                            currentCallback.call(feCallback(3, ""));
                                        }
                                        ConfirmDialog.showToast("请开启相机权限后重试！");
                                    },
                                    new String[]{"android.permission.CAMERA"});
                        }
                    }
                });
                dialogBuilder.create();
            }
        }
    }

    /**
     * Puts each request field into the intent as an extra and starts the camera screen with its
     * own enter and exit animation. A launch less than 1500 ms after the last accepted one returns
     * with no reply to the page. For example, with a launch at 10000 ms elapsed, a tap at 11200 ms
     * (1200 ms later) is dropped, and a tap at 11500 ms goes ahead.
     */
    private final void permissionGranted(Activity activity, String interactId, String originImgUrl, int verify, String extra, String lessonId, String courseId, String pagination) {
        if (!PatchProxy.proxy(new Object[]{activity, interactId, originImgUrl, new Integer(verify), extra, lessonId, courseId, pagination}, this, changeQuickRedirect, false, 53336, new Class[]{Activity.class, String.class, String.class, Integer.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            // Debounce: ignore launches within 1.5 s of the previous one
            if (SystemClock.elapsedRealtime() - ClickThrottle.getLastClickTime() < 1500) {
                YkLogger.INSTANCE.info("--YkCorrectCameraTag---", "防抖，拦截频繁点击");
                return;
            }
            // The timestamp changes only when a launch goes ahead, so dropped taps do not extend
            // the window; elapsedRealtime keeps counting even if the wall clock is changed.
            ClickThrottle.setLastClickTime(SystemClock.elapsedRealtime());
            Intent intent = new Intent(activity, CorrectCameraActivity.class);
            intent.putExtra("interactId", interactId);
            intent.putExtra("originImgUrl", originImgUrl);
            intent.putExtra("verify", verify);
            intent.putExtra("extra", extra);
            intent.putExtra("lessonId", lessonId);
            intent.putExtra("courseId", courseId);
            intent.putExtra("pagination", pagination);
            // onActivityResult matches this request code to recognise the camera's result.
            activity.startActivityForResult(intent, this.REQUEST_CODE);
            activity.overridePendingTransition(R.anim.fe_cameraw__anim_in, R.anim.fe_cameraw__anim_out);
        }
    }

    /**
     * Runs the base handler first, then replies on the stored callback. RESULT_OK (-1) with
     * request 3000 gives status 1 and the returned userImgPid. Code 400 with request 3000 gives
     * status 2 and is logged as a user exit. Every other combination, including other request
     * codes, also gives status 2 and is logged as an error.
     */
    @Override
    public void onActivityResult(Activity activity, HybridWebView hybridWebView, int requestCode, int resultCode, Intent intent) {
        Object[] args = {activity, hybridWebView, new Integer(requestCode), new Integer(resultCode), intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[5];
        paramTypes[0] = Activity.class;
        paramTypes[1] = HybridWebView.class;
        paramTypes[2] = Integer.TYPE;
        paramTypes[3] = Integer.TYPE;
        paramTypes[4] = Intent.class;
        if (!PatchProxy.proxy(args, this, redirect, false, 53337, paramTypes, Void.TYPE).isSupported) {
            super.onActivityResult(activity, hybridWebView, requestCode, resultCode, intent);
            if (resultCode == -1 && requestCode == this.REQUEST_CODE) {
                // With a null intent or a missing extra, imgPid is null; the reply turns it into
                // an empty string, while the log prints null.
                String imgPid = intent == null ? null : intent.getStringExtra("userImgPid");
                HybridWebView.WebViewCallback webViewCallback = this.callback;
                if (webViewCallback != null) {
                    webViewCallback.call(feCallback(1, imgPid != null ? imgPid : ""));
                }
                YkLogger.INSTANCE.info("--YkCorrectCameraTag---", "teachingMaterialsCorrectUpload 回调成功 imgPid:" + imgPid);
            } else if (resultCode == this.RESULT_CODE_BACK && requestCode == this.REQUEST_CODE) {
                HybridWebView.WebViewCallback webViewCallback2 = this.callback;
                if (webViewCallback2 != null) {
                    webViewCallback2.call(feCallback(2, ""));
                }
                YkLogger.INSTANCE.info("--YkCorrectCameraTag---", "teachingMaterialsCorrectUpload 用户退出");
            } else {
                HybridWebView.WebViewCallback webViewCallback3 = this.callback;
                if (webViewCallback3 != null) {
                    webViewCallback3.call(feCallback(2, ""));
                }
                YkLogger.INSTANCE.error("--YkCorrectCameraTag---", "teachingMaterialsCorrectUpload 异常退出");
            }
        }
    }

    /**
     * Builds the reply object; the error paths reuse userImgPid to carry their message, so
     * feCallback(101, "params is empty") gives {"status":101,"userImgPid":"params is empty"}.
     */
    private final JSONObject feCallback(int status, String imgPid) {
        try {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(status), imgPid}, this, changeQuickRedirect, false, 53338, new Class[]{Integer.TYPE, String.class}, JSONObject.class);
            if (proxy.isSupported) {
                return (JSONObject) proxy.result;
            }
            JSONObject result = new JSONObject();
            result.put("status", status);
            result.put("userImgPid", imgPid);
            return result;
        } catch (Throwable thrown) {
            // JSONObject.put declares JSONException; rethrowing through sneakyThrow lets this
            // method leave out a throws clause while the same exception still reaches the caller.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
