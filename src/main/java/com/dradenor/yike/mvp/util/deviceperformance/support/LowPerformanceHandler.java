/*
 * Reports the result of the inherited WebGL polling to an MvpLowPerformanceShowAction as a number.
 * It calls doReturn(0) when the device is found supported or the check times out, and doReturn(1)
 * when it is found unsupported. The activity goes only to the base class, which keeps it weakly.
 */
package com.dradenor.yike.mvp.util.deviceperformance.support;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.actions.MvpLowPerformanceShowAction;

public class LowPerformanceHandler extends PerformanceCheckHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    MvpLowPerformanceShowAction action;

    public LowPerformanceHandler(MvpLowPerformanceShowAction mvpLowPerformanceShowAction, Activity activity) {
        super(activity);
        this.action = mvpLowPerformanceShowAction;
    }

    @Override // com.dradenor.yike.mvp.util.deviceperformance.support.PerformanceCheckHandler
    public void onSupported() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50705, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reached from handleMessage both for a WebGL-capable result and for the 1500 ms timeout.
        this.action.doReturn(0);
    }

    @Override // com.dradenor.yike.mvp.util.deviceperformance.support.PerformanceCheckHandler
    public void onUnsupported() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50706, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.action.doReturn(1);
    }
}
