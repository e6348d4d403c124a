/*
 * Runs a per-student video speaking interaction in a live room. Classroom signals start and end
 * the interaction, permission reports from PersonalSpeechView trigger preview or push, and video
 * player events drive publishing, unmuting and sound-level monitoring. The interactionStarted flag
 * is the shared gate: most video callbacks and lifecycle hooks return early unless it is true, and
 * resetState clears it together with the permission, submit and preview flags. A sound level above
 * volumeThreshold, once the view reports mic permission read, sends a submit request, and the
 * submitting and submitSuccess flags keep that to one request in flight and one success per
 * interaction. Preview is posted with a 500 ms delay on the main handler, so a burst of permission
 * or resume events ends in a single showMyStream call.
 */
package com.dradenor.yike.mvp.plugin.personalspeech;

import kotlin.ranges.RangesKt;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.config.DeviceRecommendConfig;
import com.baidu.homework.livecommon.config.DeviceRecommendType;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.common.logger.Logger;
import com.syronix.player.core.model.PlayerMode;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.personalspeech.signal.SpeechSignals;
import com.dradenor.yike.mvp.plugin.personalspeech.signal2.ClassroomSignalHandler;
import com.dradenor.yike.mvp.plugin.personalspeech.submit.SpeechMessage;
import com.dradenor.yike.mvp.plugin.personalspeech.view.PersonalSpeechView;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;

/**
 * Registered as a component service, and handed to the ClassroomSignalHandler it creates as that
 * handler's Callback, so signal handling comes back into this instance's overridden methods.
 */
@ComponentAlias(name = "个性化视频发言")
public final class PersonalSpeechServiceImpl extends AbsComponentServiceV2 implements PersonalSpeechController, ClassroomSignalHandler.Callback {
    /**
     * Static field passed to every PatchProxy.proxy call below; when that call reports
     * isSupported, the method returns at once, or returns the proxy's result, and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FragmentActivity activity;
    // Key under which the video listener is registered with the presenter
    private final int classHash;
    private final ViewGroup courseView;
    /**
     * Compared against the NORMAL fe type value: only on an equal match does a captured first
     * frame start a push, and does previewOrPush stop a running push.
     */
    private int deviceFeType;
    /**
     * Peak sound level seen during the current interaction; it is raised by onSelfSoundLevel, sent
     * with every stat report, and set back to 0 by resetState.
     */
    private float highVolume;
    /**
     * Main gate of the class. It is set by a start signal and cleared by resetState and onDestroy,
     * and the video callbacks and lifecycle hooks do nothing while it is false.
     */
    private boolean interactionStarted;
    private int interactId;
    private final Logger logger;
    private final Handler mainHandler;
    /**
     * The delayed showPreview task currently posted, kept so that resetState, onStop and the next
     * refreshPreview can remove it from the handler.
     */
    private Runnable previewRunnable;
    /**
     * Raised only by stopSpeech; the next onInitSuccess during an interaction consumes it by
     * running previewOrPush and clearing it.
     */
    private boolean previewPending;
    /**
     * Turns true the first time a loud enough level arrives with mic permission read, and is
     * passed to executeFeedBack when the interaction closes.
     */
    private boolean soundMonitoring;
    private final PersonalSpeechView speechView;
    private ClassroomSignalHandler speechController;
    /**
     * Set only by a non-null submit response, and it blocks further submits until resetState
     * clears it.
     */
    private boolean submitSuccess;
    /**
     * True while a submit request is in flight. The response, the error and a thrown exception
     * each clear it.
     */
    private boolean submitting;
    private final MvpVideoPlayerPresenter videoPresenter;
    private final UserStatusManager userStatus;
    /**
     * Last permission values reported by the view callback. resetState sets both to false, so a
     * report of (false, false) right after a reset counts as no change and is ignored.
     */
    private boolean soundPermission;
    private boolean cameraPermission;
    private final long courseId;
    private final long lessonId;
    /**
     * Sound levels strictly above this value count as speaking in onSelfSoundLevel.
     */
    private int volumeThreshold;
    /**
     * Set by onStop only while an interaction is running, and cleared by onResume on every path
     * that gets past the interaction gate.
     */
    private boolean inBackground = false;

