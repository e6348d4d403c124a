/*
 * Builds the math live room as a view and wires its parts together. install() adds a new instance
 * to a parent view. onRequestLayout() inflates the room container, calls requestBindComponent()
 * and then sizes the courseware, side-column, avatar, chat and classmates containers from
 * ScreenUtil sizes. onRequestInstallService() registers services with the shared
 * ComponentServices.ServiceLocator: first the core services, then the ComponentInstaller set,
 * full-screen camera, chat, AI detection, attention or private-chat, video mic and personal
 * speech. Chat and attention setup share one lazily built toast view. Each method first hands its
 * arguments to PatchProxy.proxy and returns at once when that result is supported.
 */
package com.dradenor.yike.mvp.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.util.LessonFeatureUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.ai.AISDKStrategeManager;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.aidetect.AiSupportChecker;
import com.dradenor.yike.mvp.aidetect.service.MathAiDetectComponentServiceImpl;
import com.dradenor.yike.mvp.animation.LivingRoomComponentAnimExecutorDispatchComponentServiceImpl;
import com.dradenor.yike.mvp.container.ContainerComponentServiceImpl;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.grouptitle.math.service.MathGroupTitleComponentServiceImpl;
import com.dradenor.yike.mvp.hx.chat.math.service.MathChatComponentServiceImpl;
import com.dradenor.yike.mvp.hx.lianmai.service.MathVideoInteract2ComponentServiceImpl;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentServiceImpl;
import com.dradenor.yike.mvp.mix.service.func.privatechat.PrivateChatComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.camerafull.service.CameraFullScreenComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.installer.ComponentInstaller;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.service.IntelligentConcernServiceImpl;
import com.dradenor.yike.mvp.plugin.personalspeech.PersonalSpeechServiceImpl;
import com.dradenor.yike.mvp.plugin.ppt.service.CourseWareComponentServiceImpl;
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerComponentServiceImpl;
import com.dradenor.yike.mvp.students.others.math.service.MathGroupStudentsComponentServiceImpl;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public class MathLiveRoomComponent extends AbsLiveRoomComponentScaffold {
    /**
     * Passed to every PatchProxy.proxy call below. Static methods pass a null target, and instance
     * methods pass this.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MathLiveRoomComponent";
    private Logger log = new Logger(TAG, true);
    /**
     * Toast view shared by the chat and attention or private-chat services. It is created lazily
     * by initToastView() and stays null in a roomMode 1 room.
     */
    private IntelligentConcernToastView mToastView;

    /**
     * Private, so install() is the only way to create the room. The last scaffold argument is
     * always null here.
     */
    private MathLiveRoomComponent(Context context, MvpVideoPlayerPresenter mvpVideoPlayerPresenter,
            UserStatusManager userStatusManager, MvpData mvpData) {
        super(context, mvpVideoPlayerPresenter, userStatusManager, mvpData, null);
    }

    public static void install(ViewGroup parent, MvpVideoPlayerPresenter mvpVideoPlayerPresenter,
            UserStatusManager userStatusManager, MvpData mvpData) {
        // Static method, so proxy gets a null target and true for the static flag.
        if (PatchProxy.proxy(new Object[]{parent, mvpVideoPlayerPresenter, userStatusManager, mvpData}, null, changeQuickRedirect, true, 42119, new Class[]{ViewGroup.class, MvpVideoPlayerPresenter.class, UserStatusManager.class, MvpData.class}, Void.TYPE).isSupported) {
            return;
        }
        // The room takes the parent's context, so a FragmentActivity parent context is needed for
        // the later cast in onRequestInstallService().
        parent.addView(new MathLiveRoomComponent(parent.getContext(), mvpVideoPlayerPresenter, userStatusManager, mvpData));
    }

    @Override
    public void onRequestLayout(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 42120, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRequestLayout(context);
        // Inflating with a null root and attachToRoot false drops the XML root's layout_
        // attributes. addView then gives the container default layout params.
        addView(LayoutInflater.from(context).inflate(R.layout.mvp_layout_room_container, null, false));
        // Sizing runs only after the container is inflated and requestBindComponent() is called,
        // both within this method.
        super.requestBindComponent();
        installServiceContainer();
    }

    @Override
    public void onRequestInstallService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42121, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRequestInstallService();
        // Core services are registered before ComponentInstaller, so those components find them
        // already in the shared ServiceLocator.
        installMustService();
        new ComponentInstaller(this, this.mVideoPresenter, this.userStatusManager, this.mvpData, this.mvpData.courseId, this.mvpData.lessonId).installComponents();
        // The full-screen camera service draws into R.id.math_full_screen, which is looked up in
        // the layout inflated by onRequestLayout().
        new CameraFullScreenComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), (ViewGroup) findViewById(R.id.math_full_screen)).register();
        // Chat setup runs before attention setup, so initToastView() builds the toast view here
        // and the later call reuses it.
        initInteractChatPlugin();
        initAiPlugin();
        initIntelligentConcerPlugin();
        initVideoMicPlugin();
        // The owner's video listener asks for it; its view enters over the courseware area.
        new PersonalSpeechServiceImpl(ComponentServices.ServiceLocator.getInstance(), (FragmentActivity) getContext(), this.mPPTContainer, this.userStatusManager, this.mVideoPresenter, this.courseId, this.lessonId).install();
    }

    /**
     * Sizes the inherited containers in order, because later sizes read earlier results: the
     * courseware width feeds the left layout, and the chat height feeds the avatar height. Every
     * getLayoutParams() cast to MarginLayoutParams needs the parent layout to supply margin
     * params, or a ClassCastException is thrown.
     */
    private void installServiceContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42122, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The courseware area takes the bar size from ScreenUtil and a left margin of
        // mvp_leftmargin_value.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mPPTContainer.getLayoutParams();
        Size barSize = ScreenUtil.getBarSize();
        marginLayoutParams.height = barSize.getHeight();
        marginLayoutParams.width = barSize.getWidth();
        marginLayoutParams.leftMargin = ScreenUtil.getDimenPixels(R.dimen.mvp_leftmargin_value);
        this.mPPTContainer.setLayoutParams(marginLayoutParams);
        LogUtil.logError("pptsize", "w: " + marginLayoutParams.width + ", h: " + marginLayoutParams.height);
        // The left layout copies the courseware width and left margin and fills the parent's
        // height, so it lines up with the courseware column.
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.mFlLeftLayout.getLayoutParams();
        marginLayoutParams2.width = marginLayoutParams.width;
        marginLayoutParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
        marginLayoutParams2.leftMargin = marginLayoutParams.leftMargin;
        this.mFlLeftLayout.setLayoutParams(marginLayoutParams2);
        Size availableSize = ScreenUtil.getAvailableSize();
        Size contentSize = ScreenUtil.getContentSize();
        // The side column takes the whole available size. Its width is then reused for the chat,
        // teacher and owner views.
        ViewGroup.LayoutParams layoutParams = this.mVideoLayout.getLayoutParams();
        layoutParams.height = availableSize.getHeight();
        layoutParams.width = availableSize.getWidth();
        this.mVideoLayout.setLayoutParams(layoutParams);
        // The chat box spans the column width and takes the content height, which later sets the
        // classmates' row height and top margin.
        ViewGroup.LayoutParams layoutParams2 = this.chatFuncComponent.getLayoutParams();
        layoutParams2.width = layoutParams.width;
        layoutParams2.height = contentSize.getHeight();
        this.chatFuncComponent.setLayoutParams(layoutParams2);
        // Teacher and owner avatars split the height left after the group title, chat and margins
        int height = (((availableSize.getHeight() - this.groupTitleComponent.getLayoutParams().height) - layoutParams2.height) - (ScreenUtil.getDimenPixels(R.dimen.mvp_leftmargin_value) * 4)) / 2;
        ViewGroup.LayoutParams layoutParams3 = this.teacherComponent.getLayoutParams();
        layoutParams3.width = availableSize.getWidth();
        layoutParams3.height = height;
        this.teacherComponent.setLayoutParams(layoutParams3);
        ViewGroup.LayoutParams layoutParams4 = this.ownerAvatarComponent.getLayoutParams();
        layoutParams4.width = availableSize.getWidth();
        layoutParams4.height = height;
        this.ownerAvatarComponent.setLayoutParams(layoutParams4);
        ViewGroup.MarginLayoutParams marginLayoutParams3 = (ViewGroup.MarginLayoutParams) this.mOtherStudentLayout.getLayoutParams();
        marginLayoutParams3.width = contentSize.getWidth();
        marginLayoutParams3.height = contentSize.getHeight();
        marginLayoutParams3.leftMargin = ScreenUtil.getDimenPixels(R.dimen.mvp_leftmargin_value);
        marginLayoutParams3.rightMargin = ScreenUtil.getDimenPixels(R.dimen.mvp_leftmargin_value);
        // The classmates' row lies below the courseware, beside the chat box (as high) at the column's foot.
        marginLayoutParams3.topMargin = availableSize.getHeight() - contentSize.getHeight();
        this.mOtherStudentLayout.setLayoutParams(marginLayoutParams3);
    }

    private void installMustService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42123, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only one of the two services is registered into mPPTContainer: the container service
        // when ContainerLog enables it for this course and lesson, otherwise the courseware web
        // service with the preload data and X5 flag.
        if (ContainerLog.isContainerEnabled(this.courseId, this.lessonId)) {
            new ContainerComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), this.mVideoPresenter, this.mPPTContainer, this.userStatusManager, this.courseId, this.lessonId).register();
        } else {
            new CourseWareComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), this.mVideoPresenter, this.mPPTContainer, this.userStatusManager, this.courseId, this.lessonId, this.preLoadData, this.useX5Kit).register();
        }
        new MathGroupStudentsComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), this.mVideoPresenter, this.mOtherStudentLayout, this.userStatusManager).register();
        new MathGroupTitleComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), this.groupTitleComponent, this.userStatusManager, this.courseId, this.lessonId).register();
        new TeacherAvatarComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), this.mVideoPresenter, this.teacherComponent, this.userStatusManager, this.courseId, this.lessonId).register();
        new MathOwnerComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), this.mVideoPresenter, this.ownerAvatarComponent, this.userStatusManager, this.courseId, this.lessonId).register();
        // The side column is the mask (the animator's first view): full screen narrows it and the courseware takes its place.
        // As in the other rooms the classmates' row is the panel (it folds in full screen) and fl_left_layout follows the courseware's width.
        new LivingRoomComponentAnimExecutorDispatchComponentServiceImpl(ComponentServices.ServiceLocator.getInstance()).setScreenContainer(this.mPPTContainer).setPanelContainer(this.mOtherStudentLayout).setPrimaryContainer(this.mFlLeftLayout).setSecondaryContainer(null).setMaskContainer(this.mVideoLayout).initAnimators().register();
    }

    private void initVideoMicPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42124, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new MathVideoInteract2ComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), this.mVideoPresenter, this.mPPTContainer, this.userStatusManager, this.courseId, this.lessonId).register();
    }

    private void initAiPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42125, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The AI machine config supplies the RAM and SDK version checked here, so
        // mvpData.AIMachineConig.android must be filled in before this runs.
        boolean isSupportedVersion = AiSupportChecker.isSupportedVersion(this.mvpData.AIMachineConig.android.ram, this.mvpData.AIMachineConig.android.sdkVersion);
        // AI detection is registered only when AIDistinguishSwitch is exactly 1 and the device
        // passes the version check. Any other switch value skips it.
        if (this.mvpData.AIDistinguishSwitch != 1 || !isSupportedVersion) {
            return;
        }
        new MathAiDetectComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), this.mVideoPresenter, this.courseId, this.lessonId).register();
    }

    private void initIntelligentConcerPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42126, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MvpData mvpData = this.mvpData;
        // Ensures mToastView exists before either service below is created. In a roomMode 1 room
        // it stays null.
        initToastView();
        // The attention service needs both a non-empty intelligentAttention value and the
        // LessonFeatureUtil flag for this course and lesson.
        if (!TextUtils.isEmpty(mvpData.intelligentAttention) && LessonFeatureUtil.isEnabled(this.courseId, this.lessonId)) {
            // A roomMode 1 room with attention enabled registers neither service: it logs and
            // returns.
            if (this.mvpData.roomMode == 1) {
                LogUtil.logError("intelligentConcern", "旁听直播间不支持智能关注");
                return;
            }
            LogUtil.logError("intelligentConcern", "开启智能关注功能");
            // The attention service also takes the AI SDK version from AISDKStrategeManager.
            new IntelligentConcernServiceImpl(ComponentServices.ServiceLocator.getInstance(), this.mToastView, AISDKStrategeManager.getVersion(), this.courseId, this.lessonId).register();
            return;
        }
        // This path runs when attention is off or its rule is empty, and private chat is
        // registered instead. In roomMode 1, mToastView may be null here.
        LogUtil.logError("intelligentConcern", "智能关注开关未打开或规则url为空");
        new PrivateChatComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), this.mToastView, this.courseId, this.lessonId).register();
    }

    private void initToastView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42127, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A roomMode 1 room only logs and never creates the view.
        if (this.mvpData.roomMode == 1) {
            LogUtil.logError("initToastView", "旁听直播间不支持此消息类型");
        } else if (this.mToastView == null) {
            this.mToastView = new IntelligentConcernToastView(this.mPPTContainer, this.courseId, this.lessonId);
        }
    }

    private void initInteractChatPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42128, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The toast view is built here first, so the chat service receives it. The chat service
        // also gets mPPTContainer and a null for its third argument.
        initToastView();
        new MathChatComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), this.chatFuncComponent, null, this.userStatusManager, this.mPPTContainer, this.mToastView, this.courseId, this.lessonId).register();
    }
}
