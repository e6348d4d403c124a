/*
 * Presenter that relays the speaking-session API to a SpeakAloneView it builds on demand.
 * startSession creates the view through createSession from the stored activity, container, user
 * status, ids and video presenter, then starts its preview. The other calls forward to view
 * methods whose names differ from the API's: reportEvent to startRecord, reportStatus to
 * stopRecord, getStatus to getSoundLevel. Every method first offers the call to PatchProxy and
 * runs its own body only when no patch reports isSupported.
 */
package com.dradenor.yike.mvp.plugin.speakalone;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.StartPreviewAndUpBean;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.speakalone.upload.SubmitRequest;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

/**
 * Owns at most one SpeakAloneView at a time. startSession creates it and release drops it. Most
 * calls are ignored while no view exists, submitResult included.
 */
public class SpeakAlonePlugin extends PluginPresenterV2 implements SpeakAloneApi {
    /**
     * Patch redirect passed to PatchProxy by every method here; a supported patch replaces the
     * method body entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * activity, container, sessionId, classId, presenter and userStatus are kept only to construct
     * the SpeakAloneView in createSession.
     */
    private final Activity activity;
    private final ViewGroup container;
    private final long sessionId;
    /**
     * Null while no view is open; createSession sets it and release clears it.
     */
    private SpeakAloneView session;
    private final long classId;
    private final MvpVideoPlayerPresenter presenter;
    private UserStatusManager userStatus;

    public SpeakAlonePlugin(Activity activity, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, UserStatusManager userStatusManager, long sessionId, long classId, ViewGroup viewGroup) {
        super(activity);
        this.activity = activity;
        this.userStatus = userStatusManager;
        this.container = viewGroup;
        this.presenter = mvpVideoPlayerPresenter;
        this.sessionId = sessionId;
        this.classId = classId;
    }

    /**
     * Forwards to the view's onStop; SpeakAloneService calls this from its own onStop.
     */
    public void pausePlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48044, new Class[0], Void.TYPE).isSupported || this.session == null) {
            return;
        }
        this.session.onStop();
    }

    /**
     * Forwards to the view's onRecordFinished; SpeakAloneService calls this from its onResume.
     */
    public void resumePlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48045, new Class[0], Void.TYPE).isSupported || this.session == null) {
            return;
        }
        this.session.onRecordFinished();
    }

    @Override // com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi
    public void reportEvent(String event, int type, int value) {
        // The three arguments go unchanged to the view's startRecord.
        if (PatchProxy.proxy(new Object[]{event, new Integer(type), new Integer(value)}, this, changeQuickRedirect, false, 48046, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported || this.session == null) {
            return;
        }
        this.session.startRecord(event, type, value);
    }

    @Override // com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi
    public void reportStatus(SubmitRequest submitRequest, int code, String message) {
        // The request, code and message go unchanged to the view's stopRecord.
        if (PatchProxy.proxy(new Object[]{submitRequest, new Integer(code), message}, this, changeQuickRedirect, false, 48047, new Class[]{SubmitRequest.class, Integer.TYPE, String.class}, Void.TYPE).isSupported || this.session == null) {
            return;
        }
        this.session.stopRecord(submitRequest, code, message);
    }

    @Override // com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi
    public void release(long time) {
        // Releases the view when one exists, then drops the reference, so the next startSession
        // builds a new view instead of reusing the released one.
        if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 48048, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.session != null) {
            this.session.release();
        }
        this.session = null;
    }

    @Override // com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi
    public void startSession(StartPreviewAndUpBean startPreviewAndUpBean) {
        if (PatchProxy.proxy(new Object[]{startPreviewAndUpBean}, this, changeQuickRedirect, false, 48049, new Class[]{StartPreviewAndUpBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // createSession(0L) reuses an existing view or builds one with time 0, and in both cases
        // ticks it with 0 before the preview starts.
        createSession(0L);
        this.session.startPreview(startPreviewAndUpBean);
    }

    @Override // com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi
    public void submitResult(StartPreviewAndUpBean startPreviewAndUpBean) {
        if (PatchProxy.proxy(new Object[]{startPreviewAndUpBean}, this, changeQuickRedirect, false, 48050, new Class[]{StartPreviewAndUpBean.class}, Void.TYPE).isSupported || this.session == null) {
            return;
        }
        // Forwards to the view's updatePreview. Nothing happens if no session is open.
        this.session.updatePreview(startPreviewAndUpBean);
    }

    @Override // com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi
    public int getStatus() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48051, new Class[0], Integer.TYPE);
        // A patch result wins; otherwise the view's sound level is returned, or 0 when no view
        // exists.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.session != null ? this.session.getSoundLevel() : 0;
    }

    /**
     * Builds the view lazily: time reaches the constructor only on first creation, while
     * onTick(time) runs on every call, so a second startSession ticks the existing view with 0
     * rather than rebuilding it.
     */
    private void createSession(long time) {
        if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 48052, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.session == null) {
            this.session = new SpeakAloneView(this.activity, this.container, this.userStatus, this.sessionId, this.classId, time, this.presenter);
        }
        this.session.onTick(time);
    }
}
