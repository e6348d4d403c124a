/*
 * Owns the voice-repeat presenter for one lesson context and relays signals and lifecycle events
 * to it. The constructor builds the presenter through createPresenter, which returns null for any
 * context type not listed, so every later method checks it first. The handler sets signalType and
 * msgId before calling handleData or stopRepeat, and both methods copy these onto the presenter
 * before acting. release drops the presenter and both context objects, after which the relay
 * methods do nothing.
 */
package com.syronix.airclass.live.plugin.voicerepeat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.plugin.base.QuestionPresenter;
import com.syronix.airclass.live.plugin.voicerepeat.presenter.VoiceRepeatSubmitter;
import com.syronix.airclass.live.plugin.voicerepeat.submit.model.RepeatContext;
import com.syronix.airclass.live.plugin.voicerepeat.submit.model.RepeatSession;

import org.json.JSONObject;

public class VoiceRepeatPlugin extends BasePluginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private QuestionPresenter presenter;
    private RepeatContext repeatContext;
    private RepeatSession repeatSession;


    public VoiceRepeatPlugin(RepeatContext repeatContext, RepeatSession repeatSession) {
        // repeatContext must be non-null, because its mActivity is read before any field is
        // assigned.
        super(repeatContext.mActivity);
        this.repeatContext = repeatContext;
        this.repeatSession = repeatSession;
        // createPresenter reads repeatContext.mType, so it has to run after the fields above are
        // set.
        presenter = createPresenter();
    }

    public QuestionPresenter createPresenter() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        Class[] clsArr = new Class[0];
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 20000, clsArr, QuestionPresenter.class);
        if (proxy.isSupported) {
            return (QuestionPresenter) proxy.result;
        }
        // All four listed types build the same VoiceRepeatSubmitter from the shared context and
        // session, and each call returns a new instance.
        switch (repeatContext.mType) {
            case LIVE_LESSON:
                return new VoiceRepeatSubmitter(this.repeatContext, this.repeatSession);
            case PLAY_BACK:
                return new VoiceRepeatSubmitter(this.repeatContext, this.repeatSession);
            case MATH_LIVE:
                return new VoiceRepeatSubmitter(this.repeatContext, this.repeatSession);
            case MATH_PLAY_BACK:
                return new VoiceRepeatSubmitter(this.repeatContext, this.repeatSession);
            default:
                return null;
        }
    }

    public void handleData(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, 20001, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.currentSignal = signalType;
            presenter.currentMsgId = msgId;
            presenter.handleSignal(jSONObject);
        }
    }

    public void stopRepeat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20002, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.presenter != null) {
            // Without this copy, the presenter would still hold the type and id of the last start
            // signal that passed through handleData.
            this.presenter.currentMsgId = msgId;
            this.presenter.currentSignal = signalType;
            this.presenter.setState(3);
            this.presenter.close();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20003, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only onStop calls the base class; onResume and onPause just forward to the presenter.
        super.onStop();
        if (this.presenter != null) {
            this.presenter.onStop();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20004, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.presenter != null) {
            this.presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.presenter != null) {
            this.presenter.onPause();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.presenter != null) {
            this.presenter.release();
            // Nulling the presenter turns later signals and lifecycle calls into no-ops, so they
            // never reach a released presenter.
            this.presenter = null;
        }
        this.repeatContext = null;
        this.repeatSession = null;
    }
}
