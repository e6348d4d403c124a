/*
 * Moves the teacher's and the current user's avatar views into a full-screen widget during a
 * private-chat session, and later hands them back to the services that own them. attachTo must
 * come first. It removes any earlier widget from the container and creates a new one. The bind
 * methods always record the view, but they only move it into the widget once widget is non-null.
 * The return methods reattach the recorded views through services found by ServiceLocator and
 * refresh their surfaces through avatarBinder. introPanel is called with false when the owner view
 * is bound and with true when it is returned.
 */
package com.dradenor.yike.mvp.ssr.lianmai.plugin;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService;
import com.dradenor.yike.mvp.ssr.control.SsrAvatarVisibilityHelper;
import com.dradenor.yike.mvp.ssr.control.SsrSurfaceManager;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

public class LianMaiAvatarController {

    /**
     * Shared by every bind and return call, and cleared by initWidget each time attachTo runs.
     */
    private SsrSurfaceManager avatarBinder = new SsrSurfaceManager();
    private SsrAvatarVisibilityHelper introPanel = new SsrAvatarVisibilityHelper();
    private SsrLianMainLianMainMainWidget widget;

    private ViewGroup container;

    private HxLiveUserAvatarView ownerView;
    private BaseVideoAvatarView teacherView;



    public void attachTo(ViewGroup container) {
        this.container = container;
        // initWidget runs before the new widget is added, so the removal pass cannot match and
        // remove the fresh widget.
        initWidget();

        widget = new SsrLianMainLianMainMainWidget(container.getContext());
        container.addView(widget);
    }

    public void initWidget() {
        // Passes a matcher that accepts only SsrLianMainLianMainMainWidget instances, so widgets
        // left by an earlier attachTo are cleared from the container.
        ViewFinder.removeMatchingChildren(container, new ViewFinder.ViewMatcher() {
            @Override
            public boolean instanceOf(View view) {
                return view instanceof SsrLianMainLianMainMainWidget;
            }
        });
        avatarBinder.clear();
    }

    /**
     * If this is called before attachTo, the view is only stored. attachTo never replays stored
     * views, so the widget does not receive it later.
     */
    public LianMaiAvatarController bindTeacherView(BaseVideoAvatarView baseVideoAvatarView) {
        this.teacherView = baseVideoAvatarView;

        if (widget != null) {
            widget.bindTeacherView(baseVideoAvatarView);
            // A null view still reaches the widget, which ignores it, but it is not passed to
            // avatarBinder.
            if (baseVideoAvatarView != null) {
                avatarBinder.showVideoSurface(baseVideoAvatarView);
            }
        }
        return this;
    }

    /**
     * Unlike bindTeacherView, a null view here is passed on to introPanel and avatarBinder as well
     * as to the widget whenever widget exists.
     */
    public LianMaiAvatarController bindOwnerView(HxLiveUserAvatarView baseVideoAvatarView) {
        this.ownerView = baseVideoAvatarView;
        if (widget != null) {
            SsrLogger.logInfo("SsrMainController", "私聊连麦绑Avatar视图， 隐藏简介信息");
            introPanel.bindVisibility(ownerView, false);
            widget.bindOwnerView(baseVideoAvatarView);
            avatarBinder.showVideoSurface(baseVideoAvatarView);
        }
        return this;
    }

    /**
     * 将自己的Avatar视图归还给小组学生服务
     *
     */
    public void returnOwnerAvatarView3() {
        // ownerView is non-null only after bindOwnerView has been given a view.
        if (ownerView == null) {
            SsrLogger.logError("SsrMainController", "returnOwnerAvatarView() -> userAvatarView is null, return.");
            return;
        }


        // If HxGroupStudentsService is not registered, nothing is reattached, refreshed or reset,
        // and ownerView keeps its value.
        HxGroupStudentsService studentsService = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
        if (studentsService != null) {
            studentsService.bindAvatarView(ownerView);

            // The surface refresh happens after the service has taken the view back.
            avatarBinder.refreshVideoSurface(ownerView);
            if (ownerView != null) {
                SsrLogger.logInfo("SsrMainController", "私聊连麦结束，归还Avatar视图， 显示简介信息");
                introPanel.resetVisibility(ownerView, true);
            }
        }
    }

    /**
     * Follows the same steps as returnOwnerAvatarView3 for the teacher view through
     * TeacherAvatarComponentService, without any introPanel call. If the service is missing, the
     * view stays where it is.
     */
    public void returnTeacherAvatarView2() {
        if (teacherView == null) {
            SsrLogger.logError("SsrMainController", "returnTeacherAvatarView() -> teacherVideoView is null, return.");
            return;
        }

        TeacherAvatarComponentService teacherAvatarService =  ServiceLocator.getInstance().getService(TeacherAvatarComponentService.class);
        if (teacherAvatarService != null) {
            teacherAvatarService.attachAvatarView(teacherView);
            avatarBinder.refreshVideoSurface(teacherView);
        }
    }
}
