package com.syronix.component.service.upgrade;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.activity.live.update.AppUpdateStoreItem;
import com.baidu.homework.activity.update.download.ApkUpdateHelper;

/**
 * Offers the app update stored for a scene (see
 * {@link com.baidu.homework.activity.live.update.AppRequestUpdateInfo}) in the app's update
 * dialog ({@link ApkUpdateHelper}); a forced update can't be put off.
 */
public class UpgradeComponent {

    /** Shows the scene's update offer over the fragment's page; nothing when there is none. */
    public void start(Fragment fragment, String page, String scene) {
        Activity activity = fragment == null ? null : fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final AppUpdateStoreItem item = AppUpdateStoreInfo.getInstance().getUpdateInfo(scene);
        if (item == null || item.needUpdate == 0) {
            return;
        }
        ApkUpdateHelper.showUpdateDialog(item, page);
    }
}
