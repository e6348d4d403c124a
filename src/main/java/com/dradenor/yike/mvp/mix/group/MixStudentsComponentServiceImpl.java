/*
 * Lays out a grid of student avatar views inside the room's layout frames and drives their praise,
 * answer-result and meeting microphone indicators. The constructor reads the layout frames and
 * cached room data, builds the avatar factory and then calls setupPlugin, whose
 * MixGroupStudentsPlugin fills each frame with an avatar view when isGroupEnabled runs. Answer
 * results arrive through UserInteractResultListener, which sends each animation type to a method
 * that posts staggered work on the shared handler. exitRunnable is the only delayed task kept, so
 * a reset or onDestroy can cancel it. onDestroy unregisters the listeners, releases video and
 * praise resources and detaches the container.
 */
package com.dradenor.yike.mvp.mix.group;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.syronix.player.core.mode.PlayerMode;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener;
import com.dradenor.yike.mvp.mix.service.group.GroupTimeCallback;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.plugin.group.MixGroupStudentsPlugin;
import com.dradenor.yike.mvp.plugin.plugin.meeting.MeetingUserState;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.students.others.hx.AvatarViewFactory;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.LottieAnimationType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uid and stream-id lookups from HxGroupStudentsService are answered through groupStudentsPlugin
 * and return null before the plugin exists.
 */
public class MixStudentsComponentServiceImpl extends AbsComponentService implements HxGroupStudentsService {

    protected UserStatusManager userStatusManager;
    protected AvatarViewFactory avatarFactory;
    protected MvpVideoPlayerPresenter videoPresenter;
    protected ViewGroup container;
    private final long roomId;
    private final long lessonId;
    private MixGroupStudentsPlugin groupStudentsPlugin;
    // 点赞帮助类
    private PraiseHelper mixGroupHelper;
    Map<Long, FrameLayout> frameLayoutMap = new HashMap<>();
    /**
     * Negated hash of the class name, used as the tag passed to videoPresenter.releaseByTag in
     * onDestroy.
     */
    private final int classHashCode = -getClass().getName().hashCode();
    private PreviewModeStudentVideoListener videoListener;
    /**
     * Pending auto-exit task from startResultAnimations, kept so resetAvatarAnimations and
     * onDestroy can remove it from the handler.
     */
    private Runnable exitRunnable;

    private UserInteractResultListener interactResultListener = new UserInteractResultListener();

    private UserStatusManager.IMeetingUserStatesChangeListener meetingStatesListener;

    private RoomLayoutApi uiConfig;
    /**
     * Stays null when the host has no RoomLayoutApi; the factory's getViewType then reports 0 and
     * isGroupEnabled returns false.
     */
    private List<FrameLayout> layouts;

    private TeachingInitroom roomInfo;

    public MixStudentsComponentServiceImpl(ComponentHost servicesOwner, MvpVideoPlayerPresenter videoPresenter,
                                           ViewGroup container, UserStatusManager userStatusManager, long roomId, long lessonId) {
        super(servicesOwner);
        this.roomId = roomId;
        this.lessonId = lessonId;
        uiConfig = servicesOwner.getService(RoomLayoutApi.class);
        if (uiConfig != null) {
            layouts = uiConfig.getAllLayouts();
        }

        roomInfo = InitRoomCache.getInstance().getValue(roomId, lessonId);
        this.videoPresenter = videoPresenter;
        this.container = container;
        this.userStatusManager = userStatusManager;
        // The handler must exist before any animation method posts to it.
        ensureHandler();
        // The factory is built before setupPlugin because the plugin's createStudentProvider and
        // isGroupEnabled read avatarFactory.
        this.avatarFactory = createAvatarFactory();
        setupPlugin();
    }

