/*
 * Drives the half-body teacher avatar. It keeps one StreamSwitcher that chooses between RTC and
 * CDN pulling. It builds an AvatarProvider whose getSurfaceView starts the teacher stream through
 * the MvpVideoPlayerPresenter, and it lets the user step through stream clarities. The constructor
 * runs initPlugin, which matches PPT visibility to the lesson status, subscribes to later changes,
 * creates the switcher and pushes the current clarity title to the control bar. releaseAvatar
 * moves the switcher to the next clarity, attaches a fresh surface while the lesson is live and
 * refreshes that label. onDestroy removes the listener that initPlugin registered.
 */
package com.dradenor.yike.mvp.hx.teacher.service;

import android.content.Context;
import android.text.Html;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.teacher.AvatarProvider;
import com.dradenor.yike.mvp.hx.teacher.component.HalfTeacherVideoAvatarView;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * 半身老师头像-流管理
 *
 */
@ComponentAlias(name = "半身-老师头像")
public class HalfTeacherAvatarComponentServiceImpl extends AbsTeacherAvatarComponentServiceImpl {

    /**
     * Robust redirect slot. Each method passes it to PatchProxy.proxy, and when the result reports
     * isSupported, the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    private static int sDefaultStatus = 1;

    /**
     * A non-zero value makes setAvatarEnabled hand it to setScale. It starts at 0, so the
     * visibility branch is taken unless the value is changed.
     */
    private float alpha = 0.0f;
    /**
     * Created once by getStreamSwitcher. getSurfaceView and releaseAvatar read this field
     * directly, so they rely on initPlugin having created it.
     */
    private StreamSwitcher streamSwitcher;
    /** The course and lesson of the room (kept by the base as roomId and courseId). */
    private final long planId = roomId;
    private final long planClassId = courseId;

