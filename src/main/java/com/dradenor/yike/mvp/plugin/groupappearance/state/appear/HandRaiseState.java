/*
 * Drives the group-appearance step in which the student must show one hand gesture on camera.
 * bindViews looks up the views, fills the frame, icon and label from the room's gesture type,
 * rounds the containers and wires a requester whose callback either marks the submission done and
 * moves on, or shows a retry toast. onShown shows the guide panel, sets the control bar's status
 * with a tip and plays a guide sound; when it completes, startRecognise moves the host view into
 * the slide container and hands the AI plugin a filter that submits the first matching gesture.
 * The submitted flag is shared between that filter and the requester callback. onNextStep switches
 * to GroupAppearListState after three seconds, and onRelease tears down every helper.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.state.appear;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.AiHandDataLcs;
import com.baidu.homework.common.net.model.v1.GroupAppearSubmit;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.aidetect.AiEngineConfig;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.group.toast.ToastUtil;
import com.dradenor.yike.mvp.plugin.groupappearance.ai.GroupAiPlugin;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupAppearRequester;
import com.dradenor.yike.mvp.plugin.groupappearance.state.AbstractGroupState;
import com.dradenor.yike.mvp.plugin.groupappearance.state.GroupStateManager;
import com.dradenor.yike.mvp.plugin.groupappearance.state.helper.EmojiResourceMapper;
import com.dradenor.yike.mvp.plugin.groupappearance.state.helper.EncourageTextProvider;
import com.dradenor.yike.mvp.plugin.plugin.mic.CornerOutlineProvider;
import com.dradenor.yike.mvp.plugin.ppt.widget.RoundOutlineProvider;
import com.dradenor.yike.mvp.util.SoundPlayer;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;

public class HandRaiseState extends AbstractGroupState {

    /**
     * Static hook consulted by every PatchProxy guard in this class; when the proxy reports
     * isSupported, a patched body has already run and the original method returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout slideContainer;
    private TextView titleText;
    private ViewGroup bottomContainer;
    private ImageView topBgFrame,bottomIcon;
    private GroupAppearRequester requester;
    private EncourageTextProvider textProvider;
    private SoundPlayer soundPlayer;
    /**
     * Bound to the main looper so the delayed state switch in onNextStep runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private GroupAiPlugin aiPlugin;
    /**
     * Set only by the requester callback: true after a non-null submit result, false after a
     * failed one; the gesture filter reads it to stop further submissions.
     */
    private boolean submitted = false;

    public HandRaiseState(GroupStateManager manager) {
        super(manager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yk_layout_group_hand_raise;
    }

    @Override
    public void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44959, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.slideContainer = (FrameLayout) this.rootView.findViewById(R.id.roll_call_gas_lecture_1_ai_slider_container);
        this.titleText = (TextView) this.rootView.findViewById(R.id.hand_raise_text);
        this.bottomIcon = (ImageView) this.rootView.findViewById(R.id.hand_raise_bottom_icon);
        this.bottomContainer = (ViewGroup) this.rootView.findViewById(R.id.hand_raise_bottom_container);
        this.topBgFrame = (ImageView) this.rootView.findViewById(R.id.hand_raise_frame);
        this.textProvider = new EncourageTextProvider();
        // The frame and the bottom icon use the same secondary emoji resource, both chosen by the
        // room's gesture type, so they always match the gesture being asked for.
        this.topBgFrame.setImageResource(EmojiResourceMapper.getSecondaryEmojiRes(this.roomParams.getGestureType()));
        this.bottomIcon.setImageResource(EmojiResourceMapper.getSecondaryEmojiRes(this.roomParams.getGestureType()));
        this.titleText.setText(this.textProvider.getEmojiLabel(this.roomParams.getGestureType()));
        this.aiPlugin = this.manager.getAiPlugin();
        // Outlines and clipping need API 21; on older devices the containers simply keep square
        // corners. The radii are 16 dp for the slide area and 8 dp for the bottom panel, converted
        // to pixels.
        if (Build.VERSION.SDK_INT >= 21) {
            this.slideContainer.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dp2px(16.0f)));
            this.bottomContainer.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dp2px(8.0f)));
        }
        if (Build.VERSION.SDK_INT >= 21) {
            this.slideContainer.setClipToOutline(true);
            this.bottomContainer.setClipToOutline(true);
        }
        this.soundPlayer = new SoundPlayer(this.roomParams.context);
        this.requester = new GroupAppearRequester(this.roomParams);
        // The requester reports through this callback with the cast submit result; a null result
        // means the request failed.
        this.requester.setCallback(new Callback() { // from class: com.dradenor.yike.mvp.plugin.groupappearance.state.appear.HandRaiseState.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.baidu.homework.base.Callback
            public void callback(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 44967, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSubmitDone((GroupAppearSubmit) obj);
            }

            public void onSubmitDone(GroupAppearSubmit groupAppearSubmit) {
                if (PatchProxy.proxy(new Object[]{groupAppearSubmit}, this, changeQuickRedirect, false, 44966, new Class[]{GroupAppearSubmit.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On success the flag blocks later gesture submissions, the recognition-success
                // event carries interact, room, group and gesture ids as strings, group data is
                // refreshed from the room's appear info, and the state advances.
                if (groupAppearSubmit != null) {
                    HandRaiseState.this.submitted = true;
                    EventTracker2.trackEvent(LiveStatEvents.groupSpotlightGestureRecognitionSuccess, new String[]{"interact_id", HandRaiseState.this.roomParams.interactId + "", "liveRoomId", HandRaiseState.this.roomParams.liveRoomId + "", "groupID", HandRaiseState.this.roomParams.groupId + "", "gesture_type", HandRaiseState.this.roomParams.getGestureType() + ""});
                    HandRaiseState.this.manager.getGroupData().update(HandRaiseState.this.roomParams.getAppearInfo());
                    HandRaiseState.this.nextStep();
                    return;
                }
                // Clearing the flag lets the next matching gesture from the filter submit again
                // after the failure toast ("submit failed, please retry").
                HandRaiseState.this.submitted = false;
                ToastUtil.showToast("提交失败,请重试");
            }
        });
    }

    @Override
    public void onShown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44960, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The guide panel shows while the guide sound plays.
        this.bottomContainer.setVisibility(View.VISIBLE);
        // The control bar service may be absent from the locator, so the tip is only set when it
        // is found.
        ControlBarListener controlBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
        if (controlBarListener != null) {
            controlBarListener.setStatusWithTip(false, "自己上麦时极速模式暂不可用");
        }
        // If the guide sound is already playing, a repeated onShown neither restarts it nor
        // registers a second completion listener.
        if (this.soundPlayer.isPlaying()) {
            return;
        }
        this.soundPlayer.play(R.raw.yike_group_gesture_guide);
        this.soundPlayer.setCompletionListener(new MediaPlayer.OnCompletionListener() { // from class: com.dradenor.yike.mvp.plugin.groupappearance.state.appear.HandRaiseState.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.media.MediaPlayer.OnCompletionListener
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 44968, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Recognition starts only after the guide sound finishes.
                HandRaiseState.this.bottomContainer.setVisibility(View.GONE);
                HandRaiseState.this.startRecognise();
            }
        });
    }

    private void startRecognise() {
        // Without an AI plugin from the manager there is nothing to detect with, so the slide view
        // is not placed either.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44961, new Class[0], Void.TYPE).isSupported || this.aiPlugin == null) {
            return;
        }
        // The host's view is moved into the rounded slide container before the plugin is told to
        // use that container.
        placeSlideView(this.stateHost.getView());
        this.aiPlugin.setContainer(this.slideContainer);
        this.aiPlugin.setGestureFilter(new GroupAiPlugin.GestureFilter() { // from class: com.dradenor.yike.mvp.plugin.groupappearance.state.appear.HandRaiseState.3
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dradenor.yike.mvp.plugin.groupappearance.ai.GroupAiPlugin.GestureFilter
            public boolean accept(AiEngineConfig aiEngineConfig) {
                // A patched filter may decide acceptance itself, returning its boolean result
                // instead of running the matching below.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{aiEngineConfig}, this, changeQuickRedirect, false, 44969, new Class[]{AiEngineConfig.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                GroupStateManager.logger.e("startDisting", " 识别结果 " + aiEngineConfig.engine.getName());
                // Once a submission has succeeded every further recognition is accepted without
                // sending another request.
                if (HandRaiseState.this.submitted) {
                    return true;
                }
                // A gesture matches when the engine name equals the room's gesture type, or when
                // no gesture type is set, in which case any recognized gesture counts; e.g. type
                // "ok" with engine "ok" sends that engine's key with the room's submit parameters.
                if (aiEngineConfig.engine.getName().equals(HandRaiseState.this.roomParams.getGestureType()) || StringUtils.isEmpty(HandRaiseState.this.roomParams.getGestureType())) {
                    GroupStateManager.logger.e("startDisting", " 识别结果, 匹配成功");
                    GroupAppearRequester groupAppearRequester = HandRaiseState.this.requester;
                    String str = aiEngineConfig.key;
                    groupAppearRequester.send(str, HandRaiseState.this.roomParams.submitParam);
                }
                // The flag only turns true inside the requester callback, so this returns false
                // until a submit result has arrived.
                return HandRaiseState.this.submitted;
            }
        });
        // Detection starts only after the container and filter are set, so the first result
        // already goes through the filter.
        this.aiPlugin.startDetect(new AiHandDataLcs());
    }

    private void placeSlideView(final View view) {
        // Quietly does nothing when either the view or the container is missing.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 44962, new Class[]{View.class}, Void.TYPE).isSupported || view == null || this.slideContainer == null) {
            return;
        }
        // The view fills the container.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A view can have only one parent, so it is detached from its current one before being
        // added here.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        // Clearing the container first keeps at most one slide view in it if recognition is
        // started again.
        this.slideContainer.removeAllViews();
        this.slideContainer.addView(view);
        if (Build.VERSION.SDK_INT >= 21) {
            // Posted to run after the container's next layout pass, then the view is made visible
            // and clipped to 10 dp rounded corners.
            this.slideContainer.post(new Runnable() { // from class: com.dradenor.yike.mvp.plugin.groupappearance.state.appear.HandRaiseState.4
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44970, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    View view2 = view;
                    if (view2 != null) {
                        view2.setVisibility(View.VISIBLE);
                        view.setOutlineProvider(new CornerOutlineProvider(DensityUtil.dp2px(10.0f)));
                        view.setClipToOutline(true);
                    }
                }
            });
        }
    }

    /**
     * Nothing to refresh: this state's content depends only on the gesture type read in bindViews.
     */
    @Override // com.dradenor.yike.mvp.plugin.groupappearance.state.AbstractGroupState
    public void refreshData() {
    }

    @Override // com.dradenor.yike.mvp.plugin.groupappearance.state.AbstractGroupState
    public void onNextStep() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44963, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The three-second delay keeps this screen up before the list state replaces it; releasing
        // this state removes the pending switch from the handler.
        this.handler.postDelayed(new Runnable() { // from class: com.dradenor.yike.mvp.plugin.groupappearance.state.appear.HandRaiseState.5
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44971, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The manager receives a new list state built on the same manager, which makes
                // this state the previous one.
                HandRaiseState.this.manager.setCurrentGroupState(new GroupAppearListState(HandRaiseState.this.manager));
            }
        }, 3000L);
    }

    @Override // com.dradenor.yike.mvp.plugin.groupappearance.state.AbstractGroupState
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44964, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each helper is released and then set to null, so a second call skips the work already
        // done.
        if (this.stateHost != null) {
            this.stateHost.release();
            this.stateHost = null;
        }
        // Removing all callbacks drops a pending state switch posted by onNextStep.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        GroupAppearRequester groupAppearRequester = this.requester;
        if (groupAppearRequester != null) {
            groupAppearRequester.release();
            this.requester = null;
        }
        EncourageTextProvider encourageTextProvider = this.textProvider;
        if (encourageTextProvider != null) {
            encourageTextProvider.clear();
            this.textProvider = null;
        }
        SoundPlayer soundPlayer = this.soundPlayer;
        if (soundPlayer != null) {
            soundPlayer.release();
            this.soundPlayer = null;
        }
        GroupAiPlugin groupAiPlugin = this.aiPlugin;
        if (groupAiPlugin != null) {
            // Detection is stopped with a fresh data object, mirroring the one passed to
            // startDetect, before the plugin reference is dropped.
            groupAiPlugin.stopDetect(new AiHandDataLcs());
            this.aiPlugin = null;
        }
    }
}
