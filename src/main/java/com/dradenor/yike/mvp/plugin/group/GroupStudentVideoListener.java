/*
 * Drives the video and audio of the other students in the user's group. It reacts to player stream
 * events, user-status pushes and the room's fast-mode LiveData by pulling or stopping remote
 * streams, muting them, and moving each member's avatar between states such as MAIN, NO_VIDEO,
 * FAIL, OUT and BANNED. Subclasses supply the avatar view for a stream id, the fast-mode student
 * config and the canPullStream gate. handleRemoteStream is the shared pull path: it takes the
 * asynchronous callback route when the fastModeEnabled flag read at construction is set, and
 * otherwise starts a default pull. The constructor registers a user-status listener and a
 * fast-mode observer, and release unregisters both and drops pending delayed pulls.
 */
package com.dradenor.yike.mvp.plugin.group;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.PlayerLog;
import com.syronix.player.surface.SurfaceCallback;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener2;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.CollectiveSpeakService;
import com.dradenor.yike.mvp.schoolspeak.SchoolSpeakController;
import com.dradenor.yike.mvp.util.PlayerConfig2;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

import java.util.ArrayList;

/**
 * Adds group-member handling to the preview-mode listener. Most overrides first skip the user's
 * own stream through isOwnStream, and they change an avatar's status only when getAvatarView
 * returns a MixStudentAvatarView.
 */
