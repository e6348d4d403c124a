/*
 * Forwards system close-dialogs broadcasts to an InRoomCorrectCameraActivity: the Home key reason
 * calls onHomeKeyPressed and the recent-apps reason calls refresh. The activity is held through a
 * weak reference so the receiver does not keep it alive. Broadcasts are dropped once the activity
 * has been collected or is finishing.
 */
package com.dradenor.yk.camera.wrapper.inroom;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yk.camera.wrapper.InRoomCorrectCameraActivity;

import java.lang.ref.WeakReference;

public final class HomeKeyBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A weak reference lets the activity be collected even while this receiver is still
     * registered.
     */
    private WeakReference<InRoomCorrectCameraActivity> activityRef;

    public HomeKeyBroadcastReceiver(InRoomCorrectCameraActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 53427, new Class[]{Context.class, Intent.class}, void.class).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        InRoomCorrectCameraActivity inRoomCorrectCameraActivity = this.activityRef.get();
        if (inRoomCorrectCameraActivity != null && !inRoomCorrectCameraActivity.isFinishing()) {
            handleCloseSystemDialog(inRoomCorrectCameraActivity, intent);
        }
    }

    private final void handleCloseSystemDialog(InRoomCorrectCameraActivity inRoomCorrectCameraActivity, Intent intent) {
        if (PatchProxy.proxy(new Object[]{inRoomCorrectCameraActivity, intent}, this, changeQuickRedirect, false, 53428, new Class[]{InRoomCorrectCameraActivity.class, Intent.class}, void.class).isSupported) {
            return;
        }
        // Other actions are ignored. Among close-dialogs broadcasts, a missing or empty reason, or
        // any reason besides the two checked, does nothing.
        if (Intrinsics.areEqual("android.intent.action.CLOSE_SYSTEM_DIALOGS", intent.getAction())) {
            String stringExtra = intent.getStringExtra("reason");
            if (TextUtils.isEmpty(stringExtra)) {
                return;
            }
            if (Intrinsics.areEqual(stringExtra, "homekey")) {
                inRoomCorrectCameraActivity.onHomeKeyPressed();
            } else if (Intrinsics.areEqual(stringExtra, "recentapps")) {
                inRoomCorrectCameraActivity.refresh();
            }
        }
    }
}
