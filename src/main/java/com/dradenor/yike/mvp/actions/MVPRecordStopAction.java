/*
 * Ends collective speaking on the page's "mvpRecordStop" request. It removes the listener that
 * MVPRecordStartAction added under key 6, stops the presenter's local recording, saves the
 * request's packId when it is positive and asks the service to stopRecord. An activity that is not
 * an MvpHost gets only the log line.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.message.recover.InteractStatusSaver;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.AbsCollectiveSpeakComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.CollectiveSpeakService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "mvpRecordStop")
public class MVPRecordStopAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback jViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, jViewCallback}, this, changeQuickRedirect, false, 37359, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.v("mvpRecord", "Stop" + jsonObject.toString());
        if (activity instanceof MvpHost) {
            MvpVideoPlayerPresenter presenter = ((MvpHost) activity).getController().getVideoPresenter();
            // Removing the listener first stops further volume and reload messages from reaching
            // the page through the start request's callback.
            presenter.removeEventListener(6);
            presenter.stopLocalRecord(MvpController.isLessonActive);
            // optLong yields 0 when packId is missing or not numeric, so such requests save
            // nothing. For example, packId 1024 is saved, while 0 or -5 is not.
            long optLong = jsonObject.optLong("packId");
            if (optLong > 0) {
                InteractStatusSaver.saveConsumedId(optLong);
            }
            AbsCollectiveSpeakComponentServiceImpl.LOGGER.e("speak_action", "=============== mvpRecordStop 提交集体发言 ===============");
            ServiceLocator.getInstance().getService(CollectiveSpeakService.class).stopRecord();
        }
    }
}
