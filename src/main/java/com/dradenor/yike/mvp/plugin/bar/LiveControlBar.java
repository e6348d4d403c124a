/*
 * Builds and drives the overlay control bar of a live lesson room. It inflates a layout, binds its
 * buttons, keeps the bar hidden until asked, and auto-hides it through a handler message five
 * seconds after each show. Clicks go through one shared listener or method references to the
 * BarActionListener passed in, to services found through the component service locator, and to
 * shared LiveData in LivingRoomViewModel, RecordVideoViewModel and ChatShutViewModel. In big-book
 * rooms a chat strip is added, and ChatShutViewModel observers run teacher muting and a
 * five-second input countdown on it. Recording state observed from RecordVideoViewModel greys out
 * full screen, capture and fast mode, and onDestroy releases the helper, the views and any pending
 * messages.
 */
package com.dradenor.yike.mvp.plugin.bar;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.baidu.homework.activity.live.eyeprotect.EyeProtectHelper;
import com.baidu.homework.common.net.model.v1.AiConcernSubmit;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.model.switchvalue.CourseIntroConfig;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.preference.LiveLessonPreference;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.syronix.model.RecordVideoViewModel;
import com.syronix.player.PlayerLog;
import com.syronix.service.api.eyeprotect.EyeProtectService;
import com.syronix.service.provider.ComponentProvider;
import com.syronix.widget.GradientAppCompatTextView;
import com.dradenor.yike.mvp.aidetect.AiSubmitHelper;
import com.dradenor.yike.mvp.chat.ChatView;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.chatbook.ChatBookView;
import com.dradenor.yike.mvp.chatbook.ChatShutViewModel;
import com.dradenor.yike.mvp.dialog.PlaybackSettingsDialog;
import com.dradenor.yike.mvp.mix.banxue.BanxueStatusQuery;
import com.dradenor.yike.mvp.mix.service.chat.ChatPanelService;
import com.dradenor.yike.mvp.plugin.bar.popup.GuideBubble;
import com.dradenor.yike.mvp.plugin.bar.view.BarActionListener;
import com.dradenor.yike.mvp.plugin.bar.view.BarData;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.branch.view.BranchView;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;
import com.dradenor.yike.mvp.plugin.plugin.lessonrecommend.view.LessonRecommendDialog;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.record.service.score.ScoreLog;
import com.dradenor.yike.mvp.record.widget.PauseResumeWidget;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.ShapeDrawableFactory;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 控制栏业务实现
 */
public class LiveControlBar extends PluginPresenterV2 {
    private BarActionListener barListener;
    protected ImageView imgLeft, btnRefresh, btnFullScreen, btnSendMsgSwitch, btnFastMode, btnTeacherSpeak, btnMark;
    private ImageView btnQuit, btnEyeProtect, btnCapture;
    protected TextView btnLabelList, tvBadge;
    private TextView tvCourseName, tvChatHint;
    private View viewTestBtn;
    private ThemedDialog confirmDialog;
    private ImageView btnLessonRecommend;
    /**
     * Chosen once in the constructor; it supplies the icons of the send-message switch.
     */
    private BarTheme roomType;
    private GuideBubble tipsAnswerLook;
    private GuideBubble guideLabelList;
    private GuideBubble guideLabelHelper;
    protected GradientAppCompatTextView titleGradientText;
    protected GradientAppCompatTextView tvClarityGradient;
    /**
     * Public flag; a full-screen click resets it to false.
     */
    public boolean isRecordingSwitch = false;
    /** Set when an interaction made the courseware full screen, so closing it restores the layout. */
    public boolean isFirstShow = false;
    private View viewTopBar;
    private View viewBottomBar;
    protected ViewGroup containerBottom;
    private View viewTopLeft;
    private View viewTopRight;
    private View viewBottomRow;
    private View viewLeftPanel;
    private View viewBottomRight;
    private View viewHotWordPanel;
    private View viewChatBg;
    private ImageView imgGiftIcon;
    private ImageView imgShare;
    private TextView tvPreviewDesc;
    private ImageView btnMore;
    private TextView tvScore2;
    private View viewScoreBg;
    private ImageView imgRewardIcon;
    private ImageView btnEmot0;
    private ImageView btnEmot1;
    private ImageView btnEmot2;
    private ImageView btnEmot3;
    private ImageView btnEmot4;
    private ImageView btnEmot5;
    private ImageView imgLabelTips;
    private PauseResumeWidget widgetPauseResume;
    private TextView tvChatHintAlt;
    private LinearLayout chatHotWordLayout;
    private RelativeLayout chatInputLayout;
    private ImageView btnBarrage;
    private ImageView btnTeacherOnlyComments;
    private TextView tvChatBtn;
    private View viewBarrageBg;
    private View viewTeacherBg;
    private View viewChatDisabled;

    private BarHandler barHandler;
    /**
     * While true, any request to hide the bar, including the auto-hide message, only restarts the
     * five-second timer; it is set from outside through setOperating.
     */
    private boolean isOperating = false;
    private BarOperatingListener chatMuteListener;

    private BarBottomHelper bottomBarHelper;

    private TextView tvScore1;

    //是否可以展示极速模式入口
    private boolean isFastModeAvailable = true;

    /**
     * In-memory fast-mode state, used only on devices that pass
     * DevicePrecheckHelper.checkDeviceSupport; it starts true to match initFastModeIcon, which
     * shows the selected icon on such devices.
     */
    private boolean isFastModeAllowed = true;

    protected ViewGroup rootView;
    private BarData barData;

    private boolean isFullScreenEnabled = true; //是否可以全屏
    private String hotTipText;
    private String fullScreenTip;
    /**
     * True once the user has confirmed hiding chat in the toggle dialog; the dialog's texts, the
     * switch icon and the chat panel all follow it.
     */
    public boolean isSendMsgDisabled = false;
    //默认不是老师独讲
    private boolean isOnlyTeacherSpeak = false;

    private long lastFastModeClickTime = 0L; // 记录上次点击时间
    private final long fastModeInterval = 2000; // 2000ms = 2秒

    private LessonRecommendDialog lessonRecommendDialog;

    /**
     * Holds the last state actually applied, so setControlBarShown can ignore repeated requests;
     * it is not updated when isOperating defers a hide.
     */
    private boolean isShowing = false;// 标记显示状态
    protected boolean isFullScreenFlag = false;
    private EyeProtectHelper eyeProtectHelper;

    /**
     * Releases the bottom helper, empties and detaches the root view, and clears handler messages
     * so no auto-hide fires after destruction.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (bottomBarHelper != null) {
            bottomBarHelper.destroy();
            bottomBarHelper = null;
        }

        if (null != rootView) {
            rootView.removeAllViews();
        }
        if (null != rootView && null != rootView.getParent()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            rootView = null;
        }
        if (null != barHandler) {
            barHandler.removeCallbacksAndMessages(null);  // 清空所有待执行的消息和回调
        }

    }

    @Override
    public void onStop(LifecycleOwner owner) {
        super.onStop(owner);
        ScoreLog.logger.e("tag5", "controller bar onStop");
        if (bottomBarHelper != null) {
            bottomBarHelper.pause();
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        ScoreLog.logger.e("tag5", "controller bar onResume");
        if (bottomBarHelper != null) {
            bottomBarHelper.resume();
        }
    }

    /**
     * 倒计时
     */
    private int countDownSeconds = -1;

    /**
     * 老师是否禁言
     **/
    private boolean isTeacherMuted = false;

    /**
     * 是否取消倒计时标志位
     **/
    private boolean cancelledCountDown = false;

