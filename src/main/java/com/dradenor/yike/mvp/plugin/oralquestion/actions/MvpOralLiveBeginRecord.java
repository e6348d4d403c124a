/*
 * Starts the oral-answer recording flow for a web page and reports the outcome through its
 * callback. onAction acts only inside an MvpHost. There it takes the host's video presenter and
 * the OralQuestionService, installs a one-shot RecordCallback on the shared OralRecorder, and then
 * attaches the activity to that recorder. The callback sets the presenter's recording flag and
 * answers the page with a start status or an error. On a permission denial, when a service is
 * present, it also asks the service to prompt the user and records tracking events. Each callback
 * method removes the listener after it runs.
 */
package com.dradenor.yike.mvp.plugin.oralquestion.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.widget.HybridWebView.WebViewCallback;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.log.Logger;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.oralquestion.service.OralQuestionService;
import com.dradenor.yike.mvp.util.oral.OralRecorder;
import com.dradenor.yike.mvp.util.oralrecord.RecordCallback;
import com.dradenor.yike.mvp.util.oralrecord.RecordError;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveBeginRecord")
public class MvpOralLiveBeginRecord extends WebAction {
    /**
     * Static hook read by every PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 45373, new Class[]{Activity.class, JSONObject.class, WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.log("MvpOralLiveBeginRecord params [ " + params + " ] ");
        // Other activities are ignored, and the page gets no reply.
        if (activity instanceof MvpHost) {
            invokeOnActionFun(activity, params, callback, ((MvpHost) activity).getController().getVideoPresenter(),
                    ServiceLocator.getInstance().getService(OralQuestionService.class));
        }
    }

    /**
     * The listener is installed before attachActivity, so the recorder already holds it when it
     * receives the activity.
     */
    private static void invokeOnActionFun(Activity activity, JSONObject params, WebViewCallback callback,
                                          MvpVideoPlayerPresenter mVideoPresenter, OralQuestionService oralQuestionService) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback, mVideoPresenter, oralQuestionService}, null, changeQuickRedirect, true, 45374, new Class[]{Activity.class, JSONObject.class, WebViewCallback.class, MvpVideoPlayerPresenter.class, OralQuestionService.class}, Void.TYPE).isSupported) {
            return;
        }
        addListener(params, mVideoPresenter, oralQuestionService, callback);
        OralRecorder.getInstance().attachActivity(activity);
    }

    /**
     * Entry point for callers without an OralQuestionService. It passes null, so a permission
     * denial still reports the error to the page but shows no prompt and tracks no events.
     */
    public static void invokeOnActionFun(Activity activity, JSONObject params, WebViewCallback callback,
                                         MvpVideoPlayerPresenter mVideoPresenter) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback, mVideoPresenter}, null, changeQuickRedirect, true, 45375, new Class[]{Activity.class, JSONObject.class, WebViewCallback.class, MvpVideoPlayerPresenter.class}, Void.TYPE).isSupported) {
            return;
        }
        invokeOnActionFun(activity, params, callback, mVideoPresenter, null);
    }

    private static void addListener(JSONObject params, final MvpVideoPlayerPresenter mVideoPresenter,
                                    final OralQuestionService oralQuestionService, final WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{params, mVideoPresenter, oralQuestionService, callback}, null, changeQuickRedirect, true, 45376, new Class[]{JSONObject.class, MvpVideoPlayerPresenter.class, OralQuestionService.class, WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // These four ids are used only in the tracking events, and optLong gives 0 for a missing
        // key, so params without groupID report "0". The params keys groupID and interact_id map
        // onto the event keys courseID, lessonID, groupID and interact_id.
        final long courseId = params.optLong("courseId");
        final long lessonId = params.optLong("lessonId");
        final long groupId = params.optLong("groupID");
        final long interactId = params.optLong("interact_id");
        OralRecorder.getInstance().setListener(new RecordCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRecordStart(long localRecordId, String params) {
                if (PatchProxy.proxy(new Object[]{new Long(localRecordId), params}, this, changeQuickRedirect, false, 45377, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The presenter is flagged as recording before the page learns that recording
                // started.
                mVideoPresenter.setRecording(true, true);

                JSONObject data = new JSONObject();
                try {
                    data.put("status", 1);
                    data.put("errDes", "");
                    // The id is sent as a string: 42 becomes "42".
                    data.put("localRecordId", localRecordId + "");
                    OralRecorder.logger.e("oral_action", "liveBeginRecord onRecordStart params [ " + data.toString() + " ] ");
                    callback.call(data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    OralRecorder.logger.e("oral_action", "liveBeginRecord onRecordStart error :" + e.toString());
                }
                // The listener unregisters right after the start report, so a later stop or error
                // for this recording no longer reaches this callback.
                OralRecorder.getInstance().removeListener(this);
            }

            @Override
            public void onRecordError(RecordError recordError) {
                if (PatchProxy.proxy(new Object[]{recordError}, this, changeQuickRedirect, false, 45378, new Class[]{RecordError.class}, Void.TYPE).isSupported) {
                    return;
                }
                OralRecorder.logger.e("oral_action", "liveBeginRecord onRecordError " + recordError.getErrorStr());
                // Any error clears the recording flag before its type is examined.
                mVideoPresenter.setRecording(false, true);
                if (recordError == RecordError.PERMISSION_DENY) {
                    OralRecorder.logger.e("oral_action", "liveBeginRecord onRecordError : 权限被拒绝");
                    // The prompt needs the service; its callback tracks the enable-permission
                    // event, while the no-permission event is tracked right away.
                    if (oralQuestionService != null) {
                        oralQuestionService.sendCommand("", "开启麦克风参与口述，让老师听听你的想法哦~", new Callback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void callback(Object o) {
                                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 45380, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                EventTracker2.trackEvent(LiveStatEvents.oralQuestionEnablePermission, new String[]{"courseID", courseId + "", "lessonID", lessonId + "", "groupID", groupId + "", "interact_id", interactId + ""});
                            }
                        });
                        EventTracker2.trackEvent(LiveStatEvents.oralQuestionNoRecordPermission, new String[]{"courseID", courseId + "", "lessonID", lessonId + "", "groupID", groupId + "", "interact_id", interactId + ""});
                    }
                }

                JSONObject data = new JSONObject();
                try {
                    // STOP_RECORD_ERROR is left to the end-record listener, which reports only
                    // that case; every other error answers the page with code 0 and an error
                    // description.
                    if (recordError != RecordError.STOP_RECORD_ERROR) {
                        data.put("code", 0);
                        data.put("errDes", "录音失败");
                        OralRecorder.logger.e("oral_action", "liveBeginRecord onRecordError params [ " + data.toString() + " ] ");
                        callback.call(data.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    OralRecorder.logger.e("oral_action", "liveBeginRecord onRecordError error :" + e.toString());
                }
                OralRecorder.getInstance().removeListener(this);
            }

            @Override
            public void onRecordStop(long localRecordId, String savePath) {
                if (PatchProxy.proxy(new Object[]{new Long(localRecordId), savePath}, this, changeQuickRedirect, false, 45379, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A stop clears the flag and unregisters without answering the page;
                // MvpOralLiveEndRecord's listener is the one that reports stop results.
                OralRecorder.logger.e("oral_action", "liveBeginRecord onRecordStop ");
                mVideoPresenter.setRecording(false, true);
                OralRecorder.getInstance().removeListener(this);
            }
        });
    }
}
