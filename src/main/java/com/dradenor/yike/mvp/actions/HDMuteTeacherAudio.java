/*
 * Mutes or unmutes the shared PlaybackVideoPlayer on request from the page: mike 1 mutes, mike 0
 * unmutes, and any other value or a missing key leaves the audio as it is.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.playback.plugin.video.PlaybackVideoPlayer;
import com.dradenor.yike.mvp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "HDControlMike")
public class HDMuteTeacherAudio extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // When PatchProxy reports the call as supported, nothing below runs.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37300, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("HDControlMike", "控制老师声音 jsonObject [ " + jsonObject + " ] ");
        // The default of -1 lets a missing mike key fall through both branches, instead of being
        // read as 0 and unmuting.
        int mike = jsonObject.optInt("mike", -1);
        // The activity argument is not used, so this works on the player singleton whatever screen
        // hosts the page.
        if (mike == 0) {
            PlaybackVideoPlayer.getInstance().muteAudio(false);
        } else if (mike == 1) {
            PlaybackVideoPlayer.getInstance().muteAudio(true);
        }
    }
}
