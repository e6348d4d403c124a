/*
 * Shows a floating mic and video panel at the bottom-left of a host container, which switches
 * between a hint view, a no-permission view, a waiting view, a speaking view and a state-5 view
 * through changeStatus. The constructor builds the views and starts in state 1. showVideoView then
 * attaches a student video view into the panel and moves it to state 4 or 3. A toggle button
 * collapses or expands the panel with a scale animation and a margin animation that run together.
 * While a toggle runs, the shared flags isAnimating, isExpanded and isCollapsed block further
 * clicks and decide whether the video view is visible. release removes the panel, stops pending
 * count messages and detaches the video view.
 */
package com.dradenor.yike.mvp.plugin.plugin.mic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.permission.LivePermissionUtil;
import com.baidu.homework.router.service.PermissionCallback;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.mic.log.MicLog;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.util.TouchAreaExpander;

public class MathVideoFrame implements View.OnClickListener, PermissionCallback {
    private Activity activity;
    private MathVideoMicLcsBean micBean;
    private RelativeLayout rootLayout;
    private FrameLayout hintContainer;
    private ImageView toggleIcon;
    private ImageView micIcon;
    private ImageView raiseHandButton;
    private ImageView permissionIcon;
    private FrameLayout iconContainer;
    private TextView countText;
    private RelativeLayout speakingLayout;
    private TextView studentNameText;
    private TextView waitingText;
    private RelativeLayout micLayout;
    private FrameLayout statusBackground;
    private FrameLayout videoContainer;
    private LottieAnimationView volumeAnimView;
    private LottieAnimationView micLottieView;
    private RelativeLayout permissionLayout;
    /**
     * Called when the permission icon is clicked, either by the user or by the automatic
     * performClick in initView when audio or camera permission is missing.
     */
    private OnPermissionClickListener permissionListener; // 权限回调监听器
    /**
     * Current panel state. It is 0 until initView calls changeStatus(1), then holds 1, 3, 4 or 5.
     * State -1 never sets it, so a no-permission view still reports 1.
     */
    private int status = 0;
    /**
     * Simulated raise-hand count shown in countText. It is raised to 24 by the no-permission state
     * and then stepped up by statusHandler until it reaches 36.
     */
    private int raiseCount;
    private long interactId;
    /**
     * Handler on the main looper, so count updates reach countText on the UI thread. release
     * clears all of its messages.
     */
    private Handler statusHandler;
    private ViewGroup containerView;
    private TextView titleText;
    private ImageView toggleButton;
    /**
     * Starts false, so the first toggle collapses. collapseLayout sets it true when its animation
     * ends, so the next toggle calls expandLayout.
     */
    private boolean isExpanded = false;
    /**
     * True from the start of a collapse or expand until its margin animator ends. The toggle
     * button ignores clicks while it is true.
     */
    private boolean isAnimating = false; // 是否正在播放动画
    /**
     * Set when the collapse scale animation ends and cleared when expansion starts.
     * updateVisibility uses it to keep a newly attached video view hidden while the panel is
     * collapsed.
     */
    private boolean isCollapsed = false;
    /**
     * Duration in milliseconds shared by the scale animation and the margin animator, so both
     * finish together.
     */
    long animDuration = 500;// 动画执行时间


    /**
     * Raise-hand button state: 1 after the button is shown as "hand on", 2 after it is shown as
     * "hint". Case 4 of changeStatus reads it to decide whether to re-enable the button.
     */
    private int permissionState = 1; // 举手权限状态

