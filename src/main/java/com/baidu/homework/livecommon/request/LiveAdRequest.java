/*
 * Passes an ad exchange input and its listeners straight to NetRequest.request with the given
 * context. The listener types are raw, so the response type is not checked here.
 */
package com.baidu.homework.livecommon.request;

import android.content.Context;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.AdxAdExchange;

/**
 * Sends an ad exchange request of a live page.
 */
public final class LiveAdRequest {

    private LiveAdRequest() {
    }

    public static void request(Context context, AdxAdExchange.Input input, NetRequest.ResponseListener listener,
                               NetRequest.ErrorListener errorListener) {
        NetRequest.request(context, input, listener, errorListener);
    }
}
