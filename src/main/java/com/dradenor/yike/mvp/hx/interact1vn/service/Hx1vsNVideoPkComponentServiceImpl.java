/*
 * Connects a 1-vs-N video stage interaction to the room. The constructor stores the video
 * presenter, stage container, status manager and ids, then builds an InteractPlugin. The plugin's
 * InteractView callbacks find student avatars through HxGroupStudentsService, return the stage
 * container, move avatars back into their group layouts on stage-off, and switch local audio.
 * Stage events arrive through PkStageListener: onStageOn restores audio before the plugin shows
 * the positions, and onStageOff restores the saved audio state and releases the plugin. After
 * onDestroy clears the plugin reference, neither stage handler touches the plugin again.
 */
package com.dradenor.yike.mvp.hx.interact1vn.service;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.PkStageOffActionBean;
import com.baidu.homework.common.net.model.v1.PkStageOnActionBean;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.interact1vn.InteractPlugin;
import com.dradenor.yike.mvp.hx.interact1vn.InteractPluginParams;
import com.dradenor.yike.mvp.hx.interact1vn.InteractView;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import java.util.ArrayList;

/**
 * 1vn视频互动service
 */
@ComponentAlias(name = "1对1视频互动")
public class Hx1vsNVideoPkComponentServiceImpl extends AbsComponentService implements PkStageListener {

    /**
     * Every PatchProxy check below passes this field. When the patch reports the call as
     * supported, the method returns early, or returns the patch's result, instead of running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MvpVideoPlayerPresenter videoPresenter;
    private ViewGroup stageContainer;
    private InteractPlugin interactPlugin;
    private UserStatusManager userStatusManager;
    private long roomId;
    private long interactId;

    /**
     * All fields must be assigned before initInteractPlugin runs. interactId and roomId go into
     * the plugin params at once, and the callbacks read stageContainer, videoPresenter and
     * userStatusManager later.
     */
    public Hx1vsNVideoPkComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter videoPresenter, ViewGroup stageContainer, UserStatusManager userStatusManager, long roomId, long interactId) {
        super(host);
        this.stageContainer = stageContainer;
        this.videoPresenter = videoPresenter;
        this.userStatusManager = userStatusManager;
        this.roomId = roomId;
        this.interactId = interactId;

        initInteractPlugin();
    }

    private void initInteractPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40380, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The host's activity is cast to LiveBaseActivity, so a host with any other activity type
        // throws ClassCastException during construction.
        LiveBaseActivity activity = (LiveBaseActivity) host.getActivity();
        // The anonymous InteractView is how the plugin calls back into this service. It captures
        // this instance, so its callbacks always see the current field values.
        interactPlugin = new InteractPlugin(new InteractPluginParams(activity, interactId, roomId), new InteractView() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public HxLiveUserAvatarView getAvatar(long uid) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 40386, new Class[]{Long.TYPE}, HxLiveUserAvatarView.class);
                if (result.isSupported) {
                    return (HxLiveUserAvatarView) result.result;
                }
                // Going through findAvatar means a missing HxGroupStudentsService yields null
                // rather than an exception.
                return findAvatar(uid);
            }

            @Override
            public ViewGroup getStageOnContainer() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40387, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                return stageContainer;
            }

            @Override
            public void stageOff(ArrayList<HxLiveUserAvatarView> avatarList) {
                if (PatchProxy.proxy(new Object[]{avatarList}, this, changeQuickRedirect, false, 40388, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each avatar is moved back into the group layout found by its uid. It is detached
                // from its current parent first, because a View can have only one parent, and is
                // then added to fill the layout. Avatars with no group layout stay where they are.
                // A null list or a missing service skips the whole loop.
                HxGroupStudentsService hxGroupStudentsService = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
                if (avatarList != null && hxGroupStudentsService != null) {
                    for (HxLiveUserAvatarView avatarView : avatarList) {
                        FrameLayout newAvatar = hxGroupStudentsService.getAvatarLayout(avatarView.uid);
                        if (newAvatar != null) {
                            ViewGroup parent = (ViewGroup) avatarView.getParent();
                            if (parent != null) {
                                parent.removeView(avatarView);
                            }
                            newAvatar.addView(avatarView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            if (avatarView.surfaceView != null) {
                                // Only avatars that were actually moved get this tag reset. Those
                                // whose uid has no group layout keep their previous tag.
                                avatarView.surfaceView.setTag(R.id.surfaceview_container, false);
                            }
                        }
                    }
                }
            }

            @Override
            public void unmuteLocalAudio() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40389, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The local microphone is unmuted and the shared static
                // MvpController.isLessonActive is set to true. Code elsewhere that reads that flag
                // sees the change.
                videoPresenter.muteLocalAudio(false);
                MvpController.isLessonActive = true;
            }

            @Override
            public void resetSelfAudioState() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40390, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Reverts to the user's own recorded audio status. For example, audioStatus 0
                // mutes and clears isLessonActive, while 1 unmutes and sets it. Any other value
                // unmutes but leaves isLessonActive false.
                UserStatusManager.UserItem selfInfo = userStatusManager.getOwnUserInfo();
                videoPresenter.muteLocalAudio(selfInfo.audioStatus == 0);
                MvpController.isLessonActive = selfInfo.audioStatus == 1;
            }
        });
    }

    private HxLiveUserAvatarView findAvatar(long uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 40381, new Class[]{Long.TYPE}, HxLiveUserAvatarView.class);
        if (result.isSupported) {
            return (HxLiveUserAvatarView) result.result;
        }
        // The service is looked up on every call rather than cached. Its findAvatarView result is
        // cast to HxLiveUserAvatarView, and the method returns null when the service is not
        // registered.
        HxGroupStudentsService hxGroupStudentsService = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
        return hxGroupStudentsService != null ? (HxLiveUserAvatarView) hxGroupStudentsService.findAvatarView(uid) : null;
    }

    @Override
    public void onStageOn(PkStageOnActionBean bean, HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{bean, callback}, this, changeQuickRedirect, false, 40382, new Class[]{PkStageOnActionBean.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // This is skipped once onDestroy has cleared interactPlugin. Audio is restored first, then
        // the plugin is given bean.positions and the web-view callback.
        if (interactPlugin != null) {
            ComponentLogger.error("Stream_Mute_Remote", "1vn上台前：恢复音频 #### start");
            userStatusManager.getAudioStrategy().restoreAudio();

            interactPlugin.showStageOn(bean.positions, callback);
        }
    }

    @Override
    public void onStageOff(PkStageOffActionBean bean, HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{bean, callback}, this, changeQuickRedirect, false, 40383, new Class[]{PkStageOffActionBean.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        // The audio state is restored even if the plugin is already gone, and bean and callback
        // are not used. The plugin is released but the reference is kept, so a later onStageOn
        // calls the same instance.
        if (userStatusManager != null) {
            ComponentLogger.debug("Stream_Mute_Remote", "1vn上台后：恢复状态 #### start");
            userStatusManager.getAudioStrategy().restoreState();
        }

        if (interactPlugin != null) {
            interactPlugin.release();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40384, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing the reference makes both stage handlers skip the plugin from now on.
        super.onDestroy(owner);
        interactPlugin = null;
    }
}
