/*
 * Requests the given permissions for a context, then runs onGranted or onDenied, each taking a
 * list of permission names.
 */
package com.dradenor.permission;

import android.content.Context;

import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * 权限请求器
 */
public interface PermissionRequester {
    void request(Context context, Action<List<String>> onGranted, Action<List<String>> onDenied, String... permissions);
}
