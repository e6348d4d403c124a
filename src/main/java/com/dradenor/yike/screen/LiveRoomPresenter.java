/*
 * Runs a live classroom screen. The constructor builds the video UI plugin, the media control bar
 * and the H5 presenter, then creates interaction plugins, registers their signal consumers through
 * the base presenter and registers hide tasks with TaskRegistry. Other plugins are created later:
 * delayInit starts playback one second after construction, initPlugin builds a plugin when its
 * signal number first arrives, and the recover methods call initPlugin when they restore state.
 * Plugins call back through anonymous host objects that read this presenter's fields, so most
 * callbacks null-check fields that onDestroy clears. The exit paths choose among evaluation
 * dialogs, ad pages and confirm dialogs.
 */
package com.dradenor.yike.screen;

import com.dradenor.yike.screen.plugin.video.helper.WeakNetHelper;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertParams;
import com.baidu.homework.common.ui.dialog.widget.CustomDialogButton;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.model.switchvalue.ImpAdConfig;
import com.baidu.homework.livecommon.baseroom.model.switchvalue.MarketPopopConfig;
import com.baidu.homework.livecommon.baseroom.model.switchvalue.RecommendConfig;
import com.baidu.homework.livecommon.baseroom.reentry.AutoReEntryParser;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.StorageUtil;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.evaluate.EvaluateController;
import com.baidu.homework.livecommon.event.EventTracker;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.helper.RoomHistoryHelper;
import com.baidu.homework.livecommon.impad.ImpAdHost;
import com.baidu.homework.livecommon.impad.ImpAdInfo;
import com.baidu.homework.livecommon.impad.ImpAdPlugin;
import com.baidu.homework.livecommon.lcs.LiveSignal;
import com.baidu.homework.livecommon.logcat.KeyValueBuilder;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.pangtingtips.PtTipsPlugin;
import com.baidu.homework.livecommon.popup.PopupManager;
import com.baidu.homework.livecommon.sell.BubbleHost;
import com.baidu.homework.livecommon.sell.SellBubblePlugin;
import com.baidu.homework.livecommon.sellcountdown.SellCountDownHost;
import com.baidu.homework.livecommon.sellcountdown.SellCountDownParams;
import com.baidu.homework.livecommon.sellcountdown.SellCountDownPlugin;
import com.baidu.homework.livecommon.sellcountdown.SellCountDownTimer;
import com.baidu.homework.livecommon.unviewcountdown.CountDownLonelyPlugin;
import com.baidu.homework.livecommon.unviewcountdown.LonelyCountDownHost;
import com.baidu.homework.livecommon.unviewcountdown.LonelyCountDownParams;
import com.baidu.homework.livecommon.util.BoxOpenHelper;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.baidu.homework.livecommon.widget.CustomRoundAngleImagView;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.google.gson.reflect.TypeToken;
import com.syronix.airclass.live.common.report.LiveCardLogger;
import com.syronix.airclass.live.common.room.DeerRoomHelper;
import com.syronix.airclass.live.log.LiveLogger;
import com.syronix.airclass.live.h5.H5Presenter;
import com.syronix.airclass.live.log.LegacyTrackLog;
import com.syronix.airclass.live.plugin.ad.ADPlugin;
import com.syronix.airclass.live.plugin.ad.AdConsumer;
import com.syronix.airclass.live.plugin.ad.AdHost;
import com.syronix.airclass.live.plugin.startanswer.StartAnswerView;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;
import com.syronix.airclass.live.plugin.chatroom.ChatRoomFragment;
import com.syronix.airclass.live.plugin.clock.ClockPlugin;
import com.syronix.airclass.live.plugin.clock.model.ClockCallback;
import com.syronix.airclass.live.plugin.clock.model.ClockConfig;
import com.syronix.airclass.live.plugin.counttime.CountTimeHost;
import com.syronix.airclass.live.plugin.counttime.CountTimePlugin;
import com.syronix.airclass.live.plugin.duxueweixin.DuxueConsumer;
import com.syronix.airclass.live.plugin.duxueweixin.DuxueHost;
import com.syronix.airclass.live.plugin.duxueweixin.DuxueweixinPlugin;
import com.syronix.airclass.live.plugin.h5questionpickup.QuestionPickUpPlugin;
import com.syronix.airclass.live.plugin.h5questionpickup.consumer.QuestionPickUpConsumer;
import com.syronix.airclass.live.plugin.h5questionpickup.model.PickUpCallback;
import com.syronix.airclass.live.plugin.h5questionpickup.model.PickUpConfig;
import com.syronix.airclass.live.plugin.homework.HomeworkStatusPlugin;
import com.syronix.airclass.live.plugin.intelligentconcern.IntelligentConcernPlugin;
import com.syronix.airclass.live.plugin.intelligentconcern.model.IntelligentConcernParams;
import com.syronix.airclass.live.plugin.intelligentconcern.model.IntelligentConcernParentContext;
import com.syronix.airclass.live.plugin.lcs.consumer.PluginSignalConsumer;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.live.plugin.lcs.listener.SignalConsumer;
import com.syronix.airclass.live.plugin.lessonrecommend.LessonRecommendConsumer;
import com.syronix.airclass.live.plugin.lessonrecommend.LessonRecommendHost;
import com.syronix.airclass.live.plugin.lessonrecommend.LessonRecommendPlugin;
import com.syronix.airclass.live.plugin.ligutre.LigatureDragPlugin;
import com.syronix.airclass.live.plugin.ligutre.LigatureMessageHandler;
import com.syronix.airclass.live.plugin.ligutre.model.LigatureResult;
import com.syronix.airclass.live.plugin.ligutre.model.drag.LigatureContext;
import com.syronix.airclass.live.plugin.ligutre.model.drag.LigatureData;
import com.syronix.airclass.live.plugin.livetest.LiveTestEntryPlugin;
import com.syronix.airclass.live.plugin.livetest.LiveTestMessageReceiver;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestCallback;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestConfig;
import com.syronix.airclass.live.plugin.logout.LogoutConsumer;
import com.syronix.airclass.live.plugin.logout.LogoutPlugin;
import com.syronix.airclass.live.plugin.logout.model.LogoutCallback;
import com.syronix.airclass.live.plugin.logout.model.LogoutParams;
import com.syronix.airclass.live.plugin.mic.MicPlugin;
import com.syronix.airclass.live.plugin.mic.MicSignalListener;
import com.syronix.airclass.live.plugin.mic.micmembers.MicMemberPlayerCallback;
import com.syronix.airclass.live.plugin.mic.model.MicPlayerCallback;
import com.syronix.airclass.live.plugin.mic.model.MicPresenter;
import com.syronix.airclass.live.plugin.mic.model.MicScreenCallback;
import com.syronix.airclass.live.plugin.multipraise.MultiPraiseController;
import com.syronix.airclass.live.plugin.multipraise.callback.LectureZoneProvider;
import com.syronix.airclass.live.plugin.multipraise.callback.MultiPraiseListener;
import com.syronix.airclass.live.plugin.praise.single.SinglePraiseHelper;
import com.syronix.airclass.live.plugin.questioncard.QuestionCardParser;
import com.syronix.airclass.live.plugin.questioncard.QuestionCardPlugin;
import com.syronix.airclass.live.plugin.questioncard.model.live.CardCallback;
import com.syronix.airclass.live.plugin.questioncard.model.live.CardInputData;
import com.syronix.airclass.live.plugin.recommendcourse.RecommendCourseConsumer;
import com.syronix.airclass.live.plugin.recommendcourse.RecommendCoursePlugin;
import com.syronix.airclass.live.plugin.recommendcourse.model.live.RecommendConstructor;
import com.syronix.airclass.live.plugin.recommendcourse.model.live.RecommendView;
import com.syronix.airclass.live.plugin.redbag.RedBagMessageReceiver;
import com.syronix.airclass.live.plugin.redbag.RedBagPlugin;
import com.syronix.airclass.live.plugin.redbag.model.RedBagConfig;
import com.syronix.airclass.live.plugin.redbag.model.RedBagView;
import com.syronix.airclass.live.plugin.signin.SignInController;
import com.syronix.airclass.live.plugin.signin.callback.ISignInParent;
import com.syronix.airclass.live.plugin.signin.callback.SignInListener;
import com.syronix.airclass.live.plugin.signin.model.SignInParams;
import com.syronix.airclass.live.plugin.singlepraise.SinglePraisePlugin;
import com.syronix.airclass.live.plugin.singlepraise.model.ISinglePraiseParent;
import com.syronix.airclass.live.plugin.singlepraise.state.PraiseState;
import com.syronix.airclass.live.plugin.pttips.PtTipsConsumer;
import com.syronix.airclass.live.plugin.voicedanmu.DanmuChatHandler;
import com.syronix.airclass.live.plugin.voicedanmu.DanmuChatPlugin;
import com.syronix.airclass.live.plugin.voicedanmu.callback.DanmuCallback;
import com.syronix.airclass.live.plugin.voicerepeat.VoiceRepeatHandler;
import com.syronix.airclass.live.plugin.voicerepeat.VoiceRepeatPlugin;
import com.syronix.airclass.live.plugin.voicerepeat.model.repeat.RepeatContext;
import com.syronix.airclass.live.plugin.voicerepeat.model.repeat.RepeatSession;
import com.syronix.airclass.live.plugin.whethercard.WhetherCardController;
import com.syronix.airclass.live.plugin.whethercard.callback.WhetherCardListener;
import com.syronix.airclass.live.state.LiveStateManager;
import com.syronix.common.CommonPreference;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.common.logger.Logger;
import com.syronix.design.dialog.DialogUtil;
import com.syronix.player.controller.PlayerManager;
import com.syronix.player.controller.config.PlayerConfig;
import com.syronix.plugin.H5PluginConfig;
import com.syronix.plugin.H5PluginController;
import com.syronix.plugin.listener.IGetLectureAreaListener;
import com.syronix.plugin.model.H5DataBuilder;
import com.syronix.prefs.PreferenceUtils;
import com.dradenor.streamplayer.StreamPlayer;
import com.dradenor.yike.screen.cache.RoomCacheDefaults;
import com.dradenor.yike.screen.dispatch.RoomMessageDispatcher;
import com.dradenor.yike.screen.signal2.LiveSignalHelper;
import com.dradenor.yike.screen.plugin.bar.ScoreBarListener;
import com.dradenor.yike.screen.plugin.bar.ScreenMediaControllerPlugin;
import com.dradenor.yike.screen.plugin.bar.controller.BarController;
import com.dradenor.yike.screen.plugin.bar.model.BarState;
import com.dradenor.yike.screen.plugin.nextlive.NextLiveNotifyPlugin;
import com.dradenor.yike.screen.plugin.nextlive.switching.LiveExitListener;
import com.dradenor.yike.screen.plugin.nextlive.switching.NextLivePlugin;
import com.dradenor.yike.screen.plugin.netnotify2.StatusCheckPlugin;
import com.dradenor.yike.screen.plugin.video.LcsSignalListener;
import com.dradenor.yike.screen.plugin.video.ScreenVideoPlayerPlugin;
import com.dradenor.yike.screen.plugin.video.callback.PlayerCallback;
import com.dradenor.yike.screen.plugin.videoui.ScreenLiveUiPlugin;
import com.dradenor.yike.screen.plugin.videoui.VideoUiState;
import com.dradenor.yike.screen.plugin.videoui.model.ChatRoomCallback;
import com.dradenor.yike.screen.praise.H5HideTask;
import com.dradenor.yike.screen.praise.LigatureDragStopTask;
import com.dradenor.yike.screen.praise.MicKickOutTask;
import com.dradenor.yike.screen.praise.MultiPraisePlugin;
import com.dradenor.yike.screen.praise.QuestionCardHideTask;
import com.dradenor.yike.screen.praise.RecommendCourseTask;
import com.dradenor.yike.screen.praise.SignInHideTask;
import com.dradenor.yike.screen.praise.TaskRegistry;
import com.dradenor.yike.screen.praise.VoiceRepeatStopTask;
import com.dradenor.yike.screen.praise.WhetherCardHideTask;
import com.dradenor.yike.screen.signal.SwitchSignalHandler;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Presenter层，处理数据和View的交互</p>
 */
public class LiveRoomPresenter extends RoomPluginPresenter {

    /**
     * 房间数据
     */
    public LiveRoomData roomParams;

    /**
     * Created in the constructor and used only by showEvaluation to open the evaluation page;
     * onDestroy releases it.
     */
    private EvaluateController evaluateController;

    /**
     * Source of the containers most plugin hosts return (lecture zone, content container,
     * count-time container). It is public, and onDestroy sets it to null, which is why most hosts
     * check it before use.
     */
    public ScreenLiveUiPlugin liveUiPlugin;

    /**
     * Built in initMediaController before liveUiPlugin and videoPlayerPlugin exist, so its
     * BarController callbacks must cope with those fields still being null.
     */
    private ScreenMediaControllerPlugin mediaControllerPlugin;

    /**
     * Created in initH5Presenter and attached to the activity. onDestroy releases it before
     * setting it to null.
     */
    public H5Presenter h5Presenter;
    /**
     * Supplied by the caller and shared with the H5 presenter, the sign-in controller and the live
     * test plugin. onDestroy clears it, so later calls that reach it unchecked would fail.
     */
    private H5PluginController h5PluginController;

    /**
     * 视频控制插件
     */
    private ScreenVideoPlayerPlugin videoPlayerPlugin;

