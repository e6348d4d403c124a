/*
 * Plain courseware variant of the base component service, registered under a component alias. It
 * supplies no status view factory, so the plugin is built with a null factory, and it always
 * reports isPptFullScreen as false whatever setPptVisible stored.
 */
package com.dradenor.yike.mvp.plugin.ppt.service;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.PreLoadData;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.ppt.PPTStatusViewFactory;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

@ComponentAlias(name = "课件")
public class CourseWareComponentServiceImpl extends AbsCourseWareComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PPTStatusViewFactory createStatusViewFactory(Context context) {
        // Returning null leaves PPTPlugin without a custom status view factory; this runs during
        // the base constructor.
        return null;
    }

    @Override
    public boolean isPptFullScreen() {
        return false;
    }

    public CourseWareComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, ViewGroup viewGroup, UserStatusManager userStatusManager, long j, long j2, PreLoadData preLoadData, boolean z) {
        super(componentHost, mvpVideoPlayerPresenter, viewGroup, userStatusManager, j, j2, preLoadData, z);
    }
}
