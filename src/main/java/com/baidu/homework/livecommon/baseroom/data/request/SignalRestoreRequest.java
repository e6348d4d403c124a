/*
 * Sends a signal-restore request and relays the outcome to a callback, with onFinish after both
 * the result and the error. Nothing is cached here, unlike the loader that stores the same answer
 * in the signal cache.
 */
package com.baidu.homework.livecommon.baseroom.data.request;

import android.app.Activity;

import com.android.O000000o.O000OOOo;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;

/**
 * Asks the server for the state a room has to restore (features shown and the last signals).
 */
public class SignalRestoreRequest {

    private final Activity activity;
    private final long courseId;
    private final long lessonId;
    private final DataCallback callback;

    public SignalRestoreRequest(Activity activity, long courseId, long lessonId, DataCallback callback) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.callback = callback;
    }

    /**
     * Returns the handle that NetRequest.request gives for the request built from the input.
     */
    public O000OOOo start(Signalrestore.Input input) {
        return NetRequest.request(activity, input, new NetRequest.ResponseListener<Signalrestore>() {
            @Override
            public void onResponse(Signalrestore response) {
                if (callback != null) {
                    // A null answer is swapped for an empty Signalrestore, so the callback always
                    // receives a non-null result.
                    callback.onResult(response == null ? new Signalrestore() : response);
                    callback.onFinish();
                }
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (callback != null) {
                    // The error's toString becomes the message, or an empty string when the error
                    // is null.
                    callback.onError(error == null ? "" : error.toString(), error);
                    callback.onFinish();
                }
            }
        });
    }
}
