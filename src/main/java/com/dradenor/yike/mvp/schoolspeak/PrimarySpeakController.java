/*
 * Runs a class-wide video speaking interaction for the local student: startInteraction turns on
 * own audio and sound-level monitoring and re-pulls or unmutes other students' streams, and
 * endInteraction puts the streams back the way they were before it started. The constructor
 * attaches two LiveData observers to the activity and registers a VideoEventListener and a
 * user-status listener, and most of their work only runs while primaryActive is true. Boolean
 * flags such as cameraGranted, pendingVideoRestore, pendingMainView and primaryStoppedWithResume
 * hand work from one callback to the next captured or received first frame. pendingStreamIds holds
 * other students' streams that wait for a first frame, and studentAvatarViews holds the views that
 * get sound levels and are reset at the end. The first positive own sound level in an interaction
 * sends one submit request, and start and end each send a tracking event.
 */
package com.dradenor.yike.mvp.schoolspeak;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.player.stream.config.PlayerMode;
import com.syronix.player.listener.model.SoundLevelInfo;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.allspeak.InteractMessage;
import com.dradenor.yike.mvp.chatbook.ChatShutViewModel;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.data.UserStatusManager.DefaultUserStatusChangeListenerImpl;
import com.dradenor.yike.mvp.data.UserStatusManager.UserItem;
import com.dradenor.yike.mvp.data.UserStatusManager.UserStatusChangeListener;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.mix.service.own.MixOwnVideoAvatarView;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerService;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 小学互动发言坑位管理类
 */

public final class PrimarySpeakController {

    /**
     * Static redirect that every PatchProxy.proxy guard in this class receives; when a guard
     * reports isSupported the method returns right away (or returns the proxied result) and none
     * of its normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts as true in the constructor; it gates publish restarts, player-mode switches, most
     * stream mute calls and re-pulling, so with it false an interaction only does sound monitoring
     * and view updates.
     */
    private boolean primaryEnabled;

    /**
     * Together with lessonId this is the key for InitRoomCache, RoomData and the tracking events,
     * so both must name the same room.
     */
    private final long courseId;

    private final long lessonId;

    /**
     * Cast to FragmentActivity wherever a ViewModel or observer is obtained, so the activity
     * passed in must be a FragmentActivity or those casts throw ClassCastException.
     */
    private Activity activity;

    /**
     * 视频流presenter
     */
    private MvpVideoPlayerPresenter videoPresenter;

    /**
     * 互动发言监听
     */
    public SpeakUpdateListener soundListener;

    /**
     * 互动发言期间，是否暂停了自己的视频流
     */
    private boolean primaryStoppedWithResume;
    //是否正在进行发言互动
    private boolean primaryActive;

    /**
     * 开始发言时是否正在推流
     */
    private boolean outPushStreaming;

    //互动发言期间，直播自己是否发言了
    private boolean micActive;
    //临时放大本地view，等待首帧
    private boolean pendingMainView;
    //临时后台开启音频监听
    private boolean soundMonitorPending;
    //开启音频后的临时推流，等待摄像头权限回来前的等待
    private boolean cameraGranted;
    //恢复自己音视频推流，等待摄像头权限回来前的等待
    private boolean pendingVideoRestore;

    //互动发言期间 发言时最高音量
    private float highVolume;

    //等待首帧后再开启声音和视频的流
    private ArrayList<String> pendingStreamIds;

    /**
     * Set by startInteraction and sent both in the submit request and in the end tracking event;
     * it keeps its last value after endInteraction.
     */
    private int interactId;

    //类名哈希的相反数，用作播放器回调的标识
    private final int requestTag;

    /**
     * Supplies the own stream id for every own-stream mute and the list of other users walked by
     * refreshOtherStudentViews and resetOtherStreams.
     */
    private UserStatusManager userStatusManager;
    /**
     * Holds the listener created in bindPresenterCallbacks after it is registered with
     * userStatusManager; nothing else in this class reads it.
     */
    private UserStatusChangeListener userStatusListener;

    //按streamId管理的学生view
    private HashMap<String, MixStudentAvatarView> studentAvatarViews;

    //本地自己的视频view
    private MixOwnVideoAvatarView ownVideoAvatarView;

    /**
     * Looked up once in the constructor; if the cache has no entry it stays null and
     * isMemberGridMode then returns false, while isInFastMode reads the cache again on each call.
     */
    private TeachingInitroom initRoom;

    /**
     * 1 after startSoundMonitor or the audio observer finds audio permission, 0 when
     * startSoundMonitor finds none; its current value goes into both tracking events.
     */
    private int soundPermission; //是否获取声音权限
    private int cameraPermission;// 是否获取相机权限
    /**
     * Created with the tag string passed in the constructor; the inner classes reach it through
     * the static getLogger accessor.
     */
    private final Logger logger;

    /**
     * Assignment order matters: observeViewModels and bindPresenterCallbacks run last because they
     * use activity, videoPresenter and userStatusManager, which would still be null if those two
     * calls were moved above the assignments.
     */
    public PrimarySpeakController(Activity activity,
                                  MvpVideoPlayerPresenter playerPresenter,
                                  UserStatusManager userStatusManager,
                                  long courseId,
                                  long lessonId) {
        // Kotlin intrinsic checks that throw at once on a null argument, naming the parameter, so
        // a null never gets stored.
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(playerPresenter, "videoPresenter");
        Intrinsics.checkNotNullParameter(userStatusManager, "userStatusManager");
        this.courseId = courseId;
        this.lessonId = lessonId;
        primaryEnabled = true;
        logger = new Logger("PrimarySchoolSpeakPresent", true);
        // Negated hash of the class name, used as the listener key with the presenter; since the
        // class is final, every instance gets the same tag.
        requestTag = -getClass().getName().hashCode();
        studentAvatarViews = new HashMap<>();
        pendingStreamIds = new ArrayList<>();
        this.activity = activity;
        this.videoPresenter = playerPresenter;
        this.userStatusManager = userStatusManager;
        // Reads the cached init-room data for this course and lesson; the cache must already be
        // filled before construction or initRoom stays null for the controller's whole life.
        initRoom = InitRoomCache.getInstance().getTeachingInitroom(courseId, lessonId);
        observeViewModels();
        bindPresenterCallbacks();
    }

