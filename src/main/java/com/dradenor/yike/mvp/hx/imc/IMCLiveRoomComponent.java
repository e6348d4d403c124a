/*
 * Builds one small-class live room screen. A static install call creates the component and adds it
 * to a container. The layout callback inflates the room layout, binds child views and sizes them
 * from screen metrics. The install callback registers each feature service with the shared
 * ServiceLocator, handing it the views, video presenter, user status manager and course and lesson
 * ids held by the scaffold. One toast view is shared by the chat, private-chat and
 * intelligent-concern services. The recording observer added during install is removed on detach.
 * Every method except the constructor first lets the Robust patch proxy run patched code and
 * returns early when it does.
 */
package com.dradenor.yike.mvp.hx.imc;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.componentservices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.util.LiveRoomUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.ai.AISDKStrategeManager;
import com.dradenor.yike.mvp.aidetect.AiSupportChecker;
import com.dradenor.yike.mvp.aidetect.service.HxAiDetectComponentServiceImpl;
import com.dradenor.yike.mvp.animation.LivingRoomComponentAnimExecutorDispatchComponentServiceImpl;
import com.dradenor.yike.mvp.chat.ChatView;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.grouptitle.math.service.MathGroupTitleComponentServiceImpl;
import com.dradenor.yike.mvp.hx.imc.handsup.IMCHandsUpComponentService;
import com.dradenor.yike.mvp.hx.interact1vn.service.Hx1vsNVideoPkComponentServiceImpl;
import com.dradenor.yike.mvp.hx.lianmai.imc.HxIMCVideoInteract2ComponentServiceImpl;
import com.dradenor.yike.mvp.hx.lianmai.service.HxVideoInteractComponentServiceImpl;
import com.dradenor.yike.mvp.hx.previewscreenshot.service.IdentifyYellowComponentServiceImpl;
import com.dradenor.yike.mvp.hx.studentsonstage.service.LittleStarComponentServiceImpl;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentServiceImpl;
import com.dradenor.yike.mvp.mix.service.func.privatechat.PrivateChatComponentServiceImpl;
import com.dradenor.yike.mvp.page.AbsLiveRoomComponentScaffold;
import com.dradenor.yike.mvp.plugin.camerafull.service.CameraFullScreenComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.installer.ComponentInstaller;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.service.IntelligentConcernServiceImpl;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.ForceLogoutComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.ppt.service.CourseWareComponentServiceImpl;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public class IMCLiveRoomComponent extends AbsLiveRoomComponentScaffold {
    /**
     * Robust hook read by every PatchProxy call in this class; when a patch is installed for a
     * method, that call runs the patch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "IMCLiveRoomComponent";
    /**
     * Created lazily by initToastView and shared by several services; it stays null when roomMode
     * is 1, so those services then receive null.
     */
    private IntelligentConcernToastView mToastView;


    /**
     * Private, so instances come only from install; the scaffold's fifth argument is always null
     * here.
     */
    private IMCLiveRoomComponent(Context context, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, UserStatusManager userStatusManager, MvpData mvpData) {
        super(context, mvpVideoPlayerPresenter, userStatusManager, mvpData,null);
    }

    /**
     * The new component takes the container's context and is appended as its last child; no
     * reference is returned, so the container is the only holder.
     */
    public static void install(ViewGroup container, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, UserStatusManager userStatusManager, MvpData mvpData) {
        if (PatchProxy.proxy(new Object[]{container, mvpVideoPlayerPresenter, userStatusManager, mvpData}, null, changeQuickRedirect, true, 40296, new Class[]{ViewGroup.class, MvpVideoPlayerPresenter.class, UserStatusManager.class, MvpData.class}, Void.TYPE).isSupported) {
            return;
        }
        container.addView(new IMCLiveRoomComponent(container.getContext(), mvpVideoPlayerPresenter, userStatusManager, mvpData));
    }

    @Override
    public void onRequestLayout(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 40297, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRequestLayout(context);
        // The room layout is inflated with no parent, so the XML root's layout attributes are
        // dropped and addView gives it this view's default layout params.
        addView(LayoutInflater.from(context).inflate(2131558801, null, false));
        super.requestBindComponent();
        // Runs after inflating and binding because it reads and rewrites the layout params of the
        // bound child views, such as the PPT container and the left layout.
        installServiceContainer();

    }

    /**
     * 安装各个组件服务
     */
    @Override
    public void onRequestInstallService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40298, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRequestInstallService();
        // Core services register first; installMustService also creates the shared toast view
        // before the chat service needs it, and later plugins reuse that same instance.
        installMustService();


        new ComponentInstaller(this, mVideoPresenter,userStatusManager,mvpData,mvpData.courseId, mvpData.lessonId)
                .installComponents();

        // The full-screen camera service is hosted in a container looked up by id in the inflated
        // layout, so that id must exist in the room layout.
        new CameraFullScreenComponentServiceImpl(
                ServiceLocator.getInstance(),
                findViewById(R.id.lt_main_face_detect_full_screen_camera_container))
                .register();

        //1vN
        initInteract1vnPlungin();

        //识别黄灯
        initIdentifyYellowPlugin();

        //上台
        initVideoMicPlugin();

        initScorePlugin();

        //上台学生的插件
        initStuStagePlugin();

        //AI插件
        initAiPlugin();

        // Registers either private chat or intelligent concern, both of which use the toast view
        // created earlier.
        initIntelligentConcerPlugin();

        // Starts watching the recording state; onDetachedFromWindow undoes this.
        initListener();

        initIMCPlugin();

    }

    private void initIMCPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The hands-up service is keyed by the live room id from mvpData plus the scaffold's
        // lesson id, not by the course id.
        new IMCHandsUpComponentService(
                ServiceLocator.getInstance(),
                mvpData.liveRoomId,
                lessonId).register();
    }

    /**
     * The context is cast to both FragmentActivity and LifecycleOwner, so this component must be
     * created inside a FragmentActivity or the cast throws; the observer lives as long as that
     * activity's lifecycle.
     */
    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //监听录制状态
        LivingRoomViewModel.getInstance((FragmentActivity) getContext()).recordLiveData.observe((LifecycleOwner) getContext(), recordO);
        //强制登出的监听
        new ForceLogoutComponentServiceImpl(
                ServiceLocator.getInstance(),
                courseId,
                lessonId).register();
    }

    private void initAiPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40301, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //AI插件
        boolean isSupport = AiSupportChecker.isSupportedVersion(mvpData.AIMachineConig.android.ram,
                mvpData.AIMachineConig.android.sdkVersion);
        // The RAM and SDK version check runs first even when the switch is off, so AIMachineConig
        // and its android part must be non-null; detection registers only when the switch equals 1
        // and the device passes the check.
        if (mvpData.AIDistinguishSwitch == 1 && isSupport) {
            new HxAiDetectComponentServiceImpl(
                    ServiceLocator.getInstance(),
                    mVideoPresenter,
                    courseId,
                    lessonId).register();
        }

    }


    // 智能关注
    private void initIntelligentConcerPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40302, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        initToastView();
        // Trace: an empty rule string or an unavailable course registers private chat and stops.
        // Otherwise roomMode 1 registers nothing. Any other mode registers intelligent concern
        // with the AI SDK version. Private chat and intelligent concern never both register.
        if (TextUtils.isEmpty(mvpData.intelligentAttention) || !LiveRoomUtils.isIntelligentConcernAvailable(courseId, lessonId)) {
            LogUtil.logError("intelligentConcern", "智能关注开关未打开或规则url为空");
            // In an audit room (roomMode 1) the toast view is null, so private chat is registered
            // with a null toast in that branch.
            new PrivateChatComponentServiceImpl(
                    ServiceLocator.getInstance(),
                    mToastView,
                    courseId,
                    lessonId)
                    .register();

            return;
        }
        if (mvpData.roomMode == 1) {
            LogUtil.logError("intelligentConcern", "旁听直播间不支持智能关注");
            return;
        }
        LogUtil.logError("intelligentConcern", "开启智能关注功能");
        new IntelligentConcernServiceImpl(
                ServiceLocator.getInstance(),
                mToastView,
                AISDKStrategeManager.getVersion(),
                courseId,
                lessonId).register();
    }

    /**
     * Safe to call more than once: installMustService and initIntelligentConcerPlugin both call
     * it, and the null check keeps a single shared instance.
     */
    private void initToastView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40303, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //私聊和智能关注共用同一个提示视图
        if (mvpData.roomMode == 1) {
            LogUtil.logError("initToastView", "旁听直播间不支持此消息类型");
            return;
        }
        if (mToastView == null) {
            // The toast is attached to the PPT container, so it appears over the courseware area.
            mToastView = new IntelligentConcernToastView(mPPTContainer, courseId, lessonId);
        }
    }


    private void initInteract1vnPlungin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40304, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //1vn
        new Hx1vsNVideoPkComponentServiceImpl(
                ServiceLocator.getInstance(),
                mVideoPresenter,
                mPPTContainer,
                userStatusManager,
                courseId,
                lessonId)
                .register();

    }

    private void initScorePlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40305, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Scoring needs only the user status manager and ids; it owns no view here.
        new IMCSmallClassScoreComponentServiceImpl(
                ServiceLocator.getInstance(),
                userStatusManager,
                courseId,
                lessonId
        ).register();

    }

    /**
     * 安装组件服务容器
     */
    private void installServiceContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40306, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The casts assume the parents give these children margin-aware params; a parent with
        // plain LayoutParams would throw ClassCastException. The PPT column gets the bar size and
        // a left margin taken from a dimension resource.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPPTContainer.getLayoutParams();
        //ppt大小
        Size size = ScreenUtil.getBarSize();
        params.height = size.getHeight();
        params.width = size.getWidth();
        params.leftMargin = ScreenUtil.getDimenPixels(2131165902);
        mPPTContainer.setLayoutParams(params);
        LogUtil.logError("pptsize", "w: " + params.width + ", h: " + params.height);

        //左侧layout布局的大小
        ViewGroup.MarginLayoutParams fLLayoutParams = (ViewGroup.MarginLayoutParams) mFlLeftLayout.getLayoutParams();
        // The left layout copies the PPT width and left margin so both columns line up, and it
        // fills the parent's height.
        fLLayoutParams.width = params.width;
        fLLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        fLLayoutParams.leftMargin = params.leftMargin;
        mFlLeftLayout.setLayoutParams(fLLayoutParams);

        ViewGroup.MarginLayoutParams mvLayoutParam = (ViewGroup.MarginLayoutParams) mVideoLayout.getLayoutParams();
        Size videoSize = ScreenUtil.getContentSize();
        Size space = ScreenUtil.getAvailableSize();
        // The video layout spans the available width. Its bottom margin is the content height plus
        // a dimension, which keeps it clear of the area below.
        mvLayoutParam.width = space.getWidth();
        mvLayoutParam.bottomMargin = videoSize.getHeight() + ScreenUtil.getDimenPixels(2131165907);
        mVideoLayout.setLayoutParams(mvLayoutParam);
        //组件主要内容按比例缩放
        ViewGroup.LayoutParams labelLayoutParams = groupTitleComponent.getLayoutParams();
        // Multiplying before dividing keeps integer precision; for example, an available width of
        // 333 gives 333*106/111 = 318.
        labelLayoutParams.width = (space.getWidth() * 106) / 111;
        groupTitleComponent.setLayoutParams(labelLayoutParams);
        ViewGroup.LayoutParams teacherLayoutParams = teacherComponent.getLayoutParams();
        teacherLayoutParams.width = (space.getWidth() * 106) / 111;
        // The teacher height uses the full available width, not the scaled one, so with 333
        // available the box is 318 wide by 333 high.
        teacherLayoutParams.height = space.getWidth();
        teacherComponent.setLayoutParams(teacherLayoutParams);
        ViewGroup.LayoutParams chatFuncLayoutParams = chatFuncComponent.getLayoutParams();
        chatFuncLayoutParams.width = (space.getWidth() * 106) / 111;
        // The 42:106 ratio follows the scaled width; a width of 318 gives 318*42/106 = 126.
        chatFuncLayoutParams.height = (chatFuncLayoutParams.width * 42) / 106;
        chatFuncComponent.setLayoutParams(chatFuncLayoutParams);

        //小班课学生
        Size myStuSize = ScreenUtil.getContentSize();
        ViewGroup.LayoutParams myStuLayoutParams = mOtherStudentLayout.getLayoutParams();
        // The other-students strip is as tall as the content height plus a separate dimension;
        // only its height is changed, its width stays as inflated.
        myStuLayoutParams.height = myStuSize.getHeight() + ScreenUtil.getDimenPixels(2131165904);
        mOtherStudentLayout.setLayoutParams(myStuLayoutParams);


    }


    //必须安装的组件服务
    private void installMustService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40307, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Courseware renders into the PPT container and also receives the scaffold's preloaded
        // data and the flag for the X5 web kit.
        new CourseWareComponentServiceImpl(
                ServiceLocator.getInstance(),
                mVideoPresenter,
                mPPTContainer,
                userStatusManager,
                courseId,
                lessonId,
                preLoadData,
                useX5Kit)
                .register();


        // Group students are placed in the same layout that installServiceContainer sized for
        // other students.
        new IMCSmallClassGroupStudentsComponentServiceImpl(
                ServiceLocator.getInstance(),
                mVideoPresenter,
                mOtherStudentLayout,
                userStatusManager,
                courseId,
                lessonId
        ).register();

        new MathGroupTitleComponentServiceImpl(
                ServiceLocator.getInstance(),
                groupTitleComponent,
                userStatusManager,
                courseId,
                lessonId
        ).register();

        new TeacherAvatarComponentServiceImpl(
                ServiceLocator.getInstance(),
                mVideoPresenter,
                teacherComponent,
                userStatusManager,
                courseId,
                lessonId
        ).register();

        // Ensures the shared toast exists before the chat service receives it; in an audit room
        // the chat service still gets null.
        initToastView();
        new IMCSmallClzChatComponentServiceImpl(
                ServiceLocator.getInstance(),
                mVideoPresenter,
                chatFuncComponent,
                chatMessageComponent,
                userStatusManager,
                mToastView,
                courseId,
                lessonId
        ).register();

        //等聊天面板创建后挂到消息区域
        postDelayed(pushDelay(new Runnable() {
            @Override
            public void run() {
                // Inside the Runnable, this refers to the Runnable, but changeQuickRedirect
                // resolves to the enclosing class's static hook.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40313, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ChatView panel = ServiceLocator.getInstance().getService(ChatView.class);
                View chatView = panel == null ? null : panel.getPanelView();
                // The chat panel may not exist yet, so this polls every 200 ms until the ChatView
                // service returns a panel view; there is no retry limit. Reposts use postDelayed
                // directly, not pushDelay.
                if (chatView == null) {
                    postDelayed(this, 200);
                    return;
                }
                // Once the panel is found, removeDelay is given the same runnable that was passed
                // to pushDelay, and no further reposts follow.
                removeDelay(this);
                try {
                    // A View can have only one parent, so it is detached from any earlier parent
                    // first; otherwise addView would throw IllegalStateException.
                    if (chatView.getParent() != null) {
                        ((ViewGroup) chatView.getParent()).removeView(chatView);
                    }
                    chatMessageComponent.addView(chatView);
                } catch (Exception e) {
                    // Any failure is only printed, and the panel may be left detached from every
                    // parent.
                    e.printStackTrace();
                }
            }
        }), 200);
        //动画组件
        new LivingRoomComponentAnimExecutorDispatchComponentServiceImpl(ServiceLocator.getInstance())
                .setScreenContainer(mPPTContainer)
                .setPrimaryContainer(mFlLeftLayout)
                .setPanelContainer(mOtherStudentLayout)
                .setMaskContainer(mVideoLayout)
                .setSecondaryContainer(null)
                .initAnimators()
                .register();


    }




    /**
     * 识别黄灯
     */
    private void initIdentifyYellowPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40308, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Registers only when mvpData exists, passing its upload interval and upload token, with
        // false as the final flag.
        if (mvpData != null) {
            new IdentifyYellowComponentServiceImpl(
                    ServiceLocator.getInstance(),
                    mVideoPresenter,
                    courseId,
                    lessonId,
                    mvpData.uploadTimeInterval,
                    mvpData.uploadFileToken,
                    false
            ).register();

        }
    }


    /**
     * 上台互动
     */
    private void initVideoMicPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40309, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Two video-interaction services register together: this one hosts its UI in the real root
        // container.
        new HxVideoInteractComponentServiceImpl(
                ServiceLocator.getInstance(),
                mVideoPresenter,
                roomRealRootContainer,
                userStatusManager,
                courseId,
                lessonId
        ).register();

        // The second service draws into the PPT container and passes true as its final flag.
        new HxIMCVideoInteract2ComponentServiceImpl(
                ServiceLocator.getInstance(),
                mVideoPresenter,
                mPPTContainer,
                userStatusManager,
                courseId,
                lessonId,
                true
        ).register();
    }


    /**
     * 上台学生的插件
     */
    private void initStuStagePlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40310, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stage-student stars attach to the left layout and also take the room's live type from
        // mvpData.
        new LittleStarComponentServiceImpl(
                ServiceLocator.getInstance(),
                mVideoPresenter,
                mFlLeftLayout,
                userStatusManager,
                courseId,
                lessonId,
                mvpData.liveType
        ).register();

    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40311, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        //反注册监听录制状态
        try {
            // Removes the observer added in initListener and drops the reference. Any exception,
            // such as a failed context cast, is printed and swallowed so detaching still
            // completes.
            LivingRoomViewModel.getInstance((FragmentActivity) getContext()).recordLiveData.removeObserver(recordO);
            recordO = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
