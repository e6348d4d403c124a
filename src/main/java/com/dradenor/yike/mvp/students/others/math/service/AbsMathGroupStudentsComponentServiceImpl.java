/*
 * Abstract student-avatar service for a math group class. It connects the video presenter, the
 * user status manager and a MathGroupStudentsPlugin that owns the avatar views, and it turns
 * interaction results into timed Lottie animations on those avatars. The constructor stores its
 * dependencies, creates the shared handler, asks the subclass for the avatar factory, and then
 * builds the plugin, the interaction listener and the video listener in that order. Avatar lookups
 * and user items are delegated to the plugin, and every animation step is posted to the handler
 * with a delay. onDestroy unregisters both listeners, cancels the pending exit task and detaches
 * the container.
 */
package com.dradenor.yike.mvp.students.others.math.service;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.widget.round.RCRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.others.hx.service.StudentsComponentService;
import com.dradenor.yike.mvp.students.others.math.MathStudentAvatarFactory;
import com.dradenor.yike.mvp.students.others.math.plugin.MathGroupStudentsPlugin;
import com.dradenor.yike.mvp.students.others.math.video.MathGroupStudentsVideoListener;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.LiveStudentAvatarView;
import com.dradenor.yike.mvp.view.LottieAnimationType;

/**
 * 小数课，学生组件基类
 */
public abstract class AbsMathGroupStudentsComponentServiceImpl extends AbsComponentService implements StudentsComponentService {
    /**
     * PatchProxy checks this redirect slot at the start of each method. When it reports
     * isSupported, the patched result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected UserStatusManager userStatusManager;
    protected MathStudentAvatarFactory avatarViewFactory;
    protected MvpVideoPlayerPresenter videoPresenter;
    protected ViewGroup container;

    private MathGroupStudentsPlugin plugin;
    /**
     * Holds the most recent delayed auto-exit task posted by showNoFinishAnimations. It is kept so
     * that resetLottieStatus and onDestroy can remove it from the handler.
     */
    private Runnable exitTask;

    /**
     * The negated hash of the runtime class name, so each concrete subclass registers its video
     * listener under its own key. For example, a name hash of 12345 gives -12345. The same key is
     * used to add the listener in initVideoListener and to remove it in onDestroy.
     */
    private final int presenterKey = -getClass().getName().hashCode();
    private InteractResultListener interactListener = new InteractResultListener();
    private PreviewModeStudentVideoListener videoListener;

