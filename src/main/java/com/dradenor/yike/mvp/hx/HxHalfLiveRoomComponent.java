/*
 * Builds one live-room layout on top of AbsLiveRoomComponentScaffold and registers its feature
 * services with the shared ComponentServices.ServiceLocator. install() is the only way to create
 * an instance and adds it to a host ViewGroup. onRequestLayout inflates the layout, calls the bind
 * step and then sizes the PPT, left, video, chat and student containers. onRequestInstallService
 * registers the required services first, then ComponentInstaller's components, then the optional
 * plugins. The mToastView field is created once by initToastView and shared by the chat, private
 * chat and intelligent concern services.
 */
package com.dradenor.yike.mvp.hx;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.util.LessonConfigUtil;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.ai.AISDKStrategeManager;
import com.dradenor.yike.mvp.aidetect.AiSupportChecker;
import com.dradenor.yike.mvp.aidetect.service.HxAiDetectComponentServiceImpl;
import com.dradenor.yike.mvp.animation.LivingRoomComponentAnimExecutorDispatchComponentServiceImpl;
import com.dradenor.yike.mvp.chat.ChatView;
import com.dradenor.yike.mvp.chat.half.service.HalfChatComponentServiceImpl;
import com.dradenor.yike.mvp.chatswitch.service.ChatSwitcherService;
import com.dradenor.yike.mvp.chatswitch.service.HalfChatSwitcherComponentServiceImpl;
import com.dradenor.yike.mvp.container.HalfContainerComponentServiceImpl;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.grouptitle.banshen.service.HalfGroupTitleComponentServiceImpl;
import com.dradenor.yike.mvp.hx.interact1vn.service.Hx1vsNVideoPkComponentServiceImpl;
import com.dradenor.yike.mvp.hx.lianmai.service.HxVideoInteract2ComponentServiceImpl;
import com.dradenor.yike.mvp.hx.score.service.ScoreComponentServiceImpl;
import com.dradenor.yike.mvp.hx.studentsonstage.service.LittleStarComponentServiceImpl;
import com.dradenor.yike.mvp.hx.teacher.service.HalfTeacherAvatarComponentServiceImpl;
import com.dradenor.yike.mvp.mix.service.func.privatechat.PrivateChatComponentServiceImpl;
import com.dradenor.yike.mvp.page.AbsLiveRoomComponentScaffold;
import com.dradenor.yike.mvp.plugin.installer.ComponentInstaller;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.service.IntelligentConcernServiceImpl;
import com.dradenor.yike.mvp.plugin.ppt.service.HalfCourseWareComponentServiceImpl;
import com.dradenor.yike.mvp.students.others.half.hx.service.HalfHxGroupStudentsComponentServiceImpl;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

/**
 * The constructor is private, so instances come only from install(), and each one is added
 * straight into the host group.
 */
public class HxHalfLiveRoomComponent extends AbsLiveRoomComponentScaffold {
    public static final String TAG = "HxLiveAvatarAreaFragment";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when roomMode is 1, because initToastView returns before creating it; the
     * services that receive it then get null.
     */
    private IntelligentConcernToastView mToastView;

    public static void install(ViewGroup group, MvpVideoPlayerPresenter presenter,
                               UserStatusManager statusManager, MvpData data) {
        // When PatchProxy reports the call as supported, the call has already been handled and the
        // body below is skipped; each method in this class opens with this same guard.
        if (PatchProxy.proxy(new Object[]{group, presenter, statusManager, data}, null, changeQuickRedirect, true, 40135, new Class[]{ViewGroup.class, MvpVideoPlayerPresenter.class, UserStatusManager.class, MvpData.class}, Void.TYPE).isSupported) {
            return;
        }
        // The new component is built with the host group's own context and attached to that group
        // at once.
        group.addView(new HxHalfLiveRoomComponent(group.getContext(), presenter, statusManager, data));
    }

    private HxHalfLiveRoomComponent(Context context, MvpVideoPlayerPresenter videoPlayerPresenter,
                                    UserStatusManager statusManager, MvpData data) {
        // Passes null as the scaffold's fifth argument.
        super(context, videoPlayerPresenter, statusManager, data, null);
    }

