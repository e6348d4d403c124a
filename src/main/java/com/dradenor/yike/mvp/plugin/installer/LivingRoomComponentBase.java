/*
 * Base for living-room components that stores the shared video presenter, user status manager,
 * data object and room and lesson ids. It also builds the scaffold views during construction. The
 * scaffold comes from registering a scaffold provider service with the host returned by
 * ServiceLocator. That service wraps the given ViewGroup, so subclasses can use every protected
 * field as soon as the base constructor returns.
 */
package com.dradenor.yike.mvp.plugin.installer;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public abstract class LivingRoomComponentBase {

    protected Context context;

    protected long roomId;
    protected long lessonId;

    protected MvpVideoPlayerPresenter videoPresenter;
    protected UserStatusManager userStatusManager;
    protected MvpData mvpData;

    protected ViewsProvider.Views scaffold;

    public LivingRoomComponentBase(ViewGroup viewGroup, MvpVideoPlayerPresenter videoPresenter, UserStatusManager userStatusManager, MvpData mvpData, long roomId, long lessonId) {
        // The context is taken from the ViewGroup first, so a null viewGroup throws
        // NullPointerException before any field is set.
        this.context = viewGroup.getContext();
        this.videoPresenter = videoPresenter;
        this.userStatusManager = userStatusManager;
        this.mvpData = mvpData;
        this.roomId = roomId;
        this.lessonId = lessonId;

        // Whatever register() returns is cast to ViewsProvider, so a result of any other type
        // throws ClassCastException here.
        scaffold = ((ViewsProvider) new LivingRoomScaffoldProviderComponentServiceImpl(ComponentServices.ServiceLocator.getHost(), viewGroup).register()).getViews();

    }
}
