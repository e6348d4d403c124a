/*
 * Handles "ZipIsReady". It normalizes the "filename" parameter the same way as the ZipDownload
 * action and asks ResourcePreloadManager whether that file is already downloaded. It then replies
 * at once with a JSON object holding the answer under "ret". Both the request and the reply are
 * logged.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.log.Logger;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.resourcedown.preload.ResourcePreloadManager;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "ZipIsReady")
public class MvpZipIsReadyAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, webViewCallback}, this, changeQuickRedirect, false, 37461,
                new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, void.class).isSupported) {
            return;
        }

        Logger.log("ERLog_down_slice MvpZipIsReadyAction params [ "+params+" ] ");

        // A missing key gives an empty string, which is still passed to isFileDownloaded.
        String filename = params.optString("filename");
        if (!TextUtils.isEmpty(filename) && filename.startsWith("zybliveprotocol://")) {
            filename = filename.replace("zybliveprotocol://", "file://");
        }

        boolean isfinshieddownload = ResourcePreloadManager.getInstance().isFileDownloaded(filename);

        // The reply is {"ret":true} or {"ret":false}; unlike the video actions, there is no 404
        // path.
        JSONObject callbackRet = new JSONObject();
        callbackRet.put("ret", isfinshieddownload);
        Logger.log("ERLog_down_slice MvpZipIsReadyAction callback [ "+callbackRet+" ] ");
        webViewCallback.call(callbackRet);
    }
}
