/*
 * Uploads a stored recording chosen by localRecordId and reports the result to the page. onAction
 * looks up the file path from OralRecorder and answers at once with status 1 if the file is
 * missing. Otherwise it sets upload type 1 and starts the upload with an inline callback. That
 * callback replies with status 0 and the returned url on success, then deletes the local file, or
 * with status 1 when the result is null; every reply is built by callJs.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.LiveUploadfile;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.down.control.util.FileUtils;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.util.oral.OralRecorder;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "startUploadAudio")
public class StartUploadAudio extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "startUploadAudio";

    @Override
    public void onAction(Activity activity, JSONObject jsObject, HybridWebView.WebViewCallback callback) throws JSONException {
        /**
         *动作名称："startUploadAudio"
         *
         *功能描述：开始上传指定id录音文件
         *
         *参数格式： localRecordId 录音id
         *
         *回调格式：errDes url status
         */
        if (PatchProxy.proxy(new Object[]{activity, jsObject, callback}, this, changeQuickRedirect, false, 37490, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        StartRecordAudio.L.e(TAG, " params [ " + jsObject + " ] ");
        // A missing localRecordId becomes -1 and is still passed to getSegmentUrl.
        int localRecordId = jsObject.optInt("localRecordId", -1);
        String path = OralRecorder.getInstance().getSegmentUrl(localRecordId);
        File file = new File(path);
        // A missing file ends the action here with {"status":1,"errDes":"文件不存在","url":""}, before
        // any upload setting is changed.
        if (!file.exists()) {
            StartRecordAudio.L.e(TAG, " 文件不存在");
            callJs("", 1, "文件不存在", callback);
            return;
        }
        // The upload type is set on the shared recorder config before upload is called, so this
        // request is sent with type 1.
        OralRecorder.getInstance().getConfig().setUploadType(1);
        OralRecorder.getInstance().upload(activity, file, new Callback<LiveUploadfile>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(LiveUploadfile livePublicUploadfile) {
                if (PatchProxy.proxy(new Object[]{livePublicUploadfile}, this, changeQuickRedirect, false, 37494, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // callback only forwards to handleUploadResult, which holds the result logic.
                handleUploadResult(livePublicUploadfile);
            }

            public void handleUploadResult(LiveUploadfile result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 37493, new Class[]{LiveUploadfile.class}, Void.TYPE).isSupported) {
                    return;
                }
                boolean isSuccess = false;
                // A null result is treated as failure; any non-null result counts as success, even
                // if its url is empty.
                if (result == null) {
                    callJs("", 1, "文件上传失败", callback);
                } else {
                    isSuccess = true;
                    callJs(result.url, 0, "", callback);
                    // The local file is deleted only after the url has been sent to the page, so a
                    // failed upload leaves the recording on disk.
                    FileUtils.deleteFile(file);
                }
                StartRecordAudio.L.e(TAG, " 文件上传 " + (isSuccess == true ? "成功" : "失败"));
            }
        });
    }


    /**
     * Sends one reply of the shape {"status":status,"errDes":msg,"url":str}; a JSONException is
     * logged and no reply is sent.
     */
    private void callJs(String str, int status, String msg, HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{str, new Integer(status), msg, callback}, this, changeQuickRedirect, false, 37491, new Class[]{String.class, Integer.TYPE, String.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("errDes", msg);
            jsonObject.put("url", str);
            StartRecordAudio.L.e(TAG, " uploadRecord params [ " + jsonObject.toString() + " ] ");
            callback.call(jsonObject.toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            StartRecordAudio.L.e(TAG, " uploadRecord error :" + jsonException.toString());
        }
    }
}
