/*
 * Answers the page's "applyAudioPermissionDialog" call by asking the user for the audio permission
 * through PermissionRequester, then reporting the outcome to the page as a JSON object
 * {"permission": n}. onAction first stores the page's callback in a field. It then passes an
 * anonymous PermissionCallback to the requester. Each of that callback's three methods calls
 * returnCallback(int) with 0, 1 or 2. The result goes to whichever callback the field holds when
 * the requester answers, so a later onAction call replaces the target of an earlier request.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.router.service.PermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.LogcatHelper;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "applyAudioPermissionDialog")
public class ApplyPermissionDialogAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Page callback from the most recent onAction, kept so the permission callbacks can still
     * reach the page after onAction has returned; null until the first call.
     */
    private HybridWebView.WebViewCallback returnCallback = null;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback returnCallback) throws JSONException {
        // PatchProxy.proxy offers the call to a patch held in changeQuickRedirect. When it reports
        // isSupported, the patch has handled the call and the body below is skipped. Each method
        // of the action classes here opens with the same guard.
        if (PatchProxy.proxy(new Object[]{activity, params, returnCallback}, this, changeQuickRedirect, false, 37264, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without an activity no dialog can be shown, and the page gets no answer.
        if (activity == null) {
            return;
        }
        // Any exception while creating the requester or starting the request is printed and
        // swallowed, so the page then gets no result.
        try {
            this.returnCallback = returnCallback;
            PermissionRequester requester = new PermissionRequester(activity);
            requester.applyAudioPermission(activity, new PermissionCallback() {
                // The anonymous callback has its own patch field, so its methods are guarded apart
                // from the outer class.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37267, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LogcatHelper.e("PermissionResult", ">>>>>>>>>>>>success");
                    // Code 0 for a granted permission.
                    ApplyPermissionDialogAction.this.returnCallback(0);
                }

                @Override
                public void onPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37268, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LogcatHelper.e("PermissionResult", ">>>>>>>>>>>>fail");
                    // Code 1 for a plain refusal.
                    ApplyPermissionDialogAction.this.returnCallback(1);
                }

                @Override
                public void onHasAlwaysDeniedPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37269, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LogcatHelper.e("PermissionResult", ">>>>>>>>>always fail");
                    // Code 2 when onHasAlwaysDeniedPermissionFail reports the failure.
                    ApplyPermissionDialogAction.this.returnCallback(2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void returnCallback(int permission) {
        if (PatchProxy.proxy(new Object[]{new Integer(permission)}, this, changeQuickRedirect, false, 37265, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Skips sending when no callback is stored, for example when the page passed null.
        if (this.returnCallback != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("permission", permission);
                // Example: a refused request sends {"permission":1} to the page.
                this.returnCallback.call(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
