/*
 * Handles the page's "captureData" action by reading bitmap, path, width and height from the JSON
 * and routing them by the kind of host activity. In an MvpHost it looks up CaptureService and
 * reports either a label size or a capture error. In a PlaybackHost it passes the bitmap text to
 * updateTitle. A null activity or null JSON, or any other activity type, leads to no call.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.actions;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.widget.round.RoundCornerImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.plugin.ppt.capture.service.CaptureService;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "captureData")
public class CaptureDataAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RoundCornerImageView mMCapture;
    private View mRoot;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // When the patch proxy reports the call as supported, a loaded patch has already run in
        // place of this body, so the method returns at once.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 47376, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (jsonObject != null) {
            // Missing keys give empty text and zero here rather than throwing, so a partial
            // message still reaches the branch below.
            String url = jsonObject.optString("bitmap");
            String path = jsonObject.optString("path");
            int width = jsonObject.optInt("width");
            int height = jsonObject.optInt("height");
            if (activity instanceof MvpHost) {
                CaptureService captureService = ComponentServices.ServiceLocator.getInstance()
                        .getService(CaptureService.class);
                if (captureService != null) {
                    // A non-empty path counts as success: path "a.png" with 300 and 200 calls
                    // onLabelSize("a.png", 300, 200), while an empty path sends the bitmap value
                    // to onCaptureError instead.
                    if (!TextUtils.isEmpty(path)) {
                        captureService.onLabelSize(path, width, height);
                    } else {
                        captureService.onCaptureError(url);
                    }
                }
            } else if (activity instanceof PlaybackHost) {
                ((PlaybackHost) activity).updateTitle(url);
            }
        }
    }
}
