/*
 * Handles liveUploadRecord: it resolves localRecordId to a file path through
 * OralRecorder.getSegmentUrl, uploads that file with OralRecorder.upload and reports to the page
 * through callJs. The page gets status 0 with an error description when the file is missing or the
 * upload result is null. Otherwise it gets status 1 with the uploaded name in url, and the local
 * file is then deleted.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.LiveUploadfile;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.down.control.util.FileHelper;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.util.oral.OralRecorder;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveUploadRecord")
public class MvpOralLiveUploadRecord extends WebAction {

    /**
     * Hot-fix hook: when PatchProxy reports a patch as supported for a method, the patched code
     * runs and the method body returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * action 入口
     */
    @Override
    public void onAction(Activity activity, JSONObject params, final HybridWebView.WebViewCallback returnCallback)
            throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, returnCallback}, this, changeQuickRedirect, false, 37441, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        OralRecorder.logger.e("oral_action", "liveUploadRecord params [ " + params + " ] ");

        // A missing localRecordId becomes -1 and is still passed to getSegmentUrl; the existence
        // check below is what rejects a path with no file.
        int localRecordId = params.optInt("localRecordId", -1);
        String path = OralRecorder.getInstance().getSegmentUrl(localRecordId);
        // Declared final so the upload callback can delete this file after a successful upload.
        final File file = new File(path);
        if (!file.exists()) {
            OralRecorder.logger.e("oral_action", "liveUploadRecord 文件不存在");
            callJs("", 0, "文件不存在", returnCallback);
            return;
        }

        // The page is answered from this callback, not from onAction itself.
        OralRecorder.getInstance().upload(activity, file, new Callback<LiveUploadfile>() {
            @Override
            public void callback(LiveUploadfile result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 37445, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // callback only forwards to uploadFinished, which holds the result handling.
                uploadFinished(result);
            }

            public void uploadFinished(LiveUploadfile result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 37444, new Class[]{LiveUploadfile.class}, Void.TYPE).isSupported) {
                    return;
                }
                boolean isSuccess = false;
                // A null result is the only failure checked; any non-null result counts as
                // success, and its name is returned as the url.
                if (result == null) {
                    callJs("", 0, "文件上传失败", returnCallback);
                } else {
                    callJs(result.name, 1, "", returnCallback);
                    // The file is deleted only after the success reply is sent; on failure it
                    // stays on disk.
                    FileHelper.delete(file);
                    isSuccess = true;
                }

                OralRecorder.logger.e("oral_action", "liveUploadRecord 文件上传 " + (isSuccess ? "成功" : "失败"));
            }
        });
    }

    /**
     * Builds the reply with status, errDes and url and sends it through returnCallback. For
     * example, callJs("a.mp3", 1, "", cb) sends an object with status 1, an empty errDes and url
     * a.mp3. If building the JSON throws, the page receives nothing and only a log line is
     * written.
     */
    private void callJs(String name, int status, String errDes, HybridWebView.WebViewCallback returnCallback) {
        if (PatchProxy.proxy(new Object[]{name, new Integer(status), errDes, returnCallback}, this, changeQuickRedirect, false, 37442, new Class[]{String.class, Integer.TYPE, String.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject resultObj = new JSONObject();
        try {

            /**
             * 0：上传失败，1：上传成功
             */
            resultObj.put("status", status);

            resultObj.put("errDes", errDes);
            resultObj.put("url", name);
            OralRecorder.logger.e("oral_action", "liveBeginRecord uploadRecord params [ " + resultObj.toString() + " ] ");
            returnCallback.call(resultObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            OralRecorder.logger.e("oral_action", "liveBeginRecord uploadRecord error :" + e.toString());
        }
    }
}
