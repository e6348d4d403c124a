/*
 * Handles uploadPhotoToCDN. It takes a Base64 image from the request's imgBaseString field,
 * decodes it to bytes and hands them to PhotoUploader. When the uploader calls back, the resulting
 * Picture is copied into a ResponseModel, serialized with Gson and sent to the page through
 * webViewCallback. errorNo is "0" on success and "-1" when no picture or an empty pid came back.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.util.Base64;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.ResponseModel;
import com.baidu.homework.common.net.model.v1.common.Picture;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.photo.PhotoUploader;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "uploadPhotoToCDN")
public class UploadPhotoToCDN extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the Base64 text of the latest request; each onAction call overwrites it at the start.
     */
    String imgBaseString = "";

    @Override
    public void onAction(final Activity activity, JSONObject jsonObject, final HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37502, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        imgBaseString = jsonObject.optString("imgBaseString");
        // A data URI such as "data:image/png;base64,XYZ" is cut at the comma and only "XYZ" is
        // kept; text without the marker is decoded as given.
        if (imgBaseString.contains("base64")) {
            String[] res = imgBaseString.split(",");
            imgBaseString = res[1];
        }
        // Base64.DEFAULT tolerates line breaks; malformed input makes Android's decoder throw
        // IllegalArgumentException, which is not caught here.
        byte[] decode = Base64.decode(imgBaseString, Base64.DEFAULT);
        PhotoUploader photoUploader = new PhotoUploader();
        photoUploader.upload(activity, decode, new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 37504, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The uploader's result is cast to Picture; a null result still reaches sendResult
                // and is reported with errorNo "-1".
                sendResult((Picture) o);
            }

            public void sendResult(Picture picture) {
                if (PatchProxy.proxy(new Object[]{picture}, this, changeQuickRedirect, false, 37503, new Class[]{Picture.class}, Void.TYPE).isSupported) {
                    return;
                }
                ResponseModel task = new ResponseModel();
                // Fields are copied only when a picture exists, so a failed upload sends task.data
                // as the model created it.
                if (picture != null) {
                    task.data.pid = picture.pid;
                    task.data.url = picture.url;
                    task.data.width = picture.width;
                    task.data.height = picture.height;
                }

                Gson gson = new Gson();
                // Success needs a non-empty pid; a picture that has a url but an empty pid still
                // counts as a failure.
                if (picture == null || picture.pid.isEmpty()) {
                    task.errorNo = "-1";
                    task.errorTips = "";
                    String info2 = gson.toJson(task);
                    webViewCallback.call(info2);
                } else {
                    task.errorNo = "0";
                    task.errorTips = "";
                    String info = gson.toJson(task);
                    webViewCallback.call(info);
                }
            }

        });
    }
}
