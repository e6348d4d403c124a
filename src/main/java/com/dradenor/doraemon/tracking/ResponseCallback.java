/*
 * Wraps the caller's response listener for one tracking send. When a reply arrives it records the
 * test flag and the connect code in TrackingState, then passes the resulting flag on to the
 * wrapped listener.
 */
package com.dradenor.doraemon.tracking;

import com.baidu.homework.common.net.NetRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.tracker.model.TrackResponse;

public final class ResponseCallback extends NetRequest.ResponseListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final NetRequest.ResponseListener responseListener;

    ResponseCallback(NetRequest.ResponseListener responseListener2) {
        this.responseListener = responseListener2;
    }

    public void handleResponse(TrackResponse trackResponse) {
        if (PatchProxy.proxy(new Object[]{trackResponse}, this, changeQuickRedirect, false, 29477, new Class[]{TrackResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is copied from the enabled value that dispatch set most recently, read when the
        // reply arrives; it does not come from the response body.
        TrackingState.setTrackTest(TrackingState.INSTANCE, TrackingState.isEnabled(TrackingState.INSTANCE));
        // A null response stores 0, so toJson then reports connectCode as 0.
        TrackingState.setConnectCode(TrackingState.INSTANCE, trackResponse != null ? trackResponse.connectCode : 0);
        NetRequest.ResponseListener listener = this.responseListener;
        if (listener != null) {
            // trackTest is read back right after it is written, so the listener sees the same
            // value that toJson would report.
            listener.onResponse(Boolean.valueOf(TrackingState.isTrackTest(TrackingState.INSTANCE)));
        }
    }

    @Override
    public void onResponse(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 29478, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null response passes this cast and reaches handleResponse, where it is handled as
        // above.
        handleResponse((TrackResponse) response);
    }
}
