/*
 * Passes a PermissionRequester to a static method of the yanzhenjie permission package. The
 * requester sends each runtime permission request to LivePermission. It hands the permissions over
 * unchanged and passes LivePermission's granted and denied lists to the caller's matching Action.
 * Callers of that package therefore go through LivePermission's flow.
 */
package com.baidu.homework.base;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.yanzhenjie.permission.Action;
import com.dradenor.livepermission.LivePermission;
import com.dradenor.permission.PermissionRequester;

import java.util.List;

public class PermissionHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Asks for no permission itself; it only registers the requester. Its patch guard passes null
     * as the target because the method is static.
     */
    public static void requestPermissions() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4811, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        com.yanzhenjie.permission.O00000Oo_2.O000000o(new PermissionRequester() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void request(Context context, Action<List<String>> granted, Action<List<String>> denied, String... permissions) {
                if (PatchProxy.proxy(new Object[]{context, granted, denied, permissions}, this, changeQuickRedirect, false, 4812, new Class[]{Context.class, Action.class, Action.class, String[].class}, Void.TYPE).isSupported) {
                    return;
                }

                // The chain builds one runtime request for exactly the permissions given, and
                // start() at the end launches it. Each callback passes the list on exactly as it
                // received it.
                LivePermission.with(context)
                        .runtime()
                        .permission(permissions)
                        .onGranted(new com.dradenor.livepermission.Action<List<String>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAction(List<String> datas) {
                                if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 4816, new Class[]{List.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Either caller Action may be null; a null one turns that result
                                // into a no-op instead of a NullPointerException.
                                if (granted != null) {
                                    granted.onAction(datas);
                                }
                            }
                        }).onDenied(new com.dradenor.livepermission.Action<List<String>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAction(List<String> datas) {
                        if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 4814, new Class[]{List.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (denied != null) {
                            denied.onAction(datas);
                        }
                    }
                }).start();
            }
        });

    }


}
