/*
 * Builds the half-screen math live room as a view. It inflates its layout, sizes the courseware,
 * left, video, chat and other-student containers from ScreenUtil measurements, and registers
 * component services into the shared ComponentServices.ServiceLocator singleton.
 * onRequestInstallService registers a fixed set of services first, then the ones
 * ComponentInstaller picks, then chat, AI detection, intelligent concern, video mic and personal
 * speech. Chat and concern services share one lazily created toast view, so initToastView must run
 * before either of them is built. The chat panel arrives asynchronously, so a 200 ms polling
 * runnable waits for the ChatView service and then moves its panel into chatMessageComponent.
 */
package com.dradenor.yike.mvp.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.util.RoomSwitchUtil;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.ai.AISDKStrategeManager;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.aidetect.AiSupportChecker;
import com.dradenor.yike.mvp.aidetect.service.MathAiDetectComponentServiceImpl;
import com.dradenor.yike.mvp.animation.LivingRoomComponentAnimExecutorDispatchComponentServiceImpl;
import com.dradenor.yike.mvp.chat.ChatView;
import com.dradenor.yike.mvp.chat.half.service.HalfChatComponentServiceImpl;
import com.dradenor.yike.mvp.chatswitch.service.HalfChatSwitcherComponentServiceImpl;
import com.dradenor.yike.mvp.container.ContainerModeHelper.ContainerLog;
import com.dradenor.yike.mvp.container.HalfContainerComponentServiceImpl;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.grouptitle.banshen.service.HalfGroupTitleComponentServiceImpl;
import com.dradenor.yike.mvp.hx.lianmai.service.MathVideoInteract2ComponentServiceImpl;
import com.dradenor.yike.mvp.hx.teacher.service.HalfTeacherAvatarComponentServiceImpl;
import com.dradenor.yike.mvp.mix.service.func.privatechat.PrivateChatComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.installer.ComponentInstaller;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.service.IntelligentConcernServiceImpl;
import com.dradenor.yike.mvp.plugin.personalspeech.PersonalSpeechServiceImpl;
import com.dradenor.yike.mvp.plugin.ppt.service.HalfCourseWareComponentServiceImpl;
import com.dradenor.yike.mvp.students.me.math.half.service.HalfMathOwnerComponentServiceImpl;
import com.dradenor.yike.mvp.students.others.half.math.service.HalfMathGroupStudentsComponentServiceImpl;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public class MathHalfLiveRoomComponent extends AbsLiveRoomComponentScaffold {
    public static final String TAG = "HalfLiveRoomComponent";
    /**
     * Robust hot-patch hook: each method first asks PatchProxy whether a patch covers it, and if
     * so the patch runs and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created at most once by initToastView and handed to the chat, private chat and intelligent
     * concern services; it stays null when roomMode is 1, because initToastView returns before
     * creating it.
     */
    private IntelligentConcernToastView mToastView;
    private Logger log = new Logger(TAG, true);

    /**
     * Private so that instances are made only through install.
     */
    private MathHalfLiveRoomComponent(Context context, MvpVideoPlayerPresenter videoPlayerPresenter, UserStatusManager userStatusManager, MvpData mvpData) {
        super(context, videoPlayerPresenter, userStatusManager, mvpData, null);
    }

    public static void install(ViewGroup parent, MvpVideoPlayerPresenter videoPlayerPresenter, UserStatusManager userStatusManager, MvpData mvpData) {
        if (PatchProxy.proxy(new Object[]{parent, videoPlayerPresenter, userStatusManager, mvpData}, null, changeQuickRedirect, true, 42107, new Class[]{ViewGroup.class, MvpVideoPlayerPresenter.class, UserStatusManager.class, MvpData.class}, Void.TYPE).isSupported) {
            return;
        }
        // Built from the parent's own context and added as the parent's last child; nothing is
        // returned, so callers reach the component only through the view tree.
        MathHalfLiveRoomComponent component = new MathHalfLiveRoomComponent(parent.getContext(), videoPlayerPresenter, userStatusManager, mvpData);
        parent.addView(component);
    }

    @Override
    public void onRequestLayout(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 42108, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRequestLayout(context);
        super.addView(LayoutInflater.from(context).inflate(R.layout.layout_register_component_math_half, null, false));
        super.requestBindComponent();
        // Must follow the addView above, because findViewById for the title and teacher ids only
        // searches children already attached to this view.
        installServiceContainer();
    }

    @Override
    public void onRequestInstallService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42109, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRequestInstallService();

        //必须安装的服务
        installMustService();

        //动态安装的服务
        ComponentInstaller installer = new ComponentInstaller(this, mVideoPresenter, userStatusManager, mvpData, mvpData.courseId, mvpData.lessonId);
        // Runs after the fixed services are registered and before the chat and other plugins, so
        // anything it installs can already look up those fixed services through the locator.
        installer.installComponents();


        // 可动态安装的service

        // 文字聊天
        initInteractChatPlugin();

        // AI检测
        initAiPlugin();

        // 智能关注
        initIntelligentConcerPlugin();

        // 视频麦位
        initVideoMicPlugin();

        // 个性化视频发言: the owner's video listener asks for it; its view enters over the courseware area.
        new PersonalSpeechServiceImpl(ComponentServices.ServiceLocator.getInstance(), (FragmentActivity) getContext(), mPPTContainer, userStatusManager, mVideoPresenter, courseId, lessonId).install();
    }

    /**
     * Looks up the title and teacher views, then sizes the containers from ScreenUtil. The bar
     * size sets the courseware column, the available width sets the video, avatar and chat
     * columns, and the content size sets the other-students panel. Each LayoutParams is cast to
     * MarginLayoutParams where margins are set, so those containers must sit in margin-aware
     * parents.
     */
    private void installServiceContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //服务容器
        groupTitleComponent = findViewById(R.id.halflive_group_title_component);
        ownerAvatarComponent = findViewById(R.id.halflive_teacher_component);

        MarginLayoutParams pptlp = (MarginLayoutParams) mPPTContainer.getLayoutParams();
        // 设置尺寸
        Size halfPPTSize = ScreenUtil.getBarSize();
        // The courseware area takes its exact width and height from the bar size, not from the
        // layout XML.
        pptlp.height = halfPPTSize.getHeight();
        pptlp.width = halfPPTSize.getWidth();
        pptlp.leftMargin = ScreenUtil.getDimenPixels(R.dimen.halflive_content_margin);
        mPPTContainer.setLayoutParams(pptlp);
        LogUtil.logError("pptsize", "w: " + pptlp.width + ", h: " + pptlp.height);

        MarginLayoutParams llp = (MarginLayoutParams) mFlLeftLayout.getLayoutParams();
        // The left layout copies the courseware width and left margin, so it lines up with that
        // column while spanning the full height.
        llp.width = pptlp.width;
        llp.height = LayoutParams.MATCH_PARENT;
        llp.leftMargin = pptlp.leftMargin;
        mFlLeftLayout.setLayoutParams(llp);

        Size availableSize = ScreenUtil.getAvailableSize();
        Size contentSize = ScreenUtil.getContentSize();
        MarginLayoutParams videoLp = (MarginLayoutParams) mVideoLayout.getLayoutParams();
        // The video column is as wide as the available width and fills the height minus the top
        // and bottom dimen margins.
        videoLp.width = availableSize.getWidth();
        videoLp.height = LayoutParams.MATCH_PARENT;
        videoLp.topMargin = ScreenUtil.getDimenPixels(R.dimen.halflive_content_topmargin);
        videoLp.rightMargin = ScreenUtil.getDimenPixels(R.dimen.halflive_content_rightmargin);
        videoLp.bottomMargin = ScreenUtil.getDimenPixels(R.dimen.halflive_content_bottommargin);
        mVideoLayout.setLayoutParams(videoLp);

        ViewGroup.LayoutParams tlp = ownerAvatarComponent.getLayoutParams();
        tlp.width = availableSize.getWidth();
        // Keeps a 115:132 width-to-height ratio with integer division: a width of 230 gives 230 *
        // 132 / 115 = 264.
        tlp.height = availableSize.getWidth() * 132 / 115;
        ownerAvatarComponent.setLayoutParams(tlp);

        ViewGroup.LayoutParams clp = chatFuncComponent.getLayoutParams();
        // The chat area reuses the video column width but takes the content height rather than
        // MATCH_PARENT.
        clp.width = videoLp.width;
        clp.height = contentSize.getHeight();
        chatFuncComponent.setLayoutParams(clp);

        MarginLayoutParams otherSP = (MarginLayoutParams) mOtherStudentLayout.getLayoutParams();
        // Sized to the full content size, with the same dimen used as margin on both sides.
        otherSP.width = contentSize.getWidth();
        otherSP.height = contentSize.getHeight();
        otherSP.leftMargin = ScreenUtil.getDimenPixels(R.dimen.halflive_content_margin);
        otherSP.rightMargin = ScreenUtil.getDimenPixels(R.dimen.halflive_content_margin);
        mOtherStudentLayout.setLayoutParams(otherSP);
    }

    /**
     * Registers the services every half room needs: the teacher avatar, then either the container
     * or the courseware service, then other students, group title, the owner avatar and the
     * animation dispatcher. The animation dispatcher is given the courseware, left, other-student
     * and video containers and no secondary container.
     */
    private void installMustService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //老师头像服务
        HalfTeacherAvatarComponentServiceImpl teacherAvatarComponentService = new HalfTeacherAvatarComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), mVideoPresenter, mPPTContainer, userStatusManager, courseId, lessonId);
        teacherAvatarComponentService.register();

        //容器课程使用容器组件
        if (ContainerLog.isContainerEnabled(courseId, lessonId)) {
            // Exactly one of the container or courseware services is registered on mPPTContainer,
            // chosen by the container flag for this course and lesson.
            new HalfContainerComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), mVideoPresenter, mPPTContainer, userStatusManager, courseId, lessonId).register();
        } else {
            //课件组件
            HalfCourseWareComponentServiceImpl halfCourseWareComponentService = new HalfCourseWareComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), mVideoPresenter, mPPTContainer, userStatusManager, courseId, lessonId, preLoadData, useX5Kit);
            halfCourseWareComponentService.register();
        }

        //其他学生
        HalfMathGroupStudentsComponentServiceImpl groupStudentsService = new HalfMathGroupStudentsComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), mVideoPresenter, mOtherStudentLayout, userStatusManager);
        groupStudentsService.register();

        //头部组件
        HalfGroupTitleComponentServiceImpl groupTitleService = new HalfGroupTitleComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), groupTitleComponent, userStatusManager, courseId, lessonId);
        groupTitleService.register();

        //我的头像组件
        HalfMathOwnerComponentServiceImpl myInfoComponentServiceService = new HalfMathOwnerComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), mVideoPresenter, ownerAvatarComponent, userStatusManager, courseId, lessonId);
        myInfoComponentServiceService.register();

        //动画
        new LivingRoomComponentAnimExecutorDispatchComponentServiceImpl(ComponentServices.ServiceLocator.getInstance())
                .setScreenContainer(mPPTContainer).setPrimaryContainer(mFlLeftLayout)
                .setPanelContainer(mOtherStudentLayout).setMaskContainer(mVideoLayout)
                .setSecondaryContainer(null)
                .initAnimators()
                .register();
    }

    /**
     * Falls back to the private chat service when the rule string is empty or the room switch is
     * off. Otherwise it registers the intelligent concern service with the AI SDK version. When
     * concern is enabled but roomMode is 1, neither service is registered.
     */
    private void initIntelligentConcerPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42112, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //如果是旁听直播间，也不支持智能关注
        MvpData data = mvpData;
        initToastView();
        if (TextUtils.isEmpty(data.intelligentAttention) || !RoomSwitchUtil.isIntelligentConcernEnabled(courseId, lessonId)) {//默认的聊天
            LogUtil.logError("intelligentConcern", "智能关注开关未打开或规则url为空");
            new PrivateChatComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), mToastView, courseId, lessonId).register();
        } else {
            // This check comes after initToastView, which has already returned without creating
            // the toast view for the same roomMode.
            if (mvpData.roomMode == 1) {
                //如果是旁听直播间，智能关注不支持
                LogUtil.logError("initIntelligentConcerPlugin", "旁听直播间智能关注");
                return;
            }
            LogUtil.logError("intelligentConcern", "开启智能关注功能");
            new IntelligentConcernServiceImpl(ComponentServices.ServiceLocator.getInstance(), mToastView, AISDKStrategeManager.getVersion(), courseId, lessonId).register();
        }
    }

    private void initVideoMicPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42113, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MathVideoInteract2ComponentServiceImpl mathVideoInteract2Service = new MathVideoInteract2ComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), mVideoPresenter, mPPTContainer, userStatusManager, courseId, lessonId);
        mathVideoInteract2Service.register();
    }

    /**
     * Called from both chat and concern setup; the null check keeps the second call from replacing
     * the view the first service already holds.
     */
    private void initToastView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42114, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MvpData data = mvpData;
        if (data.roomMode == 1) {
            //如果是旁听直播间
            LogUtil.logError("initToastView", "旁听直播间不支持此消息类型");
            return;
        }

        if (mToastView == null) {
            mToastView = new IntelligentConcernToastView(mPPTContainer, courseId, lessonId);
        }
    }

    private void initAiPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42115, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MvpData data = mvpData;
        // The RAM and SDK check is computed even when the switch is off; the service is registered
        // only when AIDistinguishSwitch is 1 and the check passes.
        boolean aiIsOk = AiSupportChecker.isSupportedVersion(data.AIMachineConig.android.ram, data.AIMachineConig.android.sdkVersion);
        if (data.AIDistinguishSwitch == 1 && aiIsOk) {
            new MathAiDetectComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), mVideoPresenter, courseId, lessonId).register();
        }
    }

    /**
     * Registers the chat switcher and the chat service on the message and function containers,
     * then waits for the chat panel view to exist before placing it.
     */
    private void initInteractChatPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42116, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //聊天组件
        initToastView();
        HalfChatSwitcherComponentServiceImpl chatSwitcherComponentService = new HalfChatSwitcherComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), chatMessageComponent);
        chatSwitcherComponentService.register();
        HalfChatComponentServiceImpl chatComponentService = new HalfChatComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), mVideoPresenter, chatFuncComponent, chatMessageComponent, userStatusManager, mToastView, courseId, lessonId);
        chatComponentService.register();

        //聊天组件等待其注册，获取panelView
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42117, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The ChatView service may not be registered yet, or may not have built its panel,
                // so both cases count as not ready.
                ChatView chatView = ComponentServices.ServiceLocator.getInstance().getService(ChatView.class);
                View panelView = (chatView == null ? null : chatView.getPanelView());
                if (panelView == null) {
                    // Re-posts itself every 200 ms until a panel appears; there is no retry limit,
                    // so polling continues as long as no panel is found.
                    postDelayed(this, 200);
                    return;
                }
                //发现聊天panelView之后，移除之前延迟
                removeDelay(this);
                try {
                    // A view can have only one parent, so the panel is detached from wherever the
                    // chat service placed it before being re-added.
                    if (panelView.getParent() != null) {
                        ((ViewGroup) panelView.getParent()).removeView(panelView);
                    }
                    //add到聊天组件中
                    FrameLayout.LayoutParams chatMsgLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    // The 30 dp top margin leaves a strip above the message panel inside
                    // chatMessageComponent.
                    chatMsgLp.topMargin = DensityUtil.dp2px(30.0F);
                    chatMessageComponent.addView(panelView, chatMsgLp);
                } catch (Exception e) {
                    // Any failure is only printed, which leaves the panel unattached without
                    // crashing the room.
                    e.printStackTrace();
                }
            }
        }, 200);
    }

}
