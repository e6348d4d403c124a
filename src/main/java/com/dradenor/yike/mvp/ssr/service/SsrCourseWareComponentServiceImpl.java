/*
 * Configures the inherited courseware component for the study room: the slides are shown as soon
 * as it is built, and no status view factory is supplied.
 */
package com.dradenor.yike.mvp.ssr.service;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.PreLoadData;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.ppt.PPTStatusViewFactory;
import com.dradenor.yike.mvp.plugin.ppt.service.AbsCourseWareComponentServiceImpl;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

@ComponentAlias(name = "自习室课件")
public class SsrCourseWareComponentServiceImpl extends AbsCourseWareComponentServiceImpl {
    public SsrCourseWareComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter presenter, ViewGroup container, UserStatusManager userStatus, long classId, long lessonId, PreLoadData preLoadData, boolean isBjyRoom) {
        super(host, presenter, container, userStatus, classId, lessonId, preLoadData, isBjyRoom);
        // Runs after super(...) has finished, so whatever visibility the base constructor left is
        // set to shown.
        setPptVisible(true);
    }

    @Override
    public void setPptVisible(boolean visible) {
        super.setPptVisible(visible);
    }

    @Override
    public PPTStatusViewFactory createStatusViewFactory(Context context) {
        // Returning null means this room supplies no status view; how a null factory is handled is
        // decided by the base class.
        return null;
    }
}
