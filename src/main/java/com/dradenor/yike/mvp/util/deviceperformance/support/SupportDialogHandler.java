/*
 * Reports the WebGL check result to an EndCallback. A supported or timed-out result calls
 * onEnd(true) directly. An unsupported one shows the low-performance dialog, whose click callback
 * and dismiss listener MvpToastDialogFactory builds from the same EndCallback.
 */
package com.dradenor.yike.mvp.util.deviceperformance.support;

import android.app.Activity;

import com.baidu.homework.service.IRequestMvpToastDialogService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.service.MvpToastDialogFactory;
import com.dradenor.yike.mvp.util.deviceperformance.DeviceDialogHelper;

/**
 * 设备检测不支持时，弹框提示用户
 */
public class SupportDialogHandler extends PerformanceCheckHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept strongly, alongside the base class's weak reference, so the dialog can attach to it;
     * while this handler is reachable the activity is too.
     */
    private Activity activity;
    private final IRequestMvpToastDialogService.EndCallback callback;

    public SupportDialogHandler(Activity activity, IRequestMvpToastDialogService.EndCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSupported() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50698, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IRequestMvpToastDialogService.EndCallback endCallback = this.callback;
        // A null callback makes the supported path a no-op.
        if (endCallback != null) {
            endCallback.onEnd(true);
        }
    }

    @Override
    public void onUnsupported() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50699, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DeviceDialogHelper.showLowPerformanceDialog(this.activity, MvpToastDialogFactory.createDialogCallback(this.callback, true, true), MvpToastDialogFactory.createDismissListener(this.callback, true));
    }
}
