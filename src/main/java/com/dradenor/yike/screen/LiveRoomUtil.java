/*
 * Walks from a plain Activity to the live room's presenter and on to its room data, returning null
 * at the first missing link: an activity that is not a LiveRoomActivity, or a null presenter.
 */
package com.dradenor.yike.screen;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LiveRoomUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * instanceof is false for null, so a null activity also yields null.
     */
    public static LiveRoomActivity asLiveRoomActivity(Activity activity) {
        if (activity instanceof LiveRoomActivity) {
            return (LiveRoomActivity) activity;
        }
        return null;
    }

    public static LiveRoomPresenter getPresenter(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 51673, new Class[]{Activity.class}, LiveRoomPresenter.class);
        if (result.isSupported) {
            return (LiveRoomPresenter) result.result;
        }
        LiveRoomActivity liveRoomActivity = asLiveRoomActivity(activity);
        if (liveRoomActivity == null) {
            return null;
        }
        return liveRoomActivity.getPresenter();
    }

    /**
     * Each step runs only after the previous one returned non-null, so callers need to check just
     * the final result.
     */
    public static LiveRoomData getRoomData(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 51674, new Class[]{Activity.class}, LiveRoomData.class);
        if (result.isSupported) {
            return (LiveRoomData) result.result;
        }
        LiveRoomPresenter presenter = getPresenter(activity);
        if (presenter == null) {
            return null;
        }
        return presenter.getRoomParams();
    }
}