    /**
     * Turning this off while an interaction runs only changes later calls; streams already unmuted
     * or pulled stay as they are.
     */
    public void setPrimaryEnabled(boolean primaryEnabled) {
        this.primaryEnabled = primaryEnabled;
    }

    public boolean isPrimaryEnabled() {
        return primaryEnabled;
    }

    public Activity getActivity() {
        return activity;
    }

    public MvpVideoPlayerPresenter getVideoPresenter() {
        return videoPresenter;
    }

    public boolean isPrimaryActive() {
        return primaryActive;
    }

    /**
     * onSelfSoundLevel raises this to the loudest positive level seen, and startInteraction sets
     * it back to 0, so it is the peak of the current interaction.
     */
    public void setHighVolume(float highVolume) {
        this.highVolume = highVolume;
    }

    public float getHighVolume() {
        return highVolume;
    }

    public void setSoundPermission(int soundPermission) {
        this.soundPermission = soundPermission;
    }

    public UserStatusManager getUserStatusManager() {
        return userStatusManager;
    }

    /**
     * Set to true by enableCameraAndMic and cleared by the next captured first frame of an active
     * interaction, which then starts sound monitoring, or by the delayed block in the audio
     * observer.
     */
    public void setCameraGranted(boolean cameraGranted) {
        this.cameraGranted = cameraGranted;
    }

    public boolean isCameraGranted() {
        return cameraGranted;
    }

    /**
     * When true, the next captured first frame switches the player to RTC_MEETING and unmutes the
     * own stream, even if the interaction is no longer active.
     */
    public void setPendingVideoRestore(boolean pendingVideoRestore) {
        this.pendingVideoRestore = pendingVideoRestore;
    }

    public boolean isPendingVideoRestore() {
        return pendingVideoRestore;
    }

    /**
     * Set by enterPrimarySpeakMode; the next captured first frame of an active interaction
     * consumes it by switching the own view to MAIN_VIEW.
     */
    public void setPendingMainView(boolean pendingMainView) {
        this.pendingMainView = pendingMainView;
    }

    public boolean isPendingMainView() {
        return pendingMainView;
    }

    /**
     * Set by enterPrimarySpeakMode; the next received first frame of an active interaction
     * consumes it and starts sound monitoring again.
     */
    public void setPrimaryStoppedWithResume(boolean primaryStoppedWithResume) {
        this.primaryStoppedWithResume = primaryStoppedWithResume;
    }

    public boolean isPrimaryStoppedWithResume() {
        return primaryStoppedWithResume;
    }

    /**
     * Becomes true on the first positive own sound level so submitVideoSpeak runs once per
     * interaction; only startInteraction sets it back to false.
     */
    public void setMicActive(boolean micActive) {
        this.micActive = micActive;
    }

    public boolean isMicActive() {
        return micActive;
    }