    /**
     * Keeps PPT visibility in step with the lesson status. The PPT is hidden while liveStatus is
     * 1, the value the log in releaseAvatar treats as live, and shown for any other value.
     */
    private UserStatusManager.UserStatusChangeListener userStatusListener = new UserStatusManager.DefaultUserStatusChangeListenerImpl() {

        public static ChangeQuickRedirect changeQuickRedirect;
        // -404 means no status has been seen yet, so the first update always applies visibility.
        private int lastLiveStatus = -404;

        @Override
        public void onLessonStatusUpdate() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40869, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onLessonStatusUpdate();
            PPTService pptService = ServiceLocator.getInstance().getService(PPTService.class);

            // After the first call, visibility is reapplied only when the status differs from the
            // last one seen. For example, 1 then 1 does nothing, while 1 then 0 shows the PPT.
            if (lastLiveStatus != -404) {
                if (lastLiveStatus != userStatusManager.liveStatus) {
                    if(pptService != null){
                        pptService.setPptVisible(1 != userStatusManager.liveStatus);
                    }
                }
            } else {
                if  (pptService != null) {
                    pptService.setPptVisible(1 != userStatusManager.liveStatus);
                }
            }

            // Recorded even when the PPT service is absent, so a change seen while the service is
            // missing is not applied again on the next identical update.
            lastLiveStatus = userStatusManager.liveStatus;

        }
    };

    public HalfTeacherAvatarComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter presenter,
                                                 ViewGroup container, UserStatusManager userStatusManager,
                                                 long planId, long planClassId) {
        super(host, presenter, container, userStatusManager, planId, planClassId);
        // Runs after the field initializers, so userStatusListener, planId and planClassId are set
        // before initPlugin uses them.
        initPlugin();
    }

    /**
     * 初始化数据和状态
     */
    private void initPlugin() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40854, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called once directly so the PPT matches the current status before any change is
        // reported. The listener is then registered for later updates.
        userStatusListener.onLessonStatusUpdate();
        userStatusManager.addChangeListener(userStatusListener);

        // Creates the switcher now so the field is non-null before any surface is requested.
        getStreamSwitcher();
        // Posts the starting clarity label to the control bar when multi-stream is on.
        scheduleSwitchRetry();

    }

    /**
     * 创建老师头像视图和拉流视图的提供者
     */
    @Override
    public AvatarProvider createTeacherAvatar(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 40855, new Class[]{Context.class}, AvatarProvider.class);
        if(result.isSupported) {
            return (AvatarProvider) result.result;
        }
        return new AvatarProvider() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <AvatarView extends TeacherVideoAvatarView> AvatarView createAvatarView(Context context) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 40865, new Class[]{Context.class}, TeacherVideoAvatarView.class);
                if(result.isSupported) {
                    return (AvatarView) result.result;
                }
                // Each call builds a new HalfTeacherVideoAvatarView.
                return (AvatarView) new HalfTeacherVideoAvatarView(context);
            }

            @Override
            public SurfaceView getSurfaceView(String streamId) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 40866, new Class[]{String.class}, SurfaceView.class);
                if(result.isSupported) {
                    return (SurfaceView) result.result;
                }
                // RTC mode pulls by stream id with the current clarity level (HD 2, SD 1).
                // Otherwise the stream is pulled from the CDN URL list of the current clarity.
                if (streamSwitcher.isRtc()) {
                    SurfaceView surfaceView = presenter.startPullView(streamId, "", streamSwitcher.getClarityLevel(), false);
                    if (surfaceView != null) {
                        ComponentLogger.debug("HalfTeacherAvatar", "surfaceView.setZOrderMediaOverlay(true)");
                        // Draws this surface's media layer above any other SurfaceView in the
                        // window while keeping it below the window itself.
                        surfaceView.setZOrderMediaOverlay(true);
                        // A SurfaceView draws on its own layer, so it is hidden explicitly when
                        // the avatar container is not visible.
                        if (componentView != null) {
                            if (componentView.getVisibility() != View.VISIBLE)
                                surfaceView.setVisibility(View.INVISIBLE);
                        }
                    }
                    return surfaceView;
                }
                // getCdnUrls never returns null, but the array can be empty when the current
                // clarity has no URLs.
                String[] cdnUrls = streamSwitcher.getCdnUrls();
                // In debug mode only, a red toast appears when there is no URL to pull.
                if (LiveContext.isDebugMode() && (cdnUrls == null || cdnUrls.length == 0))
                    ToastUtil.show(Html.fromHtml("<font color='#ff0000'>拉流url没有</font>"));
                SurfaceView surfaceView = presenter.startPullSubStreams(streamId, cdnUrls);
                if (surfaceView != null) {
                    ComponentLogger.debug("HalfTeacherAvatar", "surfaceView.setZOrderMediaOverlay(true)");
                    surfaceView.setZOrderMediaOverlay(true);
                    if (componentView != null) {
                        if (componentView.getVisibility() != View.VISIBLE)
                            surfaceView.setVisibility(View.INVISIBLE);
                    }
                }
                return surfaceView;
            }
        };
    }

    /**
     * 拉流策略切换
     */
    private StreamSwitcher getStreamSwitcher() {
        StreamSwitcher switcher;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40856, new Class[0], StreamSwitcher.class);
        if(result.isSupported) {
            return (StreamSwitcher) result.result;
        }
        // Created on the first call and reused afterwards, so the clarity index survives across
        // calls.
        if (null ==streamSwitcher) {
            switcher = new StreamSwitcher(planId, planClassId);
        } else {
            switcher = streamSwitcher;
        }
        return streamSwitcher = switcher;
    }

    /**
     * 是否支持清晰度切换
     */
    @Override
    public boolean isAvatarShown() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40857, new Class[0], Boolean.TYPE);
        if(result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Returns whether the multi-stream switch was on when the switcher was built.
        // releaseAvatar and scheduleSwitchRetry both return early when it is false.
        return getStreamSwitcher().isMultiStreamEnabled();
    }

    /**
     * 切换老师流清晰度
     */
    @Override
    public void releaseAvatar() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40858, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Switching is only valid with multi-stream on; otherwise the method just logs and
        // returns.
        if (!isAvatarShown()) {
            ComponentLogger.debug("HalfTeacherAvatar", "request -> switchTeacherStreamDefinition() error[不应该出现]");
            return;
        }

        ComponentLogger.debug("HalfTeacherAvatar", "request -> switchTeacherStreamDefinition()");
        // Must run before getSurfaceView so the new surface pulls with the next clarity's URLs and
        // level. With HD and SD, index 1 wraps to 0.
        streamSwitcher.nextCdnUrl();
        // A new surface is attached only while the status is 1. The clarity still advances in any
        // other status.
        if (1 == userStatusManager.liveStatus) {
            TeacherVideoAvatarView avatarView = plugin.obtainAvatarView();
            SurfaceView surfaceView = avatarFactory.getSurfaceView(avatarView.streamId);
            avatarView.addSurfaceView(surfaceView);
            if(surfaceView != null){
                surfaceView.setZOrderMediaOverlay(true);
            }
            avatarView.changeStatus(TeacherVideoAvatarView.AvatarStatus.DEFAULT_VIEW);
        } else {
            ComponentLogger.debug("HalfTeacherAvatar", "request -> switchTeacherStreamDefinition() 当前不是直播中 " + userStatusManager.liveStatus);
        }

        // Read after nextCdnUrl, so the toast names the newly selected clarity.
        String toast = "已切换到" + getStreamSwitcher().getDefinitionTitle() + "模式";
        ToastUtil.show(toast);

        // Refreshes the control bar label with the new title.
        scheduleSwitchRetry();
    }

    /**
     * 定时重试
     */
    private void scheduleSwitchRetry() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40859, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With multi-stream off there is no clarity label to show.
        if (!isAvatarShown())
            return;

        // An anonymous helper lets attempt re-post itself with a retry counter.
        new Object() {
            public static ChangeQuickRedirect changeQuickRedirect;

            void attempt(final int times) {
                if(PatchProxy.proxy(new Object[]{new Integer(times)}, this, changeQuickRedirect, false, 40867, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Stops after ten lookups. attempt(0) runs immediately and each retry waits 50 ms,
                // so the last lookup, attempt(9), happens about 450 ms after the first.
                if (times >= 10) {
                    return;
                }

                final ControlBarListener listener = ServiceLocator.getInstance()
                        .getService(ControlBarListener.class);
                if (null != listener) {
                    listener.showLabels(getStreamSwitcher().getDefinitionTitle(), null, null);
                } else {
                    // ensureHandler is called first so handler can be used to post the delayed
                    // retry.
                    ensureHandler();
                    handler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;


                        @Override
                        public void run() {
                            if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40868, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            attempt(times + 1);
                        }
                    }, 50);
                }
            }
        }.attempt(0);
    }

    @Override
    public void setAvatarEnabled(boolean enabled) {
        if(PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40860, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setAvatarEnabled(enabled);
        // A non-zero alpha is passed to setScale. At the default of 0, visibility is toggled
        // instead.
        if (0.0f != alpha) {
            setScale(alpha);
        } else if (null != componentView) {
            componentView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
            // The pulled SurfaceView draws on its own layer, so the first one inside the container
            // is shown or hidden together with the container.
            View surfaceView = ViewFinder.findFirst(componentView, new ViewFinder.ViewMatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;


                @Override
                public boolean instanceOf(View view) {
                    return view instanceof SurfaceView;
                }
            });
            if (null != surfaceView) {
                surfaceView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }


    @Override
    public void setScale(float alpha) {
        if(PatchProxy.proxy(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 40861, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setScale(alpha);
    }


    @Override
    public void onDestroy(LifecycleOwner owner) {
        if(PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40862, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Removes the listener added in initPlugin and drops the reference, so later status
        // updates no longer reach it.
        if(userStatusManager != null) {
            userStatusManager.removeChangeListener(userStatusListener);
            userStatusListener = null;
        }
    }
}
