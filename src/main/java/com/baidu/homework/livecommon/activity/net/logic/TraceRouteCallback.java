package com.baidu.homework.livecommon.activity.net.logic;

/**
 * Progress and end of a route check; the methods do nothing unless overridden.
 */
public class TraceRouteCallback {
    public void onUpdate(String message) {
    }

    public void onFinish(TraceRouteResult result) {
    }

    public void onFailed(int errno, String msg) {
    }
}
