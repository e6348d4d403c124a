/*
 * Receives classroom signals for two codes and turns them into calls on the Callback given at
 * construction. One code reports an answered interaction, with its id read from the JSON payload.
 * The other reports that the interaction closed. Each message is traced on arrival before it is
 * dispatched, and traced again as consumed afterwards.
 */
package com.dradenor.yike.mvp.plugin.personalspeech.signal2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;

import org.json.JSONObject;

public final class ClassroomSignalHandler extends BaseSignalConsumer {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion();
    /**
     * Returned unchanged by getSignalTypes. handleData compares the type against the same two
     * literals, so a code changed here must also be changed there.
     */
    private static int[] SIGNAL_CODES = {36130, 36131};
    private final Callback callback;

    /**
     * description: 课堂信令回调
     */
    public interface Callback {
        /**
         * 课中互动答题
         */
        void onInteractAnswered(int interactId);

        /**
         * 课中互动结束
         */
        void onInteractClosed();
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {

        }
    }

    public ClassroomSignalHandler(Callback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public int[] getSignalTypes() {
        return SIGNAL_CODES;
    }

    @Override
    public void handleData(int type, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), jsonObject}, this,
                changeQuickRedirect, false, 45779,
                new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        SignalTraceCollector.traceNaContainerArrival(getCurrentMessage());
        if (type == 36130) {
            // optInt yields 0 when the payload has no usable interactId.
            this.callback.onInteractAnswered(jsonObject.optInt("interactId"));
        }
        if (type == 36131) {
            this.callback.onInteractClosed();
        }
        SignalTraceCollector.traceNaConsumed(getCurrentMessage());
    }
}
