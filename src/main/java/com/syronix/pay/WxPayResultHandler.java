package com.syronix.pay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands WeChat Pay results to the payments waiting for them. errCode 0 is WeChat's "paid"; the
 * order itself is confirmed with the server by the payment flow.
 */
public final class WxPayResultHandler {
    public interface Listener {
        void onPayResult(int errCode, String errStr);
    }

    private static final WxPayResultHandler INSTANCE = new WxPayResultHandler();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private WxPayResultHandler() {
    }

    public static WxPayResultHandler getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onResp(BaseResp resp) {
        if (resp == null) {
            return;
        }
        for (Listener listener : listeners) {
            listener.onPayResult(resp.errCode, resp.errStr);
        }
    }
}
