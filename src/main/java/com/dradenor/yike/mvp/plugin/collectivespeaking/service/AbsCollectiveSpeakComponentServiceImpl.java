/*
 * Runs collective speaking for one lesson. The constructor reads a per-lesson switch, which is
 * forced off for some devices in Hx rooms. Only when the switch is on does it build the speaking
 * view, observe the room view model's force-end and fast-mode data, and register a consumer of
 * live signals. Consumer callbacks flip the speaking flag, which gates status handling. They also
 * trigger a server request that restores this user's mic state and the mic flags on other
 * students' avatars. Avatar views are fetched on each call through HxGroupStudentsService, by uid
 * or stream id.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking.service;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.voice2.VoiceRecognizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.plugin.H5PluginController;
import com.syronix.plugin.common.CommonParams;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.plugin.collectivespeaking.CollectiveSpeakPresenter;
import com.dradenor.yike.mvp.plugin.collectivespeaking.CollectiveSpeakingConsumer;
import com.dradenor.yike.mvp.plugin.collectivespeaking.CollectiveSpeakingView;
import com.dradenor.yike.mvp.plugin.collectivespeaking.model.CollectiveSpeakStatusBean;
import com.dradenor.yike.mvp.plugin.plugin.mic.model.InteractState;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统内_集体发言，默认实现
 */
public class AbsCollectiveSpeakComponentServiceImpl extends AbsComponentService implements CollectiveSpeakService {

    /**
     * Hook for the Robust patch library. Each method first passes this field to PatchProxy.proxy.
     * When a patch handles the call, isSupported is true, and the method returns the patched
     * result (or just returns) without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every instance under the tag "speak". Every message in this class goes through
     * e(), with "service" as the sub-tag.
     */
    public static final Logger logger = new Logger("speak", true);
    /** The same logger under the name the record actions use. */
    public static final Logger LOGGER = logger;
    private MvpVideoPlayerPresenter videoPresenter;
    private UserStatusManager userStatusManager;
    /**
     * courseId and lessonId are the key pair for every RoomData, InitRoomCache and
     * ClassSwitchHelper lookup in this class.
     */
    protected long courseId;
    protected long lessonId;
    /**
     * Static, so each new instance overwrites it with its own lesson's cached init data, and all
     * instances read whatever was stored last. updateStudentMicStatus reads it.
     */
    private static TeachingInitroom teachingInitroom;

    /**
     * Set and cleared only by the consumer's onSpeakingStarted and onSpeakingEnded. While it is
     * false, status beans, toggles, stream errors and results are ignored.
     */
    protected boolean speaking = false;
    protected boolean newSpeakEnabled = true; // 集体发言开关 : true-走新逻辑，false-走老逻辑
    /**
     * Built only on the new path. It stays null when the switch is off and is set back to null in
     * onDestroy, so most callers check for null first.
     */
    protected CollectiveSpeakingView speakingView;
    private CollectiveSpeakingConsumer consumer;
    private LivingRoomViewModel livingRoomViewModel;
    /**
     * The signal from the most recent onSpeakingUpdated. onToggle reuses it to re-request the
     * state, and it is null until the first update arrives.
     */
    private LiveSignal lastSignal;
    /**
     * Mirrors the last value from fastModeLiveData. SpeakEventListener.onStart reads it.
     */
    private Boolean fastMode = false;
    private Observer<Long> forceEndObserver;
    private Observer<Boolean> fastModeObserver;

