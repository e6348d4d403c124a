/*
 * A single static method that forwards a room request and its listeners to this package's
 * LiveRequestSender.send and returns the request created there.
 */
package com.baidu.homework.livecommon.net;

import android.content.Context;

import com.android.volley.Request;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;

/**
 * Sends a room request through the live request path.
 */
public final class NetClient {
    private NetClient() {
    }

    public static <T> Request<T> request(Context context, InputBase input, NetRequest.ResponseListener<T> listener,
                                          NetRequest.ErrorListener errorListener) {
        return LiveRequestSender.send(context, input, listener, errorListener);
    }
}
