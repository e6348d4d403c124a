package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.log.Logger;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.resourcedown.preload.ResourcePreloadManager;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "ZipDownload")
public class MvpZipDownloadAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37460,
                new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, void.class).isSupported) {
            return;
        }
        Logger.log("ERLog_down_slice MvpZipDownloadAction  params [ " + jsonObject + " ] ");

        String filename = jsonObject.optString("filename");
        if (!TextUtils.isEmpty(filename) && filename.startsWith("zybliveprotocol://")) {
            filename = filename.replace("zybliveprotocol://", "file://");
        }
        // The cast requires the callback's web view to be a CacheHybridWebView; any other type
        // throws ClassCastException.
        ResourcePreloadManager.getInstance().startPriorityDownload(filename, false, (CacheHybridWebView) webViewCallback.getWebview());

    }
}
