/*
 * Drives an in-class companion overlay for one lesson. The constructor reads the cached preloading
 * and init-room data, parses the companion config, and registers an AiBxSignalConsumer with itself
 * as the callback. Most callbacks then show one kind of prompt: an avatar bubble in
 * avatarContainer, a tip placed under anchorGroup on the decor view, or a full-screen reward,
 * gimme-five or summary view added to the activity's content view. Three flags keep prompts of a
 * kind from overlapping: tipAvailable for bubbles, multiInactiveAvailable for tips, and
 * dialogAreaReady for full-screen views. A prompt clears its flag, and after construction only
 * setAiEnabled, setVisible and setClickable set these flags again. Every prompt method returns
 * early while configValid is false, and summary data fetched in onMessageType feeds the reward and
 * summary views.
 */
package com.dradenor.yike.mvp.plugin.aibanxue;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading.AIAccompany.ConfigData;
import com.baidu.homework.livecommon.choose.ChooseGradeHelper;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.voice.v1.evaluate.PlaybackController;
import com.dradenor.yike.mvp.animation2.AiBxConstants;
import com.dradenor.yike.mvp.animation2.EventCodes;
import com.dradenor.yike.mvp.plugin.aibanxue.model.ClassSummary;
import com.dradenor.yike.mvp.plugin.aibanxue.signal.AiBxSignalConsumer;
import com.dradenor.yike.mvp.plugin.aibanxue.view.AiBxAvatarView;
import com.dradenor.yike.mvp.plugin.aibanxue.view.AiBxErrorNoteView;
import com.dradenor.yike.mvp.plugin.aibanxue.view.AiBxGimmeFiveView;
import com.dradenor.yike.mvp.plugin.aibanxue.view.AiBxMultiInactiveView;
import com.dradenor.yike.mvp.plugin.aibanxue.view.AiBxRewardView;
import com.dradenor.yike.mvp.plugin.aibanxue.view.AiBxSummaryView;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.service.IntelligentConcernService;

/**
 * Implements AiBxView for the prompt callbacks and SignalCallback so that the consumer built in
 * registerSignalConsumer can call back into this instance.
 */
@ComponentAlias(name = "Ai伴学")
public final class AiBxComponentServiceImpl extends AbsComponentServiceV2 implements AiBxView, AiBxSignalConsumer.SignalCallback {
    /**
     * Redirect hook read by the PatchProxy.proxy check at the top of most methods; when that check
     * reports isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion companion = new Companion(null);
    
    /**
     * Used for the view model lookup, the decor and content views the tips and dialogs attach to,
     * and the summary request.
     */
    private final FragmentActivity activity;
    /**
     * Only null-checked before a reward, gimme-five or summary view is shown; those views are
     * added to android.R.id.content, not to this container.
     */
    private final ViewGroup overlayContainer;
    /**
     * Its screen position and height place the inactivity and wrong-question tips; when it is null
     * the tips are placed from the screen origin.
     */
    private final ViewGroup anchorGroup;
    private final ViewGroup avatarContainer;
    private final long courseId;
    private final long lessonId;
    /**
     * Nullable; onMessageType sends no summary request while it is null.
     */
    private final Long classId;
    
    /**
     * Plays the leave-seat audio; stopAudio stops it from setClickable(true) and onDestroy.
     */
    private PlaybackController audioPlayer;
    /**
     * The not-null check below runs outside the try block, so a null cache value makes the
     * constructor throw instead of just clearing configValid.
     */
    private TeachingPreloading preloading;
    /**
     * Starts as an empty ConfigData and is replaced only when the cached config string is
     * non-empty; AiBxRemindPolicy is built from whichever value it holds.
     */
    private ConfigData aiConfigData;
    /**
     * Starts empty and is replaced by each non-null summary response; the reward view reads
     * rewardTarget, the gimme-five view reads gimmeFive.audio and the summary view reads the whole
     * object.
     */
    private ClassSummary classSummary;
    
