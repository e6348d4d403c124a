package com.dradenor.yike.mvp.util.deviceperformance;

import android.app.Activity;
import android.content.DialogInterface;

import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;

/** The device-capability dialogs shown before a lesson ({@link DeviceDialogHelper}). */
public final class DevicePerformanceDialogHelper {
    private DevicePerformanceDialogHelper() {
    }

    /** The device cannot run the lesson. */
    public static void showNotSupportedDialog(Activity activity, DialogClickListener clickListener, DialogInterface.OnDismissListener dismissListener) {
        DeviceDialogHelper.showUnsupportedDeviceDialog(activity, clickListener, dismissListener);
    }

    /** A plain message about the device, such as advice to upgrade it. */
    public static void showMessageDialog(Activity activity, String message, DialogInterface.OnDismissListener dismissListener) {
        DeviceDialogHelper.showDeviceUpgradeDialog(activity, message, dismissListener);
    }

    /** The device is weak: the lesson may stutter. */
    public static void showLowPerformanceDialog(Activity activity, DialogClickListener clickListener, DialogInterface.OnDismissListener dismissListener) {
        DeviceDialogHelper.showLowPerformanceDialog(activity, clickListener, dismissListener);
    }
}
