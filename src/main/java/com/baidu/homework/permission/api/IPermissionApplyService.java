package com.baidu.homework.permission.api;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.O0000OOo;

import java.util.List;

/**
 * Asks the user for runtime permissions and opens the permission settings page. Implementations
 * answer the three abstract methods; the other names hand on to them.
 */
public interface IPermissionApplyService extends IProvider {
    /** Requests the permissions; one of the two actions gets the granted or denied list. */
    void requestPermissions(Action<List<String>> granted, Action<List<String>> denied, String... permissions);

    /** Opens the app's permission settings page, with the request code as its type. */
    void requestPermission(Activity activity, int type);

    void openSettings(O0000OOo.O000000o_2 callback);

    default void requestPermission(Action<List<String>> granted, Action<List<String>> denied, String... permissions) {
        requestPermissions(granted, denied, permissions);
    }

    default void applyPermission(Action<List<String>> granted, Action<List<String>> denied, String... permissions) {
        requestPermissions(granted, denied, permissions);
    }

    default void apply(Action<List<String>> granted, Action<List<String>> denied, String... permissions) {
        requestPermissions(granted, denied, permissions);
    }

    default void applyPermissions(Activity activity, int requestCode) {
        requestPermission(activity, requestCode);
    }

    default void openPermissionSetting(Activity activity, int requestCode) {
        requestPermission(activity, requestCode);
    }

    default void openSettingPage(Activity activity, int requestCode) {
        requestPermission(activity, requestCode);
    }
}
