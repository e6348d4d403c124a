package com.baidu.homework.livecommon.net;

import android.content.Context;

import com.android.volley.Request;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;

/**
 * Sends a room request through the live request path, for the Kotlin room views.
 */
public final class LiveNetHelper {
    private LiveNetHelper() {
    }

    public static <T> Request<T> request(Context context, InputBase input, NetRequest.SuccessListener<T> listener,
                                          NetRequest.ErrorListener errorListener) {
        return NetRequest.request(context, input, listener, errorListener);
    }
}
