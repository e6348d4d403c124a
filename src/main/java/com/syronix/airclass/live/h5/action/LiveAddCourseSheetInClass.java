/*
 * Handles "liveAddCourseSheetInClass" from a web page: it takes the "courseSheetUrl" string from
 * the parameters and hands it to the live room presenter's setSelectCourseId, skipping the call
 * when the activity has no presenter.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.screen.LiveRoomPresenter;
import com.dradenor.yike.screen.LiveRoomUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveAddCourseSheetInClass")
public class LiveAddCourseSheetInClass extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 17241, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // optString never throws here; a missing key yields an empty string, and that empty string
        // is still passed on to the presenter.
        String courseSheetUrl = jsonObject.optString("courseSheetUrl");
        // The presenter is looked up on each call, so this action keeps no reference to it between
        // calls.
        LiveRoomPresenter presenter = LiveRoomUtil.getPresenter(activity);
        if (presenter != null) {
            presenter.setSelectCourseId(courseSheetUrl);
        }
    }
}
