/*
 * Routes permission requests to a runtime permission flow or to another handler, depending on the
 * process. init stores the Context that requestPermissions and openSettings both read, so init
 * must run before them. requestPermissions compares the current process name with the package
 * name. In the main process it starts an AndPermission runtime request and forwards the granted or
 * denied lists to the caller's actions, skipping any action that is null. In any other process it
 * passes the same arguments to O00000Oo_2.O000000o() when that returns non-null.
 */
package com.dradenor.permission.impl;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.common.utils.ProcessUtils;
import com.baidu.homework.permission.api.IPermissionApplyService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.O00000Oo_2;
import com.yanzhenjie.permission.O0000OOo;
import com.dradenor.permission.PermissionRequester2;

import java.util.List;

@Route(path = "/permission/apply")
public class PermissionApplyServiceImpl implements IPermissionApplyService {
    private Context appContext;

    @Override
    public void init(Context context) {
        appContext = context;
    }

    @Override
    public void requestPermissions(final Action<List<String>> granted, final Action<List<String>> denied, String... permissions) {
        String processName = ProcessUtils.getProcessName(appContext);
        // Only the process whose name equals the package name takes the AndPermission path.
        if (appContext.getPackageName().equals(processName)) {
            AndPermission.with(appContext).runtime()
                    .permission(permissions).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    if (granted != null) {
                        granted.onAction(data);
                    }
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    if (denied != null) {
                        denied.onAction(data);
                    }
                }
            }).start();
        } else {
            // When O000000o() yields null, neither callback fires, so a caller waiting on granted
            // or denied gets no answer.
            if (O00000Oo_2.O000000o() != null) {
                O00000Oo_2.O000000o().O000000o(appContext, granted, denied,
                        permissions);
            }
        }

    }

    @Override
    public void requestPermission(Activity activity, int type) {
        // Each call builds a new requester on the given Activity, so no state carries over between
        // requests.
        PermissionRequester2 req = new PermissionRequester2(activity);
        req.request(type);
    }

    @Override
    public void openSettings(O0000OOo.O000000o_2 callback) {
        // The callback is set in the chain on the stored context before O00000Oo() is called last.
        O00000Oo_2.O000000o(appContext).O000000o().O000000o().O000000o(callback).O00000Oo();
    }
}
