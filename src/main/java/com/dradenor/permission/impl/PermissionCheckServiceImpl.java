package com.dradenor.permission.impl;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.baidu.homework.permission.api.IPermissionCheckService;
import com.yanzhenjie.permission.O000000o.O00000o_2;
import com.yanzhenjie.permission.O000000o.O0000Oo0;
import com.yanzhenjie.permission.O00000Oo_2;

@Route(path = "/permission/check")
public class PermissionCheckServiceImpl implements IPermissionCheckService {
    /**
     * Built once per service and reused for every checkPermissions call.
     */
    private final O0000Oo0 checker = new O00000o_2();
    private Context appContext;

    @Override
    public void init(Context context) {
        // init must run before any check. All three checks pass appContext along as it is, null
        // included.
        appContext = context;
    }

    @Override
    public boolean hasPermissions(String... permissions) {
        return O00000Oo_2.O000000o(appContext, permissions);
    }

    @Override
    public boolean hasAlwaysDenied(String... permissions) {
        return O00000Oo_2.O00000Oo(appContext, permissions);

    }

    @Override
    public boolean checkPermissions(String... permissions) {
        return checker.O000000o(appContext, permissions);
    }
}
