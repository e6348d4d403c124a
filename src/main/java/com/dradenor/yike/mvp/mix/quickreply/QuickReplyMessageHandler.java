/*
 * Signal consumer that forwards quick-reply signals to a QuickReplyListener, recording a trace
 * point before and after each delivery.
 */
package com.dradenor.yike.mvp.mix.quickreply;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;

import org.json.JSONObject;

public final class QuickReplyMessageHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private QuickReplyListener listener;

    public QuickReplyMessageHandler(QuickReplyListener quickReplyListener) {
        this.listener = quickReplyListener;
    }

    @Override
    public void handleData(int signalType, JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(signalType), jSONObject}, this, changeQuickRedirect, false, 41306, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Arrival is traced for every signal passed in, before the type check, and consumption is
        // traced after it, so both traces run even when nothing is forwarded.
        SignalTraceCollector.traceNaContainerArrival(getCurrentMessage());
        // Only 36121, the single type declared in getSignalTypes, reaches the listener; with a
        // null listener the signal is dropped.
        if (signalType == 36121) {
            QuickReplyListener quickReplyListener = this.listener;
            if (quickReplyListener != null) {
                quickReplyListener.onQuickReply(jSONObject);
            }
        }
        SignalTraceCollector.traceNaConsumed(getCurrentMessage());
    }

    @Override
    public int[] getSignalTypes() {
        return new int[]{36121};
    }
}