    private void setupPlugin() {
        // 点赞动画帮助类
        mixGroupHelper = new PraiseHelper((Activity) host.getContext());

        groupStudentsPlugin = new MixGroupStudentsPlugin(host.getContext(), videoPresenter, roomInfo, userStatusManager) {

            @Override
            public AvatarViewFactory createStudentProvider(Context context) {
                return avatarFactory;
            }

            @Override
            public boolean isGroupEnabled() {
                // Enabling the group also builds the views: each layout frame gets a new avatar
                // view, so the plugin's avatar array index i matches layout index i.
                if (layouts != null && layouts.size() > 0) {
                    for (int i = 0; i < layouts.size(); i++) {
                        MixStudentAvatarView view = (MixStudentAvatarView) avatarFactory.createTypedAvatarView(host.getContext());
                        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        // The corner radius comes from the whiteboard size config, so the avatar
                        // frames get the same rounding as the whiteboard.
                        applyRoundCorner(layouts.get(i), RoomLayoutConfig.getInstance().getWhiteboardSize().cornerRadius);
                        // The surface layout is added first so the avatar view added next sits
                        // above it in the same frame.
                        layouts.get(i).addView(view.mSurfaceLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        layouts.get(i).addView(view, mParams);

                        // 后台控制灵感值图片类型
                        TeachingInitroom.StudentTplConf.Domain memberDomain = roomInfo.studentTplConf.memberDomain;
                        // memberDomain可能为空
                        if (memberDomain != null && memberDomain.showSwitch.inspire != 0) {
                            view.inspirationId = roomInfo.studentTplConf.memberDomain.inspireType;
                        } else {
                            view.inspirationId = 0;
                        }
                        // Image height is 30/62 of the frame height in integer math; a 124 px
                        // frame gives 124 * 30 / 62 = 60 px.
                        view.setImageHeight(layouts.get(i).getLayoutParams().height * 30 / 62);
                        avatarViews[i] = view;

                        view.setOnPraiseListener(new GroupTimeCallback() {
                            @Override
                            public void onTimeUpdate(long time) {
                                if (mixGroupHelper != null) {
                                    // Each praise time update is passed with its own avatar view
                                    // to the helper, which plays the praise animation on that
                                    // view.
                                    mixGroupHelper.praise(time, view);
                                }
                            }
                        });


                        view.setOnRefreshClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The refresh button carries the stream id as its tag; a
                                // non-String tag would throw ClassCastException here.
                                String streamId = (String) v.getTag();
                                if (listener != null) {
                                    listener.handleRemoteStream(streamId);
                                }
                            }
                        });

                    }
                    return true;
                }
                return false;
            }
        };

        userStatusManager.addInteractResultListener(interactResultListener);

        // The meeting listener is registered only when the MEETING_MODE switch is 1; onDestroy
        // checks the same switch before removing it.
        if (ClassSwitchHelper.getSwitchValue(roomId, lessonId, SwitchKey.MEETING_MODE) == 1) {
            userStatusManager.addMeetingUserStatesChangeListener(meetingStatesListener = new UserStatusManager.IMeetingUserStatesChangeListener() {

                @Override
                public void onMeetingUserStates(MeetingUserState meetingUserState) {
                    if (meetingUserState != null) {
                        updateMeetingUserState(meetingUserState);
                    }
                }
            });
        }


    }

    /**
     * 播放作答完成的动画
     */
    private void playFinishAnimation(long uid) {
        // Shows the finish animation on the one avatar bound to uid; an unknown uid is ignored.
        MixStudentAvatarView view = (MixStudentAvatarView) groupStudentsPlugin.findAvatarByUid(uid);
        if (view != null) {
            view.showLottieView(LottieAnimationType.RESULT_FINISH_VIEW);
        }
    }

    /**
     * 播放未完成作答的动画
     */
    private void startResultAnimations(boolean isAutoQuit) {
        final MixStudentAvatarView[] views = groupStudentsPlugin.getAvatarViews();
        for (int i = 0; i < views.length; i++) {
            final MixStudentAvatarView view = views[i];
            // Only online users who have not already finished get the not-finished animation.
            if (view != null && view.userItem != null &&
                    view.userItem.onlineStatus != 0 &&
                    view.mAnimationType != LottieAnimationType.RESULT_FINISH_VIEW) {
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.showLottieView(LottieAnimationType.RESULT_NO_FINISH_VIEW);
                    }
                }, i * 30);
            }
        }
        if (isAutoQuit) {
            exitRunnable = new Runnable() {
                public void run() {
                    dispatchViewAnimations();
                }
            };
            // With auto-quit, the exit animations start 2000 ms after the result animations are
            // posted.
            this.handler.postDelayed(exitRunnable, 2000);
        }
    }

    private void dispatchViewAnimations() {
        final MixStudentAvatarView[] views = groupStudentsPlugin.getAvatarViews();
        for (int i = 0; i < views.length; i++) {
            final MixStudentAvatarView view = views[i];
            // Any view still showing an animation plays its exit version; every type other than
            // finish exits as not-finished, again staggered 30 ms per index.
            if (view != null && view.mAnimationType != null) {
                if (view.mAnimationType == LottieAnimationType.RESULT_FINISH_VIEW) {
                    showOutAnimation(view, LottieAnimationType.RESULT_FINISH_VIEW, i * 30);
                } else {
                    showOutAnimation(view, LottieAnimationType.RESULT_NO_FINISH_VIEW, i * 30);
                }
            }
        }
    }

    /**
     * 更新会议状态
     */
    private void updateMeetingUserState(MeetingUserState state) {
        MixStudentAvatarView view = (MixStudentAvatarView) groupStudentsPlugin.findAvatarByUid(state.getStudentUid());
        if (view != null) {
            // Online status 1 shows the mic icon as on or off by mic status 1; any other status
            // hides it.
            if (state.getOnlineStatus() == 1) {
                view.showMicImageTypeByMeeting(state.getMicStatus() == 1);
            } else {
                view.hideMicImageTypeByMeeting();
            }
        }
    }

    /**
     * 重置动画
     */
    private void resetAvatarAnimations() {
        // Cancels a pending auto-exit first, so a reset is not followed by a late exit animation.
        if (exitRunnable != null) {
            handler.removeCallbacks(exitRunnable);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MixStudentAvatarView[] views = groupStudentsPlugin.getAvatarViews();
                for (MixStudentAvatarView view : views) {
                    if (view != null && view.mAnimationType != null) {
                        view.resetLottieStatus();
                    }
                }
            }
        }, 150);
    }

    /**
     * Posts one exit animation for a single avatar after the given delay in milliseconds.
     */
    private void showOutAnimation(final MixStudentAvatarView avatarView, final LottieAnimationType animationType, long time) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (avatarView != null) {
                    avatarView.showOutLottieView(animationType);
                }
            }
        }, time);
    }

    @Override
    public final int getAvatarCount() {
        // Equals the number of layout frames; returns 0 after onDestroy clears avatarFactory.
        return avatarFactory != null ? avatarFactory.getViewType() : 0;
    }

    @Override
    public <AvatarView extends BaseAvatarView> AvatarView findAvatarView(long uid) {
        return groupStudentsPlugin != null ? (AvatarView) groupStudentsPlugin.findAvatarByUid(uid) : null;
    }

    @Override
    public <AvatarView extends BaseAvatarView> AvatarView findAvatarViewByStreamId(String streamId) {
        return groupStudentsPlugin != null ? (AvatarView) groupStudentsPlugin.findAvatarByStreamId(streamId) : null;
    }

    @Override
    public <AvatarView extends BaseAvatarView> void bindAvatarView(AvatarView avatarView) {
        // Finds each frame whose tag under this key equals the avatar's user uid and moves the
        // avatar into it. The avatar is first removed from its current parent because a View may
        // have only one parent. Clearing the tag afterwards means each tagged frame takes the
        // avatar once.
        for (FrameLayout layout : layouts) {
            Object tag = layout.getTag(2131362148);
            if (tag != null && tag instanceof Long
                    && ((Long) tag) == avatarView.userItem.uid) {
                ViewGroup parent = (ViewGroup) avatarView.getParent();
                if (parent != null) {
                    parent.removeView(avatarView);
                }
                layout.addView(avatarView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                layout.setTag(2131362148, null);
            }
        }
    }

    @Override
    public FrameLayout getAvatarLayout(long uid) {
        // This service returns no per-user avatar layout for any uid.
        return null;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public void onStreamUpdate(String streamId) {
        if (groupStudentsPlugin != null) {
            // Stream updates are handed to the plugin to pull the given stream.
            groupStudentsPlugin.pullStream(streamId);
        }
    }

    @Override
    public UserStatusManager.UserItem getUserItem(int index) {
        // Returns null before the plugin exists; otherwise the plugin maps the index to a user.
        return groupStudentsPlugin == null ? null : groupStudentsPlugin.getUserItemAt(index);
    }

    /**
     * 创建avatar工厂
     */
    public AvatarViewFactory createAvatarFactory() {
        // Typed avatar views come with their own empty FrameLayout as a video surface, which
        // isGroupEnabled places under the avatar.
        return new AvatarViewFactory() {

            @SuppressWarnings("unchecked")
            @Override
            public <AvatarView extends BaseVideoAvatarView> AvatarView createTypedAvatarView(Context context) {
                MixStudentAvatarView avatarView = new MixStudentAvatarView(context, roomId, lessonId) {
                    @Override
                    public void setData(UserStatusManager.UserItem item) {
                        super.setData(item);
                    }
                };
                avatarView.mSurfaceLayout = new FrameLayout(context);
                return (AvatarView) avatarView;
            }

            @Override
            public View inflateAvatarView(ViewGroup parent, int position) {
                // No inflated avatar view is supplied; avatars are only built through
                // createTypedAvatarView.
                return null;
            }

            @Override
            public View createAvatarView(Context context, int position) {
                // Spacer views are transparent TextViews with a fixed width taken from a dimension
                // resource and full height in a LinearLayout.
                int width = ScreenUtil.getDimenPixels(2131165911);
                TextView textView = new TextView(context);
                textView.setBackgroundColor(Color.TRANSPARENT);
                textView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
                return textView;
            }

            @Override
            public PlayerMode getVideoPlayer() {
                // Avatars of this component play through RTC meeting mode.
                return PlayerMode.RTC_MEETING;
            }

            @Override
            public int getViewType() {
                return layouts != null ? layouts.size() : 0;
            }
        };
    }

    @Override
    public void release4() {
        super.release4();
        if (this.groupStudentsPlugin != null && container != null) {
            // The container's context must implement LifecycleOwner for this cast to succeed.
            groupStudentsPlugin.onDestroy((LifecycleOwner) container.getContext());
        }
    }

    /**
     * 让 view 的四个角变为圆角
     *
     * @param v      需要圆角的view
     * @param radius 圆角半径，单位dp
     */
    private void applyRoundCorner(final FrameLayout v, float radius) {
        // A radius of zero or below leaves the frame unrounded and unclipped.
        if (radius > 0) {
            final int radiusss = DensityUtil.dp2px(radius);
            v.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is rebuilt from the view's current size each time it is queried,
                    // so the rounding follows later resizes.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusss);
                }
            });
            v.setClipToOutline(true);
        }
    }

    @Override
    public int getLayoutType() {
        int memberShowType;
        // Any exception while reading this chain, such as a null roomInfo or memberDomain, falls
        // back to layout type 1.
        try {
            memberShowType = roomInfo.studentTplConf.memberDomain.memberShowType;
        } catch (Exception e) {
            memberShowType = 1;
        }

        return memberShowType;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);

        // Removes the pending auto-exit so it cannot run on views being torn down.
        if (handler != null && exitRunnable != null) {
            handler.removeCallbacks(exitRunnable);
            exitRunnable = null;
        }
        if (userStatusManager != null) {
            userStatusManager.removeInteractResultListener(interactResultListener);
            interactResultListener = null;
            // Mirrors the registration check in setupPlugin so only a listener that was added is
            // removed.
            if (ClassSwitchHelper.getSwitchValue(roomId, lessonId, SwitchKey.MEETING_MODE) == 1) {
                userStatusManager.removeMeetingUserStatesChangeListener(meetingStatesListener);
                meetingStatesListener = null;
            }
        }

        if (videoPresenter != null) {
            // Releases the players that were registered under this service's tag.
            videoPresenter.releaseByTag(this.classHashCode);
        }
        if (videoListener != null) {
            videoListener.release();
            videoListener = null;
        }
        if (mixGroupHelper != null) {
            mixGroupHelper.release();
        }
        // Clearing the factory makes getAvatarCount return 0 from now on.
        avatarFactory = null;
        if (container != null) {
            // The container is detached from its parent and emptied; any exception is printed and
            // then ignored so the rest of destruction is unaffected.
            try {
                ViewGroup parentView = (ViewGroup) container.getParent();
                if (parentView != null) {
                    parentView.removeView(container);
                }
                container.removeAllViews();
                container = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // Clears animation state left on avatars, such as a result animation that was showing,
        // when the component initializes.
        MixStudentAvatarView[] views = groupStudentsPlugin.getAvatarViews();
        for (MixStudentAvatarView view : views) {
            if (view != null && view.mAnimationType != null) {
                view.resetLottieStatus();
            }
        }
    }

    /**
     * Inner class so it can call the outer animation methods. Finish targets one uid, not-finished
     * and exit act on all avatars, and reset clears them.
     */
    public class UserInteractResultListener implements UserStatusManager.IUserInteractResultListener {
        @Override
        public void notifyUserInteractResult(long uid, LottieAnimationType animationType, boolean isAutoQuit) {
            // animationType must be non-null, since name() is called on it in the log call before
            // the switch.
            ComponentLogger.debug("MixGroupStudentsComponentServiceImpl", "LottieAnimationType 执行作答动画 uid:" + uid + "----Type:" + animationType.name() + "----isAutoQuit:" + isAutoQuit);
            switch (animationType) {
                case RESULT_FINISH_VIEW:
                    playFinishAnimation(uid);
                    break;
                case RESULT_NO_FINISH_VIEW:
                    startResultAnimations(isAutoQuit);
                    break;
                case RESULT_EXIT_ANIMATOR:
                    dispatchViewAnimations();
                    break;
                case RESULT_RESET_VIEW:
                    resetAvatarAnimations();
                    break;
                // Other animation types are ignored.
                default:
                    break;
            }
        }
    }
}
