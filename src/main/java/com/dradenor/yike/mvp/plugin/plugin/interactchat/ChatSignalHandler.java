/*
 * Receives live-room chat signals and forwards each to an InteractChatEventListener, choosing the
 * callback by signal code. handleData builds the parameters from the current signal's data string,
 * not from its JSON argument, and traces the signal both on arrival and after handling.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat;

import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.listener.InteractChatEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSignalHandler extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Signal types handled by this consumer
    private static final int[] SIGNAL_CODES = new int[] {
            33002,
            33003,
            33001,
            36117,
            36122};
    private InteractChatEventListener listener;

    public ChatSignalHandler(InteractChatEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleData(int state, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{state, jsonObject}, this, changeQuickRedirect, false, 46393, new Class[] { int.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveSignal signal = getCurrentMessage();
        SignalTraceCollector.traceNaContainerArrival(signal);
        String paramsStr = getCurrentMessage().data;
        // A data string that is not valid JSON prints the exception and skips dispatch, but
        // traceNaConsumed below still runs.
        try {
            JSONObject params = new JSONObject(paramsStr);
            // 33002 goes to onEnter, 33003 to onExit, 33001 to onUpdate, 36117 to onAction and
            // 36122 to onEvent; any other state parses and does nothing.
            switch (state) {
                case 33002: {
                    LegacyLogger.logError("被禁言... " + params);
                    if (listener != null) {
                        listener.onEnter(params);
                    }
                    break;
                }
                case 33003: {
                    LegacyLogger.logError("解禁..." + params);
                    if (listener != null) {
                        listener.onExit(params);
                    }
                    break;
                }
                case 33001: {
                    listener.onUpdate(params);
                    break;
                }
                case 36117: {
                    listener.onAction(params);
                    break;
                }
                case 36122: {
                    listener.onEvent(params);
                    break;
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        SignalTraceCollector.traceNaConsumed(signal);
    }

    @Override
    public int[] getSignalTypes() {
        return SIGNAL_CODES;
    }

    @Override
    public boolean filter(int state) {
        return false;
    }
}