    public MathVideoFrame(Activity activity, ViewGroup containerView,
            FrameLayout.LayoutParams videoParams, MathVideoMicLcsBean micBean
            , OnPermissionClickListener permissionListener, OnOperateListener operateListener) {
        this.activity = activity;
        this.permissionListener = permissionListener;
        this.micBean = micBean;
        // With no bean the interaction id is 0, which is still sent with the shrink tracking
        // event.
        this.interactId = micBean != null ? micBean.interactId : 0;
        this.operateListener = operateListener;

        // Each message with what 2 adds a random step to raiseCount and reschedules itself one
        // second later until the count reaches 36.
        statusHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 2：刷新举手人数
                if (msg.what != 2) {
                    return;
                }
                // Stops the chain if the count is already past the cap.
                if (raiseCount > 36) {
                    return;
                }
                // Math.random() is in [0, 1), so the step is 3 to 7. For example, 24 + 5 = 29
                // schedules another tick, and 29 + 7 = 36 is clamped and stops.
                int add = (int) (3 + (5 * Math.random()));
                raiseCount = add + raiseCount;
                if (raiseCount >= 36) {
                    raiseCount = 36;
                } else {
                    statusHandler.sendEmptyMessageDelayed(2, 1000);
                }
                updateCountText();

            }
        };
        if (interactId != 0) {
            interactId = this.interactId;
        }
        // initView must run before any changeStatus call, because every state reads the views it
        // looks up.
        initView(containerView, videoParams);
        init();
    }

    private void init() {
    }

    public interface OnOperateListener {
        void opearte();
    }

    private OnOperateListener operateListener;

    public interface OnPermissionClickListener {
        void onPermissionClicked();
    }

    /**
     * 更新连麦数据
     */
    public void setMicBean(MathVideoMicLcsBean bean) {
        this.micBean = bean;
        if (bean != null) {
            this.interactId = bean.interactId;
        }
    }

    /**
     * 显示准备中的状态
     */
    public void showPreparing() {
        // State 3 shows the waiting text and a looping animation centred in the panel.
        changeStatus(3);
    }

    /**
     * 展开或收起视频frame
     */
    public void toggleExpand() {
        // The names are inverted: when isExpanded is true the panel is collapsed, so this call
        // grows it again.
        if (isExpanded) {
            expandLayout();
        } else {
            collapseLayout();
        }
    }

    /**
     * 显示渲染的视频
     *
     * @param succeessRenderd 是否渲染成功
     */
    public void showVideoView(View videoview, boolean succeessRenderd) {
        MicLog.LOGGER
                .e("micingSuccess", " succeessRenderd=" + succeessRenderd + "videoview:" + videoview);
        if (videoview != null && videoContainer != null) {
            MicLog.LOGGER.d("micingSuccess",
                    "videoview:" + videoview + ",mStudentView:" + studentView
                            + ",mIsViewSufraceDestory:" + isSurfaceDestroyed);
            // Re-attaches only when a different view arrives, or when the current view's surface
            // was destroyed. A repeated call with the same live view skips straight to the corner
            // clipping and status update.
            if (videoview != studentView || isSurfaceDestroyed) {
                videoview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // A View can have only one parent, and addView would throw IllegalStateException
                // if the video view were still attached elsewhere.
                final ViewGroup parent = (ViewGroup) videoview.getParent();

                if (null != parent) {
                    parent.removeView(videoview);
                }
                videoContainer.removeAllViews();
                // studentView still points at the previous view here, so the callback is removed
                // from its holder before studentView moves to the new view.
                if (studentView != null && studentView instanceof SurfaceView) {
                    ((SurfaceView) studentView).getHolder().removeCallback(surfaceCallback);
                }
                // From here studentView is the new view, which later expand, collapse and
                // removeSurfaceView act on.
                studentView = videoview;
                if (videoview instanceof SurfaceView) {
                    ((SurfaceView) videoview).setWillNotDraw(false);
                    ((SurfaceView) videoview).bringToFront();
                    // API 25 and below put the surface above the window; newer levels use the
                    // media-overlay layer. expandLayout and removeSurfaceView repeat this split,
                    // so all three should change together.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                        ((SurfaceView) videoview).setZOrderOnTop(true);
                    } else {
                        ((SurfaceView) videoview).setZOrderMediaOverlay(true);
                    }
                }
                // Applies the collapsed state before the view is added, so a view attached while
                // collapsed stays GONE.
                updateVisibility();
                videoContainer.addView(videoview);
                // The fresh surface counts as live until surfaceDestroyed reports otherwise, so
                // the next call with the same view does not re-attach it.
                isSurfaceDestroyed = false;
                if (studentView != null && studentView instanceof SurfaceView) {
                    ((SurfaceView) studentView).getHolder().addCallback(surfaceCallback);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Posting runs the clipping after the pending layout pass. The runnable checks
                // studentView again because removeSurfaceView may have cleared it meanwhile.
                containerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (studentView != null) {
                            updateVisibility();
                            // Clips the video to a 10dp rounded-corner outline. This needs API 21,
                            // hence the version check.
                            studentView.setOutlineProvider(
                                    new CornerOutlineProvider(DensityUtil.dp(10)));
                            studentView.setClipToOutline(true);
                        }
                    }
                });
            }
        }
        // If the view is null but an earlier studentView exists, a successful render still shows
        // state 4. Otherwise the panel falls back to waiting state 3.
        if (succeessRenderd && studentView != null) {
            changeStatus(4);
        } else {
            changeStatus(3);
        }
    }

    /**
     * Hides the video view while the panel is collapsed and shows it otherwise. This does nothing
     * when no video view is attached.
     */
    private void updateVisibility() {
        if (studentView != null) {
            if (isCollapsed) {
                studentView.setVisibility(View.GONE);
            } else {
                studentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Registered on each attached SurfaceView's holder. Only surfaceDestroyed changes state, and
     * the other two callbacks just log.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            MicLog.LOGGER.d("micingSuccess", "surfaceCreated");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            MicLog.LOGGER.d("micingSuccess",
                    "surfaceChanged width:" + width + ",height:" + height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            MicLog.LOGGER.d("micingSuccess", "surfaceDestroyed");
            isSurfaceDestroyed = true;
        }
    };

    /**
     * Starts true, so the first showVideoView call always attaches its view.
     */
    private boolean isSurfaceDestroyed = true;

    /**
     * 切换到状态5
     */
    public void showStatusFive() {
        // State 5 shows the mic and toggle icons and hides the speaking layout. It also refreshes
        // the raise-hand button for the current user.
        changeStatus(5);
    }

    /**
     * 收起布局
     */
    private void collapseLayout() {
        // Cleared by the margin animator's end listener, not by the scale animation.
        isAnimating = true;
        // 创建缩放动画，从1缩小到0
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.06666667f, Animation.RELATIVE_TO_SELF, 0.9402985f);
        scaleAnimation.setDuration(animDuration); // 设置动画时长
        // 保持动画结束后的状态
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);
        // The listener is attached right after start. The animation begins on the next frame, so
        // onAnimationStart and onAnimationEnd are still delivered.
        micLayout.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束后隐藏root layout
                micLayout.setVisibility(View.GONE);
                isCollapsed = true;
                // The video view is hidden separately because a SurfaceView in its own layer may
                // not follow its parent's scale animation.
                if (studentView != null) {
                    studentView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // 获取toggleButton的LayoutParams
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toggleButton.getLayoutParams();
        // The animated value runs from 1 to 0, moving the button from (124dp left, 0 top) to (0
        // left, 141.5dp top). At 0.5 it sits at about 62dp left and 70.75dp top.
        ValueAnimator translateAnimation = ValueAnimator.ofFloat(1f, 0f);
        translateAnimation.setDuration(animDuration); // 设置动画时长
        int finalTopMargin = DensityUtil.dp(141.5f);
        int finalLeftMargin = DensityUtil.dp(124);
        // 动画更新时调整 layout 的 leftMargin 和 topMargin
        translateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The margins are truncated to int on each frame, so the last frame may fall short
                // of the target.
                layoutParams.leftMargin = (int) ((float) animation.getAnimatedValue() * finalLeftMargin);
                layoutParams.topMargin = (int) ((1 - (float) animation.getAnimatedValue()) * finalTopMargin);
                toggleButton.setLayoutParams(layoutParams);
            }
        });
        // 在动画结束时，确保最终状态的 margin 正确设置
        translateAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end listener writes the exact final margins to make up for that truncation.
                layoutParams.topMargin = finalTopMargin;
                layoutParams.leftMargin = 0;
                toggleButton.setLayoutParams(layoutParams);

                isAnimating = false;
                // Marks the panel as collapsed for toggleExpand and unblocks the toggle button.
                isExpanded = true;
            }
        });
        // Swaps the button image at the start of the animation, not at the end.
        toggleButton.setImageResource(R.drawable.zb_mic_toggle_image_default);
        // 启动动画
        translateAnimation.start();
        // Only collapsing is tracked. expandLayout sends no event.
        EventTracker2.track(LiveStatEvents.videoFrameShrinkClickCount,
                new String[]{"interact_id", interactId + ""});
    }

    /**
     * 展开布局
     */
    private void expandLayout() {
        isAnimating = true;
        // The panel is made visible before the scale starts, because a GONE view is not drawn or
        // animated.
        micLayout.setVisibility(View.VISIBLE);
        // 创建缩放动画，从0放大到1
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.06666667f, Animation.RELATIVE_TO_SELF, 0.9402985f);
        scaleAnimation.setDuration(animDuration); // 设置动画时长
        // 保持动画结束后的状态
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatCount(0);
        micLayout.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 动画开始前显示root layout
                micLayout.setVisibility(View.VISIBLE);
                // Cleared here, not at the end, so a video view attached mid-animation through
                // updateVisibility is shown too.
                isCollapsed = false;
                if (studentView != null) {
                    studentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 延迟后将 SurfaceView 重新置顶
                if (studentView != null) {
                    // The 200ms delay reapplies the SurfaceView's z-order after the scale has
                    // settled, so the video is drawn above the panel again.
                    studentView.postDelayed(() -> bringSurfaceToFront(), 200);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // 辅助方法：将 SurfaceView 移到最前同时恢复其正常的 ZOrder
            private void bringSurfaceToFront() {
                if (studentView instanceof SurfaceView) {
                    ((SurfaceView) studentView).setWillNotDraw(false);
                    ((SurfaceView) studentView).bringToFront();
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                        ((SurfaceView) studentView).setZOrderOnTop(true);
                    } else {
                        ((SurfaceView) studentView).setZOrderMediaOverlay(true);
                    }
                }
            }
        });
        // 获取toggleButton的LayoutParams
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toggleButton.getLayoutParams();
        // Runs from 0 to 1: the button moves from (0 left, 141.5dp top) back to (124dp left, 0
        // top).
        ValueAnimator translateAnimation = ValueAnimator.ofFloat(0f, 1f);
        translateAnimation.setDuration(animDuration); // 设置动画时长
        int finalTopMargin = DensityUtil.dp(141.5f);
        int finalLeftMargin = DensityUtil.dp(124);
        // 动画更新时调整 layout 的 leftMargin 和 topMargin
        translateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.leftMargin = (int) ((float) animation.getAnimatedValue() * finalLeftMargin);
                layoutParams.topMargin = (int) ((1 - (float) animation.getAnimatedValue()) * finalTopMargin);
                toggleButton.setLayoutParams(layoutParams);
            }
        });
        // 在动画结束时，确保最终状态的 margin 正确设置
        translateAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Exact final margins, the reverse of the collapsed position.
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = finalLeftMargin;
                toggleButton.setLayoutParams(layoutParams);

                isAnimating = false;
                // Marks the panel as expanded, so the next toggle collapses it.
                isExpanded = false;
            }
        });
        toggleButton.setImageResource(R.drawable.zb_mic_toggle_image_default_open);
        // 启动动画
        translateAnimation.start();
    }

    private void initView(final ViewGroup containerView, final FrameLayout.LayoutParams videoParams) {
        //初始化
        rootLayout = (RelativeLayout) View.inflate(containerView.getContext(),R.layout.zy_like_math_video_view, null);
        this.containerView = containerView;
        micLayout = rootLayout.findViewById(R.id.root_layout);
        toggleIcon = rootLayout.findViewById(R.id.iv_toggle);
        permissionLayout = rootLayout.findViewById(R.id.layout_acquire_phone_permission);
        titleText = rootLayout.findViewById(R.id.top_title_text);
        statusBackground = rootLayout.findViewById(R.id.video_container);
        videoContainer = rootLayout.findViewById(R.id.video_view_container);
        volumeAnimView = rootLayout.findViewById(R.id.video_volume_anim_view);
        permissionIcon = rootLayout.findViewById(R.id.iv_permission);
        micIcon = rootLayout.findViewById(R.id.iv_audio);
        hintContainer = rootLayout.findViewById(R.id.hint_text_container);
        raiseHandButton = rootLayout.findViewById(R.id.raise_hand_button);
        countText = rootLayout.findViewById(R.id.count_text);
        speakingLayout = rootLayout.findViewById(R.id.layout_speaking_info);
        studentNameText = rootLayout.findViewById(R.id.student_name_text);
        iconContainer = rootLayout.findViewById(R.id.icon_container);
        waitingText = rootLayout.findViewById(R.id.waiting_text);
        micLottieView = rootLayout.findViewById(R.id.micing_volume_view);
        toggleButton = rootLayout.findViewById(R.id.iv_toggle_button);


        //监听
        raiseHandButton.setOnClickListener(this);
        // Grows the raise-hand button's touch area by 15dp on each side without changing its look.
        TouchAreaExpander.expandTouchArea(raiseHandButton, DensityUtil.dp(15), DensityUtil.dp(15), DensityUtil.dp(15), DensityUtil.dp(15));
        permissionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionListener != null) {
                    permissionListener.onPermissionClicked();
                }
            }
        });
        // 点击图片进行展开/收起
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止重复点击
                if (isAnimating) {
                    MicLog.LOGGER.e("MathVideoFrame", "正在动画过程中，不能点击");
                    return;
                }
                toggleExpand();
            }
        });


        //添加到视频区域
        videoParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        videoParams.bottomMargin = DensityUtil.dp(7.5f);
        videoParams.leftMargin = DensityUtil.dp(7.5f);
        containerView.addView(rootLayout, videoParams);


        // 首先显示
        changeStatus(1);
        if (!LivePermissionUtil.hasAudioPermission(activity) || !LivePermissionUtil.hasCameraPermission(activity)) {
            // Triggers the same handler as a user tap, so the host can request the missing
            // permissions.
            permissionIcon.performClick();
        }

    }

    private void changeStatus(int state) {
        MicLog.LOGGER.e("MathVideoFrame", "changeStatus, curStatus: " + status + ", state: " + state);
        switch (state) {
            // Shown only while in state 1, and status is left at 1. The count text replaces the
            // hint and the permission icon appears.
            case -1:
                if (status != 1) {
                    MicLog.LOGGER.e("MathVideoFrame", "changeState，显示无权限视图，但是状态不对，status: " + status);
                } else {
                    hintContainer.setVisibility(View.GONE);
                    countText.setVisibility(View.VISIBLE);
                    statusBackground.setBackgroundResource(R.drawable.shape_toolbar_default_round_bg);

                    // The denied camera image appears when camera permission is missing. The
                    // disabled image appears when the camera is granted, which here means audio
                    // was the missing permission.
                    if (!LivePermissionUtil.hasCameraPermission(activity)) {
                        permissionIcon.setImageResource(R.drawable.icon_toolbar_camera_denied);
                    } else {
                        permissionIcon.setImageResource(R.drawable.icon_toolbar_camera_disabled);
                    }

                    volumeAnimView.setVisibility(View.GONE);
                    pauseLottie(volumeAnimView);
                    toggleIcon.setVisibility(View.VISIBLE);
                    micIcon.setVisibility(View.GONE);
                    permissionIcon.setVisibility(View.VISIBLE);
                    speakingLayout.setVisibility(View.GONE);
                    // Starts the simulated count at 24 and the one-second tick chain only if the
                    // count has not passed 24. A repeat visit after ticks started does not restart
                    // the chain.
                    if (raiseCount <= 24) {
                        raiseCount = 24;
                        updateCountText();
                        statusHandler.sendEmptyMessageDelayed(2, 1000);
                    }

                    refreshRaiseHandButton();
                }
                break;
            case 1:
                status = 1;
                // Both audio and camera are needed for the hint view. Otherwise it delegates to
                // -1, which succeeds because status was just set to 1.
                if (LivePermissionUtil.hasAudioPermission(activity) && LivePermissionUtil.hasCameraPermission(activity)) {
                    hintContainer.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.GONE);
                    statusBackground.setBackgroundResource(R.drawable.shape_toolbar_hint_round_bg);

                    volumeAnimView.setVisibility(View.VISIBLE);
                    // Pausing first stops any animation still running in the shared view before a
                    // new one is loaded.
                    pauseLottie(volumeAnimView);
                    playLottie(volumeAnimView, 1);
                    micIcon.setVisibility(View.GONE);
                    permissionIcon.setVisibility(View.GONE);
                    speakingLayout.setVisibility(View.GONE);
                    toggleIcon.setVisibility(View.GONE);
                    refreshRaiseHandButton();
                } else {
                    changeStatus(-1);
                }
                break;
            case 3:
                status = state;
                statusBackground.setBackgroundResource(R.drawable.shape_toolbar_default_round_bg);

                volumeAnimView.setVisibility(View.VISIBLE);
                // Type 3 is the centred, looping animation used only in this waiting state.
                playLottie(volumeAnimView, 3);
                micIcon.setVisibility(View.GONE);
                permissionIcon.setVisibility(View.GONE);
                toggleIcon.setVisibility(View.VISIBLE);
                speakingLayout.setVisibility(View.GONE);

                waitingText.setVisibility(View.VISIBLE);
                micLottieView.setVisibility(View.GONE);
                pauseLottie(micLottieView);

                break;
            case 4:
                status = state;
                statusBackground.setBackgroundResource(R.drawable.shape_toolbar_speaking_round_bg);

                volumeAnimView.setVisibility(View.GONE);
                pauseLottie(volumeAnimView);
                toggleIcon.setVisibility(View.GONE);
                micIcon.setVisibility(View.GONE);
                permissionIcon.setVisibility(View.GONE);
                speakingLayout.setVisibility(View.VISIBLE);
                // Used when there is no bean or its studentName is empty.
                String defaultName = "帮帮学员";
                if (micBean != null) {
                    studentNameText.setText(TextUtils.isEmpty(micBean.studentName) ? defaultName : micBean.studentName);
                } else {
                    studentNameText.setText("帮帮学员");
                }
                // The current user is the one on the mic: their volume animation plays and the
                // raise-hand button is disabled.
                if (micBean != null && micBean.studentUid == LiveContext.getInstance().getUserId()) {
                    micLottieView.setVisibility(View.VISIBLE);
                    playVolumeAnimation();
                    waitingText.setVisibility(View.GONE);
                    raiseHandButton.setImageResource(R.drawable.zb_shape_toolbar_hand_off);
                    raiseHandButton.setEnabled(false);
                    setPermissionState(1);
                } else {
                    micLottieView.setVisibility(View.GONE);
                    waitingText.setVisibility(View.VISIBLE);

                    // Another student is speaking: the button is re-enabled only if it was left in
                    // state 1, and then it moves to state 2.
                    if (getPermissionState() == 1) {
                        raiseHandButton.setImageResource(R.drawable.zb_shape_toolbar_hand_on);
                        raiseHandButton.setEnabled(true);
                        setPermissionState(2);
                    }
                }
                break;
            case 5:
                status = state;
                statusBackground.setBackgroundResource(R.drawable.shape_toolbar_default_round_bg);

                volumeAnimView.setVisibility(View.GONE);
                pauseLottie(volumeAnimView);
                micIcon.setVisibility(View.VISIBLE);
                toggleIcon.setVisibility(View.VISIBLE);
                permissionIcon.setVisibility(View.GONE);
                speakingLayout.setVisibility(View.GONE);
                String fallbackName = "帮帮学员";
                // The name is set even though the speaking layout is hidden in this state, so it
                // is ready when state 4 shows it.
                if (micBean != null) {
                    studentNameText.setText(TextUtils.isEmpty(micBean.studentName) ? fallbackName : micBean.studentName);
                } else {
                    studentNameText.setText("帮帮学员");
                }
                refreshRaiseHandButton();
                break;
            default:
                // Unknown states are logged, and status is left unchanged.
                MicLog.LOGGER.e("MathVideoFrame", "changeStatus false status: " + state);return;
        }

    }

    /**
     * Acts only when the bean's student is the current user: it enables "hand on" and resets
     * permissionState to 1. For other users it does nothing.
     */
    private void refreshRaiseHandButton() {
        if (micBean != null && micBean.studentUid == LiveContext.getInstance().getUserId()) {
            raiseHandButton.setImageResource(R.drawable.zb_shape_toolbar_hand_on);
            raiseHandButton.setEnabled(true);
            setPermissionState(1);
        }
    }

    /**
     * 切换举手状态
     *
     * @param permission 1 或 2
     * @param forceStop  为 true 时不播放动画
     */
    public void switchRaiseHand(int permission, boolean forceStop) {
        // Permission 1 shows the hint image and sets state 2 with the looping cancel animation.
        // Permission 2 shows "hand on" and sets state 1 with the one-shot link animation. Any
        // other value only enables the button.
        if (permission == 1) {
            raiseHandButton.setImageResource(R.drawable.zb_shape_toolbar_hand_hint);
            setPermissionState(2);
            // forceStop, or a missing audio or camera permission, changes the button without
            // playing any animation.
            if (!forceStop && LivePermissionUtil.hasAudioPermission(activity)
                    && LivePermissionUtil.hasCameraPermission(activity)) {
                volumeAnimView.setVisibility(View.VISIBLE);
                pauseLottie(volumeAnimView);
                playLottie(volumeAnimView, 2);
            }
        } else if (permission == 2) {
            raiseHandButton.setImageResource(R.drawable.zb_shape_toolbar_hand_on);
            setPermissionState(1);
            if (!forceStop && LivePermissionUtil.hasAudioPermission(activity)
                    && LivePermissionUtil.hasCameraPermission(activity)) {
                volumeAnimView.setVisibility(View.VISIBLE);
                pauseLottie(volumeAnimView);
                playLottie(volumeAnimView, 1);
            }
        }
        // The button is enabled in every case, including after state 4 disabled it for the
        // speaking user.
        raiseHandButton.setEnabled(true);
    }

    public int getPermissionState() {
        return permissionState;
    }

    public void setPermissionState(int permissionState) {
        this.permissionState = permissionState;
    }

    private void updateCountText() {
        // The count is turned into a string and placed in the fixed template.
        String text = String.format("- %s名同学参与举手 -", raiseCount + "");
        countText.setText(text);
    }

    private void playVolumeAnimation() {
        // The asset folder must be set before setAnimation, because the animation refers to images
        // in that folder.
        micLottieView.setImageAssetsFolder("micing_volume/");
        micLottieView.setAnimation(R.raw.zy_mic_student_volume_lot);
        micLottieView.setRepeatCount(LottieDrawable.INFINITE);
        micLottieView.playAnimation();
    }

    private void playLottie(LottieAnimationView lottieView, int type) {
        ViewGroup.LayoutParams lp = lottieView.getLayoutParams();
        // This cast assumes the Lottie view sits inside a FrameLayout, so that gravity can be set
        // on it.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lp;
        switch (type) {
            // Type 1 plays once, anchored at the bottom. Types 2 and 3 loop forever until a later
            // pauseLottie. Any other type neither loads nor plays.
            case 1:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                lottieView.setLayoutParams(params);

                loadLinkLot(lottieView);
                lottieView.setRepeatCount(0);
                lottieView.playAnimation();
                break;
            case 2:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                lottieView.setLayoutParams(params);

                loadCancelRaiseHandLot(lottieView);
                lottieView.setRepeatCount(LottieDrawable.INFINITE);
                lottieView.playAnimation();
                break;
            case 3:
                params.gravity = Gravity.CENTER;
                lottieView.setLayoutParams(params);

                loadRandomLinkLot(lottieView);
                lottieView.setRepeatCount(LottieDrawable.INFINITE);
                lottieView.playAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the skin's link animation only when skin type is 1, a skin path exists and the skin
     * names a file. The built-in raw animation covers every other case.
     */
    private void loadLinkLot(LottieAnimationView lottieView) {
        int currentSkinType = ChangeSkinUtil.getSkinType();
        String skinPath = ChangeSkinUtil.loadInClassSkinPath();
        if (currentSkinType == 1 && !TextUtils.isEmpty(skinPath)) {
            String linkLot = ChangeSkinUtil.getInClassSkin().linkMic.linkLot;
            if (!TextUtils.isEmpty(linkLot)) {
                // Reads the skin's animation JSON from the skin folder. Its images are looked up
                // in "images".
                String animJson = ChangeSkinUtil.readFileContent(skinPath, linkLot);
                lottieView.setImageAssetsFolder("images");
                lottieView.setAnimationFromJson(animJson, null);
            } else {
                lottieView.setAnimation(R.raw.zy_zb_lot_shape_toolbar_link);
            }
        } else {
            lottieView.setAnimation(R.raw.zy_zb_lot_shape_toolbar_link);
        }
    }

    /**
     * Follows the same skin-or-built-in choice as loadLinkLot, for the cancel-raise-hand animation
     * used by type 2.
     */
    private void loadCancelRaiseHandLot(LottieAnimationView lottieView) {
        int currentSkinType = ChangeSkinUtil.getSkinType();
        String skinPath = ChangeSkinUtil.loadInClassSkinPath();
        if (currentSkinType == 1 && !TextUtils.isEmpty(skinPath)) {
            String cancelRaiseLot = ChangeSkinUtil.getInClassSkin().linkMic.cancelRaiseHandLot;
            if (!TextUtils.isEmpty(cancelRaiseLot)) {
                String animJson = ChangeSkinUtil.readFileContent(skinPath, cancelRaiseLot);
                lottieView.setImageAssetsFolder("images");
                lottieView.setAnimationFromJson(animJson, null);
            } else {
                lottieView.setAnimation(R.raw.zy_zb_lot_shape_toolbar_cancel_link);
            }
        } else {
            lottieView.setAnimation(R.raw.zy_zb_lot_shape_toolbar_cancel_link);
        }
    }

    /**
     * Follows the same skin-or-built-in choice, for the waiting animation used by type 3.
     */
    private void loadRandomLinkLot(LottieAnimationView lottieView) {
        int currentSkinType = ChangeSkinUtil.getSkinType();
        String skinPath = ChangeSkinUtil.loadInClassSkinPath();
        if (currentSkinType == 1 && !TextUtils.isEmpty(skinPath)) {
            String randomLinkLot = ChangeSkinUtil.getInClassSkin().linkMic.randomLinkLot;
            if (!TextUtils.isEmpty(randomLinkLot)) {
                String animJson = ChangeSkinUtil.readFileContent(skinPath, randomLinkLot);
                lottieView.setImageAssetsFolder("images");
                lottieView.setAnimationFromJson(animJson, null);
            } else {
                lottieView.setAnimation(R.raw.zy_zb_lot_shape_toolbar_random_link);
            }
        } else {
            lottieView.setAnimation(R.raw.zy_zb_lot_shape_toolbar_random_link);
        }
    }

    /**
     * Safe to call with a null view. Only pauses the animation, leaving it visible.
     */
    private void pauseLottie(LottieAnimationView lottieView) {
        if (lottieView != null) {
            lottieView.pauseAnimation();
        }
    }

    /**
     * Removes the panel from the host, then clears the bean so later states fall back to the
     * default name. Removing all messages ends the count tick chain.
     */
    public void release() {
        if (containerView != null) {
            containerView.removeView(rootLayout);
        }
        micBean = null;
        statusHandler.removeCallbacksAndMessages(null);
        removeSurfaceView();
    }

    /**
     * All three permission results re-run state 1 only while the panel is still in state 1. That
     * state checks the permissions again and chooses the hint or no-permission view.
     */
    @Override
    public void onPermissionSuccess() {
        if (status == 1) {
            changeStatus(1);
        }
    }

    @Override
    public void onPermissionFail() {
        if (status == 1) {
            changeStatus(1);
        }
    }

    @Override
    public void onHasAlwaysDeniedPermissionFail() {
        if (status == 1) {
            changeStatus(1);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Returns to state 1, which shows the hint or no-permission view depending on current
     * permissions.
     */
    public void resetStatus() {
        changeStatus(1);
    }

    /**
     * 从音视频容器中删除视图
     */
    public void removeSurfaceView() {
        MicLog.LOGGER.d("MathVideoFrame", "removeSurfaceView");
        if (videoContainer != null) {
            // Runs even when studentView is null. The attached view is removed from the container,
            // not from any other parent.
            videoContainer.removeView(studentView);
        }
        if (studentView != null && studentView instanceof SurfaceView) {
            // Undoes the z-order flag set when the view was attached, using the same API-level
            // split.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                ((SurfaceView) studentView).setZOrderOnTop(false);
            } else {
                ((SurfaceView) studentView).setZOrderMediaOverlay(false);
            }
        }
        studentView = null;
    }

    /**
     * The video view currently attached to videoContainer. It is shared by showVideoView, the
     * collapse and expand animations, and removeSurfaceView, and is null when none is attached.
     */
    private View studentView;


    @Override
    public void onClick(View v) {
        // Only the raise-hand button is registered with this listener. The tap is passed to the
        // host, which decides what raising a hand does.
        if (v.getId() == R.id.raise_hand_button) {
            if (operateListener != null) {
                operateListener.opearte();
            }

        }
    }
}
