/*
 * Listens for two signal codes and maps them onto a ConsumerListener. 36123 calls onInteractStart
 * with the payload's interactId, 36124 calls onInteractEnd, and any other code is only logged.
 * getSignalTypes lists exactly the two codes that handleData acts on.
 */
package com.dradenor.yike.mvp.allspeak;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.common.logger.Logger;

import org.json.JSONObject;

public final class BookSpeakConsumer extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Logger logger = new Logger("BookSpeakConsumer",true);
    private ConsumerListener consumerListener;

    public BookSpeakConsumer( ConsumerListener consumerListener) {
        this.consumerListener = consumerListener;
    }

    @Override
    public void handleData(int signalType, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{new Integer(signalType), data}, this, changeQuickRedirect, false, 37725, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        this.logger.i("", "receive book code= " + signalType);
        switch (signalType) {
            case 36123:
                // optInt yields 0 when interactId is absent or not numeric, so the listener still
                // receives a start.
                this.consumerListener.onInteractStart(data.optInt("interactId"));
                return;
            case 36124:
                this.consumerListener.onInteractEnd();
                return;
            default:
                return;
        }
    }

    @Override
    public int[] getSignalTypes() {
        return new int[]{36123, 36124};
    }
}
