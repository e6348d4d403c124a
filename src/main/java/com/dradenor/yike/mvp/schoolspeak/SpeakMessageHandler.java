/*
 * Turns live signals into SpeakActionListener calls. The first listed type starts a session with
 * the payload's interactId, the second ends it, and any other type is ignored.
 */
package com.dradenor.yike.mvp.schoolspeak;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

public final class SpeakMessageHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SpeakActionListener listener;

    public SpeakMessageHandler(SpeakActionListener consumerListener) {
        this.listener = consumerListener;
    }

    @Override
    public int[] getSignalTypes() {
        // primary speak enter / exit signals
        return new int[]{36128, 36129};
    }

    @Override
    public void handleData(int signalType, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{new Integer(signalType), data}, this, changeQuickRedirect, false, 49743, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (signalType == 36128) {
            // optInt yields 0 when interactId is missing or not numeric, so such a signal starts a
            // session with id 0.
            this.listener.onShow(data.optInt("interactId"));
        } else if (signalType != 36129) {
        } else {
            this.listener.onHide();
        }
    }
}
