/*
 * Handles the page's stopRecordAudio request by registering a result callback on the shared
 * OralRecorder singleton and then calling setEnabled(true) on it. The callback turns the
 * recorder's outcome into a JSON reply for the page. A normal stop reports status 0 with the
 * configured duration, the local record id and the recorded file's size in bytes. A
 * STOP_RECORD_ERROR reports status 1 with an error description. All logging goes through the
 * logger exposed as StartRecordAudio.L.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.util.oralrecord.RecordCallback;
import com.dradenor.yike.mvp.util.oralrecord.RecordError;
import com.dradenor.yike.mvp.util.oral.OralRecorder;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "stopRecordAudio")
public class StopRecordAudio extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "stopRecordAudio";

    @Override
    public void onAction(final Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // If a Robust patch is installed for this method, PatchProxy runs the patch and the
        // original body is skipped; the same guard recurs in the methods below.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37496, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        StartRecordAudio.L.e(TAG, " params [ " + jsonObject + " ] ");
        // The listener captures this request's webViewCallback, so the page's answer arrives later
        // from the recorder's events rather than from onAction itself.
        addListener(webViewCallback);
        OralRecorder.getInstance().setEnabled(true);
    }

    private void addListener(final HybridWebView.WebViewCallback webViewCallback) {
        if (PatchProxy.proxy(new Object[]{webViewCallback}, this, changeQuickRedirect, false, 37497, new Class[]{HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        OralRecorder.getInstance().setListener(new RecordCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRecordStop(long localRecordId, String filePath) {
                if (PatchProxy.proxy(new Object[]{new Long(localRecordId), filePath}, this, changeQuickRedirect, false, 37498, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                File file = new File(filePath);
                // A missing file leaves the size at 0 instead of failing; a file longer than
                // Integer.MAX_VALUE bytes would wrap to a wrong value when cast to int.
                int streamSizeByte = 0;
                if (file.exists()) {
                    streamSizeByte = (int) file.length();
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", 0);
                    // Duration is read from the recorder's config, not measured from the file.
                    jsonObject.put("duration", OralRecorder.getInstance().getConfig().getDuration());
                    jsonObject.put("localRecordId", localRecordId);
                    jsonObject.put("fileSize", streamSizeByte);

                    StartRecordAudio.L.e(TAG, " onRecordStop params [ " + jsonObject.toString() + " ] ");
                    webViewCallback.call(jsonObject.toString());

                    // The record path is reset only after the page has been called back; a
                    // JSONException raised earlier skips both the reply and this reset.
                    OralRecorder.getInstance().setRecordPath("");
                } catch (JSONException e) {
                    e.printStackTrace();
                    StartRecordAudio.L.e(TAG, " onRecordStop error :" + e.toString());
                }

            }

            @Override
            public void onRecordError(RecordError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 37499, new Class[]{RecordError.class}, Void.TYPE).isSupported) {
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    // Only STOP_RECORD_ERROR produces a reply; any other RecordError is dropped
                    // here and the page hears nothing for it.
                    if (error == RecordError.STOP_RECORD_ERROR) {
                        jsonObject.put("status", 1);
                        jsonObject.put("errDes", "录音失败");

                        StartRecordAudio.L.e(TAG, " onRecordError params [ " + jsonObject.toString() + " ] ");
                        webViewCallback.call(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    StartRecordAudio.L.e(TAG, " onRecordError error :" + e.toString());
                }

            }
        });
    }
}
