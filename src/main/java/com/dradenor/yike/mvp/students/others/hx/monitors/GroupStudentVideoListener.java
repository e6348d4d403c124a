/*
 * Keeps the seats of the other students in a group room in step with their audio, video and online
 * state. Player callbacks (first frame, play failure, join, publish, unpublish, offline) and the
 * inner observer's user-status events each look up the seat with findAvatarView and move it to a
 * status such as MAIN, NO_VIDEO, BANNED, FAIL or OUT. Stream pulls all go through
 * handleRemoteStream, which skips the local user's own stream and either attaches a surface at
 * once or waits for one through a callback, then applies the mutes. A LiveData observer on the
 * room's fast-mode flag mutes and detaches every other user's video when the flag turns on, and
 * pulls and reattaches it when the flag turns off. The constructor registers both observers with
 * the user-status manager and the activity, and release removes them, so the context passed in
 * must be a FragmentActivity.
 */
package com.dradenor.yike.mvp.students.others.hx.monitors;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.player.PlayerLog;
import com.syronix.player.engine.SurfaceCallback;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener2;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.data.UserStatusManager.UserItem;
import com.dradenor.yike.mvp.data.UserStatusManager.UserStatusChangeListener;
import com.dradenor.yike.mvp.util.PlayerConfig2;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import java.util.ArrayList;

/**
 * 其他 - 视频监听器
 */
public abstract class GroupStudentVideoListener extends PreviewModeStudentVideoListener2 {
    /**
     * Read by every PatchProxy.proxy call in this class; when that call reports the method as
     * supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static String logTag2 = "GroupStudentVideoListenerImpl";
    /**
     * Filled in the constructor from PlayerConfig2.isPlayerAsync; handleRemoteStream checks it to
     * choose the callback path (requestSurfaceForUser) over the direct startPullDefault path.
     */
    protected boolean fastModeEnabled = false; // 为true时通过回调获取SurfaceView
    /** The player the classmates' streams are pulled with (the presenter passed in). */
    protected MvpVideoPlayerPresenter streamPlayerController = presenter;
    /** Set once this listener has been released. */
    protected boolean destroyed;
    /**
     * Created and registered with the user-status manager in the constructor; release unregisters
     * it and sets it to null, so a second release skips the removal.
     */
    private UserStatusChangeListener userStatusListener2 = null;

    /**
     * Maps a stream id to its seat view. Most callers accept a null or a view of another type
     * through an instanceof check, but resetAllAvatarViews casts the result to
     * HxLiveUserAvatarView directly.
     */
    public abstract BaseVideoAvatarView findAvatarView(String streamId);

    /**
     * Hook with an empty body, called from UserStatusObserver.onUserListChanged whenever the user
     * list changes.
     */
    public void refreshUserList() {

    }


    /**
     * Forwards user-status events to the matching seat views. The private constructor means only
     * the outer constructor creates one, and that single instance is the one release later
     * removes.
     */
    public class UserStatusObserver extends PreviewModeStudentVideoListener.UserLabelUpdateListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private UserStatusObserver() {
            super();
        }

