/*
 * Builds the Hx live classroom screen as a view that install adds to a caller's container, sizes
 * its regions, and registers feature services with the shared ServiceLocator. Layout runs through
 * onRequestLayout: it inflates and binds the content, then sizes the slide, left, video, title,
 * teacher, chat and student areas from ScreenUtil measurements. onRequestInstallService registers
 * the core services first (courseware or container, students, title, teacher, chat), then the
 * plugins, several of them gated by per-lesson switches or mvpData flags. The chat service and
 * whichever concern or private-chat service is chosen share one toast view. A record LiveData
 * observer is attached during install and removed when the view leaves the window.
 */
package com.dradenor.yike.mvp.hx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.util.ConcernSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.ai.AISDKStrategeManager;
import com.dradenor.yike.mvp.aidetect.AiSupportChecker;
import com.dradenor.yike.mvp.aidetect.service.HxAiDetectComponentServiceImpl;
import com.dradenor.yike.mvp.animation.LivingRoomComponentAnimExecutorDispatchComponentServiceImpl;
import com.dradenor.yike.mvp.chat.ChatView;
import com.dradenor.yike.mvp.container.ContainerComponentServiceImpl;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.grouptitle.math.service.MathGroupTitleComponentServiceImpl;
import com.dradenor.yike.mvp.hx.imc.handsup.IMCHandsUpComponentService;
import com.dradenor.yike.mvp.hx.imc.receivescore.IMCReceiveScoreService;
import com.dradenor.yike.mvp.hx.interact1vn.service.Hx1vsNVideoPkComponentServiceImpl;
import com.dradenor.yike.mvp.hx.lianmai.imc.HxIMCVideoInteract2ComponentServiceImpl;
import com.dradenor.yike.mvp.hx.lianmai.service.HxVideoInteract2ComponentServiceImpl;
import com.dradenor.yike.mvp.hx.lianmai.service.HxVideoInteractComponentServiceImpl;
import com.dradenor.yike.mvp.hx.previewscreenshot.service.IdentifyYellowComponentServiceImpl;
import com.dradenor.yike.mvp.hx.score.service.ScoreComponentServiceImpl;
import com.dradenor.yike.mvp.hx.service.HxChatComponentServiceImpl;
import com.dradenor.yike.mvp.hx.studentsonstage.service.LittleStarComponentServiceImpl;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentServiceImpl;
import com.dradenor.yike.mvp.mix.service.func.privatechat.PrivateChatComponentServiceImpl;
import com.dradenor.yike.mvp.page.AbsLiveRoomComponentScaffold;
import com.dradenor.yike.mvp.plugin.camerafull.service.CameraFullScreenComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.installer.ComponentInstaller;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.service.IntelligentConcernServiceImpl;
import com.dradenor.yike.mvp.plugin.ppt.service.CourseWareComponentServiceImpl;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsComponentServiceImpl;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public class HxLiveLiveRoomComponent extends AbsLiveRoomComponentScaffold {
    /**
     * Robust patch hook: each method first asks PatchProxy whether a loaded patch handles the
     * call, and returns early (or returns the patch's result) when isSupported is true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "HxLiveLiveRoomComponent";
    /**
     * Created once by initToastView and passed to the chat service and to the concern or
     * private-chat service; it stays null in roomMode 1.
     */
    private IntelligentConcernToastView mToastView;

    /**
     * Only install creates instances, so every instance is attached to a parent as soon as it is
     * built.
     */
    private HxLiveLiveRoomComponent(Context context,
                                    MvpVideoPlayerPresenter playerPresenter,
                                    UserStatusManager statusManager, MvpData mvpData) {
        super(context, playerPresenter, statusManager, mvpData, null);
    }

    public static void install(ViewGroup container,
                               MvpVideoPlayerPresenter playerPresenter,
                               UserStatusManager statusManager, MvpData mvpData) {
        if (PatchProxy.proxy(new Object[]{container, playerPresenter, statusManager, mvpData}, null, changeQuickRedirect, true, 40150, new Class[]{ViewGroup.class, MvpVideoPlayerPresenter.class, UserStatusManager.class, MvpData.class}, Void.TYPE).isSupported) {
            return;
        }
        // The Context comes from the container, so the later casts of getContext() to Activity,
        // FragmentActivity and LifecycleOwner only hold when the container lives in such an
        // activity.
        container.addView(new HxLiveLiveRoomComponent(container.getContext(), playerPresenter, statusManager, mvpData));
    }

    @Override
    public void onRequestLayout(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 40151, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRequestLayout(context);
        // Inflated with a null root, so the layout_ attributes on the XML root are ignored and
        // addView gives it this view's default layout params.
        View view = LayoutInflater.from(context).inflate(2131558801, null, false);
        addView(view);
        super.requestBindComponent();
        // The sizing step reads the layout params of mPPTContainer, mFlLeftLayout and the other
        // regions, so it runs after the binding call, once those fields must be non-null.
        installServiceContainer();

    }


    @Override
    public void onRequestInstallService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40152, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRequestInstallService();
        // Core services go first; installMustService creates mToastView, and
        // initIntelligentConcerPlugin later reuses that same view.
        installMustService();
        //可拆卸动效和插件类
        ComponentInstaller componentInstaller = new ComponentInstaller(this, mVideoPresenter,
                userStatusManager, mvpData, mvpData.courseId, mvpData.lessonId);
        componentInstaller.installComponents();
        // The full-screen camera service is given a container looked up by resource id inside this
        // view's own hierarchy.
        new CameraFullScreenComponentServiceImpl(ServiceLocator.getInstance(),
                (ViewGroup) findViewById(2131363277)).
                register();
        //1vN上台
        initInteract1vnPlungin();
        initIdentifyYellowPlugin();
        //视频互动
        initVideoMicPlugin();
        //点评
        initScorePlugin();
        //争当小明星
        initStuStagePlugin();
        //AI识别
        initAiPlugin();
        //智能关注开关
        initIntelligentConcerPlugin();
        // Runs during service install, so the record observer exists only after
        // onRequestInstallService has been called.
        initListener();
        //imc相关功能初始化
        initIMCPlugin();
    }

    private void initIMCPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40153, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a switch value of exactly 1 registers the IMC services; any other value skips both
        // of them.
        if (ClassSwitchHelper.getSwitchValue(courseId, lessonId, SwitchKey.IMC_ROOM) == 1) {
            // The score service is parented to the activity's content root rather than to this
            // component, which requires getContext() to be an Activity.
            new IMCReceiveScoreService(ServiceLocator.getInstance(), courseId, lessonId, ((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content))).register();
            new IMCHandsUpComponentService(ServiceLocator.getInstance(), mvpData.liveRoomId, lessonId).register();
        }
    }

    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40154, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The observer is bound to the activity's lifecycle, and onDetachedFromWindow also removes
        // it explicitly when the view leaves the window.
        LivingRoomViewModel.get((FragmentActivity) getContext()).recordData.observe((LifecycleOwner) getContext(), recordO);
    }


    private void initAiPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40155, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The version check runs before the switch is tested, so the AI machine config is read
        // even when AI detection is off.
        boolean isSupportedVersion = AiSupportChecker.isSupportedVersion(mvpData.AIMachineConig.android.ram, mvpData.AIMachineConig.android.sdkVersion);
        // Both conditions are needed: AIDistinguishSwitch must equal 1 and the device's RAM and
        // SDK version must pass the checker.
        if (mvpData.AIDistinguishSwitch == 1 && isSupportedVersion) {
            new HxAiDetectComponentServiceImpl(ServiceLocator.getInstance(), mVideoPresenter, courseId, lessonId).register();
        }
    }

    private void initIntelligentConcerPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40156, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MvpData data = mvpData;
        initToastView();
        // The concern service needs a non-empty intelligentAttention rule string and the
        // per-lesson concern switch; if either is missing, the code falls through to the
        // private-chat branch.
        if (!TextUtils.isEmpty(data.intelligentAttention) && ConcernSwitchHelper.isSwitchOn(courseId, lessonId)) {
            // In roomMode 1, which the log calls the audit room, neither the concern service nor
            // the private-chat fallback is registered.
            if (mvpData.roomMode == 1) {
                LogUtil.logError("intelligentConcern", "旁听直播间不支持智能关注");
                return;
            } else {
                LogUtil.logError("intelligentConcern", "开启智能关注功能");
                new IntelligentConcernServiceImpl(ServiceLocator.getInstance(), mToastView, AISDKStrategeManager.getVersion(), courseId, lessonId).register();
                return;
            }
        }
        // Reached when the rule string is null or empty or the switch is off; private chat then
        // gets the same toast view.
        LogUtil.logError("intelligentConcern", "智能关注开关未打开或规则url为空");
        new PrivateChatComponentServiceImpl(ServiceLocator.getInstance(), mToastView, courseId, lessonId).register();
    }

    private void initToastView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40157, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // In roomMode 1 no view is created, so mToastView stays null for every service that
        // receives it.
        if (mvpData.roomMode == 1) {
            LogUtil.logError("initToastView", "旁听直播间不支持此消息类型");
        } else if (mToastView == null) {
            mToastView = new IntelligentConcernToastView(mPPTContainer, courseId, lessonId);
        }
    }

    /**
     * 1vn上台
     */
    private void initInteract1vnPlungin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40158, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new Hx1vsNVideoPkComponentServiceImpl(ServiceLocator.getInstance(), mVideoPresenter, mPPTContainer, userStatusManager, courseId, lessonId).register();
    }

    /**
     * 点评插件化
     */
    private void initScorePlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40159, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new ScoreComponentServiceImpl(ServiceLocator.getInstance(), userStatusManager, courseId, lessonId).register();
    }

    private void installServiceContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40160, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The cast assumes the parent layout gives mPPTContainer MarginLayoutParams, and the same
        // assumption holds for the left and video layouts below.
        ViewGroup.MarginLayoutParams pptParams = (ViewGroup.MarginLayoutParams) mPPTContainer.getLayoutParams();
        Size barSize = ScreenUtil.getBarSize();
        // The slide area takes its exact size from ScreenUtil.getBarSize, and its left margin from
        // a dimension resource.
        pptParams.height = barSize.getHeight();
        pptParams.width = barSize.getWidth();
        pptParams.leftMargin = ScreenUtil.getDimenPixels(2131165902);
        mPPTContainer.setLayoutParams(pptParams);
        LogUtil.logError("pptsize", "w: " + pptParams.width + ", h: " + pptParams.height);
        ViewGroup.MarginLayoutParams leftLayoutParams = (ViewGroup.MarginLayoutParams) mFlLeftLayout.getLayoutParams();
        // The left layout copies the slide area's width and left margin but fills the parent's
        // height, so the two share one column.
        leftLayoutParams.width = pptParams.width;
        leftLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        leftLayoutParams.leftMargin = pptParams.leftMargin;
        mFlLeftLayout.setLayoutParams(leftLayoutParams);

        ViewGroup.MarginLayoutParams videoLayout = (ViewGroup.MarginLayoutParams) mVideoLayout.getLayoutParams();
        Size contentSize = ScreenUtil.getContentSize();
        Size availableSize = ScreenUtil.getAvailableSize();
        // The video layout spans the available width, and its bottom margin is the content height
        // plus a dimension resource.
        videoLayout.width = availableSize.getWidth();
        videoLayout.bottomMargin = contentSize.getHeight() + ScreenUtil.getDimenPixels(2131165907);
        mVideoLayout.setLayoutParams(videoLayout);

        ViewGroup.LayoutParams groupTitleLp = this.groupTitleComponent.getLayoutParams();
        // This is integer math that truncates, so an available width of 333 gives 333*106/111 =
        // 318, and the teacher and chat widths below use the same formula.
        groupTitleLp.width = availableSize.getWidth() * 106 / 111;
        this.groupTitleComponent.setLayoutParams(groupTitleLp);

        ViewGroup.LayoutParams teacherLp = this.teacherComponent.getLayoutParams();
        teacherLp.width = availableSize.getWidth() * 106 / 111;
        // The teacher height is the full available width, while its width is the 106/111 share;
        // with 333 that makes 318 wide by 333 high.
        teacherLp.height = availableSize.getWidth();
        this.teacherComponent.setLayoutParams(teacherLp);

        ViewGroup.LayoutParams chatLp = this.chatFuncComponent.getLayoutParams();
        chatLp.width = availableSize.getWidth() * 106 / 111;
        // The height keeps a 106:42 ratio to the width; a width of 318 gives 318*42/106 = 126.
        chatLp.height = (chatLp.width * 42) / 106;
        this.chatFuncComponent.setLayoutParams(chatLp);

        Size contentSize2 = ScreenUtil.getContentSize();
        ViewGroup.LayoutParams otherStudentLayoutLp = mOtherStudentLayout.getLayoutParams();
        // The student panel height is the content height plus its own dimension resource, reusing
        // the same content size as the video margin.
        otherStudentLayoutLp.height = contentSize2.getHeight() + ScreenUtil.getDimenPixels(2131165904);
        mOtherStudentLayout.setLayoutParams(otherStudentLayoutLp);
    }

    private void installMustService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40161, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Exactly one slide-area service is registered: the container service when ContainerLog
        // enables it for this lesson, otherwise courseware with the preload data and X5 flag.
        if (ContainerLog.isContainerEnabled(courseId, lessonId)) {
            new ContainerComponentServiceImpl(ServiceLocator.getInstance(), mVideoPresenter, mPPTContainer, userStatusManager, courseId, lessonId).register();
        } else {
            final CourseWareComponentServiceImpl component = new CourseWareComponentServiceImpl(ServiceLocator.getInstance(), mVideoPresenter, mPPTContainer, userStatusManager, courseId, lessonId, preLoadData, useX5Kit);
            component.register();
        }
        new HxGroupStudentsComponentServiceImpl(ServiceLocator.getInstance(), mVideoPresenter, mOtherStudentLayout, userStatusManager, courseId, lessonId).register();
        new MathGroupTitleComponentServiceImpl(ServiceLocator.getInstance(), groupTitleComponent, userStatusManager, courseId, lessonId).register();
        new TeacherAvatarComponentServiceImpl(ServiceLocator.getInstance(), mVideoPresenter, teacherComponent, userStatusManager, courseId, lessonId).register();
        // The toast view must exist before the chat service is built, because the service receives
        // mToastView at construction.
        initToastView();
        new HxChatComponentServiceImpl(ServiceLocator.getInstance(), mVideoPresenter, chatFuncComponent, chatMessageComponent, userStatusManager, mToastView, courseId, lessonId).register();

        // 聊天面板未就绪时每200ms重试，就绪后移入消息区域
        postDelayed(pushDelay(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40167, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // ChatView is looked up again on each attempt, because it stays null until the
                // chat service has made it available through the locator.
                ChatView chatView = ServiceLocator.getInstance().getService(ChatView.class);
                View panelView = chatView == null ? null : chatView.getPanelView();
                if (panelView == null) {
                    postDelayed(this, 200L);
                } else {
                    // Once the panel is found, the runnable is handed to removeDelay, the
                    // counterpart of the pushDelay call above, and is not posted again.
                    removeDelay(this);
                    try {
                        // A View can have only one parent, so it is detached from any current
                        // parent first; otherwise addView would throw IllegalStateException.
                        if (panelView.getParent() != null) {
                            ((ViewGroup) panelView.getParent()).removeView(panelView);
                        }
                        chatMessageComponent.addView(panelView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }), 200L);

        // The animation dispatcher is wired to the four regions (slide, left, student panel,
        // video) with no secondary container, and initAnimators runs before register.
        new LivingRoomComponentAnimExecutorDispatchComponentServiceImpl(ServiceLocator.getInstance()).setScreenContainer(this.mPPTContainer).setPrimaryContainer(this.mFlLeftLayout).setPanelContainer(this.mOtherStudentLayout).setMaskContainer(this.mVideoLayout).setSecondaryContainer(null).initAnimators().register();
    }

    /**
     * 预览截图识别
     */
    private void initIdentifyYellowPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40162, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only this plugin checks mvpData for null; it passes the upload interval and file token
        // with a false flag.
        if (mvpData != null) {
            final IdentifyYellowComponentServiceImpl yellowComponent = new IdentifyYellowComponentServiceImpl(
                    ServiceLocator.getInstance(), mVideoPresenter, courseId, lessonId,
                    mvpData.uploadTimeInterval, mvpData.uploadFileToken,
                    false);
            yellowComponent.register();
        }
    }

    /**
     * 视频连麦
     */
    private void initVideoMicPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40163, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The first video-interact service is always registered and hosted in
        // roomRealRootContainer, not in the slide area.
        new HxVideoInteractComponentServiceImpl(ServiceLocator.getInstance(), mVideoPresenter,
                roomRealRootContainer, userStatusManager, courseId, lessonId).register();
        // The same IMC_ROOM switch as initIMCPlugin chooses which second interact service is
        // registered in the slide area; only one of the two is ever registered.
        if (ClassSwitchHelper.getSwitchValue(courseId, lessonId, SwitchKey.IMC_ROOM) == 1) {
            new HxIMCVideoInteract2ComponentServiceImpl(ServiceLocator.getInstance(), mVideoPresenter,
                    mPPTContainer, userStatusManager, courseId, lessonId).register();
        } else {
            final HxVideoInteract2ComponentServiceImpl component = new HxVideoInteract2ComponentServiceImpl(ServiceLocator.getInstance(), mVideoPresenter,
                    mPPTContainer, userStatusManager, courseId, lessonId);
            component.register();
        }
    }

    /**
     * 争当小明星
     */
    private void initStuStagePlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40164, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The little-star service is hosted in the left layout and also gets the lesson's
        // liveType.
        new LittleStarComponentServiceImpl(ServiceLocator.getInstance(), mVideoPresenter,
                mFlLeftLayout, userStatusManager, courseId, lessonId, mvpData.liveType).register();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40165, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        try {
            // A context that is not a FragmentActivity, or any other failure, is printed and
            // ignored so the detach still completes.
            LivingRoomViewModel.get((FragmentActivity) getContext()).recordData.removeObserver(recordO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
