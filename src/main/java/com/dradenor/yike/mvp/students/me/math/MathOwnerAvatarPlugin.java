/*
 * Shows the current student's own avatar inside a given container and switches it between avatar
 * and live video as link-mic states change. The constructor asks the subclass for an
 * AvatarViewFactory, builds and adds the avatar view, then subscribes four observers to
 * LivingRoomViewModel LiveData from the host activity. Each mic update is applied only when its
 * streamId matches the own user's streamId. Going on mic hides the avatar view, though a
 * MixOwnVideoAvatarView stays visible. Coming off mic reattaches the stream's SurfaceView and
 * shows the avatar again. Lifecycle callbacks reset the view on stop and unregister the observers
 * on destroy.
 */
package com.dradenor.yike.mvp.students.me.math;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.common.device.DevicePerformanceGate;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.service.own.MixOwnVideoAvatarView;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * Subclasses supply only createAvatarFactory; building, updating and tearing down the avatar all
 * happen here.
 */
public abstract class MathOwnerAvatarPlugin extends PluginPresenterV2 {
    /**
     * Robust redirect read by this class's PatchProxy checks; when a check reports the call as
     * supported, the method returns early with the patched result instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected ViewGroup container;
    /**
     * Created once in initAvatarView; every update method returns early while it is null.
     */
    private TeacherVideoAvatarView avatarView;
    /**
     * Kept so onDestroy can remove them; A watches micStateUpdateData and B watches micStateData,
     * and both feed updateMicState.
     */
    private Observer<LivingRoomViewModel.LinkMicState> micStateObserverA;
    private Observer<LivingRoomViewModel.LinkMicState> micStateObserverB;
    private Observer<LivingRoomViewModel.LinkMicState> multiLinkObserver;  // 自己上麦事件
    private Observer<LivingRoomViewModel.LinkMicState> personalSpeechObserver;  // 个人上麦显示事件
    protected MvpVideoPlayerPresenter videoPresenter;
    protected UserStatusManager userStatusManager;
    /**
     * Together with courseId, keys the SCORE_PERMISSION switch lookups; studentId also feeds the
     * low-end device check.
     */
    protected long studentId;
    protected long courseId;
    private AvatarViewFactory avatarFactory;
    /**
     * The Context must be an Activity, and later casts assume a FragmentActivity, otherwise a
     * ClassCastException is thrown. Order matters: createAvatarFactory runs from this constructor,
     * so a subclass override executes before the subclass's own field initializers. The factory
     * must exist before initAvatarView uses it, and observers are registered last so any value
     * LiveData delivers on subscription finds avatarView already built.
     */
    public MathOwnerAvatarPlugin(Context activity, ViewGroup container, MvpVideoPlayerPresenter presenter, UserStatusManager statusManager, long studentId, long courseId) {
        super((Activity) activity);
        this.container = container;
        videoPresenter = presenter;
        userStatusManager = statusManager;
        this.studentId = studentId;
        this.courseId = courseId;
        avatarFactory = createAvatarFactory();
        initAvatarView();
        observeViewModels();
    }

