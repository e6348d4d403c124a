/*
 * Builds the live-room view tree as a FrameLayout and wires up its parts. The constructor copies
 * the course, lesson, preload and X5 fields from MvpData, then runs a fixed sequence: the subclass
 * layout hook, id lookups of the region containers, the service-install hook, a registration with
 * the shared ServiceLocator, and a one-off status report through AiSubmitHelper. A list of pending
 * Runnables is also kept, so that their queued callbacks are removed when the view detaches.
 */
package com.dradenor.yike.mvp.page;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.baidu.homework.common.net.model.v1.AiConcernSubmit;
import com.baidu.homework.common.net.model.v1.PreLoadData;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.aidetect.AiSubmitHelper;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.page.node.BizServiceInstalledEndComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.IntelligentConcernToastView;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import java.util.ArrayList;
import java.util.List;

public class AbsLiveRoomComponentScaffold extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "LR-C-Scaffold";
    private Logger log = new Logger(TAG, true);
    protected ViewGroup mPPTContainer;
    protected ViewGroup mVideoLayout;
    protected ViewGroup groupTitleComponent;
    protected ViewGroup mOtherStudentLayout;
    protected ViewGroup teacherComponent;
    protected ViewGroup chatMessageComponent;
    protected ViewGroup chatFuncComponent;
    protected ViewGroup mBookRootContainer;
    protected ViewGroup mFlLeftLayout;
    protected ViewGroup roomRealRootContainer;
    private IntelligentConcernToastView mToastView;
    protected ViewGroup ownerAvatarComponent;
    protected MvpVideoPlayerPresenter mVideoPresenter;

    protected MvpData mvpData;
    protected UserStatusManager userStatusManager;
    protected long courseId;
    protected long lessonId;
    protected boolean useX5Kit;
    /**
     * Observer that sends action code 5 with "1" when it gets true and "0" when it gets false. It
     * reads courseId, lessonId and mvpData when each change arrives, not when it is created.
     */
    protected Observer<Boolean> recordO = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 42105, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            submitAiConcern(aBoolean);
        }

        public void submitAiConcern(Boolean isRecord) {
            if (PatchProxy.proxy(new Object[]{isRecord}, this, changeQuickRedirect, false, 42104, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            if (isRecord) {
                AiSubmitHelper.submitUserState(courseId, lessonId, mvpData.liveRoomId, AiSubmitHelper.toActionsJson(new AiConcernSubmit.Action(5, "1")));
            } else {
                AiSubmitHelper.submitUserState(courseId, lessonId, mvpData.liveRoomId, AiSubmitHelper.toActionsJson(new AiConcernSubmit.Action(5, "0")));
            }
        }
    };
    protected PreLoadData preLoadData;


    /**
     * Runnables the caller has posted to this view. They are tracked so onDetachedFromWindow can
     * cancel them.
     */
    private List<Runnable> delayActions = new ArrayList<>();

    public AbsLiveRoomComponentScaffold(Context context, MvpVideoPlayerPresenter presenter, UserStatusManager userStatusManager, MvpData mvpData, ViewGroup mBookRootContainer) {
        super(context);
        this.mVideoPresenter = presenter;
        this.userStatusManager = userStatusManager;
        this.mvpData = mvpData;

        this.courseId = mvpData.courseId;
        this.lessonId = mvpData.lessonId;
        this.preLoadData = mvpData.preLoadData;
        this.useX5Kit = mvpData.useX5Kit;

        // A null argument leaves the field at its default null; a subclass may set it itself in
        // onRequestLayout.
        if (mBookRootContainer != null) {
            this.mBookRootContainer = mBookRootContainer;
        }
        // The hooks below are called from the superclass constructor. When they run, a subclass's
        // own field initializers have not run yet, so overrides must not rely on those fields.
        render(getContext());
        // This runs after render, so services installed here can already see the bound container
        // fields.
        onRequestInstallService();
        new BizServiceInstalledEndComponentServiceImpl(ServiceLocator.getInstance()).register();

        // The report runs last, once courseId, lessonId and mvpData are set above.
        reportActionStatus();
    }

    private void render(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 42098, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The layout must be built first: requestBindComponent only looks up ids among the
        // children this hook adds.
        onRequestLayout(context);
        requestBindComponent();
    }


    public void onRequestInstallService() {

    }


    /**
     * 请求布局，由子类重写
     */
    public void onRequestLayout(Context context) {
    }

    /**
     * Each lookup searches this view's own tree. An id that the subclass layout lacks leaves its
     * field null, so code that uses these containers must allow for that.
     */
    public void requestBindComponent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42099, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        roomRealRootContainer = this;
        mPPTContainer = findViewById(R.id.lc_handout_container);
        mOtherStudentLayout = findViewById(R.id.other_student_Layout);
        mFlLeftLayout = findViewById(R.id.fl_left_layout);
        mVideoLayout = findViewById(R.id.video_layout);
        teacherComponent = findViewById(R.id.layout_teacher_container);
        chatFuncComponent = findViewById(R.id.speak_and_hand_container);
        chatMessageComponent = findViewById(R.id.chat_container);
        groupTitleComponent = findViewById(R.id.title_container);
        ownerAvatarComponent = findViewById(R.id.layout_owner_container);
    }

    public void reportActionStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42100, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The context is cast to LiveBaseActivity, so the scaffold can only be built with such an
        // activity as its context.
        LiveBaseActivity activity = (LiveBaseActivity) getContext();
        boolean isSupport = DevicePrecheckHelper.checkDeviceSupport(activity);
        int executionType;
        // Example: a device that fails the precheck and is not in fast mode for this lesson gets
        // executionType 0. A device that passes, or a failing one in fast mode, gets 1.
        if (!isSupport) {
            if (DevicePrecheckHelper.isFastMode(lessonId)) {
                executionType = 1;
            } else {
                executionType = 0;
            }
        } else {
            executionType = 1;
        }

        boolean microphonestatus = PermissionCheckUtil.hasAudioPermission(activity);
        boolean cameraPermission = PermissionCheckUtil.hasCameraPermission(activity);
        List<AiConcernSubmit.Action> actions = new ArrayList<>();
        // Sends four actions at once, each with a 0/1 string value: code 1 takes executionType,
        // code 2 the camera permission, code 5 the audio permission, and code 6 the inverse of
        // isSupport.
        actions.add(new AiConcernSubmit.Action(1, "" + executionType));
        actions.add(new AiConcernSubmit.Action(2, "" + (cameraPermission ? 1 : 0)));
        actions.add(new AiConcernSubmit.Action(5, "" + (microphonestatus ? 1 : 0)));
        actions.add(new AiConcernSubmit.Action(6, "" + (isSupport ? 0 : 1)));
        AiSubmitHelper.submitUserState(courseId, lessonId, mvpData.liveRoomId, AiSubmitHelper.toActionsJson(actions.toArray(new AiConcernSubmit.Action[0])));

    }

    //<editor-fold desc="延迟任务调遣器">

    public Runnable pushDelay(Runnable action) {
        // Only records the action; it does not post it. The same Runnable is returned so the
        // caller can pass it straight to post or postDelayed. An action already in the list is not
        // added again, so each one appears at most once.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 42101, new Class[]{Runnable.class}, Runnable.class);
        if (result.isSupported) {
            return (Runnable) result.result;
        }
        if (delayActions.contains(action)) {
            return action;
        }
        delayActions.add(action);
        return action;
    }

    public void removeDelay(Runnable action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 42102, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the list entry is dropped; a callback that was already posted stays queued.
        if (delayActions.contains(action)) {
            delayActions.remove(action);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42103, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each recorded action is removed from this view's message queue, then the list is
        // cleared. Any exception is printed and the detach goes on.
        super.onDetachedFromWindow();
        try {
            for (Runnable action : delayActions) {
                removeCallbacks(action);
            }
            delayActions.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>
}
