/*
 * Static entry points that forward live-module requests. send, sendRequest and request all go
 * through com.baidu.homework.livecommon.request.LiveRequestSender.send, while post goes straight
 * to NetRequest.post. Each returns the request object it creates to the caller.
 */
package com.baidu.homework.livecommon.net;

import android.content.Context;

import com.android.O000000o.O000OOOo;
import com.android.volley.Request;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;

/**
 * Sends the live modules' requests ({@link com.baidu.homework.livecommon.request.LiveRequestSender}).
 */
public final class LiveRequestSender {
    private LiveRequestSender() {
    }

    public static <T> O000OOOo<T> send(Context context, InputBase input, NetRequest.SuccessListener<T> listener,
                                       NetRequest.ErrorListener errorListener) {
        return com.baidu.homework.livecommon.request.LiveRequestSender.send(context, input, listener, errorListener);
    }

    public static <T> Request<T> sendRequest(Context context, InputBase input, NetRequest.ResponseListener<T> listener,
                                              NetRequest.ErrorListener errorListener) {
        // Works like send: the ResponseListener is passed on as its listener, and send's result is
        // returned as a Request.
        return send(context, input, listener, errorListener);
    }

    public static <T> Request<T> request(Context context, InputBase input, NetRequest.ResponseListener<T> listener,
                                          NetRequest.ErrorListener errorListener) {
        return send(context, input, listener, errorListener);
    }

    /**
     * Skips the live request path and calls NetRequest.post directly.
     */
    public static <T> Request<T> post(Context context, InputBase input, NetRequest.ResponseListener<T> listener,
                                       NetRequest.ErrorListener errorListener) {
        return NetRequest.post(context, input, listener, errorListener);
    }
}