    private void observeViewModels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both mic-state streams share one handler, so a toggle on either one drives the same
        // micing flag and visibility.
        LivingRoomViewModel.of((FragmentActivity) activity).micStateUpdateData.observe((FragmentActivity) activity, micStateObserverA = new Observer<LivingRoomViewModel.LinkMicState>() {
            // Each anonymous observer carries its own redirect field for its own PatchProxy
            // checks.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(LivingRoomViewModel.LinkMicState state) {
                if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 50225, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleUpdate(state);
            }

            public void handleUpdate(LivingRoomViewModel.LinkMicState update) {
                if (PatchProxy.proxy(new Object[]{update}, this, changeQuickRedirect, false, 50224, new Class[]{LivingRoomViewModel.LinkMicState.class}, Void.TYPE).isSupported) {
                    return;
                }
                updateMicState(update);
            }
        });

        LivingRoomViewModel.of((FragmentActivity) activity).micStateData.observe((FragmentActivity) activity, micStateObserverB = new Observer<LivingRoomViewModel.LinkMicState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(LivingRoomViewModel.LinkMicState state) {
                if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 50227, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleUpdate(state);
            }

            public void handleUpdate(LivingRoomViewModel.LinkMicState update) {
                if (PatchProxy.proxy(new Object[]{update}, this, changeQuickRedirect, false, 50226, new Class[]{LivingRoomViewModel.LinkMicState.class}, Void.TYPE).isSupported) {
                    return;
                }
                updateMicState(update);
            }
        });
        // 自己上麦
        LivingRoomViewModel.of((FragmentActivity) activity).multiLinkMicData.observe((FragmentActivity) activity, multiLinkObserver = new Observer<LivingRoomViewModel.LinkMicState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(LivingRoomViewModel.LinkMicState state) {
                if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 50229, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleUpdate(state);
            }

            public void handleUpdate(LivingRoomViewModel.LinkMicState update) {
                if (PatchProxy.proxy(new Object[]{update}, this, changeQuickRedirect, false, 50228, new Class[]{LivingRoomViewModel.LinkMicState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null value is dropped, and any exception from the update is caught and logged
                // so it cannot escape the observer callback.
                if (update == null) return;
                try {
                    // 自己上麦
                    ComponentLogger.debug("MathOwnerAvatarPlugin", "handleMultiLinkMic:自己上麦更新view,uid=" + update.streamId);
                    updateMultiLinkMic(update);
                } catch (Exception e) {
                    ComponentLogger.error("MathOwnerAvatarPlugin", "handleMultiLinkMic:error=" + e);
                }
            }
        });
        // 个人上麦显示状态
        LivingRoomViewModel.of((FragmentActivity) activity).personalSpeechData.observe((FragmentActivity) activity, personalSpeechObserver = new Observer<LivingRoomViewModel.LinkMicState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(LivingRoomViewModel.LinkMicState state) {
                if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 50231, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleUpdate(state);
            }

            public void handleUpdate(LivingRoomViewModel.LinkMicState update) {
                if (PatchProxy.proxy(new Object[]{update}, this, changeQuickRedirect, false, 50230, new Class[]{LivingRoomViewModel.LinkMicState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Same guard as the multi-link observer: null is ignored and failures are logged
                // rather than rethrown.
                if (update == null) return;
                try {
                    updatePersonalSpeech(update);
                } catch (Exception e) {
                    ComponentLogger.error("MathOwnerAvatarPlugin", "handleMultiLinkMic:error=" + e);
                }
            }
        });
    }


    // 麦克风状态变化，切换自己头像与视频流
    private void updateMicState(LivingRoomViewModel.LinkMicState update) {
        if (PatchProxy.proxy(new Object[]{update}, this, changeQuickRedirect, false, 50212, new Class[]{LivingRoomViewModel.LinkMicState.class}, Void.TYPE).isSupported || update == null) {
            return;
        }
        // TextUtils.equals is null-safe: updates for other streams are ignored, though if both
        // streamIds are null they count as a match.
        if (!TextUtils.equals(userStatusManager.getOwnUserInfo().streamId, update.streamId)) return;
        if (avatarView == null) return;
        // When enabled, live video replaces the avatar, so the view is hidden; a
        // MixOwnVideoAvatarView gets the flag but keeps its current visibility.
        if (update.enabled) {
            avatarView.setMicing(true);
            if (avatarView instanceof MixOwnVideoAvatarView) return;
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setMicing(false);
            // The surface comes from the presenter's map keyed by streamId and is null when no
            // stream is registered under that key; addSurfaceView receives it as is, and only the
            // full-screen hide below checks for null.
            SurfaceView surfaceView = (SurfaceView) videoPresenter.getSurfaceViewMap().get(update.streamId);
            avatarView.addSurfaceView(surfaceView);
            // 全屏状态时，需要隐藏直播流
            if (isFullScreen() && surfaceView != null) {
                surfaceView.setVisibility(View.GONE);
            }
            avatarView.setVisibility(View.VISIBLE);
        }
    }

    // 自己上麦
    private void updateMultiLinkMic(LivingRoomViewModel.LinkMicState update) {
        if (PatchProxy.proxy(new Object[]{update}, this, changeQuickRedirect, false, 50213, new Class[]{LivingRoomViewModel.LinkMicState.class}, Void.TYPE).isSupported || update == null) {
            return;
        }
        if (!TextUtils.equals(userStatusManager.getOwnUserInfo().streamId, update.streamId)) return;
        if (avatarView == null) return;
        // Mirrors updateMicState but toggles the multi-link flag, so the two states are tracked
        // separately on the view while driving the same visibility rules.
        if (update.enabled) {
            avatarView.setMultiLinkMic(true);
            if (avatarView instanceof MixOwnVideoAvatarView) return;
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setMultiLinkMic(false);
            SurfaceView surfaceView = (SurfaceView) videoPresenter.getSurfaceViewMap().get(update.streamId);
            avatarView.addSurfaceView(surfaceView);
            // 全屏状态时，需要隐藏直播流
            if (isFullScreen() && surfaceView != null) {
                surfaceView.setVisibility(View.GONE);
            }
            avatarView.setVisibility(View.VISIBLE);
        }
    }

    // 个人上麦显示状态
    private void updatePersonalSpeech(LivingRoomViewModel.LinkMicState update) {
        if (PatchProxy.proxy(new Object[]{update}, this, changeQuickRedirect, false, 50214, new Class[]{LivingRoomViewModel.LinkMicState.class}, Void.TYPE).isSupported || update == null) {
            return;
        }
        if (!TextUtils.equals(userStatusManager.getOwnUserInfo().streamId, update.streamId)) return;
        if (avatarView == null) return;
        if (update.enabled) {
            ComponentLogger.debug("MathOwnerAvatarPlugin", "自己头像 handlePersonalSpeech: 上台");
            // MvpController.isLessonActive is a static flag visible outside this view; it follows
            // the personal-speech state, set true on going up and false on stepping down.
            MvpController.isLessonActive = true;
            avatarView.setPersonalLinkMic(true);
            if (avatarView instanceof MixOwnVideoAvatarView) return;
            avatarView.setVisibility(View.GONE);
        } else {
            ComponentLogger.debug("MathOwnerAvatarPlugin", "自己头像 handlePersonalSpeech: 下麦");
            MvpController.isLessonActive = false;
            avatarView.setPersonalLinkMic(false);
            SurfaceView surfaceView = (SurfaceView) videoPresenter.getSurfaceViewMap().get(update.streamId);
            avatarView.addSurfaceView(surfaceView);
            // 全屏状态时，需要隐藏直播流
            if (isFullScreen() && surfaceView != null) {
                ComponentLogger.debug("MathOwnerAvatarPlugin", "自己头像 handlePersonalSpeech: 下麦 全屏状态隐藏视频流");
                surfaceView.setVisibility(View.GONE);
            }
            avatarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full screen is read as an Expandable service that is currently shown; with no such service
     * registered the result is false.
     */
    private boolean isFullScreen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50215, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Expandable expandable = ServiceLocator.getInstance().getService(Expandable.class);
        return expandable != null && expandable.isShown();
    }

    private void initAvatarView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50216, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The factory decides the concrete view type; scoreShow is set from the course and student
        // SCORE_PERMISSION switch before the view is attached.
        TeacherVideoAvatarView createAvatarView = avatarFactory.createAvatarView(container.getContext());
        createAvatarView.scoreShow(ClassSwitchHelper.isSwitchOn(courseId, studentId, SwitchKey.SCORE_PERMISSION));
        avatarView = createAvatarView;
        // Adding to the container first gives the view layout params generated by that container,
        // so getLayoutParams below is non-null and only width and height need overriding.
        container.addView(avatarView);
        avatarView.setMineAvatar(true);
        avatarView.setLiveType(1);
        avatarView.addNameView();
        // Initial score and avatar state come from the own user's info once the view is attached.
        updateScore(userStatusManager.getOwnUserInfo().score);
        refreshAvatar();
        ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
        // The avatar fills the container in both directions.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Setting the params back requests a new layout so the MATCH_PARENT size takes effect.
        avatarView.setLayoutParams(layoutParams);
    }

    /**
     * Called from the constructor before any view exists, so implementations must not rely on
     * avatarView or on state set in the subclass constructor.
     */
    public abstract AvatarViewFactory createAvatarFactory();

    /**
     * Can be called again to rebind the own user's data; does nothing while avatarView is null.
     */
    public void refreshAvatar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50217, new Class[0], Void.TYPE).isSupported || avatarView == null) {
            return;
        }
        UserStatusManager.UserItem ownUserInfo = userStatusManager.getOwnUserInfo();
        avatarView.setData(ownUserInfo);
        // On a low-end device the static default view replaces video; otherwise a view not already
        // showing moves to LOADING_VIEW, and one already showing keeps its current state.
        if (DevicePerformanceGate.isLowEndDevice((FragmentActivity) activity, studentId)) {
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
            avatarView.updateOwnDefaultView(userStatusManager.getOwnUserInfo());
        } else {
            if (!avatarView.isShowing()) {
                avatarView.changeStatus(TeacherVideoAvatarView.ViewType.LOADING_VIEW);
            }
        }
        // The title label URL is looked up from the user's labelId on every refresh.
        avatarView.showTitle(ownUserInfo, userStatusManager.getLabelUrl(ownUserInfo.labelId));
    }

    /**
     * The permission switch is re-read on each call, so a change in it takes effect on the next
     * score update; with no view the score is discarded.
     */
    public void updateScore(int score) {
        if (PatchProxy.proxy(new Object[]{new Integer(score)}, this, changeQuickRedirect, false, 50218, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (avatarView != null) {
            this.avatarView.updateScore(ClassSwitchHelper.isSwitchOn(courseId, studentId, SwitchKey.SCORE_PERMISSION), score);
        }
    }

    public TeacherVideoAvatarView getAvatarView() {
        return avatarView;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 50219, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        // Only MAIN_VIEW and LOADING_VIEW fall back to DEFAULT_VIEW on stop; any other state is
        // left as it is.
        if (avatarView != null && (avatarView.currentType == TeacherVideoAvatarView.ViewType.MAIN_VIEW || avatarView.currentType == TeacherVideoAvatarView.ViewType.LOADING_VIEW)) {
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 50220, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);

        // Observers are removed only while the activity is still valid, each from the same
        // LiveData it was registered on; each field is nulled after removal so a repeat call skips
        // it.
        if (!ActivityUtils.isInvalid(activity)) {
            LivingRoomViewModel livingRoomViewModel = LivingRoomViewModel.of((FragmentActivity) activity);
            if (micStateObserverB != null) {
                livingRoomViewModel.micStateData.removeObserver(micStateObserverB);
                micStateObserverB = null;
            }
            if (micStateObserverA != null) {
                livingRoomViewModel.micStateUpdateData.removeObserver(micStateObserverA);
                micStateObserverA = null;
            }
            if (multiLinkObserver != null) {
                livingRoomViewModel.multiLinkMicData.removeObserver(multiLinkObserver);
                multiLinkObserver = null;
            }
            if (personalSpeechObserver != null) {
                livingRoomViewModel.personalSpeechData.removeObserver(personalSpeechObserver);
                personalSpeechObserver = null;
            }
        }
    }
}