    /**
     * Built in the constructor; its consumer goes through registerPriorityConsumer rather than
     * registerConsumer, and a hide task wraps it weakly.
     */
    private MultiPraiseController multiPraiseController;

    /**
     * 下节直播提示插件
     */
    private NextLiveNotifyPlugin nextLiveNotifyPlugin;

    /**
     * Created in the constructor and never replaced, so recoverNobook and onRecoverFinish can use
     * it without a null check.
     */
    private QuestionPickUpPlugin questionPickUpPlugin;
    private QuestionCardPlugin questionCardPlugin;
    private LogoutPlugin logoutPlugin;
    private LessonRecommendPlugin lessonRecommendPlugin;
    /**
     * Started only by delayInit with the lesson start time and offset from roomParams.
     */
    private CountTimePlugin countTimePlugin;
    /**
     * Null until initPlugin sees its signal number; the same holds for the plugins declared on the
     * following lines up to singlePraisePlugin.
     */
    private VoiceRepeatPlugin voiceRepeatPlugin;
    private RedBagPlugin redBagPlugin;
    private LigatureDragPlugin ligatureDragPlugin;
    /**
     * Assigned only by VideoPlayerCallback.createMicPlugin, when the stream player asks for a mic
     * plugin.
     */
    private MicPlugin micPlugin;
    private LiveTestEntryPlugin liveTestEntryPlugin;
    private RecommendCoursePlugin recommendCoursePlugin;
    private WhetherCardController whetherCardController;
    private SinglePraisePlugin singlePraisePlugin;
    /**
     * Created by delayInit only when the intelligence switch is on, the rules string is non-empty
     * and the room mode is not 1. The answer callbacks report to it only when it exists.
     */
    private IntelligentConcernPlugin intelligentConcernPlugin;
    /**
     * Assigned inside a Runnable posted to mainHandler, so it stays null until the main looper
     * runs that task after the constructor returns.
     */
    private ADPlugin adPlugin;

    /**
     * Exists only when the recommend switch is 1. showRecommend and onPageShow then show this
     * bubble.
     */
    private SellBubblePlugin sellBubblePlugin;
    private PtTipsPlugin ptTipsPlugin;
    /**
     * Created by initSellCountDown only when no imp ad plugin exists and the market countdown
     * switch is 1.
     */
    private SellCountDownPlugin sellCountDownPlugin;
    /**
     * Package-private. Created by initLonelyCountDown only when neither the imp ad plugin nor the
     * sell countdown plugin exists.
     */
    CountDownLonelyPlugin lonelyCountDownPlugin;
    /**
     * Because initImpAd runs first and the two countdown initialisers return early when it exists,
     * at most one of this plugin and the two countdown plugins is ever created.
     */
    private ImpAdPlugin impAdPlugin;
    /**
     * One timer shared by the imp ad, sell countdown and lonely countdown hosts. Whichever host
     * asks first creates it through initSellCountDownTimer, and later calls reuse it.
     */
    private SellCountDownTimer sellCountDownController;

    /**
     * Created in the constructor; onDestroy releases it and sets it to null.
     */
    private HomeworkStatusPlugin homeworkStatusPlugin;

    public static final Logger roomLessonLogger = new Logger("RoomLessonStatus", true);

    /**
     * Set by the live test callback; VideoPlayerCallback.isPlaying reports the opposite of this
     * flag.
     */
    private boolean isClassTesting;
    /**
     * Bound to the main looper. It posts the ad plugin creation and the delayed init, and it is
     * handed to the H5 presenter. onDestroy removes all its callbacks, so a pending delayInit
     * cannot run after destroy.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The last ad id passed to showMessage. A repeat of the same id neither raises its stored
     * count nor sends a tracking event: the ids a, a, b count a once and b once.
     */
    private String lastAdUrl = "";

