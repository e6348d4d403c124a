/*
 * Handles "liveCourseAnswerResult": it reads an integer "score" from the page's data and shows it
 * with the shared ScoreToastHelper on top of the activity's content view. Every failure inside,
 * including JSON errors, is caught and logged, so nothing is thrown back to the caller.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.common.helper.ScoreToastHelper;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveCourseAnswerResult")
public class LiveFeScoreToastWebAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root content view of the activity, found on the first call that reaches the lookup and
     * reused by later calls on the same action instance.
     */
    private ViewGroup content;

    @Override
    public void onAction(Activity activity, JSONObject data, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, data, callback}, this, changeQuickRedirect, false, 17245, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            LegacyLogger.logError(" LiveFeScoreToastWebAction data: " + data);
            if (activity == null) {
                return;
            }
            // Data without a "score" key ends the call silently; a null data object throws
            // NullPointerException here, which the catch below logs.
            if (!data.has("score")) {
                return;
            }
            int score = data.getInt("score");
            if (content == null) {
                content = (ViewGroup) activity.findViewById(android.R.id.content);
            }
            ScoreToastHelper.getInstance().show(activity, content, score);
        } catch (Exception e) {
            LegacyLogger.logError(" LiveFeScoreToastWebAction error: " + Log.getStackTraceString(e));
        }
    }
}