    public void setSoundListener(SpeakUpdateListener speakUpdateListener) {
        // Same guard pattern as every method here: a redirect that reports isSupported replaces
        // the body, then the Kotlin check rejects a null listener.
        if (PatchProxy.proxy(new Object[]{speakUpdateListener}, this, changeQuickRedirect, false, 49770, new Class[]{SpeakUpdateListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(speakUpdateListener, "<set-?>");
        this.soundListener = speakUpdateListener;
    }

    /**
     * Throws UninitializedPropertyAccessException when no listener has been attached, so
     * attachSoundListener must run before own sound levels arrive during an active interaction;
     * the return null after the throw is never reached.
     */
    public SpeakUpdateListener getSoundListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49769, new Class[0], SpeakUpdateListener.class);
        if (result.isSupported) {
            return (SpeakUpdateListener) result.result;
        }
        SpeakUpdateListener speakUpdateListener = this.soundListener;
        if (speakUpdateListener != null) {
            return speakUpdateListener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mSoundListener");
        return null;
    }

    public void setOwnVideoAvatarView(MixOwnVideoAvatarView avatarView) {
        this.ownVideoAvatarView = avatarView;
    }

    public MixOwnVideoAvatarView getOwnVideoAvatarView() {
        return ownVideoAvatarView;
    }

    /**
     * Public entry that checks for null and stores the listener through setSoundListener, which
     * checks again and assigns it.
     */
    public void attachSoundListener(SpeakUpdateListener soundListener) {
        if (PatchProxy.proxy(new Object[]{soundListener}, this, changeQuickRedirect, false, 49771, new Class[]{SpeakUpdateListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(soundListener, "soundListener");
        setSoundListener(soundListener);
    }

    /**
     * 监听音频、相机权限的变化
     */
    public void observeViewModels() {
        // Subscribes with the activity as lifecycle owner, so both observers stop when the
        // activity is destroyed; each LiveData value must be a non-null Boolean, because a null
        // would fail on unboxing.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49772, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The emoji-panel-visible LiveData of ChatShutViewModel is treated here as an
        // audio-enabled flag: each value it emits is passed to onAudioStateChanged.
        ChatShutViewModel.Companion.getInstance((FragmentActivity) activity)
                .getEmojiPanelVisible()
                .observe((FragmentActivity) activity, new Observer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(Object audioEnabled) {
                        if (PatchProxy.proxy(new Object[]{audioEnabled}, this, changeQuickRedirect, false, 49794, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onAudioStateChanged(((Boolean) audioEnabled).booleanValue());
                    }

                    public void onAudioStateChanged(boolean audioEnabled) {
                        if (PatchProxy.proxy(new Object[]{Byte.valueOf(audioEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49792, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Only a true value during an active interaction does anything; false
                        // values and values outside an interaction are ignored.
                        if (!audioEnabled || !PrimarySpeakController.this.isPrimaryActive()) {
                            return;
                        }
                        PrimarySpeakController.this.setSoundPermission(1);
                        PrimarySpeakController.getLogger(PrimarySpeakController.this).i("tag5", "直播视频发言获取到音频权限");
                        /**
                         *  --------------------获取到音频权限，并且本地有摄像头权限--------------------
                         */
                        if (PermissionCheckUtil.hasCameraPermission(PrimarySpeakController.this.getActivity())) {
                            PrimarySpeakController.getLogger(PrimarySpeakController.this).i("tag5", "本地有相机权限");
                            if (PrimarySpeakController.this.isPrimaryEnabled()) {
                                // Stopping before starting restarts publishing even if it was
                                // already running.
                                PrimarySpeakController.this.getVideoPresenter().stopPublishStream();
                                PrimarySpeakController.this.getVideoPresenter().startPublishStream();
                            }
                            // Clearing the existing monitor and callbacks first means monitoring
                            // restarts with a single fresh registration under SOUND_LEVEL_KEY.
                            PrimarySpeakController.this.stopSoundListening();
                            PrimarySpeakController.this.getVideoPresenter()
                                    .startSoundLevelMonitor(MvpController.SOUND_LEVEL_KEY, null);
                            // After 500 ms this clears cameraGranted and, when enabled, sets
                            // pendingVideoRestore so the next captured frame switches to
                            // RTC_MEETING and unmutes the own stream. The delayed block only
                            // sets it while the interaction is still active.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                PrimarySpeakController.this.setCameraGranted(false);
                                if (PrimarySpeakController.this.isPrimaryEnabled() && PrimarySpeakController.this.isPrimaryActive()) {
                                    PrimarySpeakController.this.setPendingVideoRestore(true);
                                    ChatShutViewModel.Companion.getInstance((FragmentActivity) PrimarySpeakController.this.getActivity())
                                            .getSendEnabled()
                                            .setValue(true);
                                }
                            }, 500);
                        } else {
                            // startSoundMonitor checks audio permission again and, if it is there,
                            // switches mode, unmutes the own stream and starts monitoring.
                            PrimarySpeakController.this.startSoundMonitor();
                        }
                    }
                });

        // Second observer: reacts to the room ViewModel's camera-permission LiveData.
        LivingRoomViewModel.of((FragmentActivity) activity).cameraPermissionGranted
                .observe((FragmentActivity) activity, new Observer() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(Object enabled) {
                        if (PatchProxy.proxy(new Object[]{enabled}, this, changeQuickRedirect, false, 49796, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The value is cast to Boolean and unboxed to call the boolean overload,
                        // so a null value would throw.
                        onCameraStateChanged((Boolean) enabled);
                    }

                    public void onCameraStateChanged(boolean enabled) {
                        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49795, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Acts only when all three hold: camera granted, interaction active, and
                        // audio permission present; camera alone during an interaction changes
                        // nothing.
                        if (enabled && PrimarySpeakController.this.isPrimaryActive() && PermissionCheckUtil.hasAudioPermission(PrimarySpeakController.this.activity)) {
                            PrimarySpeakController.getLogger(PrimarySpeakController.this).i("tag5", "获取本地相机权限");
                            if (PrimarySpeakController.this.isPrimaryEnabled()) {
                                // Order: stop sound monitoring, restart publishing, then
                                // enableCameraAndMic sets cameraGranted, so the next captured
                                // first frame turns sound monitoring back on through
                                // startSoundMonitor.
                                PrimarySpeakController.this.stopSoundListening();
                                PrimarySpeakController.this.getVideoPresenter().stopPublishStream();
                                PrimarySpeakController.this.getVideoPresenter().startPublishStream();
                                PrimarySpeakController.this.enableCameraAndMic();
                            }
                        }
                    }
                });
    }

    /**
     * Sets cameraGranted and signals sendEnabled only when both camera and audio permission are
     * present; with either missing it leaves all state unchanged.
     */
    public void enableCameraAndMic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49773, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (PermissionCheckUtil.hasCameraPermission((Activity) this.activity)) {
            if (PermissionCheckUtil.hasAudioPermission(this.activity)) {
                cameraGranted = true;
                ChatShutViewModel.Companion.getInstance((FragmentActivity) this.activity).getSendEnabled().setValue(true);
            }
        }
    }

    /**
     * 注册播放器回调和用户状态监听
     */
    public void bindPresenterCallbacks() {
        // Registers the player listener under requestTag and the user-status listener; the
        // constructor calls this once, and a second call would register a second pair of
        // listeners.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49774, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        videoPresenter.addEventListener(requestTag, new VideoEventListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onPublishSuccess(String streamId) {
                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 49797, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Intrinsics.checkNotNullParameter(streamId, "streamId");
                super.onPublishSuccess(streamId);
                // Publishing also succeeds outside interactions, so this returns early then and
                // leaves the own stream's mute state as it is.
                if (!PrimarySpeakController.this.isPrimaryActive()) {
                    return;
                }
                if (PrimarySpeakController.this.isPrimaryEnabled()) {
                    // Unmutes the own stream with code 3, the same call startSoundMonitor makes,
                    // once the publish restart done by the observers has finished.
                    PrimarySpeakController.this.getVideoPresenter().muteStream(false, PrimarySpeakController.this.getUserStatusManager().getOwnUserInfo().streamId, 3);
                }
                PrimarySpeakController.getLogger(PrimarySpeakController.this).d("tag5", "直播间视频发言推流成功");
            }

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onFirstFrameCaptured() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49798, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Four independent checks run in this order on each locally captured first frame;
                // each flag is cleared when used, so a later frame does not repeat that work.
                super.onFirstFrameCaptured();
                PrimarySpeakController.getLogger(PrimarySpeakController.this).d("tag5", "本地预览第一帧");
                if (PrimarySpeakController.this.isPrimaryActive()) {
                    // The own view is looked up lazily and cached; if the lookup still returns
                    // null, the view steps are skipped and retried on a later callback.
                    if (PrimarySpeakController.this.getOwnVideoAvatarView() == null) {
                        PrimarySpeakController primarySpeakController = PrimarySpeakController.this;
                        primarySpeakController.setOwnVideoAvatarView(primarySpeakController.findOwnVideoView());
                    }
                    MixOwnVideoAvatarView ownVideoAvatarView = PrimarySpeakController.this.getOwnVideoAvatarView();
                    if (ownVideoAvatarView != null) {
                        ownVideoAvatarView.removeCoverMicTipView();
                    }
                    MixOwnVideoAvatarView ownVideoAvatarView2 = PrimarySpeakController.this.getOwnVideoAvatarView();
                    if (ownVideoAvatarView2 != null) {
                        ownVideoAvatarView2.changeStatus(TeacherVideoAvatarView.ViewType.MAIN_VIEW);
                    }
                }
                // Consumes the flag set by enableCameraAndMic: sound monitoring is restarted only
                // once the camera really produces frames.
                if (PrimarySpeakController.this.isPrimaryActive() && PrimarySpeakController.this.isCameraGranted()) {
                    PrimarySpeakController.this.setCameraGranted(false);
                    PrimarySpeakController.this.startSoundMonitor();
                }
                // Not gated on primaryActive, so a restore scheduled by the delayed block still
                // runs on the next frame even if the interaction has ended.
                if (PrimarySpeakController.this.isPendingVideoRestore()) {
                    PrimarySpeakController.this.setPendingVideoRestore(false);
                    if (PrimarySpeakController.this.isPrimaryEnabled()) {
                        PrimarySpeakController.this.getVideoPresenter().switchPlayerMode(PlayerMode.RTC_MEETING, true, false);
                        PrimarySpeakController.this.getVideoPresenter().muteStream(false, PrimarySpeakController.this.getUserStatusManager().getOwnUserInfo().streamId, 3);
                    }
                }
                // Consumes the flag set by enterPrimarySpeakMode, enlarging the own view only
                // after its first frame exists.
                if (PrimarySpeakController.this.isPrimaryActive() && PrimarySpeakController.this.isPendingMainView()) {
                    PrimarySpeakController.this.setPendingMainView(false);
                    if (PrimarySpeakController.this.getOwnVideoAvatarView() == null) {
                        PrimarySpeakController primarySpeakController2 = PrimarySpeakController.this;
                        primarySpeakController2.setOwnVideoAvatarView(primarySpeakController2.findOwnVideoView());
                    }
                    MixOwnVideoAvatarView ownVideoAvatarView3 = PrimarySpeakController.this.getOwnVideoAvatarView();
                    if (ownVideoAvatarView3 != null) {
                        ownVideoAvatarView3.changeStatus(TeacherVideoAvatarView.ViewType.MAIN_VIEW);
                    }
                }
            }

            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onFirstFrame(String streamId) {
                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 49799, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Intrinsics.checkNotNullParameter(streamId, "streamId");
                super.onFirstFrame(streamId);
                // Handles a remote first frame; outside an interaction nothing happens, not even
                // pending streams being processed.
                if (!PrimarySpeakController.this.isPrimaryActive()) {
                    return;
                }
                PrimarySpeakController.getLogger(PrimarySpeakController.this).i("tag5", "小学视频发言时获取到首帧");
                // After enterPrimarySpeakMode stopped monitoring, the first remote frame starts it
                // again once, then the flag is cleared.
                if (PrimarySpeakController.this.isPrimaryStoppedWithResume()) {
                    PrimarySpeakController.this.setPrimaryStoppedWithResume(false);
                    //开启声音推送
                    PrimarySpeakController.this.startSoundMonitor();
                }
                // Streams enter pendingStreamIds in updateStreamSound when they had to be
                // re-pulled; the entry is not removed here, so later first frames of the same
                // stream repeat this unmute until endInteraction clears the list.
                if (PrimarySpeakController.getPendingStreamIds(PrimarySpeakController.this).contains(streamId)) {
                    UserItem userItemByStreamid = PrimarySpeakController.this.getUserStatusManager().getUserItemByStreamid(streamId);
                    // z is true when the user is unknown or videoStatus is not 0; e.g. videoStatus
                    // 0 gives z false, so video (code 2) is muted, while an unknown user gets
                    // video unmuted. Audio (code 1) is always unmuted.
                    boolean z = userItemByStreamid == null || userItemByStreamid.videoStatus != 0;
                    PrimarySpeakController.this.getVideoPresenter().muteStream(false, streamId, 1);
                    PrimarySpeakController.this.getVideoPresenter().muteStream(!z, streamId, 2);
                    PrimarySpeakController.getLogger(PrimarySpeakController.this).i("tag5", "开启该流的声音和视频" + streamId);
                    // Registers the view only if absent, so sound levels reach it and
                    // resetOtherStreams can reset it later.
                    if (!PrimarySpeakController.getStudentAvatarViews(PrimarySpeakController.this).containsKey(streamId)) {
                        MixStudentAvatarView findStudentView = PrimarySpeakController.this.findStudentView(streamId);
                        if (findStudentView != null) {
                            PrimarySpeakController.getStudentAvatarViews(PrimarySpeakController.this).put(streamId, findStudentView);
                            PrimarySpeakController.getLogger(PrimarySpeakController.this).i("tag5", "将该学生view添加到统一管理" + streamId);
                        }
                    }
                }
            }

            @Override
            public void onInitSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49800, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onInitSuccess();
                PrimarySpeakController.getLogger(PrimarySpeakController.this).d("tag5", "onInitSuccess hasPrimaryStoppedWithResume= " + PrimarySpeakController.this.isPrimaryStoppedWithResume());
                SchoolSpeakController schoolSpeakController = (SchoolSpeakController) ComponentServices.ServiceLocator.getInstance().getService(SchoolSpeakController.class);
                if (schoolSpeakController == null || !schoolSpeakController.isSuspended()) {
                    return;
                }
                schoolSpeakController.setSuspended(false);
                // The suspended flag is cleared even when no interaction is active; only the
                // monitoring restart depends on primaryActive.
                if (!PrimarySpeakController.this.isPrimaryActive()) {
                    return;
                }
                PrimarySpeakController.getLogger(PrimarySpeakController.this).i("tag5", "onInitSuccess时候关闭声音监听");
                PrimarySpeakController.this.stopSoundListening();
                // Monitoring is restarted and the views refreshed 500 ms later. The delayed block
                // rechecks primaryActive.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (!PrimarySpeakController.this.isPrimaryActive()) {
                        return;
                    }
                    PrimarySpeakController.getLogger(PrimarySpeakController.this).i("tag5", "开启声音监听1");
                    PrimarySpeakController.this.startSoundMonitor();
                    PrimarySpeakController.this.refreshOtherStudentViews();
                }, 500);
            }

            @Override
            public void onSelfSoundLevel(String streamId, float level) {
                if (PatchProxy.proxy(new Object[]{streamId, Float.valueOf(level)}, this, changeQuickRedirect, false, 49801, new Class[]{String.class, Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                Intrinsics.checkNotNullParameter(streamId, "streamId");
                super.onSelfSoundLevel(streamId, level);
                if (!PrimarySpeakController.this.isPrimaryActive()) {
                    return;
                }
                PrimarySpeakController.this.getSoundListener().onSoundLevel(streamId, level);
                if (level > 0.0f) {
                    if (level > PrimarySpeakController.this.getHighVolume()) {
                        PrimarySpeakController.this.setHighVolume(level);
                    }
                    if (!PrimarySpeakController.this.isMicActive()) {
                        PrimarySpeakController.this.setMicActive(true);
                        PrimarySpeakController.this.submitVideoSpeak();
                    }
                }
                // The own view is looked up lazily so the mic level indicator updates once the
                // view exists.
                if (PrimarySpeakController.this.getOwnVideoAvatarView() == null) {
                    PrimarySpeakController primarySpeakController = PrimarySpeakController.this;
                    primarySpeakController.setOwnVideoAvatarView(primarySpeakController.findOwnVideoView());
                }
                MixOwnVideoAvatarView ownVideoAvatarView = PrimarySpeakController.this.getOwnVideoAvatarView();
                if (ownVideoAvatarView != null) {
                    ownVideoAvatarView.setPrimaryMicSound(level);
                }
            }

            @Override
            public void onOthersSoundLevel(SoundLevelInfo[] zegoSoundLevelInfos) {
                if (PatchProxy.proxy(new Object[]{zegoSoundLevelInfos}, this, changeQuickRedirect, false, 49802, new Class[]{SoundLevelInfo[].class}, Void.TYPE).isSupported) {
                    return;
                }
                Intrinsics.checkNotNullParameter(zegoSoundLevelInfos, "zegoSoundLevelInfos");
                super.onOthersSoundLevel(zegoSoundLevelInfos);
                if (!PrimarySpeakController.this.isPrimaryActive()) {
                    return;
                }
                for (SoundLevelInfo zegoSoundLevelInfo : zegoSoundLevelInfos) {
                    if (PrimarySpeakController.getStudentAvatarViews(PrimarySpeakController.this).containsKey(zegoSoundLevelInfo.streamId)) {
                        MixStudentAvatarView mixStudentAvatarView = (MixStudentAvatarView) PrimarySpeakController.getStudentAvatarViews(PrimarySpeakController.this).get(zegoSoundLevelInfo.streamId);
                        if (mixStudentAvatarView != null) {
                            mixStudentAvatarView.setOtherStudentLevel(zegoSoundLevelInfo.soundLevel, zegoSoundLevelInfo.streamId);
                        }
                    }
                }
            }
        });
        // Keeps other students' streams and views in line with their status changes while an
        // interaction is active.
        UserStatusChangeListener userStatusChangeListener = new DefaultUserStatusChangeListenerImpl() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUserStatusUpdate(UserItem item) {
                boolean z = true;
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 49804, new Class[]{UserItem.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onUserStatusUpdate(item);
                if (PrimarySpeakController.this.isPrimaryActive() && item != null) {
                    PrimarySpeakController.getLogger(PrimarySpeakController.this).i("tag5", "UserStatusUpdate item " + item.streamId + " item.onlineStatus  " + item.onlineStatus + "  streamStatus= " + item.streamStatus + " videoStatus= " + item.videoStatus);
                    // Any status other than online and streaming together counts as gone: a
                    // registered view shows the mic image when onlineStatus is 0, its pull is
                    // stopped and it is unregistered; without a registered view nothing is done.
                    if (item.streamStatus != 1 || item.onlineStatus != 1) {
                        MixStudentAvatarView mixStudentAvatarView = (MixStudentAvatarView) PrimarySpeakController.getStudentAvatarViews(PrimarySpeakController.this).get(item.streamId);
                        if (mixStudentAvatarView != null) {
                            // z is always true here, so the mic image shows exactly when
                            // onlineStatus is 0.
                            mixStudentAvatarView.showMicImageType(item.onlineStatus != 0 ? false : z);
                            PrimarySpeakController.this.getVideoPresenter().stopPullStream(item.streamId);
                            PrimarySpeakController.getStudentAvatarViews(PrimarySpeakController.this).remove(item.streamId);
                        }
                    } else {
                        // An online, streaming user has audio and video adjusted or is re-pulled
                        // through updateStreamSound, then gets its view registered.
                        PrimarySpeakController primarySpeakController = PrimarySpeakController.this;
                        String streamId = item.streamId;
                        Intrinsics.checkNotNullExpressionValue(streamId, "item.streamId");
                        primarySpeakController.updateStreamSound(streamId, item.videoStatus);
                        if (!PrimarySpeakController.getStudentAvatarViews(PrimarySpeakController.this).containsKey(item.streamId)) {
                            PrimarySpeakController primarySpeakController2 = PrimarySpeakController.this;
                            String streamId2 = item.streamId;
                            Intrinsics.checkNotNullExpressionValue(streamId2, "item.streamId");
                            MixStudentAvatarView findStudentView = primarySpeakController2.findStudentView(streamId2);
                            if (findStudentView != null) {
                                // A newly registered view is put into the mic state with the mic
                                // image hidden, the same as refreshOtherStudentViews does for
                                // online users.
                                findStudentView.dealMicState(true);
                                findStudentView.showMicImageType(false);
                                Map<String, MixStudentAvatarView> studentAvatarViews = PrimarySpeakController.getStudentAvatarViews(PrimarySpeakController.this);
                                String streamId3 = item.streamId;
                                Intrinsics.checkNotNullExpressionValue(streamId3, "item.streamId");
                                studentAvatarViews.put(streamId3, findStudentView);
                                PrimarySpeakController.getLogger(PrimarySpeakController.this).i("tag5", "Update 将该学生view添加到统一管理" + item.streamId);
                            }
                        }
                    }
                }
            }

            @Override
            public void onMuteVideoByLcs(UserItem item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 49805, new Class[]{UserItem.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onMuteVideoByLcs(item);
                if (PrimarySpeakController.this.isPrimaryActive() && item != null) {
                    if (item.videoStatus == 1) {
                        PrimarySpeakController.this.getVideoPresenter().muteStream(false, item.streamId, 2);
                    } else {
                        PrimarySpeakController.this.getVideoPresenter().muteStream(true, item.streamId, 2);
                    }
                }
            }
        };
        this.userStatusListener = userStatusChangeListener;
        userStatusManager.addChangeListener(userStatusChangeListener);
    }

    /**
     * Called from onSelfSoundLevel on the first positive own level; the response status is only
     * logged, and a failed request is logged once and never retried, so micActive stays true
     * either way.
     */
    public final void submitVideoSpeak() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49775, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.logger.d("tag5", "视频集体发言提交接口");
        // The request carries the room id, path info and common class data from RoomData plus the
        // current interactId, lessonId and courseId.
        InputBase buildInput = InteractMessage.SubmitInteractRequest.create(
                RoomData.getLiveRoomId(courseId, lessonId),
                RoomData.getPathInfo(courseId, lessonId),
                interactId,
                lessonId,
                courseId,
                RoomData.getClassCommonData(courseId, lessonId)
        );
        Intrinsics.checkNotNullExpressionValue(buildInput, "buildInput(RoomData.getL…Data(courseId, lessonId))");
        LiveRequestSender.send((Context) activity, buildInput, new NetRequest.ResponseListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 49809, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The response is cast to InteractMessage; a null response is accepted and simply
                // not logged.
                onSubmitResponse((InteractMessage) response);
            }

            public void onSubmitResponse(InteractMessage response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 49808, new Class[]{InteractMessage.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (response != null) {
                    PrimarySpeakController.getLogger(PrimarySpeakController.this).i("tag5", " PrimaryVideoSpeakSubmit= " + response.status);
                }
            }
        }, new NetRequest.ErrorListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 49810, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                Intrinsics.checkNotNullParameter(e, "e");
                PrimarySpeakController.getLogger(PrimarySpeakController.this).i("tag5", " PrimaryVideoSpeakSubmit= onErrorResponse");
            }
        });
    }

