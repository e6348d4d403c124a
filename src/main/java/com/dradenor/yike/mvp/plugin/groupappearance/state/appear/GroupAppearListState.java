/*
 * The final list panel of the group-appearance flow. It sets a random encouragement title, slides
 * the panel in from above, and then feeds the group's students into AnimatorListView. On each room
 * update it checks whether the group data is loaded and whether every listed user is ready against
 * stateHost's student count. When both hold, it plays the result Lottie once, and the end of that
 * animation calls nextStep. The list's update-done callback also calls nextStep once the group
 * data is loaded. onNextStep releases the whole manager after three seconds, and onRelease cancels
 * that delayed release.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.state.appear;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupStudentList;
import com.dradenor.yike.mvp.plugin.groupappearance.state.AbstractGroupState;
import com.dradenor.yike.mvp.plugin.groupappearance.state.GroupStateManager;
import com.dradenor.yike.mvp.plugin.groupappearance.state.helper.EncourageTextProvider;
import com.dradenor.yike.mvp.plugin.groupappearance.state.helper.ScreenScaler;
import com.dradenor.yike.mvp.plugin.groupappearance.state.view.AnimatorListView;
import com.dradenor.yike.mvp.util.LottieViewUtils;
import com.dradenor.yike.mvp.util.SoundPlayer;

public class GroupAppearListState extends AbstractGroupState {
    private FrameLayout topBgFrame;
    private TextView titleText;
    private ViewGroup bottomContainer;
    private ViewGroup slideContainer;
    private AnimatorListView animatorList;
    private SoundPlayer toaster;
    private LottieAnimationView resultAnim;
    private EncourageTextProvider textProvider;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set once and never cleared, so the result animation and its tracking event happen at most
     * once for each instance of this state.
     */
    private volatile boolean resultPlaying = false;


    public GroupAppearListState(GroupStateManager manager) {
        super(manager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mvp_plugin_group_appearance_list_layout;
    }

    @Override
    public void bindViews() {

        toaster = new SoundPlayer(roomParams.activity);
        textProvider = new EncourageTextProvider();

        slideContainer = (ViewGroup) rootView.findViewById(R.id.slideContainer);
        bottomContainer = (ViewGroup) rootView.findViewById(R.id.group_appear_list_parent_frame);
        titleText = (TextView) rootView.findViewById(R.id.group_appear_title_tv);
        topBgFrame = (FrameLayout) rootView.findViewById(R.id.group_appear_top_bg_frame);
        resultAnim = (LottieAnimationView) rootView.findViewById(R.id.group_appear_result_anim);
        ImageView closeIcon = (ImageView) rootView.findViewById(R.id.group_appear_close_iv);

        titleText.setText(textProvider.getRandomEncourage());

        // Posted so the width change runs on a later pass of the message loop. It resizes the top
        // background to ScreenScaler's value for 480.
        slideContainer.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = topBgFrame.getLayoutParams();
                layoutParams.width = ScreenScaler.scaleToScreen(480);
                topBgFrame.requestLayout();
                GroupStateManager.logger.e("prepar", " mTopBg width " + layoutParams.width);
            }
        });

        animatorList = new AnimatorListView(activity, bottomContainer, stateHost);
        animatorList.setOnUpdateDone(new Callback() {
            @Override
            public void callback(Object r) {
                // If the group data is not loaded yet, the update is only shown; a later
                // update-done call advances once loading has finished.
                if (manager.getGroupData().isLoaded()) {
                    GroupStateManager.logger.e("prepar", " ui 更新完成, 老师结束了，下一步 ");
                    nextStep();
                }
            }
        });
        animatorList.setOnSlideDone(new Callback() {
            @Override
            public void callback(Object r) {
                // Null-checked because the slide-done callback can still arrive after onRelease
                // has cleared toaster.
                if (toaster != null) {
                    toaster.play(R.raw.mvp_group_appear_all_ready_tip);
                }
            }
        });
    }

    @Override
    public void onShown() {
        // The tip is skipped while the previous state's sound is still playing.
        if (!toaster.isPlaying()) {
            toaster.play(R.raw.mvp_group_appear_result_tip);
        }
        EventTracker2.track(LiveStatEvents.groupSpotlightPreparePage, new String[]{
                "interact_id", roomParams.interactId + "",
                "liveRoomId", roomParams.liveRoomId + "",
                "groupID", roomParams.groupId + "",
                "gesture_type", roomParams.getGestureType() + ""});

        // 首次显示时通过动画滑入
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Kept invisible until onAnimationStart shows it, so the panel does not flash in
                // its final place before sliding.
                slideContainer.setVisibility(View.INVISIBLE);
                slideInFromTop(new Callback() {
                    @Override
                    public void callback(Object r) {
                        GroupStudentList groupData = manager.getGroupData();
                        // Students are only handed to the list after the slide ends, so their
                        // entry animations play on a panel that is already in place.
                        animatorList.updateStudents(groupData.getStudents(), groupData);
                    }
                });
            }
        });
    }

    @Override
    public void onRoomUpdated() {
        GroupStudentList groupData = manager.getGroupData();
        boolean isTeacherQuit = groupData.isLoaded();
        // isAllReady compares the users held by the list with the size of stateHost's student
        // list.
        boolean allStudentReady = GroupStudentList.isAllReady(animatorList.getUsers(), stateHost.getGroupStudents().size());

        // For example, with loaded data and 3 of 3 students ready, the result plays; with 2 of 3
        // ready, nothing plays yet and only the list update below runs.
        if (isTeacherQuit && allStudentReady) {
            GroupStateManager.logger.e("prepar", " 老师结束了，并且都准备好了，则开始结束动画 ");
            playResultAnimation();
        }
        // The list is updated on every room update, whether or not the result animation started.
        animatorList.updateStudents(groupData.getStudents(), groupData);
    }

    private void playResultAnimation() {
        if (!resultPlaying) {
            EventTracker2.track(LiveStatEvents.groupSpotlightAllReady, new String[]{
                    "interact_id", roomParams.interactId + "",
                    "liveRoomId", roomParams.liveRoomId + "",
                    "groupID", roomParams.groupId + "",
                    "gesture_type", roomParams.getGestureType() + ""});
            resultPlaying = true;
            toaster.play(R.raw.mvp_group_appear_all_ready_play_anim_tip);
            resultAnim.setVisibility(View.VISIBLE);
            resultAnim.playAnimation();

            // The listener is added only inside the resultPlaying guard, so a single end listener
            // triggers nextStep.
            resultAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    GroupStateManager.logger.e("prepar", " 结果动画结束，开始下一步 ");
                    nextStep();
                }
            });
        }



    }

    /**
     * Translates the slide container on Y from minus the parent's height to 0 over 350 ms. For a
     * height of 720, it starts 720 px above its place. fillAfter keeps it at the end position, and
     * onFinished may be null.
     */
    private void slideInFromTop(Callback onFinished) {
        // 创建动画集
        AnimationSet animationSet = new AnimationSet(true);

        // 获取父容器高度，用于确定滑动的距离
        int screenHeight = parentContainer.getHeight();

        // 创建从顶部外侧滑动到当前位置的动画
        TranslateAnimation slideIn = new TranslateAnimation(
                0,              // 开始X位置（当前位置）
                0,              // 结束X位置（当前位置）
                -screenHeight,  // 开始Y位置（顶部外侧）
                0                // 结束Y位置（当前位置）
        );

        slideIn.setDuration(350);  // 动画持续时间
        slideIn.setFillAfter(true); // 动画结束后保持在结束位置
        slideIn.setInterpolator(new AccelerateDecelerateInterpolator()); // 添加加速减速效果

        // 监听动画事件
        slideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                slideContainer.setVisibility(View.VISIBLE);
                GroupStateManager.logger.e("prepar", " onAnimationStart ");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                GroupStateManager.logger.e("prepar", " onAnimationEnd ");
                if (onFinished != null) {
                    onFinished.callback(null);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                GroupStateManager.logger.e("prepar", " onAnimationRepeat ");
            }
        });

        // 将动画添加到动画集
        animationSet.addAnimation(slideIn);

        // 开始动画
        slideContainer.startAnimation(animationSet);
    }

    @Override
    public void refreshData() {
        // Redraws the list from the data it already holds without passing it new students.
        animatorList.refresh();
    }

    @Override
    public void onNextStep() {
        // After 3000 ms this releases the whole manager and ends the flow, not only this state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (manager != null) {
                    manager.release();
                }
            }
        }, 3000);
    }


    @Override
    public void onRelease() {
        if (resultAnim != null) {
            LottieViewUtils.hideAnimationView(resultAnim);
            resultAnim = null;
        }
        if (handler != null) {
            // Removing queued callbacks cancels a pending manager release once this state has been
            // released.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (animatorList != null) {
            animatorList.release();
            animatorList = null;
        }
        if (toaster != null) {
            toaster.release();
            toaster = null;
        }
        if (textProvider != null) {
            textProvider.clear();
            textProvider = null;
        }
    }
}
