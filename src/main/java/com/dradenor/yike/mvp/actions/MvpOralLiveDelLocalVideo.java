/*
 * Removes the recorded-video entry that OralVideoRecordHelper keeps for the given course and
 * lesson.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.util.video.OralVideoRecordHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：删除录音录像数据<br>
 */
@FeAction(name = "app_zbk_deleteLocalVideoRecord")
public class MvpOralLiveDelLocalVideo extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback callback) throws JSONException {
        String courseId = jsonObject.optString("courseId");
        String lessonId = jsonObject.optString("lessonId");

        // Missing keys reach the helper as empty strings from optString, and nothing is sent back
        // through the callback.
        OralVideoRecordHelper.getInstance().removeVideoInfo(courseId, lessonId);
    }
}