    /**
     * 集体发言
     */
    public AbsCollectiveSpeakComponentServiceImpl(ComponentHost host,
                                                  MvpVideoPlayerPresenter videoPresenter,
                                                  UserStatusManager userStatusManager,
                                                  MvpData mvpData,
                                                  long cid, long lessonId) {
        // The remaining fields must be set before the switch check, because the forced downgrade
        // below reads videoPresenter.activity.
        super(host);
        this.userStatusManager = userStatusManager;
        this.videoPresenter = videoPresenter;
        this.courseId = cid;
        this.lessonId = lessonId;

        // 集体发言开关
        newSpeakEnabled = ClassSwitchHelper.getSwitchValue(cid, lessonId, SwitchKey.SPEAK_COLLECTION_SWITCH) == 1;
        // Cached once here and read later whenever an avatar's mic flag is drawn.
        teachingInitroom = InitRoomCache.getInstance().getValue(courseId, this.lessonId);
        // The room type is narrowed to int because RoomData.isHxType and the presenter both take
        // it in that form.
        int roomType = (int) RoomData.getRoomType(cid, lessonId);

        logger.e("service", "集体发言开关：" + newSpeakEnabled);

        // 预判低端设备开新版本，强制降级 (集体发言开关强制关闭)
        if (RoomData.isHxType(roomType)) {
            // A true result from the device check turns the new logic off. This happens only for
            // Hx room types. Other rooms keep the switch value.
            if (DevicePrecheckHelper.checkDeviceSupport(videoPresenter.activity)) { // 低端设备（开新版本，强制降级 ）
                logger.e("service", "小英低端设备，走老的集体发言  ");
                newSpeakEnabled = false; // 强制关闭新版本集体发言
            }
        }

        // 新版本
        if (newSpeakEnabled) {
            logger.e("service", "新的集体发言 init  ");

            // The presenter receives a SpeakEventListener bound to this service, so its stream
            // callbacks come back into the methods below.
            speakingView = new CollectiveSpeakPresenter(videoPresenter, userStatusManager, mvpData.teacherInfo.streamId, roomType, new SpeakEventListener(this), cid, lessonId);

            // The host activity must be a LiveBaseActivity, or this cast throws. The activity is
            // also the lifecycle owner for both observers.
            LiveBaseActivity activity = (LiveBaseActivity) getHost().getActivity();
            livingRoomViewModel = LivingRoomViewModel.getViewModel(activity);

            // 监听强制结束互动题
            MutableLiveData<Long> forceEndData = livingRoomViewModel.forceEndLiveData;
            // Any value posted to forceEndLiveData ends speaking. The value itself is only passed
            // along and never read.
            forceEndObserver = new Observer<Long>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(Long aLong) {
                    if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 44420, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onForceEnd(aLong);
                }

                public void onForceEnd(Long aLong) {
                    if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 44419, new Class[]{Long.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    logger.e("service", "触发强制结束互动题, 结束集体发言 ");

                    // 触发强制清屏逻辑，停止集体发言
                    stopCollectiveSpeak(null);

                    // 强制隐藏h5
                    if (activity != null) {
                        H5PluginController h5Ctrl = activity.getH5PluginController();
                        if (h5Ctrl != null) {
                            // Hides H5 plugin entry 112, the same entry onInit hides.
                            h5Ctrl.hide(112);
                        }
                    }
                }
            };
            forceEndData.observe(activity, forceEndObserver);

            //监听极速模式变化
            MutableLiveData<Boolean> fastModeData = livingRoomViewModel.fastModeLiveData;
            fastModeObserver = new Observer<Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(Boolean aBoolean) {
                    if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 44422, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onFastModeChanged(aBoolean);
                }

                public void onFastModeChanged(Boolean open) {
                    if (PatchProxy.proxy(new Object[]{open}, this, changeQuickRedirect, false, 44421, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Stored before the view is updated, so a later onStart sees the new mode.
                    fastMode = open;
                    logger.e("service", "极速模式变化 " + ((open) ? " 开启 " : " 关闭 "));
                    if (speakingView != null) {
                        // The new mode is passed straight to the view's speak switch.
                        speakingView.setSpeakEnabled(open);
                    }
                    if (speaking) {
                        // A forced pass redraws every other student's mic flag from the status
                        // already stored on each user item. This is done only while a round is
                        // running.
                        updateOtherSpeakers(null, true);
                    }
                }
            };
            fastModeData.observe(activity, fastModeObserver);

            consumer = new CollectiveSpeakingConsumer(new CollectiveSpeakingConsumer.CollectiveSpeakingListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSpeakingRequest(LiveSignal signal) {
                    if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 44423, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    logger.e("service", "收到结束信令, 结束集体发言 ");
                    // Runs the shared stop path first, then resets this user's view and mic status
                    // to 0, then clears the mic status of every other user.
                    stopCollectiveSpeak(signal);

                    if (speakingView != null) {
                        speakingView.setState(0);
                    }
                    CommonParams.setMicStatus(0);

                    // 清屏
                    if (userStatusManager != null) {
                        // Null entries in the list are skipped. The stored mic status is zeroed
                        // even when that user has no avatar view.
                        for (UserStatusManager.UserItem item : userStatusManager.getOtherUserInfo()) {
                            if (item == null) {
                                continue;
                            }

                            BaseAvatarView avatarView = getAvatarView(item.uid);
                            item.setMicStatus(0);

                            if (avatarView != null) {
                                avatarView.updateOtherStudentMicStatus(false);
                            }
                        }
                    }
                }

                @Override
                public void onSpeakingStarted() {
                    speaking = true;
                }

                @Override
                public void onSpeakingEnded() {
                    speaking = false;
                }

                @Override
                public void onStatusReceived(CollectiveSpeakStatusBean status) {
                    if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 44424, new Class[]{CollectiveSpeakStatusBean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (speaking) {
                        // Status beans that arrive while no round is running are dropped rather
                        // than queued.
                        handleStatus(status);
                    }
                }

                @Override
                public void onSpeakingUpdated(LiveSignal signal) {
                    if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 44425, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The signal is forwarded to H5MessageManager once the state request finishes,
                    // whether it succeeds or fails. It is stored as lastSignal for later toggles.
                    recoverSpeakStatus(signal, true);
                    lastSignal = signal;
                }
            });
            // Registered last, so its callbacks always find the view, the observers and the view
            // model already in place.
            consumer.register();
        }
    }

    //恢复集体发言的UI状态
    private void recoverSpeakStatus(final LiveSignal signal, boolean insertLcs) {
        if (PatchProxy.proxy(new Object[]{signal, new Byte(insertLcs ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44397, new Class[]{LiveSignal.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is sent, and nothing is forwarded, when the presenter or its activity is gone.
        if (videoPresenter == null || !ActivityUtils.isActivityAlive(videoPresenter.activity)) {
            return;
        }

        // The request is keyed by lesson, live room id as a string, path info, policy and common
        // class data, all read from RoomData for this course and lesson.
        InteractState.RecoverRequest request = InteractState.RecoverRequest.SpeakExtDataBuilder.create();
        request.setLessonId(lessonId);
        request.setLiveRoomId(Long.toString(RoomData.getLiveRoomId(courseId, lessonId)));
        request.setPathInfo(RoomData.getPathInfo(courseId, lessonId));
        request.setPolicy(RoomData.getPolicyString(courseId, lessonId));
        request.setCommonData(RoomData.getClassCommonData(courseId, lessonId));
        LiveRequestSender.send(videoPresenter.activity, request, new NetRequest.ResponseListener<InteractState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(InteractState content) {
                if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 44427, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleResponse(content);
            }

            public void handleResponse(InteractState response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 44426, new Class[]{InteractState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The activity can die while the request is in flight, so liveness is checked
                // again. A dead activity also skips the forwarding below.
                if (!isPresenterAlive()) {
                    return;
                }
                if (response != null) {
                    // Status 2 is only logged. Status 1 is acted on only when ext data and a
                    // participant list are present. Any other status, or a null response, goes
                    // straight to the forwarding step.
                    if (response.getInteractStatus() == 2) {
                        logger.e("service", "recoverCollectiveSpeakUiStatus 集体发言已经结束! " + "stageStatus " + "[ " + response.getInteractStatus() + " ]");
                    } else if (response.getInteractStatus() == 1 && response.getExtData() != null && response.getExtData().getParticipator() != null) {
                        List<InteractState.ParticipatorInfo> participatorList = response.getExtData().getParticipator();
                        ArrayList<UserStatusManager.UserItem> list = userStatusManager.getUserList();
                        // Each user is compared with each participant. Example: users with uids 10
                        // and 20, self uid 10, and participants {20, mic 1} and {10, mic 0}. Uid
                        // 10 sets CommonParams and the view to state 0. Uid 20 stores mic 1 on its
                        // item and draws its avatar flag. Users not in the list are left
                        // unchanged.
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < participatorList.size(); j++) {
                                InteractState.ParticipatorInfo participatorInfo = participatorList.get(j);
                                UserStatusManager.UserItem userInfo = list.get(i);
                                if (userInfo != null && participatorInfo != null) {
                                    if (participatorInfo.getParticipatorUid() == userInfo.uid) {
                                        logger.e("service", "recoverCollectiveSpeakUiStatus" + ", uid: " + participatorInfo.getParticipatorUid() + ", " + "selfUid: " + LiveContext.getInstance().getUid() + ", micStatus: " + participatorInfo.getMicStatus());
                                        if (participatorInfo.getParticipatorUid() == LiveContext.getInstance().getUid()) {
                                            // For this user only the global mic status and the
                                            // view state change. No avatar is drawn.
                                            CommonParams.setMicStatus(participatorInfo.getMicStatus());
                                            if (speakingView != null) {
                                                speakingView.setState(participatorInfo.getMicStatus());
                                            }
                                        } else {
                                            logger.e("service", "recoverCollectiveSpeakUiStatus更新otherUserInfo");
                                            BaseAvatarView view = getAvatarView(participatorInfo.getParticipatorUid());
                                            userInfo.setMicStatus(participatorInfo.getMicStatus());
                                            logger.e("service", "recoverCollectiveSpeakUiStatus更新otherUserInfo, uid: " + participatorInfo.getParticipatorUid() + ", micStatus: " + participatorInfo.getMicStatus());
                                            if (view != null) {
                                                updateStudentMicStatus(view, participatorInfo.getMicStatus());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (insertLcs) {
                    H5MessageManager.getInstance().insertLcsModel(signal);
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 44428, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e("service", "recoverCollectiveSpeakUiStatus 集体发言互动接口请求失败！");
                if (insertLcs) {
                    H5MessageManager.getInstance().insertLcsModel(signal);
                }
            }
        });
    }

    /**
     * Same liveness test as the guard at the top of recoverSpeakStatus, reused from inside the
     * async callback.
     */
    private boolean isPresenterAlive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44398, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return videoPresenter != null && ActivityUtils.isActivityAlive(videoPresenter.activity);
    }

    @Override
    public void startRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44399, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the component state changes to 1 here. The view is started later, by a status bean
        // for this user.
        setState(1);
    }

    @Override
    public void stopRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44400, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 旧逻辑
        if (!newSpeakEnabled) {
            logger.e("service", "submit 开始老的集体发言 return ");
        } else {
            // 新逻辑
            logger.e("service", "==================== 2、submit 提交新的集体发言 ====================");
            CollectiveSpeakingView speakingView = this.speakingView;
            if (speakingView != null) {
                speakingView.hide();
            }
        }
    }

    public void startSpeakView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44401, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // State 0 is set before start(), and resetSpeakView sets 1 before reset(). applyMicStatus
        // picks between these two methods.
        if (speakingView != null) {
            speakingView.setState(0);
            speakingView.start();
        }
    }

    public void resetSpeakView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44402, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (speakingView != null) {
            speakingView.setState(1);
            speakingView.reset();
        }
    }

    @Override
    public void stopCollectiveSpeak(LiveSignal signal) {
        if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 44403, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        setState(0);
        if (!newSpeakEnabled) {
            logger.e("service", "stopRecord 结束老的集体发言 return ");
        } else {
            logger.e("service", "==================== 3、stopRecord 结束新的集体发言 ====================");
            if (speakingView != null) {
                // The signal, which may be null, is passed to the view so it can show the speaker
                // information.
                speakingView.showSpeakerInfo(signal);
            }
            if (videoPresenter != null) {
                // The video is reset only for a signal-driven end. Calls with a null signal leave
                // the video state as it is.
                if (signal != null) {
                    videoPresenter.resetVideoState();
                }
            }
             if(userStatusManager != null){
                 // Clears the speak marker on every other student's avatar, whatever mic status is
                 // stored for them.
                 List<UserStatusManager.UserItem> otherUserInfo = userStatusManager.getOtherUserInfo();
                 for (UserStatusManager.UserItem item : otherUserInfo) {
                     BaseAvatarView avatarView = getAvatarView(item.uid);
                    if(avatarView != null){
                        avatarView.updateSpeakState(false);
                    }
                }
            }
        }
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44404, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing is reset when the component is not active.
        if (!isActive()) {
            return;
        }

        setState(0);
        stopCollectiveSpeak(null);

        H5MessageManager.getInstance().getH5Controller().hide(112);

        // 退出集体发言：取消语音识别
        VoiceRecognizer.getInstance().cancel();

        if (videoPresenter != null) {
            // Video playing is restored to match whether the lesson is active, and the play state
            // is set to 6.
            videoPresenter.setVideoState(MvpController.isLessonActive);
            videoPresenter.setPlayState(6);
        }
    }

    @Override
    public boolean isSpeaking() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44405, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reports false whenever the view is absent, which covers the old path and any time after
        // onDestroy.
        return speakingView != null && speakingView.isSpeaking();
    }

    /** 1 while the student is speaking, 0 otherwise. */
    public int getSpeakState() {
        return isSpeaking() ? 1 : 0;
    }

    /**
     * Routes a status bean by uid. A bean for this user drives the own view. Any other uid updates
     * just that student's stored status and avatar. A null bean is ignored.
     */
    public void handleStatus(CollectiveSpeakStatusBean status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 44406, new Class[]{CollectiveSpeakStatusBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (status == null) {
            return;
        }
        if (LiveContext.getInstance().getUid() == status.getUid()) {
            applyMicStatus(status.getMicStatus());
        } else {
            updateOtherSpeakers(status, false);
        }
    }

    /**
     * With force set, the status argument is ignored and every other user's avatar is redrawn from
     * its stored mic status. Without force, only the first user whose uid matches the status is
     * updated, then the loop stops. No match means nothing changes.
     */
    private void updateOtherSpeakers(CollectiveSpeakStatusBean status, boolean force) {
        if (PatchProxy.proxy(new Object[]{status, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44407, new Class[]{CollectiveSpeakStatusBean.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (userStatusManager != null) {
            List<UserStatusManager.UserItem> otherUserInfo = userStatusManager.getOtherUserInfo();
            for (UserStatusManager.UserItem item : otherUserInfo) {
                if (force) {
                    logger.e("service", "reLoadOtherStudentMicData micStatus = " + item.getMicStatus() + " uid = " + item.uid);
                    final BaseAvatarView avatarView = getAvatarView(item.uid);
                    updateStudentMicStatus(avatarView, item.getMicStatus());
                } else if (status != null && status.getUid() == item.uid) {
                    item.setMicStatus(status.getMicStatus());
                    BaseAvatarView view = getAvatarView(item.uid);
                    updateStudentMicStatus(view, status.getMicStatus());
                    break;
                }
            }
        }
    }

    private void applyMicStatus(int micStatus) {
        if (PatchProxy.proxy(new Object[]{new Integer(micStatus)}, this, changeQuickRedirect, false, 44408, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Example: mic status 0 calls startSpeakView and sets view state 0. Any other value, such
        // as 1 or 2, calls resetSpeakView and sets view state 1.
        if (micStatus == 0) {
            startSpeakView();
        } else {
            resetSpeakView();
        }
    }

    private void updateStudentMicStatus(BaseAvatarView avatarView, int micStatus) {
        if (PatchProxy.proxy(new Object[]{avatarView, new Integer(micStatus)}, this, changeQuickRedirect, false, 44409, new Class[]{BaseAvatarView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Users without a current avatar view are skipped without error.
        if (avatarView == null) {
            return;
        }
        // Because && binds tighter than ||, the real mic flag is shown when the room template's
        // memberShowType is 1 or when the view reports its mic on. Otherwise the flag is always
        // drawn off.
        if (teachingInitroom != null && teachingInitroom.studentTplConf.memberDomain.memberShowType == 1 || speakingView.isMicOn()) {
            //保留麦克风标识
            avatarView.updateOtherStudentMicStatus((micStatus == 1) ? true : false);
        } else {
            avatarView.updateOtherStudentMicStatus(false);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 44410, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base teardown runs first on both paths. Only the new path has anything of its own to
        // release.
        super.onDestroy(owner);

        if (!newSpeakEnabled) {
            logger.e("service", "onDestroy 结束老的集体发言 return ");
            return;
        }

        logger.e("service", "==================== 4、onDestroy 结束新的集体发言  ====================");
        stopCollectiveSpeak(null);
        if (speakingView != null) {
            speakingView.stop();
            // Nulling the view makes isSpeaking return false, and later guarded calls skip the
            // view.
            speakingView = null;
        }

        try {
            // The view model is looked up again rather than read from the field. Any failure here,
            // including the cast, is logged and does not stop the rest of the teardown.
            LiveBaseActivity baseActivity = (LiveBaseActivity) getHost().getActivity();
            LivingRoomViewModel model = LivingRoomViewModel.getViewModel(baseActivity);
            if (model != null) {
                model.fastModeLiveData.removeObserver(fastModeObserver);
                model.forceEndLiveData.removeObserver(forceEndObserver);
            }
        } catch (Exception e) {
            logger.e("service", Log.getStackTraceString(e));
        }
        consumer = null;
        // After this, callbacks that guard userStatusManager skip their user loops.
        userStatusManager = null;
    }

    /**
     * 外面根据每个学生的 uid 获取 该 uid 对应的 avatarView
     */
    private BaseAvatarView getAvatarView(long uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 44411, new Class[]{Long.TYPE}, BaseAvatarView.class);
        if (result.isSupported) {
            return (BaseAvatarView) result.result;
        }
        // The group students service is looked up on every call, so the result follows whatever is
        // registered at that moment. If no service is registered, the result is null.
        HxGroupStudentsService service = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
        if (service == null) {
            return null;
        }
        return service.findAvatarView(uid);
    }

    /**
     * 外面根据每个学生的 streamId获取 该 学生 对应的 avatarView
     */
    private BaseAvatarView getAvatarViewByStreamId(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44412, new Class[]{String.class}, BaseAvatarView.class);
        if (result.isSupported) {
            return (BaseAvatarView) result.result;
        }
        // Same lookup as getAvatarView, but matched by stream id. The speaking view's callbacks
        // report stream ids, not uids.
        HxGroupStudentsService service = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
        if (service == null) {
            return null;
        }
        return service.findAvatarViewByStreamId(streamId);
    }

    /**
     * Receives stream-level events from the speaking view and turns them into avatar changes. The
     * service field is the same instance the constructor passed in, so reading outer fields
     * directly and through service gives the same values.
     */
    public class SpeakEventListener implements CollectiveSpeakingView.CollectiveSpeakingViewCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private AbsCollectiveSpeakComponentServiceImpl service;

        private SpeakEventListener(AbsCollectiveSpeakComponentServiceImpl service) {
            this.service = service;
        }

        @Override
        public void onToggle(boolean isOpen) {
            if (PatchProxy.proxy(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44429, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Re-requests the state only while a round is running, reusing the last update signal.
            // isOpen decides whether that signal is forwarded again.
            if (speaking) {
                recoverSpeakStatus(lastSignal, isOpen);
            }
        }

        @Override
        public void onStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44430, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The layout is refreshed only when a round is running and fast mode is on. Either one
            // alone does nothing.
            if (speaking && fastMode) {
                speakingView.refreshLayout();
            }
        }

        @Override
        public void onError(String streamId) {
            if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44431, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Outside a round, stream errors leave the avatars untouched.
            if (!service.speaking) return;
            BaseAvatarView avatarView = service.getAvatarViewByStreamId(streamId);
            if (avatarView != null) {
                avatarView.updateSpeakState(true);
            }
        }

        @Override
        public void onSubmit(String streamId) {
            if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44432, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // The speak marker is cleared even when no round is running, unlike onError.
            BaseAvatarView avatarView = service.getAvatarViewByStreamId(streamId);
            if (avatarView != null) {
                avatarView.updateSpeakState(false);
            }
        }

        @Override
        public void onResult(String streamId) {
            if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44433, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // The result border is drawn only during a round. onCancel removes it at any time.
            if (!service.speaking) {
                return;
            }
            BaseAvatarView avatarView = service.getAvatarViewByStreamId(streamId);
            if (avatarView != null) {
                avatarView.updateCollectiveSpeakBorderView(true);
            }
        }

        @Override
        public void onCancel(String streamId) {
            if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44434, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            final BaseAvatarView avatarView = service.getAvatarViewByStreamId(streamId);
            if (avatarView != null) {
                avatarView.updateCollectiveSpeakBorderView(false);
            }
        }
    }
}
