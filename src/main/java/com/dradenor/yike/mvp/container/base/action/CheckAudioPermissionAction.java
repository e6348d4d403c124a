/*
 * Answers the H5 checkAudioPermission call. It asks the permission-check service from
 * ServiceRouter whether RECORD_AUDIO is granted, then returns status 1 or 0 through the web
 * callback.
 */
package com.dradenor.yike.mvp.container.base.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.annotation.FeAction;
import com.dradenor.router.ServiceRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用端类型：H5
 * 描述：检查麦克风权限
 * 输入参数：无
 * 输出回调参数：{status: 1} // 有麦克风权限
 * {status: 0} // 无麦克风权限
 */
@FeAction(name = "checkAudioPermission")
public final class CheckAudioPermissionAction extends WebAction {

    /**
     * PatchProxy.proxy reads this hook in both methods below; when it routes a call to a patch,
     * the patched result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // If a patch handles this call, the method returns without touching the callback.
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 38914, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        // Without a callback there is nowhere to report to, so the permission check is skipped
        // entirely.
        if (webViewCallback != null) {
            JSONObject jSONObject2 = new JSONObject();
            // True maps to 1 and false to 0, matching the documented status values.
            jSONObject2.put("status", hasAudioPermissions() ? 1 : 0);
            webViewCallback.call(jSONObject2);
        }
    }

    /**
     * 是否有麦克风权限
     */
    public final boolean hasAudioPermissions() {
        // A patched implementation, if present, supplies the boolean directly.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38915, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // If no permission service is registered, the method reports no permission instead of
        // failing.
        IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
        if (service != null) {
            return service.hasPermission("android.permission.RECORD_AUDIO");
        } else {
            return false;
        }
    }
}
