/*
 * Reads a course id from a route Uri and opens the offline lesson list for that course, using the
 * tablet or the phone screen depending on the device. Bad input stops early: a null Uri returns
 * quietly, and a zero course id shows a toast. Otherwise storage and other permissions are
 * requested first, and the screen is launched only from the granted callback, so the flow finishes
 * asynchronously after this method returns.
 */
package com.dradenor.yike.mvp.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.baidu.homework.livecommon.baseroom.enterroom.permission.PermissionChecker;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.UriParamUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.mvp.IOfflineLessonRouteService;
import com.dradenor.yike.mvp.offline.choose.OfflineLessonListActivity;
import com.dradenor.yike.mvp.offline.choose.OfflineLessonListActivityPad;

public class OfflineLessonServiceImpl implements IOfflineLessonRouteService {
    /**
     * Robust hot-patch hook: when a loaded patch claims a method, PatchProxy reports it as
     * supported and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {

    }

    @Override
    public void openOfflineLessonList(final Activity activity, Uri uri) {
        // If a patch has taken over this method, the patched code runs instead and nothing below
        // executes.
        if (PatchProxy.proxy(new Object[]{activity, uri}, this, changeQuickRedirect, false, 49884, new Class[]{Activity.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        if (uri == null) {
            return;
        }
        // A missing or unparsable param is treated like 0 here, so it takes the toast path below.
        final long courseId = UriParamUtil.getLongParam(uri, "courseId");
        if (courseId == 0) {
            ToastUtil.showToast("课程Id为空");
            return;
        }
        // Work after this point depends on the permission result; the launch happens only inside
        // onPermissionGranted, not on this call stack.
        PermissionChecker.checkPermissions(activity, new PermissionChecker.PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionGranted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49885, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Tablets get the pad layout of the lesson list
                if (DensityUtil.isPad(activity)) {
                    // Both launches pass the original Uri so the list screen can read its other
                    // query params.
                    OfflineLessonListActivityPad.launch(activity, courseId, uri);
                } else {
                    OfflineLessonListActivity.Companion.launch(activity, courseId, uri);
                }
            }
        });
    }
}
