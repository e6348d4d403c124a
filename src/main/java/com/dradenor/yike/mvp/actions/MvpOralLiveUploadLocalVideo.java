/*
 * Handles app_zbk_uploadLocalVideoRecord by looking up a stored video for the given courseId and
 * lessonId through OralVideoRecordHelper. It then reuses MvpOralLiveBeginVideoRecord's result
 * handling, as if a recording screen had just returned successfully with that video.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.util.video.OralVideoRecordHelper;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "app_zbk_uploadLocalVideoRecord")
public class MvpOralLiveUploadLocalVideo extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity mActivity, JSONObject mJsonObject, HybridWebView.WebViewCallback mReturnCallback)
            throws JSONException {
        if (PatchProxy.proxy(new Object[]{mActivity, mJsonObject, mReturnCallback}, this, changeQuickRedirect, false, 37440, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }


        String courseId = mJsonObject.optString("courseId");
        String lessonId = mJsonObject.optString("lessonId");
        VideoList.VideoEntry videoEntry = OralVideoRecordHelper.getInstance().findVideoInfo(courseId, lessonId);
        // No stored entry means nothing is processed and returnCallback is never called, so the
        // page gets no reply.
        if (videoEntry == null) {
            return;
        }
        // A new MvpOralLiveBeginVideoRecord is filled with this request's params, ids, callback
        // and activity before onActivityResult is invoked on it.
        MvpOralLiveBeginVideoRecord beginVideo = new MvpOralLiveBeginVideoRecord();
        beginVideo.mJsonObject = mJsonObject;
        beginVideo.courseId = courseId;
        beginVideo.lessonId = lessonId;
        beginVideo.mReturnCallback = mReturnCallback;
        beginVideo.mActivity = mActivity;

        // The intent carries the stored image path, video path and duration under the
        // returnImagePath, returnFilePath and returnVideoDuration extras. It is passed with
        // REQUEST_CODE_VIDEORECORD_OVER and RESULT_OK to mimic a completed recording.
        Intent intent = new Intent();
        intent.putExtra("returnImagePath", videoEntry.imgPath);
        intent.putExtra("returnFilePath", videoEntry.videoPath);
        intent.putExtra("returnVideoDuration", videoEntry.duration);
        beginVideo.onActivityResult(mActivity, null, MvpOralLiveBeginVideoRecord.REQUEST_CODE_VIDEORECORD_OVER, Activity.RESULT_OK, intent);

    }
}
