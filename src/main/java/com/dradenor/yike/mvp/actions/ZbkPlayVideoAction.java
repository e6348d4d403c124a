/*
 * Handles zbkPlayVideo by opening ZbkPlayVideoActivity for a file the page names. The request is
 * logged first. Only when it carries appFileUrl are the title, lesson id, course id and file type
 * read and passed with that URL into the activity's intent. Nothing is returned to the page.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.ZbkPlayVideoActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@com.dradenor.annotation.FeAction(name = "zbkPlayVideo")
public class ZbkPlayVideoAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Logger L = new Logger("ZbkPlayVideoAction", true);

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37505, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        L.e("zbkPlayVideo", "jsonObject [ " + jsonObject + " ] ");
        try {
            // Without appFileUrl the action does nothing; the other keys are optional because
            // optString yields an empty string for absent keys instead of throwing.
            if (jsonObject.has("appFileUrl")) {
                String path = jsonObject.optString("appFileUrl");
                String title = jsonObject.optString("title");

                String lessonId = jsonObject.optString("lessonId");
                String courseId = jsonObject.optString("courseId");
                String type = jsonObject.optString("fileType");

                Intent intent = ZbkPlayVideoActivity.createIntent(activity, path, title, lessonId, courseId, type);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
