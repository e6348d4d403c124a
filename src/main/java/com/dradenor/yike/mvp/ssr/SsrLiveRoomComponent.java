/*
 * Builds the SSR live classroom stage view by inflating its layout, sizing the child containers
 * from screen measurements, and registering component services with the shared
 * ComponentServices.ServiceLocator. Each service is bound to one of these containers together with
 * the video presenter, the user status manager and the course and lesson ids. The static install
 * creates the view and adds it to a host container; the constructor then runs initView,
 * ComponentInstaller and two final services, in that order. Flags in MvpData and helper checks
 * choose which optional services get registered. The chat panel is moved in later by a retrying
 * Runnable that is tracked in delayActions, so onDetachedFromWindow can cancel it.
 */
package com.dradenor.yike.mvp.ssr;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.common.net.model.v1.AiConcernSubmit;
import com.baidu.homework.common.net.model.v1.PreLoadData;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.util.LiveRoomUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.ai.AISDKStrategeManager;
import com.dradenor.yike.mvp.aidetect.AiSubmitHelper;
import com.dradenor.yike.mvp.aidetect.AiSupportChecker;
import com.dradenor.yike.mvp.aidetect.service.HxAiDetectComponentServiceImpl;
import com.dradenor.yike.mvp.animation.LivingRoomComponentAnimExecutorDispatchComponentServiceImpl;
import com.dradenor.yike.mvp.chat.ChatView;
import com.dradenor.yike.mvp.container.ContainerComponentServiceImpl;
import com.dradenor.yike.mvp.container.ContainerModeHelper;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.interact1vn.service.Hx1vsNVideoPkComponentServiceImpl;
import com.dradenor.yike.mvp.hx.lianmai.service.HxVideoInteractComponentServiceImpl;
import com.dradenor.yike.mvp.hx.previewscreenshot.service.IdentifyYellowComponentServiceImpl;
import com.dradenor.yike.mvp.hx.score.HxScorePlugin;
import com.dradenor.yike.mvp.hx.score.service.ScoreComponentServiceImpl;
import com.dradenor.yike.mvp.hx.service.HxChatComponentServiceImpl;
import com.dradenor.yike.mvp.hx.studentsonstage.service.LittleStarComponentServiceImpl;
import com.dradenor.yike.mvp.mix.service.func.privatechat.PrivateChatComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.camerafull.service.CameraFullScreenComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.installer.ComponentInstaller;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.service.IntelligentConcernServiceImpl;
import com.dradenor.yike.mvp.ssr.component.SsrTeacherAvatarComponent;
import com.dradenor.yike.mvp.ssr.lianmai.service.SsrTeacherAvatarComponentServiceImpl;
import com.dradenor.yike.mvp.ssr.service.SsrCourseWareComponentServiceImpl;
import com.dradenor.yike.mvp.ssr.service.SsrGroupStudentsComponentServiceImpl;
import com.dradenor.yike.mvp.ssr.service.SsrMainComponentServiceImpl;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import java.util.ArrayList;
import java.util.List;

public class SsrLiveRoomComponent extends FrameLayout {
    /**
     * Static field that PatchProxy.proxy receives in every guarded method below; the same guard
     * also appears inside the anonymous Runnable.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SsrLiveRoomComponent";
    private SsrTeacherAvatarComponent teacherComponent;
    private MvpVideoPlayerPresenter mVideoPresenter;
    private UserStatusManager userStatusManager;
    private HxScorePlugin mScorePlugin;
    private long courseId;
    private long lessonId;
    private PreLoadData preLoadData;
    private boolean useX5Kit;
    /**
     * Created lazily by initToastView and then shared by the chat service and by whichever concern
     * or private chat service gets registered.
     */
    private IntelligentConcernToastView mToastView;
    private MvpData mvpData;

    /**
     * Assigned by initLayout and installServiceContainer from the inflated ssr_live_stage layout;
     * every plugin init method reads them, so those methods must run after initLayout.
     */
    private ViewGroup
            roomRealRootContainer,
            groupTitleComponent,
            chatFuncComponent,
            mFlLeftLayout,
            mPPTContainer,
            mOtherStudentLayout,
            mVideoLayout,
            mvp_live_root;
    private FrameLayout chatMessageComponent;
    /**
     * Runnables posted on this view that may still be pending; pushDelay adds them without
     * duplicates and onDetachedFromWindow removes their callbacks.
     */
    private List<Runnable> delayActions = new ArrayList<>();

