package com.baidu.homework.livecommon.net;

import android.app.Activity;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;

/** Sends a live-room request for a page; nothing is sent for a page that is closing. */
public final class LiveRequestHelper {
    private LiveRequestHelper() {
    }

    public static <T> void request(Activity activity, InputBase input, NetRequest.SuccessListener<T> listener,
                                   NetRequest.ErrorListener errorListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        NetRequest.request(activity, input, listener, errorListener);
    }
}