    public PersonalSpeechServiceImpl(ComponentHost controllerProvider, FragmentActivity mActivity, ViewGroup mCourseView, UserStatusManager userStatusManager, MvpVideoPlayerPresenter mVideoPresenter, long courseId, long lessonId) {
        super(controllerProvider);
        this.activity = mActivity;
        this.courseView = mCourseView;
        this.userStatus = userStatusManager;
        this.videoPresenter = mVideoPresenter;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.logger = new Logger("PersonalSpeechServiceImpl", true);
        this.deviceFeType = DeviceRecommendType.NORMAL.getFeTypeVal();
        // Negated hash of the class name, so every instance of this class registers its video
        // listener under the same key.
        this.classHash = -getClass().getName().hashCode();
        // Bound to the main looper, so delayed preview tasks run on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Replaces the NORMAL default set a few lines above with the configured recommendation.
        this.deviceFeType = DeviceRecommendConfig.Companion.getRecommendType();
        this.speechView = new PersonalSpeechView(mActivity, mCourseView, mVideoPresenter, courseId, lessonId);
        this.speechView.setPermissionStatusCallback(new PersonalSpeechView.PermissionStatusCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionStatusChanged(boolean soundGranted, boolean cameraGranted) {
                if (PatchProxy.proxy(new Object[]{new Byte(soundGranted ? (byte) 1 : (byte) 0), new Byte(cameraGranted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45765, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Acts only when at least one flag differs from the stored value. For example, two
                // reports of (true, false) in a row call previewOrPush once.
                if (PersonalSpeechServiceImpl.this.soundPermission != soundGranted || PersonalSpeechServiceImpl.this.cameraPermission != cameraGranted) {
                    PersonalSpeechServiceImpl.this.soundPermission = soundGranted;
                    PersonalSpeechServiceImpl.this.cameraPermission = cameraGranted;
                    // Runs after both flags are stored, because previewOrPush reads them to choose
                    // between preview and sound-only monitoring.
                    PersonalSpeechServiceImpl.this.previewOrPush();
                }
            }
        });
        // Signal registration comes first and the video listener second; both happen once, during
        // construction.
        initController();
        registerVideoListener();
    }

    private final void initController() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45740, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The handler is kept in a field so that onDestroy can unregister the same instance.
        registerSignal((BaseSignalConsumer) (this.speechController = new ClassroomSignalHandler(this)));
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45741, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing the flag means any video callback that arrives after destruction returns at its
        // gate.
        super.onDestroy(owner);
        this.interactionStarted = false;
        ClassroomSignalHandler classroomSignalHandler = this.speechController;
        if (classroomSignalHandler != null) {
            unregisterSignal((BaseSignalConsumer) classroomSignalHandler);
            // Nulling the field makes a second onDestroy skip the unregister call.
            this.speechController = null;
        }
    }

    @Override
    public void onInteractAnswered(int interactId) {
        if (PatchProxy.proxy(new Object[]{new Integer(interactId)}, this, changeQuickRedirect, false, 45742, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before reportStat so that the start event carries the new id, even when the
        // interaction is then ignored because the course area is hidden.
        this.interactId = interactId;
        reportStat(SpeechSignals.INSTANCE.getStartSignal());
        // A start signal while the course area is hidden is reported but otherwise ignored.
        if (this.courseView.getVisibility() != View.VISIBLE) {
            this.logger.i("[个性视频发言]startInteraction", "收到开始互动，但课间区不可见，不开始互动");
            return;
        }
        this.logger.i("[个性视频发言]startInteraction", "收到开始互动，极速模式点击禁用");
        // On a repeated start, startSpeech first kills the view and resets all state, and the code
        // below then starts the interaction again from clean flags.
        if (this.interactionStarted) {
            this.logger.i("[个性视频发言]startInteraction", "重复收到开始信令");
            startSpeech();
        }
        this.interactionStarted = true;
        this.interactId = interactId;
        // Disables the control bar with a busy tip; resetState re-enables it with an empty tip.
        updateBarTip(false, "互动进行中，请稍后尝试");
        // Publishes the student's own stream as active to the room view model; resetStatusUI later
        // publishes the same stream id as inactive.
        LivingRoomViewModel.StreamState state = new LivingRoomViewModel.StreamState();
        state.active = true;
        state.streamId = this.userStatus.getOwnUserInfo().streamId;
        LivingRoomViewModel.of(this.activity).selfStreamState.setValue(state);
        this.speechView.executeStart();
    }

    @Override
    public void onInteractClosed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45743, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.logger.i("[个性视频发言]endInteraction", "收到结束互动，极速模式禁用解除");
        reportStat(SpeechSignals.INSTANCE.getEndSignal());
        if (this.interactionStarted) {
            // Feedback must read soundMonitoring before resetState clears it. Swapping these two
            // lines would always pass false.
            this.speechView.executeFeedBack(this.soundMonitoring);
            resetState();
            return;
        }
        this.logger.i("[个性视频发言]endInteraction", "收到结束互动，但未开始互动");
    }

    private final void reportStat(LiveEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 45744, new Class[]{LiveEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Permissions are read live from the system rather than from the cached soundPermission
        // and cameraPermission, so the reported values can differ from those flags.
        int isSound = PermissionCheckUtil.hasAudioPermission(this.activity) ? 1 : 0;
        int isCamera = PermissionCheckUtil.hasCameraPermission(this.activity) ? 1 : 0;
        // The array alternates keys and values: interact_id, lesson_ID, Sound and Camera as 1 or
        // 0, and the current peak highVolume.
        EventTracker2.report(event, new String[]{"interact_id", String.valueOf(this.interactId), "lesson_ID", String.valueOf(this.lessonId), "Sound", String.valueOf(isSound), "Camera", String.valueOf(isCamera), "highVolume", String.valueOf(this.highVolume)});
        this.logger.i("[个性视频发言]setStat", "interact_id=" + this.interactId + " lesson_ID=" + this.lessonId + " Sound=" + isSound + " Camera=" + isCamera + " highVolume=" + this.highVolume);
    }

    @Override
    public boolean isSpeechEnabled() {
        // Speech counts as enabled exactly while an interaction is running.
        return this.interactionStarted;
    }

    @Override
    public void startSpeech() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45745, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Forced end: the view is torn down first, and then every flag, the pending preview and
        // the bar and stream UI are reset.
        this.speechView.killSelf();
        this.logger.i("[个性视频发言]killPersonalSpeech", "强制结束");
        resetState();
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45746, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same teardown as startSpeech: the view is killed, then the state is reset, with no
        // feedback shown.
        this.speechView.killSelf();
        this.logger.i("[个性视频发言]forceFinishNoneAnyFeedback", "强制结束");
        resetState();
    }

    private final void resetState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45747, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.interactionStarted = false;
        // Removing the pending preview stops it from firing after the reset and showing the stream
        // again.
        Runnable it = this.previewRunnable;
        if (it != null) {
            this.mainHandler.removeCallbacks(it);
            this.previewRunnable = null;
        }
        // Restores the presenter's lesson-active flag from the controller's current static value.
        this.videoPresenter.setLessonActive(MvpController.isLessonActive);
        // The camera check must run before cameraPermission is cleared a few lines below. Preview
        // is stopped only in a playback class when the camera was granted.
        if (isPlayBackClass() && this.cameraPermission) {
            this.videoPresenter.stopPreview();
        }
        this.soundMonitoring = false;
        this.soundPermission = false;
        this.cameraPermission = false;
        this.submitSuccess = false;
        this.submitting = false;
        this.previewPending = false;
        this.highVolume = 0.0f;
        // Re-enables the control bar and clears the busy tip set at interaction start.
        updateBarTip(true, "");
        resetStatusUI();
    }

    private final void resetStatusUI() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45748, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any exception while publishing the inactive stream state or the fast-mode state is
        // logged and swallowed, so resetState still completes.
        try {
            LivingRoomViewModel.StreamState state = new LivingRoomViewModel.StreamState();
            state.active = false;
            state.streamId = this.userStatus.getOwnUserInfo().streamId;
            LivingRoomViewModel.of(this.activity).selfStreamState.setValue(state);
            // In fast mode, fastModeState is set back to true once the interaction ends.
            if (isFastMode()) {
                LivingRoomViewModel.of(this.activity).fastModeState.setValue(true);
            }
        } catch (Exception e) {
            this.logger.e("[个性视频发言]resetStatusUI", "重置状态UI异常: " + e.getMessage());
        }
    }

    @Override
    public void stopSpeech() {
        // Only raises a flag; the actual previewOrPush waits for the next onInitSuccess while an
        // interaction is running.
        this.previewPending = true;
    }

    private final void registerVideoListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45749, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The listener is registered once, in the constructor, and is never removed in the shown
        // code; its callbacks rely on the interactionStarted gate instead.
        this.videoPresenter.addVideoListener(this.classHash, new VideoEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInitSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45769, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onInitSuccess();
                if (!PersonalSpeechServiceImpl.this.interactionStarted) {
                    return;
                }
                PersonalSpeechServiceImpl.this.logger.i("[个性视频发言]VideoListener", "onInitSuccess");
                // A deferred preview is run once the player has initialised, and the flag is then
                // cleared so later init events do not repeat it.
                if (PersonalSpeechServiceImpl.this.previewPending) {
                    PersonalSpeechServiceImpl.this.previewOrPush();
                    PersonalSpeechServiceImpl.this.previewPending = false;
                }
            }

            @Override
            public void onFirstFrameCaptured() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45767, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onFirstFrameCaptured();
                if (!PersonalSpeechServiceImpl.this.interactionStarted) {
                    return;
                }
                PersonalSpeechServiceImpl.this.logger.i("[个性视频发言]VideoListener", "onFirstFrameCaptured");
                PersonalSpeechServiceImpl.this.speechView.onFirstFrameCaptured();
                // A push starts only for a live class on a NORMAL device outside fast mode. Audio
                // is included in the push only if soundPermission is set.
                if (PersonalSpeechServiceImpl.this.isLiveClass() && PersonalSpeechServiceImpl.this.deviceFeType == DeviceRecommendType.NORMAL.getFeTypeVal() && !PersonalSpeechServiceImpl.this.isFastMode()) {
                    PersonalSpeechServiceImpl.this.videoPresenter.startPush(PlayerMode.RTC_MEETING, PersonalSpeechServiceImpl.this.soundPermission, false);
                } else {
                    PersonalSpeechServiceImpl.this.logger.i("onPermissionStatusChanged", "不推荐设备或非直播或极速模式 不推流");
                }
                // With sound permission, the own stream is unmuted with type 3 and self
                // sound-level monitoring starts, which feeds onSelfSoundLevel.
                if (PersonalSpeechServiceImpl.this.soundPermission) {
                    PersonalSpeechServiceImpl.this.logger.i("[个性视频发言]previewOrPush", "监听音量");
                    PersonalSpeechServiceImpl.this.videoPresenter.setStreamMute(false, PersonalSpeechServiceImpl.this.userStatus.getOwnUserInfo().streamId, 3);
                    PersonalSpeechServiceImpl.this.videoPresenter.startSoundLevelMonitor(true, null);
                }
            }

