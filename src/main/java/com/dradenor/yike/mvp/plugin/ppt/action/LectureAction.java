/*
 * Base class for web actions that also need the PPTPlugin. onAction is final and has an empty
 * body, so subclasses cannot override it and put their handling in onLectureAction, which takes
 * the plugin as an extra argument.
 */
package com.dradenor.yike.mvp.plugin.ppt.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LectureAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LectureAction() {
    }

    @Override
    public final void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
    }

    public abstract void onLectureAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback webViewCallback, PPTPlugin pptPlugin);
}
