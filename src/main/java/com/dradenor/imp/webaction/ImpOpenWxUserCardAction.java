package com.dradenor.imp.webaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dradenor.annotation.FeAction;
import com.dradenor.imp.router.ImpNaRouter;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信 名片/个人信息 跳转
 */
@FeAction(name = "imp_openWxUserCard")
public final class ImpOpenWxUserCardAction extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback callback) throws JSONException {
        // When PatchProxy reports the call as supported, a patch has already handled it and the
        // body below is skipped.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 31152, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity != null) {
            IWXAPI mWxApi = WXAPIFactory.createWXAPI((Context) activity, null);
            mWxApi.registerApp(ImpNaRouter.instance.getUserAgent());
            // optString gives an empty string, not null, for a missing key, so the null test below
            // only stops a null jsonObject.
            String url = jsonObject != null ? jsonObject.optString("url") : null;
            if (url == null) {
                return;
            }
            try {
                // Encoding keeps the whole url in one path segment, e.g. "a/b?c=1" becomes
                // "a%2Fb%3Fc%3D1".
                String encodeURL = URLEncoder.encode(url, "UTF-8");
                String strUrl = "weixin://biz/ww/profile/" + encodeURL;
                if (mWxApi.isWXAppInstalled()) {
                    Intent openIntent = new Intent(Intent.ACTION_VIEW);
                    openIntent.setData(Uri.parse(strUrl));
                    // With the package set, only the com.tencent.mm app can resolve the link.
                    openIntent.setPackage("com.tencent.mm");
                    openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(openIntent);
                } else {
                    ConfirmDialog.show("微信还没安装呢，请先安装微信哟");
                }
            } catch (Exception e) {
                ConfirmDialog.show("打开失败: " + e.getMessage());
            }
        }
    }

}
