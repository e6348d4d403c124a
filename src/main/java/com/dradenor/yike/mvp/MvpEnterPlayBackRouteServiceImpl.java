/*
 * Route service registered under /mvp/playback_route that opens a lesson playback from a URI. It
 * rejects null URIs and logged-out users, then runs the order check. After that it asks
 * RoomEnterHelper to enter and, once permission is granted, passes the full URI string to
 * MvpPlayBackEntryHelper.
 */
package com.dradenor.yike.mvp;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.enterroom.helper.RoomEnterHelper;
import com.baidu.homework.livecommon.cache.offline.manager.OfflineCacheHolder;
import com.baidu.homework.livecommon.order.CheckOrderStatus;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.UriParamUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.mvp.IMvpPlaybackRouteService;
import com.dradenor.yike.mvp.playback.MvpPlayBackEntryHelper;

@Route(path = "/mvp/playback_route")
public class MvpEnterPlayBackRouteServiceImpl implements IMvpPlaybackRouteService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override
    public void enterPlayback(final Activity activity, final Uri uri) {
        if (PatchProxy.proxy(new Object[]{activity, uri}, this, changeQuickRedirect, false, 37237, new Class[]{Activity.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        if (uri == null) {
            return;
        }

        // A logged-out user gets a toast and the method returns without opening anything.
        if (!LiveContext.getInstance().isLogin()) {
            ToastUtil.showToast("用户未登录");
            return;
        }

        // Only a false checkOrder result stops here. Exceptions from prepare or checkOrder are
        // printed and entry goes on.
        try {
            OfflineCacheHolder.getInstance().prepare();
            if (!CheckOrderStatus.checkOrder(activity, UriParamUtil.getLongParam(uri, "courseId"), UriParamUtil.getLongParam(uri, "lessonId"))) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // activity and uri are final so the listener can capture them. Playback is opened only
        // from onPermissionGranted, so without that callback this code opens nothing.
        RoomEnterHelper.enterRoom(activity, new RoomEnterHelper.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37238, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                MvpPlayBackEntryHelper.getInstance().enterFromUrl(activity, uri.toString());
            }
        });
    }
}
