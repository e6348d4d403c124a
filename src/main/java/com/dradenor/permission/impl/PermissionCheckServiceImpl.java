/*
 * Answers permission queries against the Context stored by init, which must run first because
 * every query passes it on. hasPermissions and hasAlwaysDenied call AndPermission's static checks.
 * checkPermissions goes through a single StandardChecker that is created with the service and
 * reused for every call.
 */
package com.dradenor.permission.impl;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.baidu.homework.permission.api.IPermissionCheckService;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.checker.PermissionChecker;
import com.yanzhenjie.permission.checker.StandardChecker;

@Route(path = "/permission/check")
public class PermissionCheckServiceImpl implements IPermissionCheckService {
    /**
     * Created once per service instance and shared by every checkPermissions call.
     */
    private final PermissionChecker checker = new StandardChecker();
    private Context appContext;

    @Override
    public void init(Context context) {
        appContext = context;
    }

    @Override
    public boolean hasPermissions(String... permissions) {
        return AndPermission.hasPermissions(appContext, permissions);
    }

    @Override
    public boolean hasAlwaysDenied(String... permissions) {
        return AndPermission.hasAlwaysDeniedPermission(appContext, permissions);

    }

    @Override
    public boolean checkPermissions(String... permissions) {
        return checker.hasPermission(appContext, permissions);
    }
}