    /**
     * Cleared when a leave-seat or distance bubble is shown, so both kinds share one slot until
     * setAiEnabled(true).
     */
    private boolean tipAvailable;
    /**
     * Shared by the inactivity tip and the wrong-question note; cleared when one is scheduled and
     * set again only by setVisible.
     */
    private boolean multiInactiveAvailable;
    /**
     * Shared by the reward and summary views; the gimme-five view also clears it. Set again only
     * by setClickable.
     */
    private boolean dialogAreaReady;
    /**
     * Stays true only if setup finished without error and both the config data and its inclass
     * part were present.
     */
    private boolean configValid;
    
    /**
     * Null unless the config had an inclass part; prompt methods read it only after the
     * configValid check, which is false in that case.
     */
    private ConfigData.InClassConf inClassConf;
    private AiBxRemindPolicy subSwitch;
    
    /**
     * Each holds the latest view of its kind so onRefresh can hide it; a new prompt replaces the
     * reference.
     */
    private AiBxAvatarView avatarView;
    private AiBxMultiInactiveView multiInactiveView;
    private AiBxErrorNoteView errorNoteView;
    /**
     * Kept so onDestroy can unregister the same instance and then null it.
     */
    private AiBxSignalConsumer signalDispatcher;
    
    public AiBxComponentServiceImpl(ComponentServices.ComponentHost componentHost, FragmentActivity activity,
                                    ViewGroup overlayContainer, ViewGroup anchorGroup, ViewGroup avatarContainer,
                                    long courseId, long lessonId, Long classId) {
        super(componentHost);
        this.activity = activity;
        this.overlayContainer = overlayContainer;
        this.anchorGroup = anchorGroup;
        this.avatarContainer = avatarContainer;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.classId = classId;
        
        this.audioPlayer = new PlaybackController(LiveContext.getAppContext());
        
        preloading = PreloadingCache.getInstance().getValue(courseId, lessonId);
        Intrinsics.checkNotNullExpressionValue(preloading, "getInstance().getValue(courseId, lessonId)");
        
        aiConfigData = new ConfigData();
        classSummary = new ClassSummary();

        // All flags start open; the setup below clears configValid on any failure.
        this.tipAvailable = true;
        this.multiInactiveAvailable = true;
        this.dialogAreaReady = true;
        this.configValid = true;
        
        // Any exception from tracking, parsing or registration lands in the catch at the end,
        // which only clears configValid; the object is still built but shows no prompts.
        try {
                EventTracker2.track(EventTracker2.DEFAULT_CATEGORY, "courseID", String.valueOf(courseId));
                EventTracker2.track(EventTracker2.DEFAULT_CATEGORY, "lessonID", String.valueOf(lessonId));
                EventTracker2.track(EventTracker2.DEFAULT_CATEGORY, "grade_zj", String.valueOf(ChooseGradeHelper.getGrade()));
                // A missing init room or course info leaves subjectId null, which String.valueOf
                // tracks as the text "null".
                TeachingInitroom initRoom = InitRoomCache.getInstance().getValue(courseId, lessonId);
                TeachingInitroom.CourseInfo courseInfo;
                Long subjectId;
                if (initRoom != null && (courseInfo = initRoom.courseInfo) != null) {
                    subjectId = courseInfo.subjectId;
                } else {
                    subjectId = null;
                }
                EventTracker2.track(EventTracker2.DEFAULT_CATEGORY, "subID", String.valueOf(subjectId));
                EventTracker2.track(EventTracker2.DEFAULT_CATEGORY, "student_uid", String.valueOf(LiveContext.getUserInfo().getUid()));
            
            TeachingPreloading preloadingData = PreloadingCache.getInstance().getValue(courseId, lessonId);
            // Null or empty config data means no companion config, so configValid is cleared and
            // aiConfigData stays the empty default.
            if (preloadingData.AIAccompany.config.data != null && preloadingData.AIAccompany.config.data.length() > 0) {
                aiConfigData = preloadingData.AIAccompany.config.parseData();
                Intrinsics.checkNotNullExpressionValue(aiConfigData, "preloading.AIAccompany.config.parseData()");
                AiBxConstants.logger.i("AiBxComponentServiceImpl", "ai伴学初始化:打印数据：" + "aiConfigData = " + aiConfigData.printConfigData());
                
                // Parsed config without an inclass part also invalidates the component, leaving
                // inClassConf null.
                if (aiConfigData.inclass != null) {
                    inClassConf = aiConfigData.inclass;
                    Intrinsics.checkNotNullExpressionValue(inClassConf, "aiConfigData.inclass");
                } else {
                    AiBxConstants.logger.e("AiBxComponentServiceImpl", "aiConfigData.inclass is null");
                    configValid = false;
                }
            } else {
                AiBxConstants.logger.e("AiBxComponentServiceImpl", "aiConfigData is null");
                configValid = false;
            }
            // Built after parsing so the policy sees the parsed config, or the empty default if
            // there was none. Since configValid stays true only when this and the registration
            // below both run, any method past the configValid check can use subSwitch and
            // inClassConf.
            subSwitch = new AiBxRemindPolicy(this.aiConfigData);
            registerSignalConsumer();
        } catch (Exception e) {
            AiBxConstants.logger.e("AiBxComponentServiceImpl", "init crash catch");
            configValid = false;
        }
    }

