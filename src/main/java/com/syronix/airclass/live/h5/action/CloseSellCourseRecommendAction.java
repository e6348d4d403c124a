/*
 * Handles the "closeSellCourseRecommend" call from a web page in the live room. It looks up the
 * room presenter for the calling activity and calls its onPageShow. When no presenter is found, it
 * does nothing.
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

@FeAction(name = "closeSellCourseRecommend")
public class CloseSellCourseRecommendAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback callback) throws JSONException {
        // When Robust has a replacement registered in changeQuickRedirect, PatchProxy runs it and
        // reports isSupported, so the rest of this body is skipped.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 17238, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveRoomPresenter presenter = LiveRoomUtil.getPresenter(activity);
        if (presenter != null) {
            presenter.onPageShow();
        }
    }
}
