/*
 * Singleton Runnable that TrackingState.track posts delayed on the main handler, so that a
 * switched-on tracking state is later dispatched again as off.
 */
package com.dradenor.doraemon.tracking;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RefreshTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final RefreshTask INSTANCE = new RefreshTask();

    RefreshTask() {
    }

    @Override
    public final void run() {
        // This goes through invokeDispatch rather than track, so the stored version, id and
        // callbacks are reused unchanged and no further refresh is posted.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29476, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TrackingState.invokeDispatch(TrackingState.INSTANCE, false, TrackingState.getSdkVersion(TrackingState.INSTANCE), TrackingState.getZpId(TrackingState.INSTANCE), TrackingState.getResponseCallback(TrackingState.INSTANCE), TrackingState.getFailCallback(TrackingState.INSTANCE));
    }
}
