package com.baidu.homework.common.net;

import android.content.Context;

import com.android.volley.Request;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.File;

/**
 * Short form of {@link NetRequest} for callers that post inputs (and files).
 */
public final class Net {
    private Net() {
    }

    public abstract static class SuccessListener<T> extends NetRequest.ResponseListener<T> {
    }

    public abstract static class ErrorListener extends NetRequest.ErrorListener {
    }

    public static <T> Request<T> post(Context context, InputBase input, NetRequest.SuccessListener<T> listener,
                                       NetRequest.ErrorListener errorListener) {
        return NetRequest.post(context, input, listener, errorListener);
    }

    public static <T> Request<T> post(Context context, InputBase input, String field, File file,
                                       NetRequest.SuccessListener<T> listener, NetRequest.ErrorListener errorListener) {
        return NetRequest.upload(context, input, field, file, listener, errorListener);
    }
}
