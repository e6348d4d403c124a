/*
 * Handles the page's "mvpRecordCancel" request by stopping the host's local recording and then
 * stopping collective speaking through the located service. The static mvpCancelRecord is shared
 * so that MVPRecordStartAction's reload handler can stop the recording the same way without going
 * through onAction.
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
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.AbsCollectiveSpeakComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.CollectiveSpeakService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "mvpRecordCancel")
public class MVPRecordCancelAction extends WebAction {
    /**
     * PatchProxy.proxy checks this hook at the start of each method in the class. When that call
     * reports isSupported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, callback}, this, changeQuickRedirect, false, 37352, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e("mvpRecord", "Cancel" + jsonObject.toString());
        // The local recording stops before the service is consulted, so it ends even when no
        // CollectiveSpeakService is registered.
        mvpCancelRecord(activity);
        AbsCollectiveSpeakComponentServiceImpl.LOGGER.e("speak_action", "=============== mvpRecordCancel 结束集体发言 =================");
        CollectiveSpeakService collectiveSpeakService = ServiceLocator.getInstance().getService(CollectiveSpeakService.class);
        // If the locator has no such service, only the local recording is stopped.
        if (collectiveSpeakService != null) {
            collectiveSpeakService.stopCollectiveSpeak(null);
        }
    }

    public static void mvpCancelRecord(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 37353, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The call does nothing when the activity is not an MvpHost, is finishing or has no
        // controller. A null video presenter also ends the call without effect.
        if ((activity instanceof MvpHost) && !activity.isFinishing() && ((MvpHost) activity).getController() != null) {
            MvpVideoPlayerPresenter presenter = ((MvpHost) activity).getController().getVideoPresenter();
            if (presenter == null) {
                return;
            }
            presenter.stopLocalRecord(MvpController.isLessonActive);
        }
    }
}