    /**
     * 开始监听音频
     */
    public final void startSoundMonitor() {
        // With audio permission the order is: switch to RTC_MEETING (only when enabled), clear old
        // monitoring, unmute the own stream with code 3, start monitoring. Without permission it
        // only records 0 and leaves the streams and monitor unchanged.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49776, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //判断是否有音频权限，有则直接开启
        if (PermissionCheckUtil.hasAudioPermission(activity)) {
            this.soundPermission = 1;
            this.logger.i("tag5", "有音频权限是开启声音监听");
            if (this.primaryEnabled) {
                this.videoPresenter.switchPlayerMode(PlayerMode.RTC_MEETING, true, false);
            }
            stopSoundListening();
            this.videoPresenter.muteStream(false, this.userStatusManager.getOwnUserInfo().streamId, 3);
            this.videoPresenter.startSoundLevelMonitor(MvpController.SOUND_LEVEL_KEY, null);
        } else {
            this.soundPermission = 0;
        }
    }

    /**
     * 刷新other的items
     */
    public final void refreshOtherStudentViews() {
        // Returns without changes when HxGroupStudentsService is absent; otherwise every other
        // user whose view exists gets the mic state, and online streaming users also get their
        // streams adjusted through updateStreamSound.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49777, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HxGroupStudentsService hxGroupStudentsService = (HxGroupStudentsService) ComponentServices.ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
        if (hxGroupStudentsService == null) {
            return;
        }
        for (UserItem otherItem : this.userStatusManager.getOtherUserInfo()) {
            if (otherItem != null) {
                BaseAvatarView findAvatarViewByStreamId = hxGroupStudentsService.findAvatarViewByStreamId(otherItem.streamId);
                if (findAvatarViewByStreamId != null) {
                    // The found view is cast to MixStudentAvatarView, so the service must return
                    // that type for other students or this throws ClassCastException.
                    MixStudentAvatarView mixStudentAvatarView = (MixStudentAvatarView) findAvatarViewByStreamId;
                    mixStudentAvatarView.dealMicState(true);
                    // Mic image is shown only for users whose onlineStatus is 0, matching the
                    // listener's offline handling.
                    mixStudentAvatarView.showMicImageType(otherItem.onlineStatus == 0);
                    if (otherItem.streamStatus == 1 && otherItem.onlineStatus == 1) {
                        String streamId = otherItem.streamId;
                        Intrinsics.checkNotNullExpressionValue(streamId, "otherItem.streamId");
                        updateStreamSound(streamId, otherItem.videoStatus);
                    }
                    // Only adds views that are missing, so a view already in the map is never
                    // replaced.
                    if (!this.studentAvatarViews.containsKey(otherItem.streamId)) {
                        HashMap<String, MixStudentAvatarView> hashMap = this.studentAvatarViews;
                        String streamId2 = otherItem.streamId;
                        Intrinsics.checkNotNullExpressionValue(streamId2, "otherItem.streamId");
                        hashMap.put(streamId2, mixStudentAvatarView);
                    }
                }
            }
        }
    }

