/*
 * Handles the page's "closeLiveAudioAuthority" call by releasing the PermissionRequester held by
 * the live-room activity. It acts only when the activity is an AbsLiveRoomActivity whose getter
 * returns a non-null requester. In no case is anything sent back to the page.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "closeLiveAudioAuthority")
public class CloseLiveAudioAuthority extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, returnCallback}, this, changeQuickRedirect, false, 37273, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Other activity types expose no requester here, so the call does nothing for them.
        if (activity instanceof AbsLiveRoomActivity) {
            PermissionRequester requester = ((AbsLiveRoomActivity) activity).getPermissionCallback();
            // The activity may hold no requester; release is then skipped.
            if (requester != null) {
                requester.release();
            }
        }
    }
}
