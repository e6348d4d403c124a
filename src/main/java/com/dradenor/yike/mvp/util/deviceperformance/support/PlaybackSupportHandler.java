/*
 * Decides how a playback session starts after the WebGL check. A supported or timed-out result
 * enters playback at once with the stored PlaybackParams. An unsupported one shows the
 * low-performance dialog and enters playback only if the user confirms. Both paths first require
 * the weakly held activity to still exist.
 */
package com.dradenor.yike.mvp.util.deviceperformance.support;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.playback.MvpPlayBackEntryHelper;
import com.dradenor.yike.mvp.playback.PlaybackParams;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.util.deviceperformance.DeviceDialogHelper;

/**
 * 回放版专属
 */
public class PlaybackSupportHandler extends PerformanceCheckHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed unchanged to MvpPlayBackEntryHelper.enterWithParams.
     */
    private PlaybackParams playbackHandle;

    public PlaybackSupportHandler(Activity activity, PlaybackParams playbackParams) {
        super(activity);
        this.playbackHandle = playbackParams;
    }

    @Override
    public void onSupported() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50700, new Class[0], Void.TYPE).isSupported || this.activityRef == null || this.activityRef.get() == null) {
            return;
        }
        MvpPlayBackEntryHelper.getInstance().enterWithParams(this.activityRef.get(), this.playbackHandle);
    }

    @Override
    public void onUnsupported() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50701, new Class[0], Void.TYPE).isSupported || this.activityRef == null || this.activityRef.get() == null) {
            return;
        }
        // Confirm reruns onSupported, so entry repeats the activity check; cancel does nothing,
        // and no dismiss listener is passed.
        DeviceDialogHelper.showLowPerformanceDialog(this.activityRef.get(), new DialogClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancelClick() {
            }

            @Override
            public void onConfirmClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50702, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                PlaybackSupportHandler.this.onSupported();
            }
        }, null);
    }
}