            @Override
            public void onFirstFrame(String streamId) {
                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 45768, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFirstFrame(streamId);
                if (!PersonalSpeechServiceImpl.this.interactionStarted) {
                    return;
                }
                PersonalSpeechServiceImpl.this.logger.i("[个性视频发言]VideoListener", "onFirstFrame streamId= " + streamId);
            }

            @Override
            public void onPublishSuccess(String streamId) {
                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 45766, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPublishSuccess(streamId);
                // Publish success is logged even when no interaction is running; only the unmuting
                // below is gated.
                PersonalSpeechServiceImpl.this.logger.i("[个性视频发言]VideoListener", "onPublishSuccess streamId= " + streamId);
                if (!PersonalSpeechServiceImpl.this.interactionStarted) {
                    return;
                }
                // Each granted permission gets its own unmute call, type 1 for sound and type 2
                // for camera, so both can run for one publish.
                if (PersonalSpeechServiceImpl.this.soundPermission) {
                    PersonalSpeechServiceImpl.this.videoPresenter.setStreamMute(false, PersonalSpeechServiceImpl.this.userStatus.getOwnUserInfo().streamId, 1);
                }
                if (PersonalSpeechServiceImpl.this.cameraPermission) {
                    PersonalSpeechServiceImpl.this.videoPresenter.setStreamMute(false, PersonalSpeechServiceImpl.this.userStatus.getOwnUserInfo().streamId, 2);
                }
            }

