/*
 * Manages the student's own video tile in a mixed classroom: it supplies the avatar view and a
 * video listener that drives the local camera and publish stream, and it moves either the whole
 * view or only its surface layout between containers. The constructor subscribes to two
 * RecordVideoViewModel streams and, in meeting mode, to mic and camera changes made by the
 * teacher. getBackgroundFrame lends out the surface layout and sets surfaceLayoutDetached, and a
 * later visible=true event reattaches it. surfaceHidden links the Expandable check that hides the
 * SurfaceView with the restore event that shows it again.
 */
package com.dradenor.yike.mvp.plugin.own;

import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.base.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.base.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.model.RecordVideoViewModel;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.common.videolistener.TeacherVideoAvatarListener;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.service.own.MixOwnVideoAvatarView;
import com.dradenor.yike.mvp.plugin.plugin.meeting.MeetingUserState;
import com.dradenor.yike.mvp.students.me.math.AvatarViewFactory;
import com.dradenor.yike.mvp.students.me.math.service.AbsMathOwnerComponentServiceImpl;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * 自己画面的组件服务
 */
public class MixOwnerComponentServiceImpl extends AbsMathOwnerComponentServiceImpl {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set when the own SurfaceView was made INVISIBLE because an Expandable panel was showing; the
     * surface-restore observer checks and clears it before showing the view again.
     */
    private boolean surfaceHidden = false;
    /**
     * Room init data read from InitRoomCache in createAvatarFactory and passed to each
     * MixOwnVideoAvatarView the factory creates.
     */
    private TeachingInitroom teachingInitRoom;
    /**
     * True while getBackgroundFrame has taken the surface layout out of the avatar view; it
     * decides which branch the visible=true observer takes.
     */
    private boolean surfaceLayoutDetached = false;
    private ViewGroup container2;

