/*
 * Stops speech recognition for the web page and then resumes the live room's video player. The
 * player is reached through the activity as an MvpHost, then its LiveRoomController, then that
 * controller's video player presenter. If any link is missing, only the recognizer is stopped.
 */
package com.dradenor.yike.mvp.container.base.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.voice2.VoiceRecognizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.host.control.LiveRoomController;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import org.json.JSONObject;

@FeAction(name = "recognitionStop")
public final class RecognitionStopAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.baidu.homework.activity.web.actions.WebAction
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) {
        // Stays null unless every step of the chain below succeeds.
        MvpVideoPlayerPresenter mvpVideoPlayerPresenter = null;
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 38942, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stop runs first, whether or not a player is found.
        VoiceRecognizer.getInstance().stop();
        MvpHost mvpHost = activity instanceof MvpHost ? (MvpHost) activity : null;
        if (mvpHost != null) {
            LiveRoomController liveRoomController = mvpHost.getLiveRoomController();
            if (liveRoomController != null) {
                mvpVideoPlayerPresenter = liveRoomController.getVideoPlayerPresenter();
            }
        }
        if (mvpVideoPlayerPresenter == null) {
            return;
        }
        // The player state is set before restore is called with the controller's player scene.
        mvpVideoPlayerPresenter.setPlayerState(6);
        mvpVideoPlayerPresenter.restore(MvpController.PLAYER_SCENE);
    }
}
