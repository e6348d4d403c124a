/*
 * Tells the page whether a locally recorded video for a course and lesson still exists, using the
 * entry OralVideoRecordHelper holds plus a file-system check.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.util.video.OralVideoRecordHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "app_zbk_checkLocalVideoRecord")
public class MvpOralLiveCheckLocalVideo extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback callback) throws JSONException {
        String courseId = jsonObject.optString("courseId");
        String lessonId = jsonObject.optString("lessonId");
        String fileUri = jsonObject.optString("fileUri");

        VideoList.VideoEntry entry = OralVideoRecordHelper.getInstance().findVideoInfo(courseId, lessonId);
        JSONObject json = new JSONObject();
        try {
            // exist is false when there is no entry, when the entry has an empty path, or when the
            // file at that path is gone.
            if(entry == null || TextUtils.isEmpty(entry.videoPath)){
                json.put("exist", false);
            }else{
                File f = new File(entry.videoPath);
                if (!f.exists()) {
                    json.put("exist", false);
                } else {
                    //判断fileUri是否一致
                    if(TextUtils.isEmpty(fileUri) || fileUri.equals(entry.videoPath)){
                        json.put("fileUri", entry.videoPath);
                        json.put("exist", true);
                    }else{
                        json.put("exist", false);
                    }
                }
            }
            //通知Js
            callback.call(json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
