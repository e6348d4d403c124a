/*
 * Builds and registers a component service that supplies the teacher avatar and forwards
 * answer-queue events to a room updater. start wraps an outer avatar component and gives its inner
 * teacher component to the base class. The outer component goes to getTeacherAvatar and to the
 * updater. The avatar is a teacher video view with zero corner radius. Its surface is pulled from
 * the video presenter, and the stream's earlier mute state is applied again after the pull.
 * onDestroy drops the updater, so events that arrive later are ignored.
 */
package com.dradenor.yike.mvp.ssr.lianmai.service;

import android.content.Context;
import android.view.SurfaceView;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.common.component.TeacherAvatarComponent;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.teacher.AvatarProvider;
import com.dradenor.yike.mvp.hx.teacher.service.AbsTeacherAvatarComponentServiceImpl;
import com.dradenor.yike.mvp.ssr.answerq.model.AnswerMessage;
import com.dradenor.yike.mvp.ssr.component.SsrTeacherAvatarComponent;
import com.dradenor.yike.mvp.ssr.lianmai.model.LianMaiModel;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * 课中自习室老师组件
 **/
@ComponentAlias(name = "课中自习室的老师")
public class SsrTeacherAvatarComponentServiceImpl extends
        AbsTeacherAvatarComponentServiceImpl implements LianMainViewService {
    /**
     * Static hook that PatchProxy consults: every method here that calls PatchProxy.proxy returns
     * the redirected result when isSupported is true (void methods just return); otherwise it runs
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is the only way to create the service, because the constructor is private. Nothing is
     * returned, so the caller keeps no reference to the new instance; register, from the base
     * class, is the last step.
     */
    public static void start(ComponentHost host,
                             MvpVideoPlayerPresenter presenter,
                             SsrTeacherAvatarComponent component,
                             UserStatusManager manager,
                             long courseId,
                             long lessonId) {
        if (PatchProxy.proxy(new Object[]{host, presenter, component, manager, new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 50079, new Class[]{ComponentHost.class, MvpVideoPlayerPresenter.class, SsrTeacherAvatarComponent.class, UserStatusManager.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // getTeacherAvatarComponent is read from the outer component and passed as its own
        // argument, so a null component throws NullPointerException here.
        SsrTeacherAvatarComponentServiceImpl impl = new SsrTeacherAvatarComponentServiceImpl(host, presenter, component, component.getTeacherAvatarComponent(), manager, courseId, lessonId);
        impl.register();
    }

    /**
     * Outer avatar component set once at construction; getTeacherAvatar returns it and the updater
     * is built around it.
     */
    private SsrTeacherAvatarComponent component;
    /**
     * Target for answer events, created in the constructor and set to null only in onDestroy, so
     * null means the service has been destroyed.
     */
    private SsrTeacherAvatarComponent.RoomUpdater listener;

    private SsrTeacherAvatarComponentServiceImpl(
            ComponentHost host,
            MvpVideoPlayerPresenter presenter,
            SsrTeacherAvatarComponent component,
            TeacherAvatarComponent teacherComponent,
            UserStatusManager manager,
            long courseId,
            long lessonId) {
        // The base class gets the inner teacher component, not the outer one. The updater is
        // created only after this.component is assigned, because it takes that field as an
        // argument.
        super(host, presenter, teacherComponent, manager, courseId, lessonId);
        this.component = component;
        this.listener = new SsrTeacherAvatarComponent.RoomUpdater(courseId, lessonId, this.component);
        initPlugin();
    }

    private void initPlugin() {
    }

    @Override
    public Size getAvatarConfig() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50080, new Class[0], Size.class);
        if (redirect.isSupported) {
            return (Size) redirect.result;
        }
        // No local change: the avatar size comes from the base class.
        return super.getAvatarConfig();
    }

    /**
     * Each call returns a new provider, which builds the avatar view and opens the video surface
     * for a given stream.
     */
    @Override
    public AvatarProvider createTeacherAvatar(Context context) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 50081, new Class[]{Context.class}, AvatarProvider.class);
        if (redirect.isSupported) {
            return (AvatarProvider) redirect.result;
        }
        return new AvatarProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <AvatarView extends TeacherVideoAvatarView> AvatarView createAvatarView(Context context) {
                PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 50085, new Class[]{Context.class}, TeacherVideoAvatarView.class);
                if (redirect.isSupported) {
                    return (AvatarView) redirect.result;
                }
                // The anonymous view overrides only its config, which reports a corner radius of 0
                // so that no corner rounding is requested.
                return (AvatarView) new TeacherVideoAvatarView(context) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public AvatarViewConfig configAvatarViewConfig() {
                        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50087, new Class[0], AvatarViewConfig.class);
                        if (redirect.isSupported) {
                            return (AvatarViewConfig) redirect.result;
                        }
                        return new AvatarViewConfig() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public float getCornerRadius() {
                                return 0;
                            }
                        };
                    }
                };
            }

            @Override
            public SurfaceView getSurfaceView(String streamId) {
                PatchProxyResult redirect = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50086, new Class[]{String.class}, SurfaceView.class);
                if (redirect.isSupported) {
                    return (SurfaceView) redirect.result;
                }
                // The mute state is read before startPullDefault and passed back to setMute after
                // it, so the pulled stream gets the state it had before the pull. Moving the read
                // below the pull would capture the state after the pull instead.
                final boolean isMuted = presenter.isStreamMuted(streamId);
                SsrLogger.logInfo("ssr", "ssrTeacherAvatarService-subscribeStream() - 拉流前老师音频状态： " + (isMuted ? "静音状态" : "非静音状态"));
                SurfaceView view = presenter.startPullDefault(streamId, "");
                presenter.setMute(isMuted, streamId, 1);
                return view;
            }
        };
    }

    /**
     * Forwards to the updater only while it exists; after onDestroy this call does nothing.
     */
    @Override
    public void onAnswerQuestionUpdate(AnswerMessage message, boolean willMergeMicroStream) {
        if (PatchProxy.proxy(new Object[]{message, new Byte(willMergeMicroStream ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50082, new Class[]{AnswerMessage.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onAnswerQuestionUpdate(message, willMergeMicroStream);
        }
    }
    @Override
    public void onAnswerQStateChanged(LianMaiModel model, boolean isLianMaiUser) {
        if (PatchProxy.proxy(new Object[]{model, new Byte(isLianMaiUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50083, new Class[]{LianMaiModel.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the updater's onAnswerQuestionUpdate overload that takes a LianMaiModel and the
        // isLianMaiUser flag. Like the method above, it is dropped after onDestroy.
        if (listener != null) {
            listener.onAnswerQuestionUpdate(model, isLianMaiUser);
        }
    }


    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 50084, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Base cleanup runs first; clearing the updater afterwards turns both event forwarders
        // into no-ops.
        super.onDestroy(owner);
        listener = null;
    }

    /**
     * Returns the outer component set at construction, not the teacher component handed to the
     * base class.
     */
    @Override
    public SsrTeacherAvatarComponent getTeacherAvatar() {
        return component;
    }
}
