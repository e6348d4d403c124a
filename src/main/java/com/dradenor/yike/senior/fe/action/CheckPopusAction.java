/*
 * Handles the checkPopus bridge call. The whole JSON payload from the page is turned back into a
 * string, parsed by Gson into a CourseTaskPopup, and handed with the activity to a new
 * CourseTaskPopupHelper to show. Any parse or display failure is caught and logged. The web
 * callback is never called on any path.
 */
package com.dradenor.yike.senior.fe.action;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.model.v1.CourseTaskPopup;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.LogcatHelper;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.senior.coursetask.popup.CourseTaskPopupHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示前端并查询popups弹框接口.
 */
@FeAction(name = "checkPopus")
public class CheckPopusAction extends WebAction {
    /**
     * Static hook that every PatchProxy.proxy call in this class passes in; it lets a loaded patch
     * take over a guarded method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback callback) throws JSONException {
        // If an installed patch reports that it supports this method, the patch has already
        // handled the call and the original body is skipped.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 52312, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing activity or payload ends the call silently, since both are needed to parse and
        // show the popup.
        if (activity == null || jsonObject == null) {
            return;
        }
        CourseTaskPopupHelper popupHelper = new CourseTaskPopupHelper();
        String popupStr = jsonObject.toString();

        if (TextUtils.isEmpty(popupStr)) {
            LogcatHelper.e("CheckPopusAction.error popupStr is empty");
            return;
        }

        try {
            // The anonymous TypeToken subclass captures the target type for Gson; an exception
            // here or in show falls to the catch below.
            CourseTaskPopup popup = new Gson().fromJson(popupStr, new TypeToken<CourseTaskPopup>() {
            }.getType());

            popupHelper.show(popup, activity);

        } catch (Exception e) {
            // The error is only printed and logged with its message; nothing is retried and
            // nothing is sent back to the page.
            e.printStackTrace();
            LogcatHelper.e("CheckPopusAction.error e=[" + e.getMessage() + "]");
        }
    }
}
