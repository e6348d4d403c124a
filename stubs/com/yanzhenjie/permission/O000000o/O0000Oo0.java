// Stand-in for com.yanzhenjie.permission.checker.PermissionChecker under its obfuscated name:
// O000000o(context, permissions) = hasPermission.
package com.yanzhenjie.permission.O000000o;

import android.content.Context;

public interface O0000Oo0 {
    boolean O000000o(Context context, String... permissions);
}