            @Override
            public void onSelfSoundLevel(String streamId, float soundLevel) {
                if (PatchProxy.proxy(new Object[]{streamId, new Float(soundLevel)}, this, changeQuickRedirect, false, 45770, new Class[]{String.class, Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSelfSoundLevel(streamId, soundLevel);
                if (!PersonalSpeechServiceImpl.this.interactionStarted) {
                    return;
                }
                PersonalSpeechServiceImpl.this.logger.i("[个性视频发言]VideoListener", "onSelfSoundLevel streamId=" + streamId + " ,soundLevel=" + soundLevel + ",submitSuccess=" + PersonalSpeechServiceImpl.this.submitSuccess + ",submiting=" + PersonalSpeechServiceImpl.this.submitting);
                PersonalSpeechServiceImpl personalSpeechServiceImpl = PersonalSpeechServiceImpl.this;
                // Keeps the running maximum. With highVolume at 12, a level of 8 leaves it at 12
                // and a level of 20 raises it to 20.
                personalSpeechServiceImpl.highVolume = RangesKt.coerceAtLeast(soundLevel, personalSpeechServiceImpl.highVolume);
                // The level must be strictly above the threshold and the view must report mic
                // permission read; otherwise the level only updates the peak.
                if (soundLevel > PersonalSpeechServiceImpl.this.volumeThreshold && PersonalSpeechServiceImpl.this.speechView.getMicPermissionRead()) {
                    if (!PersonalSpeechServiceImpl.this.soundMonitoring) {
                        PersonalSpeechServiceImpl.this.soundMonitoring = true;
                    }
                    // Submits only when there is no success yet and no request in flight, so a
                    // stream of loud levels sends one request at a time.
                    if (!PersonalSpeechServiceImpl.this.submitSuccess && !PersonalSpeechServiceImpl.this.submitting) {
                        PersonalSpeechServiceImpl.this.submitSpeech();
                    }
                }
            }
        });
    }