    @Override
    public void onRequestLayout(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 40136, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base setup runs before this class adds its inflated layout.
        super.onRequestLayout(context);
        // Inflating with a null root and attachToRoot false drops the root view's XML layout
        // params, so addView gives it this component's default params.
        addView(LayoutInflater.from(context).inflate(2131558800, null, false));
        // The bind step runs after the layout is in the tree; installServiceContainer runs after
        // it and casts the layout params of mPPTContainer and the other container fields.
        super.requestBindComponent();
        installServiceContainer();
    }

    @Override
    public void onRequestInstallService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40137, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRequestInstallService();
        // Required services (teacher avatar, PPT or courseware, students, chat) are registered
        // before the generic installer and the optional plugins below.
        installMustService();
        new ComponentInstaller(this,
                mVideoPresenter,
                userStatusManager,
                mvpData, mvpData.courseId, mvpData.lessonId).installComponents();
        // Each plugin registers with the same ServiceLocator instance, in this fixed order.
        initInteract1vnPlungin();
        initIdentifyYellowPlugin();
        initVideoMicPlugin();
        initScorePlugin();
        initStuStagePlugin();
        initAiPlugin();
        initIntelligentConcerPlugin();
    }

    private void initAiPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40138, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Support is decided from the Android RAM and SDK version in the AI machine config.
        boolean isSupportAi=AiSupportChecker.isSupportedVersion(mvpData.AIMachineConig.android
        .ram, mvpData.AIMachineConig.android.sdkVersion);
        // Detection is registered only when the switch equals 1 and the device check passes;
        // otherwise nothing is registered.
        if (mvpData.AIDistinguishSwitch == 1 && isSupportAi) {
            new HxAiDetectComponentServiceImpl(
                    ComponentServices.ServiceLocator.getInstance(), mVideoPresenter, courseId, lessonId).register();
        }
    }

    private void initIntelligentConcerPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40139, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String intelligentAtt = mvpData.intelligentAttention;
        // The toast view is created before the checks, so it exists for both the private chat and
        // the intelligent concern paths unless roomMode is 1.
        initToastView();

        // An empty rule string or a disabled lesson config falls back to private chat and returns.
        // For example, intelligentAttention "" registers PrivateChatComponentServiceImpl whatever
        // the roomMode.
        if (TextUtils.isEmpty(intelligentAtt) || !LessonConfigUtil.isEnabled(courseId, lessonId)) {
            LogUtil.logError("intelligentConcern", "智能关注开关未打开或规则url为空");
            new PrivateChatComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), mToastView, courseId, lessonId)
                    .register();
            return;
        }
        // With roomMode 1 and the feature enabled, neither private chat nor intelligent concern is
        // registered.
        if (mvpData.roomMode == 1) {
            LogUtil.logError("intelligentConcern", "旁听直播间不支持智能关注");
            return;
        }
        LogUtil.logError("intelligentConcern", "开启智能关注功能");
        // The service also receives the AI SDK version from AISDKStrategeManager.
        IntelligentConcernServiceImpl service = new IntelligentConcernServiceImpl(
                ComponentServices.ServiceLocator.getInstance(),
                mToastView,
                AISDKStrategeManager.getVersion(),
                courseId, lessonId);
        service.register();
    }

    private void initToastView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40140, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // roomMode 1 returns before any view is created, leaving mToastView null.
        if (mvpData.roomMode == 1) {
            LogUtil.logError("initToastView", "旁听直播间不支持此消息类型");
            return;
        }
        // The null check makes the later call from initIntelligentConcerPlugin reuse the instance
        // created during installMustService.
        if (mToastView == null) {
            mToastView = new IntelligentConcernToastView(mPPTContainer, courseId, lessonId);
        }
    }

    private void initInteract1vnPlungin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40141, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new Hx1vsNVideoPkComponentServiceImpl(
                ComponentServices.ServiceLocator.getInstance(),
                mVideoPresenter,
                mPPTContainer,
                userStatusManager,
                courseId,
                lessonId).register();
    }

    private void initScorePlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40142, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new ScoreComponentServiceImpl(
                ComponentServices.ServiceLocator.getInstance(),
                userStatusManager, courseId, lessonId).register();
    }

    private void initIdentifyYellowPlugin() {

    }

    private void installServiceContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40143, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The cast throws ClassCastException unless the container's parent supplies
        // MarginLayoutParams; the same holds for the left, video and student layouts below.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPPTContainer.getLayoutParams();
        Size barSize = ScreenUtil.getBarSize();
        // The PPT container takes the bar size exactly, shifted right by a dimension resource.
        layoutParams.height = barSize.getHeight();
        layoutParams.width = barSize.getWidth();
        int dimenPixels = ScreenUtil.getDimenPixels(2131165902);
        layoutParams.leftMargin = dimenPixels;
        mPPTContainer.setLayoutParams(layoutParams);
        LogUtil.logError("pptsize", "w: " + layoutParams.width + ", h: " + layoutParams.height);

        // The left frame copies the PPT width and left margin and fills the full height, so the
        // two stay aligned.
        ViewGroup.MarginLayoutParams pptLayoutParams = (ViewGroup.MarginLayoutParams) mFlLeftLayout.getLayoutParams();
        pptLayoutParams.width = layoutParams.width;
        pptLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        pptLayoutParams.leftMargin = layoutParams.leftMargin;
        mFlLeftLayout.setLayoutParams(pptLayoutParams);

        ViewGroup.MarginLayoutParams videoLayoutParams = (ViewGroup.MarginLayoutParams) mVideoLayout.getLayoutParams();
        ScreenUtil.getContentSize();
        Size availableSize = ScreenUtil.getAvailableSize();
        // The video area uses the available width but the bar height, so it matches the PPT area
        // vertically; its top and right margins share one dimension.
        videoLayoutParams.width = availableSize.getWidth();
        videoLayoutParams.height = barSize.getHeight();
        int verticalSpace = ScreenUtil.getDimenPixels(2131165907);
        videoLayoutParams.topMargin = verticalSpace;
        videoLayoutParams.rightMargin = verticalSpace;
        mVideoLayout.setLayoutParams(videoLayoutParams);

        ViewGroup.LayoutParams funcLayoutParams = chatFuncComponent.getLayoutParams();
        int listWidth = availableSize.getWidth() * 106/111;
        // The chat function bar spans the full width and wraps its content, with 6dp of padding
        // above and below.
        int offY = DensityUtil.dp2px(6.0F);
        funcLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        funcLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        chatFuncComponent.setPadding(0, offY, 0, offY);
        chatFuncComponent.setLayoutParams(funcLayoutParams);

        Size size = ScreenUtil.getContentSize();
        ViewGroup.MarginLayoutParams studentLayoutParams = (ViewGroup.MarginLayoutParams) mOtherStudentLayout.getLayoutParams();
        // Height is the content height plus twice the side margin. For example, a content height
        // of 300px with a 12px dimension gives 324px, with 12px margins left and right.
        studentLayoutParams.height = size.getHeight() + ScreenUtil.getDimenPixels(2131165904)* 2;
        studentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        studentLayoutParams.leftMargin = ScreenUtil.getDimenPixels(2131165904);
        studentLayoutParams.rightMargin = ScreenUtil.getDimenPixels(2131165904);
        mOtherStudentLayout.setLayoutParams(studentLayoutParams);
    }

    private void installMustService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40144, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The teacher avatar service is registered first and is given the PPT container.
        new HalfTeacherAvatarComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(),
                mVideoPresenter,
                mPPTContainer,
                userStatusManager, courseId, lessonId).register();
        // 添加PPT跟Whiteboard容器
        if (ContainerLog.isContainerEnabled(courseId, lessonId)) {
            // With the container flag on, one container service handles the PPT container;
            // otherwise the courseware service is used, which also takes preLoadData and useX5Kit.
            new HalfContainerComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(),
                    mVideoPresenter,
                    mPPTContainer,
                    userStatusManager, courseId, lessonId).register();
        } else {
            new HalfCourseWareComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(),
                    mVideoPresenter,
                    mPPTContainer,
                    userStatusManager, courseId, lessonId, preLoadData, useX5Kit).register();
        }
        // 添加其它学生的服务
        new HalfHxGroupStudentsComponentServiceImpl(
                ComponentServices.ServiceLocator.getInstance(), mVideoPresenter, mOtherStudentLayout,
                userStatusManager, courseId, lessonId).register();
        new HalfGroupTitleComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(),
                groupTitleComponent,
                userStatusManager, courseId, lessonId).register();
        // 半身版的聊天切换组件
        new HalfChatSwitcherComponentServiceImpl(
                ComponentServices.ServiceLocator.getInstance(),
                chatMessageComponent).register();
        // This runs before the chat service is built, so chat receives the shared toast view (null
        // when roomMode is 1).
        initToastView();
        // 添加聊天组件
        new HalfChatComponentServiceImpl(
                ComponentServices.ServiceLocator.getInstance(),
                mVideoPresenter,
                chatFuncComponent,
                chatMessageComponent,
                userStatusManager,
                mToastView, courseId, lessonId).register();
        // Polls every 200ms until a ChatView service exists and returns a panel view, then moves
        // that panel into chatMessageComponent.
        postDelayed(pushDelay(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40148, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ChatView chatView = ComponentServices.ServiceLocator.getInstance().getService(ChatView.class);
                View panelView = (chatView == null) ? null : chatView.getPanelView();
                if (panelView == null) {
                    // The same runnable is posted again, with no limit on the number of attempts.
                    HxHalfLiveRoomComponent.this.postDelayed(this, 200);
                } else {
                    // On success removeDelay(this) is called, pairing with the pushDelay wrapper
                    // around the first post.
                    HxHalfLiveRoomComponent.this.removeDelay(this);
                    try {
                        // The panel is detached from its current parent first, because addView
                        // rejects a view that already has a parent.
                        if (panelView.getParent() != null) {
                            ((ViewGroup) panelView.getParent()).removeView(panelView);
                        }
                        ChatSwitcherService chatSwitcherService = ComponentServices.ServiceLocator.getInstance().getService(ChatSwitcherService.class);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        // The top margin equals the switcher height, so the panel starts below the
                        // switcher. For example, a 40px switcher places the panel 40px down.
                        layoutParams.topMargin = chatSwitcherService.getSwitcherSize().getHeight();
                        HxHalfLiveRoomComponent.this.chatMessageComponent.addView(panelView, layoutParams);
                    } catch (Exception e) {
                        // Any exception in the move is printed and not rethrown.
                        e.printStackTrace();
                    }
                }
            }
        }), 200);

        // The animation dispatcher is given the screen, primary, panel and mask containers, with
        // no secondary container; initAnimators runs before register.
        new LivingRoomComponentAnimExecutorDispatchComponentServiceImpl(
                ComponentServices.ServiceLocator.getInstance())
                .setScreenContainer(mPPTContainer)
                .setPrimaryContainer(mFlLeftLayout)
                .setPanelContainer(mOtherStudentLayout)
                .setMaskContainer(mVideoLayout)
                .setSecondaryContainer(null)
                .initAnimators()
                .register();
    }

    /**
     * The video mic service is registered against the PPT container.
     */
    private void initVideoMicPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40145, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new HxVideoInteract2ComponentServiceImpl(
                ComponentServices.ServiceLocator.getInstance(), mVideoPresenter, mPPTContainer,
                userStatusManager, courseId, lessonId).register();
    }

    private void initStuStagePlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40146, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This service uses the left frame and also receives mvpData.liveType.
        LittleStarComponentServiceImpl starService = new LittleStarComponentServiceImpl(
                ComponentServices.ServiceLocator.getInstance(),
                mVideoPresenter,
                mFlLeftLayout,
                userStatusManager, courseId, lessonId, mvpData.liveType);
        starService.register();
    }
}
