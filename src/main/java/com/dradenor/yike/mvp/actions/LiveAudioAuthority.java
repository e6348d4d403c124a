/*
 * Handles the web page's "liveAudioAuthority" request by replying {"status": 1} when audio
 * permission is available and {"status": 0} when it is refused or cancelled. If permission is
 * already held, the reply is immediate. Otherwise a PermissionRequester shows a dialog, and its
 * callback delivers the reply later. While the request is pending, the requester is registered on
 * an AbsLiveRoomActivity host, and the request's JSON and callback are handed to the
 * SpeakAloneService. audioActionCallback undoes both before it replies.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.router.service.PermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi;
import com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneService;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveAudioAuthority")
public class LiveAudioAuthority extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static helper through which the anonymous PermissionCallback below reaches the private
     * audioActionCallback; it only forwards its arguments.
     */
    static void access$000(LiveAudioAuthority liveAudioAuthority, Activity activity, int i, HybridWebView.WebViewCallback webViewCallback) {
        if (PatchProxy.proxy(new Object[]{liveAudioAuthority, activity, new Integer(i), webViewCallback}, null, changeQuickRedirect, true, 37313, new Class[]{LiveAudioAuthority.class, Activity.class, Integer.TYPE, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        liveAudioAuthority.audioActionCallback(activity, i, webViewCallback);
    }

    @Override
    public void onAction(final Activity activity, JSONObject jSONObject, final HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // A null activity or null JSON ends the call with no reply, so the page receives no
        // status.
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 37311, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported || activity == null || jSONObject == null) {
            return;
        }
        // If permission is already granted, status 1 is sent at once, skipping the dialog, the
        // requester registration and the SpeakAloneService hand-off.
        if (PermissionCheckUtil.hasAudioPermission(activity)) {
            audioActionCallback(activity, 1, webViewCallback);
            return;
        }
        boolean z = true;
        // A touchDismiss of 1 turns the flag false; any other value or a missing key leaves it
        // true. The same flag goes to both the requester's constructor and the dialog call.
        if (jSONObject.optInt("touchDismiss") == 1) {
            z = false;
        }
        final PermissionRequester permissionRequester = new PermissionRequester(activity, z);
        // The host keeps this requester until audioActionCallback sets it back to null.
        if (activity instanceof AbsLiveRoomActivity) {
            ((AbsLiveRoomActivity) activity).setPermissionCallback(permissionRequester);
        }
        permissionRequester.applyAudioPermissionDialog(activity, z, new PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37314, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // On success, status 1 is sent first, and then audio is marked enabled in the live
                // room view model; a host of any other type only gets the reply.
                LiveAudioAuthority.access$000(LiveAudioAuthority.this, activity, 1, webViewCallback);
                Activity hostActivity = activity;
                if (hostActivity instanceof AbsLiveRoomActivity) {
                    LivingRoomViewModel.getViewModel((AbsLiveRoomActivity) hostActivity).audioEnabled.setValue(true);
                }
            }

            @Override
            public void onPermissionFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37315, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Failure sends status 0, and cancel below does the same.
                LiveAudioAuthority.access$000(LiveAudioAuthority.this, activity, 0, webViewCallback);
            }

            @Override
            public void onPermissionCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37316, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LiveAudioAuthority.access$000(LiveAudioAuthority.this, activity, 0, webViewCallback);
            }

            // This method is empty, so this outcome sends no status and leaves the registered
            // requester and the SpeakAloneService parameters in place.
            @Override
            public void onHasAlwaysDeniedPermissionFail() {
            }
        });
        // The request's JSON and callback reach the service only when the located instance is a
        // SpeakAloneService; audioActionCallback clears them again.
        SpeakAloneApi speakAloneApi = ServiceLocator.getInstance().getService(SpeakAloneApi.class);
        if (speakAloneApi != null && (speakAloneApi instanceof SpeakAloneService)) {
            ((SpeakAloneService) speakAloneApi).setParams(jSONObject, webViewCallback);
        }
    }

    private void audioActionCallback(Activity activity, int i, HybridWebView.WebViewCallback webViewCallback) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(i), webViewCallback}, this, changeQuickRedirect, false, 37312, new Class[]{Activity.class, Integer.TYPE, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both clearings run before the reply, so neither the host nor the service still holds
        // this request when the page gets its status.
        if (activity instanceof AbsLiveRoomActivity) {
            ((AbsLiveRoomActivity) activity).setPermissionCallback((PermissionRequester) null);
        }
        SpeakAloneApi speakAloneApi = ServiceLocator.getInstance().getService(SpeakAloneApi.class);
        if (speakAloneApi != null && (speakAloneApi instanceof SpeakAloneService)) {
            ((SpeakAloneService) speakAloneApi).setParams((JSONObject) null, (HybridWebView.WebViewCallback) null);
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("status", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With a null callback no reply is sent, though the clearing above has already happened.
        if (webViewCallback != null) {
            webViewCallback.call(jSONObject);
        }
    }
}