    /**
     * In fast mode with primaryEnabled and camera permission, marks that sendEnabled was raised
     * for this interaction so restoreSoundPending can send closeEnabled at the end.
     */
    public final void markSoundPending() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49778, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isInFastMode() && this.primaryEnabled && PermissionCheckUtil.hasCameraPermission(this.activity)) {
            soundMonitorPending = true;
            ChatShutViewModel.Companion.getInstance((FragmentActivity) this.activity).getSendEnabled().setValue(true);
        }
    }

    /**
     * Must run before soundMonitorPending is cleared, as endInteraction does; if the order were
     * swapped, closeEnabled would never be signalled.
     */
    public final void restoreSoundPending() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49779, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.soundMonitorPending) {
            ChatShutViewModel.Companion.getInstance((FragmentActivity) this.activity).getCloseEnabled().setValue(true);
        }
    }

    /**
     * 该流正在拉流则处理静音，否则重新拉流并等待首帧
     *
     * @param streamId    流id
     * @param videoStatus 视频状态
     */
    public final void updateStreamSound(String streamId, int videoStatus) {
        // If the stream is already being pulled, audio (code 1) is unmuted and video (code 2)
        // muted only when videoStatus is 0; otherwise the stream is added once to pendingStreamIds
        // and re-pulled, and onFirstFrame unmutes it later. Without HxGroupStudentsService nothing
        // happens.
        if (PatchProxy.proxy(new Object[]{streamId, Integer.valueOf(videoStatus)}, this, changeQuickRedirect, false, 49780, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(streamId, "streamId");
        HxGroupStudentsService hxGroupStudentsService = (HxGroupStudentsService) ComponentServices.ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
        if (hxGroupStudentsService == null) {
            return;
        }
        // The pulling check comes first, so a stream that is still pulled never enters
        // pendingStreamIds even when primaryEnabled is true.
        if (this.videoPresenter.isPullingStream(streamId)) {
            this.logger.i("tag5", " 当前正在拉流，处理静音 " + streamId);
            if (this.primaryEnabled) {
                this.videoPresenter.muteStream(false, streamId, 1);
                this.videoPresenter.muteStream(videoStatus == 0, streamId, 2);
            }
            return;
        }
        this.logger.i("tag5", " 重新拉流 " + streamId);
        if (this.primaryEnabled) {
            // The contains check keeps each stream id at most once in the list, however many
            // status updates arrive.
            if (!this.pendingStreamIds.contains(streamId)) {
                this.pendingStreamIds.add(streamId);
            }
            hxGroupStudentsService.onStreamUpdate(streamId);
        }
    }

    /**
     * 按streamId查找学生view
     *
     * @param streamId 流id
     */
    public final MixStudentAvatarView findStudentView(String streamId) {
        // Returns null when the service or the view is missing; a non-null view of another type
        // would throw on the cast.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 49781, new Class[]{String.class}, MixStudentAvatarView.class);
        if (result.isSupported) {
            return (MixStudentAvatarView) result.result;
        }
        Intrinsics.checkNotNullParameter(streamId, "streamId");
        HxGroupStudentsService hxGroupStudentsService = (HxGroupStudentsService) ComponentServices.ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
        BaseAvatarView findAvatarViewByStreamId = hxGroupStudentsService == null ? null : hxGroupStudentsService.findAvatarViewByStreamId(streamId);
        if (findAvatarViewByStreamId == null) {
            return null;
        }
        return (MixStudentAvatarView) findAvatarViewByStreamId;
    }

    /**
     * Any exception during lookup or the cast, including ClassCastException, is caught and gives
     * null, and callers then try again on later callbacks.
     */
    public final MixOwnVideoAvatarView findOwnVideoView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49782, new Class[0], MixOwnVideoAvatarView.class);
        if (result.isSupported) {
            return (MixOwnVideoAvatarView) result.result;
        }
        try {
            MathOwnerService mathOwnerService = (MathOwnerService) ComponentServices.ServiceLocator.getInstance().getService(MathOwnerService.class);
            BaseAvatarView ownAvatarView = mathOwnerService == null ? null : mathOwnerService.getOwnAvatarView();
            if (ownAvatarView == null) {
                return null;
            }
            return (MixOwnVideoAvatarView) ownAvatarView;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * 主讲老师发起音视频集体发言
     */
    public final void startInteraction(int interacteId) {
        // Resets the per-interaction state before anything else; outPushStreaming is read before
        // any stream is changed so resumeOwnStream can later restore the state from before the
        // interaction.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(interacteId)}, this, changeQuickRedirect, false, 49783, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.highVolume = 0.0f;
        this.primaryStoppedWithResume = false;
        this.primaryActive = true;
        this.micActive = false;
        this.soundMonitorPending = false;
        this.interactId = interacteId;
        this.outPushStreaming = this.videoPresenter.isOutPushStreamIsPushing();
        this.logger.i("tag5", "开启声音监听,当前是否正在推流isOutPushStreamIsPushing= " + this.outPushStreaming);
        // startSoundMonitor runs before tracking so the event reports the soundPermission value
        // just computed, and refreshOtherStudentViews fills studentAvatarViews for the sound-level
        // callbacks.
        startSoundMonitor();
        refreshOtherStudentViews();
        markSoundPending();
        // Camera permission is re-read here only for the tracking event; nothing else in the class
        // reads cameraPermission.
        if (PermissionCheckUtil.hasCameraPermission(this.activity)) {
            this.cameraPermission = 1;
        } else {
            this.cameraPermission = 0;
        }

        //打点
        EventTracker2.track(
                LiveStatEvents.receiveVideoSpeakSignal,
                new String[]{
                        "interact_id",
                        interacteId + "",
                        "lesson_ID",
                        lessonId + "",
                        "nTime",
                        System.currentTimeMillis() + "",
                        "Sound",
                        soundPermission + "",
                        "Camera",
                        cameraPermission + ""
                }
        );
    }

    /**
     * 小学视频发言结束
     */
    public final void endInteraction() {
        // Order matters: restoreSoundPending reads soundMonitorPending before it is cleared, and
        // resetOtherStreams uses studentAvatarViews, which is kept here; clearStudentViews is a
        // separate call.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49784, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        restoreSoundPending();
        this.primaryActive = false;
        this.soundMonitorPending = false;
        this.pendingMainView = false;
        this.primaryStoppedWithResume = false;
        // Clearing the list stops any late first frame from unmuting a stream after the
        // interaction.
        this.pendingStreamIds.clear();
        resetOtherStreams();
        // resumeOwnStream also stops sound monitoring, so no own level callbacks arrive after
        // primaryActive turned false.
        resumeOwnStream();
        if (PermissionCheckUtil.hasCameraPermission(this.activity)) {
            this.cameraPermission = 1;
        } else {
            this.cameraPermission = 0;
        }
        //上传结束发言
        EventTracker2.track(
                LiveStatEvents.endVideoSpeakSignal,
                new String[]{
                        "interact_id",
                        interactId + "",
                        "lesson_ID",
                        lessonId + "",
                        "nTime",
                        System.currentTimeMillis() + "",
                        "Sound",
                        soundPermission + "",
                        "Camera",
                        cameraPermission + "",
                        "HighVolumn",
                        highVolume + ""
                }
        );
    }

    /**
     * 按发言前的推流状态恢复自己的流
     */
    public final void resumeOwnStream() {
        // When enabled, a stream that was already pushing before the interaction has only code 1
        // muted, while one that was not has code 3 muted; when disabled code 1 is always muted.
        // Sound monitoring stops in every case.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49785, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.primaryEnabled) {
            if (this.outPushStreaming) {
                this.videoPresenter.muteStream(true, this.userStatusManager.getOwnUserInfo().streamId, 1);
            } else {
                this.videoPresenter.muteStream(true, this.userStatusManager.getOwnUserInfo().streamId, 3);
            }
        } else {
            this.videoPresenter.muteStream(true, this.userStatusManager.getOwnUserInfo().streamId, 1);
        }
        stopSoundListening();
    }

    /**
     * 重置其他学生的流
     */
    public final void resetOtherStreams() {
        // Does nothing when primaryEnabled is false. In grid mode outside fast mode every other
        // stream stays pulled with audio (code 1) muted; otherwise every pull is stopped and
        // registered views switch to NO_VIDEO.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49786, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.primaryEnabled) {
            boolean isMemberGridMode = isMemberGridMode();
            boolean isInFastMode = isInFastMode();
            this.logger.i("tag5", " 结束答题，重置流 isNeedPull= " + isMemberGridMode + "  isInFast= " + isInFastMode);
            for (UserItem userItem : this.userStatusManager.getOtherUserInfo()) {
                if (isMemberGridMode && !isInFastMode) {
                    this.videoPresenter.muteStream(true, userItem.streamId, 1);
                } else {
                    this.videoPresenter.stopPullStream(userItem.streamId);
                    MixStudentAvatarView mixStudentAvatarView = this.studentAvatarViews.get(userItem.streamId);
                    if (mixStudentAvatarView != null) {
                        mixStudentAvatarView.changeStatus(MixStudentAvatarView.AvatarStatus.NO_VIDEO);
                    }
                }
            }
        }
    }

    /**
     * 清除存储的学生view
     */
    public final void clearStudentViews() {
        // Separate from endInteraction, so registered views survive the end of an interaction
        // until this is called.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49787, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.studentAvatarViews.clear();
    }

    /**
     * 判断当前是否是格子模式
     */
    public final boolean isMemberGridMode() {
        // Grid mode means memberShowType equals 2 in the cached init-room config; a null initRoom
        // counts as not grid.
        TeachingInitroom teachingInitroom = this.initRoom;
        if (teachingInitroom != null && teachingInitroom.studentTplConf.memberDomain.memberShowType == 2) {
            return true;
        }
        return false;
    }

    /**
     * 结束主讲老师的互动发言按钮状态
     */
    public final void markPrimarySpeakEnd() {
        // Flags every registered student view and the own view as ended; the own view is looked up
        // lazily and skipped if still null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49788, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.ownVideoAvatarView == null) {
            this.ownVideoAvatarView = findOwnVideoView();
        }
        MixOwnVideoAvatarView mixOwnVideoAvatarView = this.ownVideoAvatarView;
        if (mixOwnVideoAvatarView != null) {
            mixOwnVideoAvatarView.setPrimaryMicEndFlag();
        }
        Iterator<MixStudentAvatarView> it = this.studentAvatarViews.values().iterator();
        while (it.hasNext()) {
            MixStudentAvatarView next = it.next();
            next.hasEndPrimarySpeak = true;
            next.dealMicState(false);
        }
    }

    /**
     * 是否是快速模式
     */
    private final boolean isInFastMode() {
        // Reads the cache on each call; outside fast mode, or on any exception, the result is
        // false. In fast mode a missing fastmodeOwnStream config counts as true, otherwise the
        // result is preview == 0.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49789, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            if (LivingRoomViewModel.isFastMode((Context) this.activity)) {
                StyleConfigDTO.FastmodeOwnStreamDTO fastmodeOwnStreamDTO = InitRoomCache.getInstance().getTeachingInitroom(this.courseId, this.lessonId).studentTplConf.styleConfigDTO.fastmodeOwnStream;
                return fastmodeOwnStreamDTO == null ? true : fastmodeOwnStreamDTO.preview == 0;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 进入主讲老师的发言Step
     */
    public final void enterPrimarySpeakMode() {
        // The two flags make the next captured frame enlarge the own view and the next remote
        // frame restart monitoring; every registered student's pull stops but the map entries
        // stay.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49790, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.pendingMainView = true;
        this.primaryStoppedWithResume = true;
        stopSoundListening();
        for (MixStudentAvatarView value : this.studentAvatarViews.values()) {
            value.changeStatus(MixStudentAvatarView.AvatarStatus.NO_VIDEO);
            this.videoPresenter.stopPullStream(value.streamId);
        }
    }

    /**
     * Stops the SOUND_LEVEL_KEY monitor and clears all sound-level callbacks on the presenter, so
     * every restart elsewhere begins from nothing registered.
     */
    public final void stopSoundListening() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49791, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.videoPresenter.stopSoundLevelMonitor(MvpController.SOUND_LEVEL_KEY);
        this.videoPresenter.clearSoundLevelCallbacks();
    }

    /**
     * Static accessors that the inner classes and lambdas use to read private fields of the
     * controller.
     */
    public static final Logger getLogger(PrimarySpeakController primarySpeakController) {
        return primarySpeakController.logger;
    }

    public static final ArrayList getPendingStreamIds(PrimarySpeakController primarySpeakController) {
        return primarySpeakController.pendingStreamIds;
    }

    public static final HashMap getStudentAvatarViews(PrimarySpeakController primarySpeakController) {
        return primarySpeakController.studentAvatarViews;
    }

    /**
     * Has an empty body, so calling it leaves the player listener, the user-status listener and
     * the LiveData observers as they are.
     */
    public final void onDestroy() {
    }
}
