/*
 * Component service that exposes the speaking-session API to the room and carries it through
 * Android lifecycle events and microphone permission checks. Its constructor builds one
 * SpeakAlonePlugin, and each API call forwards to that plugin when it is non-null. onStop pauses
 * the plugin and records whether audio permission is missing; the next onStart re-checks it. If
 * permission has since been granted, the callback stored by setParams receives {"status":1}; if
 * not, LiveAudioAuthority is run again with the stored params and callback. setParams must
 * therefore be called before either outcome can reach the caller.
 */
package com.dradenor.yike.mvp.plugin.speakalone;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.StartPreviewAndUpBean;
import com.baidu.homework.common.ui.widget.HybridWebView.WebViewCallback;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.actions.LiveAudioAuthority;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.speakalone.upload.SubmitRequest;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeakAloneService extends AbsComponentService implements SpeakAloneApi {
    /**
     * Patch redirect consulted by each overridden method; a supported patch skips the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by setParams; receives the permission result in onStart and is handed to
     * LiveAudioAuthority for a retry.
     */
    private WebViewCallback callback;
    /**
     * Field initializers run after super() and before the constructor body, so this root view is
     * already set when initPlugin passes it to the plugin.
     */
    private final ViewGroup container = (ViewGroup) ContainerManager.getInstance().getRootView();
    private final long classId;
    /**
     * Built in the constructor; each API method checks it for null before delegating.
     */
    private SpeakAlonePlugin plugin;
    // Set in onStop when audio permission is missing, so onStart re-checks it
    private boolean pendingPermissionCheck;
    /**
     * Request parameters from setParams, used only to re-run LiveAudioAuthority when permission is
     * still missing in onStart.
     */
    private JSONObject params;
    private final long sessionId;
    private long startDelay = 0;
    private UserStatusManager userStatus;

    @Override // com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi
    public void reportEvent(String event, int type, int value) {
        // Like the other API methods below, this forwards the arguments unchanged and does nothing
        // if the plugin is null or a patch handles the call.
        if (PatchProxy.proxy(new Object[]{event, new Integer(type), new Integer(value)}, this, changeQuickRedirect, false, 48053, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported || this.plugin == null) {
            return;
        }
        this.plugin.reportEvent(event, type, value);
    }

    @Override // com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi
    public void reportStatus(SubmitRequest submitRequest, int code, String message) {
        if (PatchProxy.proxy(new Object[]{submitRequest, new Integer(code), message}, this, changeQuickRedirect, false, 48054, new Class[]{SubmitRequest.class, Integer.TYPE, String.class}, Void.TYPE).isSupported || this.plugin == null) {
            return;
        }
        this.plugin.reportStatus(submitRequest, code, message);
    }

    @Override // com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi
    public void release(long time) {
        if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 48055, new Class[]{Long.TYPE}, Void.TYPE).isSupported || this.plugin == null) {
            return;
        }
        this.plugin.release(time);
    }

    @Override // com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi
    public void startSession(StartPreviewAndUpBean startPreviewAndUpBean) {
        if (PatchProxy.proxy(new Object[]{startPreviewAndUpBean}, this, changeQuickRedirect, false, 48056, new Class[]{StartPreviewAndUpBean.class}, Void.TYPE).isSupported || this.plugin == null) {
            return;
        }
        this.plugin.startSession(startPreviewAndUpBean);
    }

    @Override // com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi
    public void submitResult(StartPreviewAndUpBean startPreviewAndUpBean) {
        if (PatchProxy.proxy(new Object[]{startPreviewAndUpBean}, this, changeQuickRedirect, false, 48057, new Class[]{StartPreviewAndUpBean.class}, Void.TYPE).isSupported || this.plugin == null) {
            return;
        }
        this.plugin.submitResult(startPreviewAndUpBean);
    }

    @Override // com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi
    public int getStatus() {
        // Patched result first, then the plugin's status, and 0 when there is no plugin.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48058, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (this.plugin != null) {
            return this.plugin.getStatus();
        }
        return 0;
    }

    /**
     * Stores user status and ids before initPlugin, because initPlugin reads them to build the
     * plugin.
     */
    public SpeakAloneService(ComponentHost componentHost, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, ViewGroup viewGroup, UserStatusManager userStatusManager, long sessionId, long classId) {
        super(componentHost);
        this.userStatus = userStatusManager;
        this.sessionId = sessionId;
        this.classId = classId;
        initPlugin(mvpVideoPlayerPresenter);
    }

    private void initPlugin(MvpVideoPlayerPresenter mvpVideoPlayerPresenter) {
        if (PatchProxy.proxy(new Object[]{mvpVideoPlayerPresenter}, this, changeQuickRedirect, false, 48059, new Class[]{MvpVideoPlayerPresenter.class}, Void.TYPE).isSupported) {
            return;
        }
        // The host's activity is cast to Activity, so a host whose getActivity returns anything
        // else fails here with a ClassCastException.
        this.plugin = new SpeakAlonePlugin((Activity) this.host.getActivity(), mvpVideoPlayerPresenter, this.userStatus, this.sessionId, this.classId, this.container);
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 48060, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base service handles the lifecycle event first; the plugin is resumed afterwards.
        super.onResume(lifecycleOwner);
        if (this.plugin != null) {
            this.plugin.resumePlayback();
        }
    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 48061, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(lifecycleOwner);
        Log.d("speakALone", "onStop");
        if (this.plugin != null) {
            // Pauses the view, if one is open, whenever the page stops.
            this.plugin.pausePlayback();
        }
        // Recomputed on every stop: true if audio permission is absent now, false if it is
        // granted, so a grant clears the flag by the next stop.
        this.pendingPermissionCheck = !PermissionCheckUtil.hasAudioPermission(this.host.getActivity());
    }

    /**
     * No patch hook and no null checks; both values are read only in onStart, and a later call
     * overwrites the earlier pair.
     */
    public void setParams(JSONObject jsonParams, WebViewCallback webViewCallback) {
        this.params = jsonParams;
        this.callback = webViewCallback;
    }

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 48062, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // onStart never resets pendingPermissionCheck, so repeated starts without an intervening
        // stop repeat the check below.
        super.onStart(lifecycleOwner);
        Log.d("speakALone", "onStart");
        // Only acts after an onStop that found the permission missing.
        if (this.pendingPermissionCheck) {
            Activity activity = (Activity) this.host.getActivity();
            if (PermissionCheckUtil.hasAudioPermission((Context) activity)) {
                // Success payload {"status":1} for the web caller; the JSONException catch exists
                // only because put declares it.
                JSONObject result = new JSONObject();
                try {
                    result.put("status", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Without a prior setParams the success result has nowhere to go and is dropped.
                if (this.callback != null) {
                    this.callback.call(result);
                }
                // Clears the room activity's pending permission requester once access is granted;
                // other activities skip this, and both branches end onStart here.
                if (activity instanceof AbsLiveRoomActivity) {
                    ((AbsLiveRoomActivity) activity).setPermissionCallback((PermissionRequester) null);
                    return;
                }
                return;
            }
            // Permission is still missing: the request is retried only when setParams supplied
            // both params and a callback; otherwise nothing happens.
            if (this.params != null && this.callback != null) {
                LiveAudioAuthority liveAudioAuthority = new LiveAudioAuthority();
                try {
                    // A JSONException from onAction is caught and ignored, so the retry ends
                    // without notifying the callback.
                    liveAudioAuthority.onAction(activity, this.params, this.callback);
                } catch (JSONException e) {
                }
            }
        }
    }
}