    /**
     * 注册信号消费者
     */
    private void registerSignalConsumer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43343, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The consumer gets this instance as its callback and is kept in a field for unregistering
        // in onDestroy.
        signalDispatcher = new AiBxSignalConsumer(this);
        registerSignal(signalDispatcher);
    }

    @Override
    public void hideAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43344, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the leave-seat bubble with text and audio from inClassConf.leaveSeat.
        AiBxConstants.logger.i("AiBxComponentServiceImpl", "离席提醒收到 allFlag:" + configValid);
        if (!configValid) {
            return;
        }
        
        // A true lessonState counts as class ended; a null value leaves isClassEnd false.
        LivingRoomViewModel roomViewModel = LivingRoomViewModel.get(activity);
        boolean isClassEnd = false;
        if (roomViewModel.lessonState.getValue() != null) {
            isClassEnd = roomViewModel.lessonState.getValue();
        }

        if (avatarContainer != null && avatarContainer.getContext() != null) {
            String lessonIdStr = String.valueOf(lessonId);
            // The policy decides from the lesson id as text and the leaveSeat config whether this
            // reminder may fire now.
            boolean shouldRemind = subSwitch.shouldRemindLeaveSeat(lessonIdStr, inClassConf.leaveSeat);
            
            if (shouldRemind && !isClassEnd && tipAvailable) {
                // Recorded before the private-chat check, so the reminder is recorded even when
                // the bubble is then skipped because a private chat is showing.
                AiBxPreferenceCache.recordLeave(lessonId);
                
                // While a private chat shows, nothing is displayed and tipAvailable stays true,
                // but the method still returns without the final log.
                if (!isPrivateChatShowing()) {
                    AiBxConstants.logger.i("AiBxComponentServiceImpl", "离席提醒触发：文案= " + inClassConf.leaveSeat.text);
                    EventTracker2.track(EventCodes.offSeatMonitorEvent);
                    
                    // An empty configured text falls back to the built-in phrase.
                    if (inClassConf.leaveSeat.text.length() > 0) {
                        Context mcontext = avatarContainer.getContext();
                        AiBxAvatarView.AvatarParams param = new AiBxAvatarView.AvatarParams(inClassConf.leaveSeat.text);
                        avatarView = new AiBxAvatarView(mcontext, param);
                    } else {
                        Context mcontext = avatarContainer.getContext();
                        AiBxAvatarView.AvatarParams param = new AiBxAvatarView.AvatarParams("要注意听讲哦~");
                        avatarView = new AiBxAvatarView(mcontext, param);
                    }
                    avatarContainer.addView(avatarView);
                    
                    // Closes the bubble slot for both leave-seat and distance reminders until
                    // setAiEnabled(true).
                    tipAvailable = false;
                    
                    AiBxConstants.logger.i("AiBxComponentServiceImpl", "离席提醒音频播放 url = " + inClassConf.leaveSeat.audio);
                    // Plays with no listener, so any listener set earlier stays on the player; an
                    // empty url is ignored by playAudioByUrl.
                    playAudioByUrl(inClassConf.leaveSeat.audio, null);
                }
                return;
            }
        }
        // Reached when the container or its context is missing, the policy says no, the class has
        // ended, or a bubble already holds the slot.
        AiBxConstants.logger.i("AiBxComponentServiceImpl", "离席提醒收到 未展示：检查互斥" + tipAvailable);
    }

    @Override
    public void showAiIntro() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43345, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same flow as hideAll but for the distance reminder, using inClassConf.distanceMonitor,
        // and no audio is played.
        AiBxConstants.logger.i("AiBxComponentServiceImpl", "距离提醒收到 allFlag:" + configValid);
        if (!configValid) {
            return;
        }
        
        LivingRoomViewModel roomViewModel = LivingRoomViewModel.get(activity);
        boolean isClassEnd = false;
        if (roomViewModel.lessonState.getValue() != null) {
            isClassEnd = roomViewModel.lessonState.getValue();
        }

        if (avatarContainer != null && avatarContainer.getContext() != null) {
            String lessonIdStr = String.valueOf(lessonId);
            // Uses the distance policy check, so leave-seat and distance limits are decided
            // separately even though they share tipAvailable.
            boolean shouldRemind = subSwitch.shouldRemindDistance(lessonIdStr, inClassConf.distanceMonitor);
            
            if (shouldRemind && !isClassEnd && tipAvailable) {
                // As with leave-seat, the record is made before the private-chat check.
                AiBxPreferenceCache.recordDistance(lessonId);
                
                if (!isPrivateChatShowing()) {
                    AiBxConstants.logger.i("AiBxComponentServiceImpl", "距离提醒触发：文案= " + inClassConf.distanceMonitor.text);
                    EventTracker2.track(EventCodes.distanceMonitorEvent);
                    
                    if (inClassConf.distanceMonitor.text.length() > 0) {
                        Context mcontext = avatarContainer.getContext();
                        AiBxAvatarView.AvatarParams param = new AiBxAvatarView.AvatarParams(inClassConf.distanceMonitor.text);
                        avatarView = new AiBxAvatarView(mcontext, param);
                    } else {
                        Context mcontext = avatarContainer.getContext();
                        AiBxAvatarView.AvatarParams param = new AiBxAvatarView.AvatarParams("注意坐姿哦~");
                        avatarView = new AiBxAvatarView(mcontext, param);
                    }
                    avatarContainer.addView(avatarView);
                    
                    // Shares the slot with leave-seat bubbles, so a shown distance bubble also
                    // blocks leave-seat bubbles.
                    tipAvailable = false;
                }
                return;
            }
        }
        AiBxConstants.logger.i("AiBxComponentServiceImpl", "距离提醒收到 未展示：检查互斥" + tipAvailable);
    }

    @Override
    public void showTip(String desc) {
        if (PatchProxy.proxy(new Object[]{desc}, this, changeQuickRedirect, false, 43346, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(desc, "desc");
        // Shows the inactivity tip anchored under anchorGroup after a 1200 ms delay.
        AiBxConstants.logger.i("AiBxComponentServiceImpl", "连续不互动提醒收到：allFlag:" + configValid + " 文案= " + desc);
        if (!configValid) {
            return;
        }
        
        // Unlike the wrong-question note, a showing private chat is checked here together with the
        // slot, before any view is built.
        if (activity == null || isPrivateChatShowing() || !multiInactiveAvailable) {
            AiBxConstants.logger.i("AiBxComponentServiceImpl", "连续不互动提醒收到 未展示：检查互斥" + multiInactiveAvailable);
            return;
        }

        AiBxConstants.logger.i("AiBxComponentServiceImpl", "连续不互动提醒触发：文案= " + desc);
        EventTracker2.track(EventCodes.continuousNoInteractEvent);
        
        // An empty desc falls back to the built-in phrase.
        if (desc.length() > 0) {
            AiBxMultiInactiveView.MultiInactiveParams param = 
                    new AiBxMultiInactiveView.MultiInactiveParams(desc);
            multiInactiveView = new AiBxMultiInactiveView(activity, param);
        } else {
            AiBxMultiInactiveView.MultiInactiveParams param = 
                    new AiBxMultiInactiveView.MultiInactiveParams("积极参与答题哦~");
            multiInactiveView = new AiBxMultiInactiveView(activity, param);
        }
        
        // The static helper receives the instance and decor view explicitly, and both are checked
        // not-null there.
        final AiBxComponentServiceImpl self = this;
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The view is attached 1200 ms later, so the anchor position is measured at attach time.
        // multiInactiveAvailable is cleared now, so no second tip is scheduled in the meantime.
        multiInactiveAvailable = false;
        decorView.postDelayed(() -> positionMultiInactiveView(self, decorView), 1200);
    }

    // 把提示挂到 decorView 上，左边对齐锚点，顶部在锚点下沿往上 108dp
    private static void positionMultiInactiveView(AiBxComponentServiceImpl self, ViewGroup decorView) {
        // Reads positions when the delayed runnable runs, not when the tip was requested.
        if (PatchProxy.proxy(new Object[]{self, decorView}, null, changeQuickRedirect, true, 43359, new Class[]{AiBxComponentServiceImpl.class, ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullParameter(decorView, "$decorView");
        
        // With a null anchorGroup the location stays {0, 0} and the height counts as 0.
        int[] anchorLoc = new int[2];
        if (self.anchorGroup != null) {
            self.anchorGroup.getLocationOnScreen(anchorLoc);
        }
        int targetX = anchorLoc[0];
        int targetY = anchorLoc[1] + (self.anchorGroup != null ? self.anchorGroup.getHeight() : 0);
        
        int[] rootLoc = new int[2];
        // Subtracting the decor view's own screen position turns screen coordinates into margins
        // inside the decor view.
        decorView.getLocationOnScreen(rootLoc);
        int rootX = rootLoc[0];
        int rootY = rootLoc[1];
        
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = targetX - rootX;
        // Example: anchor at screen (40, 600) with height 100, decor at (0, 0), and dip2px(108)
        // giving 216 px yields leftMargin 40 and topMargin 700 - 216 = 484, so the tip's top sits
        // 108 dp above the anchor's bottom edge.
        lp.topMargin = targetY - rootY - DensityUtil.dip2px(108.0F);
        
        // Adds whatever multiInactiveView holds when the runnable runs.
        decorView.addView(self.multiInactiveView, lp);
        // The flag was already cleared when the tip was scheduled and stays cleared once the view
        // is attached.
        self.multiInactiveAvailable = false;
    }

    @Override
    public void showTipWithCount(String desc, int count) {
        if (PatchProxy.proxy(new Object[]{desc, count}, this, changeQuickRedirect, false, 43347, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(desc, "desc");
        // Shows the wrong-question note anchored like the inactivity tip; count selects its mode.
        AiBxConstants.logger.i("AiBxComponentServiceImpl", "错题收录提醒收到：allFlag:" + configValid + " 文案=" + desc + "，类型=" + count);
        if (!configValid) {
            return;
        }

        // Only the slot is checked here; the private-chat check comes after, and if it fails
        // nothing is shown and the slot stays open.
        if (activity == null || !multiInactiveAvailable) {
            AiBxConstants.logger.i("AiBxComponentServiceImpl", "错题收录提醒收到 未展示：检查互斥" + multiInactiveAvailable);
            return;
        }
        
        // Example: count 1 gives isImmediate true, while 0, 2 or any other count gives false.
        boolean isImmediate = count == 1;

        if (!isPrivateChatShowing()) {
            AiBxConstants.logger.i("AiBxComponentServiceImpl", "错题收录提醒触发：文案=" + desc + "，类型=" + count);
            EventTracker2.track(EventCodes.wrongQuestionEvent);
            // An empty desc falls back to the built-in note text.
            if (desc.length() > 0) {
                AiBxErrorNoteView.ErrorNoteParams param = 
                        new AiBxErrorNoteView.ErrorNoteParams(desc, isImmediate);
                errorNoteView = new AiBxErrorNoteView(activity, param);
            } else {
                AiBxErrorNoteView.ErrorNoteParams param = 
                        new AiBxErrorNoteView.ErrorNoteParams("已将本题加入你的错题本\n下课别忘记订正哦~", isImmediate);
                errorNoteView = new AiBxErrorNoteView(activity, param);
            }
            
            final AiBxComponentServiceImpl self = this;
            final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // Cleared before the delay, so no second tip or note is scheduled during the 1200 ms
            // wait.
            multiInactiveAvailable = false;
            decorView.postDelayed(() -> positionErrorNoteView(self, decorView), 1200);
        }
    }

    // 与 positionMultiInactiveView 相同的定位方式
    private static void positionErrorNoteView(AiBxComponentServiceImpl self, ViewGroup decorView) {
        if (PatchProxy.proxy(new Object[]{self, decorView}, null, changeQuickRedirect, true, 43360, new Class[]{AiBxComponentServiceImpl.class, ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullParameter(decorView, "$decorView");
        
        // Same coordinate math as positionMultiInactiveView, including the {0, 0} origin when
        // anchorGroup is null.
        int[] anchorLoc = new int[2];
        if (self.anchorGroup != null) {
            self.anchorGroup.getLocationOnScreen(anchorLoc);
        }
        int targetX = anchorLoc[0];
        int targetY = anchorLoc[1] + (self.anchorGroup != null ? self.anchorGroup.getHeight() : 0);
        
        int[] rootLoc = new int[2];
        decorView.getLocationOnScreen(rootLoc);
        int rootX = rootLoc[0];
        int rootY = rootLoc[1];
        
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = targetX - rootX;
        lp.topMargin = targetY - rootY - DensityUtil.dip2px(108.0F);
        
        // Adds whatever errorNoteView holds when the runnable runs.
        decorView.addView(self.errorNoteView, lp);
        self.multiInactiveAvailable = false;
    }

    @Override
    public void stopAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43348, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the full-screen reward view for the current summary.
        AiBxConstants.logger.i("AiBxComponentServiceImpl", "收到奖励弹窗: allFlag:" + configValid + " 检查互斥" + dialogAreaReady);
        // dialogAreaReady must be open; it is set again only by setClickable(true).
        if (!configValid || !dialogAreaReady) {
            return;
        }
        
        if (activity == null) {
            return;
        }
        
        EventTracker2.track(EventCodes.rewardPopupEvent);
        
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        // The container is only null-checked; the view goes into the activity's content view at
        // full size.
        if (this.overlayContainer != null) {
            AiBxRewardView rewardView = new AiBxRewardView(activity);
            // Binds classSummary.rewardTarget, which comes from the empty initial summary until a
            // summary response arrives.
            rewardView.bindData(classSummary.rewardTarget);
            
            ViewGroup rootLayout = activity.findViewById(android.R.id.content);
            rootLayout.addView(rewardView, rootLayoutParams);
            dialogAreaReady = false;
        }
    }

    /**
     * 播放音频
     * @param url 音频地址
     * @param progressListener 进度监听器
     */
    @Override
    public void playAudioByUrl(String url, PlaybackController.ProgressListener progressListener) {
        if (PatchProxy.proxy(new Object[]{url, progressListener}, this, changeQuickRedirect, false, 43349, new Class[]{String.class, PlaybackController.ProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(url, "url");
        AiBxConstants.logger.i("AiBxComponentServiceImpl", "playAudioByUrl url:" + url);
        // An empty url returns before the player is touched.
        if (url.length() == 0) {
            return;
        }

        // A null listener leaves the previously set listener in place.
        if (progressListener != null) {
            audioPlayer.setProgressListener(progressListener);
        }

        // Playback errors are logged and not passed on, so callers keep running after a failed
        // play.
        try {
            audioPlayer.playUrl(url);
        } catch (IllegalStateException e) {
            AiBxConstants.logger.e("AiBxComponentServiceImpl", "播放音频失败，IllegalStateException: " + e.getMessage());
        } catch (Exception e) {
            AiBxConstants.logger.e("AiBxComponentServiceImpl", "播放音频失败，Exception: " + e.getMessage());
        }
    }

    private void stopAudio() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43350, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AiBxConstants.logger.i("AiBxComponentServiceImpl", "stopAudioByUrl");
        audioPlayer.stopPlayback();
    }

    @Override
    public void startAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43351, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AiBxConstants.logger.i("AiBxComponentServiceImpl", "课中击掌收到 allFlag:" + configValid);
        // Unlike the reward and summary views, this gate checks subSwitch.isEnabled() rather than
        // dialogAreaReady, and a shown gimme-five view still clears dialogAreaReady, which then
        // blocks a later reward or summary.
        if (configValid && subSwitch.isEnabled() && activity != null) {
            AiBxConstants.logger.i("AiBxComponentServiceImpl", "课中击掌触发");
            FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            
            if (this.overlayContainer != null) {
                AiBxGimmeFiveView fiveHighView = new AiBxGimmeFiveView(activity);
                // Uses the gimme-five audio from the latest summary.
                fiveHighView.bindData(classSummary.gimmeFive.audio);
                
                ViewGroup rootLayout = activity.findViewById(android.R.id.content);
                rootLayout.addView(fiveHighView, rootLayoutParams);
                dialogAreaReady = false;
            }
        }
    }

    @Override
    public void setAiEnabled(boolean enabled) {
        // After construction this is the only place tipAvailable is set, so it alone can reopen
        // leave-seat and distance bubbles.
        tipAvailable = enabled;
    }

    @Override
    public void setVisible(boolean visible) {
        // After construction this is the only place multiInactiveAvailable is set, so it alone can
        // reopen inactivity tips and wrong-question notes.
        multiInactiveAvailable = visible;
    }

    @Override
    public void setClickable(boolean clickable) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 43352, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Opening the dialog slot also stops any audio playing; passing false only blocks later
        // reward and summary views.
        if (clickable) {
            AiBxConstants.logger.i("AiBxComponentServiceImpl", "在setDialogAreaReady 停止播放音频");
            stopAudio();
        }
        this.dialogAreaReady = clickable;
    }

    @Override
    public void setState2(int state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 43353, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Shows the full-screen summary view; state is passed through to the view, 1 from a type 1
        // summary and 2 when a type 2 summary has no achieved reward.
        AiBxConstants.logger.i("AiBxComponentServiceImpl", "收到总结: allFlag:" + configValid + " 检查互斥" + dialogAreaReady);
        if (!configValid || !dialogAreaReady) {
            return;
        }
        
        if (activity == null) {
            return;
        }

        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        if (this.overlayContainer != null) {
            AiBxSummaryView summaryView = new AiBxSummaryView(activity);
            summaryView.bindData(classSummary, state);
            
            ViewGroup rootLayout = activity.findViewById(android.R.id.content);
            rootLayout.addView(summaryView, rootLayoutParams);
            dialogAreaReady = false;
        }
    }

    @Override
    public void onMessageType(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 43354, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Without a class id no request is sent, and classSummary keeps its current value.
        if (classId != null) {
            ClassSummary.ClassSummaryRequest request = 
                    ClassSummary.ClassSummaryRequest.create(lessonId, classId, type);
            
            // The response handler captures type and calls back into the outer instance; failures
            // go to SummaryErrorListener, which only logs.
            NetRequest.send(activity, request, new NetRequest.ResponseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                
                @Override
                public void onResponse(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 43362, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleSummary((ClassSummary) obj);
                }
                
                public void handleSummary(ClassSummary resp) {
                    if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 43361, new Class[]{ClassSummary.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (resp != null) {
                        AiBxConstants.logger.e("AiBxComponentServiceImpl", "getSummaryData：success");
                        // Stored before any view is shown, so the reward and summary views bind
                        // the new data.
                        setClassSummary(resp);
                        
                        // Type 1 always shows the summary with state 1; any type other than 1 or 2
                        // only stores the data.
                        if (type == 1) {
                            EventTracker2.track(EventCodes.rewardReportEvent, new String[]{"reward_broadcast", "1"});
                            setState2(1);
                        } else if (type == 2) {
                            // For type 2, a missing or empty process list shows nothing and only
                            // logs.
                            boolean hasProcess = resp.rewardTarget != null && resp.rewardTarget.process != null;
                            
                            if (hasProcess && resp.rewardTarget.process.size() > 0) {
                                AiBxConstants.logger.i("AiBxComponentServiceImpl", "getSummaryData：process.size" + resp.rewardTarget.process.size());
                                
                                // 统计已达成的奖励目标数
                                int countReward = 0;
                                // Counts the achieved items in the process list.
                                for (ClassSummary.RewardTarget.RewardItem cls : resp.rewardTarget.process) {
                                    if (cls.achieved) {
                                        countReward++;
                                    }
                                }
                                
                                AiBxConstants.logger.i("AiBxComponentServiceImpl", "getSummaryData：countReward" + countReward);
                                
                                // Example: with 3 items, 2 achieved shows the reward view and
                                // tracks "1", 3 achieved shows it and tracks "2", and 0 achieved
                                // tracks "0" and shows the summary with state 2.
                                if (countReward > 0) {
                                    stopAnimation();
                                    if (countReward == resp.rewardTarget.process.size()) {
                                        EventTracker2.track(EventCodes.lessonSummaryEvent, new String[]{"reward_obtain", "2"});
                                    } else {
                                        EventTracker2.track(EventCodes.lessonSummaryEvent, new String[]{"reward_obtain", "1"});
                                    }
                                } else {
                                    EventTracker2.track(EventCodes.lessonSummaryEvent, new String[]{"reward_obtain", "0"});
                                    setState2(2);
                                }
                            } else {
                                AiBxConstants.logger.e("AiBxComponentServiceImpl", "getSummaryData：process 没数据");
                            }
                        }
                    } else {
                        AiBxConstants.logger.e("AiBxComponentServiceImpl", "getSummaryData：接口没返回数据");
                    }
                }
            }, new SummaryErrorListener());
        }
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43355, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides the current bubble, tip and note when a private chat arrives; the flags are left
        // as they are, so the hidden prompts still block their kinds until the matching setter
        // reopens them.
        AiBxConstants.logger.i("AiBxComponentServiceImpl", "收到私信,关闭AI伴学动效");
        AiBxAvatarView avatarView = this.avatarView;
        if (avatarView != null) {
            avatarView.hide();
        }
        AiBxMultiInactiveView multiInactiveView = this.multiInactiveView;
        if (multiInactiveView != null) {
            multiInactiveView.hide();
        }
        AiBxErrorNoteView errorNoteView = this.errorNoteView;
        if (errorNoteView != null) {
            errorNoteView.hide();
        }
    }

    // ========== 辅助方法 ==========

    private void setClassSummary(ClassSummary resp) {
        this.classSummary = resp;
    }

    private boolean isPrivateChatShowing() {
        // A redirected call returns the boolean from the redirect result.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43356, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        IntelligentConcernService service = 
                ComponentServices.ServiceLocator.getInstance().getService(IntelligentConcernService.class);
        // With no IntelligentConcernService registered, no private chat is assumed and prompts may
        // show.
        if (service != null) {
            AiBxConstants.logger.i("AiBxComponentServiceImpl", "检查是否正在展示私信 " + service.isAttentionEnabled());
            return service.isAttentionEnabled();
        }
        return false;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 43357, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(owner, "owner");
        super.onStop(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 43358, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(owner, "owner");
        super.onDestroy(owner);
        // Stops playback so audio does not outlive the component.
        stopAudio();
        
        // The null check and reset make a second onDestroy skip unregistering.
        if (signalDispatcher != null) {
            unregisterSignal(signalDispatcher);
            signalDispatcher = null;
        }
    }

    /**
     * Holds no state; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
