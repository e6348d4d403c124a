/*
 * Decides whether the update banner in a live-tab fragment is shown, using the stored update entry
 * for the given scene. A missing entry or a needUpdate of 0 empties and hides the prompt container
 * and returns false. Any other value shows the container, logs an event, hands it to
 * ApkUpdateManager to fill and returns true.
 */
package com.baidu.homework.appupdate;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.R;
import com.baidu.homework.activity.live.main.LiveSelectTabFragment;
import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.activity.live.update.AppUpdateStoreItem;
import com.baidu.homework.appupdate.download.ApkUpdateManager;
import com.baidu.homework.livecommon.event.EventTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UpdateBannerHelper {
    /**
     * Handed to PatchProxy on every call to showUpdateBanner.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean showUpdateBanner(LiveSelectTabFragment fragment, String scene, String from) {
        // A supported proxy result skips the rest of the method, and its Boolean is returned as
        // is; the null target matches the static method.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment, scene, from}, null,
                changeQuickRedirect, true, 15455,
                new Class[]{LiveSelectTabFragment.class, String.class, String.class},
                Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // A fragment without an activity leaves the view untouched and yields false.
        if (fragment != null && fragment.getActivity() != null) {
            AppUpdateStoreItem updateInfo = AppUpdateStoreInfo.getInstance().getUpdateInfo(scene);
            ViewGroup homeUpdateIcon = (ViewGroup) fragment.findView(R.id.update_prompt_body);
            if (updateInfo == null || updateInfo.needUpdate == 0) {
                //不需要更新
                homeUpdateIcon.removeAllViews();
                homeUpdateIcon.setVisibility(View.GONE);
                homeUpdateIcon.setOnClickListener(null);
                return false;
            }
            // With 1, an empty listener swallows taps on the container; with 2, the listener is
            // removed so taps pass through.
            if (updateInfo.needUpdate == 1) {
                homeUpdateIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Consumes clicks without any action
                    }
                });
            } else if (updateInfo.needUpdate == 2) {
                homeUpdateIcon.setOnClickListener(null);
            }
            homeUpdateIcon.setVisibility(View.VISIBLE);
            // The needUpdate value is logged as text, for example 2 becomes "2".
            EventTracker.trackEvent("N30_0_1", "", "", "", "", new String[]{EventTracker.FROM, from,
                                                                          "updateType", updateInfo.needUpdate + ""});
            ApkUpdateManager.showUpdateBanner(homeUpdateIcon, updateInfo, from);
            return true;
        }
        return false;
    }
}
