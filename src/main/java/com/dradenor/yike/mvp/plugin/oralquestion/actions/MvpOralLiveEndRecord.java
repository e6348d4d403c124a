/*
 * Ends an oral-answer recording on request from a web page and reports the final result. Inside an
 * MvpHost, onAction stops the OralQuestionService when one is registered. It then installs a
 * one-shot RecordCallback on the shared OralRecorder and calls setEnabled(true) on it. A normal
 * stop answers the page with status 1, the configured time length and the record id; only a
 * STOP_RECORD_ERROR answers with code 0. Both callback methods clear the video presenter's
 * recording flag and unregister the listener.
 */
package com.dradenor.yike.mvp.plugin.oralquestion.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView.WebViewCallback;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.plugin.oralquestion.service.OralQuestionService;
import com.dradenor.yike.mvp.util.oral.OralRecorder;
import com.dradenor.yike.mvp.util.oralrecord.RecordCallback;
import com.dradenor.yike.mvp.util.oralrecord.RecordError;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveEndRecord")
public class MvpOralLiveEndRecord extends WebAction {
    /**
     * Static hook read by each PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 45381, new Class[]{Activity.class, JSONObject.class, WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        OralRecorder.logger.e("oral_action", "liveEndRecord params [ " + params + " ] ");
        if (activity instanceof MvpHost) {
            MvpVideoPlayerPresenter mVideoPresenter = ((MvpHost) activity).getController().getVideoPresenter();
            OralQuestionService oralQuestionService =
                    ServiceLocator.getInstance().getService(OralQuestionService.class);
            if (oralQuestionService != null) {
                // The service is stopped only when registered; the recorder listener below is set
                // up either way.
                oralQuestionService.stop();
            }
            invokeOnActionFun(activity, params, callback, mVideoPresenter);
        }
    }

    /**
     * Installs the listener before calling setEnabled(true), so the recorder already has a
     * listener when it is enabled.
     */
    public static void invokeOnActionFun(Activity activity, JSONObject params, WebViewCallback callback, MvpVideoPlayerPresenter mVideoPresenter) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback, mVideoPresenter}, null, changeQuickRedirect, true, 45382, new Class[]{Activity.class, JSONObject.class, WebViewCallback.class, MvpVideoPlayerPresenter.class}, Void.TYPE).isSupported) {
            return;
        }
        addListener(mVideoPresenter, callback);
        OralRecorder.getInstance().setEnabled(true);
    }

    private static void addListener(final MvpVideoPlayerPresenter mVideoPresenter, final WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{mVideoPresenter, callback}, null, changeQuickRedirect, true, 45383, new Class[]{MvpVideoPlayerPresenter.class, WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        OralRecorder.getInstance().setListener(new RecordCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRecordError(RecordError recordError) {
                if (PatchProxy.proxy(new Object[]{recordError}, this, changeQuickRedirect, false, 45385, new Class[]{RecordError.class}, Void.TYPE).isSupported) {
                    return;
                }
                JSONObject data = new JSONObject();
                // The flag is cleared before the error type is checked, so it drops for every
                // error.
                mVideoPresenter.setRecording(false, true);
                try {
                    // This mirrors the begin-record listener: only STOP_RECORD_ERROR is reported
                    // here, with code 0 and an error description, and other errors just clear the
                    // flag and unregister.
                    if (recordError == RecordError.STOP_RECORD_ERROR) {
                        data.put("code", 0);
                        data.put("errDes", "录音失败");
                        OralRecorder.logger.e("oral_action", "liveEndRecord onRecordError params [ " + data.toString() + " ] ");
                        callback.call(data.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    OralRecorder.logger.e("oral_action", "liveEndRecord onRecordError error :" + e.toString());
                }
                OralRecorder.getInstance().removeListener(this);
            }

            @Override
            public void onRecordStop(long localRecordId, String savePath) {
                if (PatchProxy.proxy(new Object[]{new Long(localRecordId), savePath}, this, changeQuickRedirect, false, 45384, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                JSONObject data = new JSONObject();
                mVideoPresenter.setRecording(false, true);
                try {
                    data.put("status", 1);
                    data.put("errDes", "");
                    // timeLength comes from the recorder's config, not from this stop event.
                    data.put("timeLength", OralRecorder.getInstance().getConfig().getTimeLength());
                    // Sent as a string, so id 42 appears as "42" next to status 1 and an empty
                    // errDes.
                    data.put("localRecordId", localRecordId + "");
                    OralRecorder.logger.e("oral_action", "liveEndRecord onRecordStop params [ " + data.toString() + " ] ");
                    callback.call(data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    OralRecorder.logger.e("oral_action", "liveEndRecord onRecordStop error :" + e.toString());
                }
                // Removing itself limits this listener to one report per end request.
                OralRecorder.getInstance().removeListener(this);
            }
        });
    }
}
