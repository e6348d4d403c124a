/*
 * Starts a voice recording for the page through the shared OralRecorder and reports start or
 * failure back through the page's callback. onAction optionally sets the record path from "tips",
 * installs a record listener bound to the callback, sets the maximum duration, and finally
 * attaches the activity to the recorder. The listener replies with status 0 and the new
 * localRecordId when recording starts, status 1 for permission failures and status 2 for other
 * errors; stop events send nothing. The class also owns the Logger L that the play and upload
 * actions write to.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.util.oralrecord.RecordCallback;
import com.dradenor.yike.mvp.util.oralrecord.RecordError;
import com.dradenor.yike.mvp.util.oral.OralRecorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始录音
 */
@FeAction(name = "startRecordAudio")
public class StartRecordAudio extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "startRecordAudio";


    /**
     * StartPlayAudio and StartUploadAudio also log through this one Logger, so all three actions
     * share it.
     */
    public static final Logger L = new Logger("commonRecord", true);

    @Override
    public void onAction(Activity activity, JSONObject jsObject, HybridWebView.WebViewCallback callback) throws JSONException {
        /**
         *动作名称："startRecordAudio"
         *
         *功能描述：开始录音返回相关信息
         *
         *参数格式：tips maxDuration（最长录音时长）
         *
         *回调格式：status（录音状态，数字类型 0:开始 1:无录音权限 2:异常）
        localRecordId
         */
        if (PatchProxy.proxy(new Object[]{activity, jsObject, callback}, this, changeQuickRedirect, false, 37486, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        L.e(TAG, " params [ " + jsObject + " ] ");
        // The "tips" field carries the record path; an empty value leaves the recorder's current
        // path unchanged.
        String path = jsObject.optString("tips");
        // optInt gives 0 when maxDuration is missing, and that 0 is still written to the config.
        int duration = jsObject.optInt("maxDuration");
        if (!StringUtils.isEmpty(path)) {
            OralRecorder.getInstance().setRecordPath(path);
        }
        addListener(callback);
        OralRecorder.getInstance().getConfig().setMaxDuration(duration);
        // attachActivity comes last so that the path, listener and max duration are already in
        // place when the recorder receives the activity.
        OralRecorder.getInstance().attachActivity(activity);
    }

    private void addListener(final HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 37487, new Class[]{HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        OralRecorder.getInstance().setRecordListener(new RecordCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onRecordStart(long localRecordId, String path) {
                if (PatchProxy.proxy(new Object[]{new Long(localRecordId), path}, this, changeQuickRedirect, false, 37488, new Class[]{long.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                JSONObject r = new JSONObject();
                try {
                    r.put("status", 0);
                    // localRecordId is the id that startPlayAudio and startUploadAudio later take
                    // from the page to find this recording.
                    r.put("localRecordId", localRecordId);
                    L.e(TAG, " onRecordStart params [ " + r.toString() + " ] ");
                    callback.call(r.toString());
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    L.e(TAG, " onRecordStart error :" + jsonException.toString());
                }
            }

            @Override
            public void onRecordStop(long localRecordId, String path) {

            }

            @Override
            public void onRecordError(RecordError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 37489, new Class[]{RecordError.class}, Void.TYPE).isSupported) {
                    return;
                }
                JSONObject r = new JSONObject();
                try {
                    // For example, PERMISSION_DENY gives {"status":1,"localRecordId":-1}, while
                    // any other RecordError gives status 2 with the same -1 id.
                    if (error == RecordError.PERMISSION_FAIL || error == RecordError.PERMISSION_DENY) {
                        r.put("status", 1);
                    } else {
                        r.put("status", 2);
                    }
                    r.put("localRecordId", -1);
                    callback.call(r.toString());
                    L.e(TAG, " onRecordError params [ " + r.toString() + " ] ");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    L.e(TAG, " onRecordError error :" + jsonException.toString());
                }
            }
        });
    }


}