    /**
     * The order of steps matters: roomParams must be set before initMediaController and
     * initH5Presenter read it, and initImpAd must run before the countdown initialisers that test
     * impAdPlugin. The activity must be a LiveRoomActivity, because the next-live plugin and the
     * switch handler cast it.
     */
    public LiveRoomPresenter(final LiveBaseActivity activity, final LiveRoomData roomData, H5PluginController controller) {
        super(activity);

        // Clears any callback left on the shared SoundPlayer before this room sets anything up;
        // onDestroy releases the same player.
        SoundPlayer.getInstance().setCallback((SoundPlayer.Callback) null);
        h5PluginController = controller;
        roomParams = roomData;
        evaluateController = new EvaluateController(activity);

        //课程状态检测
        StatusCheckPlugin.getInstance().start(activity, roomData.courseId, roomData.lessonId);

        // Configures the shared player manager with uid and lessonId turned into strings by
        // concatenation. Like the status check started just above, it is released again in
        // onDestroy.
        PlayerManager.getInstance().init(
                new PlayerConfig.Builder()
                        .setDebug(false)
                        .setUid("" + LiveContext.getInstance().getUid())
                        .setLessonId("" + roomData.lessonId)
                        .build());

        //注册隐藏任务
        TaskRegistry.getInstance().register(new H5HideTask(new WeakReference<>(controller)));
        // Runs before the UI plugin exists, so the bar is created while liveUiPlugin and
        // videoPlayerPlugin are still null. initH5Presenter also needs roomParams, which is
        // already set at this point.
        initMediaController(activity);
        initH5Presenter();
        // Copies the room fields one by one into the UI state. A new room field that the video UI
        // needs must be added here, or the UI keeps that field's default value.
        VideoUiState videoUiState = new VideoUiState();
        videoUiState.cdnDotSwitch = roomParams.cdnDotSwitch;
        videoUiState.courseId = roomParams.courseId;
        videoUiState.lessonId = roomParams.lessonId;
        videoUiState.plugin = roomParams.getPluginType();
        videoUiState.splitScreenSwitch = roomParams.splitScreenSwitch;
        videoUiState.pushAddress = roomParams.pushAddress;
        videoUiState.lessonType = roomParams.lessonType;
        videoUiState.lessonTime = roomParams.lessonTime;
        videoUiState.lessonName = roomParams.lessonName;
        videoUiState.classId = roomParams.classId;
        videoUiState.courseType = roomParams.courseType;
        videoUiState.stuExtData = roomParams.stuExtData;
        videoUiState.isNewStudent = roomParams.studentInfo.isNewStudent;
        videoUiState.isFocusStudent = roomParams.studentInfo.isFocusStudent;
        videoUiState.chatSwitch = roomParams.chatSwitch;
        videoUiState.chatWordCount = roomParams.chatWordCount;
        videoUiState.videoBufferTime = roomParams.videoBufferTime;
        videoUiState.studentName = roomParams.studentName;
        videoUiState.conventionTxt = roomParams.conventionTxt;
        videoUiState.scorePrivilege = roomParams.scorePrivilegeInfo;
        videoUiState.nodeId = roomParams.nodeId;
        videoUiState.nodeName = roomParams.nodeName;
        videoUiState.isNode = roomParams.isNode;
        videoUiState.lessonStatus = roomParams.lessonStatus;
        videoUiState.liveSwitching = roomParams.liveSwitching;
        videoUiState.liveRoomId = roomParams.liveRoomId;
        // Assigns liveUiPlugin inside the expression and takes the video player plugin from it, so
        // both fields are set by the same statement.
        videoPlayerPlugin = (liveUiPlugin = new ScreenLiveUiPlugin(activity, activity.contentView, videoUiState, new VideoPlayerCallback(),
                new ChatRoomCallback() {
                    @Override
                    public void onClose() {
                        // Chat close is forwarded to the bar only if the bar still exists.
                        if (mediaControllerPlugin == null) {
                            return;
                        }
                        mediaControllerPlugin.onChatClose();
                    }

                    @Override
                    public void onLayoutChanged(ChatRoomFragment fragment, int[] eyeLayoutParams) {
                        // The chat fragment's new layout values are handed to adjustLayout with
                        // false as its second argument.
                        adjustLayout(eyeLayoutParams, false, fragment);
                    }

                    @Override
                    public void onStateChanged(int state) {
                        // On a chat state change, live-lesson sign-in params get their width reset
                        // to the current screen width. This is the same rule buildSignInParams
                        // applies when it builds them.
                        if (signInController != null && signInController.getParams() != null
                                && signInController.getParams().mType == PluginType.LIVE_LESSON) {
                            SignInParams params = signInController.getParams();
                            params.width = DensityUtil.getScreenSize(activity).x;
                            signInController.setParams(params);
                        }
                    }

                    @Override
                    public int getState() {
                        // Reports screen mode 0 when no bar exists, for example after onDestroy.
                        if (mediaControllerPlugin == null) {
                            return 0;
                        }
                        return mediaControllerPlugin.getScreenMode();
                    }
                })).getVideoPlayerPlugin();

        // 处理lcs信号
        LcsSignalListener callBack = new LcsSignalListener(videoPlayerPlugin, roomData.lessonId);
        // This consumer gets the video player plugin and the lesson id, so LCS signals reach the
        // player.
        registerConsumer(callBack);

        multiPraiseController = new MultiPraiseController(activity);
        // The hide task holds only a weak reference, so the registry does not keep the controller
        // alive after the room is torn down.
        TaskRegistry.getInstance().register(new MultiPraisePlugin(new WeakReference<>(multiPraiseController)));
        LivePluginData pluginData = new LivePluginData(activity, roomData.lessonId, roomData.courseId, roomData.getPluginType());
        // The lecture zone is looked up on each call rather than captured once, so a null
        // liveUiPlugin yields null instead of a stale view.
        registerPriorityConsumer(multiPraiseController.createConsumer(pluginData, new LectureZoneProvider() {
            @Override
            public ViewGroup captureLectureZone() {
                if (liveUiPlugin != null) {
                    return liveUiPlugin.getLectureZone();
                }
                return null;
            }
        }));

        // 下节直播预告
        nextLiveNotifyPlugin = new NextLiveNotifyPlugin(
                new NextLivePlugin((LiveRoomActivity) activity, roomData.lessonId, roomData.courseId, roomData.getPluginType(), roomData.liveSwitching),
                new LiveExitListener() {
                    @Override
                    public void exitLive() {
                        // Leaving from the next-live notice calls exitRoom directly and skips
                        // tryExit's dialogs and evaluation checks.
                        exitRoom();
                    }
                });

        // The pick-up callback has no overrides; the plugin is reached only through its consumer
        // and the recover methods.
        questionPickUpPlugin = new QuestionPickUpPlugin(new PickUpConfig(activity, roomData.lessonId, roomData.courseId,
                roomData.classId, roomData.getPluginType()), new PickUpCallback() {

        });
        registerConsumer(new QuestionPickUpConsumer(questionPickUpPlugin));

        // When multi-praise shows, the bar controls are hidden and TaskRegistry closes its lowest
        // level so the praise is not covered.
        multiPraiseController.setListener(new MultiPraiseListener() {
            @Override
            public void onShow() {
                if (mediaControllerPlugin != null) {
                    mediaControllerPlugin.hideControls();
                }
                TaskRegistry.getInstance().closeLowestLevel(true);
            }
        });
        // The hard-decode switch is applied to the signal helper before its init, and to the video
        // plugin, both with the source "server".
        LiveSignalHelper.getInstance().setDecodeMode(roomData.hardDecodeSwitch, "server");
        LiveSignalHelper.getInstance().init();
        videoPlayerPlugin.setDecodeMode(roomData.hardDecodeSwitch, "server");

        // 语音弹幕插件
        DanmuChatPlugin plugin = new DanmuChatPlugin(activity, new DanmuCallback() {
            // Unlike most hosts here, this one does not check liveUiPlugin for null, so it relies
            // on being called before onDestroy.
            @Override
            public ViewGroup getContainer() {
                return liveUiPlugin.getLectureZone();
            }

            @Override
            public void onPluginCreated(DanmuChatPlugin buzzNoticeAdapter) {
                liveUiPlugin.setDanmuPlugin(buzzNoticeAdapter);
            }
        });
        // The plugin is reached only through this handler; no field keeps it.
        registerConsumer(new DanmuChatHandler(plugin));

        // Reads the cached init-room data and walks appConfig.adMaterial.preClass and postClass
        // without null checks, so the cache must hold those objects.
        final TeachingInitroom teachingInitroom = InitRoomCache.getInstance().getValue_2(roomData.courseId, roomData.lessonId);
        String preClassUrl = teachingInitroom.appConfig.adMaterial.preClass.url;
        String postClassUrl = teachingInitroom.appConfig.adMaterial.postClass.url;
        // The ad plugin is built only if both URLs are non-empty and each URL's stored show count
        // is at most ADPlugin.MAX_LENGTH. If either count is above the limit, no ad plugin or ad
        // consumer exists for this room.
        if (!TextUtils.isEmpty(preClassUrl) && !TextUtils.isEmpty(postClassUrl)
                && KeyValueStore.getCount(preClassUrl) <= ADPlugin.MAX_LENGTH
                && KeyValueStore.getCount(postClassUrl) <= ADPlugin.MAX_LENGTH) {
            // Posting delays creation and registration until the constructor has returned and the
            // main looper runs the task.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 广告插件
                    adPlugin = new ADPlugin(activity, new AdHost() {
                        @Override
                        public void showMessage(String id) {
                            // Each new id bumps its persisted count in KeyValueStore. That count
                            // is what the MAX_LENGTH test above reads on later entries, so every
                            // distinct show brings the limit closer.
                            if (!lastAdUrl.equals(id)) {
                                lastAdUrl = id;
                                KeyValueStore.putCount(id, KeyValueStore.getCount(id) + 1);

                                // Class type 0 and class type 2 send different show events. Any
                                // other class type counts the show but sends no event.
                                if (roomParams.classType == 0) {
                                    EventTracker2.track(EventType.AD_SHOW_FORMAL, new String[]{"lessonID",
                                            String.valueOf(roomParams.lessonId), "courseID", String.valueOf(roomParams.courseId)});
                                } else if (roomParams.classType == 2) {
                                    EventTracker2.track(EventType.AD_SHOW_DELAYED, new String[]{"lessonID",
                                            String.valueOf(roomParams.lessonId), "courseID", String.valueOf(roomParams.courseId)});
                                }
                            }
                        }

                        @Override
                        public ViewGroup getContainer() {
                            if (liveUiPlugin != null) {
                                return liveUiPlugin.getLectureZone();
                            } else {
                                return null;
                            }
                        }
                    }, roomData.classType, teachingInitroom.appConfig.adMaterial, roomParams.courseId, roomParams.lessonId);
                    // The consumer is registered inside the posted task, so ad signals are not
                    // consumed before this runs.
                    registerConsumer(new AdConsumer(adPlugin));
                }
            });
        }

        //答题卡插件
        questionCardPlugin = QuestionCardPlugin.createLive(new CardInputData(activity, roomData.lessonId,
                roomData.courseId, roomData.getPluginType(), 0, roomData.classId), new CardCallback() {
            @Override
            public int getScreenMode() {
                // Reads the bar without a null check, so a card asking for the screen mode after
                // onDestroy would fail.
                return mediaControllerPlugin.getScreenMode();
            }

            @Override
            public void closeLowestLevel() {
                TaskRegistry.getInstance().closeLowestLevel(true);
            }

            @Override
            public void onAnswerResult(final CardInputData.Listener listener) {
                if (intelligentConcernPlugin != null && listener != null) {
                    IntelligentConcernParams concernParams = new IntelligentConcernParams();
                    concernParams.exerciseId = listener.getExerciseId();
                    // Maps the answer to a status: time -1 gives 1; otherwise a right answer gives
                    // 3 and a wrong one gives 2. For example, time 12 with a wrong answer reports
                    // status 2 and time 12.
                    if (listener.getTime() == -1) {
                        concernParams.status = 1;
                    } else {
                        concernParams.status = listener.isRight() ? 3 : 2;
                    }
                    concernParams.time = listener.getTime();
                    intelligentConcernPlugin.report(concernParams);
                }
            }
        });
        // Registers a weak hide task and the card parser, so the card both reacts to signals and
        // can be closed by TaskRegistry.
        TaskRegistry.getInstance().register(new QuestionCardHideTask(new WeakReference<>(questionCardPlugin)));
        registerConsumer(new QuestionCardParser(questionCardPlugin));

        //登出插件
        logoutPlugin = new LogoutPlugin(new LogoutParams(activity, roomData.lessonId, roomData.courseId,
                roomData.getPluginType(), roomData.sellCountDownPlugin), new LogoutCallback() {
            @Override
            public void onLogout() {
                // A logout signal goes through kickOut, which stops the room but does not finish
                // the activity.
                kickOut();
            }
        });
        registerConsumer(new LogoutConsumer(logoutPlugin));

        //直播推荐列表相关
        boolean isLandscape = RoomData.getCurrentRoomMode(roomData.courseId, roomData.lessonId) == 1;
        // isLandscape is true when RoomData reports room mode 1 for this course and lesson, the
        // same mode that elsewhere skips the evaluation dialog.
        LessonRecommendPlugin.Params params = new LessonRecommendPlugin.Params(roomData.teacherUid, roomData.courseId,
                roomData.courseType, roomData.lessonId, isLandscape);
        // This host does not null-check liveUiPlugin before taking its content container.
        lessonRecommendPlugin = new LessonRecommendPlugin(activity, params, new LessonRecommendHost() {
            @Override
            public ViewGroup getContainer() {
                return liveUiPlugin.getContentContainer();
            }
        });
        registerConsumer(new LessonRecommendConsumer(lessonRecommendPlugin));

        // The plugin is reached only through the consumer registered below, so no field keeps it.
        DuxueweixinPlugin dxwxPlugin = new DuxueweixinPlugin(activity, new DuxueHost() {
            @Override
            public ViewGroup getContainer() {
                if (liveUiPlugin != null) {
                    return liveUiPlugin.getContentContainer();
                }
                return null;
            }
        }, roomData.courseId, roomData.teacherUid, roomData.lessonId);
        registerConsumer(new DuxueConsumer(dxwxPlugin));

        //直播间是否切换
        registerConsumer(new SwitchSignalHandler((LiveRoomActivity) activity));

        //计时上课
        countTimePlugin = new CountTimePlugin(activity, roomData.lessonStartTime, roomData.milliSecond, new CountTimeHost() {
            // Returns null once liveUiPlugin is cleared. getTopOffset below has no such check.
            @Override
            public ViewGroup getContainer() {
                if (liveUiPlugin != null) {
                    return liveUiPlugin.getCountTimeContainer();
                }
                return null;
            }

            @Override
            public int getTopOffset() {
                return liveUiPlugin.getCountTimeOffset();
            }
        });

        // delayInit runs one second later, and only if the activity is not finishing by then.
        // onDestroy removes this callback if it is still pending.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    delayInit();
                }
            }
        }, 1 * 1000);

        // From here on the order is required: initImpAd first, then initSellCountDown and
        // initLonelyCountDown, which skip when an earlier plugin exists. initSellBubble comes
        // after them because its ready task reads sellCountDownPlugin.
        registerConsumer(new AutoReEntryParser(activity, roomData.courseId, roomData.lessonId));
        initImpAd(activity, roomData);
        initSellCountDown(activity, roomData);
        initLonelyCountDown(activity, roomData);
        initSellBubble(activity, roomData);
        initHomeworkStatus(activity, roomData);
    }

    /**
     * Returns the same object the plugins read from, not a copy.
     */
    public LiveRoomData getRoomParams() {
        return roomParams;
    }

    /**
     * Builds the lonely countdown only when neither the imp ad plugin nor the sell countdown
     * plugin exists; otherwise those plugins handle the countdown.
     */
    private void initLonelyCountDown(final LiveBaseActivity activity, final LiveRoomData roomData) {
        if (impAdPlugin != null || sellCountDownPlugin != null) {
            return;
        }
        TeachingInitroom initRoom = InitRoomCache.getInstance().getValue_2(roomData.courseId, roomData.lessonId);
        // duration is the server's allowance and curcalcDuration is what is already used. A
        // duration of 0 or less means the feature is not set up.
        long serverDuration = initRoom.appConfig.pangtingConfig.duration;
        long usedTime = initRoom.studentInfo.curcalcDuration;
        if (serverDuration > 0) {
            // 没有剩余时长
            if (serverDuration - usedTime <= 0) {
                // For example, duration 600 with 600 or more used leaves nothing, so onPangtingEnd
                // shows the market popup and stops the stream during construction.
                CountDownLonelyPlugin.logger.e("init", "没有旁听时长了, duration: " + serverDuration + ", usedTime: " + usedTime);
                onPangtingEnd();
            } else {
                CountDownLonelyPlugin.logger.e("init", "初始化旁听倒计时，duration: " + serverDuration + ", usedTime: " + usedTime);
                // With duration 600 and 120 used, the plugin starts with both values and counts
                // the remaining 480 itself.
                LonelyCountDownParams params = new LonelyCountDownParams(activity, roomData.lessonId,
                        roomData.courseId, roomData.liveRoomId, (int) roomData.lessonStatus, roomData.roomMode, serverDuration, usedTime);
                LonelyCountDownHost host = new LonelyCountDownHost() {
                    @Override
                    public void onCountEnd() {
                        onPangtingEnd();
                    }

                    @Override
                    public SellCountDownTimer getTimer() {
                        // The shared timer is created on first request, so whichever countdown
                        // host asks first decides when it is built.
                        if (sellCountDownController == null) {
                            initSellCountDownTimer(activity, roomData);
                        }
                        return sellCountDownController;
                    }
                };
                lonelyCountDownPlugin = new CountDownLonelyPlugin(params, host);
            }
        } else {
            CountDownLonelyPlugin.logger.e("init", "未配置旁听");
        }
    }

    private void initImpAd(final LiveBaseActivity activity, final LiveRoomData roomData) {
        // The switch data is parsed into ImpAdConfig through a TypeToken. A missing wrapper, a
        // status other than 1 or empty data ends setup with a log line.
        ClassRoomData.ResponseWrapper wrapper = ClassSwitchHelper
                .getSwitchData(roomData.courseId, roomData.lessonId, SwitchKey.IMPADSWITCH, new TypeToken<ImpAdConfig>() {}.getType());

        TeachingInitroom initRoom = InitRoomCache.getInstance().getValue_2(roomData.courseId, roomData.lessonId);
        long serverDuration = initRoom.appConfig.pangtingConfig.duration;
        long usedTime = initRoom.studentInfo.curcalcDuration;

        if (wrapper == null || wrapper.status != 1 || wrapper.data == null) {
            ImpAdPlugin.logger.e("init", "开关未打开或数开关数据为空，不初始化：" + wrapper);
            return;
        }

        ImpAdConfig config = (ImpAdConfig) wrapper.data;
        // Both url and requestUrl must be non-empty; otherwise no imp ad plugin exists, and the
        // countdown initialisers may run instead.
        if (!isImpAdConfigValid(config)) {
            return;
        }

        // The cached init-room data is read a second time for the subject id, and the same
        // duration and used time go to the plugin.
        ImpAdInfo impAdInfo = new ImpAdInfo(activity, roomData.lessonId, roomData.courseId, roomData.liveRoomId,
                (int) roomData.lessonStatus, 0, roomData.roomMode,
                config.url, config.requestUrl, roomData.teacherUid,
                InitRoomCache.getInstance().getValue_2(roomData.courseId, roomData.lessonId).courseInfo.subjectId,
                serverDuration, usedTime);

        ImpAdHost host = new ImpAdHost() {
            @Override
            public ViewGroup getContainer() {
                if (liveUiPlugin != null) {
                    return liveUiPlugin.getLectureZone();
                }
                return null;
            }

            @Override
            public boolean isVideoShowing() {
                return mediaControllerPlugin == null ? false : mediaControllerPlugin.isVideoShowing();
            }

            // When the imp countdown ends, the exit ad page is shown first and then the live room
            // is paused.
            @Override
            public void onCountEnd() {
                showImpExitPage();
                pauseLive();
            }

            @Override
            public SellCountDownTimer getTimer() {
                if (sellCountDownController == null) {
                    initSellCountDownTimer(activity, roomData);
                }
                return sellCountDownController;
            }
        };

        // Once assigned, this plugin makes initSellCountDown and initLonelyCountDown return early,
        // and it receives the more-menu events from the bar.
        impAdPlugin = new ImpAdPlugin(impAdInfo, host);
    }

    /**
     * True only when both URLs are non-empty; a single empty one rejects the config.
     */
    private boolean isImpAdConfigValid(ImpAdConfig config) {
        return !(TextUtils.isEmpty(config.url) || TextUtils.isEmpty(config.requestUrl));
    }

    private void initSellBubble(LiveBaseActivity activity, LiveRoomData roomData) {
        // The bubble exists only when the recommend switch value is 1. When the config data is
        // null, the recommend text is an empty string.
        if (isRecommendSwitchOn()) {
            ClassRoomData.ResponseWrapper configWrapper = ClassSwitchHelper.getSwitchData(roomData.courseId, roomData.lessonId,
                    SwitchKey.RECOMMENDSWITCH, new TypeToken<RecommendConfig>() {}.getType());
            sellBubblePlugin = new SellBubblePlugin(activity, roomData.lessonId, roomData.courseId, 0,
                    configWrapper.data == null ? "" : ((RecommendConfig) configWrapper.data).recommend, new BubbleHost() {
                @Override
                public ViewGroup getContainer() {
                    if (liveUiPlugin != null) {
                        return liveUiPlugin.getContentContainer();
                    }
                    return null;
                }

                @Override
                public boolean isVideoShowing() {
                    return mediaControllerPlugin == null ? false : mediaControllerPlugin.isVideoShowing();
                }

                @Override
                public ViewGroup getLectureZone() {
                    if (liveUiPlugin != null) {
                        return liveUiPlugin.getLectureZone();
                    }
                    return null;
                }
            });
            // Waits until the activity reports it is ready. The bubble is skipped while the sell
            // countdown is showing, so the two do not appear at once.
            activity.runWhenReady(new Runnable() {
                @Override
                public void run() {
                    if (sellCountDownPlugin == null || !sellCountDownPlugin.isShowing()) {
                        sellBubblePlugin.show();
                    }
                }
            });
        }
    }

    /**
     * Created only when initPlugin sees the tips signal. The consumer is both registered and
     * returned, so the caller can feed it the signal that triggered it.
     */
    private PtTipsConsumer initPtTips() {
        ptTipsPlugin = new PtTipsPlugin(activity);
        PtTipsConsumer consumer = new PtTipsConsumer(ptTipsPlugin);
        registerConsumer(consumer);
        return consumer;
    }

    private void initSellCountDown(final LiveBaseActivity activity, final LiveRoomData roomData) {
        // Skipped when the imp ad plugin exists, because the imp ad plugin runs the countdown in
        // that case.
        if (impAdPlugin != null) {
            return;
        }
        int markSwitchValue = ClassSwitchHelper.getSwitchValue(roomData.courseId, roomData.lessonId,
                SwitchKey.MARKETCOUNTDOWNTOAST);
        // The market countdown toast switch must equal 1; any other value leaves
        // sellCountDownPlugin null.
        if (markSwitchValue != 1) {
            return;
        }
        TeachingInitroom initRoom = InitRoomCache.getInstance().getValue_2(roomData.courseId, roomData.lessonId);
        long serverDuration = initRoom.appConfig.pangtingConfig.duration;
        long usedTime = initRoom.studentInfo.curcalcDuration;
        String payorderUrl = initRoom.appConfig.pangtingConfig.payorderUrl;
        // Follows the same rule as the lonely countdown: a duration of 0 or less logs "not
        // configured", no time left ends the session at once, and otherwise the plugin starts. It
        // also receives the pay order URL from the cached config.
        if (serverDuration > 0) {
            // 没有剩余时长
            if (serverDuration - usedTime <= 0) {
                SellCountDownPlugin.logger.e("init", "没有旁听时长了, duration: " + serverDuration + ", usedTime: " + usedTime);
                onPangtingEnd();
            } else {
                SellCountDownPlugin.logger.e("init", "初始化旁听倒计时，duration: " + serverDuration + ", usedTime: " + usedTime);
                SellCountDownParams params = new SellCountDownParams(activity, roomData.lessonId,
                        roomData.courseId, roomData.liveRoomId, 0, (int) roomData.lessonStatus, serverDuration,
                        usedTime, payorderUrl);
                SellCountDownHost host = new SellCountDownHost() {
                    @Override
                    public ViewGroup getContainer() {
                        if (liveUiPlugin != null) {
                            return liveUiPlugin.getLectureZone();
                        }
                        return null;
                    }

                    @Override
                    public boolean isVideoShowing() {
                        return mediaControllerPlugin == null ? false : mediaControllerPlugin.isVideoShowing();
                    }

                    @Override
                    public void onCountEnd() {
                        onPangtingEnd();
                    }

                    @Override
                    public SellCountDownTimer getTimer() {
                        if (sellCountDownController == null) {
                            initSellCountDownTimer(activity, roomData);
                        }
                        return sellCountDownController;
                    }

                    // A re-enter request from the countdown opens the re-enter dialog, which
                    // re-sends a signal rather than restarting the activity.
                    @Override
                    public void onReEnter() {
                        showReEnterDialog();
                    }
                };
                sellCountDownPlugin = new SellCountDownPlugin(params, host);
            }
        } else {
            SellCountDownPlugin.logger.e("init", "未配置旁听");
        }
    }

    private void initSellCountDownTimer(LiveBaseActivity activity, LiveRoomData roomData) {
        // Returns at once if the timer exists, so the hosts may call it repeatedly.
        if (sellCountDownController != null) {
            return;
        }
        TeachingInitroom initRoom = InitRoomCache.getInstance().getValue_2(roomData.courseId, roomData.lessonId);
        long serverDuration = initRoom.appConfig.pangtingConfig.duration;
        long usedTime = initRoom.studentInfo.curcalcDuration;
        // The locally stored usage for this course and lesson is compared with the server's figure
        // to decide the starting point.
        int localUsed = SellCountDownTimer.getLocalUsed(roomData.courseId, roomData.lessonId);
        SellCountDownTimer.logger.e("init", "倒计时时长，" + "localUsed: " + localUsed + ", usedTime: " + usedTime);
        long totalUsed = localUsed;
        int extraUsed = 0;
        // totalUsed becomes the larger of the two figures, and extraUsed the local excess. Local
        // 300 and server 200 give total 300 and extra 100; local 100 and server 200 give total 200
        // and extra 0.
        if (totalUsed > usedTime) {
            extraUsed = (int) (totalUsed - usedTime);
        } else {
            totalUsed = usedTime;
        }
        sellCountDownController = new
                SellCountDownTimer(roomData.lessonId,
                roomData.courseId,
                roomData.liveRoomId,
                (int) roomData.lessonStatus,
                serverDuration,
                totalUsed,
                extraUsed, new SellCountDownTimer.Callback() {
            @Override
            public boolean shouldCount() {
                // The timer counts only while a video plugin exists and the lesson status is not
                // 2. Status 2 is also the status at which tryExit treats the class as over.
                return videoPlayerPlugin != null && videoPlayerPlugin.getLessonStatus() != 2;
            }
        });
    }

    private void showReEnterDialog() {
        AlertParams params = new AlertParams();
        // The binder adjusts the dialog's title bar padding (24 dp top, 11 dp bottom) and the
        // button background using resource ids.
        params.addBindListener(new AlertParams.ViewBinder() {
            @Override
            public void bind(AlertController con, View contentView) {
                RelativeLayout titleBar = contentView.findViewById(2131363536);
                CustomDialogButton button = contentView.findViewById(2131363520);
                titleBar.setPadding(0, DensityUtil.dp2px(24.0F), 0, DensityUtil.dp2px(11.0F));
                button.setBackgroundResource(2131231531);
            }
        });
        // A single-button text dialog that cannot be closed by tapping outside, so the student has
        // to press the button.
        dialogBuilder.createTextDialog(activity)
                .setCustomizer(params)
                .setTitle("同学，请点击按钮重进直播间哦")
                .setCanceledOnTouchOutside(false)
                .setButtonText("重进")
                .setButtonClickListener(new ConfirmDialog.ButtonClickCallback() {
                    @Override
                    public void OnLeftButtonClick() {
                    }

                    @Override
                    public void OnRightButtonClick() {
                        // Builds a signal locally with this number and a JSON payload holding
                        // randomDelay and toastTips, then hands it to the dispatcher with source
                        // 1, so the consumer for that signal number handles it as if it had
                        // arrived from the server.
                        LiveSignal liveSignal = new LiveSignal();
                        liveSignal.sign_no = 31097;
                        liveSignal.data = "{\"randomDelay\": 1,\"toastTips\": \"数据加载中……\"}";
                        RoomMessageDispatcher.getInstance().dispatchSignalFrom(liveSignal, 1);
                    }
                }).show();
    }

    /**
     * A shared builder used by both the re-enter dialog and the exit confirm dialog.
     */
    DialogUtil dialogBuilder = new DialogUtil();

    /**
     * Shows the market popup before pausing, so the popup is in place when the stream stops.
     */
    private void onPangtingEnd() {
        showMarketPopup();

        pauseLive();
    }

    /**
     * Stops the dispatcher before stopping the player with code 2 and the count-end reason, then
     * releases the dispatcher. After this, no signal is dispatched to this room.
     */
    private void pauseLive() {
        RoomMessageDispatcher.getInstance().stop();
        if (videoPlayerPlugin != null) {
            videoPlayerPlugin.stopPlay(2, "ptcountend");
        }
        RoomMessageDispatcher.release();
    }

    private void showMarketPopup() {
        // The popup URL comes from the marketing popup switch. It stays an empty string unless the
        // switch status is 1 with data.
        ClassRoomData.ResponseWrapper wrapper = ClassSwitchHelper
                .getSwitchData(roomParams.courseId, roomParams.lessonId, SwitchKey.MARKETINGPOPUPSWITCH, new TypeToken<MarketPopopConfig>() {}.getType());
        String showUrl = "";
        if (wrapper != null && wrapper.status == 1 && wrapper.data != null) {
            showUrl = ((MarketPopopConfig) wrapper.data).url;
        }
        // 避免重复展示
        H5PluginConfig pluginConfig = h5PluginController.getTopShowWebInfo();
        // Shows the page only when the URL is non-empty and differs from the top H5 page. It first
        // closes all tasks and hides all H5 pages, then opens the popup at the top level. An empty
        // or already-shown URL only logs.
        if (!StringUtils.isEmpty(showUrl) && (pluginConfig == null || !TextUtils.equals(pluginConfig.url, showUrl))) {
            TaskRegistry.getInstance().closeAll();
            h5PluginController.hideAll();
            h5PluginController.optPlugin(new H5DataBuilder().opType(1)
                    .url(showUrl).showArea(false, true)
                    .showLevelTop().build());
        } else {
            SellCountDownPlugin.logger.e("onCountEnd", "已经在展示了或地址为空，showUrl: " + showUrl);
        }
    }

    private boolean isRecommendSwitchOn() {
        // True only when the switch value is exactly 1.
        return ClassSwitchHelper.getSwitchValue(roomParams.courseId, roomParams.lessonId,
                SwitchKey.RECOMMENDSWITCH) == 1;
    }

    public void hideSignIn() {
        if (signInController != null) {
            signInController.hide();
        }
    }

    /**
     * Passes null to the plugin's submitSuccess; nothing happens if the test plugin was never
     * created.
     */
    public void onTestSubmitSuccess() {
        if (liveTestEntryPlugin != null) {
            liveTestEntryPlugin.submitSuccess(null);
        }
    }

    public ScreenMediaControllerPlugin getMediaControllerPlugin() {
        return mediaControllerPlugin;
    }

    public QuestionPickUpPlugin getQuestionPickUpPlugin() {
        return questionPickUpPlugin;
    }

    /**
     * Each case builds a plugin, registers its consumer and returns that consumer; an unknown
     * signal returns null. A second call for the same signal builds a new plugin and registers
     * another consumer, so callers such as recoverRedBag check the field first.
     */
    public SignalConsumer initPlugin(int signal) {
        intelligentConcernLogger.e("presenter", "LiveRoomPresenter.initPlugin sign = [" + signal + "]");
        switch (signal) {
            case 31008:
                intelligentConcernLogger.e("presenter", "WhetherCardController start register signal " + signal);
                whetherCardController = new WhetherCardController(activity);
                // The hide task is registered before the consumer, so TaskRegistry can close the
                // card as soon as it can show.
                TaskRegistry.getInstance().register(new WhetherCardHideTask(new WeakReference<>(whetherCardController)));
                BaseSignalConsumer consumer4 = whetherCardController.createCardParser(new LivePluginData(activity, roomParams.lessonId,
                        roomParams.courseId, roomParams.getPluginType()));
                registerConsumer(consumer4);
                // Every show and hide event hides the bar controls. Only onShow also closes the
                // lowest TaskRegistry level.
                whetherCardController.setCardListener(new WhetherCardListener() {
                    @Override
                    public void onShow() {
                        if (mediaControllerPlugin != null) {
                            mediaControllerPlugin.hideControls();
                        }

                        TaskRegistry.getInstance().closeLowestLevel(true);
                    }

                    @Override
                    public void onViewShow(View view) {
                        if (mediaControllerPlugin != null) {
                            mediaControllerPlugin.hideControls();
                        }
                    }

                    @Override
                    public void onViewHide(View view) {
                        if (mediaControllerPlugin != null) {
                            mediaControllerPlugin.hideControls();
                        }
                    }

                    @Override
                    public void onHide() {
                        if (mediaControllerPlugin != null) {
                            mediaControllerPlugin.hideControls();
                        }
                    }
                });
                return consumer4;
            case 31013:
                intelligentConcernLogger.e("presenter", "LiveTestEntryPlugin start register signal " + signal);
                // The recommended course view is attached to the activity's root content view
                // rather than to a liveUiPlugin container.
                recommendCoursePlugin = new RecommendCoursePlugin(new RecommendConstructor(activity, roomParams.lessonId, roomParams.courseId, roomParams.classId, roomParams.getPluginType()), new RecommendView() {

                    @Override
                    public ViewGroup getContainer() {
                        return (ViewGroup) activity.findViewById(android.R.id.content);
                    }

                    @Override
                    public void onShow() {
                        // Setting RoomCacheDefaults.downloadProgress to 1 before refreshAttr lets
                        // the bar read the new value when it refreshes.
                        RoomCacheDefaults.downloadProgress = 1;
                        if (mediaControllerPlugin != null) {
                            mediaControllerPlugin.refreshAttr();
                        }
                    }
                });
                RecommendCourseConsumer consumer2 = new RecommendCourseConsumer(recommendCoursePlugin);
                TaskRegistry.getInstance().register(new RecommendCourseTask(new WeakReference<>(recommendCoursePlugin)));
                registerConsumer(consumer2);
                return consumer2;
            case 31020:
                intelligentConcernLogger.e("presenter", "singlePraiseController start register signal " + signal);
                // The single praise plugin provides its own consumer, which is registered and
                // returned.
                singlePraisePlugin = new SinglePraisePlugin(new ISinglePraiseParent(activity, roomParams.lessonId, roomParams.courseId,
                        roomParams.getPluginType()));
                PluginSignalConsumer consumer3 = singlePraisePlugin.createConsumer();
                registerConsumer(consumer3);
                return consumer3;
            // Both signal numbers build the same live test plugin. recoverExam picks 31044 for
            // math live rooms and 31025 otherwise.
            case 31025:
            case 31044:
                intelligentConcernLogger.e("presenter", "LiveTestEntryPlugin start register signal " + signal);
                liveTestEntryPlugin = LiveTestEntryPlugin.createLive(new LiveTestConfig(activity, roomParams.lessonId, roomParams.courseId, roomParams.classId, roomParams.getPluginType()), new LiveTestCallback() {
                    @Override
                    public void updateAttr() {
                        mediaControllerPlugin.refreshAttr();
                    }

                    @Override
                    public void closeLowestLevel(boolean isSubmit) {
                        TaskRegistry.getInstance().closeLowestLevel(true);
                    }

                    @Override
                    public void showOrHideSelf(boolean isClick) {
                        if (mediaControllerPlugin == null) {
                            return;
                        }
                        if (isClick) {
                            mediaControllerPlugin.showSelf();
                        } else {
                            mediaControllerPlugin.hideSelf();
                        }
                    }

                    @Override
                    public void setTestContainerVisibility(boolean visible) {
                        if (mediaControllerPlugin != null) {
                            mediaControllerPlugin.setTestContainerVisibility(visible);
                        }
                    }

                    @Override
                    public void dismissTestPopuWindow() {
                        if (mediaControllerPlugin != null) {
                            mediaControllerPlugin.dismissTestPopupWindow();
                        }
                    }

                    @Override
                    public void setIsClassTesting(boolean isClasstesting) {
                        // This flag drives VideoPlayerCallback.isPlaying, which reports false
                        // while a class test is on.
                        isClassTesting = isClasstesting;
                    }

                    @Override
                    public ViewGroup getParentView() {
                        return liveUiPlugin.getContentContainer();
                    }

                    // Pauses the popup manager while the test is shown and resumes it on close, so
                    // queued popups wait for the test to end.
                    @Override
                    public void onShow() {
                        PopupManager.getInstance().pause(null);
                    }

                    @Override
                    public void onClose() {
                        PopupManager.getInstance().resume(null);
                    }
                }, h5PluginController);
                LiveTestMessageReceiver testReceiver = new LiveTestMessageReceiver(liveTestEntryPlugin);
                registerConsumer(testReceiver);
                return testReceiver;
            case 31031:
                intelligentConcernLogger.e("presenter", "RedBagPlugin start register signal " + signal);
                // The red bag is positioned over the activity's root content view.
                redBagPlugin = new RedBagPlugin(new RedBagConfig(activity, roomParams.lessonId, roomParams.courseId, roomParams.getPluginType()), new RedBagView() {
                    @Override
                    public ViewGroup getPositionView() {
                        return (ViewGroup) activity.findViewById(android.R.id.content);
                    }

                    // Hides the bar without a null check, then clears the lowest TaskRegistry
                    // level before the red bag shows.
                    @Override
                    public void beforeShow() {
                        mediaControllerPlugin.hideControls();
                        TaskRegistry.getInstance().closeLowestLevel(true);
                    }
                });
                RedBagMessageReceiver redBagReceiver = new RedBagMessageReceiver(redBagPlugin);
                registerConsumer(redBagReceiver);
                return redBagReceiver;
            case 31035:
            case 31037:
                intelligentConcernLogger.e("presenter", "LigatureDragPlugin start register signal " + signal);
                // Copies the node fields of the room into the node data the ligature plugin needs.
                Lessonstatus.NodeData data = new Lessonstatus.NodeData();
                data.isNode = roomParams.isNode;
                data.nodeName = roomParams.nodeName;
                data.nodeId = roomParams.nodeId;
                ligatureDragPlugin = new LigatureDragPlugin(new LigatureContext(activity, roomParams.lessonId, roomParams.courseId, roomParams.getPluginType(), roomParams.classId, data), new LigatureData() {

                    @Override
                    public void closeLowestLevel() {
                        TaskRegistry.getInstance().closeLowestLevel(true);
                    }

                    @Override
                    public boolean isEyeShow() {
                        return mediaControllerPlugin.isEyeShow();
                    }

                    @Override
                    public void onCommitFinish(LigatureResult ligatureResult) {
                        if (intelligentConcernPlugin != null && ligatureResult != null) {
                            IntelligentConcernParams concernParams = new IntelligentConcernParams();
                            concernParams.exerciseId = ligatureResult.exerciseId;
                            // Uses the same status rule as the question card: not answered gives
                            // 1, right gives 3, wrong gives 2, and the time is passed through.
                            if (ligatureResult.isAnswer) {
                                concernParams.status = ligatureResult.isRight ? 3 : 2;
                            } else {
                                concernParams.status = 1;
                            }
                            concernParams.time = ligatureResult.time;
                            intelligentConcernPlugin.report(concernParams);
                        }
                    }
                });
                LigatureMessageHandler ligatureReceiver = new LigatureMessageHandler(ligatureDragPlugin);
                registerConsumer(ligatureReceiver);
                //注册隐藏任务
                TaskRegistry.getInstance().register(new LigatureDragStopTask(new WeakReference<>(ligatureDragPlugin)));
                // Like the other cases, the handler is returned so the caller can deliver the
                // signal that created the plugin.
                return ligatureReceiver;
            case 83220:
                intelligentConcernLogger.e("presenter", "ptTipsPlugin start register signal: " + signal);
                // Delegates to initPtTips, which builds the plugin and registers its consumer.
                return initPtTips();
            case 31034:
                intelligentConcernLogger.e("presenter", "repeatPlugin start register signal " + signal);
                voiceRepeatPlugin = new VoiceRepeatPlugin(new RepeatContext(activity, roomParams.lessonId, roomParams.courseId, roomParams.getPluginType()), new RepeatSession() {

                    @Override
                    public void controlMute(boolean isMute) {
                        // Mutes or unmutes the live video without a null check while a voice
                        // repeat runs.
                        videoPlayerPlugin.setMute(isMute);
                    }

                });
                VoiceRepeatHandler voiceRepeatReceiver = new VoiceRepeatHandler(voiceRepeatPlugin);
                registerConsumer(voiceRepeatReceiver);

                //注册隐藏语音复述的任务
                TaskRegistry.getInstance().register(new VoiceRepeatStopTask(new WeakReference<>(voiceRepeatPlugin)));
                // The stop task is registered after the consumer; both hold the same plugin.
                return voiceRepeatReceiver;
            default:
                return null;
        }
    }

    /**
     * 签到
     */
    public SignInController signInController;

    public void kickOut() {
        // The logout flag set here is what VideoPlayerCallback.isBuffering and the mic's
        // judgeIsLogout report afterwards.
        if (logoutPlugin != null) {
            logoutPlugin.showKickOut();
            logoutPlugin.setLogout(true);
        }
        // Tasks are closed and the dispatcher is stopped before the video is released, so no
        // signal reopens a view during teardown. The dispatcher is released afterwards and the
        // live state is cleared and marked inactive. The activity is not finished here.
        TaskRegistry.getInstance().closeAll();
        RoomMessageDispatcher.getInstance().stop();
        if (videoPlayerPlugin != null) {
            videoPlayerPlugin.release("kick out the classroom");
        }
        LegacyLogger.log("LogoutPresenter.sendEvent");
        RoomMessageDispatcher.release();
        LiveStateManager.getInstance().clear();
        LiveStateManager.getInstance().setActive(false);
    }

    /**
     * Gives the H5 presenter the shared controller, the main handler and the room's plugin data,
     * then attaches it to the activity and installs its listeners.
     */
    private void initH5Presenter() {
        h5Presenter = new H5Presenter(h5PluginController, mainHandler, new LivePluginData(activity, roomParams.lessonId,
                roomParams.courseId, roomParams.getPluginType()));

        h5Presenter.attach(activity);

        h5Presenter.setLectureAreaListener(new IGetLectureAreaListener() {
            @Override
            public ViewGroup getLectureArea() {
                if (liveUiPlugin != null) {
                    return liveUiPlugin.getLectureZone();
                }
                return null;
            }

            // No custom parent is offered for any pid, so every page goes to the default area.
            @Override
            public ViewGroup getCustomParent(int pid) {
                return null;
            }
        });

        h5Presenter.setCallback(new H5Presenter.Callback() {
            @Override
            public void onShow(H5PluginConfig config) {
                // A page with pid 1000 hides its web view's parent and stores it in
                // hiddenLectureParent. Only the end of showStartAnswer makes that parent visible
                // again.
                if (config.lcsModel.pid == 1000) {
                    hiddenLectureParent = (ViewGroup) config.webView.getParent();
                    hiddenLectureParent.setVisibility(View.INVISIBLE);
                }
                // Each new page closes the lowest TaskRegistry level and hides the bar controls.
                TaskRegistry.getInstance().closeLowestLevel(true);
                if (mediaControllerPlugin != null) {
                    mediaControllerPlugin.hideControls();
                }
                if (liveUiPlugin != null && signInController != null && signInController.getParams() != null) {
                    SignInParams signInParams = signInController.getParams();
                    String lastUrl = signInParams.pageUrl;
                    int lastId = signInParams.id;
                    // When the shown page has the same URL and id as the sign-in params, the
                    // floating views are hidden.
                    if (config != null && TextUtils.equals(config.url, lastUrl) && config.id == lastId) {
                        liveUiPlugin.setFloatVisible(false);
                    }
                }
            }

            // A load error makes the floating views visible again, as onClose does.
            @Override
            public void onError(String checkUrl, String msg) {
                if (liveUiPlugin != null) {
                    liveUiPlugin.setFloatVisible(true);
                }
            }

            @Override
            public void onLoadFinish() {
            }

            @Override
            public void onClose(H5PluginConfig config) {
                if (liveUiPlugin != null) {
                    liveUiPlugin.setFloatVisible(true);
                }

                // Every page close is reported to the sign-in controller with null and handed to
                // the live test plugin, whichever page it was.
                if (signInController != null) {
                    signInController.onPageClosed(null);
                }

                if (liveTestEntryPlugin != null) {
                    liveTestEntryPlugin.dispatchConfig(config);
                }

                // If the closed page's URL contains the sign-in page URL and liveStage is 1,
                // roomParams.countTimePlugin is used as the praise type for a single praise.
                if ((config != null) && (roomParams != null)
                        && (roomParams.signinData != null)
                        && config.url.contains(roomParams.signinData.pageUrl)
                        && (roomParams.liveStage == 1)) {
                    showSinglePraise(roomParams.countTimePlugin);
                }
            }
        });
    }

    public void showStartAnswer(final HybridWebView.ReturnCallback courseInfoHandler, int type) {
        // Rooms for which DeerRoomHelper.isDeer is true always use type 3, whatever type the
        // caller passed.
        if (DeerRoomHelper.isDeer(roomParams.courseId, roomParams.lessonId)) {
            type = 3;
        }

        // The view is placed in the content container without a null check, so this needs
        // liveUiPlugin.
        final StartAnswerView startAnswerView = new StartAnswerView(activity, liveUiPlugin.getContentContainer(), type);
        // At the end, the caller's handler receives an empty string and any lecture parent hidden
        // for pid 1000 is shown again and forgotten.
        startAnswerView.setOnEndListener(new StartAnswerView.OnEndListener() {
            @Override
            public void onEnd() {
                if (courseInfoHandler != null) {
                    courseInfoHandler.call("");
                }
                if (hiddenLectureParent != null) {
                    hiddenLectureParent.setVisibility(View.VISIBLE);
                }
                hiddenLectureParent = null;
            }
        });
        startAnswerView.show();
    }

    /**
     * Holds the web view parent hidden for pid 1000 pages until the start-answer animation ends.
     */
    private ViewGroup hiddenLectureParent;

    @Override
    public void onResume() {
        // Only the H5 presenter is resumed here; the video resumes through onVideoResume.
        if (h5Presenter != null) {
            h5Presenter.onResume();
        }
    }

    private void initMediaController(final LiveBaseActivity activity) {

        // Copies the room fields the bar needs. Like VideoUiState, a new field must be added here
        // by hand.
        BarState barState = new BarState();
        barState.roomContext = roomParams.getPluginType();
        barState.splitScreenSwitch = roomParams.splitScreenSwitch;
        barState.pushAddress = roomParams.pushAddress;
        barState.barMode = roomParams.barMode;
        barState.liveMode = roomParams.liveMode;
        barState.lessonStartTime = roomParams.lessonStartTime;
        barState.teacherName = roomParams.teacherName;
        barState.liveDuration = roomParams.liveDuration;
        barState.lessonId = roomParams.lessonId;
        barState.courseId = roomParams.courseId;
        barState.liveStatus = roomParams.liveStatus;
        mediaControllerPlugin = new ScreenMediaControllerPlugin(activity, barState, new BarController() {
            @Override
            public void setClarity(int id) {
                if (videoPlayerPlugin != null) {
                    videoPlayerPlugin.setClarity(id);
                }
            }

            @Override
            public boolean isShowing() {
                // Reports whether the video is playing, and false before the video plugin exists.
                return videoPlayerPlugin != null ? videoPlayerPlugin.isPlaying() : false;
            }

            @Override
            public void show() {
                // Sends a tracking event, then shows the H5 page cached under
                // RoomCacheDefaults.cacheKey.
                EventTracker.track("YK_N157_52_2", new String[0]);

                if (h5PluginController != null) {
                    h5PluginController.show(RoomCacheDefaults.cacheKey);
                }
            }

            @Override
            public void setEnabled(boolean enable) {
                if (videoPlayerPlugin != null) {
                    // Reloads the player with (false, 3) whatever flag was passed.
                    videoPlayerPlugin.reload(false, 3);
                }
            }

            @Override
            public void toggle() {
                // Pauses the live test on toggle except in math live rooms.
                if (roomParams.getPluginType() != PluginType.MATH_LIVE
                        && liveTestEntryPlugin != null) {
                    liveTestEntryPlugin.pause();
                }
            }

            @Override
            public void attachView(View contentView) {
                // Tests videoPlayerPlugin but uses liveUiPlugin. The two are assigned by the same
                // constructor statement and cleared together in onDestroy.
                if (videoPlayerPlugin != null) {
                    liveUiPlugin.attachBarView(contentView);
                }
            }

            @Override
            public void hide() {
                // The bar's hide action runs the full exit flow through tryExit.
                tryExit();
            }

            @Override
            public void reset() {
                // Hides the H5 page for each pid listed in roomParams.pageUrls. Nothing happens
                // without a context, a controller or a list.
                if (getActivityContext() != null && h5PluginController != null && roomParams.pageUrls != null) {
                    for (int key : roomParams.pageUrls) {
                        LegacyLogger.log("live closeH5Question pid [ " + key + " ]");
                        h5PluginController.hide(key);
                    }
                }
            }

            @Override
            public int getCurrentClarity() {
                // Returns the UI plugin's mode as the current clarity, and 0 once the UI plugin is
                // gone.
                return liveUiPlugin != null ? liveUiPlugin.getMode() : 0;
            }

            // Opening the more menu notifies the bubble, the sell countdown and the imp ad plugin,
            // each only if it exists.
            @Override
            public void openMoreMenu() {
                if (sellBubblePlugin != null) {
                    sellBubblePlugin.onMoreMenuOpen();
                }

                if (sellCountDownPlugin != null) {
                    sellCountDownPlugin.onMoreMenuOpen();
                }

                if (impAdPlugin != null) {
                    impAdPlugin.onMoreMenuOpen();
                }
            }

            // Menu updates reach the same three plugins in the same order as opening does.
            @Override
            public void updateMoreMenu() {
                if (sellBubblePlugin != null) {
                    sellBubblePlugin.onMoreMenuUpdate();
                }

                if (sellCountDownPlugin != null) {
                    sellCountDownPlugin.onMoreMenuUpdate();
                }

                if (impAdPlugin != null) {
                    impAdPlugin.onMoreMenuUpdate();
                }
            }

            @Override
            public void dismissMoreMenu() {
                // The menu popup can only be dismissed when the activity is a LiveRoomActivity.
                if (activity instanceof LiveRoomActivity) {
                    ((LiveRoomActivity) activity).moreMenuPopup.dismiss();
                }
            }
        });

        // Math live rooms start with the bar's test container hidden.
        if (roomParams.getPluginType() == PluginType.MATH_LIVE) {
            mediaControllerPlugin.setTestContainerVisibility(false);
        }

        // The score bar consumer updates the bar from signals, with the room's plugin type.
        registerConsumer(new ScoreBarListener(mediaControllerPlugin, roomParams.getPluginType()));

        // The clock plugin is not stored in a field. Its callbacks sync lesson status to the
        // player and tell sign-in when the clock finishes.
        new ClockPlugin(new ClockConfig(activity, roomParams.lessonId, roomParams.courseId,
                roomParams.getPluginType(), roomParams.lessonStartTime), new ClockCallback() {
            @Override
            public void syncLessonStatus() {
                if (videoPlayerPlugin != null) {
                    videoPlayerPlugin.syncLessonStatus();
                }
            }

            @Override
            public void onFinish() {
                if (signInController != null) {
                    signInController.onClockFinish();
                }
            }

            @Override
            public boolean isLive() {
                if (videoPlayerPlugin == null) {
                    return false;
                }

                // Counts as live only when the lesson status is 1 and the stream is actually
                // playing.
                return videoPlayerPlugin.getLessonStatus() == 1 && videoPlayerPlugin.isStreamPlaying();
            }
        });
    }

    public ScreenVideoPlayerPlugin getVideoPlayerPlugin() {
        return videoPlayerPlugin;
    }

    /**
     * Runs one second after construction, once the UI plugin and player exist. It starts playback,
     * sets up intelligent concern when allowed, starts the bar and the count-time plugin, and sets
     * the chat mode.
     */
    private void delayInit() {
        videoPlayerPlugin.setHotWords(roomParams.hotWords);
        // Hot words are set before playback starts, so the player has them from the start.
        videoPlayerPlugin.startPlay(roomParams.classType, roomParams.streamType);
        // Intelligent concern applies only to live-lesson and math-live rooms, needs switch value
        // 1 and a non-empty rules string, and is refused in room mode 1.
        if (roomParams.getPluginType() == PluginType.LIVE_LESSON ||
                roomParams.getPluginType() == PluginType.MATH_LIVE) {
            if (roomParams.intelligenceSwitch == 1 && !TextUtils.isEmpty(roomParams.intelligentAttention)) {
                if (roomParams.roomMode == 1) {
                    intelligentConcernLogger.e("intelligentConcern", "旁听直播间不支持此消息类型");
                } else {
                    intelligentConcernLogger.d("intelligentConcern", "开启智能关注功能");
                    // Its consumer is registered before the rules load, so signals arriving during
                    // loading still reach the plugin.
                    intelligentConcernPlugin = new IntelligentConcernPlugin(new IntelligentConcernParentContext(activity, roomParams.lessonId, roomParams.courseId, roomParams.getPluginType(), liveUiPlugin.getLectureZone()));
                    SignalConsumer concernConsumer = intelligentConcernPlugin.createConsumer();
                    registerConsumer(concernConsumer);
                    intelligentConcernPlugin.loadRules(roomParams.intelligentAttention);
                }
            } else {
                intelligentConcernLogger.d("intelligentConcern", "智能关注开关未打开或规则url为空");
            }
        }
        mediaControllerPlugin.start();

        // The chat fragment may not exist yet; when it does, it gets mode false with 20.
        if (liveUiPlugin.getChatRoomFragment() != null) {
            liveUiPlugin.getChatRoomFragment().setMode(false, 20);
        }

        // Starts the count-time plugin with the same start time and offset the constructor passed
        // in.
        countTimePlugin.start(roomParams.lessonStartTime, roomParams.milliSecond);
    }


    public void showRecommend() {
        // 展示【直播推荐列表】
        if (lessonRecommendPlugin != null) {
            // With the recommend switch on and a bubble present, the bubble is shown instead of
            // the list. Otherwise the list is shown. The bar's recommend float is shown in every
            // case.
            if (isRecommendSwitchOn()) {
                if (sellBubblePlugin != null) {
                    sellBubblePlugin.show();
                } else {
                    lessonRecommendPlugin.show();
                }
            } else {
                lessonRecommendPlugin.show();
            }

        }
        if (mediaControllerPlugin != null) {
            mediaControllerPlugin.showRecommendFloat();
        }
    }

    public void initSignIn() {
        // The sign-in controller shares the H5 controller, and the lecture zone is looked up on
        // each call.
        signInController = new SignInController(activity, h5PluginController, new ISignInParent() {
            @Override
            public ViewGroup getLectureZone() {
                if (liveUiPlugin != null) {
                    return liveUiPlugin.getLectureZone();
                }
                return null;
            }
        });
        // The hide task is registered before the listener, so TaskRegistry can close sign-in as
        // soon as it exists.
        TaskRegistry.getInstance().register(new SignInHideTask(new WeakReference<>(signInController)));

        // On show, the bar hides itself and the floats hide before the lowest level closes. On
        // dismiss, only the floats come back.
        signInController.setListener(new SignInListener() {

            @Override
            public void onShow() {
                if (mediaControllerPlugin != null) {
                    mediaControllerPlugin.hideSelf();
                }

                if (liveUiPlugin != null) {
                    liveUiPlugin.setFloatVisible(false);
                }

                TaskRegistry.getInstance().closeLowestLevel(true);
            }

            @Override
            public void onDismiss() {
                if (liveUiPlugin != null) {
                    liveUiPlugin.setFloatVisible(true);
                }
            }
        });
        // Params are null when the room has no sign-in data, so getParams callers check for null.
        signInController.setParams(buildSignInParams());
    }

    private SignInParams buildSignInParams() {
        // Without sign-in data there is nothing to build, and callers receive null.
        if (roomParams.signinData == null) {
            return null;
        }
        // The JSON payload holds the sign-in flags, the lesson and course ids, classCommonData and
        // the isDeer result.
        JSONObject json = new JSONObject();
        try {
            json.put("isFirst", roomParams.signinData.isFirst);
            json.put("studentLevel", roomParams.signinData.studentLevel);
            json.put("lessonId", roomParams.lessonId);
            json.put("courseId", roomParams.courseId);
            json.put("classCommonData", roomParams.classCommonData);
            json.put("deer", DeerRoomHelper.isDeer(roomParams.courseId, roomParams.lessonId));

            SignInParams params = new SignInParams(activity, roomParams.lessonId, roomParams.courseId, roomParams.getPluginType());
            // Only live-lesson params get the screen width, the same rule the chat state callback
            // applies.
            if (params.mType == PluginType.LIVE_LESSON) {
                params.width = DensityUtil.getScreenSize(activity).x;
            }
            // Sign-in is built without auto-show and with id 0. The H5 presenter's onShow compares
            // this id and the page URL to hide the floats.
            params.autoShow = false;
            params.id = 0;
            params.pageUrl = roomParams.signinData.pageUrl;
            params.data = json;

            return params;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The room stops: the stream stops and the mic is left. */
    public void onVideoPause() {
        // Delegates to releaseVideo, which stops VOD playback and sets the mic status to exit but
        // keeps the player object.
        releaseVideo();
    }

    /** Back pressed: the exit flow (confirmation, notices or leaving). */
    public void onLogout2() {
        tryExit();
    }

    /** A page asks for the start-answer animation of this type; its callback hears the end. */
    public void showHybridPage(HybridWebView.WebViewCallback callback, int type) {
        // Any callback that is not a ReturnCallback is replaced with null, so the end of the
        // animation is not reported to it.
        showStartAnswer(callback instanceof HybridWebView.ReturnCallback ? (HybridWebView.ReturnCallback) callback : null, type);
    }

    /** The sell recommendation page closed itself: its entry bubble shows again. */
    public void onPageShow() {
        // The bubble shows again only if the recommend switch created it.
        if (sellBubblePlugin != null) {
            sellBubblePlugin.show();
        }
    }

    /** The debug panel's handles: the weak-network checker and the page renderer. */
    public final RoomController roomController = new RoomController();
    public final PageRenderer mainRenderer = new PageRenderer();

    public class RoomController {
        /**
         * Returns the video plugin's mediaController field with no null check, so it must be
         * called before onDestroy clears videoPlayerPlugin.
         */
        public WeakNetHelper getNetworkChecker() {
            return videoPlayerPlugin.mediaController;
        }
    }

    public class PageRenderer {
        /**
         * Shows the page with the given URL, and does nothing once the H5 controller is cleared.
         */
        public void showWebPage(String url) {
            if (h5PluginController != null) {
                h5PluginController.show(url);
            }
        }
    }

    /**
     * Checks the player state before resuming it; nothing happens when the plugin is gone.
     */
    public void onVideoResume() {
        LegacyLogger.log("live LiveActivity : videoOnResume");
        if (videoPlayerPlugin != null) {
            videoPlayerPlugin.checkState();
            videoPlayerPlugin.resume();
        }
    }


    /**
     * Checks state, stops VOD only while it plays and marks the mic as exiting. exitRoom repeats
     * the last two steps before finishing.
     */
    public void releaseVideo() {
        if (videoPlayerPlugin != null) {
            videoPlayerPlugin.checkState();
        }

        if (videoPlayerPlugin != null && videoPlayerPlugin.isVodPlaying()) {
            videoPlayerPlugin.stopVod();
        }

        if (micPlugin != null) {
            micPlugin.setStatus("exit");
        }
    }

    /**
     * Bridge from the video player plugin back to this presenter. The private constructor means
     * only the outer class creates it, once, in the constructor.
     */
    public class VideoPlayerCallback implements PlayerCallback {

        private VideoPlayerCallback() {
        }

        @Override
        public void showFrame(Bitmap bitmap, long duration) {
            mediaControllerPlugin.showScreenShot(bitmap, duration);
        }

        /**
         * Reports not playing while a class test is shown, as set through setIsClassTesting.
         */
        @Override
        public boolean isPlaying() {
            // 课后测展示的时候返回false
            return !isClassTesting;
        }

        @Override
        public boolean isBuffering() {
            // Reports true once the logout plugin has been marked logged out, for example by
            // kickOut.
            return logoutPlugin != null && logoutPlugin.isLogout();
        }

        @Override
        public void onPlayerEvent(int event, String msg) {
            // Player events are forwarded by event code only; the message is not passed on.
            if (h5Presenter != null) {
                h5Presenter.onPlayerEvent(event);
            }
        }

        @Override
        public void onLessonEnd() {
            // In room mode 1 no evaluation is shown. The imp ad plugin, if present, ends and shows
            // its exit page; otherwise the countdown plugins end and the market popup is shown.
            if (RoomData.getCurrentRoomMode(roomParams.courseId, roomParams.lessonId) == 1) {
                intelligentConcernLogger.e("ShowEvaluationDialog", "旁听直播间不展示评价弹窗");
                if (impAdPlugin != null) {
                    impAdPlugin.onLessonEnd();
                    showImpExitPage();
                } else {
                    if (lonelyCountDownPlugin != null) {
                        lonelyCountDownPlugin.onLessonEnd();
                    }
                    if (sellCountDownPlugin != null) {
                        sellCountDownPlugin.onLessonEnd();
                    }
                    showMarketPopup();
                }
            } else {
                // In other rooms a visible next-live notice takes priority with its end notice.
                // Otherwise the box check decides whether a batch dialog comes before the
                // evaluation.
                if (nextLiveNotifyPlugin != null && nextLiveNotifyPlugin.isShowing()) {
                    nextLiveNotifyPlugin.showEndNotice();
                } else {
                    BoxOpenHelper.check(activity, roomParams.lessonId, roomParams.courseId, roomParams.liveRoomId, 1, new BoxOpenHelper.Callback() {
                        @Override
                        public void onResult(boolean canOpen) {
                            // When the box can open, the evaluation is checked only after the
                            // batch dialog's button marks the box as shown.
                            if (canOpen) {
                                showEvaluateBatchDialog(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BoxOpenHelper.markShown(roomParams.lessonId, 1);
                                        // The evaluation opens only in the last live room of the
                                        // lesson and only if storage says it has not been shown
                                        // yet.
                                        boolean isLastRoom = RoomData.isLastRoomId(roomParams.courseId, roomParams.lessonId, roomParams.liveRoomId);
                                        boolean shouldShow = StorageUtil.shouldShowEvaluation(roomParams.lessonId, roomParams.courseId);
                                        LiveRoomActivity.logger.e("evaluate", new KeyValueBuilder("判断评价：")
                                                .append2("isLastRoom", Boolean.valueOf(isLastRoom))
                                                .append2("shouldShow", Boolean.valueOf(shouldShow)).build());
                                        if (isLastRoom && shouldShow) {
                                            showEvaluation();
                                        }
                                    }
                                });
                            } else {
                                // Applies the same last-room and shown-before test when the box
                                // cannot open, just without the batch dialog first.
                                boolean isLastRoom = RoomData.isLastRoomId(roomParams.courseId, roomParams.lessonId, roomParams.liveRoomId);
                                boolean shouldShow = StorageUtil.shouldShowEvaluation(roomParams.lessonId, roomParams.courseId);
                                LiveRoomActivity.logger.e("evaluate", new KeyValueBuilder("判断评价：")
                                        .append2("isLastRoom", Boolean.valueOf(isLastRoom))
                                        .append2("shouldShow", Boolean.valueOf(shouldShow)).build());
                                if (isLastRoom && shouldShow) {
                                    showEvaluation();
                                }
                            }

                        }
                    });
                }
            }
        }

        @Override
        public void setPlayStatus(int status) {
            // Forwards the status to the bar without a null check.
            mediaControllerPlugin.setPlayStatus(status);
        }

        @Override
        public void updateStatus(final boolean isP2P, String classId, String status, final boolean isFragmentPage) {
            // For P2P updates the mic status changes only when a hands-up view exists. Otherwise
            // the class status goes to the mic plugin, and "classover" also hides the hands-up
            // view.
            if (isP2P) {
                if (micPlugin != null) {
                    if (micPlugin.getHandsUpView() != null) {
                        micPlugin.setStatus(status);
                    }
                }
            } else {
                if (micPlugin != null) {
                    micPlugin.updateClassStatus(classId, status, isFragmentPage);
                    if ("classover".equals(status) && micPlugin.getHandsUpView() != null) {
                        // 下课后，收起举手
                        micPlugin.getHandsUpView().hideHandsUp();
                    }
                }
            }
        }

        /**
         * Called by the player when it needs a mic. It builds the mic presenter and plugin,
         * registers a kick-out task, wires the member callback to the stream player and registers
         * the mic signal listener.
         */
        @Override
        public MicPlugin createMicPlugin(StreamPlayer streamPlayer) {
            long uid = LiveContext.getInstance().getUid();
            // Split-screen mode is passed as a boolean, true only when splitScreenSwitch equals 1.
            MicPresenter micPresenter = new MicPresenter(activity, roomParams.lessonId, roomParams.courseId, roomParams.courseType, roomParams.getPluginType(),
                    uid, roomParams.classId, streamPlayer, String.valueOf(roomParams.teacherUid),
                    roomParams.splitScreenSwitch == 1, roomParams.liveRoomId,
                    roomParams.teacherAvatar);
            micPlugin = new MicPlugin(micPresenter, new MicPlayerCallback() {

                @Override
                public void privilegeChange(int status) {
                    // Writes the new privilege into the room's score privilege object, the same
                    // object getPrivilegeInfo returns.
                    roomParams.scorePrivilegeInfo.hasMicPrivilege = status;
                }

                @Override
                public String getStreamUrl() {
                    // The stream URL is read from a static field of the video plugin, not from
                    // this room's data.
                    return ScreenVideoPlayerPlugin.currentUrl;
                }

                @Override
                public boolean judgeIsLogout() {
                    return (logoutPlugin != null && logoutPlugin.isLogout());
                }

                @Override
                public int getLessonStatus() {
                    return videoPlayerPlugin.getLessonStatus();
                }

                @Override
                public Courselessoncontent.ScorePrivilegeInfo getPrivilegeInfo() {
                    return roomParams.scorePrivilegeInfo;
                }

                @Override
                public FrameLayout getMicMemberViewParentView() {
                    return liveUiPlugin.getMicMemberParent();
                }

                @Override
                public void addSplitScreenHandsView(View handView) {
                    liveUiPlugin.addHandsView(handView);
                }

                @Override
                public void closeLowestLevel(boolean isTeacher) {
                    // Passes the teacher flag through as closeLowestLevel's argument, unlike most
                    // callers here, which always pass true.
                    TaskRegistry.getInstance().closeLowestLevel(isTeacher);
                }

                @Override
                public void finishMic(boolean isTeacher) {
                    // Only a mic finished by the teacher is reported to intelligent concern.
                    if (intelligentConcernPlugin != null && isTeacher) {
                        intelligentConcernPlugin.onMicFinish();
                    }
                }
            });

            // The weak kick-out task lets TaskRegistry stop the mic without keeping the plugin
            // alive.
            TaskRegistry.getInstance().register(new MicKickOutTask(new WeakReference<>(micPlugin)));
            MicMemberPlayerCallback callback = new MicMemberPlayerCallback(activity, micPresenter, micPlugin, new MicScreenCallback() {

                @Override
                public void screenShot(Bitmap bitmap, long time) {
                    mediaControllerPlugin.showScreenShot(bitmap, time);
                }

                @Override
                public void hideLoadingViewAndTeacherDefaultIcon() {
                    // The loading view hides only while both the bar and the player exist. The
                    // teacher default icon hides only in split-screen mode.
                    if (mediaControllerPlugin != null && videoPlayerPlugin != null) {
                        videoPlayerPlugin.hideLoadingView();
                    }
                    if (roomParams.splitScreenSwitch == 1 && videoPlayerPlugin != null) {
                        videoPlayerPlugin.hideTeacherDefaultIcon();
                    }
                    if (videoPlayerPlugin != null) {
                        videoPlayerPlugin.onMicReady();
                    }
                }
            });
            // Marks the mic ready and tries to start it. The mic starts only if isMicAllowed is
            // already true; otherwise a later startMicIfReady call starts it.
            isMicReady = true;
            startMicIfReady();
            // The member callback is installed on the stream player after the start attempt.
            streamPlayer.SetMicPlayerCallback(callback);
            // The listener is registered last and is not returned; the caller only gets the
            // plugin.
            SignalConsumer micConsumer = new MicSignalListener(micPlugin);
            registerConsumer(micConsumer);
            return micPlugin;
        }
    }

    /**
     * Set by setSelectCourseId and read by tryExit to choose the custom exit dialog. Closing that
     * dialog resets it.
     */
    private boolean isExitDialogShowing = false;

    /**
     * Becomes true once the custom exit dialog is dismissed or cancelled. From then on, tryExit
     * leaves at once.
     */
    private boolean hasShownExitDialog = false;
    /**
     * An empty value selects the default background and turns the bottom button into showing the
     * cached H5 page.
     */
    private String selectCourseId = "";

    /**
     * Storing any course id, even an empty one, also makes the next tryExit show the custom exit
     * dialog.
     */
    public void setSelectCourseId(String courseId) {
        isExitDialogShowing = true;
        selectCourseId = courseId;
    }

    private Logger intelligentConcernLogger = new Logger("IntelligentConcern", true);


    /**
     * Null unless initImpAd found a valid switch and config.
     */
    public ImpAdPlugin getImpAdPlugin() {
        return impAdPlugin;
    }

    /**
     * Back closes all H5 pages with argument 2, then runs the exit flow and consumes the key.
     * Other keys return false so the activity handles them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 尝试退出
                if (h5Presenter != null) {
                    h5Presenter.closeAll(2);
                }
                tryExit();
                return true;
            default:
                return false;
        }
    }

    private void showEvaluation() {
        // Room mode 1 never shows the evaluation, which matches onLessonEnd's branch for that
        // mode.
        if (RoomData.getCurrentRoomMode(roomParams.courseId, roomParams.lessonId) == 1) {
            intelligentConcernLogger.e("ShowEvaluationDialog", "旁听直播间不展示评价弹窗");
            return;
        }
        // Showing the evaluation also marks it as shown in storage, so shouldShowEvaluation turns
        // false afterwards.
        if (evaluateController != null) {
            evaluateController.show(activity, roomParams.lessonId, 1);
            StorageUtil.markEvaluationShown(roomParams.lessonId, roomParams.courseId);
        }
    }

    /**
     * Checks in order: lesson status 3 with an evaluation still due, then an exit dialog already
     * shown, then a custom dialog requested, then the class over (status 2), then a visible
     * next-live notice, and finally the plain confirm dialog.
     */
    public void tryExit() {
        // This branch opens the evaluation, possibly after the batch dialog, but does not exit the
        // room.
        if ((3L == roomParams.lessonStatus) && StorageUtil.shouldShowEvaluation(roomParams.lessonId, roomParams.courseId)) {
            BoxOpenHelper.check(activity, roomParams.lessonId, roomParams.courseId, roomParams.liveRoomId, 1, new BoxOpenHelper.Callback() {
                @Override
                public void onResult(boolean canOpen) {
                    if (canOpen) {
                        showEvaluateBatchDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BoxOpenHelper.markShown(roomParams.lessonId, 1);
                                showEvaluation();
                            }
                        });
                    } else {
                        showEvaluation();
                    }
                }
            });
        } else {
            // After the custom dialog has been dismissed once, any later exit attempt leaves
            // without asking again.
            if (hasShownExitDialog) {
                LegacyLogger.log("已显示过退出询问的对话框，本次直接退出！");
                exitRoom();
            } else if (isExitDialogShowing) {
                showExitDialog();
            } else if (videoPlayerPlugin != null && videoPlayerPlugin.getLessonStatus() == 2) {
                // When the player reports lesson status 2, the room is left without confirmation.
                LegacyLogger.log("已下课，退出教室");
                exitRoom();
            } else if (nextLiveNotifyPlugin != null && nextLiveNotifyPlugin.isShowing()) {
                // A visible next-live notice shows its own exit notice instead of a dialog.
                nextLiveNotifyPlugin.showExitNotice();
            } else {
                showExitConfirmDialog();
            }
        }
    }

    private void showExitConfirmDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The exit ad page replaces the confirm dialog at most three times per course and lesson.
        // With a stored count of 2, the ad shows and the count becomes 3; from then on the dialog
        // appears.
        int showNum = StorageUtil.getExitPopupCount(roomParams.courseId, roomParams.lessonId);
        // Because of short-circuit evaluation, showImpExitPage is not called once the count
        // reaches 3. The count rises only when the ad page was actually shown.
        if (showNum < 3 && showImpExitPage()) {
            StorageUtil.setExitPopupCount(roomParams.courseId, roomParams.lessonId, ++showNum);
            return;
        } else {

            // Uses the same title bar padding and button background as the re-enter dialog.
            AlertParams params = new AlertParams();
            params.addBindListener(new AlertParams.ViewBinder() {
                @Override
                public void bind(AlertController con, View contentView) {
                    RelativeLayout titleBar = contentView.findViewById(2131363536);
                    CustomDialogButton button = contentView.findViewById(2131363520);
                    titleBar.setPadding(0, DensityUtil.dp2px(24.0F), 0, DensityUtil.dp2px(11.0F));
                    button.setBackgroundResource(2131231531);
                }
            });
            dialogBuilder.createTextDialog(activity)
                    .setCustomizer(params)
                    .setTitle("提示")
                    .setMessage("确认要退出教室吗？")
                    .setCancelText("取消")
                    .setButtonText("退出")
                    .setButtonClickListener(new ConfirmDialog.ButtonClickCallback() {
                        @Override
                        public void OnLeftButtonClick() {
                            // Cancel only sends a tracking event; the dialog's own handling closes
                            // it.
                            LegacyTrackLog.trackEvent("KZ_N51_8_2");
                        }

                        @Override
                        public void OnRightButtonClick() {
                            LegacyLogger.log("确认退出教室");
                            LegacyTrackLog.trackEvent("KZ_N51_7_2");
                            // After confirmation the box check runs. If the box can open, exit
                            // waits for the batch dialog's button, which also marks the box as
                            // shown.
                            BoxOpenHelper.check(activity, roomParams.lessonId, roomParams.courseId, roomParams.liveRoomId, 1, new BoxOpenHelper.Callback() {
                                @Override
                                public void onResult(boolean canOpen) {
                                    if (canOpen) {
                                        showEvaluateBatchDialog(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                BoxOpenHelper.markShown(roomParams.lessonId, 1);
                                                exitRoom();
                                            }
                                        });
                                    } else {
                                        exitRoom();
                                    }
                                }
                            });
                        }
                    }).show();
        }
    }

    /**
     * Returns true when the exit ad page is on screen after the call, including when it already
     * was. It returns false when there is no controller, no plugin, no exit ad URL from the
     * plugin, or no URL in the switch config.
     */
    private boolean showImpExitPage() {
        if (h5PluginController == null || impAdPlugin == null
                || TextUtils.isEmpty(impAdPlugin.getAdUrl(1, null))) {
            ImpAdPlugin.logger.e("showImpExitPage", "没有退出的imp广告");
            return false;
        }
        // The page URL comes from the switch config rather than from the plugin's ad URL, which is
        // only used as a presence test.
        ClassRoomData.ResponseWrapper wrapper = ClassSwitchHelper
                .getSwitchData(roomParams.courseId, roomParams.lessonId, SwitchKey.IMPADSWITCH, new TypeToken<ImpAdConfig>() {}.getType());
        String showUrl = "";
        if (wrapper != null && wrapper.status == 1 && wrapper.data != null) {
            showUrl = ((ImpAdConfig) wrapper.data).url;
        }
        // 避免重复展示
        H5PluginConfig pluginConfig = h5PluginController.getTopShowWebInfo();
        if (!TextUtils.isEmpty(showUrl)) {
            // Appends outRoom=1 with ? or & depending on whether a query exists. page becomes
            // page?outRoom=1, and page?a=1 becomes page?a=1&outRoom=1.
            showUrl = showUrl.contains("?") ? (showUrl + "&outRoom=1") : (showUrl + "?outRoom=1");
        }
        ImpAdPlugin.logger.e("showImpExitPage", "显示的广告地址：" + showUrl);
        if (StringUtils.isEmpty(showUrl)) {
            return false;
        }
        // The top page is compared with the URL after outRoom is appended, so a page opened by
        // this method is recognised and not opened twice.
        if (pluginConfig != null && TextUtils.equals(pluginConfig.url, showUrl)) {
            ImpAdPlugin.logger.e("showImpExitPage", "已经显示了广告");
            return true;
        }

        // All tasks close and all H5 pages hide before the ad opens at the top level.
        TaskRegistry.getInstance().closeAll();
        h5PluginController.hideAll();
        h5PluginController.optPlugin(new H5DataBuilder().opType(1)
                .url(showUrl).showArea(false, true)
                .showLevelTop().build());
        return true;
    }

    /**
     * The listener must not be null: the button dismisses the dialog and then calls it. Nothing
     * shows if the activity is missing or finishing.
     */
    private void showEvaluateBatchDialog(final View.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.LiveDialogHomeWorkClose);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.live_evaluate_batch, null);
        contentView.findViewById(R.id.live_evaluate_batch_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        dialog.setContentView(contentView);
        // Touching outside does not close the dialog, so the only way on is the button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Unlike the confirm dialog, this one closes on an outside touch, and closing it by any means
     * sets hasShownExitDialog.
     */
    private void showExitDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_exit_dialog, null);
        final Dialog dialog = new Dialog(activity, R.style.LiveDialogHomeWorkClose);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        final CustomRoundAngleImagView img_dialog_bg = view.findViewById(R.id.img_dialog_bg);
        final TextView tv_exit_dialog_bgBtn = view.findViewById(R.id.tv_exit_dialog_bgBtn);
        final TextView tv_exit_dialog_bttomBtn = view.findViewById(R.id.tv_exit_dialog_bttomBtn);
        final ImageView img_dialog_close = view.findViewById(R.id.img_dialog_close);
        // The background depends on whether setSelectCourseId stored a non-empty course id.
        if (!TextUtils.isEmpty(selectCourseId)) {
            img_dialog_bg.setImageResource(R.drawable.icon_exit_bg);
        } else {
            img_dialog_bg.setImageResource(R.drawable.icon_dialog_exit_bg);
        }

        // Dismiss and cancel set the same flags, so closing the dialog any way counts as having
        // shown it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isExitDialogShowing = false;
                hasShownExitDialog = true;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isExitDialogShowing = false;
                hasShownExitDialog = true;
            }
        });
        img_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The background button sends an event that depends on the selected course id, then
        // dismisses and exits.
        tv_exit_dialog_bgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(selectCourseId)) {
                    EventTracker.track("KZ_N51_4_2", new String[0]);
                } else {
                    EventTracker.track("YK_N157_51_2", new String[0]);
                }

                dialog.dismiss();
                exitRoom();
            }
        });
        tv_exit_dialog_bttomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a selected course id, the bottom button opens that id as a page URL and
                // exits without dismissing the dialog. Without one, it dismisses and shows the
                // cached H5 page.
                if (!TextUtils.isEmpty(selectCourseId)) {
                    EventTracker.track("KZ_N51_4_2", new String[0]);
                    LegacyLogger.log("确认要退出教室，跳转选课单");
                    LivePageJumpHelper.openUrl(getActivityContext(), selectCourseId);
                    exitRoom();
                } else {
                    EventTracker.track("YK_N157_50_2", new String[0]);
                    dialog.dismiss();
                    h5PluginController.show(RoomCacheDefaults.cacheKey);
                }
            }
        });
        dialog.show();
    }

    /**
     * Created on the first praise and kept for later praises.
     */
    private SinglePraiseHelper singlePraiseHelper;

    public void showSinglePraise(String praiseType) {
        // An empty type, or a praise already on screen, is skipped rather than queued.
        if (TextUtils.isEmpty(praiseType) || PraiseState.isShowing()) {
            return;
        }

        // The helper is set up with the activity and lesson id only once; later calls only change
        // the type.
        if (singlePraiseHelper == null) {
            singlePraiseHelper = new SinglePraiseHelper();
            singlePraiseHelper.init(activity, roomParams.lessonId);
        }

        singlePraiseHelper.setType(praiseType);
        singlePraiseHelper.show();
    }

    /**
     * Stops VOD and the mic, ends the log record and finishes the activity after setting result
     * code 8713 with the lesson and course ids. It returns early when there is no activity.
     */
    public void exitRoom() {
        if (activity == null) {
            return;
        }

        LiveLogger.onExit();

        Intent intent = new Intent();
        intent.putExtra("live_class_lesson_id", roomParams.lessonId);
        intent.putExtra("live_class_course_id", roomParams.courseId);
        activity.setResult(8713, intent);

        // VOD is stopped only while it plays, the same check releaseVideo makes.
        if (videoPlayerPlugin != null && videoPlayerPlugin.isVodPlaying()) {
            videoPlayerPlugin.stopVod();
        }

        if (micPlugin != null) {
            micPlugin.setStatus("exit");
        }

        // The log record ends before finish, so it is written while the activity still exists.
        StepManager.endLogRecord("player exit");
        activity.finish();
    }

    /**
     * Tears down in order: popups, the H5 presenter, pending handler tasks, plugin fields, the
     * signal helper, exit history, the cache preference, the evaluation controller, status
     * checking, sound and finally the player manager. roomParams is kept because RoomHistoryHelper
     * reads its ids afterwards.
     */
    @Override
    public void onDestroy() {
        LegacyLogger.log("LiveRoomPresenter.onDestroy ");
        PopupManager.getInstance().clear();

        if (h5Presenter != null) {
            h5Presenter.release();
        }

        // Removing every pending callback keeps a not-yet-run delayInit or ad creation from
        // touching the cleared fields.
        mainHandler.removeCallbacksAndMessages(null);

        liveUiPlugin = null;
        mediaControllerPlugin = null;
        videoPlayerPlugin = null;
        logoutPlugin = null;
        redBagPlugin = null;
        // Only the question card and ligature plugins are released explicitly; the other fields
        // are just set to null.
        if (questionCardPlugin != null) questionCardPlugin.release();
        questionCardPlugin = null;
        if (ligatureDragPlugin != null) ligatureDragPlugin.release();
        adPlugin = null;
        ligatureDragPlugin = null;
        voiceRepeatPlugin = null;
        liveTestEntryPlugin = null;
        micPlugin = null;
        recommendCoursePlugin = null;
        signInController = null;
        whetherCardController = null;
        singlePraisePlugin = null;
        LiveSignalHelper.getInstance().release();
        h5PluginController = null;
        h5Presenter = null;

        RoomHistoryHelper.saveExit(String.valueOf(LiveContext.getInstance().getUid()), "" + roomParams.courseId, "" + roomParams.lessonId);

        // Resets the new-cache preference for hybrid live pages to -1 when the room closes.
        PreferenceUtils.setInt(CommonPreference.HYBRID_LIVE_USE_NEW_CACHE, -1);

        if (evaluateController != null) {
            evaluateController.release();
        }

        StatusCheckPlugin.getInstance().stop();
        SoundPlayer.getInstance().release();

        if (homeworkStatusPlugin != null) {
            homeworkStatusPlugin.release();
            homeworkStatusPlugin = null;
        }

        PlayerManager.getInstance().release();
    }

    /**
     * Ensures startMic is called once even if startMicIfReady runs several times.
     */
    private boolean hasMicStarted = false;
    /**
     * Set when createMicPlugin has built the mic plugin; both this and isMicAllowed must be true
     * before the mic starts.
     */
    private boolean isMicReady = false;

    /**
     * Restores a red bag from the short connection. It creates the plugin through
     * initPlugin(31031) when it is missing, then shows the given theme.
     */
    public void recoverRedBag(String redEnvelopeTheme) {
        ScreenRecover.logger.e("interactRecover", "恢复红包 redEnvelopeTheme = " + redEnvelopeTheme);
        if (redBagPlugin == null) {
            initPlugin(31031);
        }
        LiveCardLogger.log(new LivePluginData(activity, roomParams.lessonId,
                roomParams.courseId, roomParams.getPluginType()), 0, 0L, "从短连接过来，要展示红包");
        redBagPlugin.showRedBag(redEnvelopeTheme);
    }

    public void startMicIfReady() {
        // Starts the mic once, only after the plugin is ready and the mic is allowed. Either side
        // can call this last to trigger the start.
        if (isMicReady && isMicAllowed && !hasMicStarted) {
            if (micPlugin != null) {
                micPlugin.startMic(true);
                hasMicStarted = true;
            }
        }
    }

    /**
     * Public and set from outside this presenter. Setting it does not start the mic; a following
     * startMicIfReady call does.
     */
    public boolean isMicAllowed = false;

    /**
     * 恢复nobook
     */
    public void recoverNobook(Lessonstatus.NobookInfo nobookInfo) {
        ScreenRecover.logger.e("interactRecover", "恢复nobook");
        // Uses the constructor-built pick-up plugin, and expects a non-null nobook info.
        questionPickUpPlugin.showNobook(nobookInfo.nobookUrl, nobookInfo.interactType, nobookInfo.nobookDesc);
    }

    /**
     * 恢复堂堂测
     */
    public void recoverExam(Lessonstatus.ExamInfo examInfo) {
        ScreenRecover.logger.e("interactRecover", "恢复堂堂测");
        // Builds the live test plugin on demand with the signal number that matches the room type,
        // then shows the exam.
        if (liveTestEntryPlugin == null) {
            if (roomParams.getPluginType() == PluginType.MATH_LIVE) {
                initPlugin(31044);
            } else {
                initPlugin(31025);
            }
        }
        liveTestEntryPlugin.showExam(examInfo);
    }

    /**
     * Runs when restoring finishes. It sets the basic type and chat on the UI, refreshes the bar,
     * restores sign-in when its status is 1, may preload a nobook page and may show a single
     * praise. nobook must not be null.
     */
    public void onRecoverFinish(int basicType, Signalrestore.FeatureStatus.Chat chat, Signalrestore.FeatureStatus.Nobook nobook, int cardDisplayRestoreFlag) {
        ScreenRecover.logger.e("interactRecover", "恢复结束，开始展示");

        liveUiPlugin.setBasicType(basicType);
        liveUiPlugin.restoreChat(chat);

        mediaControllerPlugin.refreshAttr();


        // Sign-in is rebuilt only when the stored sign-in status equals 1.
        if (roomParams.signinData != null && roomParams.signinData.signinStatus == 1L) {
            LiveCardLogger.log(new LivePluginData(activity, roomParams.lessonId,
                    roomParams.courseId, roomParams.getPluginType()), 0, 0L, "从短连接过来，展示签到");
            initSignIn();
        }

        // Preloading is skipped when the restore flag is 51004. It also needs preload type 1 and a
        // non-empty empty-lab URL.
        if (cardDisplayRestoreFlag != 51004 &&
                nobook.nobookPreloadType == 1L && !TextUtils.isEmpty(nobook.nobookLabEmptyUrl)) {
            questionPickUpPlugin.preloadNobook(nobook.nobookLabEmptyUrl, nobook.interactType);
        }

        // The single praise is restored only when the restore flag is 0 and liveStage is 1, the
        // same stage test as in the H5 presenter's onClose.
        if (cardDisplayRestoreFlag == 0 && roomParams.liveStage == 1) {
            showSinglePraise(roomParams.countTimePlugin);
        }

    }

    public void onStop() {
    }

    /**
     * The roomParams parameter hides the field of the same name; the constructor passes its
     * roomData, so both refer to the same room.
     */
    private void initHomeworkStatus(LiveBaseActivity activity, LiveRoomData roomParams) {
        homeworkStatusPlugin = new HomeworkStatusPlugin(activity, roomParams.lessonId, roomParams.courseId, roomParams.lessonStartTime, roomParams.teacherName);
    }

}
