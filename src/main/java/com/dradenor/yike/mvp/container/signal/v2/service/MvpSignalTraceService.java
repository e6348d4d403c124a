/*
 * Bridges the IMvpSignalTrace hooks to SignalTraceCollector: each signal's arrival and consumption
 * is cast to LiveSignal and recorded, while init does nothing.
 */
package com.dradenor.yike.mvp.container.signal.v2.service;

import android.content.Context;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.service.IMvpSignalTrace;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;

public class MvpSignalTraceService implements IMvpSignalTrace {
     public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override
    public <LcsModel_> void onSignalArrival(LcsModel_ model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 39543, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any Exception, including a ClassCastException when the model is not a LiveSignal, is
        // swallowed, so a failed trace does not propagate to the caller.
        try {
            SignalTraceCollector.traceNaContainerArrival((LiveSignal)model);
        } catch (Exception ignore) {
        }
    }

    @Override
    public <LcsModel_> void onSignalConsumed(LcsModel_ model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 39545, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same guard as onSignalArrival: failures while recording consumption are dropped
        // silently.
        try {
            SignalTraceCollector.traceNaConsumed((LiveSignal)model);
        } catch (Exception ignore) {
        }
    }
}
