/*
 * Handles "controlTeacherMike" from a web page: it reads the integer "mike" from the parameters
 * and, inside a LiveRoomActivity, mutes or unmutes the teacher's audio through the presenter's
 * video player plugin.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.screen.LiveRoomActivity;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "controlTeacherMike")
public class ControlTeacherMikeAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 17239, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveRoomActivity.LiveRoomLogger.e("controlTeacherMike", " params [ " + jsonObject + " ] ");
        // getInt throws JSONException when "mike" is missing or not numeric, which ends onAction
        // before any muting happens.
        int mike = jsonObject.getInt("mike");
        if (activity instanceof LiveRoomActivity) {
            LiveRoomActivity baseActivity = (LiveRoomActivity) activity;
            // Only a value of 0 mutes; 1 or any other number turns the teacher's sound back on.
            baseActivity.presenter.getVideoPlayerPlugin().setTeacherMute(mike == 0);
        }
    }
}
