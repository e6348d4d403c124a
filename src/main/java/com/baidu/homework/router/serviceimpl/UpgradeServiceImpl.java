package com.baidu.homework.router.serviceimpl;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.activity.live.update.AppRequestUpdateInfo;
import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.activity.live.update.AppUpdateStoreItem;
import com.baidu.homework.activity.update.download.ApkUpdateHelper;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.syronix.component.api.spark.ISparkSwitch;
import com.syronix.component.services.enter.ClassEnterService;
import com.syronix.router.service.upgrade.UpgradeService;
import com.syronix.youxue.R;

/**
 * App updates. The version check asks the server for the update offer of the settings scene
 * ({@link AppRequestUpdateInfo}) and shows it in the app's update dialog ({@link ApkUpdateHelper}).
 * Entering a scene (a class) with a forced update stored for it shows that update instead.
 */
public class UpgradeServiceImpl implements UpgradeService, ISparkSwitch, ClassEnterService {
    private static final String SCENE = "setting";

    @Override
    public void init(Context context) {
    }

    @Override
    public void checkUpgrade(Activity activity, final boolean silent, boolean auto) {
        AppRequestUpdateInfo.requestAppUpgradeInfo(SCENE, null, null, null, new Callback<NetError>() {
            @Override
            public void callback(NetError error) {
                if (error != null) {
                    if (!silent) {
                        ToastUtil.showToast(R.string.no_network_tip);
                    }
                    return;
                }
                AppUpdateStoreItem item = AppUpdateStoreInfo.getInstance().getUpdateInfo(SCENE);
                if (item != null && item.needUpdate != 0) {
                    ApkUpdateHelper.showUpdateDialog(item, SCENE);
                } else if (!silent) {
                    ToastUtil.showToast(R.string.upgrade_latest);
                }
            }
        });
    }

    @Override
    public boolean shouldUpgrade(String scene, String from) {
        return offerForcedUpdate(scene, from);
    }

    @Override
    public boolean intercept(String action, String liveRoomId) {
        return offerForcedUpdate(action, action);
    }

    /** Shows the forced update stored for the scene; false when there is none. */
    private static boolean offerForcedUpdate(String scene, String position) {
        AppUpdateStoreItem item = AppUpdateStoreInfo.getInstance().getUpdateInfo(scene);
        if (item == null || !item.isForceUpdate()) {
            return false;
        }
        ApkUpdateHelper.showUpdateDialog(item, position);
        return true;
    }
}