    private final void submitSpeech() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45750, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            this.logger.d("[个性视频发言]submitPersonalSpeech", "个性化视频发言提交接口 volume=" + this.highVolume);
            // Set before sending, so sound callbacks that arrive while the request is in flight do
            // not send it again.
            this.submitting = true;
            LiveRequestSender.send(this.activity, SpeechMessage.SubmitRequest.create(RoomData.getLiveRoomId(this.courseId, this.lessonId), RoomData.getPathInfo(this.courseId, this.lessonId), this.interactId, this.lessonId, this.courseId, RoomData.getClassCommonData(this.courseId, this.lessonId)), new NetRequest.ResponseListener<SpeechMessage>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // A null response leaves submitSuccess false, so a later loud level can send the
                // submit again.
                public void handleSubmitResult(SpeechMessage data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 45771, new Class[]{SpeechMessage.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (data != null) {
                        PersonalSpeechServiceImpl.this.submitSuccess = true;
                        PersonalSpeechServiceImpl.this.logger.i("[个性视频发言]submitPersonalSpeech", " PrimaryVideoSpeakSubmit= " + data.status);
                    }
                    PersonalSpeechServiceImpl.this.submitting = false;
                }

                @Override
                public void onResponse(SpeechMessage speechMessage) {
                    if (PatchProxy.proxy(new Object[]{speechMessage}, this, changeQuickRedirect, false, 45772, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleSubmitResult(speechMessage);
                }
            }, new NetRequest.ErrorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onErrorResponse(NetError e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 45773, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    PersonalSpeechServiceImpl.this.logger.i("[个性视频发言]submitPersonalSpeech", " PrimaryVideoSpeakSubmit= onErrorResponse");
                    // An error clears only the in-flight flag, which lets the next loud level
                    // retry the submit.
                    PersonalSpeechServiceImpl.this.submitting = false;
                }
            });
        } catch (Exception e) {
            this.logger.e("[个性视频发言]submitPersonalSpeech", "提交个人发言异常: " + e.getMessage());
            this.submitting = false;
        }
    }

    private final void updateBarTip(boolean flag, String tip) {
        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0), tip}, this, changeQuickRedirect, false, 45751, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when no control bar service is located.
        ControlBarListener barService = ServiceLocator.getInstance().getService(ControlBarListener.class);
        if (barService != null) {
            barService.setStatusWithTip(flag, tip);
        }
    }

    private final boolean isLiveClass() {
        boolean isLiveClass = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45753, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // With no cached init room for this course and lesson, the class is not treated as live.
        TeachingInitroom initRoom = InitRoomCache.getInstance().getInitRoom(this.courseId, this.lessonId);
        if (initRoom == null) {
            return false;
        }
        // A missing isliveConf returns false without logging. Type 1 means live, and a null or any
        // other type, such as 2, gives false.
        if (initRoom.studentTplConf.styleConfigDTO.isliveConf != null) {
            Integer type = initRoom.studentTplConf.styleConfigDTO.isliveConf.type;
            if (type != null && type.intValue() == 1) {
                isLiveClass = true;
            }
            this.logger.i("[个性视频发言]isLiveClass", " isLiveClass= " + isLiveClass);
        }
        return isLiveClass;
    }

    private final boolean isPlayBackClass() {
        boolean isPlayBackClass = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45754, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        TeachingInitroom initRoom = InitRoomCache.getInstance().getInitRoom(this.courseId, this.lessonId);
        if (initRoom == null) {
            return false;
        }
        // Same lookup as isLiveClass, but type 0 means playback. A type that is neither 0 nor 1
        // makes both checks false.
        if (initRoom.studentTplConf.styleConfigDTO.isliveConf != null) {
            Integer type = initRoom.studentTplConf.styleConfigDTO.isliveConf.type;
            if (type != null && type.intValue() == 0) {
                isPlayBackClass = true;
            }
            this.logger.i("[个性视频发言]isPlayBackClass", " isPlayBackClass= " + isPlayBackClass);
        }
        return isPlayBackClass;
    }

    private final boolean isFastMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45755, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Read fresh from the room view model on every call and logged, never cached.
        boolean isFastMode = LivingRoomViewModel.isFastMode(this.activity);
        this.logger.i("[个性视频发言]isFastMode", " isFastMode= " + isFastMode);
        return isFastMode;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45756, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        if (!this.interactionStarted) {
            return;
        }
        this.logger.i("[个性视频发言]onStop", "进入后台");
        // Background state is tracked only while an interaction is running, so onResume can tell
        // whether a preview needs restoring.
        this.inBackground = true;
        Runnable it = this.previewRunnable;
        if (it != null) {
            // Cancels the pending preview but keeps the reference, unlike resetState; onResume may
            // then post a fresh one through previewOrPush.
            this.mainHandler.removeCallbacks(it);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45757, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        if (!this.interactionStarted) {
            return;
        }
        this.logger.i("[个性视频发言]onStop", "回到前台");
        // If the view reports that permissions changed while in the background, the flag is
        // cleared and previewOrPush is not called here.
        if (this.inBackground && this.speechView.checkPermissionChange()) {
            this.inBackground = false;
            return;
        }
        // Otherwise, returning from the background with camera permission runs previewOrPush again
        // to restore the preview.
        if (this.inBackground && this.cameraPermission) {
            previewOrPush();
        }
        this.inBackground = false;
    }

    private final void refreshPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45758, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            Runnable it = this.previewRunnable;
            if (it != null) {
                this.mainHandler.removeCallbacks(it);
            }
            // Debounce: any earlier task is removed before posting. For example, two calls 200 ms
            // apart give one showPreview, 500 ms after the second call.
            Runnable runnable = () -> showPreview(this);
            this.previewRunnable = runnable;
            this.mainHandler.postDelayed(runnable, 500L);
        } catch (Exception e) {
            this.logger.e("[个性视频发言]refreshPreView", "预览推流异常 e= " + e);
        }
    }

    private static final void showPreview(PersonalSpeechServiceImpl service) {
        if (PatchProxy.proxy(new Object[]{service}, null, changeQuickRedirect, true, 45760, new Class[]{PersonalSpeechServiceImpl.class}, Void.TYPE).isSupported) {
            return;
        }
        // A task that fires after the activity is finishing or destroyed does nothing.
        if (service.activity.isFinishing() || service.activity.isDestroyed()) {
            return;
        }
        service.logger.i("[个性视频发言]refreshPreView", "开始预览");
        service.speechView.showMyStream();
        // If the interaction ended before the delayed task ran, the status UI is reset again after
        // the stream is shown.
        if (!service.interactionStarted) {
            service.resetStatusUI();
        }
    }

    private final void previewOrPush() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45759, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (this.cameraPermission) {
                // With the camera granted, a running push on a NORMAL device is stopped before the
                // preview is refreshed; onFirstFrameCaptured later decides whether to push again.
                if (this.videoPresenter.isPublishing() && this.deviceFeType == DeviceRecommendType.NORMAL.getFeTypeVal()) {
                    this.logger.i("[个性视频发言]previewOrPush", "停止推流");
                    this.videoPresenter.stopPush();
                }
                refreshPreview();
            } else {
                // Without the camera there is no preview, but with sound permission the own stream
                // is still unmuted with type 3 and sound monitoring starts, so speech can still be
                // detected and submitted.
                if (this.soundPermission) {
                    this.logger.i("[个性视频发言]previewOrPush", "监听音量");
                    this.videoPresenter.setStreamMute(false, this.userStatus.getOwnUserInfo().streamId, 3);
                    this.videoPresenter.startSoundLevelMonitor(true, null);
                }
                this.logger.i("[个性视频发言]previewOrPush", "无相机权限 不预览推流");
            }
        } catch (Exception e) {
            this.logger.e("[个性视频发言]previewOrPush", "预览或推流处理异常: " + e.getMessage());
        }
    }
}