        /**
         * 多人房间用户进行人行状态更新
         */
        @Override
        public void onUserStatusUpdate(UserItem userItem) {
            // Events about the local user's own stream are dropped here, so only classmates' seats
            // get refreshed.
            if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 50283, new Class[]{UserItem.class}, void.class).isSupported || isOwnStream(userItem.streamId)) {
                return;
            }
            ComponentLogger.debug("onUserStatusUpdate", "setData:" + "count:item.uid" + userItem.uid);
            BaseVideoAvatarView avatarView = findAvatarView(userItem.streamId);
            if (avatarView instanceof HxLiveUserAvatarView) {
                // The fast-mode value is passed to flushUserStatus as isForbid together with the
                // label URL resolved from the item's labelId.
                LivingRoomViewModel livingRoomViewModel = LivingRoomViewModel.get((FragmentActivity) context);
                boolean isForbid = livingRoomViewModel.fastMode.getValue().booleanValue();
                ((HxLiveUserAvatarView) avatarView).flushUserStatus(userItem, isForbid, userStatusManager.getLabelUrl(userItem.labelId));
            }
        }

        /**
         * 多人房间收到Join
         */
        @Override
        public void onUserJoin() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50284, new Class[0], void.class).isSupported) {
                return;
            }
            // The prepareUserJoin hook runs before the list is read, so a subclass can set up its
            // seats before they are flushed.
            prepareUserJoin();
            ArrayList<UserItem> userList = userStatusManager.getOtherUserInfo();
            // With a null list the method returns without touching any view.
            if (userList == null) {
                return;
            }

            // Fast mode is read once and reused for every user in the loop below.
            LivingRoomViewModel livingRoomViewModel = LivingRoomViewModel.get((FragmentActivity) context);
            boolean isForbid = livingRoomViewModel.fastMode.getValue().booleanValue();

            for (UserItem userItem : userList) {
                BaseVideoAvatarView avatarView = findAvatarView(userItem.streamId);
                if (avatarView instanceof HxLiveUserAvatarView) {
                    ((HxLiveUserAvatarView) avatarView).flushUserStatus(userItem, isForbid, userStatusManager.getLabelUrl(userItem.labelId));
                }
            }
        }

        /**
         * 列表数据变化
         */
        @Override
        public void onUserListChanged() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50285, new Class[0], void.class).isSupported) {
                return;
            }
            // Handing off to the hook lets a subclass rebuild its seats; the base implementation
            // does nothing.
            refreshUserList();
        }

        @Override
        public void onUserLabelUpdata(UserItem userItem, ArrayList list) {
            if (PatchProxy.proxy(new Object[]{userItem, list}, this, changeQuickRedirect, false, 50286, new Class[]{UserItem.class, ArrayList.class}, void.class).isSupported) {
                return;
            }
            // The superclass handles the label update first; the seat is refreshed only for a
            // non-null item that is not the local user's stream.
            super.onUserLabelUpdata(userItem, list);
            if (userItem != null && !isOwnStream(userItem.streamId)) {
                BaseVideoAvatarView avatarView = findAvatarView(userItem.streamId);
                if (avatarView instanceof HxLiveUserAvatarView) {
                    LivingRoomViewModel livingRoomViewModel = LivingRoomViewModel.get((FragmentActivity) context);
                    boolean isForbid = livingRoomViewModel.fastMode.getValue().booleanValue();
                    ((HxLiveUserAvatarView) avatarView).flushUserStatus(userItem, isForbid, userStatusManager.getLabelUrl(userItem.labelId));
                }
            }
        }

        /**
         * 音频状态同步
         */
        @Override
        public void onMuteAudioByLcs(UserItem userItem) {
            if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 50287, new Class[]{UserItem.class}, void.class).isSupported) {
                return;
            }
            super.onMuteAudioByLcs(userItem);
            if (userItem != null && !isOwnStream(userItem.streamId)) {
                // This classmate's audio stream is muted exactly when audioStatus is 0, and
                // isLessonActive is true exactly when audioStatus is 1.
                GroupStudentVideoListener.this.presenter.setMute(userItem.audioStatus == 0, userItem.streamId, 1);
                MvpController.isLessonActive = userItem.audioStatus == 1;
            }
        }


        @Override
        public void onMuteVideoByLcs(UserItem userItem) {
            if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 50288, new Class[]{UserItem.class}, void.class).isSupported) {
                return;
            }
            super.onMuteVideoByLcs(userItem);
            // With videoStatus 1 and fast mode off, a seat that already holds a surface switches
            // to MAIN, while a seat with no surface pulls the stream through handleRemoteStream.
            // With videoStatus 1 and fast mode on, nothing changes. Any other videoStatus moves
            // the seat to BANNED.
            if (userItem != null && !isOwnStream(userItem.streamId)) {
                BaseVideoAvatarView avatarView = findAvatarView(userItem.streamId);
                if (avatarView instanceof HxLiveUserAvatarView) {
                    if (userItem.videoStatus == 1) {
                        LivingRoomViewModel livingRoomViewModel = LivingRoomViewModel.get((FragmentActivity) context);
                        boolean isForbid = livingRoomViewModel.fastMode.getValue().booleanValue();
                        if (!isForbid) {
                            if (avatarView.surfaceView != null) {
                                avatarView.changeStatus(HxLiveUserAvatarView.ViewStatus.MAIN);
                            } else {
                                handleRemoteStream(userItem.streamId);
                            }
                        }
                    } else {
                        avatarView.changeStatus(HxLiveUserAvatarView.ViewStatus.BANNED);
                    }
                }
            }
        }
    }

    /**
     * Hook with an empty body, run at the start of onUserJoin.
     */
    public void prepareUserJoin() {

    }

    /**
     * Registered on the room's fastMode LiveData in the constructor with the activity as lifecycle
     * owner, and removed in release.
     */
    private Observer<Boolean> fastModeObserver = new Observer<Boolean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Boolean fastMode) {
            if (PatchProxy.proxy(new Object[]{fastMode}, this, changeQuickRedirect, false, 50282, new Class[]{Object.class}, void.class).isSupported) {
                return;
            }
            // onChanged only hands the new value to onFastModeChanged.
            onFastModeChanged(fastMode);
        }

        public void onFastModeChanged(Boolean fastMode) {
            if (PatchProxy.proxy(new Object[]{fastMode}, this, changeQuickRedirect, false, 50281, new Class[]{Boolean.class}, void.class).isSupported) {
                return;
            }

            // A missing LiveData or a null value counts as not on the mic. micStreamId stays empty
            // in that case, and it is compared only when onMic is true.
            MutableLiveData<LivingRoomViewModel.MicStatus> micUpdateLiveData = LivingRoomViewModel.get((FragmentActivity) context).micStatus;
            // 正在上麦的用户不切换视频流
            boolean onMic = (micUpdateLiveData == null || micUpdateLiveData.getValue() == null) ? false : micUpdateLiveData.getValue().onMic;
            String micStreamId = onMic ? micUpdateLiveData.getValue().streamId : "";
            // Turning fast mode on: the user on the mic is skipped. Any other user who is online
            // and streaming, or whose seat is MAIN, gets video muted and the seat set to NO_VIDEO
            // with its surface removed. For example, a user with onlineStatus 0 whose seat still
            // shows MAIN is muted as well.
            if (fastMode) {
                for (UserItem userItem : userStatusManager.getOtherUserInfo()) {
                    if (onMic && TextUtils.equals(userItem.streamId, micStreamId)) {
                        PlayerLog.ArcLog.e("switchFastMode", "开启极速模式，此时用户在上麦，uid = " + userItem.uid + " streamId = " + micStreamId);
                        continue;
                    }
                    BaseVideoAvatarView avatarView = findAvatarView(userItem.streamId);
                    if ((userItem.onlineStatus == 1 && userItem.streamStatus == 1) || (avatarView != null && avatarView.currentType == HxLiveUserAvatarView.ViewStatus.MAIN)) {
                        presenter.setMute(true, userItem.streamId, 2);
                        if (avatarView != null) {
                            avatarView.changeStatus(HxLiveUserAvatarView.ViewStatus.NO_VIDEO);
                            avatarView.removeSurfaceView();
                        }
                    }
                }
            } else {
                // Turning fast mode off: only users with onlineStatus 1 and streamStatus 1 are
                // unmuted, get fresh data and a new surface from startPullDefault, and sit in
                // NO_VIDEO. MAIN comes later from onFirstFrame. A seat for an offline user is left
                // as it is.
                for (final UserItem userItem : userStatusManager.getOtherUserInfo()) {
                    if (onMic && TextUtils.equals(userItem.streamId, micStreamId)) {
                        PlayerLog.ArcLog.e("switchFastMode", "关闭极速模式，此时用户在上麦，uid = " + userItem.uid + " streamId = " + micStreamId);
                        continue;
                    }
                    final BaseVideoAvatarView avatarView = findAvatarView(userItem.streamId);
                    if (userItem.onlineStatus == 1 && userItem.streamStatus == 1) {
                        presenter.setMute(false, userItem.streamId, 2);
                        if (avatarView != null) {
                            avatarView.setData(userItem);
                            avatarView.changeStatus(HxLiveUserAvatarView.ViewStatus.NO_VIDEO);
                            avatarView.addSurfaceView(presenter.startPullDefault(userItem.streamId, ""));
                        }
                    }
                }
            }
        }
    };

    /**
     * The context is cast to FragmentActivity both for the view-model lookup and as the LiveData
     * lifecycle owner, so a plain Context fails here.
     */
    public GroupStudentVideoListener(Context context, MvpVideoPlayerPresenter presenter, UserStatusManager userStatusManager) {
        super(context, presenter, userStatusManager);
        // Read from the application context, so the choice does not depend on the activity passed
        // in.
        fastModeEnabled = PlayerConfig2.isPlayerAsync(AppContextHolder.getContext());
        this.userStatusManager.addChangeListener(userStatusListener2 = new UserStatusObserver());
        LivingRoomViewModel livingRoomViewModel = LivingRoomViewModel.get((FragmentActivity) context);
        // LiveData delivers the current value once the activity is active, so onFastModeChanged
        // may run soon after construction without any change to the flag.
        livingRoomViewModel.fastMode.observe((FragmentActivity) context, fastModeObserver);
    }

    @Override
    public void onInitSuccess() {
        // After the player initialises, a pull is started for every other user whose onlineStatus
        // and streamStatus are both 1.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50260, new Class[0], void.class).isSupported) {
            return;
        }
        super.onInitSuccess();
        ArrayList<UserItem> users = userStatusManager.getOtherUserInfo();
        for (int i = 0; i < users.size(); i++) {
            UserItem userItem = users.get(i);
            if (!isOwnStream(userItem.streamId) && userItem.onlineStatus == 1 && userItem.streamStatus == 1) {
                handleRemoteStream(userItem.streamId);
            }
        }
    }

    @Override
    public void onFirstFrame(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50261, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        super.onFirstFrame(streamId);
        if (!isOwnStream(streamId)) {
            BaseVideoAvatarView avatarContainer = findAvatarView(streamId);
            if (avatarContainer instanceof HxLiveUserAvatarView) {
                // The view shows MAIN once the first frame has arrived. Before that only a status
                // flush for a user with stream and video on asks for MAIN.
                avatarContainer.changeStatus(HxLiveUserAvatarView.ViewStatus.MAIN);
            }
        }
    }

    /**
     * A failed play marks the classmate's seat FAIL; the local user's own stream and seats of
     * other view types are left alone.
     */
    @Override
    public void onPlayFail(int code, String streamId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), streamId}, this, changeQuickRedirect, false, 50262, new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        super.onPlayFail(code, streamId);
        if (!isOwnStream(streamId)) {
            BaseVideoAvatarView avatarContainer = findAvatarView(streamId);
            if (avatarContainer instanceof HxLiveUserAvatarView) {
                avatarContainer.changeStatus(HxLiveUserAvatarView.ViewStatus.FAIL);
            }
        }
    }

    /**
     * A user who joins shows NO_VIDEO until a publish event or a status flush moves the seat on.
     */
    @Override
    public void onRemoteUserJoined(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50263, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        super.onRemoteUserJoined(streamId);
        if (!isOwnStream(streamId)) {
            BaseVideoAvatarView avatarContainer = findAvatarView(streamId);
            if (avatarContainer instanceof HxLiveUserAvatarView) {
                avatarContainer.changeStatus(HxLiveUserAvatarView.ViewStatus.NO_VIDEO);
            }
        }
    }

    /**
     * The own-stream check happens inside handleRemoteStream, so no check is needed here.
     */
    @Override
    public void onRemoteUserPublish(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50264, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        super.onRemoteUserPublish(streamId);
        handleRemoteStream(streamId);
    }

    /**
     * Unpublish moves the seat back to NO_VIDEO without removing its surface.
     */
    @Override
    public void onRemoteUserUnpublish(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50265, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        super.onRemoteUserUnpublish(streamId);
        if (!isOwnStream(streamId)) {
            BaseVideoAvatarView avatarContainer = findAvatarView(streamId);
            if (avatarContainer instanceof HxLiveUserAvatarView) {
                avatarContainer.changeStatus(HxLiveUserAvatarView.ViewStatus.NO_VIDEO);
            }
        }
    }

    /**
     * An offline user's seat moves to OUT.
     */
    @Override
    public void onRemoteUserOffLine(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50266, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        super.onRemoteUserOffLine(streamId);
        if (!isOwnStream(streamId)) {
            BaseVideoAvatarView avatarContainer = findAvatarView(streamId);
            if (avatarContainer instanceof HxLiveUserAvatarView) {
                avatarContainer.changeStatus(HxLiveUserAvatarView.ViewStatus.OUT);
            }
        }
    }

    /**
     * Unlike onInitSuccess, the restore pulls every other user with streamStatus 1 without
     * checking onlineStatus.
     */
    @Override
    public void onRestoreStudentState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50267, new Class[0], void.class).isSupported) {
            return;
        }
        super.onRestoreStudentState();
        ArrayList<UserItem> users = userStatusManager.getOtherUserInfo();
        for (int i = 0; i < users.size(); i++) {
            UserItem userItem = users.get(i);
            if (!isOwnStream(userItem.streamId) && userItem.streamStatus == 1) {
                handleRemoteStream(userItem.streamId);
            }
        }
    }

    /**
     * The seat is set to OUT, the stream id is stored as the publish stream id, and the stream is
     * pulled again with startPullDefault.
     */
    @Override
    public void onLcsStateChanged(String streamId, int state) {
        if (PatchProxy.proxy(new Object[]{streamId, Integer.valueOf(state)}, this, changeQuickRedirect, false, 50268, new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onLcsStateChanged(streamId, state);
        if (!isOwnStream(streamId)) {
            BaseVideoAvatarView avatarContainer = findAvatarView(streamId);
            if (avatarContainer instanceof HxLiveUserAvatarView) {
                avatarContainer.changeStatus(HxLiveUserAvatarView.ViewStatus.OUT);
                presenter.setPublishStreamId(streamId);
                presenter.startPullDefault(streamId, "");
            }
        }
    }

    /**
     * 获取SurfaceView并展示
     */
    private void requestSurfaceForUser(String streamId) {
        // Asynchronous path of handleRemoteStream: the surface comes later through
        // SurfaceCallback, and nothing happens unless the seat is an HxLiveUserAvatarView and
        // canShowVideo allows it.
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50269, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        BaseVideoAvatarView avatarView = findAvatarView(streamId);
        if (avatarView instanceof HxLiveUserAvatarView && canShowVideo(streamId)) {
            this.presenter.startPullWithCallback(streamId, "", 0, false, new SurfaceCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSurfaceAvailable(SurfaceView surfaceView) {
                    if (PatchProxy.proxy(new Object[]{surfaceView}, this, changeQuickRedirect, false, 50280, new Class[]{SurfaceView.class}, void.class).isSupported) {
                        return;
                    }
                    // Inside the callback the same steps as the direct path run: attach the
                    // surface, set NO_VIDEO, then mute video when fast mode is on and mute audio
                    // when the seat's audioStatus is 0.
                    avatarView.addSurfaceView(surfaceView);
                    avatarView.changeStatus(HxLiveUserAvatarView.ViewStatus.NO_VIDEO);
                    // ActivityUtils.getActivity resolves the activity from the stored context
                    // before the cast.
                    LivingRoomViewModel livingRoomViewModel = LivingRoomViewModel.get((FragmentActivity) ActivityUtils.getActivity(context));
                    boolean isForbid = livingRoomViewModel.fastMode.getValue().booleanValue();
                    GroupStudentVideoListener.this.presenter.setMute(isForbid, streamId, 2);
                    // Example: with fast mode off and audioStatus 0, the video is unmuted but the
                    // audio stays muted.
                    GroupStudentVideoListener.this.presenter.setMute(avatarView.userItem.audioStatus == 0, streamId, 1);
                }
            });
        }
    }

    /**
     * The superclass runs first; after that the local user's own stream returns early, and
     * fastModeEnabled decides between the callback path and the direct startPullDefault path
     * below.
     */
    @Override
    public void handleRemoteStream(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50270, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        super.handleRemoteStream(streamId);

        if (isOwnStream(streamId)) {
            return;
        }
        if (fastModeEnabled) {
            requestSurfaceForUser(streamId);
            return;
        }
        BaseVideoAvatarView avatarView = findAvatarView(streamId);
        if (avatarView instanceof HxLiveUserAvatarView && canShowVideo(streamId)) {
            // The surface is attached before the status change and the mutes, so the seat already
            // holds a view when it shows NO_VIDEO.
            avatarView.addSurfaceView(presenter.startPullDefault(streamId, ""));
            avatarView.changeStatus(HxLiveUserAvatarView.ViewStatus.NO_VIDEO);
            LivingRoomViewModel livingRoomViewModel = LivingRoomViewModel.get((FragmentActivity) ActivityUtils.getActivity(context));
            boolean isForbid = livingRoomViewModel.fastMode.getValue().booleanValue();
            presenter.setMute(isForbid, streamId, 2);
            presenter.setMute(avatarView.userItem.audioStatus == 0, streamId, 1);
        }
    }


    @Override
    public void stopCameraPreview(boolean clearTeacherStatus) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(clearTeacherStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50271, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        super.stopCameraPreview(clearTeacherStatus);
        // After the superclass stops the preview, every classmate seat is cleared through
        // resetAllAvatarViews.
        resetAllAvatarViews();
    }

    @Override
    public void onLogout(boolean forceExitRoom) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(forceExitRoom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50272, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        super.onLogout(forceExitRoom);
        // After the superclass handles the logout, every classmate seat is cleared through
        // resetAllAvatarViews.
        resetAllAvatarViews();
    }

    @Override
    public void resetView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50273, new Class[0], void.class).isSupported) {
            return;
        }
        super.resetView();
        // After the superclass resets its own views, every classmate seat is cleared through
        // resetAllAvatarViews.
        resetAllAvatarViews();
    }

    /**
     * The surface is removed from each classmate's seat whatever its status; a MAIN seat is also
     * set back to NO_VIDEO first, while BANNED, DONT_WANT_SEE and all other statuses keep their
     * status.
     */
    private void resetAllAvatarViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50274, new Class[0], void.class).isSupported) {
            return;
        }
        for (UserItem userItem : userStatusManager.getOtherUserInfo()) {
            HxLiveUserAvatarView view = (HxLiveUserAvatarView) findAvatarView(userItem.streamId);
            if (view != null) {
                HxLiveUserAvatarView.ViewStatus state = (HxLiveUserAvatarView.ViewStatus) view.getStudenStatus();
                if (state == HxLiveUserAvatarView.ViewStatus.MAIN) {
                    view.changeStatus(HxLiveUserAvatarView.ViewStatus.NO_VIDEO);
                    view.removeSurfaceView();
                } else if (state == HxLiveUserAvatarView.ViewStatus.BANNED || state == HxLiveUserAvatarView.ViewStatus.DONT_WANT_SEE) {
                    view.removeSurfaceView();
                } else {
                    view.removeSurfaceView();
                }
            }
        }
    }

    /**
     * Returns false here, so handleRemoteStream and requestSurfaceForUser attach no surface unless
     * a subclass overrides this.
     */
    public boolean canShowVideo(String streamId) {
        return false;
    }

    @Override
    public boolean isPreviewEnabled() {
        // Preview counts as enabled only when the inherited helper exists and previewMode is true.
        return helper != null && previewMode;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50275, new Class[0], void.class).isSupported) {
            return;
        }
        // Listeners are removed before super.release so that no status event or fast-mode change
        // reaches this object after it is torn down.
        if (userStatusManager != null && userStatusListener2 != null) {
            userStatusManager.removeChangeListener(userStatusListener2);
            userStatusListener2 = null;
        }
        LivingRoomViewModel livingRoomViewModel = LivingRoomViewModel.get((FragmentActivity) context);
        livingRoomViewModel.fastMode.removeObserver(fastModeObserver);
        // The flag is set before super.release runs.
        destroyed = true;
        super.release();
    }

    /** Pulls a classmate's stream again, as the seat's retry button asks. */
    public void pullStream(String streamId) {
        // A null stream id is ignored; any other id goes through the full handleRemoteStream path,
        // including the own-stream check.
        if (streamId != null) {
            handleRemoteStream(streamId);
        }
    }

    /**
     * Another name for pullStream, with the same null handling.
     */
    public void refreshStream(String streamId) {
        pullStream(streamId);
    }
}
