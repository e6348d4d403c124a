/*
 * Runs a runtime permission request from a bare Activity and reports back through a stored
 * listener. start() saves the listener in the static field and launches this Activity with the
 * permission names as an intent extra. onCreate() asks for them, and onRequestPermissionsResult()
 * notifies the listener and closes. The listener learns only that the request ended, not which
 * permissions were granted.
 */
package com.dradenor.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.yanzhenjie.permission.PermissionActivity;

public class PermissionProcessRequireActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and shared by every instance: a later start() replaces the earlier listener, and
     * it is cleared once a permission result arrives.
     */
    private static PermissionActivity.RequestListener callback;

    /**
     * The listener must be stored before launching, because onCreate reads it; NEW_TASK lets a
     * non-Activity context start this screen.
     */
    public static void start(Context context, String[] strArr, PermissionActivity.RequestListener listener) {
        if (PatchProxy.proxy(new Object[]{context, strArr, listener}, null, changeQuickRedirect, true, 34742, new Class[]{Context.class, String[].class, PermissionActivity.RequestListener.class}, Void.TYPE).isSupported) {
            return;
        }
        callback = listener;
        Intent intent = new Intent(context, PermissionProcessRequireActivity.class);
        intent.putExtra("KEY_INPUT_PERMISSIONS", strArr);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 34743, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        String[] stringArrayExtra = getIntent().getStringArrayExtra("KEY_INPUT_PERMISSIONS");
        // With no permissions or no listener there is nothing to request or report, so the screen
        // closes at once.
        if (stringArrayExtra == null || callback == null) {
            finish();
        } else {
            requestPermissions(stringArrayExtra, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), strArr, iArr}, this, changeQuickRedirect, false, 34744, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing before the call drops the listener even if it throws, and keeps any new
        // listener set by start() from inside the callback.
        PermissionActivity.RequestListener requestListener = callback;
        callback = null;
        if (requestListener != null) {
            requestListener.onRequestCallback();
        }
        finish();
    }
}