    /**
     * Order matters: the handler must exist before any animation task is posted. avatarViewFactory
     * must be set before initPlugin, whose plugin reads it through createAvatarFactory.
     */
    public AbsMathGroupStudentsComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter videoPlayerPresenter,
                                                    ViewGroup container, UserStatusManager userStatusManager) {
        super(host);
        this.videoPresenter = videoPlayerPresenter;
        this.container = container;
        this.userStatusManager = userStatusManager;
        ensureHandler();
        avatarViewFactory = createAvatarViewFactory();
        initPlugin();
    }

    /**
     * The plugin is assigned before initVideoListener runs, because the video listener is
     * constructed with the plugin. The overridden createAvatarFactory hands the plugin this
     * service's factory instead of creating a new one.
     */
    private void initPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50348, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        plugin = new MathGroupStudentsPlugin(host.getActivity(), videoPresenter, container, userStatusManager) {
            @Override
            public MathStudentAvatarFactory createAvatarFactory(Context context) {
                return avatarViewFactory;
            }
        };
        userStatusManager.addInteractResultListener(interactListener);
        initVideoListener();
    }

    private void initVideoListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50349, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        videoListener = new MathGroupStudentsVideoListener(host.getActivity(), videoPresenter, userStatusManager, plugin) {

            @Override
            public BaseVideoAvatarView createAvatarView() {
                return avatarView;
            }

            @Override
            public <AvatarView extends BaseAvatarView> AvatarView findAvatarView(long uid) {
                // When no patch applies, the lookup goes to the outer service's findAvatarView,
                // which asks the plugin by uid.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 50366, new Class[]{Long.TYPE}, BaseAvatarView.class);
                if (result.isSupported) {
                    return (AvatarView) result.result;
                }
                return AbsMathGroupStudentsComponentServiceImpl.this.findAvatarView(uid);
            }

            @Override
            public void onRestoreStudentState() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50367, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The plugin's data is refreshed before the inherited restore logic runs.
                if (plugin != null) {
                    plugin.updateOtherData();
                }
                super.onRestoreStudentState();
            }

        };
        // The listener is registered under presenterKey, and onDestroy removes it by that same
        // key.
        videoPresenter.addVideoListener(presenterKey, videoListener);
    }

    @Override
    public <AvatarView extends BaseAvatarView> void bindAvatarView(AvatarView avatarView) {

    }

    /*
     * 根据作答动画类型分发：
     * RESULT_FINISH_VIEW：该学生播放完成动画
     * RESULT_NO_FINISH_VIEW：其余在线学生依次（间隔30毫秒）播放未完成动画，自动退出时2秒后播放退出动画
     * RESULT_EXIT_ANIMATOR：所有头像播放退出动画
     * RESULT_RESET_VIEW：150毫秒后重置所有头像的Lottie状态
     */
    public class InteractResultListener implements UserStatusManager.IUserInteractResultListener {

        @Override
        public void notifyUserInteractResult(long userId, LottieAnimationType type, boolean isAutoQuit) {
            // type must be non-null, because type.name() in the log line is evaluated before the
            // switch. Enum values other than the four cases below are only logged.
            if (PatchProxy.proxy(new Object[]{new Long(userId), type, new Byte(isAutoQuit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50372, new Class[]{Long.TYPE, LottieAnimationType.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            String info = "LottieAnimationType 执行作答动画 uid:" + userId + "----Type:" + type.name() + "----isAutoQuit:" + isAutoQuit;
            ComponentLogger.debug("MathGroupStudentsComponentServiceImpl", info);
            switch (type) {
                case RESULT_FINISH_VIEW://该学生播放完成动画
                    showFinishAnimation(userId);
                    break;
                case RESULT_NO_FINISH_VIEW://其余在线学生播放未完成动画
                    showNoFinishAnimations(isAutoQuit);
                    break;
                case RESULT_EXIT_ANIMATOR://播放退出动画
                    restoreAnimations();
                    break;
                case RESULT_RESET_VIEW://重置LottieView的状态
                    resetLottieStatus();
                    break;
            }
        }
    }


    /**
     * 展示答题的结果
     */
    private void showFinishAnimation(long userId) {
        if (PatchProxy.proxy(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, 50350, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The result is null when the plugin is missing or no avatar has this uid, and in that
        // case nothing is shown.
        LiveStudentAvatarView avatarView = findAvatarView(userId);
        if (avatarView != null) {
            avatarView.showLottieView(LottieAnimationType.RESULT_FINISH_VIEW);
        }
    }

    /**
     * 在线且未完成作答的头像，依次播放未完成动画
     */
    private void showNoFinishAnimations(final boolean isAutoQuit) {
        if (PatchProxy.proxy(new Object[]{new Byte(isAutoQuit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50351, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The delay is 30 ms times the array index, not times the number of animated avatars, so
        // skipped slots leave gaps. For example, avatars in slots 0 and 3 start at 0 ms and 90 ms.
        final LiveStudentAvatarView[] avatarViewList = plugin.getAvatarViews();
        for (int i = 0; i < avatarViewList.length; i++) {
            final LiveStudentAvatarView avatarView = avatarViewList[i];
            // Empty slots, slots with no user item, and users whose onlineStatus is 0 get no
            // animation.
            if (avatarView == null || avatarView.userItem == null || avatarView.userItem.onlineStatus == 0) {
                continue;
            }
            // Students already showing the finish animation keep it, so only the rest get the
            // not-finished animation.
            if (avatarView.mAnimationType != LottieAnimationType.RESULT_FINISH_VIEW) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50368, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        avatarView.showLottieView(LottieAnimationType.RESULT_NO_FINISH_VIEW);
                    }
                }, 30 * i);
            }
        }
        // With auto-quit, restoreAnimations runs 2000 ms later. The task is saved in exitTask so
        // that a reset or destroy can cancel it first.
        if (isAutoQuit) {
            exitTask = new Runnable() {

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50369, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    restoreAnimations();
                }
            };
            handler.postDelayed(exitTask, 2000);
        }
    }

    /**
     * 所有头像按当前动画类型播放退出动画
     */
    private void restoreAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50353, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //处理退出的动画
        final LiveStudentAvatarView[] avatarViewList = plugin.getAvatarViews();
        // Each avatar whose animation type is set gets an out animation that matches its state:
        // finish stays finish, and any other type uses the not-finished variant. Each one is
        // delayed by index times 30 ms, and avatars with a null type are skipped.
        for (int i = 0; i < avatarViewList.length; i++) {
            final LiveStudentAvatarView avatarView = avatarViewList[i];
            if (avatarView != null && avatarView.mAnimationType != null) {
                if (avatarView.mAnimationType == LottieAnimationType.RESULT_FINISH_VIEW) {
                    showOutAnimation(avatarView, LottieAnimationType.RESULT_FINISH_VIEW, i * 30);
                } else {
                    showOutAnimation(avatarView, LottieAnimationType.RESULT_NO_FINISH_VIEW, i * 30);
                }
            }
        }
    }

    /**
     * 取消待执行的退出任务，150毫秒后重置所有头像的Lottie状态
     */
    private void resetLottieStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50354, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing the pending auto-exit keeps restoreAnimations from running after the avatars
        // have been reset.
        if (exitTask != null) {
            handler.removeCallbacks(exitTask);
        }
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50370, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The avatar list is read when the task runs, 150 ms after the call, not when the
                // task is posted.
                LiveStudentAvatarView[] avatarViewList = plugin.getAvatarViews();
                for (int i = 0; i < avatarViewList.length; i++) {
                    LiveStudentAvatarView avatarView = avatarViewList[i];
                    if (avatarView != null && avatarView.mAnimationType != null) {
                        avatarView.resetLottieStatus();
                    }
                }
            }
        }, 150);
    }

    private void showOutAnimation(final LiveStudentAvatarView avatarView, final LottieAnimationType status, long delay) {
        if (PatchProxy.proxy(new Object[]{avatarView, status, new Long(delay)}, this, changeQuickRedirect, false, 50355, new Class[]{LiveStudentAvatarView.class, LottieAnimationType.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The avatar and status are captured in the runnable, and the out animation starts after
        // delay milliseconds on the handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50371, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (avatarView != null) {
                    avatarView.showOutLottieView(status);
                }
            }
        }, delay);
    }

    public abstract MathStudentAvatarFactory createAvatarViewFactory();

    @Override
    public final int getAvatarCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50356, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns 0 once onDestroy has cleared the factory.
        return avatarViewFactory != null ? avatarViewFactory.getMaxCount() : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <AvatarView extends BaseAvatarView> AvatarView findAvatarView(long userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, 50357, new Class[]{Long.TYPE}, BaseAvatarView.class);
        if (result.isSupported) {
            return (AvatarView) result.result;
        }
        // Returns null before the plugin is built, or when the plugin finds no avatar for this
        // uid.
        return plugin != null ? (AvatarView) plugin.findAvatarByUid(userId) : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <AvatarView extends BaseAvatarView> AvatarView findAvatarViewByStreamId(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50358, new Class[]{String.class}, BaseAvatarView.class);
        if (result.isSupported) {
            return (AvatarView) result.result;
        }
        // Like findAvatarView, but matched by stream id through the plugin.
        return plugin != null ? (AvatarView) plugin.findAvatarByStreamId(streamId) : null;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public UserStatusManager.UserItem getUserItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 50359, new Class[]{Integer.TYPE}, UserStatusManager.UserItem.class);
        if (result.isSupported) {
            return (UserStatusManager.UserItem) result.result;
        }
        // Returns null without a plugin; otherwise the plugin resolves the position.
        return plugin == null ? null : plugin.getUserItem(position);
    }

    @Override
    public void release4() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50360, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release4();
        // The container's context is cast to LifecycleOwner, so this requires the container to
        // have been created with such a context.
        if (plugin != null && container != null) {
            plugin.onDestroy((LifecycleOwner) container.getContext());
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 50361, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Teardown runs in this order: cancel the exit task, unregister the interaction listener,
        // remove the video listener by key, release it, drop the factory, then detach and empty
        // the container.
        super.onDestroy(owner);
        if (handler != null && exitTask != null) {
            handler.removeCallbacks(exitTask);
            exitTask = null;
        }
        if (userStatusManager != null) {
            userStatusManager.removeInteractResultListener(interactListener);
            interactListener = null;
        }
        if (videoPresenter != null) {
            videoPresenter.removeVideoListener(presenterKey);
        }
        if (videoListener != null) {
            videoListener.release();
            videoListener = null;
        }
        avatarViewFactory = null;
        // If detaching throws, the exception is printed and container keeps its reference.
        if (container != null) {
            try {
                ViewGroup parent = (ViewGroup) container.getParent();
                if (parent != null) {
                    parent.removeView(container);
                }
                container.removeAllViews();
                container = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public FrameLayout getVideoContainer(long userId) {
        return null;
    }

    /**
     * A rounded-layout subclass with only the Context constructor, adding no behaviour of its own.
     */
    public static class MathGroupRoundComponent extends RCRelativeLayout {

        public MathGroupRoundComponent(Context context) {
            super(context);
        }
    }

}
