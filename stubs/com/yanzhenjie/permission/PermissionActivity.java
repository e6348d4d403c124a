// Stand-in for com.yanzhenjie.permission.PermissionActivity of older AndPermission releases (absent
// from the served 2.0.2): only its request callback type is used.
package com.yanzhenjie.permission;

public final class PermissionActivity {
    private PermissionActivity() {
    }

    public interface RequestListener {
        void onRequestCallback();
    }
}
