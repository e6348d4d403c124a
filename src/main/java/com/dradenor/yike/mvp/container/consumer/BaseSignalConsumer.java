/*
 * Base for batch signal consumers that ties registration to the SignalHub singleton: register and
 * unregister run the parent's logic first, then add this consumer to the hub or remove it. filter
 * is final and always returns false, while handleMessage and trimProcessedSignals default to false
 * for subclasses to override.
 */
package com.dradenor.yike.mvp.container.consumer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.airclass.live.plugin.lcs.listener.BatchSignalConsumer;
import com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate.SignalHub;

import java.util.List;

public abstract class BaseSignalConsumer extends BatchSignalConsumer {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void setSuppressed(boolean suppressed) {
        // Each method here starts with a PatchProxy check; when it reports the call as supported,
        // the method returns without running its own body.
        if (PatchProxy.proxy(new Object[]{new Byte(suppressed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38944, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setSuppressed(true);
    }

    @Override
    public final void register() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.register();
        // Hub registration comes after the parent's register, and unregister keeps the same order
        // for removal.
        SignalHub.getInstance().registerConsumer(this);
    }

    @Override
    public final void unregister() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38946, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.unregister();
        SignalHub.getInstance().unregisterConsumer(this);
    }

    @Override
    public final boolean filter(int sign_no) {
        return false;
    }

    public boolean handleMessage(LiveSignal signalMessage) {
        return false;
    }

    public boolean trimProcessedSignals(List<LiveSignal> messages) {
        return false;
    }
}