    /**
     * Counts down the big-book chat input lock over six seconds in one-second ticks. Each tick
     * writes countDownSeconds into the chat button and then decrements it, so once the observer
     * has set it to 5 the label reads "5s后可输入", then 4, and so on.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.logDebug("tag5", "onTick timeCountDown= " + countDownSeconds);
            tvChatBtn.setText(countDownSeconds + "s后可输入");
            countDownSeconds--;
        }

        @Override
        public void onFinish() {
            //回调结束重置状态
            LogUtil.logDebug("tag5", "计时器结束 timeCountDown= ");

            // Posting false lets the chat-visible observer clear the grey overlays, because
            // cancelledCountDown is false on a natural finish; -1 then marks that no countdown
            // runs, which reopens chat input and hot words.
            tvChatBtn.setText("点我聊天");
            ChatShutViewModel.getInstance(liveActivity).getChatVisible().postValue(false);
            countDownSeconds = -1;
        }
    };

    private boolean chatVisible = false;
    private boolean barrageEnabled = true;
    private boolean teacherOnlyComments = false;
    private LiveBaseActivity liveActivity;

    /**
     * Needs a fully filled BarData: its activity becomes the host, and its course and lesson ids
     * key every switch, cache and state lookup made later.
     */
    public LiveControlBar( BarData requestData, BarActionListener listener,  ViewGroup view) {
        super(requestData.activity);
        liveActivity = requestData.activity;
        barData=requestData;
        // HX rooms get the HX theme; every other room type falls back to MATH.
        if (RoomData.isHxType(requestData.roomType)) {
            roomType = BarTheme.HX;
        } else { //其他都是数学
            roomType = BarTheme.MATH;
        }
        barListener=listener;

        // roomType must be set before this call because view setup picks the send-message icon
        // from it; listeners and room layout come after because they need the bound views.
        initViews(view);

        bindClickListeners();

        setupLayoutByRoomState();


        // The bar fills the given parent but starts hidden, matching isShowing false and the
        // controlBarShown value published next.
        view.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setVisibility(View.GONE);
        LivingRoomViewModel.getInstance(
                requestData.activity).controlBarShown.setValue(false);
        //注册录视频监听回调
        RecordVideoViewModel.getInstance(liveActivity).getRecordingLiveData().observe(liveActivity, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleRecordingChanged((Boolean) o);
            }

            // A null value changes nothing. While recording, the fast-mode icon turns grey only if
            // fast mode is off, so a running fast mode can still be switched off; the full-screen
            // and capture icons go grey. When recording stops, all three icons return to their
            // normal images, with fast mode shown unselected.
            public void handleRecordingChanged(Boolean isRecording) {
                if (isRecording != null) {
                    if (isRecording) {
                        if (LivingRoomViewModel.getInstance(liveActivity).fastModeEnabled.getValue()){
                            ComponentLogger.debug("LiveControlBar", "当前是在录视频中，开启了极速模式,支持关闭");
                        }else {
                            ComponentLogger.debug("LiveControlBar", "当前是在录视频中，极速模式没开启，则设置为灰");
                            btnFastMode.setImageResource(R.mipmap.bar_mix_fast_mode_grayicon);
                        }
                        btnFullScreen.setImageResource(R.mipmap.bar_teacher_fullscreen_rever_forbidden);  //全屏变灰
                        btnCapture.setImageResource(R.mipmap.bar_mix_photo_icon_forbidden); //拍照变灰
                    } else {
                        btnFastMode.setImageResource(R.mipmap.bar_mix_fast_mode_icon); //重置快速模式按钮
                        btnFullScreen.setImageResource(R.mipmap.bar_teacher_fullscreen_rever); //重置全屏按钮
                        btnCapture.setImageResource(R.mipmap.bar_mix_photo_icon); //重置拍照按钮
                    }
                }
            }
        });
    }


    /**
     * Reads the current recording value and treats a value that was never set as not recording.
     */
    private boolean isRecording() {
        Boolean isRecordingRecordVideo = RecordVideoViewModel.getInstance(liveActivity).getRecordingLiveData().getValue();
        return isRecordingRecordVideo != null ? isRecordingRecordVideo : false;
    }

    /**
     * Only a switch value of exactly 1 counts as on; any other value hides the course intro entry.
     */
    private boolean isCourseIntroOn() {
        int courseIntroSwitch = ClassSwitchHelper.getSwitchValue(barData.courseId, barData.lessonId, SwitchKey.COURSEINTROSWITCH);
        if (courseIntroSwitch == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The dialog is built once, with the URL read at that moment; later clicks reuse it, reload it
     * and hide the bar.
     */
    private void showLessonRecommend() {
        if (lessonRecommendDialog == null) {
            lessonRecommendDialog = new LessonRecommendDialog(liveActivity, getCourseIntroUrl());
        }
        lessonRecommendDialog.show();
        lessonRecommendDialog.reload();
        setControlBarShown(false);
    }

    /**
     * Falls back to an empty URL when the switch has no wrapper or no data.
     */
    private String getCourseIntroUrl() {
        ClassRoomData.ResponseWrapper courseIntroConfigResponseWrapper =
                ClassSwitchHelper.getSwitchData(barData.courseId, barData.lessonId
                        , SwitchKey.COURSEINTROSWITCH, new TypeToken<CourseIntroConfig>() {
                        }.getType());
        if (courseIntroConfigResponseWrapper != null && courseIntroConfigResponseWrapper.data != null) {
            return ((CourseIntroConfig) courseIntroConfigResponseWrapper.data).url;
        }
        return "";
    }

    /**
     * When unavailable, the icon is greyed and the text is kept for the toast shown on the next
     * fast-mode click. When available, the icon follows the room's current fast-mode value.
     */
    public void setFastModeAvailable(boolean available, String hotText) {
        isFastModeAvailable = available;
        if (available) {
            updateFastModeIcon(LivingRoomViewModel.getInstance(liveActivity).fastModeEnabled.getValue());
        } else {
            btnFastMode.setImageResource(R.mipmap.bar_mix_fast_mode_grayicon);
        }
        this.hotTipText = hotText;
    }

    /**
     * Only stores the values: enterFullScreen checks the flag and shows the text as a toast when
     * full screen is refused.
     */
    public void setFullScreenAvailable(boolean available, String hotText) {
        isFullScreenEnabled = available;
        this.fullScreenTip = hotText;
    }

    public void dismissLessonRecommend() {
        if (lessonRecommendDialog != null && lessonRecommendDialog.isShowing()) {
            lessonRecommendDialog.dismiss();
        }
    }

    /**
     * The texts depend on the current state: while chat is shown the dialog offers to close it,
     * otherwise to open it. Confirming flips isSendMsgDisabled, swaps the switch icon, notifies
     * chatMuteListener if one is set, and shows or hides the ChatView panel if that service is
     * registered. Cancelling changes nothing.
     */
    public void showChatToggleDialog() {
        confirmDialog.getTitleView().setGravity(Gravity.CENTER);
        if (!isSendMsgDisabled) {
            confirmDialog.setTexts("关闭后，将无法看到聊天内容，\n确认关闭吗？", null, "取消", "确认");
            EventTracker2.track(LiveStatEvents.liveDanmakuSettingsButton);
        } else {
            confirmDialog.setTexts("开启后，将显示聊天内容，\n确认开启吗？", null, "取消", "开启");
        }
        confirmDialog.setListener(new DialogClickListener() {
            @Override
            public void onConfirmClick() {
                if (!isSendMsgDisabled) {
                    isSendMsgDisabled = true;
                    btnSendMsgSwitch.setImageResource(roomType.disableSendMsgIconRes);

                } else {
                    isSendMsgDisabled = false;
                    btnSendMsgSwitch.setImageResource(roomType.disableSendMsgSelectedIconRes);
                }

                if (chatMuteListener != null) {
                    chatMuteListener.onOperatingChanged(isSendMsgDisabled);  // 回调通知
                }

                ChatView chatView = ComponentServices.ServiceLocator.getInstance().getService(ChatView.class);
                if (chatView != null) {
                    chatView.setPanelVisible(!isSendMsgDisabled);
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
        confirmDialog.show();
    }

    /**
     * The tracked open_status is read from the listener after fullScreen has run, so it reflects
     * the new state. Without a listener nothing happens except a debug log.
     */
    public void enterFullScreen() {
        if (barListener != null) {
            if (isFullScreenEnabled) {
                barListener.fullScreen(btnFullScreen);
                RecordVideoViewModel.getInstance(liveActivity).getFullScreenLiveData().setValue(true);
                //全屏按钮埋点
                EventTracker2.track(LiveStatEvents.liveMaskFullscreen, new String[]{"open_status", barListener.isFullScreen() ? "1" : "0"});
            } else {
                if (!TextUtils.isEmpty(fullScreenTip)) {
                    ToastUtil.show(fullScreenTip);
                }
            }
        } else {
            ComponentLogger.debug("fullScreen", "mRequest为空");
        }

    }

    /**
     * Does nothing but a toast when the platform eye-protect service is already on, and nothing at
     * all when the activity is no longer valid. Otherwise the helper is created on first use,
     * clicks made during a switch are ignored, and the helper's state is flipped along with its
     * icon.
     */
    private void toggleEyeProtect() {
        if (ComponentProvider.get(EyeProtectService.class).isEyeProtectOn()) {
            ToastUtil.show("已开启护眼模式");
            LogUtil.logError("eyeclick", "平台护眼模式已开启, 不处理....");
            return;
        }
        if (ActivityUtils.isActivityInvalid(liveActivity)) {
            return;
        }
        LiveBaseActivity activity = liveActivity;
        if (activity != null && !activity.isFinishing()) {
            if (eyeProtectHelper == null) {
                eyeProtectHelper = new EyeProtectHelper(activity);
            }
            if (eyeProtectHelper.isSwitching()) {
                return;
            }
            if (eyeProtectHelper.isOpened()) {
                LogUtil.logError("eyeClick", "护眼模式关闭");
                eyeProtectHelper.close();
                btnEyeProtect.setImageResource(R.mipmap.bar_eye_protect_icon);
            } else {
                LogUtil.logError("eyeClick", "护眼模式打开");
                eyeProtectHelper.open();
                btnEyeProtect.setImageResource(R.mipmap.bar_eye_protect_icon_select);
            }
        }
    }

    /**
     * Shows the selected icon when either this bar's helper or the platform service has eye
     * protection on.
     */
    private void refreshEyeIcon() {
        if (eyeProtectHelper == null) {
            eyeProtectHelper = new EyeProtectHelper(liveActivity);
        }
        btnEyeProtect.setImageResource(!eyeProtectHelper.isOpened()
                && !ComponentProvider.get(EyeProtectService.class).isEyeProtectOn()
                ? R.mipmap.bar_eye_protect_icon : R.mipmap.bar_eye_protect_icon_select);
    }

    /**
     * Builds a new settings dialog on each call, and only while the activity is not finishing.
     */
    private void showRefreshDialog() {
        LiveBaseActivity activity = liveActivity;
        if (activity != null && !activity.isFinishing()) {
            PlaybackSettingsDialog dialog = new PlaybackSettingsDialog();
            dialog.init(activity, barData.courseId, barData.lessonId, barData.classType);
            dialog.setActionListener(new PlaybackSettingsDialog.ActionListener() {
                @Override
                public void onRefresh() {
                    // Refresh is refused with a toast when the room follows the teacher's stream
                    // but class has not started.
                    if (BigReaderStateUtil.INSTANCE.isTeacherStreamSynced(barData.courseId, barData.lessonId)
                            && !BigReaderStateUtil.INSTANCE.isClassStarted(barData.courseId, barData.lessonId)) {
                        ToastUtil.show("老师授课状态下才能刷新哦");
                        return;
                    }
                    if (BigReaderStateUtil.INSTANCE.isDigitalHuman(barData.courseId, barData.lessonId)) {
                        TeachingInitroom teachingInitroom = InitRoomCache.getInstance().getValue(barData.courseId, barData.lessonId);
                        if (teachingInitroom != null) {
                            // lessonStartTime is in seconds and is scaled to milliseconds before
                            // the comparison. A start of 1000 s becomes 1,000,000 ms, so at a
                            // server time of 999,000 ms the difference is positive and the refresh
                            // is dropped silently.
                            if (teachingInitroom.courseInfo.lessonStartTime * 1000L - TimeUtil.getServerTimeMillis() > 0L) {
                                LogUtil.logError("", "数字人还没开始上课");
                                return;
                            }
                            if (BigReaderStateUtil.INSTANCE.isDigitalHumanVideo(barData.courseId, barData.lessonId)) {
                                PlayerComponent service = ComponentServices.ServiceLocator.getInstance().getService(PlayerComponent.class);
                                // In digital-human video rooms, a buffering player or a server
                                // time past the stop time also drops the refresh.
                                if (service != null && service.isBuffering()) {
                                    LogUtil.logError("", "数字人已经播放完成了");
                                    return;
                                }
                                // playStopTime is also in seconds and is compared with server
                                // time.
                                long playStopTime = teachingInitroom.courseInfo.playStopTime * 1000L;
                                if (TimeUtil.getServerTimeMillis() > playStopTime) {
                                    LogUtil.logError("", "数字人已经下课");
                                    return;
                                }
                            }
                        }
                    }
                    if (barListener != null) {
                        // All checks passed, so the listener refreshes with argument 0.
                        barListener.refresh(0);
                    }
                }

                @Override
                public void onForceCloseInteract() {
                    if (barListener != null) {
                        barListener.forceCloseInteract();
                    }
                }

                @Override
                public void onSwitchBpLecture(boolean enable) {
                    if (barListener != null) {
                        barListener.switchBpLecture(enable);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * One listener serves the top and side buttons and dispatches by comparing the clicked view
     * with each field; a button not bound in bindClickListeners never reaches it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            if (view == btnQuit) { // 退出
                if (barListener != null) {
                    barListener.quitPage();
                }
            } else if (view == btnRefresh) { // 刷新

                EventTracker2.track(LiveStatEvents.liveMaskHelpCenter, new String[]{"whether_playback", String.valueOf(0)});
                showRefreshDialog();

            } else if (view == btnEyeProtect) { // 护眼模式
                EventTracker2.track(LiveStatEvents.liveMaskEyeCare, new String[]{"whether_playback", String.valueOf(0)});
                toggleEyeProtect();

            } else if (view == btnCapture) { // 截屏
                // Recording blocks this button. The screenshot button calls capture(false), while
                // the mark button below calls capture(true).
                if (isRecording()) {//录视频的时候不能截图和全屏
                    return;
                }
                if (barListener != null) {
                    EventTracker2.track(LiveStatEvents.liveMaskScreenshot, new String[]{"whether_playback", String.valueOf(0)});
                    barListener.capture(false);
                }

            } else if (view == btnMark) { // 标记
                // In rooms whose IS_BANXUE switch is 1, marking is refused unless the
                // BanxueStatusQuery service reports being in the classroom; a missing service lets
                // marking go on.
                if (ClassSwitchHelper.getSwitchValue(barData.courseId, barData.lessonId
                        , SwitchKey.IS_BANXUE) == 1) {
                    BanxueStatusQuery query = ComponentServices.ServiceLocator.getInstance().getService(BanxueStatusQuery.class);
                    if (query != null && !query.isInClassroom()) {
                        ToastUtil.show("暂不支持标记～");
                        return;
                    }
                }

                // 分支互动还可以继续答题时不支持添加标记
                try {
                    // A branch interaction that can still be continued blocks marking; any
                    // exception from the lookup is printed and marking goes on.
                    BranchView branchView = ComponentServices.ServiceLocator.getInstance().getService(BranchView.class);
                    boolean isInClass = branchView != null && branchView.isContinuable();
                    if (isInClass) {
                        ToastUtil.show("暂不支持标记～");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // For rooms synced to the teacher's stream, marking needs class to have started,
                // and on the live end page it is refused while the player is buffering.
                boolean isSyncedTeacherStream = BigReaderStateUtil.INSTANCE.isTeacherStreamSynced(barData.courseId, barData.lessonId);
                if (isSyncedTeacherStream) {
                    boolean isClassStartedOrFirstClassTick = BigReaderStateUtil.INSTANCE.isClassStarted(barData.courseId, barData.lessonId);
                    if (!isClassStartedOrFirstClassTick) {
                        ToastUtil.show("暂不支持标记～");
                        return;
                    }

                    boolean isShowLiveEndPage = BigReaderStateUtil.INSTANCE.isLiveEndPage(barData.courseId, barData.lessonId);
                    if (isShowLiveEndPage) {
                        PlayerComponent service = ComponentServices.ServiceLocator.getInstance().getService(PlayerComponent.class);
                        if (service != null && service.isBuffering()) {
                            ToastUtil.show("暂不支持标记～");
                            return;
                        }
                    }
                }
                // The mark capture and its action log happen only when a listener is set.
                if (barListener != null) {
                    barListener.capture(true);
                    ActionLogger.log(EventType.Capture.EVENT_ID, new String[]{"lessonID", barData.lessonId + "", "courseID", barData.courseId + ""});
                }
            }else if (view == btnLabelList) {
                if (barListener != null) {
                    barListener.showLabelList();
                    ActionLogger.log(EventType.LabelList.EVENT_ID, new String[]{"lessonID", barData.lessonId + "", "courseID", barData.courseId + ""});
                }

            } else if (view == btnLessonRecommend) { // 课程推荐
                showLessonRecommend();

            } else if (view == btnFullScreen) { // 全屏
                if (isRecording()) {//录视频的时候不能截图和全屏
                    return;
                }
                enterFullScreen();
                isRecordingSwitch = false;
            } else if (view == viewTestBtn) { // 测试
                if (barListener != null) {
                    barListener.testBtnCLick();
                }
            } else if (view == btnSendMsgSwitch) {
                // 发送消息开关
                showChatToggleDialog();
            } else if (view == btnFastMode) {
                // 极速模式开关
                if (isRecording() && (!LivingRoomViewModel.getInstance(liveActivity).fastModeEnabled.getValue())) {//录视频的时候不能启动极速模式
                    ImLogger.info("tag5 在录视频时候没开启极速模式，就不让开了");
                    return;
                }

                // Debounce: clicks less than 2000 ms apart are dropped. After a click at 10,000
                // ms, a click at 11,500 ms is ignored and one at 12,000 ms is accepted. The
                // timestamp is updated before the availability check, so a refused click also
                // starts a new window.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastFastModeClickTime < fastModeInterval) {
                    ImLogger.info("LiveControlBar:极速模式连续点击");
                    return;
                }
                lastFastModeClickTime = currentTime;
                if (barListener != null) {
                    // When fast mode is unavailable, the stored hint is shown if there is one, and
                    // the method stops before any state changes.
                    if (!isFastModeAvailable) {
                        LogUtil.logError("fastmode", "极速模式按钮不可点击：" + hotTipText);
                        if (hotTipText != null && !hotTipText.isEmpty()) {
                            ToastUtil.show(hotTipText);
                        }
                        return;
                    }
                    MutableLiveData<Boolean> fastModeEnabled = LivingRoomViewModel.getInstance(liveActivity).fastModeEnabled;
                    boolean checkDeviceSupport = DevicePrecheckHelper.checkDeviceSupport(liveActivity);
                    // Devices that fail the precheck keep the state per lesson through
                    // DevicePrecheckHelper; supported devices flip the in-memory isFastModeAllowed
                    // instead. Both paths update the icon, tell the listener, set the shared
                    // LiveData, and track open_status "1" when switching off and "0" when
                    // switching on.
                    if (!checkDeviceSupport) {
                        if (DevicePrecheckHelper.isFastMode(barData.lessonId)) {
                            // 已经开启，点击后关闭
                            DevicePrecheckHelper.resetFastMode();
                            updateFastModeIcon(false);
                            // 通知外部监听器极速模式被取消（false表示关闭）
                            barListener.clikeFastMode(btnFastMode, false);
                            fastModeEnabled.setValue(false);
                            EventTracker2.track(LiveStatEvents.toolbarTurboMode, new String[]{"whether_playback", "0", "open_status", "1"});
                        } else {
                            // 未开启，点击后开启：记录当前课程ID
                            DevicePrecheckHelper.saveFastModeLessonId(barData.lessonId);
                            updateFastModeIcon(true);
                            // 通知外部监听器极速模式被启用（true表示开启）
                            barListener.clikeFastMode(btnFastMode, true);
                            fastModeEnabled.setValue(true);
                            EventTracker2.track(LiveStatEvents.toolbarTurboMode, new String[]{"whether_playback", "0", "open_status", "0"});
                        }
                    } else {
                        if (isFastModeAllowed) {
                            DevicePrecheckHelper.resetFastMode();
                            updateFastModeIcon(false);
                            // 通知外部监听器极速模式被取消（false表示关闭）
                            barListener.clikeFastMode(btnFastMode, false);
                            fastModeEnabled.setValue(false);
                            isFastModeAllowed = false;
                            EventTracker2.track(LiveStatEvents.toolbarTurboMode, new String[]{"whether_playback", "0", "open_status", "1"});
                        } else {
                            DevicePrecheckHelper.saveFastModeLessonId(barData.lessonId);
                            updateFastModeIcon(true);
                            // 通知外部监听器极速模式被启用（true表示开启）
                            barListener.clikeFastMode(btnFastMode, true);
                            fastModeEnabled.setValue(true);
                            isFastModeAllowed = true;
                            EventTracker2.track(LiveStatEvents.toolbarTurboMode, new String[]{"whether_playback", "0", "open_status", "0"});
                        }
                    }


                    // The toast and the AI report read the LiveData just written, so they describe
                    // the new state: action 1 carries "1" for on and "0" for off.
                    if (fastModeEnabled.getValue()) {
                        ToastUtil.show("已开启极速模式");
                        PlayerLog.ArcLog.e("switchFastMode", "开启极速模式");
                    } else {
                        ToastUtil.show("已关闭极速模式");
                        PlayerLog.ArcLog.e("switchFastMode", "已关闭极速模式");
                    }
                    /**干扰因素助手：上报极速模式*/
                    AiSubmitHelper.submitUserState(barData.courseId, barData.lessonId, barData.studentId, AiSubmitHelper.toActionsJson(
                            new AiConcernSubmit.Action(1, fastModeEnabled.getValue() ? "1" : "0")
                    ));
                }
            } else if (view == btnTeacherSpeak) {
                // 切换老师独讲模式
                setOnlyTeacherSpeak(!isOnlyTeacherSpeak);
            }
        }
    };

    /**
     * Supported devices start with fast mode shown as selected; other devices show the state saved
     * for this lesson.
     */
    private void initFastModeIcon() {
        boolean checkDeviceSupport = DevicePrecheckHelper.checkDeviceSupport(liveActivity);
        if (!checkDeviceSupport) {
            updateFastModeIcon(DevicePrecheckHelper.isFastMode(barData.lessonId));
        } else {
            updateFastModeIcon(true);
        }
    }


    /**
     * btnMark and btnLabelList are null-checked because findViewById returns null when the
     * inflated layout lacks those ids; the other views must exist, or binding throws.
     */
    private void bindClickListeners() {
        btnQuit.setOnClickListener(clickListener);
        btnRefresh.setOnClickListener(clickListener);
        btnEyeProtect.setOnClickListener(clickListener);
        btnCapture.setOnClickListener(clickListener);
        if (null != btnMark) {
            btnMark.setOnClickListener(clickListener);
        }

        btnFullScreen.setOnClickListener(clickListener);
        if (btnLabelList != null) {
            btnLabelList.setOnClickListener(clickListener);
        }
        viewTestBtn.setOnClickListener(clickListener);
        btnSendMsgSwitch.setOnClickListener(clickListener);
        btnFastMode.setOnClickListener(clickListener);
        btnTeacherSpeak.setOnClickListener(clickListener);
        btnLessonRecommend.setOnClickListener(clickListener);
    }


    /**
     * Big-book rooms get the chat strip, hot words and style config; other rooms get the standard
     * rows. The big-book branch reads the init-room cache entry, its style config and its emot
     * word list without null checks, so they must be loaded before construction.
     */
    private void setupLayoutByRoomState() {

        // 判断是否为big book模式
        boolean isBigBook = BigReaderStateUtil.INSTANCE.isBigReadBook(barData.courseId, barData.lessonId);


        if (isBigBook) {
            TeachingInitroom teachingInitroom = InitRoomCache.getInstance().getValue(barData.courseId, barData.lessonId);
            StyleConfigDTO styleConfigDTO = teachingInitroom.studentTplConf.styleConfigDTO;
            viewBottomRow.setVisibility(View.GONE);
            viewTopLeft.setVisibility(View.VISIBLE);
            viewLeftPanel.setVisibility(View.GONE);
            viewHotWordPanel.setVisibility(View.VISIBLE);
            viewChatBg.setVisibility(View.VISIBLE);

            //添加暂离相应
            boolean isDisabled = BigReaderStateUtil.INSTANCE.isLiveDisabled(barData.courseId, barData.lessonId);
            // The pause-resume widget is shown only while the live is disabled.
            widgetPauseResume.setVisibility(isDisabled ? View.VISIBLE : View.GONE);


            chatInputLayout.setBackgroundDrawable(ShapeDrawableFactory.INSTANCE.createDrawable(Color.parseColor("#80000000"), 100f, 0, 0));
            chatHotWordLayout.setBackgroundDrawable(ShapeDrawableFactory.INSTANCE.createDrawable(Color.parseColor("#80000000"), 100f, 0, 0));


            List<TeachingInitroom.RoomInfoItem.EmotWordItem> emotWords = teachingInitroom.appConfig.emotWords;
            // 获取子 view 数量
            int childCount = chatHotWordLayout.getChildCount();

            // Only existing children of the hot-word layout are filled. With 8 words and 6
            // children, words 0 to 5 load and the last two are skipped; with fewer words than
            // children, the remaining children keep their images.
            for (int i = 0; i < emotWords.size(); i++) {
                String url = emotWords.get(i).content.urls.png;
                if (i < childCount) {
                    // 只更新已有的子 View
                    ImageView imageView = (ImageView) chatHotWordLayout.getChildAt(i);
                    Glide.with(liveActivity).load(url).into(imageView);
                }
            }


            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewBottomRight.getLayoutParams();
            // In big-book rooms the right tool panel sits 64 dp above the bottom.
            layoutParams.bottomMargin = DensityUtil.dpToPx(64);
            viewBottomRight.setLayoutParams(layoutParams);
            // These calls use the strip views bound in initViews, which has already run by this
            // point.
            initShutObservers();
            setupChatListeners();
            applyStyleConfig(styleConfigDTO);

            tvPreviewDesc.setText(barData.courseName);
            viewScoreBg.setBackgroundDrawable(ShapeDrawableFactory.INSTANCE.createDrawable(Color.parseColor("#33000000"), 100f, DensityUtil.dpToPx(1), Color.parseColor("#33FFFFFF")));


            // A non-empty URL from the shut-message LiveData is loaded into the label tips image;
            // empty or null values leave the image as it is.
            ChatShutViewModel.getInstance(liveActivity).getShutMessage().observe(liveActivity, new Observer() {
                @Override
                public void onChanged(Object o) {
                    handleShutMessage((String) o);
                }

                public void handleShutMessage(String shutMessage) {

                    ScoreLog.logger.e("tag5", "xin label url= " + shutMessage);
                    if (!TextUtils.isEmpty(shutMessage)) {
                        Glide.with(liveActivity).load(shutMessage).into(imgLabelTips);
                    }
                }
            });


        } else {
            // People-bar rooms hide both top corners; other rooms show the top left and the left
            // tool panel. The null checks let layouts without these ids pass.
            if (BigReaderStateUtil.INSTANCE.isPeopleBar(barData.courseId, barData.lessonId)) {
                if (viewTopLeft != null) {
                    viewTopLeft.setVisibility(View.GONE);
                }
                if (viewTopRight != null) {
                    viewTopRight.setVisibility(View.GONE);
                }
            } else {
                if (viewTopLeft != null) {
                    viewTopLeft.setVisibility(View.VISIBLE);
                }
                if (viewLeftPanel != null) {
                    viewLeftPanel.setVisibility(View.VISIBLE);
                }
            }
            if (viewBottomRow != null) {
                viewBottomRow.setVisibility(View.VISIBLE);
            }
            if (viewHotWordPanel != null) {
                viewHotWordPanel.setVisibility(View.GONE);
            }
            if (viewChatBg != null) {
                viewChatBg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called only from the big-book branch of setupLayoutByRoomState, so these views must exist in
     * that layout. The share image leaves the page, and the more button opens the playback
     * settings dialog.
     */
    private void setupChatListeners() {
        btnBarrage.setOnClickListener(this::onChatBarrageClick);
        btnTeacherOnlyComments.setOnClickListener(this::onTeacherOnlyClick);
        tvChatBtn.setOnClickListener(this::onChatInputClick);
        imgShare.setOnClickListener(this::onExitClick);
        btnMore.setOnClickListener(this::onRefreshClick);
        btnEmot0.setOnClickListener(this::onEmot0Click);
        btnEmot1.setOnClickListener(this::onEmot1Click);
        btnEmot2.setOnClickListener(this::onEmot2Click);
        btnEmot3.setOnClickListener(this::onEmot3Click);
        btnEmot4.setOnClickListener(this::onEmot4Click);
        btnEmot5.setOnClickListener(this::onEmot5Click);
        viewTeacherBg.setBackgroundDrawable(ShapeDrawableFactory.INSTANCE.createDrawable(Color.parseColor("#66000000"), 100f, 0, 0));
        viewBarrageBg.setBackgroundDrawable(ShapeDrawableFactory.INSTANCE.createDrawable(Color.parseColor("#66000000"), 100f, 0, 0));
        viewChatDisabled.setBackgroundDrawable(ShapeDrawableFactory.INSTANCE.createDrawable(Color.parseColor("#66000000"), 100f, 0, 0));
        // The no-op listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the chat button below.
        viewChatDisabled.setOnClickListener(LiveControlBar::ignoreClick);
        tvBadge.setOnClickListener(this::onLabelClick);

        if (!TextUtils.isEmpty(barData.labelTipsUrl)) {
            Glide.with(liveActivity).load(barData.labelTipsUrl).into(imgLabelTips);
        }
    }


    /**
     * Shared no-op click target for overlays and bars that must swallow taps.
     */
    private static void ignoreClick(View it) {
    }

    /**
     * Ignored while the teacher has muted chat. A running countdown is cancelled first and
     * cancelledCountDown is set, so the false posted to the chat-visible LiveData does not undo
     * the overlays set here. The ChatBookView service is used without a null check and must be
     * registered.
     */
    private void onChatBarrageClick(View view) {
        if (isTeacherMuted) {
            return;
        }
        ChatBookView bookView = ComponentServices.ServiceLocator.getInstance().getService(ChatBookView.class);

        if (countDownSeconds > -1) {
            countDownTimer.cancel();
            cancelledCountDown = true;
            ChatShutViewModel.getInstance(liveActivity).getChatVisible().postValue(false);
            countDownSeconds = -1;
            ScoreLog.logger.e("tag5", "取消定时器");
        }

        // Turning barrage off greys the chat button and shows the disabled overlays; turning it on
        // restores them.
        if (barrageEnabled) {
            ToastUtil.show("弹幕已关闭");
            barrageEnabled = false;
            bookView.setFullscreen(false);
            bookView.showEndPage();
            btnBarrage.setImageResource(R.mipmap.btn_barrage_disable);
            tvChatBtn.setText("聊天区已关闭");
            tvChatBtn.setTextColor(Color.parseColor("#66868686"));
            viewChatDisabled.setVisibility(View.VISIBLE);
            viewBarrageBg.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show("弹幕已开启");
            barrageEnabled = true;
            bookView.setFullscreen(true);
            bookView.showLoading();
            btnBarrage.setImageResource(R.mipmap.btn_barrage_enable);
            tvChatBtn.setText("点我聊天");
            tvChatBtn.setTextColor(Color.parseColor("#868686"));
            viewChatDisabled.setVisibility(View.GONE);
            viewBarrageBg.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored while muted. Otherwise it calls the ChatBookView for the current state, swaps the
     * icon, shows a toast, and then flips teacherOnlyComments.
     */
    private void onTeacherOnlyClick(View view) {
        if (isTeacherMuted) {
            return;
        }
        ChatBookView bookView = ComponentServices.ServiceLocator.getInstance().getService(ChatBookView.class);
        if (teacherOnlyComments) {
            bookView.showPeopleBar();
            btnTeacherOnlyComments.setImageResource(R.mipmap.btn_teacher_only_comments_disable);
            ToastUtil.show("已关闭只看老师评论");
        } else {
            bookView.hideLoading();
            btnTeacherOnlyComments.setImageResource(R.mipmap.btn_teacher_only_comments_enable);
            ToastUtil.show("已开启只看老师评论");
        }
        teacherOnlyComments = !teacherOnlyComments;
    }

    /**
     * Opens input only when barrage is on, no countdown runs (countDownSeconds is -1), and the
     * teacher has not muted chat.
     */
    private void onChatInputClick(View view) {
        if (barrageEnabled && countDownSeconds < 0 && !isTeacherMuted) {
            ChatBookView bookView = ComponentServices.ServiceLocator.getInstance().getService(ChatBookView.class);
            bookView.hideBar();
        }
    }

    private void onExitClick(View view) {
        if (barListener != null) {
            barListener.quitPage();
        }
    }

    private void onRefreshClick(View view) {
        showRefreshDialog();
    }

    /**
     * Each emot button sends the word at its own index in the room's emot word list.
     */
    private void onEmot0Click(View v) {
        showInteractChat(buildEmotWord(0));
    }

    private void onEmot1Click(View v) {
        showInteractChat(buildEmotWord(1));
    }

    private void onEmot2Click(View v) {
        showInteractChat(buildEmotWord(2));
    }

    private void onEmot3Click(View v) {
        showInteractChat(buildEmotWord(3));
    }

    private void onEmot4Click(View v) {
        showInteractChat(buildEmotWord(4));
    }

    private void onEmot5Click(View v) {
        showInteractChat(buildEmotWord(5));
    }

    private void onLabelClick(View v) {
        if (barListener != null) {
            barListener.showLabelList();
        }
    }


    /**
     * Each style section shows its view only when its value is 1. When their section is missing,
     * the more button, clarity text and label tips keep their current state, while chat input and
     * hot words are hidden.
     */
    private void applyStyleConfig(StyleConfigDTO styleConfigDTO) {

        if (styleConfigDTO.controlBarMoreConf != null) {
            btnMore.setVisibility(styleConfigDTO.controlBarMoreConf.type == 1 ? View.VISIBLE : View.GONE);
        }

        if (styleConfigDTO.claritySwitchV2 != null) {
            tvClarityGradient.setVisibility(styleConfigDTO.claritySwitchV2.showSwitch_v2 == 1 ? View.VISIBLE : View.GONE);
        }

        if (styleConfigDTO.controlBarLabel != null) {
            imgLabelTips.setVisibility(styleConfigDTO.controlBarLabel.type == 1 ? View.VISIBLE : View.GONE);
        }

        if (styleConfigDTO.controlBarChatInput != null) {
            chatInputLayout.setVisibility(styleConfigDTO.controlBarChatInput.type == 1 ? View.VISIBLE : View.GONE);
        } else {
            chatInputLayout.setVisibility(View.GONE);
        }

        if (styleConfigDTO.controlBarHotWord != null) {
            chatHotWordLayout.setVisibility(styleConfigDTO.controlBarHotWord.type == 1 ? View.VISIBLE : View.GONE);
        } else {
            chatHotWordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Emot words are ignored while barrage is off or during the input countdown.
     */
    private void showInteractChat(BarConfig config) {
        if (!barrageEnabled || countDownSeconds >= 0) {
            return;
        }
        ChatBookView view = ComponentServices.ServiceLocator.getInstance().getService(ChatBookView.class);
        view.setInteractDelegate(new ChatMessageModel(LiveContext.getInstance().getUid(), ChatMessageModel.TYPE_TEXT, config.getTitle(), config.getEmojiUrls(), config.getIconRes(), config.getVisibility(), 3));
    }

    /**
     * An index past the end of the list, or a null list, yields an empty config; the init-room
     * cache entry itself must exist.
     */
    private BarConfig buildEmotWord(int i) {
        TeachingInitroom teachingInitroom = InitRoomCache.getInstance().getValue(barData.courseId, barData.lessonId);
        List<TeachingInitroom.RoomInfoItem.EmotWordItem> list = teachingInitroom.appConfig.emotWords;
        BarConfig config = new BarConfig();
        if (list != null && i < list.size()) {
            config.setEmojiUrls(list.get(i).content);
            config.setTitle(list.get(i).word);
            config.setIconRes(list.get(i).iconId);
            config.setVisibility(list.get(i).packId);
        }
        return config;
    }

    /**
     * Registers three observers tied to the activity's lifecycle. They share countDownSeconds,
     * cancelledCountDown, isTeacherMuted and barrageEnabled with the click handlers.
     */
    private void initShutObservers() {
        ScoreLog.logger.e("tag5", "controller bar init Shut ViewModel");
        ChatBookView chatBookView = ComponentServices.ServiceLocator.getInstance().getService(ChatBookView.class);
        ChatShutViewModel.getInstance(liveActivity).getUnreadCount().observe(liveActivity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                handleTeacherMute(integer);
            }

            public void handleTeacherMute(Integer integer) {
                ScoreLog.logger.e("tag5", "老师禁言integer= " + integer);
                // Any non-null value first cancels a running countdown, in the same way
                // onChatBarrageClick does.
                if (integer != null) {
                    //倒计时取消
                    if (countDownSeconds > -1) {
                        countDownTimer.cancel();
                        cancelledCountDown = true;
                        ChatShutViewModel.getInstance(liveActivity).getChatVisible().postValue(false);
                        countDownSeconds = -1;
                        ScoreLog.logger.e("tag5", "取消定时器");
                    }
                    ChatBookView bookView = ComponentServices.ServiceLocator.getInstance().getService(ChatBookView.class);

                    // 2 means muted; the flag set here makes the barrage, teacher-only and
                    // chat-input clicks return early.
                    if (integer == 2) {
                        isTeacherMuted = true;
                        // Posting 0 resets the value; when 0 arrives back here, it only runs the
                        // countdown check and matches neither branch.
                        ChatShutViewModel.getInstance(liveActivity).getUnreadCount().postValue(0);
                        viewBarrageBg.setVisibility(View.VISIBLE);
                        viewChatDisabled.setVisibility(View.VISIBLE);
                        tvChatBtn.setText("老师禁言中");
                        bookView.showEndPage();
                        viewTeacherBg.setVisibility(View.VISIBLE);

                        viewBarrageBg.setVisibility(View.GONE);

                    } else if (integer == 1) {
                        // 1 lifts the mute; the chat button and overlays then follow
                        // barrageEnabled.
                        isTeacherMuted = false;
                        ChatShutViewModel.getInstance(liveActivity).getUnreadCount().postValue(0);
                        viewTeacherBg.setVisibility(View.GONE);
                        //弹幕逻辑
                        if (barrageEnabled) {
                            tvChatBtn.setText("点我聊天");
                            viewChatDisabled.setVisibility(View.GONE);
                            viewBarrageBg.setVisibility(View.GONE);
                            bookView.showLoading();
                        } else {
                            tvChatBtn.setText("聊天区已关闭");
                            viewChatDisabled.setVisibility(View.VISIBLE);
                            viewBarrageBg.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        ChatShutViewModel.getInstance(liveActivity).getChatVisible().observe(liveActivity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                handleChatVisible(aBoolean);
            }

            public void handleChatVisible(Boolean aBoolean) {
                // true starts the input lock: the overlays are shown, the countdown is set to 5,
                // and the timer restarts from the full six seconds.
                if (aBoolean) {
                    tvChatBtn.setTextColor(Color.parseColor("#66868686"));
                    viewBarrageBg.setVisibility(View.VISIBLE);
                    viewChatDisabled.setVisibility(View.VISIBLE);
                    //开始倒计时
                    countDownSeconds = 5;
                    countDownTimer.cancel();
                    countDownTimer.start();
                } else {
                    // A false caused by a cancel only clears the flag, leaving the overlays the
                    // cancelling handler set. A false from the timer finishing restores the normal
                    // colour and hides the overlays.
                    if (cancelledCountDown) {
                        //取消倒计时
                        cancelledCountDown = false;
                    } else {
                        tvChatBtn.setTextColor(Color.parseColor("#868686"));
                        viewBarrageBg.setVisibility(View.GONE);
                        viewChatDisabled.setVisibility(View.GONE);
                    }
                }
            }
        });

        ChatShutViewModel.getInstance(liveActivity).getLoadingVisible().observe(liveActivity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                handleLoadingVisible(aBoolean);
            }

            public void handleLoadingVisible(Boolean aBoolean) {
                toggleEyeProtect();
            }
        });
    }


    /**
     * true shows the selected icon; false shows the plain icon, or the grey one while recording.
     */
    private void updateFastModeIcon(boolean isAvailable) {
        if (isAvailable) {
            btnFastMode.setImageResource(R.mipmap.bar_mix_fast_mode_icon_select);
        } else {
            btnFastMode.setImageResource(R.mipmap.bar_mix_fast_mode_icon);
            if (isRecording()) {
                btnFastMode.setImageResource(R.mipmap.bar_mix_fast_mode_grayicon);
            }
        }
    }

    /**
     * Stores the mode, swaps the icon, shows a toast, and passes the same value to
     * ChatPanelService.setInputEnabled when that service is registered.
     */
    private void setOnlyTeacherSpeak(boolean onlyTeacherSpeak) {
        isOnlyTeacherSpeak = onlyTeacherSpeak;
        if (onlyTeacherSpeak) {
            ToastUtil.showMessage("只看老师发言");
            btnTeacherSpeak.setImageResource(R.mipmap.bar_mix_only_teacher_speak_icon_select);
        } else {
            ToastUtil.showMessage("查看全部发言");
            btnTeacherSpeak.setImageResource(R.mipmap.bar_mix_only_teacher_speak_icon);
        }
        ChatPanelService chatPanelService = ComponentServices.ServiceLocator.getInstance().getService(ChatPanelService.class);
        if (chatPanelService != null) {
            chatPanelService.setInputEnabled(onlyTeacherSpeak);
        }
    }

    /**
     * While operating, setControlBarShown(false) becomes a five-second extension instead of a
     * hide.
     */
    public void setOperating(boolean operating) {
        ComponentLogger.debug("setIsOperating", "isOperating:" + operating);
        isOperating = operating;
    }

    /**
     * Repeated requests for the current state do nothing. A hide while operating is deferred, and
     * isShowing stays true, so a later hide is not swallowed by the guard.
     */
    public void setControlBarShown(boolean isShow) {
        if (isShowing == isShow) {
            return;
        }
        if (isShow) {
            showControlBar();
        } else {
            ComponentLogger.debug("showControlBar", "isOperating:" + isOperating);
            if (isOperating) {
                resetAutoHideTimer(); // 延长当前显示时间
                return;
            }
            hideControlBar();
        }
        isShowing = isShow;
    }

    /**
     * Starts the auto-hide timer and the bottom helper, publishes the shown state, then refreshes
     * the icons and guide bubbles; barListener is used here without a null check.
     */
    private void showControlBar() {
        resetAutoHideTimer();
        bottomBarHelper.start();
        rootView.setVisibility(View.VISIBLE);

        LivingRoomViewModel.getInstance(liveActivity).controlBarShown.setValue(true);
        refreshEyeIcon();
        refreshFullScreenIcon2();
        if (barListener.getShowLiveTestTips()) {// 测试答案查看提示
            showAnswerLookTips();
        }
        showClassIntroGuide();
        showLabelListGuide();
    }

    /**
     * Removing a pending message 101 first keeps at most one auto-hide pending, so every show or
     * extension counts a fresh 5000 ms.
     */
    private void resetAutoHideTimer() {

        if (barHandler != null) {
            barHandler.removeMessages(101);
            barHandler.sendEmptyMessageDelayed(101, 5000);
        }

    }

    /**
     * Shown only once: the preference flag set right after the first show blocks later ones.
     */
    public void showAnswerLookTips() {
        if (!LivePreferenceUtils.getBoolean(LiveLessonPreference.KEY_LIVE_TEST_ANSWER_LOOK_TIPS)) {
            tipsAnswerLook = new GuideBubble();
            View view = LayoutInflater.from(liveActivity).inflate(R.layout.layout_answer_on_look_tips, null);
            view.findViewById(R.id.iv_bubble_triangle).setBackgroundResource(R.mipmap.bar_live_test_tiangle_shape);
            tipsAnswerLook.show(liveActivity, viewTestBtn, GuideBubble.ANSWER_LOOK, view);
            LivePreferenceUtils.putBoolean(LiveLessonPreference.KEY_LIVE_TEST_ANSWER_LOOK_TIPS, true);
        }
    }

    /**
     * The flag is set only when the bubble was actually shown, so a hidden recommend button
     * postpones the guide to a later show.
     */
    private void showClassIntroGuide() {
        if (!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_CLASS_INTRO_GUIDE)) {
            if (btnLessonRecommend.getVisibility() == View.VISIBLE) {
                guideLabelList = new GuideBubble();
                View view = LayoutInflater.from(liveActivity).inflate(R.layout.layout_label_list_guide, null);
                guideLabelList.show(liveActivity, btnLessonRecommend, GuideBubble.CLASS_INTRO, view);
                LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_SHOW_CLASS_INTRO_GUIDE, true);
            }
        }
    }

    /**
     * Shown once, and only when the init-room cache is loaded and the mark-list switch is on.
     */
    private void showLabelListGuide() {
        // 大本营样式不提示
        if (BigReaderStateUtil.INSTANCE.isBigReadBook(barData.courseId, barData.lessonId)) {
            return;
        }
        TeachingInitroom teachingInitRoomJsonInfo = InitRoomCache.getInstance().getValue(barData.courseId, barData.lessonId);
        if (teachingInitRoomJsonInfo != null) {
            StyleConfigDTO styleConfigDTO = teachingInitRoomJsonInfo.studentTplConf.styleConfigDTO;
            // 打标列表开关打开
            if (styleConfigDTO.liveMarkList != null && StyleConfigDTO.isSwitchOn(styleConfigDTO.liveMarkList.showSwitch)) {
                // 打标列表提示只弹出1次
                if (!LivePreferenceUtils.getBoolean(LiveCommonPreference.KEY_LIVE_SHOW_LABEL_LIST_GUIDE)) {
                    if (guideLabelHelper == null) {
                        guideLabelHelper = new GuideBubble();
                    }
                    View view = View.inflate(liveActivity, R.layout.layout_mix_label_list_tips, null);
                    ImageView ivTips = view.findViewById(R.id.iv_tips);
                    // Skin type 1 replaces the tip image with a PNG from the skin folder, built as
                    // path plus separator plus name plus ".png"; a path "/skin" and name "tip"
                    // give "/skin/tip.png". The swap is skipped when either part is empty.
                    if (ChangeSkinUtil.getSkinType() == 1) {
                        String tipsDrawableName = ChangeSkinUtil.getInClassSkin().sign.tipsImg;
                        String path = ChangeSkinUtil.loadInClassSkinPath();
                        if (!TextUtils.isEmpty(tipsDrawableName) && !TextUtils.isEmpty(path)) {
                            // 换背景
                            ChangeSkinUtil.setImageViewStateDrawables(ivTips, null, null, null,
                                    new BitmapDrawable(liveActivity.getResources(), ChangeSkinUtil.decodeBitmap(path + File.separator + tipsDrawableName + ".png")));
                        }
                    }
                    guideLabelHelper.show(liveActivity, btnLabelList, GuideBubble.LABEL_LIST, view);
                    LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_LIVE_SHOW_LABEL_LIST_GUIDE, true);
                }
            }
        }
    }

    private void refreshFullScreenIcon2() {
        refreshFullScreenIcon();
    }

    /**
     * While recording, the icon stays as the recording observer set it; otherwise it follows the
     * listener's full-screen state.
     */
    public void refreshFullScreenIcon() {
        if (isRecording()) {//录视频中，不切换全屏图片
            ComponentLogger.debug("showControlBar", "当前在录视频，不切换全屏图片");
            return;
        }
        if (barListener != null) {
            if (barListener.isFullScreen()) {
                btnFullScreen.setImageResource(R.mipmap.bar_fullscreen_no);
            } else {
                btnFullScreen.setImageResource(R.mipmap.bar_teacher_fullscreen_rever);
            }
        }
    }

    public BarActionListener getBarListener() {
        return barListener;
    }

    public boolean isOnlyTeacherSpeakEnabled() {
        return isOnlyTeacherSpeak;
    }

    /**
     * The bottom helper is stopped only when the handler exists. Guide bubbles anchored on the bar
     * are dismissed with it.
     */
    private void hideControlBar() {
        if (barHandler != null){
            barHandler.removeMessages(101);
            bottomBarHelper.stop();
        }

        rootView.setVisibility(View.GONE);
        LivingRoomViewModel.getInstance(liveActivity).controlBarShown.setValue(false);
        if (guideLabelList != null && guideLabelList.isShowing()) {
            guideLabelList.dismiss();
        }
        if (guideLabelHelper != null && guideLabelHelper.isShowing()) {
            guideLabelHelper.dismiss();
        }

    }

    /**
     * Flips based on isShowing, so after a hide deferred by isOperating, the next toggle is
     * another hide attempt.
     */
    public void toggleControlBar() {
        setControlBarShown(!isShowing);
    }

    public void setControlBarVisible(boolean visible) {
        setControlBarShown(visible);
    }


    public boolean isFullScreen() {
        return this.isFullScreenFlag;
    }

    /**
     * Returns the same hint view that createBottomHelper hands to the countdown timer.
     */
    public TextView getChatHintView() {
        if (BigReaderStateUtil.INSTANCE.isBigReadBook(barData.courseId, barData.lessonId)) {
            return tvChatHintAlt;
        }
        return tvChatHint;
    }

    /**
     * Overridable factory, called once from initViews.
     */
    public BarHandler createBarHandler() {
        return new BarHandler(this);
    }

    /**
     * Also stores the helper in bottomBarHelper, which the show, hide, pause, resume and destroy
     * paths drive; big-book rooms get the alternate hint view.
     */
    public BarBottomHelper createBottomHelper() {
        boolean isBigReader = BigReaderStateUtil.INSTANCE.isBigReadBook(barData.courseId, barData.lessonId);
        // The lesson's start (beginTime) is converted from seconds to milliseconds; endTime is passed unchanged.
        LiveCountdownTimer timerHelper = new LiveCountdownTimer(barData.activity, isBigReader ? tvChatHintAlt : tvChatHint, barData.beginTime * 1000L, barData.endTime, isBigReader);
        bottomBarHelper = timerHelper;
        return timerHelper;
    }

    public BarBottomHelper getBottomHelper() {
        return bottomBarHelper;
    }

    /**
     * Updates the stored score in barData as well as both score labels, either of which may be
     * absent.
     */
    public void setScore(int score) {
        ScoreLog.logger.e("LiveControlBar", "蒙层显示学分：score=" + score);
        if (barData != null) this.barData.score = score;
        if (tvScore1 != null) {
            tvScore1.setText(score + "");
        }
        if (tvScore2 != null) {
            tvScore2.setText(score + "");
        }
    }

    /**
     * Both gradient views get the same text; if either colors or stops is null, they fall back to
     * plain white.
     */
    public void setTitleGradient(final CharSequence text, final int[] colors, final float[] stops) {
        if (titleGradientText != null) {
            // 检查 colors 和 stops 是否为 null
            if (colors != null && stops != null) {
                titleGradientText.setGradientColor(colors, stops);
            } else {
                // 设置默认颜色
                int DEFAULT_COLOR = Color.parseColor("#FFFFFF"); // 默认颜色
                titleGradientText.setDefaultColor(DEFAULT_COLOR);
            }
            titleGradientText.setText(text);
        }
        if (tvClarityGradient != null) {
            if (colors != null && stops != null) {
                tvClarityGradient.setGradientColor(colors, stops);
            } else {
                // 设置默认颜色
                int DEFAULT_COLOR = Color.parseColor("#FFFFFF"); // 默认颜色
                tvClarityGradient.setDefaultColor(DEFAULT_COLOR);
            }
            tvClarityGradient.setText(text);
        }
    }

    /**
     * Both currency icons use the same skin image.
     */
    private void loadCurrencyImages() {
        String commonCurrencyImage = ChangeSkinUtil.getInClassSkin().currencyView.commonCurrencyView.normalCurrencyImg80;
        ChangeSkinUtil.changeCurrencySkinImage(true, imgGiftIcon, commonCurrencyImage);
        ChangeSkinUtil.changeCurrencySkinImage(true, imgRewardIcon, commonCurrencyImage);
    }

    /** Builds the bar's views; a subclass may adjust them after calling this. */
    public void initViews(ViewGroup groupRoot) {
        initViews();
    }

    public void setLabelTipsVisible(boolean visible) {
        if (imgLabelTips != null) {
            imgLabelTips.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The lecture (backup-lecture) mode may have changed: the bar is laid out again for it. */
    public void refreshLectureMode() {
        refreshLayout();
    }

    /** The room's layout changed: the full-screen icon and the bar are laid out again. */
    public void refreshLayout() {
        refreshFullScreenIcon();
        if (rootView != null) {
            rootView.requestLayout();
        }
    }

    /**
     * Order matters: the views are bound first, then the fast-mode icon, course intro entry, texts
     * and attach hook are set up, then the bottom helper, handler and dialog that later calls rely
     * on. The layout comes from getLayoutRes, so a subclass can supply another.
     */
    private void initViews() {
        rootView = (ViewGroup) LayoutInflater.from(barData.activity).inflate(getLayoutRes(), null);

        viewTopBar = rootView.findViewById(R.id.view_top_bar);
        viewBottomRow = rootView.findViewById(R.id.layout_bottom_row);
        viewTopLeft = rootView.findViewById(R.id.layout_person_left);
        viewTopRight = rootView.findViewById(R.id.video_score_layout);
        viewLeftPanel = rootView.findViewById(R.id.panel_left_tools);
        viewBottomRight = rootView.findViewById(R.id.panel_right_tools);
        viewHotWordPanel = rootView.findViewById(R.id.cl_chat_edit);
        viewChatBg = rootView.findViewById(R.id.cl_chat_bg);
        viewTestBtn = rootView.findViewById(R.id.btn_test);

        imgLeft = rootView.findViewById(R.id.img_left);
        btnQuit = rootView.findViewById(R.id.btn_quit);
        tvCourseName = rootView.findViewById(R.id.tv_course_name);
        tvChatHint = rootView.findViewById(R.id.tv_chat_hint);
        btnRefresh = rootView.findViewById(R.id.iv_refresh);
        btnSendMsgSwitch = rootView.findViewById(R.id.imageview_message_switch);
        // Starts with the icon for chat shown, matching isSendMsgDisabled being false.
        btnSendMsgSwitch.setImageResource(roomType.disableSendMsgSelectedIconRes);
        btnEyeProtect = rootView.findViewById(R.id.btn_eye_protect);
        btnCapture = rootView.findViewById(R.id.btn_capture);
        btnMark = rootView.findViewById(R.id.btn_mark);

        btnLessonRecommend = rootView.findViewById(R.id.iv_lesson_recommend);
        btnFullScreen = rootView.findViewById(R.id.btn_full_screen);
        btnLabelList = rootView.findViewById(R.id.btn_label_list);
        titleGradientText = rootView.findViewById(R.id.tv_gradient_title);
        btnFastMode = rootView.findViewById(R.id.btn_fast_mode);
        btnTeacherSpeak = rootView.findViewById(R.id.btn_teacher_speak);

        viewBottomBar = rootView.findViewById(R.id.view_bottom_bar);
        containerBottom = rootView.findViewById(R.id.container_bottom);

        tvScore1 = rootView.findViewById(R.id.video_score_textview);
        imgGiftIcon = rootView.findViewById(R.id.img_gift_icon);
        tvBadge = rootView.findViewById(R.id.tv_badge);
        imgShare = rootView.findViewById(R.id.img_share);
        tvPreviewDesc = rootView.findViewById(R.id.tv_preview_desc);
        btnMore = rootView.findViewById(R.id.btn_more);
        tvScore2 = rootView.findViewById(R.id.tv_score);
        viewScoreBg = rootView.findViewById(R.id.view_score_bg);
        imgRewardIcon = rootView.findViewById(R.id.img_reward_icon);
        imgLabelTips = rootView.findViewById(R.id.img_label_tips);
        widgetPauseResume = rootView.findViewById(R.id.widget_pause_resume);
        tvChatHintAlt = rootView.findViewById(R.id.tv_chat_hint_alt);
        chatHotWordLayout = rootView.findViewById(R.id.layout_ques_word);
        chatInputLayout = rootView.findViewById(R.id.chatLayout);
        btnBarrage = rootView.findViewById(R.id.btn_barrage);
        btnTeacherOnlyComments = rootView.findViewById(R.id.btn_teacher_only_comments);
        tvChatBtn = rootView.findViewById(R.id.tv_chat_btn);
        tvClarityGradient = rootView.findViewById(R.id.tvClarityGradient);
        btnEmot0 = rootView.findViewById(R.id.btn_emot_0);
        btnEmot1 = rootView.findViewById(R.id.btn_emot_1);
        btnEmot2 = rootView.findViewById(R.id.btn_emot_2);
        btnEmot3 = rootView.findViewById(R.id.btn_emot_3);
        btnEmot4 = rootView.findViewById(R.id.btn_emot_4);
        btnEmot5 = rootView.findViewById(R.id.btn_emot_5);
        viewBarrageBg = rootView.findViewById(R.id.iv_barrage_bg);
        viewTeacherBg = rootView.findViewById(R.id.iv_teacher_bg);
        viewChatDisabled = rootView.findViewById(R.id.view_chat_disabled);


        initFastModeIcon();
        updateCourseIntroVisibility();
        tvCourseName.setText(barData.courseName);
        tvScore1.setText(barData.score + "");
        if (tvScore2 != null) {
            tvScore2.setText(barData.score + "");
        }
        // Hook that is empty in this class; it runs after all views are bound.
        attachToGroup(rootView);
        // The bar lies over the courseware only: after each layout of the room (the courseware may move or
        // change its size) the bar's root is padded to the courseware's bounds in the bar's parent, so what
        // stands beside or below the courseware (side column, title, seats, classmates, chat) keeps its fingers.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> fitToCourseware(rootView));
        // The no-op listeners make both bars consume taps, so clicks on empty bar areas are not
        // passed to views beneath them.
        viewTopBar.setOnClickListener(LiveControlBar::ignoreClick);
        viewBottomBar.setOnClickListener(LiveControlBar::ignoreClick);
        bottomBarHelper = createBottomHelper();
        barHandler = createBarHandler();
        confirmDialog = new ThemedDialog();
        confirmDialog.createDialog(barData.activity);
        loadCurrencyImages();

    }


    /**
     * Leaves the padding unchanged until both the courseware container and a parent can be found.
     */
    private static void fitToCourseware(ViewGroup root) {
        View courseware = root.getRootView().findViewById(R.id.mvp_container);
        View parent = (View) root.getParent();
        if (courseware == null || parent == null) {
            return;
        }
        int[] at = new int[2];
        int[] in = new int[2];
        courseware.getLocationInWindow(at);
        parent.getLocationInWindow(in);
        // Each padding is the gap between the parent's edge and the courseware's edge, in window
        // coordinates. A parent at (0,0) sized 1000 by 600 with courseware at (100,50) sized 800
        // by 450 gives left 100, top 50, right 100 and bottom 100.
        root.setPadding(at[0] - in[0], at[1] - in[1], in[0] + parent.getWidth() - at[0] - courseware.getWidth(),
                in[1] + parent.getHeight() - at[1] - courseware.getHeight());
    }

    /**
     * Read once, during view setup, from the COURSEINTROSWITCH switch.
     */
    private void updateCourseIntroVisibility() {
        if (isCourseIntroOn()) {
            btnLessonRecommend.setVisibility(View.VISIBLE);
        } else {
            btnLessonRecommend.setVisibility(View.GONE);
        }
    }


    /**
     * Static with a weak reference, so a pending message does not keep the bar alive; if the bar
     * has been collected, the message is dropped.
     */
    public static class BarHandler extends Handler {
        private WeakReference<LiveControlBar> barRef;

        public BarHandler(LiveControlBar bar) {
            barRef = new WeakReference<>(bar);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveControlBar bar = barRef.get();
            if (bar == null) return;

            // 101 is the auto-hide message posted by resetAutoHideTimer.
            if (msg.what == 101) {
                bar.setControlBarShown(false);
            }
        }
    }

    public void attachToGroup(ViewGroup group) {

    }

    /**
     * Receives isSendMsgDisabled after each confirmed chat toggle.
     */
    public interface BarOperatingListener {
        void onOperatingChanged(boolean isOperating);
    }

    /**
     * Reverses the hiding of this container done for people-bar rooms; it does nothing if the
     * layout lacks the container.
     */
    public void showTopRightView() {
        View rightContainer = viewTopRight;
        if (rightContainer == null) return;

        rightContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Overridable; the layout must contain every id that initViews binds without a null check.
     */
    public int getLayoutRes() {
        return R.layout.layout_live_control_bar;
    }
}