    /**
     * Parameters go straight to the base class. The observers below cast the inherited context to
     * FragmentActivity, so it must be one or the casts throw ClassCastException, and they are
     * bound to that activity as lifecycle owner.
     */
    public MixOwnerComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter presenter, ViewGroup container, UserStatusManager userStatusManager, long roomIdFirst, long roomIdSecond) {
        super((com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost) componentHost, presenter, container, userStatusManager, roomIdFirst, roomIdSecond);

        container2 = container;

        RecordVideoViewModel.of((FragmentActivity) context).getOwnVideoVisibleData().observe((FragmentActivity) context, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object o) {
                // When PatchProxy reports the call as supported, its result stands in for the
                // method and the body below is skipped; most methods here begin with this guard.
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 45538, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onOwnVideoVisibilityChanged((Boolean) o);
            }

            // Only a non-null true acts; false or null leave the layout as it is.
            public void onOwnVideoVisibilityChanged(Boolean visible) {
                if (PatchProxy.proxy(new Object[]{visible}, this, changeQuickRedirect, false, 45537, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (visible != null && visible) {
                    MixOwnVideoAvatarView avatarView = (MixOwnVideoAvatarView) avatarPlugin.getAvatarView();
                    // Normal case: the whole avatar view moves into container with its name label
                    // shown.
                    if (!surfaceLayoutDetached) {
                        avatarView.setOwnNameViewVisible(true);
                        ViewGroup vgAvatar = (ViewGroup) avatarView.getParent();
                        if (avatarView.getSurfaceView() != null) {
                            // The SurfaceView z-order is reset so it no longer draws above other
                            // content: API 25 and below use setZOrderOnTop(false), newer levels
                            // use setZOrderMediaOverlay(false).
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                                avatarView.getSurfaceView().setZOrderOnTop(false);
                            } else {
                                avatarView.getSurfaceView().setZOrderMediaOverlay(false);
                            }
                        }
                        // A view can have only one parent, so it is removed from its previous one
                        // first; addView would otherwise throw IllegalStateException.
                        if (vgAvatar != null) {
                            vgAvatar.removeView(avatarView);
                        }
                        container.addView(avatarView);
                    } else {
                        // The surface layout was lent out by getBackgroundFrame. It is taken back
                        // from whatever holds it and put at index 0, so it draws beneath the
                        // avatar view's other children.
                        FrameLayout surfaceViewLayout = avatarView.getSurfaceViewLayout();
                        ViewGroup vgSurfaceView = (ViewGroup) surfaceViewLayout.getParent();
                        if (avatarView.getSurfaceView() != null) {
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                                avatarView.getSurfaceView().setZOrderOnTop(false);
                            } else {
                                avatarView.getSurfaceView().setZOrderMediaOverlay(false);
                            }
                        }
                        if (vgSurfaceView != null) {
                            vgSurfaceView.removeView(surfaceViewLayout);
                        }
                        avatarView.addView(surfaceViewLayout, 0);
                        surfaceViewLayout.setVisibility(View.VISIBLE);
                        if (avatarView.getSurfaceView() != null) {
                            avatarView.getSurfaceView().setVisibility(View.VISIBLE);
                        }
                        // Cleared only after reattaching, so the next visible event takes the
                        // normal branch.
                        surfaceLayoutDetached = false;
                    }
                    // If an Expandable panel is showing, the surface is hidden behind it and
                    // surfaceHidden records this so the restore event can undo it.
                    Expandable expandable = ServiceLocator.getInstance().getService(Expandable.class);
                    if (expandable != null && expandable.isShown()) {
                        if (avatarView.getSurfaceView() != null) {
                            avatarView.getSurfaceView().setVisibility(View.INVISIBLE);
                            surfaceHidden = true;
                        }
                    }
                }
            }
        });

        RecordVideoViewModel.of((FragmentActivity) context).getSurfaceRestoreData().observe((FragmentActivity) context, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 45540, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                restoreSurfaceVisibility((Boolean) o);
            }

            // The openDraw value is not read. Any event shows the surface again, but only if this
            // service hid it.
            public void restoreSurfaceVisibility(Boolean openDraw) {
                if (PatchProxy.proxy(new Object[]{openDraw}, this, changeQuickRedirect, false, 45539, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (surfaceHidden) {
                    // Cleared first, so repeated restore events after the first one do nothing.
                    surfaceHidden = false;
                    MixOwnVideoAvatarView avatarView = (MixOwnVideoAvatarView) avatarPlugin.getAvatarView();
                    if (avatarView.getSurfaceView() != null) {
                        avatarView.getSurfaceView().setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The meeting listener exists only when the MEETING_MODE switch is 1. It is kept in
        // meetingStatesListener so onDestroy can remove the same instance.
        if (ClassSwitchHelper.getSwitchValue(roomIdFirst, roomIdSecond, SwitchKey.MEETING_MODE) == 1) {
            userStatusManager.addMeetingUserStatesChangeListener(meetingStatesListener = new UserStatusManager.IMeetingUserStatesChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onMeetingUserStates(MeetingUserState meetingUserState) {
                    if (PatchProxy.proxy(new Object[]{meetingUserState}, this, changeQuickRedirect, false, 45541, new Class[]{MeetingUserState.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only states for the logged-in user's uid are handled; all others are
                    // ignored.
                    if (meetingUserState != null && meetingUserState.getStudentUid() == LiveContext.getUser().getUid()) {
                        MixOwnVideoAvatarView mixOwnerAvatarView = (MixOwnVideoAvatarView) avatarPlugin.getAvatarView();
                        if (mixOwnerAvatarView != null) {
                            // Acts only on a change from the last known state, so a repeated 1
                            // while the mic is already open shows no second toast. Status 1 turns
                            // the mic on and 0 turns it off, each with a toast saying the teacher
                            // made the change.
                            if (meetingUserState.getMicStatus() == 1 && !mixOwnerAvatarView.lastMicStatesIsOpen) {
                                mixOwnerAvatarView.setPrimaryMicState(true, true);
                                ToastUtil.showToast("老师已打开你的麦克风");
                            } else if (meetingUserState.getMicStatus() == 0 && mixOwnerAvatarView.lastMicStatesIsOpen) {
                                mixOwnerAvatarView.setPrimaryMicState(true, false);
                                ToastUtil.showToast("老师已关闭你的麦克风");
                            }

                            // Camera status 1 with the camera last closed calls removeAvatarView
                            // and records it as open; status 0 with it open calls addAvatarView
                            // and records it as closed. Any other status value changes nothing
                            // here.
                            if (meetingUserState.getCameraStatus() == 1 && !mixOwnerAvatarView.lastCameraStatesIsOpen) {
                                mixOwnerAvatarView.removeAvatarView();
                                ToastUtil.showToast("老师已打开你的摄像头");
                                mixOwnerAvatarView.lastCameraStatesIsOpen = true;
                            } else if (meetingUserState.getCameraStatus() == 0 && mixOwnerAvatarView.lastCameraStatesIsOpen) {
                                mixOwnerAvatarView.addAvatarView();
                                ToastUtil.showToast("老师已关闭你的摄像头");
                                mixOwnerAvatarView.lastCameraStatesIsOpen = false;
                            }
                            // The presenter receives the camera and mic values on every event for
                            // this user, whether or not they changed.
                            if (presenter != null)
                                presenter.updateMeetingMediaState(meetingUserState.getCameraStatus(), meetingUserState.getMicStatus());
                        }
                    }
                }
            });
        }
    }

    /**
     * Null unless meeting mode registered a listener; onDestroy sets it back to null after
     * removing it.
     */
    private UserStatusManager.IMeetingUserStatesChangeListener meetingStatesListener;

    @Override
    public AvatarViewFactory createAvatarFactory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45531, new Class[0], AvatarViewFactory.class);
        if (result.isSupported) {
            return (AvatarViewFactory) result.result;
        }
        // Read when the factory is created, not when a view is made. The factory reads the field
        // through the outer instance, so it sees whatever the field holds at createAvatarView
        // time.
        teachingInitRoom = InitRoomCache.getInstance().getValue(roomIdFirst, roomIdSecond);
        return new AvatarViewFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <AvatarView extends TeacherVideoAvatarView> AvatarView createAvatarView(Context context) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 45542, new Class[]{Context.class}, TeacherVideoAvatarView.class);
                if (result.isSupported) {
                    return (AvatarView) result.result;
                }
                // Each call builds a new MixOwnVideoAvatarView; the cast to the caller's type
                // parameter is unchecked.
                return (AvatarView) new MixOwnVideoAvatarView(context, MixOwnerComponentServiceImpl.this.teachingInitRoom);
            }
        };
    }

    @Override
    public TeacherVideoAvatarListener createVideoListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45532, new Class[0], TeacherVideoAvatarListener.class);
        if (result.isSupported) {
            return (TeacherVideoAvatarListener) result.result;
        }
        return new TeacherVideoAvatarListener(context, videoPlayer, userStatusManager, roomIdFirst, roomIdSecond) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BaseVideoAvatarView createAvatarView() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45543, new Class[0], BaseVideoAvatarView.class);
                if (result.isSupported) {
                    return (BaseVideoAvatarView) result.result;
                }
                // Returns the view the avatar plugin already holds instead of building one, so the
                // listener and the plugin work on the same view.
                return MixOwnerComponentServiceImpl.this.avatarPlugin.getAvatarView();
            }

            @Override
            public void resetView() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45544, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (!hasAvatarView()) return;

                // Shows the loading state first. While the room is living, it falls through to
                // resetAndRelease when there is no fast-mode config or its preview flag is 0; with
                // preview on, the stream keeps running.
                avatarView.changeStatus(TeacherVideoAvatarView.ViewType.LOADING_VIEW);

                StyleConfigDTO.FastmodeOwnStreamDTO fastmodeOwnStream = getFastmodeOwnStream();
                if (LivingRoomViewModel.isLiving(context)) {
                    if (fastmodeOwnStream == null || fastmodeOwnStream.preview == 0) {
                        resetAndRelease();
                    }
                }
            }

            @Override
            public void resetAndRelease() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45545, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Player handling depends on the fast-mode config. A null config leaves the player
                // alone. Preview 0 stops preview and publishing outside meeting mode, but in
                // meeting mode only mutes local video and the stream and sets cameraPending. With
                // preview on, only the video or audio whose flag is 0 is muted.
                StyleConfigDTO.FastmodeOwnStreamDTO fastmodeOwnStream = getFastmodeOwnStream();
                if (videoPlayer != null) {
                    if (fastmodeOwnStream != null) {
                        if (fastmodeOwnStream.preview == 0) {
                            if (ClassSwitchHelper.getSwitchValue(MixOwnerComponentServiceImpl.this.roomIdFirst, MixOwnerComponentServiceImpl.this.roomIdSecond, SwitchKey.MEETING_MODE) != 1) {
                                videoPlayer.stopPreview();
                                videoPlayer.stopPublish();
                            } else {
                                videoPlayer.muteLocalVideo(true);
                                videoPlayer.muteLocalStream(true, 2);
                                cameraPending = true;
                            }
                        } else {
                            if (fastmodeOwnStream.video == 0) {
                                videoPlayer.muteLocalVideo(true);
                            }
                            if (fastmodeOwnStream.audio == 0) {
                                videoPlayer.muteLocalAudio(true);
                            }
                        }
                    }
                }
                // View handling: outside meeting mode the surface is removed and the view released
                // only for a non-null config with preview 0. In meeting mode the view always
                // switches to the default view with the user's info and keeps its surface.
                if (ClassSwitchHelper.getSwitchValue(MixOwnerComponentServiceImpl.this.roomIdFirst, MixOwnerComponentServiceImpl.this.roomIdSecond, SwitchKey.MEETING_MODE) != 1) {
                    if (avatarView != null && fastmodeOwnStream != null && fastmodeOwnStream.preview == 0) {
                        if (fastmodeOwnStream.preview == 0) {
                            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
                            avatarView.updateOwnDefaultView(userStatusManager.getOwnUserInfo());
                            avatarView.setCameraClickListener(null);
                            avatarView.removeSurfaceView();
                            avatarView.release();
                        }
                    }
                } else {
                    avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
                    avatarView.updateOwnDefaultView(userStatusManager.getOwnUserInfo());
                }
            }

            @Override
            public StyleConfigDTO.FastmodeOwnStreamDTO getFastmodeOwnStream() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45546, new Class[0], StyleConfigDTO.FastmodeOwnStreamDTO.class);
                if (result.isSupported) {
                    return (StyleConfigDTO.FastmodeOwnStreamDTO) result.result;
                }
                // Walks InitRoomCache to the student template's fast-mode setting. Any exception
                // along the chain, such as a NullPointerException from a missing link, falls back
                // to the superclass value.
                try {
                    return InitRoomCache.getInstance().getValue(MixOwnerComponentServiceImpl.this.roomIdFirst, MixOwnerComponentServiceImpl.this.roomIdSecond).studentTplConf.styleConfigDTO.fastmodeOwnStream;
                } catch (Exception e) {
                    return super.getFastmodeOwnStream();
                }
            }
        };
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45533, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Base init runs first. If avatarPlugin or its view is null afterwards, the method returns
        // early and shows a toast only in debug builds.
        super.onInit();
        if (avatarPlugin == null) {
            if (LiveContext.isDebug()) {
                ToastUtil.showDebugToast("plugin is null");
            }
            return;
        }
        TeacherVideoAvatarView avatarView = avatarPlugin.getAvatarView();
        if (avatarView == null) {
            if (LiveContext.isDebug()) {
                ToastUtil.showDebugToast("avatarView is null");
            }
            return;
        }
        avatarView.resetAnswerAnimatorStatus();
    }

    @Override
    public FrameLayout getBackgroundFrame() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45535, new Class[0], FrameLayout.class);
        if (result.isSupported) {
            return (FrameLayout) result.result;
        }
        // Stays null, and null is returned, when the plugin has no avatar view.
        FrameLayout surfaceViewLayout = null;
        MixOwnVideoAvatarView mixOwnerAvatarView = (MixOwnVideoAvatarView) avatarPlugin.getAvatarView();
        if (mixOwnerAvatarView != null) {
            try {
                surfaceViewLayout = mixOwnerAvatarView.getSurfaceViewLayout();
                // The layout is removed here because the caller adds it to another parent; the
                // visible=true observer later puts it back.
                mixOwnerAvatarView.removeView(surfaceViewLayout);
                surfaceViewLayout.setVisibility(View.VISIBLE);
                // ViewFinder uses the matcher below to find a SurfaceView inside the layout, which
                // is then made visible as well.
                View v = ViewFinder.findView(surfaceViewLayout, new ViewFinder.ViewMatcher() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean instanceOf(View v) {
                        return v instanceof SurfaceView;
                    }
                });
                if (v != null) v.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set on every call, so the next visible=true event takes the reattach branch.
        surfaceLayoutDetached = true;
        return surfaceViewLayout;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45536, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Uses the same switch check as registration, so the listener is removed only when it was
        // added.
        if (userStatusManager != null && ClassSwitchHelper.getSwitchValue(roomIdFirst, roomIdSecond, SwitchKey.MEETING_MODE) == 1) {
            userStatusManager.removeMeetingUserStatesChangeListener(meetingStatesListener);
            meetingStatesListener = null;
        }
    }
}
