/*
 * Forwards a request and its listeners to
 * com.baidu.homework.livecommon.request.LiveRequestSender.send and returns that request; it keeps
 * no state of its own.
 */
package com.baidu.homework.livecommon.network;

import android.content.Context;

import com.android.volley.Request;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;

/**
 * Sends the live modules' requests ({@link com.baidu.homework.livecommon.request.LiveRequestSender}).
 */
public final class LiveRequestSender {
    private LiveRequestSender() {
    }

    /**
     * Here the listener type is ResponseListener and the result is typed as Request.
     */
    public static <T> Request<T> send(Context context, InputBase input, NetRequest.ResponseListener<T> listener,
                                       NetRequest.ErrorListener errorListener) {
        return com.baidu.homework.livecommon.request.LiveRequestSender.send(context, input, listener, errorListener);
    }
}