    public static void install(ViewGroup container, MvpVideoPlayerPresenter videoPresenter, UserStatusManager userStatusManager, MvpData mvpData, long courseId, long lessonId, PreLoadData preLoadData, boolean useX5Kit) {
        // When PatchProxy.proxy reports isSupported, a loaded replacement has already handled the
        // call and the body below is skipped; this guard opens every method here except getRoot.
        if (PatchProxy.proxy(new Object[]{container, videoPresenter, userStatusManager, mvpData, new Long(courseId), new Long(lessonId), preLoadData, new Byte(useX5Kit ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 49920, new Class[]{ViewGroup.class, MvpVideoPlayerPresenter.class, UserStatusManager.class, MvpData.class, Long.TYPE, Long.TYPE, PreLoadData.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The host container's context must be a LiveBaseActivity, because initView casts
        // getContext() to that type.
        container.addView(new SsrLiveRoomComponent(container.getContext(), videoPresenter, userStatusManager, mvpData, courseId, lessonId, preLoadData, useX5Kit));
    }

    /**
     * Private, so views are created only through install; all fields are set before initView,
     * which reads courseId, lessonId and mvpData.
     */
    private SsrLiveRoomComponent(Context context, MvpVideoPlayerPresenter videoPresenter, UserStatusManager userStatusManager, MvpData mvpData, long courseId, long lessonId, PreLoadData preLoadData, boolean useX5Kit) {
        super(context);
        this.mVideoPresenter = videoPresenter;
        this.userStatusManager = userStatusManager;
        this.mvpData = mvpData;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.preLoadData = preLoadData;
        this.useX5Kit = useX5Kit;
        // The stage layout must be inflated and added before initView, since initLayout resolves
        // every container with findViewById.
        addView(LayoutInflater.from(context).inflate(R.layout.ssr_live_stage, null, false));
        initView();

        // Runs after initView has registered the stage services; it is passed mvpData.courseId and
        // mvpData.lessonId rather than the constructor arguments.
        ComponentInstaller mComponentInstaller = new ComponentInstaller(this, videoPresenter, userStatusManager, mvpData, mvpData.courseId, mvpData.lessonId);
        mComponentInstaller.installComponents();

        // Looks up the PPT layout again by id; it is the same view that initLayout stored in
        // mPPTContainer.
        new CameraFullScreenComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), (ViewGroup) findViewById(R.id.mvp_ssr_r_1c1s_ppt_layout)).register();
        // mvp_live_root is non-null here only because initLayout assigned it during initView.
        new SsrMainComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), videoPresenter, mvp_live_root, userStatusManager, this.courseId, this.lessonId).register();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49921, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Class cast: a context that is not a LiveBaseActivity throws ClassCastException here.
        LiveBaseActivity activity = (LiveBaseActivity) getContext();
        boolean isMeetMinSupportDevice = DevicePrecheckHelper.checkDeviceSupport(activity);
        // A device counts as full stage when it passes the device check or when fast mode is on
        // for this lesson, so a failing device in fast mode still reports 1 for action 1.
        boolean isFullStageDevice = isMeetMinSupportDevice || DevicePrecheckHelper.isFastMode(lessonId);
        boolean audioPermission = PermissionCheckUtil.hasAudioPermission((Context) activity);
        boolean cameraPermission = PermissionCheckUtil.hasCameraPermission(activity);
        List<AiConcernSubmit.Action> actionList = new ArrayList<>();
        // Each action value is the string "1" or "0"; for example, with camera permission granted
        // and no audio permission, action 2 carries "1" and action 5 carries "0".
        actionList.add(new AiConcernSubmit.Action(1, String.valueOf(isFullStageDevice ? 1 : 0)));
        actionList.add(new AiConcernSubmit.Action(2, String.valueOf(cameraPermission ? 1 : 0)));
        actionList.add(new AiConcernSubmit.Action(5, String.valueOf(audioPermission ? 1 : 0)));
        // The mapping is inverted compared with the others: a device that meets the minimum
        // support reports "0", and one that fails reports "1".
        actionList.add(new AiConcernSubmit.Action(6, String.valueOf(isMeetMinSupportDevice ? 0 : 1)));

        AiConcernSubmit.Action[] actions = actionList.toArray(new AiConcernSubmit.Action[0]);

        // Sends the four actions as JSON together with the live room id from mvpData, so mvpData
        // must be non-null at this point.
        AiSubmitHelper.submitUserState(courseId, lessonId, mvpData.liveRoomId, AiSubmitHelper.toActionsJson(actions));

        // initLayout must come first because it assigns the containers that the plugin
        // initializers below pass to their services.
        initLayout();
        initInteract1vnPlungin();
        initIdentifyYellowPlugin();
        initVideoMicPlugin();
        initScorePlugin();
        initStuStagePlugin();
        initAiPlugin();
        initIntelligentConcerPlugin();
    }

    private void initAiPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49922, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Both config levels are dereferenced before the switch is tested, so
        // AIMachineConig.android must be non-null even when the AI switch is off.
        boolean isSupported = AiSupportChecker.isSupportedVersion(this.mvpData.AIMachineConig.android.ram, this.mvpData.AIMachineConig.android.sdkVersion);
        // AI detection is registered only when the switch equals exactly 1 and the RAM/SDK version
        // check passes; any other switch value skips it.
        if (this.mvpData.AIDistinguishSwitch == 1 && isSupported) {
            new HxAiDetectComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(),
                    mVideoPresenter,
                    courseId,
                    lessonId).register();
        }
    }

    /**
     * Registers exactly one of two services, the intelligent concern service or the private chat
     * service, and both share the same toast view.
     */
    private void initIntelligentConcerPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49923, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Normally the toast view already exists from installMustService; this call covers a case
        // where it does not.
        initToastView();
        MvpData data = this.mvpData;
        // All three conditions must hold: the switch equals 1, the attention rule string is
        // non-empty (TextUtils.isEmpty treats null as empty), and LiveRoomUtil allows attention
        // for this course and lesson.
        if (data.intelligentAttentionSwitch == 1
                && !TextUtils.isEmpty(data.intelligentAttention)
                && LiveRoomUtil.isAttentionAvailable(courseId, lessonId)) {
            LogUtil.logError("intelligentConcern", "开启智能关注功能");
            new IntelligentConcernServiceImpl(ComponentServices.ServiceLocator.getInstance(),
                    mToastView,
                    AISDKStrategeManager.getVersion(),
                    this.courseId,
                    this.lessonId).register();
        } else {
            LogUtil.logError("intelligentConcern", "智能关注开关未打开或规则url为空");
            // Fallback path: any failed condition above leads here, so the toast view always
            // receives one of the two services.
            new PrivateChatComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), mToastView, this.courseId, this.lessonId).register();
        }
    }

    private void initToastView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49924, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Null check keeps a single toast view even though both installMustService and
        // initIntelligentConcerPlugin call this method.
        if (mToastView == null) {
            mToastView = new IntelligentConcernToastView(mPPTContainer, this.courseId, this.lessonId);
        }
    }

    /**
     * Binds the 1-vs-N video PK service to the PPT container.
     */
    private void initInteract1vnPlungin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49925, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new Hx1vsNVideoPkComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(),
                mVideoPresenter,
                mPPTContainer,
                userStatusManager,
                courseId,
                lessonId).register();
    }

    private void initScorePlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49926, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new ScoreComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), userStatusManager, courseId, lessonId).register();
    }

    /**
     * Returns the root found in initLayout; it is null until initLayout has run.
     */
    private ViewGroup getRoot() {
        return mvp_live_root;
    }

    private void initLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49927, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The component itself serves as the real root container, and initVideoMicPlugin hands it
        // to the video interact service.
        roomRealRootContainer = this;
        mPPTContainer = findViewById(R.id.mvp_ssr_r_1c1s_ppt_layout);
        mOtherStudentLayout = findViewById(R.id.mvp_ssr_r_1c1s_other_students);
        mFlLeftLayout = findViewById(R.id.fl_left_layout);
        mVideoLayout = findViewById(R.id.video_layout);
        teacherComponent = findViewById(R.id.tv_user_container);
        chatMessageComponent = findViewById(R.id.teacher_chat_component);
        chatFuncComponent = findViewById(R.id.chat_function_container);
        mvp_live_root = findViewById(R.id.mvp_live_root);

        // The containers must be sized before installMustService binds services to them.
        installServiceContainer();
        installMustService();
    }

    private void installServiceContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49928, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        groupTitleComponent = findViewById(R.id.group_title_container);

        // These casts need parents that supply MarginLayoutParams; otherwise they throw
        // ClassCastException.
        MarginLayoutParams pptLP = ((MarginLayoutParams) mPPTContainer.getLayoutParams());
        Size pptContentSize = ScreenUtil.getBarSize();
        pptLP.height = pptContentSize.getHeight();
        pptLP.width = pptContentSize.getWidth();
        pptLP.leftMargin = ScreenUtil.getDimenPixels(R.dimen.ssr_mvp_ppt_margin_left);
        mPPTContainer.setLayoutParams(pptLP);
        LogUtil.logError("pptsize", "w: " + pptLP.width + ", h: " + pptLP.height);
        // The left layout takes the PPT width and left margin, with full parent height, so it
        // lines up exactly over the PPT column.
        MarginLayoutParams leftLayoutParams = (MarginLayoutParams) mFlLeftLayout.getLayoutParams();
        leftLayoutParams.width = pptLP.width;
        leftLayoutParams.height = MarginLayoutParams.MATCH_PARENT;
        leftLayoutParams.leftMargin = pptLP.leftMargin;
        mFlLeftLayout.setLayoutParams(leftLayoutParams);

        // The video layout spans the available width, and its bottom margin equals the content
        // height plus a fixed dimen, which lifts it above the content area.
        MarginLayoutParams videoLP = (MarginLayoutParams) mVideoLayout.getLayoutParams();
        Size newContentSize = ScreenUtil.getContentSize();
        Size availableContentSize = ScreenUtil.getAvailableSize();
        videoLP.width = availableContentSize.getWidth();
        videoLP.bottomMargin = newContentSize.getHeight() + ScreenUtil.getDimenPixels(R.dimen.ssr_mvp_video_margin_bottom);
        mVideoLayout.setLayoutParams(videoLP);

        ViewGroup.LayoutParams teacherLayoutParams = teacherComponent.getLayoutParams();
        // Integer math truncates; for example, an available width of 1110 px gives 1110*106/111 =
        // 1060 px.
        int teacherOrBottomWidth = availableContentSize.getWidth() * 106 / 111;
        teacherLayoutParams.width = teacherOrBottomWidth;
        teacherLayoutParams.height = MarginLayoutParams.WRAP_CONTENT;
        teacherComponent.setLayoutParams(teacherLayoutParams);

        ViewGroup.LayoutParams chatFunContainLayoutParams = chatFuncComponent.getLayoutParams();
        chatFunContainLayoutParams.width = availableContentSize.getWidth() * 106 / 111;
        // Height keeps a 42:106 ratio to width; with width 1060 px this gives 1060*42/106 = 420
        // px.
        chatFunContainLayoutParams.height = chatFunContainLayoutParams.width * 42 / 106;
        chatFuncComponent.setLayoutParams(chatFunContainLayoutParams);

        Size contentSize2 = ScreenUtil.getContentSize();
        ViewGroup.LayoutParams layoutParams = mOtherStudentLayout.getLayoutParams();
        // Height is the content height plus the panel bottom dimen; the width is left as the
        // layout defines it.
        layoutParams.height = contentSize2.getHeight() + ScreenUtil.getDimenPixels(R.dimen.ssr_mvp_panel_margin_bottom);
        mOtherStudentLayout.setLayoutParams(layoutParams);
    }

    /**
     * Registers the services the stage always needs, after installServiceContainer has sized their
     * containers.
     */
    private void installMustService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49929, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Exactly one courseware service is registered into the PPT container: the container mode
        // service when ContainerModeHelper reports container mode, otherwise the SSR courseware
        // service, which also takes preLoadData and useX5Kit.
        if (ContainerModeHelper.isContainerMode(courseId, lessonId)) {
            new ContainerComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(),
                    mVideoPresenter,
                    mPPTContainer,
                    userStatusManager,
                    courseId,
                    lessonId).register();
        } else {
            new SsrCourseWareComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(),
                    mVideoPresenter,
                    mPPTContainer,
                    userStatusManager,
                    courseId,
                    lessonId,
                    preLoadData, useX5Kit).register();
        }
        new SsrGroupStudentsComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(),
                mVideoPresenter,
                mOtherStudentLayout,
                userStatusManager,
                courseId,
                lessonId).register();

        // Uses a static start call instead of constructing and registering like the other
        // services.
        SsrTeacherAvatarComponentServiceImpl.start(ComponentServices.ServiceLocator.getInstance(),
                mVideoPresenter,
                teacherComponent,
                userStatusManager,
                courseId,
                lessonId);

        // The toast view must exist before the chat service is built, because the chat service
        // receives it.
        initToastView();
        new HxChatComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(),
                mVideoPresenter,
                chatFuncComponent,
                chatMessageComponent,
                userStatusManager,
                mToastView,
                courseId,
                lessonId).register();

        // Keeps retrying until the chat panel view exists, then moves it into the chat message container
        postDelayed(pushDelay(new Runnable() {
            // Inside this anonymous class, this refers to the Runnable, which is why remove(this)
            // and postDelayed(this, ...) act on the task itself.
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49936, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Returns null until some component has registered a ChatView, and in that case
                // the task retries.
                ChatView service = ComponentServices.ServiceLocator.getInstance().getService(ChatView.class);
                View view = service == null ? null : service.getPanelView();
                if (view == null) {
                    // The re-post reuses the same Runnable, which stays in delayActions, so a
                    // detach during the retry loop still cancels it.
                    postDelayed(this, 200);
                    return;
                }
                // The task leaves delayActions only once the panel is found, because no further
                // post will follow.
                delayActions.remove(this);
                try {
                    // A View can have only one parent, so the panel is detached from its current
                    // parent before it is added to the chat message container.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    chatMessageComponent.addView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }), 200);


        // initAnimators runs before register, using the containers set in this chain; no secondary
        // container is used on this stage.
        new LivingRoomComponentAnimExecutorDispatchComponentServiceImpl(ComponentServices.ServiceLocator.getInstance())
                .setScreenContainer(mPPTContainer)
                .setPrimaryContainer(mFlLeftLayout)
                .setPanelContainer(mOtherStudentLayout)
                .setMaskContainer(mVideoLayout)
                .setSecondaryContainer(null)
                .initAnimators()
                .register();
    }

    private void initIdentifyYellowPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49930, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The yellow identification service is registered only when mvpData is present, and it
        // receives the upload interval and file token from it.
        if (this.mvpData != null) {
            new IdentifyYellowComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), mVideoPresenter, courseId, lessonId, mvpData.uploadTimeInterval, mvpData.uploadFileToken, false).register();
        }
    }

    private void initVideoMicPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49931, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new HxVideoInteractComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), mVideoPresenter,
                roomRealRootContainer, userStatusManager, courseId, lessonId).register();
    }

    /**
     * Reads mvpData.liveType, so mvpData must be non-null here.
     */
    private void initStuStagePlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49932, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new LittleStarComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), mVideoPresenter,
                mFlLeftLayout, userStatusManager, courseId, lessonId, this.mvpData.liveType).register();
    }

    /**
     * Resolves a stream id to a user item, then uses that user's uid to find the avatar in the
     * group students service; returns null when the service is not registered or the stream id
     * matches no user.
     */
    private HxLiveUserAvatarView queryStudentAvatarView(String streamId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 49933, new Class[]{String.class}, HxLiveUserAvatarView.class);
        if (proxy.isSupported) {
            return (HxLiveUserAvatarView) proxy.result;
        }
        HxGroupStudentsService studentsComponent = ComponentServices.ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
        if (studentsComponent != null) {
            UserStatusManager.UserItem item = userStatusManager.getUserItemByStreamid(streamId);
            if (item != null) {
                return (HxLiveUserAvatarView) studentsComponent.findAvatarView(item.uid);
            }
        }
        return null;
    }

    /**
     * Records the runnable for cancellation and returns it unchanged so that it can be passed
     * straight to postDelayed; a runnable that is already listed is not added again.
     */
    private Runnable pushDelay(Runnable runnable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 49934, new Class[]{Runnable.class}, Runnable.class);
        if (proxy.isSupported) {
            return (Runnable) proxy.result;
        }
        if (delayActions.contains(runnable)) {
            return runnable;
        }
        delayActions.add(runnable);
        return runnable;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49935, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Calls super first, then cancels every tracked runnable, so none runs after the view has
        // left the window.
        super.onDetachedFromWindow();
        try {
            // Iterates over the list while removing callbacks only; the list itself is cleared
            // afterwards, not during the loop.
            for (Runnable delayAction : delayActions) {
                removeCallbacks(delayAction);
            }
            delayActions.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