public abstract class GroupStudentVideoListener extends PreviewModeStudentVideoListener2 {
    /**
     * Passed to every PatchProxy.proxy call in this class. When such a call reports isSupported,
     * the void methods return at once and the boolean methods return the proxied result instead of
     * running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static String TAG2 = "GroupStudentVideoListenerImpl";
    private UserStatusManager.UserStatusChangeListener userStatusListener3;
    /**
     * Read once in the constructor from PlayerConfig2. When true, handleRemoteStream and
     * pullStreamNormally switch to callback pulls that attach the surface later. It is separate
     * from the fastModeLive LiveData, which decides muting.
     */
    protected boolean fastModeEnabled=false;
    /**
     * Main-looper handler for the delayed pulls that onInitSuccess posts. release clears
     * everything still pending on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered on fastModeLive in the constructor and removed in release. Each value it receives
     * is cast to Boolean and handed to onFastModeChanged.
     */
    private Observer<Boolean> roomStateObserver = new Observer() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Object obj) {
            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 44662, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            onFastModeChanged((Boolean) obj);
        }

        // When fast mode turns on, other members' streams are muted or stopped according to the
        // fast-mode config. When it turns off, members that are online and publishing are pulled
        // again. In both directions, the member whose stream id matches an enabled
        // fastModeStreamState is only logged and left untouched.
        public void onFastModeChanged(Boolean z) {
            if (PatchProxy.proxy(new Object[]{z}, this, changeQuickRedirect, false, 44661, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // The cast requires the listener's context to be a FragmentActivity.
            MutableLiveData<LivingRoomViewModel.FastModeState> mutableLiveData = LivingRoomViewModel.get((FragmentActivity) GroupStudentVideoListener.this.context).fastModeStreamState;
            // z2 becomes true only when fastModeStreamState holds an enabled value. str then takes
            // that value's streamId; otherwise it stays empty, and the skip test below cannot
            // match because z2 is false.
            boolean z2 = false;
            if (mutableLiveData != null && mutableLiveData.getValue() != null && mutableLiveData.getValue().enabled) {
                z2 = true;
            }
            String str = "";
            if (z2) {
                str = mutableLiveData.getValue().streamId;
            }
            if (z) {
                for (final UserStatusManager.UserItem userItem : GroupStudentVideoListener.this.userStatusManager.getOtherUserInfo()) {
                    if (z2 && TextUtils.equals(userItem.streamId, str)) {
                        PlayerLog.ArcLog.e("switchFastMode", "开启极速模式，此时用户在上麦，uid = " + userItem.uid + " streamId = " + str);
                    } else {
                        final BaseVideoAvatarView avatarView = GroupStudentVideoListener.this.getAvatarView(userItem.streamId);
                        final StyleConfigDTO.FastmodeStudentStreamDTO fastModeStudentConfig = GroupStudentVideoListener.this.getFastModeStudentConfig();
                        // A member qualifies when both onlineStatus and streamStatus are 1, or,
                        // whatever its status, when its avatar currently shows MAIN.
                        if ((userItem.onlineStatus == 1 && userItem.streamStatus == 1) || (avatarView != null && avatarView.currentType == MixStudentAvatarView.OtherStuType.MAIN)) {
                            // A config video value of 0 triggers the mute of type 2, the type
                            // paired with video settings throughout this class. The exception is a
                            // running collective speak, which leaves the member unmuted.
                            if (fastModeStudentConfig.video.intValue() == 0) {
                                CollectiveSpeakService collectiveSpeakService = (CollectiveSpeakService) ServiceLocator.getInstance().getService(CollectiveSpeakService.class);
                                if (collectiveSpeakService == null ? false : collectiveSpeakService.isSpeaking()) {
                                    PlayerLog.ArcLog.e("", "集体发言时候不静音同组学生");
                                } else {
                                    GroupStudentVideoListener.this.presenter.setMute(true, userItem.streamId, 2);
                                }
                            }
                            // A config audio value of 0 mutes type 1, with no collective-speak
                            // exception.
                            if (fastModeStudentConfig.audio.intValue() == 0) {
                                GroupStudentVideoListener.this.presenter.setMute(true, userItem.streamId, 1);
                            }
                            // When video is cut, the avatar drops to NO_VIDEO. The pull itself is
                            // stopped only outside collective speaking, so during a collective
                            // speak the stream stays open.
                            if (avatarView != null && fastModeStudentConfig.video.intValue() == 0) {
                                avatarView.changeStatus(MixStudentAvatarView.OtherStuType.NO_VIDEO);
                                if (!GroupStudentVideoListener.this.isCollectiveSpeaking()) {
                                    ComponentLogger.debug("fastchange", "开启极速模式且非集体发言状态下，取消拉流" + userItem.streamId);
                                    GroupStudentVideoListener.this.presenter.stopPull(userItem.streamId);
                                }
                            }
                        }
                    }
                }
                // Ends the method so the turn-off loop below runs only for a false value.
                return;
            }
            // Turning fast mode off only re-pulls members that are online and publishing. The
            // avatars of all other members keep their current state.
            for (UserStatusManager.UserItem userItem2 : GroupStudentVideoListener.this.userStatusManager.getOtherUserInfo()) {
                if (z2 && TextUtils.equals(userItem2.streamId, str)) {
                    PlayerLog.ArcLog.e("switchFastMode", "关闭极速模式，此时用户在上麦，uid = " + userItem2.uid + " streamId = " + str);
                } else if (userItem2.onlineStatus == 1 && userItem2.streamStatus == 1) {
                    GroupStudentVideoListener.this.handleRemoteStream(userItem2.streamId);
                }
            }
        }
    };

    /**
     * The order matters: super must run first because the lines after it use context and
     * userStatusManager. The observer is bound to the activity's lifecycle, so context must be a
     * FragmentActivity or the casts fail.
     */
    public GroupStudentVideoListener(Context context, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, UserStatusManager userStatusManager) {
        super(context, mvpVideoPlayerPresenter, userStatusManager);
        this.fastModeEnabled= PlayerConfig2.isFastModeEnabled(AppContextHolder.getContext());
        this.userStatusListener3 = new GroupUserStatusListener();
        // This registration is undone by removeChangeListener in release.
        this.userStatusManager.addChangeListener(this.userStatusListener3);
        LivingRoomViewModel.get((FragmentActivity) context).fastModeLive.observe((FragmentActivity) context, this.roomStateObserver);
    }



    /**
     * Maps a stream id to a member avatar. Callers guard the result with instanceof or a null
     * check, so null is tolerated.
     */
    public abstract BaseVideoAvatarView getAvatarView(String str);

    @Override
    public void onInitSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44629, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After the base init runs, one pull is scheduled for each other member that is online and
        // publishing, each delayed by 100 ms on the main thread.
        super.onInitSuccess();
        ArrayList<UserStatusManager.UserItem> otherUserInfo = this.userStatusManager.getOtherUserInfo();
        for (int i = 0; i < otherUserInfo.size(); i++) {
            final UserStatusManager.UserItem userItem = otherUserInfo.get(i);
            if (!isOwnStream(userItem.streamId) && userItem.onlineStatus == 1 && userItem.streamStatus == 1) {
                // Each runnable captures its own userItem. The context and isFinishing checks
                // happen when the runnable runs, because the activity may have finished during the
                // delay.
                mainHandler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44658, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (GroupStudentVideoListener.this.context == null) {
                            return;
                        }
                        if ((GroupStudentVideoListener.this.context instanceof Activity) && ((Activity) GroupStudentVideoListener.this.context).isFinishing()) {
                            return;
                        }
                        // The device precheck for this lesson decides here: in fast mode no pull
                        // is made for this member from this path.
                        boolean isFastMode = DevicePrecheckHelper.isFastMode(GroupStudentVideoListener.this.presenter.getLessonId());
                        ComponentLogger.debug("onInitSuccess", "pullUserStream= " + userItem.streamId + "  isInFastModelInit= " + isFastMode);
                        if (!isFastMode) {
                            GroupStudentVideoListener.this.handleRemoteStream(userItem.streamId);
                        }
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onFirstFrame(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 44630, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base handler runs before the own-stream check, so it sees every stream, the user's
        // own included.
        super.onFirstFrame(str);
        if (isOwnStream(str)) {
            return;
        }
        // The avatar becomes MAIN unconditionally while school speaking is showing. Otherwise it
        // becomes MAIN only when micingStatus is not 1 and the room config shows group members.
        BaseVideoAvatarView avatarView = getAvatarView(str);
        if (avatarView instanceof MixStudentAvatarView) {
            if (isSchoolSpeaking()) {
                avatarView.changeStatus(MixStudentAvatarView.OtherStuType.MAIN);
            } else if (avatarView.micingStatus != 1 && isGroupMemberVisible()) {
                ComponentLogger.debug("onFirstFrame", "MixGroupStudentsVideoListenerImpl avatarView.changeStatus = MixStudentAvatarView.OtherStuType.MAIN");
                avatarView.changeStatus(MixStudentAvatarView.OtherStuType.MAIN);
            }
        }
    }

    /**
     * True only when a SchoolSpeakController is registered and reports isShowing; false when the
     * service is absent.
     */
    private boolean isSchoolSpeaking() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44631, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        SchoolSpeakController schoolSpeakController = (SchoolSpeakController) ServiceLocator.getInstance().getService(SchoolSpeakController.class);
        return schoolSpeakController != null && schoolSpeakController.isShowing();
    }

    /**
     * Uses the same lookup but reads isRecommendDevice. Callers pair it with isSchoolSpeaking to
     * choose the path that unmutes audio.
     */
    private boolean isSchoolSpeakingAudio() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44632, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        SchoolSpeakController schoolSpeakController = (SchoolSpeakController) ServiceLocator.getInstance().getService(SchoolSpeakController.class);
        return schoolSpeakController != null && schoolSpeakController.isRecommendDevice();
    }

    /**
     * Reads memberShowType from the cached init-room data for the presenter's class and lesson,
     * and treats only the value 2 as visible. For example, a cached value of 1 returns false.
     */
    private boolean isGroupMemberVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44633, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        TeachingInitroom value;
        int memberShowType;
        if (this.presenter != null && (value = InitRoomCache.getInstance().getValue_2(this.presenter.getClassId(), this.presenter.getLessonId())) != null) {
            memberShowType = value.studentTplConf.memberDomain.memberShowType;
        } else {
            // without room config, group members count as visible
            memberShowType = 2;
        }
        return memberShowType == 2;
    }

    @Override
    public void onPlayFail(int i, String str) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 44634, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A failed play of a member's stream only moves the avatar to FAIL; nothing here retries
        // the pull.
        super.onPlayFail(i, str);
        if (isOwnStream(str)) {
            return;
        }
        BaseVideoAvatarView avatarView = getAvatarView(str);
        if (avatarView instanceof MixStudentAvatarView) {
            avatarView.changeStatus(MixStudentAvatarView.OtherStuType.FAIL);
        }
    }

    @Override
    public void onRemoteUserJoined(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 44635, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A joining member is shown as NO_VIDEO, and any active pull of that stream is stopped
        // unless a collective speak is running. onRemoteUserPublish is the handler that pulls it
        // again.
        super.onRemoteUserJoined(str);
        if (isOwnStream(str)) {
            return;
        }
        BaseVideoAvatarView avatarView = getAvatarView(str);
        if (avatarView instanceof MixStudentAvatarView) {
            if (!isCollectiveSpeaking() && this.presenter.isStreamActive(str)) {
                this.presenter.stopPull(str);
                ComponentLogger.debug("mvp_stream_sdk", "同组学生开启极速模式后取消拉该流" + str);
            }
            avatarView.changeStatus(MixStudentAvatarView.OtherStuType.NO_VIDEO);
        }
    }

    @Override
    public void onRemoteUserPublish(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 44636, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // This handler has no own-stream check of its own, because handleRemoteStream applies one
        // after calling super.
        super.onRemoteUserPublish(str);
        ComponentLogger.debug("mvp_stream_sdk", "同组学生关闭极速模式后重新拉流" + str);
        handleRemoteStream(str);
    }

    @Override
    public void onRemoteUserUnpublish(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 44637, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // No stopPull is issued here; only the avatar drops to NO_VIDEO.
        super.onRemoteUserUnpublish(str);
        if (isOwnStream(str)) {
            return;
        }
        BaseVideoAvatarView avatarView = getAvatarView(str);
        if (avatarView instanceof MixStudentAvatarView) {
            avatarView.changeStatus(MixStudentAvatarView.OtherStuType.NO_VIDEO);
        }
    }

    @Override
    public void onRemoteUserOffLine(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 44638, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A member going offline moves the avatar to OUT without stopping the pull here.
        super.onRemoteUserOffLine(str);
        if (isOwnStream(str)) {
            return;
        }
        BaseVideoAvatarView avatarView = getAvatarView(str);
        if (avatarView instanceof MixStudentAvatarView) {
            avatarView.changeStatus(MixStudentAvatarView.OtherStuType.OUT);
        }
    }

    @Override
    public void onRestoreStudentState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44639, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // After returning from the background, every online, publishing member other than the user
        // is pulled again.
        super.onRestoreStudentState();
        ComponentLogger.debug("tag5", "从后台回到前台时组员区拉流");
        ArrayList<UserStatusManager.UserItem> otherUserInfo = this.userStatusManager.getOtherUserInfo();
        for (int i = 0; i < otherUserInfo.size(); i++) {
            UserStatusManager.UserItem userItem = otherUserInfo.get(i);
            if (!isOwnStream(userItem.streamId) && userItem.streamStatus == 1 && userItem.onlineStatus == 1) {
                // handleRemoteStream runs unless school speaking is showing and its device flag is
                // also set. In that case pullStreamNormally pulls with audio unmuted. For example,
                // isSchoolSpeaking true and isSchoolSpeakingAudio false leads to
                // handleRemoteStream.
                if (!isSchoolSpeaking() || !isSchoolSpeakingAudio()) {
                    handleRemoteStream(userItem.streamId);
                } else {
                    pullStreamNormally(userItem.streamId);
                }
            }
        }
    }

    @Override
    public void onLcsStateChanged(String str, int i) {
        if (PatchProxy.proxy(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 44640, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Any state change restarts the member's stream, whatever value i holds: the avatar goes
        // to OUT, the pull is stopped, and handleRemoteStream pulls again. If canPullStream allows
        // that pull, the avatar is set back to NO_VIDEO.
        super.onLcsStateChanged(str, i);
        if (isOwnStream(str)) {
            return;
        }
        BaseVideoAvatarView avatarView = getAvatarView(str);
        if (avatarView instanceof MixStudentAvatarView) {
            avatarView.changeStatus(MixStudentAvatarView.OtherStuType.OUT);
            this.presenter.stopPull(str);
            handleRemoteStream(str);
        }
    }

    /**
     * The asynchronous pull that handleRemoteStream uses when fastModeEnabled is set. The surface
     * is attached and the mute state decided only once onSurfaceReady fires, so the decision
     * reflects the room state at that moment rather than at request time.
     */
    public void pullStreamWithCallback(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 44641, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        final BaseVideoAvatarView avatarView = getAvatarView(str);
        if ((avatarView instanceof MixStudentAvatarView) && canPullStream(str)) {
            this.presenter.startPullWithCallback(str, "", 0, false, new SurfaceCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSurfaceReady(SurfaceView surfaceView) {
                    if (PatchProxy.proxy(new Object[]{surfaceView}, this, changeQuickRedirect, false, 44659, new Class[]{SurfaceView.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The surface is attached before the status change, so the avatar has a view
                    // to show when it switches to NO_VIDEO.
                    avatarView.addSurfaceView(surfaceView);
                    avatarView.changeStatus(MixStudentAvatarView.OtherStuType.NO_VIDEO);
                    CollectiveSpeakService collectiveSpeakService = (CollectiveSpeakService) ServiceLocator.getInstance().getService(CollectiveSpeakService.class);
                    boolean isSpeaking = collectiveSpeakService == null ? false : collectiveSpeakService.isSpeaking();
                    // The mute choice has three branches. A collective speak leaves mute
                    // untouched. School speaking with its device flag unmutes audio and mutes
                    // video only when videoStatus is 0. In every other case the fast-mode config
                    // and audioStatus decide.
                    if (isSpeaking) {
                        PlayerLog.ArcLog.e("", "集体发言异步请求不静音同组学生");
                    } else if (GroupStudentVideoListener.this.isSchoolSpeaking() && GroupStudentVideoListener.this.isSchoolSpeakingAudio()) {
                        GroupStudentVideoListener.this.presenter.setMute(false, str, 1);
                        GroupStudentVideoListener.this.presenter.setMute(avatarView.userItem.videoStatus == 0, str, 2);
                        PlayerLog.ArcLog.e("", "小学视频发言中，异步拉流回来打开音视频");
                    } else {
                        // ActivityUtils resolves the activity from context before the
                        // FragmentActivity cast.
                        boolean booleanValue = LivingRoomViewModel.get((FragmentActivity) ActivityUtils.getActivity(GroupStudentVideoListener.this.context)).fastModeLive.getValue().booleanValue();
                        // For example, with fastModeLive true, config video 0, config audio 1 and
                        // audioStatus 1, video is muted (true && true) and audio stays unmuted
                        // (false || (true && false)).
                        GroupStudentVideoListener.this.presenter.setMute(booleanValue && GroupStudentVideoListener.this.getFastModeStudentConfig().video.intValue() == 0, str, 2);
                        GroupStudentVideoListener.this.presenter.setMute(avatarView.userItem.audioStatus == 0 || (booleanValue && GroupStudentVideoListener.this.getFastModeStudentConfig().audio.intValue() == 0), str, 1);
                    }
                }
            });
        }
    }

    @Override
    public void handleRemoteStream(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 44642, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // This is the common pull path, called from init, publish, background restore, LCS state
        // changes, fast mode turning off and video being re-enabled.
        super.handleRemoteStream(str);
        if (isOwnStream(str)) {
            return;
        }
        // The async route applies canPullStream and the collective-speak and school-speaking
        // exceptions itself.
        if(fastModeEnabled){
            pullStreamWithCallback(str);
            return;
        }
        BaseVideoAvatarView avatarView = getAvatarView(str);
        if ((avatarView instanceof MixStudentAvatarView) && canPullStream(str)) {
            // A synchronous pull: startPullDefault returns the surface directly, so it is attached
            // at once.
            avatarView.addSurfaceView(this.presenter.startPullDefault(str, ""));
            avatarView.changeStatus(MixStudentAvatarView.OtherStuType.NO_VIDEO);
            boolean booleanValue = LivingRoomViewModel.get((FragmentActivity) ActivityUtils.getActivity(this.context)).fastModeLive.getValue().booleanValue();
            // Uses the same fast-mode mute formula as the async default branch, but with no
            // collective-speak or school-speaking exception.
            this.presenter.setMute(booleanValue && getFastModeStudentConfig().video.intValue() == 0, str, 2);
            this.presenter.setMute(avatarView.userItem.audioStatus == 0 || (booleanValue && getFastModeStudentConfig().audio.intValue() == 0), str, 1);
        }
    }

    /**
     * The pull used while school speaking is showing with its device flag. Audio is unmuted (type
     * 1 false) and video follows videoStatus, ignoring the fast-mode config. Unlike
     * handleRemoteStream, it does not consult canPullStream.
     */
    public void pullStreamNormally(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 44643, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isOwnStream(str)) {
            return;
        }
        // With fastModeEnabled set, the asynchronous variant below takes over.
        if(fastModeEnabled){
            pullStreamInFastMode(str);
            return;
        }
        BaseVideoAvatarView avatarView = getAvatarView(str);
        if (avatarView instanceof MixStudentAvatarView) {
            avatarView.addSurfaceView(this.presenter.startPullDefault(str, ""));
            avatarView.changeStatus(MixStudentAvatarView.OtherStuType.NO_VIDEO);
            this.presenter.setMute(false, str, 1);
            this.presenter.setMute(avatarView.userItem.videoStatus == 0, str, 2);
        }
    }

    /**
     * An asynchronous pull with no canPullStream gate. When the surface is ready, setMute is
     * called only if school speaking with its device flag is still active; otherwise no mute call
     * is made.
     */
    public void pullStreamInFastMode(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 44644, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        final BaseVideoAvatarView avatarView = getAvatarView(str);
        if (avatarView instanceof MixStudentAvatarView) {
            this.presenter.startPullWithCallback(str, "", 0, false, new SurfaceCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSurfaceReady(SurfaceView surfaceView) {
                    if (PatchProxy.proxy(new Object[]{surfaceView}, this, changeQuickRedirect, false, 44660, new Class[]{SurfaceView.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    avatarView.addSurfaceView(surfaceView);
                    avatarView.changeStatus(MixStudentAvatarView.OtherStuType.NO_VIDEO);
                    if (GroupStudentVideoListener.this.isSchoolSpeaking() && GroupStudentVideoListener.this.isSchoolSpeakingAudio()) {
                        GroupStudentVideoListener.this.presenter.setMute(false, str, 1);
                        GroupStudentVideoListener.this.presenter.setMute(avatarView.userItem.videoStatus == 0, str, 2);
                    }
                }
            });
        }
    }

    /**
     * The gate that handleRemoteStream and pullStreamWithCallback consult before pulling. At this
     * level it refuses every stream, so those paths pull only where a subclass overrides it.
     */
    public boolean canPullStream(String str) {
        return false;
    }

    /**
     * Returns false when no CollectiveSpeakService is registered.
     */
    private boolean isCollectiveSpeaking(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44650, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        CollectiveSpeakService service = (CollectiveSpeakService) ServiceLocator.getInstance().getService(CollectiveSpeakService.class);
        return service!=null?service.isSpeaking():false;
    }

    @Override
    public void stopCameraPreview(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44645, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // After the base handling, group avatars are reset through refreshAvatarViews.
        super.stopCameraPreview(z);
        refreshAvatarViews();
    }

    @Override
    public void onLogout(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44646, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The same avatar reset follows the base logout handling.
        super.onLogout(z);
        refreshAvatarViews();
    }

    @Override
    public void resetView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44647, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The same avatar reset follows the base view reset.
        super.resetView();
        refreshAvatarViews();
    }

    /**
     * MAIN avatars drop to NO_VIDEO and keep their surface. Every other status, BANNED and
     * DONT_WANT_SEE included, loses its surface view. Unlike the other handlers, this one casts
     * directly, so here getAvatarView must return a MixStudentAvatarView or null.
     */
    private void refreshAvatarViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44648, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (UserStatusManager.UserItem userItem : this.userStatusManager.getOtherUserInfo()) {
            MixStudentAvatarView mixStudentAvatarView = (MixStudentAvatarView) ((BaseVideoAvatarView) getAvatarView(userItem.streamId));
            if (mixStudentAvatarView != null) {
                MixStudentAvatarView.OtherStuType otherStuType = (MixStudentAvatarView.OtherStuType) mixStudentAvatarView.getStudenStatus();
                if (otherStuType == MixStudentAvatarView.OtherStuType.MAIN) {
                    mixStudentAvatarView.changeStatus(MixStudentAvatarView.OtherStuType.NO_VIDEO);
                } else if (otherStuType == MixStudentAvatarView.OtherStuType.BANNED || otherStuType == MixStudentAvatarView.OtherStuType.DONT_WANT_SEE) {
                    mixStudentAvatarView.removeSurfaceView();
                } else {
                    mixStudentAvatarView.removeSurfaceView();
                }
            }
        }
    }

    /**
     * A non-static inner listener, so it reaches the outer presenter, context and config. It keeps
     * avatar labels and mute state in step with pushes from userStatusManager.
     */
    public class GroupUserStatusListener extends PreviewModeStudentVideoListener.UserLabelUpdateListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The private constructor means only the outer class creates this listener.
         */
        private GroupUserStatusListener() {
            super();
        }

        @Override
        public void onUserStatusUpdate(UserStatusManager.UserItem userItem) {
            if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 44663, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
                return;
            }
            // Refreshes one member avatar. The second flushUserStatus argument is true only when
            // fast mode is live and config video is 0, the same video-cut condition used elsewhere
            // in this class.
            if (!GroupStudentVideoListener.this.isOwnStream(userItem.streamId)) {
                ComponentLogger.debug("onUserStatusUpdate", "setData:count:item.uid" + userItem.uid);
                BaseVideoAvatarView avatarView = GroupStudentVideoListener.this.getAvatarView(userItem.streamId);
                if (avatarView instanceof MixStudentAvatarView) {
                    boolean z = LivingRoomViewModel.get((FragmentActivity) GroupStudentVideoListener.this.context).fastModeLive.getValue().booleanValue();
                    MixStudentAvatarView mixStudentAvatarView = (MixStudentAvatarView) avatarView;
                    boolean z2 = true;
                    // For example, with fastModeLive false, z2 is cleared whatever the config
                    // holds.
                    if (!z || GroupStudentVideoListener.this.getFastModeStudentConfig().video.intValue() != 0) {
                        z2 = false;
                    }
                    mixStudentAvatarView.flushUserStatus(userItem, z2, GroupStudentVideoListener.this.userStatusManager.getLabelUrl(userItem.labelId));
                }
            }
        }

        @Override
        public void onUserJoin() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44664, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The subclass hook runs first, then every member avatar is refreshed. fastModeLive is
            // read once, before the loop.
            GroupStudentVideoListener.this.onUserJoinedRefresh();
            ArrayList<UserStatusManager.UserItem> otherUserInfo = GroupStudentVideoListener.this.userStatusManager.getOtherUserInfo();
            if (otherUserInfo != null) {
                boolean z = LivingRoomViewModel.get((FragmentActivity) GroupStudentVideoListener.this.context).fastModeLive.getValue().booleanValue();
                for (UserStatusManager.UserItem next : otherUserInfo) {
                    BaseVideoAvatarView avatarView = GroupStudentVideoListener.this.getAvatarView(next.streamId);
                    if (avatarView instanceof MixStudentAvatarView) {
                        MixStudentAvatarView mixStudentAvatarView = (MixStudentAvatarView) avatarView;
                        boolean z2 = false;
                        if (z && GroupStudentVideoListener.this.getFastModeStudentConfig().video.intValue() == 0) {
                            z2 = true;
                        }
                        mixStudentAvatarView.flushUserStatus(next, z2, GroupStudentVideoListener.this.userStatusManager.getLabelUrl(next.labelId));
                    }
                }
            }
        }

        @Override
        public void onUserListChanged() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44665, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Delegates to the onUserListUpdated hook, which is empty at this level.
            GroupStudentVideoListener.this.onUserListUpdated();
        }

        @Override
        public void onUserLabelUpdata(UserStatusManager.UserItem userItem, ArrayList arrayList) {
            // Declared before the proxy check. Its starting value of true survives only when fast
            // mode is live and config video is 0.
            boolean z = true;
            if (PatchProxy.proxy(new Object[]{userItem, arrayList}, this, changeQuickRedirect, false, 44666, new Class[]{UserStatusManager.UserItem.class, ArrayList.class}, Void.TYPE).isSupported) {
                return;
            }
            // The base label handling runs before the avatar refresh, and even for a null
            // userItem.
            super.onUserLabelUpdata(userItem, arrayList);
            if (userItem != null && !GroupStudentVideoListener.this.isOwnStream(userItem.streamId)) {
                BaseVideoAvatarView avatarView = GroupStudentVideoListener.this.getAvatarView(userItem.streamId);
                if (avatarView instanceof MixStudentAvatarView) {
                    boolean z2 = LivingRoomViewModel.get((FragmentActivity) GroupStudentVideoListener.this.context).fastModeLive.getValue().booleanValue();
                    MixStudentAvatarView mixStudentAvatarView = (MixStudentAvatarView) avatarView;
                    if (!z2 || GroupStudentVideoListener.this.getFastModeStudentConfig().video.intValue() != 0) {
                        z = false;
                    }
                    mixStudentAvatarView.flushUserStatus(userItem, z, GroupStudentVideoListener.this.userStatusManager.getLabelUrl(userItem.labelId));
                }
            }
        }

        /**
         * Mutes this member's audio stream when its audioStatus is 0. isLessonActive is true
         * only for audioStatus 1; any other value leaves audio unmuted but sets it false.
         */
        @Override
        public void onMuteAudioByLcs(UserStatusManager.UserItem userItem) {
            if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 44667, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onMuteAudioByLcs(userItem);
            if (userItem != null && !GroupStudentVideoListener.this.isOwnStream(userItem.streamId)) {
                GroupStudentVideoListener.this.presenter.setMute(userItem.audioStatus == 0, userItem.streamId, 1);
                boolean z = true;
                if (userItem.audioStatus != 1) {
                    z = false;
                }
                // isLessonActive is a static field on MvpController, so the latest audio push for
                // any other member overwrites it.
                MvpController.isLessonActive = z;
            }
        }

        @Override
        public void onMuteVideoByLcs(UserStatusManager.UserItem userItem) {
            if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 44668, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onMuteVideoByLcs(userItem);
            // A videoStatus of 1 restores video unless fast mode cuts it. An avatar that already
            // has a surface goes straight to MAIN; one without a surface is pulled through
            // handleRemoteStream. Any other videoStatus marks the avatar BANNED without stopping
            // the pull.
            if (userItem != null && !GroupStudentVideoListener.this.isOwnStream(userItem.streamId)) {
                BaseVideoAvatarView avatarView = GroupStudentVideoListener.this.getAvatarView(userItem.streamId);
                if (avatarView instanceof MixStudentAvatarView) {
                    if (userItem.videoStatus == 1) {
                        boolean z = true;
                        // For example, with fastModeLive true and config video 1, z becomes false
                        // and the restore goes ahead.
                        if (!LivingRoomViewModel.get((FragmentActivity) GroupStudentVideoListener.this.context).fastModeLive.getValue().booleanValue() || GroupStudentVideoListener.this.getFastModeStudentConfig().video.intValue() != 0) {
                            z = false;
                        }
                        if (!z) {
                            if (avatarView.surfaceView != null) {
                                ComponentLogger.debug("onMuteVideoByLcs", "MixStudentAvatarView.changeStatus = MixStudentAvatarView.OtherStuType.MAIN");
                                avatarView.changeStatus(MixStudentAvatarView.OtherStuType.MAIN);
                            } else {
                                GroupStudentVideoListener.this.handleRemoteStream(userItem.streamId);
                            }
                        }
                    } else {
                        avatarView.changeStatus(MixStudentAvatarView.OtherStuType.BANNED);
                    }
                }
            }
        }
    }

    @Override
    public boolean isPreviewEnabled() {
        // True only when the inherited avatarView exists and previewMode is set.
        return this.avatarView != null && previewMode;
    }

    /**
     * Called again at every mute and flag decision in this class, not stored, so config changes
     * take effect on the next event.
     */
    public abstract StyleConfigDTO.FastmodeStudentStreamDTO getFastModeStudentConfig();

    /**
     * An empty hook run from GroupUserStatusListener.onUserListChanged.
     */
    public void onUserListUpdated() {
    }

    /**
     * An empty hook run at the start of onUserJoin, before the avatars are refreshed.
     */
    public void onUserJoinedRefresh(){};

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44649, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reverses the constructor's registrations. The listener is nulled after removal, so a
        // second release skips this block.
        if (this.userStatusManager != null && this.userStatusListener3 != null) {
            this.userStatusManager.removeChangeListener(this.userStatusListener3);
            this.userStatusListener3 = null;
        }
        // A null token removes every pending callback and message on this handler, which covers
        // all delayed pulls from onInitSuccess.
        mainHandler.removeCallbacksAndMessages((Object) null);
        LivingRoomViewModel.get((FragmentActivity) this.context).fastModeLive.removeObserver(this.roomStateObserver);
        // The base release runs last, after this class has detached its listener and observer.
        super.release();
    }
}
