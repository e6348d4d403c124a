/*
 * Answers the page's "liveCommonAudioAuthority" request with {"status": 1} when audio permission
 * is held or gets granted, and {"status": 0} on denial, permanent denial or cancel. When the
 * permission is already held it replies at once; otherwise PermissionRequester asks and one of its
 * four callbacks replies. A grant obtained here also sets audioEnabled to true in the live room's
 * view model, but only when the activity is an AbsLiveRoomActivity.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.router.service.PermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveCommonAudioAuthority")
public class LiveCommonAudioAuthority extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(final Activity activity, JSONObject jSONObject, final HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // A null activity ends the request with no reply to the page.
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 37344, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported || activity == null) {
            return;
        }
        if (PermissionCheckUtil.hasAudioPermission((Context) activity)) {
            audioActionCallback(1, webViewCallback);
        } else {
            new PermissionRequester(activity).applyAudioPermission(activity, new PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37347, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The page gets its reply before the room's audio flag is switched on.
                    LiveCommonAudioAuthority.this.audioActionCallback(1, webViewCallback);
                    Activity activity2 = activity;
                    // The view model is looked up from an AbsLiveRoomActivity, so any other host
                    // only gets the page reply.
                    if (activity2 instanceof AbsLiveRoomActivity) {
                        LivingRoomViewModel.getViewModel((AbsLiveRoomActivity) activity2).audioEnabled.setValue(true);
                    }
                }

                @Override
                public void onPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37348, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LiveCommonAudioAuthority.this.audioActionCallback(0, webViewCallback);
                }

                @Override
                public void onHasAlwaysDeniedPermissionFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37349, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LiveCommonAudioAuthority.this.audioActionCallback(0, webViewCallback);
                }

                @Override
                public void onPermissionCancel() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37350, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LiveCommonAudioAuthority.this.audioActionCallback(0, webViewCallback);
                }
            });
        }
    }

    /**
     * Builds {"status": i} and sends it; webViewCallback must not be null here.
     */
    private void audioActionCallback(int i, HybridWebView.WebViewCallback webViewCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), webViewCallback}, this, changeQuickRedirect, false, 37345, new Class[]{Integer.TYPE, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("status", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webViewCallback.call(jSONObject);
    }
}
