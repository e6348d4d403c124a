/*
 * Holds the process-wide tracking switch state in static fields and sends it through
 * EventStatistics.TrackSender. track stores the version, id and callbacks, dispatches, and then
 * schedules or cancels RefreshTask. Each dispatch wraps the caller's listener in a
 * ResponseCallback, which writes trackTest and connectCode back here when the reply arrives;
 * toJson reports those two values. The static accessors ignore their TrackingState argument and
 * act on the shared fields, which lets RefreshTask and ResponseCallback reach the private state.
 */
package com.dradenor.doraemon.tracking;

import com.baidu.homework.common.net.NetRequest;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.thread.MainHandler;
import com.dradenor.stat.EventStatistics;

import kotlin.jvm.internal.Intrinsics;

public final class TrackingState {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final TrackingState INSTANCE = new TrackingState();
    /**
     * Holds the last flag passed to dispatch; ResponseCallback copies it into trackTest.
     */
    private static boolean enabled = false;
    private static NetRequest.ResponseListener<Boolean> responseCallback = (NetRequest.ResponseListener) null;
    private static NetRequest.ErrorListener failCallback = (NetRequest.ErrorListener) null;
    /**
     * These stay empty strings until track stores real values, and RefreshTask resends whatever
     * values are held here.
     */
    private static String sdkVersion = "";
    private static String zpId = "";
    private static final Runnable refreshTask = (Runnable) RefreshTask.INSTANCE;
    /**
     * Declared volatile so that a write made on the reply path is visible to a later toJson call
     * on any thread.
     */
    private static volatile boolean trackTest = false;
    private static volatile long connectCode = 0;

    private TrackingState() {
    }

    public final void track(boolean flag, String sdkVersion2, String zpId2, NetRequest.ResponseListener<Boolean> responseCallback2, NetRequest.ErrorListener failCallback2) {
        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : 0), sdkVersion2, zpId2, responseCallback2, failCallback2}, this, changeQuickRedirect, false, 29472, new Class[]{Boolean.TYPE, String.class, String.class, NetRequest.ResponseListener.class, NetRequest.ErrorListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(sdkVersion2, "sdkVersion");
        Intrinsics.checkNotNullParameter(zpId2, "zpID");
        // Stored before dispatching so that RefreshTask can later resend using the same values and
        // callbacks.
        sdkVersion = sdkVersion2;
        zpId = zpId2;
        responseCallback = responseCallback2;
        failCallback = failCallback2;
        dispatch(flag, sdkVersion2, zpId2, responseCallback2, failCallback2);
        // when switched on, the state is sent again as off after one hour
        if (flag) {
            // Removing first keeps at most one refresh pending: calling track(true) twice restarts
            // the one-hour wait instead of queuing two resends.
            MainHandler.getHandler().removeCallbacks(refreshTask);
            MainHandler.postDelayed(refreshTask, 3600000);
        } else {
            // Switching off cancels any pending refresh, so no later off dispatch follows.
            MainHandler.getHandler().removeCallbacks(refreshTask);
        }
    }

    private final void dispatch(boolean flag, String sdkVersion2, String zpId2, NetRequest.ResponseListener<Boolean> responseCallback2, NetRequest.ErrorListener failCallback2) {
        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : 0), sdkVersion2, zpId2, responseCallback2, failCallback2}, this, changeQuickRedirect, false, 29474, new Class[]{Boolean.TYPE, String.class, String.class, NetRequest.ResponseListener.class, NetRequest.ErrorListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Set before sending so that the ResponseCallback created next can read this flag when the
        // reply comes.
        enabled = flag;
        ResponseCallback r4 = new ResponseCallback(responseCallback2);
        EventStatistics.TrackSender.send(flag, sdkVersion2, zpId2, (NetRequest.ResponseListener) r4, failCallback2);
    }

    public final String toJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29473, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        JsonObject jsonObject = new JsonObject();
        // For example, trackTest true and connectCode 5 give {"isTrackTest":true,"connectCode":5}.
        jsonObject.addProperty("isTrackTest", Boolean.valueOf(trackTest));
        jsonObject.addProperty("connectCode", Long.valueOf(connectCode));
        String jsonObject2 = jsonObject.toString();
        Intrinsics.checkNotNullExpressionValue(jsonObject2, "stateObj.toString()");
        return jsonObject2;
    }

    public static final void setTrackTest(TrackingState state, boolean z) {
        trackTest = z;
    }

    public static final void setConnectCode(TrackingState state, long j) {
        connectCode = j;
    }

    /**
     * Static bridge to the private dispatch. Unlike track, it neither stores its arguments nor
     * changes the refresh schedule.
     */
    public static final void invokeDispatch(TrackingState state, boolean flag, String sdkVersion2, String zpId2, NetRequest.ResponseListener responseCallback2, NetRequest.ErrorListener failCallback2) {
        if (PatchProxy.proxy(new Object[]{state, new Byte(flag ? (byte) 1 : 0), sdkVersion2, zpId2, responseCallback2, failCallback2}, null, changeQuickRedirect, true, 29475, new Class[]{TrackingState.class, Boolean.TYPE, String.class, String.class, NetRequest.ResponseListener.class, NetRequest.ErrorListener.class}, Void.TYPE).isSupported) {
            return;
        }
        state.dispatch(flag, sdkVersion2, zpId2, responseCallback2, failCallback2);
    }

    public static final boolean isTrackTest(TrackingState state) {
        return trackTest;
    }

    public static final boolean isEnabled(TrackingState state) {
        return enabled;
    }

    public static final String getZpId(TrackingState state) {
        return zpId;
    }

    public static final String getSdkVersion(TrackingState state) {
        return sdkVersion;
    }

    /**
     * Null until track is first called, and track may also store null here.
     */
    public static final NetRequest.ResponseListener getResponseCallback(TrackingState state) {
        return responseCallback;
    }

    public static final NetRequest.ErrorListener getFailCallback(TrackingState state) {
        return failCallback;
    }
}
