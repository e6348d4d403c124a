/*
 * Puts the teacher's video avatar into a given container and keeps it in sync with the live room.
 * The constructor builds the avatar through AvatarProvider and adds it to the container. It then
 * subscribes to mic events and registers a TeacherVideoListener with the video presenter, and that
 * listener draws into this same avatar. resetAvatarView and attachAvatarView work as a pair: the
 * first lifts the avatar out and leaves a rounded placeholder, and the second puts an avatar back
 * at full size and drops the placeholder. onDestroy undoes the observer and listener
 * registrations.
 */
package com.dradenor.yike.mvp.hx.teacher;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.baidu.homework.livecommon.widget.round.RoundCornerImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.lianmai.second.LcsMessageHandler;
import com.dradenor.yike.mvp.hx.teacher.listener.TeacherVideoListener;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.message.FlagConverter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * 老师头像管理插件
 */
public class TeacherAvatarPlugin extends PluginPresenterV2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 用作老师头像管理的key
     */
    private static int pluginKey = TeacherVideoListener.class.getName().hashCode() * -1;
    /**
     * 老师流视频管理
     */
    private MvpVideoPlayerPresenter videoPresenter;
    /**
     * 状态管理
     */
    private UserStatusManager statusManager;
    /**
     * 老师信息
     */
    private UserStatusManager.TeacherInfo teacherInfo;
    /**
     * 老师视频容器
     */
    private ViewGroup container;
    /**
     * 直播id
     */
    private long liveId;
    /**
     * 老师头像
     */
    private TeacherVideoAvatarView avatarView;
    /**
     * 视频流源
     */
    private TeacherVideoListener avatarSource;
    /**
     * 老师头像移走时的占位
     */
    private View placeholderView;
    /**
     * 老师头像提供者
     */
    private AvatarProvider avatarProvider;

    /**
     * Kept in a field so that onDestroy can remove this exact observer from micLiveData.
     */
    private Observer<LivingRoomViewModel.MicEvent> micObserver = null;
    private Observer<LivingRoomViewModel.StateEvent> liveObserver = null;

    /**
     * The order matters: setupAvatarView must run before bindObservers, because the registered
     * listener hands out avatarView. teacherInfo is read once here, so later changes to the status
     * manager's teacher object are seen only if it returns the same instance.
     */
    public TeacherAvatarPlugin(Activity activity, ViewGroup container, MvpVideoPlayerPresenter presenter,
                               UserStatusManager statusManager, long liveId, AvatarProvider avatarProvider) {
        super(activity);

        this.container = container;
        this.videoPresenter = presenter;
        this.statusManager = statusManager;
        this.teacherInfo = statusManager.getTeacherInfo();
        this.liveId = liveId;
        this.avatarProvider = avatarProvider;

        setupAvatarView();
        bindObservers();
    }


    private void setupAvatarView() {
        // When the PatchProxy redirect reports the call as supported, the body is skipped; the
        // same guard opens every method below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40825, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 老师头像设置
        final TeacherVideoAvatarView avatar = avatarProvider.createAvatarView(container.getContext());

        avatarView = avatar;
        container.addView(avatar);
        // On any layout change of the avatar, the first SurfaceView inside it is asked to lay out
        // again, so the video surface follows the avatar's new bounds.
        avatarView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Integer(i6), new Integer(i7), new Integer(i8)}, this, changeQuickRedirect, false, 40831, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                SurfaceView surfaceView = (SurfaceView) ViewFinder.findFirst(avatarView, new ViewFinder.ViewMatcher() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean instanceOf(View view) {
                        return view instanceof SurfaceView;
                    }
                });
                if (surfaceView != null) {
                    surfaceView.requestLayout();
                }
            }
        });
        avatar.setLiveType(1);
        // A refresh tap reloads the stream only while the normalized live status is 1 and a stream
        // source has been registered. Taps made before bindObservers sets avatarSource, or after
        // onDestroy clears it, do nothing.
        avatar.setRefreshClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 40832, new Class[]{View.class}, Void.TYPE).isSupported || FlagConverter.normalizeFlag(statusManager.liveStatus) != 1 || avatarSource == null) {
                    return;
                }
                // Uses the stream id held by the avatar itself, not the one in teacherInfo.
                avatarSource.refreshStream(avatar.streamId);
            }
        });
        UserStatusManager.UserItem converteacherInfo = buildUserItem(teacherInfo);
        avatar.setData(converteacherInfo);
        // The default view is forced when the avatar is not showing or the live status gives an
        // offline value of 0. Otherwise the avatar keeps whatever state setData left it in.
        if (!avatar.isShowing() || converteacherInfo.onlineStatus == 0) {
            avatar.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
        }
        // addView above has given the avatar layout params, so they are not null here.
        ViewGroup.LayoutParams layoutParams = avatar.getLayoutParams();
        // Both sizes are set to MATCH_PARENT so the avatar fills the whole container, whatever
        // params addView gave it.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        avatar.setLayoutParams(layoutParams);
    }

    private void bindObservers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40826, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Requires the container's context to be a FragmentActivity; any other context makes this
        // cast throw. That activity is both the owner of the ViewModel and the lifecycle owner for
        // the observer.
        final FragmentActivity fragmentActivity = (FragmentActivity) (container.getContext());
        LivingRoomViewModel.of(fragmentActivity).micLiveData.observe(fragmentActivity, micObserver = new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 40834, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleMicChange((LivingRoomViewModel.MicEvent) t);
            }

            private void handleMicChange(LivingRoomViewModel.MicEvent micEvent) {
                if (PatchProxy.proxy(new Object[]{micEvent}, this, changeQuickRedirect, false, 40833, new Class[]{LivingRoomViewModel.MicEvent.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Mic events are ignored unless LcsMessageHandler.handling is set, and null events
                // are dropped as well.
                if (!LcsMessageHandler.handling) {
                    return;
                }
                if (micEvent == null) {
                    return;
                }
                // Mic on only marks the avatar as linked (1). Mic off restores it: the status goes
                // to 0, the data is rebuilt, the presenter's view for the teacher's current stream
                // id is put back, and the view type is switched to the one carried by the event.
                if (micEvent.micOn) {
                    avatarView.setMicingStatus(1);
                } else {
                    avatarView.setMicingStatus(0);
                    avatarView.setData(buildUserItem(teacherInfo));
                    // The stream id is read fresh from statusManager here, not from the
                    // teacherInfo snapshot taken in the constructor.
                    avatarView.addSurfaceView((SurfaceView) videoPresenter.getStreamViews().get(statusManager.getTeacherInfo().streamId));
                    // The event's viewType must really be a TeacherVideoAvatarView.ViewType, or
                    // this cast throws.
                    avatarView.changeStatus((TeacherVideoAvatarView.ViewType) micEvent.viewType);
                }
            }
        });

        // 注册老师流监听
        videoPresenter.attachTeacherListener(pluginKey, avatarSource = new TeacherVideoListener(fragmentActivity, videoPresenter, statusManager) {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Hands the listener this plugin's own avatarView, so the stream callbacks render into
            // the view that lives in the container.
            @Override
            public BaseVideoAvatarView createAvatarView() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40835, new Class[0], BaseVideoAvatarView.class);
                if (result.isSupported) {
                    return (BaseVideoAvatarView) result.result;
                }
                return avatarView;
            }

            @Override
            public SurfaceView createSurfaceView(String s) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 40836, new Class[]{String.class}, SurfaceView.class);
                if (result.isSupported) {
                    return (SurfaceView) result.result;
                }
                // The provider is asked first. When it returns null for the stream id, the
                // listener's default surface creation is used.
                SurfaceView surfaceView = avatarProvider.getSurfaceView(s);
                return surfaceView == null ? super.createSurfaceView(s) : surfaceView;
            }
        });
    }

    /**
     * Builds a fresh item from the given teacher info. onlineStatus comes from statusManager's
     * live status, not from the argument, so it is the same for any teacher passed in.
     */
    public UserStatusManager.UserItem buildUserItem(UserStatusManager.TeacherInfo teacherInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{teacherInfo}, this, changeQuickRedirect, false, 40827, new Class[]{UserStatusManager.TeacherInfo.class}, UserStatusManager.UserItem.class);
        if (result.isSupported) {
            return (UserStatusManager.UserItem) result.result;
        }
        UserStatusManager.UserItem userItem = new UserStatusManager.UserItem();
        userItem.streamId = teacherInfo.streamId;
        userItem.avatar = teacherInfo.avatar;
        userItem.nickName = teacherInfo.name;
        userItem.uid = teacherInfo.uid;
        userItem.onlineStatus = FlagConverter.normalizeFlag(statusManager.liveStatus);
        return userItem;
    }

    public TeacherVideoAvatarView getAvatarView() {
        return avatarView;
    }

    /**
     * Same result as getAvatarView.
     */
    public TeacherVideoAvatarView obtainAvatarView() {
        return getAvatarView();
    }

    /**
     * Takes the avatar out of the container so the caller can place it somewhere else, and puts a
     * placeholder in its place. The returned view is forced visible and its earlier visibility is
     * saved as a tag. The view is still returned when container is null, but in that case it is
     * not removed.
     */
    public TeacherVideoAvatarView resetAvatarView() {
        TeacherVideoAvatarView teacherVideoAvatarView;
        float cornerRadius;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40828, new Class[0], TeacherVideoAvatarView.class);
        if (result.isSupported) {
            return (TeacherVideoAvatarView) result.result;
        }
        // Any exception thrown while swapping in the placeholder is caught. The tagging and
        // visibility steps below still run.
        try {
            if (container != null) {
                container.removeView(avatarView);
                RoundCornerImageView roundCornerImageView = new RoundCornerImageView(activity);
                roundCornerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                roundCornerImageView.setBackgroundColor(Color.WHITE);
                roundCornerImageView.setImageResource(2131234359);
                placeholderView = roundCornerImageView;
                // The placeholder fills the container. placeholderView remembers it so that
                // attachAvatarView can remove it later.
                container.addView(roundCornerImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Outline clipping is available only from API 21. On older versions the
                // placeholder keeps square corners.
                if (Build.VERSION.SDK_INT >= 21) {
                    // The corner radius comes from the avatar's config and is 0 when there is no
                    // config. DensityUtil.toPixels converts it before it is captured for the
                    // outline, so the placeholder's rounding follows the avatar's own radius.
                    if (avatarView.getAvatarViewConfig() != null) {
                        cornerRadius = avatarView.getAvatarViewConfig().getCornerRadius();
                    } else {
                        cornerRadius = 0.0F;
                    }
                    final int pixels = DensityUtil.toPixels(cornerRadius);
                    roundCornerImageView.setOutlineProvider(new ViewOutlineProvider() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void getOutline(View view, Outline outline) {
                            if (PatchProxy.proxy(new Object[]{view, outline}, this, changeQuickRedirect, false, 40837, new Class[]{View.class, Outline.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The outline covers the whole view, so setClipToOutline below rounds
                            // all four corners to that pixel radius.
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), pixels);
                        }
                    });
                    roundCornerImageView.setClipToOutline(true);
                }
            }
        } catch (Exception e) {
        }
        // Saves the avatar's visibility from before this call in a ViewSpec tag; index and level
        // stay -1 because create sets only the mode.
        avatarView.setTag(R.id.mvp_av_origin_view_spec, ViewSpec.create(avatarView.getVisibility()));
        avatarView.setVisibility(View.VISIBLE);
        // The SurfaceView found inside is made visible too, so that video keeps showing wherever
        // the caller moves the avatar.
        View find = ViewFinder.find(avatarView, new ViewFinder.ViewMatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean instanceOf(View view) {
                return view instanceof SurfaceView;
            }
        });
        if (find != null) {
            find.setVisibility(View.VISIBLE);
        }
        teacherVideoAvatarView = avatarView;
        return teacherVideoAvatarView;
    }

    /**
     * Puts an avatar back into the container at full size. It does nothing when container or the
     * view is null.
     */
    public <AvatarView extends BaseVideoAvatarView> void attachAvatarView(AvatarView avatarView2) {
        if (PatchProxy.proxy(new Object[]{avatarView2}, this, changeQuickRedirect, false, 40829, new Class[]{BaseVideoAvatarView.class}, Void.TYPE).isSupported || container == null || avatarView2 == null) {
            return;
        }
        // The view is first detached from its current parent. An exception here, such as when the
        // view has no parent, is caught and the attach goes on.
        try {
            ((ViewGroup) avatarView2.getParent()).removeView(avatarView2);
        } catch (Exception e) {
        }
        // The existing layout params are reused with both sizes set to MATCH_PARENT.
        ViewGroup.LayoutParams layoutParams = avatarView2.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        avatarView2.setLayoutParams(layoutParams);
        avatarView2.setVisibility(View.VISIBLE);
        container.addView(avatarView2);
        // The placeholder left by resetAvatarView is removed and cleared once the real view is
        // back. When no reset happened, nothing is removed.
        if (placeholderView != null) {
            container.removeView(placeholderView);
            placeholderView = null;
        }
        // 仅在动画进行中显示SurfaceView
        Expandable expandable = ComponentServices.ServiceLocator.getInstance().get(Expandable.class);
        SurfaceView surfaceView = (SurfaceView) ViewFinder.find(avatarView2, new ViewFinder.ViewMatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean instanceOf(View view) {
                return view instanceof SurfaceView;
            }
        });
        // The SurfaceView gets VISIBLE (0) only while an Expandable service is registered and is
        // animating. It gets GONE (8) when there is no such service or no animation is running.
        if (surfaceView != null) {
            int i = 8;
            if (expandable != null && expandable.isAnimating()) {
                i = 0;
            }
            surfaceView.setVisibility(i);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 40830, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Tear-down runs after the parent's onDestroy. Each observer reference is set to null once
        // it has been removed, so a second call skips that step.
        super.onDestroy(lifecycleOwner);
        // Relies on the same FragmentActivity cast as bindObservers.
        final FragmentActivity fragmentActivity = (FragmentActivity) (container.getContext());
        if (micObserver != null) {
            LivingRoomViewModel.of(fragmentActivity).micLiveData.removeObserver(micObserver);
            micObserver = null;
        }
        if (liveObserver != null) {
            LivingRoomViewModel.of(fragmentActivity).statusLiveData.removeObserver(liveObserver);
            liveObserver = null;
        }

        if (videoPresenter != null) {
            // Detaches with the same pluginKey used when the listener was attached.
            videoPresenter.detachTeacherListener(pluginKey);
        }
        // Clearing avatarSource turns later refresh taps into no-ops.
        avatarSource = null;
    }

    /**
     * Holds a visibility snapshot of a view in three ints; resetAvatarView stores one as a tag on
     * the avatar.
     */
    public static class ViewSpec {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * @see android.view.View#VISIBLE
         * @see android.view.View#GONE
         * @see android.view.View#INVISIBLE
         */
        int mode;
        /**
         * 指定id的view下标
         */
        int index;
        /**
         * 指定id的view层级
         */
        int level;

        /**
         * Private, so instances are made only through create.
         */
        private ViewSpec(int mode, int index, int level) {
            this.mode = mode;
            this.index = index;
            this.level = level;
        }

        /**
         * @param mode 必须是下面定义的默认
         */
        public static ViewSpec create(int mode) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(mode)}, null, changeQuickRedirect, true, 40839, new Class[]{Integer.TYPE}, ViewSpec.class);
            if (result.isSupported) {
                return (ViewSpec) result.result;
            }
            // Index and level are always -1 here; only the visibility mode is recorded.
            return new ViewSpec(mode, -1, -1);
        }
    }
}
