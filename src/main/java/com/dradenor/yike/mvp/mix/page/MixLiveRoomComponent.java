/*
 * Builds the mixed live-room screen as a view attached to a caller's root ViewGroup, then fills it
 * with component services that each install themselves through ServiceLocator. onRequestLayout
 * creates the classroom container, whose layout slots (bottom, mask, float, left, right and
 * others) are later handed to services. onRequestInstallService then runs the install sequence:
 * required stream and player services, the control bar, online-only plugins unless offline mode is
 * on, and finally the decision whether and where the player starts. Most helpers install only when
 * a container slot exists or when a switch from mvpData, ClassSwitchHelper or the room caches
 * equals 1. Each method except the constructor first calls PatchProxy.proxy and returns early when
 * that call reports isSupported.
 */
package com.dradenor.yike.mvp.mix.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.FeatureSwitchUtil;
import com.baidu.homework.livecommon.baseroom.util.IntelligentAttentionUtil;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.cache.offline.core.OfflineCacheHolder;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.syronix.common.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.ai.AISDKStrategeManager;
import com.dradenor.yike.mvp.allspeak.BookSpeakServiceImpl;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.chatbook.BookChatComponentServiceImpl;
import com.dradenor.yike.mvp.container.MixContainerComponentServiceImpl;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.lianmaimulti.MixVideoLinkMicComponentServiceImpl;
import com.dradenor.yike.mvp.hx.score.service.ScoreComponentServiceImpl;
import com.dradenor.yike.mvp.mix.ClassRoomContainerServiceImpl;
import com.dradenor.yike.mvp.mix.MixControlBarInstaller;
import com.dradenor.yike.mvp.mix.group.MixStudentsComponentServiceImpl;
import com.dradenor.yike.mvp.mix.quickreply.QuickReplyServiceImpl;
import com.dradenor.yike.mvp.mix.service.branch.service.BranchStatusSyncServiceImpl;
import com.dradenor.yike.mvp.mix.service.func.privatechat.PrivateChatComponentServiceImpl;
import com.dradenor.yike.mvp.page.AbsLiveRoomComponentScaffold;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.aidetect.MixAiDetectComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.anim.RcdComponentAnimServiceImpl;
import com.dradenor.yike.mvp.plugin.assist.AssistOnlineComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.audio.MixPkServiceImpl;
import com.dradenor.yike.mvp.plugin.audiomic.AudioMicService;
import com.dradenor.yike.mvp.plugin.box.BoxComponentService;
import com.dradenor.yike.mvp.plugin.chat.MixChatHalfBtnComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.chat2.MixChat2ComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.chat2.MixChat2ScreenComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.chat2.func.MixChat2BtnComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.chat2.playback.PlaybackChatServiceImpl;
import com.dradenor.yike.mvp.plugin.chat2.playback.config.PlaybackChatHelper;
import com.dradenor.yike.mvp.plugin.endclass.EndClassComponentService;
import com.dradenor.yike.mvp.plugin.entryanim.EntryAnimComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.func.MixFuncComponentService;
import com.dradenor.yike.mvp.plugin.grouptitle.MixGroupTitleComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.lianmai.MixVideoInteractComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.littlestar.MixLittleStarComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.lottie.MixLottieComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.own.AiMyAvatarServiceImpl;
import com.dradenor.yike.mvp.plugin.own.MixOwnerComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.personalspeech.PersonalSpeechServiceImpl;
import com.dradenor.yike.mvp.plugin.player.AvatarPlayerComponentService;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.plugin.branch.BranchContentView;
import com.dradenor.yike.mvp.plugin.plugin.floatingbutton.state.PickUpState;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.service.IntelligentConcernServiceImpl;
import com.dradenor.yike.mvp.plugin.ppt.service.MixFloatingButtonComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.ppt.service.MixSplitResLoadComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.record.group.RcdGroupStudentComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.record.score.RcdScoreComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneService;
import com.dradenor.yike.mvp.plugin.teacher.MainPlayerComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.teacher.MixCourseAreaStreamService;
import com.dradenor.yike.mvp.plugin.teacher.MixPlayerDefinitionServiceImpl;
import com.dradenor.yike.mvp.plugin.teacher.MixTeacherAvatarComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.teacher.MixTeacherStreamService;
import com.dradenor.yike.mvp.plugin.title2.MixGroupTitle2ComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.title3.MixGroupTitle3ComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.tutor.TutorComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.tutor.chat.TutorChatComponentService;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.resourcedown.path.DownloadResourceUtil;
import com.dradenor.yike.mvp.schoolspeak.PrimarySchoolSpeakService;
import com.dradenor.yike.mvp.service.definition.DefinitionToastComponentServiceImpl;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public class MixLiveRoomComponent extends AbsLiveRoomComponentScaffold {
    /**
     * Redirect handle passed to the PatchProxy.proxy calls in this class. When a call reports
     * isSupported, the method returns at once (or returns the proxy's result) and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Logger log;
    /**
     * Assigned in onRequestLayout. Every install helper reads its slots, so onRequestLayout must
     * already have run when onRequestInstallService starts; otherwise the first slot read throws a
     * NullPointerException.
     */
    private ClassRoomContainerServiceImpl containerService;

    /**
     * Room-init data for this courseId/lessonId, loaded at the start of onRequestInstallService
     * before any helper runs. initTeacherStream, initChat2Service and initEntryAnimService read
     * nested fields from it directly. The playback-time branch null-checks it and courseInfo, and
     * falls back to a start time of 0.
     */
    private TeachingInitroom initroom;
    /**
     * Toast view shared by the intelligent-concern, private-chat and function-button services.
     * initToastView creates it at most once. It stays null in roomMode 1 or when the bottom slot
     * is missing, and null is then what those constructors receive.
     */
    private IntelligentConcernToastView mToastView;
    /**
     * Branch-story view created once by initBranchView and handed to BranchStatusSyncServiceImpl.
     * It stays null when the branch switch is off, when the bottom slot is missing, or when
     * construction throws.
     */
    private BranchContentView mBranchView;

    /**
     * Private, so instances come only from install(). The superclass receives the presenter,
     * status manager, data and root view first. log is created afterwards using the static TAG,
     * which is already initialised at that point.
     */
    private MixLiveRoomComponent(Context context, MvpVideoPlayerPresenter playerPresenter, UserStatusManager userStatusManager, MvpData mvpData, ViewGroup rootView) {
        super(context, playerPresenter, userStatusManager, mvpData, rootView);
        log = new Logger(TAG, true);
    }

    public static final String TAG = "MixComponent";

    /**
     * Static entry point. It creates the component from rootView's context and adds it as a child
     * of rootView. After that, the only reference to the instance is held by rootView.
     */
    public static void install(ViewGroup rootView, MvpVideoPlayerPresenter mVideoPresenter, UserStatusManager userStatusManager, MvpData mvpData) {
        if (PatchProxy.proxy(new Object[]{rootView, mVideoPresenter, userStatusManager, mvpData}, null, changeQuickRedirect, true, 41228, new Class[]{ViewGroup.class, MvpVideoPlayerPresenter.class, UserStatusManager.class, MvpData.class}, Void.TYPE).isSupported) {
            return;
        }
        // The context comes from rootView. Later casts of getContext() to FragmentActivity,
        // LifecycleOwner and LiveBaseActivity therefore require rootView to live in such an
        // activity.
        MixLiveRoomComponent mixLiveRoomComponent = new MixLiveRoomComponent(rootView.getContext(), mVideoPresenter, userStatusManager, mvpData, rootView);
        rootView.addView(mixLiveRoomComponent);
    }

    @Override
    public void onRequestLayout(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 41229, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass layout step runs first. The container is then created with this view as
        // host and an empty last argument. install() returns the service, which is cast back to
        // ClassRoomContainerServiceImpl so its slot getters can be used.
        super.onRequestLayout(context);
        // 直播间容器 布局初始化
        containerService = (ClassRoomContainerServiceImpl) new ClassRoomContainerServiceImpl(ServiceLocator.getInstance(), courseId, lessonId, this, "")
                .install();
    }

    @Override
    public void requestBindComponent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only delegates to the superclass binding step after the proxy check.
        super.requestBindComponent();
    }


    @Override
    public void onRequestInstallService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRequestInstallService();
        // Loaded before installMustService, because initTeacherStream inside it reads
        // studentTplConf from this object.
        initroom = InitRoomCache.getInstance().getValue(courseId, lessonId);
        /**  安装必要组件 */
        installMustService();
        // 整合控制条，管理清除一些控制组件
        MixControlBarInstaller controlManager = new MixControlBarInstaller(
                this, mVideoPresenter, userStatusManager, mvpData, mvpData.courseId, mvpData.lessonId
        );
        // Control-bar setup runs after the required services and before the online-only plugins.
        // It receives mvpData.courseId and mvpData.lessonId rather than the inherited courseId and
        // lessonId fields.
        controlManager.setup();

        // In offline mode this whole block is skipped. Only the required services, the control
        // bar, the start-of-playback decision and the Lottie service are installed.
        if (!OfflineCacheHolder.getInstance().isOfflineMode()) {

            /**  安装分支剧情组件 */
            initBranchPlugin();

            // 积分服务
            initScoreService();
            //副驾服务
            initAssitTeacher();

            //Ai检测
            initAiPlugin();

            //智能关注
            initIntelligentConcerPlugin();
            //语音连麦
            initVideoMicPlugin();
            //视频连麦
            initVideoMultiMickPlugin();
            // 小盒子
            installBoxPlugin();


            // 课后小结
            installEndClassPlugin();
            // 功能按钮集合
            initFuncService();
            //小星星组件
            initLitterStarService();
            //公屏组件
            initChat2Service();
            //自习室h5内容
            initGroupTitle2Service();


            // 播麦
            // 画线麦上ui
            initAudioMicService();
            // 画线独自发言ui
            initSpeakAloneService();
            // pk ui
            initPkService();

            // 快捷回复组件
            initQuickReplyService();
            // Because this call sits inside the online block, offline mode adds no recordData
            // observer. onDetachedFromWindow still calls removeObserver, which LiveData ignores
            // for an observer it does not hold.
            initListener();
            //清晰度
            initDefinitionService();

            //大阅读
            initBookReadService();

            //AI陪学--指令通道
            initAiBanXueService();

            // Like the surrounding helpers, this checks its own slot and installs nothing when the
            // bottom slot is absent.
            initPrimarySpeakService();

            //个性化视频
            initPersonalSpeechService();

            initEntryAnimService();
         }

        /**  伴学初始化设置：如果是伴学并且当前没到上课时间,这个时候不播放视频 */
        int countDown = 0;
        // Any exception while reading the countdown leaves countDown at 0, whether from a missing
        // cache entry, a failed cast or a null field. The IS_BANXUE gate below is then false, so
        // playback is allowed to start.
        try {
            countDown = ((TeachingPreloading) PreloadingCache.getInstance().getValueForce(courseId, lessonId)).mixRoomVideoInfo.banxueCountDown;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a switch value of exactly 1 counts. For example, with the switch at 1 and countDown
        // 5, nothing plays and only the log line is written. With countDown 0, the next branches
        // decide.
        boolean isBanXue = ClassSwitchHelper.getSwitchValue(courseId, lessonId, SwitchKey.IS_BANXUE) == 1;

        if (isBanXue && countDown > 0) {
            Log.i("banxue", "是伴学并且当前没到上课时间,这个时候不播放视频");
        } else if (BigReaderStateUtil.INSTANCE.isPlaybackShowNotStarted(courseId, lessonId)) {
            // 回放 大阅读 未上课
            PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
            // The courseInfo start time is multiplied by 1000 before being compared with
            // TimeUtil.getCurrentTime(). For example, a stored 100 becomes 100000. At a current
            // time of 40000, remainTime is 60000, so playAt(100000) is called. At 120000,
            // remainTime is -20000 and play() is used. Missing room data gives 0, which always
            // leads to play().
            long lessonStartTime = (null != initroom && null != initroom.courseInfo) ? (initroom.courseInfo.lessonStartTime * 1000L) : 0L;
            long remainTime = lessonStartTime - TimeUtil.getCurrentTime();
            // A remainTime of exactly 0 also falls through to play().
            if (remainTime > 0) {
                if (null != playerComponent) {
                    playerComponent.playAt(lessonStartTime);
                }
            } else {
                if (null != playerComponent) {
                    playerComponent.play();
                }
            }
        } else {
            // Default path: playback starts only if a PlayerComponent is registered in
            // ServiceLocator. If none is registered, the call is skipped without any log.
            PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
            if (null != playerComponent) {
                playerComponent.play();
            }
        }

        // Installed last and outside the offline check, so it is present in every mode. It comes
        // after the playback decision has been made.
        new MixLottieComponentServiceImpl(ServiceLocator.getInstance()).install();
    }

    private void initVideoMultiMickPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41232, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns on offline mode by itself, independent of the check made by
        // onRequestInstallService.
        if (OfflineCacheHolder.getInstance().isOfflineMode()) {
            return;
        }

        // The bottom slot must exist, although the service receives only the locator, status
        // manager, presenter and ids, not the slot itself.
        if (containerService.getBottomLayout() != null) {
            new MixVideoLinkMicComponentServiceImpl(
                    ServiceLocator.getInstance(), userStatusManager,
                    mVideoPresenter, courseId, lessonId
            ).install();
        }
    }

    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41233, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getContext() is cast both to FragmentActivity and to LifecycleOwner. The inherited
        // recordO observer then follows recordData for the activity's lifecycle until
        // onDetachedFromWindow removes it.
        LivingRoomViewModel.of((FragmentActivity) getContext()).recordData.observe((LifecycleOwner) getContext(), recordO);
    }


    private void initPkService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41234, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The bottom slot is both the condition and the host view given to the PK service.
        if (containerService.getBottomLayout() != null) {
            new MixPkServiceImpl(
                    ServiceLocator.getInstance(), mVideoPresenter,
                    containerService.getBottomLayout(), userStatusManager, courseId, lessonId).install();

        }
    }

    private void initQuickReplyService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41235, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The gate is the left chat slot, while the view handed to the quick-reply service is the
        // content slot.
        if (containerService.getLeftChatLayout() != null) {
            // 快捷回复
            new QuickReplyServiceImpl(ServiceLocator.getInstance(), containerService.getContentLayout(), courseId, lessonId).install();
        }
    }

    private void initAudioMicService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41236, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Gated on the bottom slot only. Background layout 2 is passed along without a separate
        // null check.
        if (containerService.getBottomLayout() != null) {
            new AudioMicService(
                    ServiceLocator.getInstance(), mVideoPresenter,
                    containerService.getBackgroundLayout2(),
                    containerService.getBottomLayout(),
                    userStatusManager, courseId, lessonId
            ).install();
        }
    }

    private void initSpeakAloneService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41237, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The float slot is both the condition and the host view.
        if (containerService.getFloatLayout() != null) {
            new SpeakAloneService(
                    ServiceLocator.getInstance(), mVideoPresenter,
                    containerService.getFloatLayout(), userStatusManager, courseId, lessonId
            ).install();
        }
    }

    // 开麦自习室ui
    private void initGroupTitle2Service() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41238, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Two independent installs, each tied to its own slot. Either one, both or neither may
        // happen.
        if (containerService.getTitleLayout() != null) {
            new MixGroupTitle2ComponentServiceImpl(
                    ServiceLocator.getInstance(),
                    containerService.getTitleLayout(),
                    userStatusManager,
                    courseId, lessonId
            ).install();
        }

        // 大阅读开麦自习室易听易说图片
        if (containerService.getRightLayout2() != null) {
            new MixGroupTitle3ComponentServiceImpl(ServiceLocator.getInstance(),
                    containerService.getRightLayout2(),
                    userStatusManager, courseId, lessonId).install();
        }
    }

    private void initChat2Service() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41239, new Class[0], Void.TYPE).isSupported) {
            return;
        }


        // Left-chat-slot presence is captured once. It decides whether the chat button is
        // installed and, further down, which public-screen service is chosen.
        boolean hasChat = containerService.getLeftChatLayout() != null;
        if (containerService.getLeftChatLayout() != null) {
            new MixChat2BtnComponentServiceImpl(ServiceLocator.getInstance(), containerService.getLeftChatLayout(), containerService.getBackgroundLayout(), userStatusManager, courseId, lessonId).install();
        }
        if (containerService.getBackgroundLayout() != null) {
            /**
             * 只要有公屏，就应该添加公屏功能
             */
            boolean isStudentHotwordSwitch = false;
            // The hotword switch is on only when hotwordDTO exists and isNewHotWord equals 1.
            if (initroom.studentTplConf.styleConfigDTO.hotwordDTO != null && initroom.studentTplConf.styleConfigDTO.hotwordDTO.isNewHotWord.intValue() == 1) {
                isStudentHotwordSwitch = true;
            }
            // Exactly one public-screen service is installed when the background slot exists. The
            // screen variant needs both the left chat slot and the hotword switch. For example,
            // with the chat slot present but isNewHotWord 0, MixChat2ComponentServiceImpl is
            // installed.
            if (hasChat && isStudentHotwordSwitch) {
                new MixChat2ScreenComponentServiceImpl(ServiceLocator.getInstance(), containerService.getBackgroundLayout(), userStatusManager, courseId, lessonId).install();
            } else {
                //讨论 公屏 表情 等按钮
                new MixChat2ComponentServiceImpl(ServiceLocator.getInstance(), containerService.getBackgroundLayout(), userStatusManager, courseId, lessonId).install();
            }
            // 加入回放公屏，判断是否有回放公屏
            TeachingInit teachingInit = InitCache.getInstance().getValue(courseId, lessonId);
            // Playback chat is considered only when the background slot exists. It requires the
            // switch config from InitCache to enable it, and it takes liveRoomId from that cache's
            // roomInfo rather than from mvpData.
            if (PlaybackChatHelper.INSTANCE.isPlaybackChatEnabled(teachingInit.switchConfig)) {
                new PlaybackChatServiceImpl(ServiceLocator.getInstance(), courseId, lessonId, teachingInit.roomInfo.liveRoomId,userStatusManager).install();
            }
        }
        // 大阅读聊天
        if (BigReaderStateUtil.INSTANCE.isBigReadBook(courseId, lessonId)) {
            // Independent of the slots above. BigReaderStateUtil.initState already ran in
            // installMustService earlier in this same install pass. The bottom slot is passed
            // without its own null check.
            new BookChatComponentServiceImpl(ServiceLocator.getInstance(), (FragmentActivity) getContext(), containerService.getBottomLayout(), courseId, lessonId,userStatusManager).install();
        }

    }

    private void initLitterStarService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41240, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // No slot check: always installed, using the inherited mFlLeftLayout and mvpData.liveType.
        new MixLittleStarComponentServiceImpl(ServiceLocator.getInstance(), mVideoPresenter, mFlLeftLayout, userStatusManager, courseId, lessonId, mvpData.liveType).install();
    }

    private void initFuncService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing is installed without the chat-function slot. initToastView runs first, reusing
        // the instance from initIntelligentConcerPlugin if one exists. When rightLayout2 exists,
        // the half-button service is chosen and the toast view is not passed to it.
        if (containerService.getChatFuncLayout() != null) {
            initToastView();
            if (containerService.getRightLayout2() != null) {
                new MixChatHalfBtnComponentServiceImpl(ServiceLocator.getInstance(), containerService.getChatFuncLayout(), userStatusManager, courseId, lessonId).install();
            } else {
                new MixFuncComponentService(ServiceLocator.getInstance(),
                        containerService.getBottomLayout(),
                        containerService.getChatFuncLayout(), mToastView, userStatusManager, courseId, lessonId, mvpData).install();
            }
        }

    }

    private void initScoreService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41242, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //录播 积分服务
        new RcdScoreComponentServiceImpl(ServiceLocator.getInstance(), userStatusManager, courseId, lessonId).install();
        //混显 积分服务
        new ScoreComponentServiceImpl(ServiceLocator.getInstance(), userStatusManager, courseId, lessonId).install();

    }

    private void initCopyRight() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Adds a wrap-content image to the bottom-end corner of the bottom slot. Its 20 dp bottom
        // and right margins are converted to pixels by DensityUtil. Nothing is added when the slot
        // is null.
        FrameLayout mFlBottomLayout = containerService.getBottomLayout();
        if (mFlBottomLayout != null) {
            ImageView copyRightImageView = new ImageView(ServiceLocator.getInstance().getActivity());
            FrameLayout.LayoutParams mCopyRightLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCopyRightLayoutParams.bottomMargin = DensityUtil.dp2px(20.0F);
            mCopyRightLayoutParams.rightMargin = DensityUtil.dp2px(20.0F);
            mCopyRightLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
            // 版权角标图片
            copyRightImageView.setImageResource(2131231498);
            mFlBottomLayout.addView(copyRightImageView, mCopyRightLayoutParams);
        }
    }

    private void installBoxPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41244, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Installed unconditionally, with only the locator and the course and lesson ids.
        new BoxComponentService(ServiceLocator.getInstance(), courseId, lessonId).install();
    }


    private void installEndClassPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Installed only when the LU_BO_SUMMARY switch value is exactly 1.
        if (ClassSwitchHelper.getSwitchValue(courseId, lessonId, SwitchKey.LU_BO_SUMMARY) == 1) {
            new EndClassComponentService(ServiceLocator.getInstance(), courseId, lessonId).install();
        }
    }

    // 副驾service安装
    private void initAssitTeacher() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41246, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Three independent installs, each gated on its own slot. The tutor chat below also
        // receives the bottom slot unchecked. initIntelligentConcerPlugin installs private chat
        // only when the chat-message slot is missing.
        if (containerService.getExtraLayout() != null) {
            new TutorComponentServiceImpl(ServiceLocator.getInstance(), containerService.getExtraLayout(), courseId, lessonId).install();
        }

        // 一起答 公屏
        if (containerService.getChatMsgLayout() != null) {

            new TutorChatComponentService(ServiceLocator.getInstance(), containerService.getBottomLayout(), containerService.getChatMsgLayout(), userStatusManager, courseId, lessonId).install();
        }

        // 副驾在线组件
        if (containerService.getBottomRightLayout() != null) {
            new AssistOnlineComponentServiceImpl(ServiceLocator.getInstance(), containerService.getBottomRightLayout(), courseId, lessonId).install();
        }

    }

    /**
     * 必须安装的service 安装以下组件
     * <p>
     * 老师大流、老师小流
     * 视频播放uiService
     * 混显教师流 obs公屏管理 连麦流更新服务
     */

    private void installMustService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41247, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 老师流、背景流
        initTeacherStream();

        // AI形象
        initMyAiAvatarView();



        //自习室大阅读判断数据位
        BigReaderStateUtil.INSTANCE.initState(courseId, lessonId);
        //视频播放
        if (containerService.getFloatLayout() != null) {
            // BigReaderStateUtil.initState runs just above, before this and before every later
            // BigReaderStateUtil query in the install pass. The video container is hosted in the
            // float slot. The anonymous subclass supplies its record UI config value.
            new MixContainerComponentServiceImpl(ServiceLocator.getInstance(), mVideoPresenter,
                    containerService.getFloatLayout(), userStatusManager, courseId, lessonId) {

                @Override
                public int getRecordUiConfigValue() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41264, new Class[0], Integer.TYPE);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                    // Reads recordTypeMulti from the current RoomLayoutConfig on each call,
                    // instead of keeping a copy.
                    return RoomLayoutConfig.getInstance().getConfig().recordTypeMulti;
                }
            }.install();
        }


        //容器服务额外增加的视图，全屏视图
        //通用容器，麦上通用容器
        if (containerService.getMaskLayout() != null) {
            // Hosted in the mask slot. PickUpState is built from the ServiceLocator activity cast
            // to LiveBaseActivity, with lessonId given before courseId and the LIVE_LESSON plugin
            // type.
            new MixFloatingButtonComponentServiceImpl(ServiceLocator.getInstance(),
                    new PickUpState((LiveBaseActivity) ServiceLocator.getInstance().getActivity(), lessonId, courseId, PluginType.LIVE_LESSON),
                    containerService.getMaskLayout(), (FragmentActivity) getContext()).install();
        }

        // Needs both the split-config flag for this lesson and a mask slot. Either one missing
        // skips the split-resource loader.
        if (DownloadResourceUtil.isSplitConfigEnabled(lessonId)) {
            if (containerService.getMaskLayout() != null) {
                new MixSplitResLoadComponentServiceImpl(ServiceLocator.getInstance(), containerService.getMaskLayout(), courseId, lessonId).install();
            }
        }

        // 播麦、表情框
        if (containerService.getLeftLayout() != null) {
            // Students component in the left slot, with the video presenter so it can drive
            // streams.
            new MixStudentsComponentServiceImpl(ServiceLocator.getInstance(), mVideoPresenter, containerService.getLeftLayout(), userStatusManager, courseId, lessonId).install();
        }

        // 大阅读播麦
        if (containerService.getSideLayout() != null) {
            // Gated on the side slot. Unlike the other services, it receives no course or lesson
            // ids.
            new RcdGroupStudentComponentServiceImpl(ServiceLocator.getInstance(),
                    mVideoPresenter,
                    containerService.getSideLayout(), userStatusManager).install();
        }

        //小流切换时显示条 组件
        if (containerService.getGroupTitleLayout() != null) {
            // Group-title bar in its own slot; skipped when that slot is absent.
            new MixGroupTitleComponentServiceImpl(ServiceLocator.getInstance(), containerService.getGroupTitleLayout(), userStatusManager, courseId, lessonId).install();
        }

        if (containerService.getCenterLayout() != null) {
            // Owner component hosted in the center slot.
            new MixOwnerComponentServiceImpl(ServiceLocator.getInstance(),
                    mVideoPresenter,
                    containerService.getCenterLayout(), userStatusManager, courseId, lessonId)
                    .install();
        }

        //视频连麦Item容器 放至麦上Layout
        if (containerService.getBottomLayout() != null) {
            // init() is called before install(). The float layout, mFlLeftLayout and this view
            // are passed without checks; only the bottom slot is checked.
            new RcdComponentAnimServiceImpl(ServiceLocator.getInstance(),
                    containerService.getBottomLayout(),
                    containerService.getFloatLayout(),
                    mFlLeftLayout, this
            )
                    .init().install();
        }

        // Runs after all required services are installed. It passes the status manager's current
        // liveStatus back into updateLessonStatus.
        userStatusManager.updateLessonStatus(userStatusManager.liveStatus);
    }

    // 老师流初始化
    private void initTeacherStream() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A teacherStreamconf type of exactly 1 selects the big-screen path. Any other value
        // selects the small-stream path. Both paths place their large view in the mask slot and
        // their small one in the right slot.
        if (initroom.studentTplConf.styleConfigDTO.teacherStreamconf.type == 1) {
            // 大屏播放流程
            if (containerService.getMaskLayout() != null) {
                // 主老师流  小老师小流
                new MainPlayerComponentServiceImpl(ServiceLocator.getInstance(),
                        containerService.getMaskLayout(), courseId, lessonId).install();
                // 主屏清晰度展示
                new MixPlayerDefinitionServiceImpl(ServiceLocator.getInstance(), courseId, lessonId).install();
            }
            if (containerService.getRightLayout() != null) {
                // Avatar player in the right slot, independent of whether the mask-slot services
                // above were installed.
                new AvatarPlayerComponentService(ServiceLocator.getInstance(),
                        containerService.getRightLayout(), userStatusManager, courseId, lessonId).install();
            }
        } else {
            // 老师流 小流播放逻辑
            // 老师流更新服务 OBS累计公屏 连麦流更新
            new MixTeacherStreamService(ServiceLocator.getInstance(), userStatusManager, mVideoPresenter, courseId, lessonId).install();
            // MixTeacherStreamService above is installed unconditionally on this path. Only the
            // course-area and avatar services depend on their slots.
            if (containerService.getMaskLayout() != null) {
                // 老大流 本地背景流
                new MixCourseAreaStreamService(ServiceLocator.getInstance(), mVideoPresenter, containerService.getMaskLayout(), userStatusManager, courseId, lessonId).install();
            }
            if (containerService.getRightLayout() != null) {
                // 老师小流 头像background+图片
                new MixTeacherAvatarComponentServiceImpl(ServiceLocator.getInstance(), mVideoPresenter, containerService.getRightLayout(), userStatusManager, courseId, lessonId).install();
            }
        }


    }

    // ai形象
    private void initMyAiAvatarView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41249, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Installed only with the second bottom slot. It receives the upload interval, upload
        // token and censorship switch from mvpData.
        if (containerService.getBottomLayout2() != null) {
            new AiMyAvatarServiceImpl(ServiceLocator.getInstance(), mVideoPresenter, containerService.getBottomLayout2(), courseId,
                    lessonId,mvpData.uploadTimeInterval,mvpData.uploadFileToken, mvpData.censorshipSwitch).install();
        }


    }

    private void initIntelligentConcerPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41250, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        MvpData initData = this.mvpData;
        // Called before the checks below, so the toast view exists even when neither service is
        // installed, unless roomMode is 1 or the bottom slot is missing. initFuncService later
        // reuses it.
        initToastView();
        /**
         *  智能关注
         *  开关值=1且智能关注规则不为空
         */
        if (initData.intelligentAttentionSwitch == 1 && !TextUtils.isEmpty(initData.intelligentAttention) && IntelligentAttentionUtil.isSupported(courseId, lessonId)) {
            // roomMode 1 only logs. In that mode initToastView has also returned early, so no
            // toast view exists.
            if (initData.roomMode != 1) {
                LogUtil.i("intelligentConcern", "开启智能关注功能");
                new IntelligentConcernServiceImpl(ServiceLocator.getInstance(), mToastView, AISDKStrategeManager.getVersion(), courseId, lessonId).install();
            } else {
                LogUtil.i("initIntelligentConcernPlugin", "旁听直播间智能关注");
            }
        } else {
            LogUtil.i("intelligentConcern", "智能关注开关未打开或规则url为空 要支持私聊");
            // Private chat is installed only when there is no chat-message slot. When that slot
            // exists, initAssitTeacher installs the tutor chat service in it instead.
            if (containerService.getChatMsgLayout() == null) {
                new PrivateChatComponentServiceImpl(ServiceLocator.getInstance(), mToastView, courseId, lessonId).install();
            }
        }
    }

    /**
     * 直播间新增：分支 剧情弹窗。
     */
    private void initBranchPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41251, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Exceptions from the switch read, view creation or install are printed and swallowed, so
        // the plugins after this one still install.
        try {
            if (!isBranchSwitch()) {
                return;
            }
            // initBranchView catches its own exceptions, so the sync service below can receive a
            // null mBranchView.
            initBranchView();

            new BranchStatusSyncServiceImpl(ServiceLocator.getInstance(), mVideoPresenter, mBranchView, courseId, lessonId).install();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isBranchSwitch() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41252, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reads InitRoomCache again instead of using the initroom field. Null data, a null
        // courseInfo or any value other than 1 yields false.
        TeachingInitroom roomInitData = InitRoomCache.getInstance()
                .getValue(courseId, lessonId);
        if (roomInitData == null) {
            return false;
        }
        return roomInitData.courseInfo != null && roomInitData.courseInfo.isBranchSwitch == 1;
    }

    private void initVideoMicPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41253, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Repeats the offline check so the method stays correct even when called outside the
        // online block.
        if (OfflineCacheHolder.getInstance().isOfflineMode()) {
            return;
        }

        if (containerService.getBottomLayout() != null) {
            new MixVideoInteractComponentServiceImpl(ServiceLocator.getInstance(),
                    mVideoPresenter,
                    containerService.getBottomLayout(),
                    userStatusManager,
                    courseId, lessonId).install();
        }
    }

    private void initToastView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41254, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // roomMode 1 returns before any view is created, leaving mToastView null for every later
        // caller.
        if (mvpData.roomMode == 1) {
            LogUtil.i("initToastView", "旁听直播间不支持此消息类型");
            return;
        }
        // Idempotent: a second call keeps the first instance. Without a bottom slot, no view is
        // ever created.
        if (containerService.getBottomLayout() != null && mToastView == null) {
            mToastView = new IntelligentConcernToastView(containerService.getBottomLayout(), courseId, lessonId);
        }
    }

    //分支剧情
    private void initBranchView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The gate checks the bottom slot and whether the view is still null, but the view
            // itself is built on the mask slot. liveRoomId falls back to 0 when mvpData is null.
            if (containerService.getBottomLayout() != null && mBranchView == null) {
                long liveRoomId = mvpData != null ? mvpData.liveRoomId : 0;
                mBranchView = new BranchContentView(containerService.getMaskLayout(),
                        courseId, lessonId,
                        liveRoomId
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // AI检测
    private void initAiPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Installed only when AIDistinguishSwitch is exactly 1. It needs no container slot.
        if (mvpData.AIDistinguishSwitch == 1) {
            new MixAiDetectComponentServiceImpl(
                    ServiceLocator.getInstance(), mVideoPresenter, courseId, lessonId
            ).install();
        }
    }

    // 清晰度
    private void initDefinitionService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41257, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The definition toast is hosted in the bottom slot and skipped without it.
        if (containerService.getBottomLayout() != null) {
            new DefinitionToastComponentServiceImpl(
                    ServiceLocator.getInstance(), containerService.getBottomLayout(), courseId, lessonId
            ).install();
        }
    }

    // 大阅读
    private void initBookReadService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The service needs the scaffold's book root container. Any exception during install
            // is printed and swallowed.
            if (mBookRootContainer != null) {
                // 根布局不为空，才添加组件；2131363277 为大阅读容器
                new BookSpeakServiceImpl(ServiceLocator.getInstance(), (FragmentActivity) (getContext()),
                        (FrameLayout) mBookRootContainer,
                        (FrameLayout) (findViewById(2131363277)),
                        userStatusManager, mVideoPresenter, courseId, lessonId
                ).install();
            } else {
                // Only logs, under an empty tag. No book-read service is installed in this case.
                LogUtil.i("", "根布局为空，不加载大阅读");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initPrimarySpeakService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41259, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Primary-school speak service in the bottom slot, with the activity cast from
        // getContext().
        if (containerService.getBottomLayout() != null) {
            new PrimarySchoolSpeakService(ServiceLocator.getInstance(),
                    (FragmentActivity) (getContext()),
                    containerService.getBottomLayout(),
                    userStatusManager, mVideoPresenter, courseId, lessonId).install();
        }

    }

    private void initAiBanXueService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41260, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (mvpData != null) {
            // Requires mvpData, the AIAccompany feature for this lesson, and a bottom slot. The
            // top and center slots are passed along unchecked, and liveRoomId comes from mvpData.
            if (FeatureSwitchUtil.Checker.isEnabled(courseId, lessonId, "AIAccompany") && containerService.getBottomLayout() != null) {
                new AiBxComponentServiceImpl(ServiceLocator.getInstance(),
                        (FragmentActivity) getContext(),
                        containerService.getTopLayout(),
                        containerService.getBottomLayout(),
                        containerService.getCenterLayout(),
                        courseId, lessonId, mvpData.liveRoomId
                ).install();
            }
        }
    }

    private void initPersonalSpeechService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41261, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Logs at debug level when installing and at info level when skipped for lack of a bottom
        // slot.
        if (containerService.getBottomLayout() != null) {
            LogUtil.d("", "个性化视频发言服务安装");
            new PersonalSpeechServiceImpl(ServiceLocator.getInstance(),
                    (FragmentActivity) (getContext()),
                    containerService.getBottomLayout(),
                    userStatusManager, mVideoPresenter, courseId, lessonId).install();
        } else {
            LogUtil.i("", "课间区布局为空，未加载个性化视频发言");
        }
    }

    private void initEntryAnimService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requires configValid exactly 1 and a bottom slot. The service receives the
        // enterAnimation config object itself and only lessonId, not courseId.
        if (initroom.appConfig.enterAnimation.configValid == 1 && containerService.getBottomLayout() != null) {
            new EntryAnimComponentServiceImpl(ServiceLocator.getInstance(),
                    (FragmentActivity) (getContext()),
                    containerService.getBottomLayout(),
                    userStatusManager, initroom.appConfig.enterAnimation, lessonId)
                    .install();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41263, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The superclass detach runs first. Removing recordO is wrapped in a try, so a failed cast
        // or lookup is printed and detaching still completes.
        super.onDetachedFromWindow();
        try {
            LivingRoomViewModel.of((FragmentActivity) getContext()).recordData.removeObserver(recordO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
