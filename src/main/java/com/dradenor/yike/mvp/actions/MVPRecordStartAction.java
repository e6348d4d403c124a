/*
 * Starts collective speaking when the page sends "mvpRecordStart": it starts the presenter's local
 * recording, adds a listener under key 6 and then calls the service's startRecord. The listener
 * holds this request's callback and activity, so volume updates and the error result go back to
 * the page that asked for the start. On reload the page receives errCode 2, the recording is
 * cancelled through MVPRecordCancelAction.mvpCancelRecord, and the service gets
 * stopCollectiveSpeak followed by startRecord. MVPRecordStopAction later removes the same key-6
 * listener.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.player.PlayerLog;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.AbsCollectiveSpeakComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.CollectiveSpeakService;
import com.dradenor.yike.mvp.plugin.group.toast.ToastUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "mvpRecordStart")
public class MVPRecordStartAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(final Activity activity, JSONObject jsonObject, final HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 37354, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // For an activity that is not an MvpHost, only the trailing log line runs and no recording
        // starts.
        if (activity instanceof MvpHost) {
            CollectiveSpeakService collectiveSpeakService = ServiceLocator.getInstance().getService(CollectiveSpeakService.class);
            // Without a registered service nothing starts, not even the presenter's local
            // recording.
            if (collectiveSpeakService == null) {
                return;
            }
            // When the service is an AbsCollectiveSpeakComponentServiceImpl in speak state 1, the
            // request is dropped. Recording is not restarted and no second listener is added.
            if ((collectiveSpeakService instanceof AbsCollectiveSpeakComponentServiceImpl) && ((AbsCollectiveSpeakComponentServiceImpl) collectiveSpeakService).getSpeakState() == 1) {
                AbsCollectiveSpeakComponentServiceImpl.LOGGER.e("speak_action", "集体发言正在执行，返回");
                return;
            }
            MvpHost mvpHost = (MvpHost) activity;
            MvpVideoPlayerPresenter presenter = mvpHost.getController().getVideoPresenter();
            mvpHost.getMvpData();
            // A null presenter means no recording and no listener, yet the service's startRecord
            // below still runs.
            if (presenter != null) {
                presenter.startLocalRecord(MvpController.isLessonActive, null);
                // The listener is registered under key 6, and MVPRecordStopAction removes exactly
                // that key, so the two numbers must stay in step.
                presenter.addEventListener(6, new VideoEventListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSelfSoundLevel(String str, float f) {
                        if (PatchProxy.proxy(new Object[]{str, new Float(f)}, this, changeQuickRedirect, false, 37357, new Class[]{String.class, Float.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onSelfSoundLevel(str, f);
                        // Each sound-level event becomes one volume message to the page through
                        // the callback captured from this start request.
                        MVPRecordStartAction.this.onVolumeUpdate(f, callback);
                    }

                    @Override
                    public void onReload() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37358, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        super.onReload();
                        JSONObject jSONObject = new JSONObject();
                        try {
                            // The error result uses type resultCallback with errCode 2 and empty
                            // data, so the page can tell it apart from volume messages of type
                            // volumnCallback.
                            jSONObject.put("type", "resultCallback");
                            jSONObject.put("errCode", 2);
                            jSONObject.put("errMsg", "因SDK释放导致录音终止失败");
                            jSONObject.put("data", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String jSONObject2 = jSONObject.toString();
                        Log.e("mvpRecord", "StartError" + jSONObject2);
                        callback.call(jSONObject2);
                        MVPRecordCancelAction.mvpCancelRecord(activity);
                        if (AppContextHolder.isDebug()) {
                            ToastUtil.showToast("Debug-Toast:识别异常, 结束集体发言");
                        }
                        AbsCollectiveSpeakComponentServiceImpl.LOGGER.e("speak_action", "=============== 出现异常, 结束集体发言 =================");
                        CollectiveSpeakService collectiveSpeakService2 = ServiceLocator.getInstance().getService(CollectiveSpeakService.class);
                        if (collectiveSpeakService2 != null) {
                            collectiveSpeakService2.stopCollectiveSpeak(null);
                            collectiveSpeakService2.startRecord();
                        }
                    }
                });
            }
            AbsCollectiveSpeakComponentServiceImpl.LOGGER.e("speak_action", "=============== mvpRecordStart 开始集体发言 ===============");
            collectiveSpeakService.startRecord();
        }
        Log.e("mvpRecord", "Start" + jsonObject.toString());
    }

    private void onVolumeUpdate(float f, HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Float(f), callback}, this, changeQuickRedirect, false, 37355, new Class[]{Float.TYPE, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jSONObject = new JSONObject();
        // Negative levels are clamped to zero, so -3.5 is sent as 0.0 while 0.42 passes unchanged.
        // There is no upper bound.
        if (f < 0.0f) {
            f = 0.0f;
        }
        try {
            // The page receives this key spelling and must match it, so renaming it changes the
            // message contract.
            jSONObject.put("type", "volumnCallback");
            jSONObject.put("volume", f);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jSONObject2 = jSONObject.toString();
        PlayerLog.LOG.e("volumnCallback", "call = " + jSONObject2);
        callback.call(jSONObject2);
    }
}
