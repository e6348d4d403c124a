package com.baidu.homework.base;

import android.app.Activity;

import com.baidu.homework.common.net.model.v1.common.InputBase;

/**
 * Watches the requests the network layer sends (see {@link AppContextHolder#registerRequestObserver}).
 * The activity is the one that sent the request, or null when it was sent without one.
 */
public abstract class RequestObserver {
    public void onRequestStart(Activity activity, InputBase inputBase) {
    }

    public void onRequestSuccess(Activity activity, InputBase inputBase, String response) {
    }

    public void onRequestFail(Activity activity, InputBase inputBase) {
    }
}
