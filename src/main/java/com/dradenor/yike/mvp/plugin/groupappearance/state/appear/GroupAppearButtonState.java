/*
 * The button panel of the group-appearance flow. It shows the gesture's emoji and plays a ready
 * sound when shown. A tap plays the start animation and a tip sound, then submits
 * roomParams.content through GroupAppearRequester. A non-null result stores the group id in the
 * manager's shared group data, plays the card effect, and after that effect's callback moves on. A
 * null result resets the button so it can be tapped again. onNextStep waits one second on the
 * main-thread handler before replacing this state with GroupAppearListState, and onRelease cancels
 * that pending switch.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.state.appear;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.GroupAppearSubmit;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.group.toast.ToastUtil;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupAppearRequester;
import com.dradenor.yike.mvp.plugin.groupappearance.state.AbstractGroupState;
import com.dradenor.yike.mvp.plugin.groupappearance.state.GroupStateManager;
import com.dradenor.yike.mvp.plugin.groupappearance.state.helper.EmojiResourceMapper;
import com.dradenor.yike.mvp.plugin.groupappearance.state.view.LottieAnimPlayer;
import com.dradenor.yike.mvp.util.LottieViewUtils;
import com.dradenor.yike.mvp.util.SoundPlayer;

public class GroupAppearButtonState extends AbstractGroupState {
    private LottieAnimationView startAnim;
    private LottieAnimationView waitAnim;
    private LottieAnimationView idleAnim;

    private GroupAppearRequester submitRequest;

    private LottieAnimPlayer cardView;
    private SoundPlayer toaster;

    private ImageView iconView;

    /**
     * Set on a tap and cleared only when a submit fails, so after a success the button ignores
     * taps for the rest of this state.
     */
    private boolean submitting = false;
    /**
     * Bound to the main looper so the delayed state switch in onNextStep runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public GroupAppearButtonState(GroupStateManager manager) {
        super(manager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mvp_plugin_oral_group_appearance_bt_panel;
    }

    @Override
    public void bindViews() {
        startAnim = (LottieAnimationView) rootView.findViewById(R.id.mvp_group_appear_button_start_anim);
        waitAnim = (LottieAnimationView) rootView.findViewById(R.id.mvp_group_appear_icon_bg_repeat_anim);
        idleAnim = (LottieAnimationView) rootView.findViewById(R.id.mvp_group_appear_icon_bg_start_anim);
        iconView = (ImageView) rootView.findViewById(R.id.mvp_group_appear_bt_icon_view);
        // Wraps the two background animation views and plays the effect shown after a successful
        // submit.
        cardView = new LottieAnimPlayer(waitAnim, idleAnim);
        toaster = new SoundPlayer(roomParams.activity);
        // 设置主手势emoji图标
        iconView.setImageResource(EmojiResourceMapper.getPrimaryEmojiRes(roomParams.getGestureType()));

        startAnim.setImageAssetsFolder("mvp_group_appear_bt/");
        startAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops repeat taps while a request is pending or the success path is running.
                if (submitting) {
                    return;
                }
                EventTracker2.track(LiveStatEvents.groupSpotlightManualConfirmButton, new String[]{
                        "interact_id", roomParams.interactId + "",
                        "liveRoomId", roomParams.liveRoomId + "",
                        "groupID", roomParams.groupId + ""});
                submitting = true;

                // Cancelling first makes the animation restart from its beginning if an earlier
                // play is still running.
                if (startAnim.isAnimating()) {
                    startAnim.cancelAnimation();
                }
                startAnim.setVisibility(View.VISIBLE);
                startAnim.playAnimation();

                // The tip is skipped while another sound is playing, such as the ready sound from
                // onShown, so the two never overlap.
                if (!toaster.isPlaying()) {
                    toaster.play(R.raw.mvp_group_appear_submit_tip);
                }
                // submitRequest is assigned further down in bindViews; this listener only reads it
                // when a tap arrives.
                submitRequest.submitContent(roomParams.content);
            }
        });

        submitRequest = new GroupAppearRequester(roomParams);
        submitRequest.setCallback(new Callback<GroupAppearSubmit>() {
            @Override
            public void callback(GroupAppearSubmit result) {
                onSubmitDone(result);
            }

            public void onSubmitDone(GroupAppearSubmit result) {

                if (result != null) {
                    // GroupAppearListState later reads this group data from the same manager.
                    manager.getGroupData().setGroupId(roomParams.getGroupId());

                    EventTracker2.track(LiveStatEvents.groupSpotlightManualConfirmAcceptSuccess, new String[]{
                            "interact_id", roomParams.interactId + "",
                            "liveRoomId", roomParams.liveRoomId + "",
                            "groupID", roomParams.groupId + ""});
                    playCardThenAdvance();
                } else {
                    // Clearing the flag and rewinding to frame 0 makes the button look untapped
                    // and accept another tap.
                    submitting = false;
                    startAnim.cancelAnimation();
                    startAnim.setProgress(0f);
                    ToastUtil.showToast("提交失败,请重试");
                }
            }
        });


    }

    @Override
    public void onShown() {
        EventTracker2.track(LiveStatEvents.groupSpotlightManualConfirmReadyShown, new String[]{
                "interact_id", roomParams.interactId + "",
                "liveRoomId", roomParams.liveRoomId + "",
                "groupID", roomParams.groupId + ""});
        // Unlike the tap tip, this sound is played without checking whether another sound is
        // already playing.
        toaster.play(R.raw.mvp_group_appear_active);
    }

    // 提交成功后先播放过渡动画，结束后进入下一步
    private void playCardThenAdvance() {
        // nextStep waits for the effect's callback, so the state switch comes after the card
        // animation plus the one-second delay.
        cardView.playEffect(roomParams.getGestureType(), new Callback() {
            @Override
            public void callback(Object r) {
                nextStep();
            }
        });
    }

    @Override
    public void onNextStep() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                manager.setCurrentGroupState(new GroupAppearListState(manager));
            }
        }, 1000);

    }


    @Override
    public void onRoomUpdated() {

    }

    /** The button state shows no member data, so new group data changes nothing here. */
    @Override
    public void refreshData() {
    }

    @Override
    public void onRelease() {
        if (startAnim != null) {
            LottieViewUtils.hideAnimationView(startAnim);
            startAnim = null;
        }
        if (waitAnim != null) {
            LottieViewUtils.hideAnimationView(waitAnim);
            waitAnim = null;
        }
        if (submitRequest != null) {
            submitRequest.release();
            submitRequest = null;
        }
        if (handler != null) {
            // Removing queued callbacks drops a pending switch, so a released state never replaces
            // the current one.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (cardView != null) {
            cardView.release();
            cardView = null;
        }
        if (toaster != null) {
            toaster.release();
            toaster = null;
        }
    }
}
