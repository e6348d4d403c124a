/*
 * Runs the student side of a voice mic session in a live class. Classroom signals arrive through
 * the AudioMicListener methods, the user's hand button arrives through micListener, and player
 * results arrive through playerListener. All three paths share micStatus, micMember, handState and
 * needPublish, and together they move the user from startConnectMic (hand raised) to startPublish
 * (audio pushed). A connection or push starts only once the teacher stream has shown its first
 * frame; otherwise needPublish is set and onFirstFrame retries. Each method begins with a
 * PatchProxy guard from the Robust library, which lets a loaded patch replace the body.
 */
package com.dradenor.yike.mvp.plugin.audiomic;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.player.stream.state.StreamState;
import com.dradenor.yike.mvp.plugin.audiomic.model.AudioMicBean;
import com.dradenor.yike.mvp.plugin.audiomic.model.AudioMicHandsUpNet;
import com.dradenor.yike.mvp.plugin.audiomic.model.AudioMicMemberBean;
import com.dradenor.yike.mvp.plugin.audiomic.model.MicEventType;
import com.dradenor.yike.mvp.plugin.audiomic.model.PushStreamNet;
import com.dradenor.yike.mvp.plugin.audiomic.state.StateListener;
import com.dradenor.yike.mvp.plugin.audiomic.view.AudioMicView;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.littlestar.LittleStarLog;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogStateListener;
import com.dradenor.yike.mvp.util.InteractEventUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;

/**
 * 语音连麦插件
 */
public class AudioMicPlugin extends PluginPresenterV2 implements AudioMicListener {
    /**
     * Read by the PatchProxy guards of this class; each anonymous class below declares its own
     * copy for its own guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String streamName;
    private final long roomId;
    private final long sessionId;
    private final String roomToken;
    /**
     * Every stream action here goes through this presenter: startConnectMic, startPublish,
     * stopConnectMic and the teacher stream state checks.
     */
    private MvpVideoPlayerPresenter videoPresenter;
    /**
     * 主容器
     */
    private ViewGroup mainContainer;
    /**
     * 子容器
     */
    private ViewGroup subContainer;
    /**
     * Non-null only from the first ensureMicView call until onMicClose or forceEnd. Most callbacks
     * return early while it is null, so player events that arrive after the session ended are
     * ignored.
     */
    AudioMicView micView;
    /**
     * 当前连麦人
     */
    private AudioMicMemberBean micMember;
    /**
     * 举手状态
     * 0 未举手或已取消 1 已发起举手 2 举手成功 3 已开始推流 4 推流成功
     */
    private int handState = 0;
    /**
     * 活动id
     */
    private long interactId;
    /**
     * Stays null until the first signal. onHandSuccess, publishIfReady, onFirstFrame and
     * onMicPushSuccess branch on it.
     */
    private MicEventType micStatus = null;
    public static final Logger logger = new Logger("AudioMic", true);
    /**
     * Set when a hand-raise or push was skipped because the teacher stream had no first frame yet.
     * onFirstFrame uses it to retry, and a successful start clears it.
     */
    private boolean needPublish = false;
    /**
     * Field initializers run before the constructor body, so this key (the negated hash code of
     * the plugin) is already set when the constructor registers playerListener under it.
     */
    private int requestKey = -hashCode();
    /**
     * Wired into AudioMicView by ensureMicView. Entering raises the hand after a permission check;
     * exiting cancels it.
     */
    private StateListener micListener = new StateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEnter() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43823, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            checkPermissionAndHandUp();
        }

        @Override
        public void onExit() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43824, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            cancelHandUp();
        }
    };
    /**
     * Set by onReload while a view exists, and cleared only by onMicClose or forceEnd. While it is
     * set, every init success schedules resumePushIfSelf and hand failures are logged as retries.
     */
    boolean reloading = false;

    /**
     * Player callbacks that move handState forward or back; the micView == null guards drop
     * results once the session view is released.
     */
    private VideoEventListener playerListener = new VideoEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onInitSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43833, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onInitSuccess();
            if (micView == null) {
                return;
            }
            if (reloading) {
                logger.e("onInitSuccess", "重新加载中...");
                // Resumes on the main thread 500 ms after the player reports a successful init
                // following a reload.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43842, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        resumePushIfSelf();
                    }
                }, 500);
            }
        }

        @Override
        public void onInitError(int errorCode, String msg) {
            if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 43834, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onInitError(errorCode, msg);
            // Drops straight to state 0 without calling stopConnectMic, so a later stopPublish
            // does nothing for this connection.
            handState = 0;
        }

        @Override
        public void onFirstFrame(String streamName) {
            if (PatchProxy.proxy(new Object[]{streamName}, this, changeQuickRedirect, false, 43835, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onFirstFrame(streamName);
            // A deferred push resumes only when this user is the current speaker, the last signal
            // was MICON and the frame belongs to the teacher stream. Frames of any other stream
            // fall through to the else branch.
            if (needPublish && micMember != null && micMember.uid == LiveContext.getInstance().getUid() && micStatus == MicEventType.MICON && streamName.equals(AudioMicPlugin.this.streamName)) {
                logger.e("onFirstFrame", "老师流第一帧");
                // 老师流首帧到达，继续之前因流状态不对而未完成的推流
                publishIfReady(micMember);
            } else {
                // With the hand already raised (state 2) and isFakeHandUp off, a new first frame
                // runs startConnectMic again to reset the push state.
                if (handState == 2 && !isFakeHandUp()) {
                    logger.e("onFirstFrame", "重置推流状态 startConnectMic");
                    videoPresenter.startConnectMic();
                } else {
                    logger.e("onFirstFrame", "当前自己不在连麦中");
                }
            }
        }

        @Override
        public void onReload() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43836, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Reset before anything else, so a reload forgets hand progress even when no view
            // exists and the method returns early.
            handState = 0;
            super.onReload();
            if (micView == null) {
                return;
            }
            reloading = true;
        }


        @Override
        public void onMicHandSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43837, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onMicHandSuccess();
            // 未主动结束并初始化才会走
            if (micView == null) {
                return;
            }
            // State 2 means the hand is up; onHandSuccess then decides between pushing and only
            // reporting the raise to the backend.
            handState = 2;
            logger.e("onMicHandSuccess", "举手成功！");
            sendStatEvent(LiveStatEvents.streamRaiseHandSuccess);
            onHandSuccess();
        }

        @Override
        public void onRestoreStudentState() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43838, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onRestoreStudentState();
            if (micView == null) {
                return;
            }
            logger.e("onResume", "从后台恢复");
            // Resumes only with audio permission, and only if this user is the current speaker; no
            // permission dialog is opened from here.
            if (PermissionCheckUtil.hasAudioPermission(activity)) {
                resumePushIfSelf();
            } else {
                // 从后台恢复时未获取录音权限
                logger.e("onResume", "后台恢复时无权限");
            }
        }


        @Override
        public void onMicHandFailed(int errorCode, String errorMsg) {
            if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 43839, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onMicHandFailed(errorCode, errorMsg);
            // 未主动结束才会走
            if (micView == null) {
                return;
            }
            if (reloading) {
                logger.e("onMicHandFailed", "重试举手失败！");
            } else {
                logger.e("onMicHandFailed", "举手失败！");
            }
            sendStatEvent(LiveStatEvents.streamRaiseHandFail);
            // Marks the view rejected and stops the connection started by publishHandUp.
            releaseMicView();
        }

        @Override
        public void onMicPushSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43840, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onMicPushSuccess();
            // 未主动结束并初始化才会走
            if (micView == null) {
                return;
            }
            sendStatEvent(LiveStatEvents.selfConnectedPushStreamSuccess);
            // State 4 is recorded for any signal, but only CHOSEN reports the push to the backend.
            // A push that succeeds under MICON is tracked locally only.
            handState = 4;
            if (micStatus == MicEventType.CHOSEN) {
                reportPushSuccess();
            } else {
                logger.e("onMicPushSuccess", "当前信令状态为：" + micStatus);
            }
        }


        @Override
        public void onMicPushFail(int errorCode, String errorMsg) {
            if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 43841, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onMicPushFail(errorCode, errorMsg);
            logger.e("onMicPushFail", "推流失败");
            sendStatEvent(LiveStatEvents.selfConnectedPushStreamFail);
            // Unlike the other handlers, this one has no micView guard, so a push failure always
            // stops a started connection.
            stopPublish();
        }

    };

    /**
     * The listener is registered at once, so player events can arrive before any view exists; the
     * view is built lazily by ensureMicView.
     */
    public AudioMicPlugin(Activity activity, final MvpVideoPlayerPresenter videoPresenter, final long roomId, long sessionId, String roomToken, String streamName, final ViewGroup mainContainer, ViewGroup subContainer) {
        super(activity);
        this.mainContainer = mainContainer;
        this.subContainer = subContainer;
        this.videoPresenter = videoPresenter;
        this.sessionId = sessionId;
        this.roomId = roomId;
        this.roomToken = roomToken;
        this.streamName = streamName;
        videoPresenter.addVideoEventListener(requestKey, playerListener);
    }

    /**
     * Shared failure path for player and backend hand-raise errors: the view shows rejection
     * first, then any started connection is stopped and handState returns to 0.
     */
    private void releaseMicView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43786, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (micView != null) {
            micView.onHandRejected();
        }
        stopPublish();
    }

    /**
     * Re-raises the hand only for the current speaker when that is this user; publishHandUp still
     * checks the teacher stream before starting.
     */
    private void resumePushIfSelf() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43787, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (micMember != null && micMember.uid == LiveContext.getInstance().getUid()) {
            publishHandUp();
        }
    }

    private boolean isActivityGone() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43788, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Lets the permission callback skip its work once the activity is gone or finishing.
        return activity == null || activity.isFinishing();
    }

    @Override
    public void onMicOpen(AudioMicBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 43789, new Class[]{AudioMicBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new session clears the previous speaker and stops any connection left from before,
        // then shows the view.
        micStatus = MicEventType.START;
        micMember = null;
        updateInteractId(bean);
        sendStatEvent(LiveStatEvents.voiceConnectFeatureShown);
        // 开始结束都要停止推流
        stopPublish();
        // Both interaction reports need a non-null bean; the view is shown either way.
        if (bean != null) {
            InteractEventUtil.reportInteractAction(bean.interactId + "", "audio_link_mic", 1);
        }
        showMainView();
        if (bean != null) {
            InteractEventUtil.reportInteract(bean.interactId + "", "audio_link_mic");
        }
    }

    private void sendStatEvent(LiveEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 43790, new Class[]{LiveEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each event is tagged with interactId as a string. The id keeps its last non-zero value
        // until onMicClose or forceEnd sets it to 0.
        EventTracker2.track(event, new String[]{"interactId", interactId + ""});
    }

    private void showMainView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43791, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("start", "展示主视图");
        ensureMicView();
        micView.show();
    }

    /**
     * Creates the view once and reuses it until it is released; micListener connects its hand
     * button back to this plugin.
     */
    private void ensureMicView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43792, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (micView == null) {
            micView = new AudioMicView(mainContainer, subContainer, micListener);
        }
    }

    private void cancelHandUp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43793, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 取消举手信令
        if (isFakeHandUp()) {
            logger.e("FakeHandUp", "伪直播假取消举手！");
            handState = 0;
            if (micView != null) {
                micView.onHandReset();
            }
            return;
        }
        // Same request form as requestHandUp, but with 2 where that method passes 1. On success
        // the connection stops and the view resets; on failure the view only becomes cancelable
        // again, so the user can retry.
        AudioMicHandsUpNet.Input input = AudioMicHandsUpNet.Input.buildInput(sessionId, roomId, interactId, 2, roomToken);
        LiveRequestSender.send(activity, input, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 43844, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onCancelResponse((AudioMicHandsUpNet) obj);
            }

            public void onCancelResponse(AudioMicHandsUpNet response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 43843, new Class[]{AudioMicHandsUpNet.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e("plugin", "取消举手接口请求成功！");
                stopPublish();
                if (micView != null) {
                    micView.onHandReset();
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 43845, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e("plugin", "取消举手接口请求失败！");
                if (micView != null) {
                    micView.setHandCancelable();
                }
            }
        });
    }

    /**
     * A null bean or a zero id leaves the stored id alone. For example, a bean with id 42 followed
     * by one with id 0 keeps interactId at 42.
     */
    private void updateInteractId(AudioMicBean bean) {
        if (bean != null && bean.interactId != 0) {
            interactId = bean.interactId;
        }
    }

    /**
     * With audio permission the hand goes up at once; otherwise it goes up only after a grant. A
     * denial shows a toast and leaves handState unchanged.
     */
    private void checkPermissionAndHandUp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43794, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (PermissionCheckUtil.hasAudioPermission(activity)) {
            doHandUp();
        } else {
            logger.e("permCheck", "点击举手按钮请求权限");
            requestPermission(new PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGranted() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43846, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    logger.e("permSuccess", "点击举手按钮请求权限成功的回调");
                    doHandUp();
                }

                @Override
                public void onDenied() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43847, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    logger.e("permFail", "点击举手按钮请求权限失败的回调");
                    ToastUtil.showToast("打开麦克风才能连麦哦！");
                }
            });
        }
    }

    /**
     * onGranted runs only if the activity is still alive when permission is granted; both failure
     * outcomes of requestPermission map to onDenied.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * stopPublish runs first, so a raise while a connection is already started restarts from state
     * 0. publishHandUp then starts the connection or defers it.
     */
    private void doHandUp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43795, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ensureMicView();
        micView.onHanding();
        stopPublish();
        publishHandUp();
    }

    private void onHandSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43796, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pushes only if this user is the current speaker and the last signal was MICON or CHOSEN.
        // Otherwise the raise is just reported to the backend.
        if ((micMember != null && micMember.uid == LiveContext.getInstance().getUid()) && (micStatus == MicEventType.MICON || micStatus == MicEventType.CHOSEN)) {
            // 当前的信令是自己，开始推流
            logger.e("handSuccess", "开始推流，当前自己在连麦，status: " + micStatus);
            publishIfReady(micMember);
        } else {
            // 当前的信令人不是自己，不推流，上报后端举手成功
            logger.e("handSuccess", "当前连麦人不是自己，仅举手成功，上报后端举手成功，当前学生：\n" + this.micMember);
            requestHandUp();
        }
    }

    private void requestHandUp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43797, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No backend report is sent once the view has been released.
        if (micView == null) {
            return;
        }
        AudioMicHandsUpNet.Input input = AudioMicHandsUpNet.Input.buildInput(sessionId, roomId, interactId, 1, roomToken);
        LiveRequestSender.send(activity, input, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 43849, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onHandUpResponse((AudioMicHandsUpNet) obj);
            }

            // A successful report makes the hand cancelable; the error path below instead tracks a
            // failure and runs releaseMicView.
            public void onHandUpResponse(AudioMicHandsUpNet response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 43848, new Class[]{AudioMicHandsUpNet.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e("plugin", "举手接口请求成功！");
                sendStatEvent(LiveStatEvents.backendRaiseHandSuccess);
                if (micView != null) {
                    micView.onHandCancelable();
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 43850, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e("plugin", "举手接口请求失败！");
                sendStatEvent(LiveStatEvents.backendRaiseHandFail);
                releaseMicView();
            }
        });
    }

    private void reportPushSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43798, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tells the backend this user's push works. Either outcome only feeds a tracking event; no
        // state changes.
        logger.e("pubishSuccessRequest", "推流成功请求接口开始");
        PushStreamNet.Input input = PushStreamNet.Input.buildInput(sessionId, roomId, interactId, 1);
        LiveRequestSender.send(activity, input, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 43852, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onPushResponse((PushStreamNet) obj);
            }

            public void onPushResponse(PushStreamNet response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 43851, new Class[]{PushStreamNet.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e("voicePushSuccessRequest", "上报推流状态成功！");
                sendStatEvent(LiveStatEvents.selfConnectedBackendSuccess);
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 43825, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e("voicePushSuccessRequest", "上报推流状态失败！");
                sendStatEvent(LiveStatEvents.selfConnectedBackendFail);
            }
        });
    }

    /**
     * Acts only after a connection was started (handState 1 or more) and then resets to 0. The
     * start, end, cancel and stop paths can all call it, yet at most one stopConnectMic is sent
     * per started connection.
     */
    private void stopPublish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43799, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (handState >= 1) {
            videoPresenter.stopConnectMic();
            handState = 0;
        }
    }

    @Override
    public void onMicResult(AudioMicMemberBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 43800, new Class[]{AudioMicMemberBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Status and speaker are set before the null check, so a null bean still records MICON and
        // clears the speaker.
        micStatus = MicEventType.MICON;
        updateInteractId(bean);
        micMember = bean;
        if (bean == null) {
            return;
        }
        ensureMicView();
        sendStatEvent(LiveStatEvents.receiveOnStageResultSignal);
        micView.onMicGranted(bean);
        // Only the selected user pushes; every other client just updates the view and tracks that
        // someone else connected.
        if (bean.uid == LiveContext.getInstance().getUid()) {
            sendStatEvent(LiveStatEvents.onStageResultSelfConnected);
            if (PermissionCheckUtil.hasAudioPermission(activity)) {
                publishIfReady(bean);
            } else {
                logger.e("permCheck", "下发连麦结果时的请求权限");
                requestPermission(new PermissionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGranted() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43826, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        logger.e("permSuccess", "下发连麦结果请求权限的回调");
                        publishIfReady(bean);
                    }

                    @Override
                    public void onDenied() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43827, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        logger.e("permFail", "下发连麦结果请求权限的回调，不做任何事情");
                        ToastUtil.showToast("打开麦克风才能连麦哦！");
                    }
                });
            }
        } else {
            sendStatEvent(LiveStatEvents.onStageResultOthersConnected);
        }
    }

    @Override
    public void onMicSelected(AudioMicMemberBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 43801, new Class[]{AudioMicMemberBean.class}, Void.TYPE).isSupported) {
            return;
        }
        ensureMicView();
        // Only a selection of this user changes state; the bean must be non-null because its uid
        // is read without a check.
        if (bean.uid == LiveContext.getInstance().getUid()) {
            micMember = bean;
            micStatus = MicEventType.CHOSEN;
            if (PermissionCheckUtil.hasAudioPermission(activity)) {
                publishIfReady(bean);
            } else {
                // Without permission, the main view is shown before the dialog so the user sees
                // the session while deciding.
                showMainView();
                logger.e("permCheck", "自己被选中时的请求权限");
                requestPermission(new PermissionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGranted() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43828, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        logger.e("permSuccess", "自己连麦请求权限的回调");
                        publishIfReady(bean);
                    }

                    @Override
                    public void onDenied() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43829, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        logger.e("permFail", "自己连麦请求权限的回调");
                        ToastUtil.showToast("打开麦克风才能连麦哦！");
                    }
                });
            }
        }
    }

    private void publishIfReady(AudioMicMemberBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 43802, new Class[]{AudioMicMemberBean.class}, Void.TYPE).isSupported) {
            return;
        }
        ensureMicView();
        // Only CHOSEN shows the publishing state on the view; under MICON the push proceeds
        // without it.
        if (micStatus == MicEventType.CHOSEN) {
            micView.onPublishing(bean);
        }
        // handState 0 leads to publishHandUp (connection starts, state 1). A state of 1 or 2 leads
        // to publishWhenSubscribed (push starts, state 3). At 3 or 4 nothing happens, since the
        // push already started.
        if (handState < 1) {
            // 未调用过举手开始推流的方法
            publishHandUp();
        } else if (handState < 3) {
            // 已举手但尚未开始推流
            publishWhenSubscribed();
        }
    }

    private void publishWhenSubscribed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same first-frame gate as publishHandUp. On success needPublish clears and state moves to
        // 3; otherwise the push waits for onFirstFrame.
        if (videoPresenter.getStreamState(streamName) == StreamState.SUBSCRIBED_FIRST_FRAME) {
            logger.e("realPublish", "当前还未举手，先举手");
            videoPresenter.startPublish();
            needPublish = false;
            sendStatEvent(LiveStatEvents.selfConnectedStartPushStream);
            handState = 3;
        } else {
            needPublish = true;
            logger.e("realPublish", "当前已举手且老师流状态不对，不去推流");
        }
    }

    private void publishHandUp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43804, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With isFakeHandUp on, no stream call is made: state jumps to 2 and the view becomes
        // cancelable right away.
        if (isFakeHandUp()) {
            handState = 2;
            logger.e("FakeHandUp", "伪直播假举手成功！");
            if (micView != null) {
                micView.onHandCancelable();
            }
            return;
        }
        // The connection starts only once the teacher stream has its first frame; otherwise
        // needPublish is set and onFirstFrame picks it up.
        if (videoPresenter.getStreamState(streamName) == StreamState.SUBSCRIBED_FIRST_FRAME) {
            logger.e("realPublish", "当前还未举手，先举手");
            videoPresenter.startConnectMic();
            needPublish = false;
            sendStatEvent(LiveStatEvents.voiceConnectClickAfterPermission);
            handState = 1;
        } else {
            needPublish = true;
            logger.e("realPublish", "当前已举手且老师流状态不对，不去推流");
        }
    }

    private boolean isFakeHandUp() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43805, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The class switch is read again on every call, not cached; only a value of 2 turns this
        // mode on.
        int raiseSwitch = ClassSwitchHelper.getSwitch(roomId, sessionId, SwitchKey.HAND_RAISE);
        logger.e("FakeHandUp", "raiseSwitch = " + raiseSwitch);
        return raiseSwitch == 2;
    }

    @Override
    public void onMicRelease(AudioMicMemberBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 43806, new Class[]{AudioMicMemberBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Acts only when the released member is the current speaker; a release for anyone else, or
        // with no speaker, only logs. offStageSignal is tracked in both cases.
        if (bean != null && micMember != null && bean.uid == this.micMember.uid) {
            logger.e("micoff", "下麦执行");
            micStatus = MicEventType.MICOFF;
            micMember = null;
            updateInteractId(bean);
            ensureMicView();
            micView.onMicEnded(bean);
            // Only the released user's own client stops its connection; other clients just update
            // the view.
            if (bean.uid == LiveContext.getInstance().getUid()) {
                logger.e("micoff", "下麦是自己，停止推流");
                stopPublish();
            }
        } else {
            logger.e("micoff", "下麦人不为当前用户或者用户为空，不处理，micUser = " + micMember);
        }
        sendStatEvent(LiveStatEvents.offStageSignal);
    }

    @Override
    public void onMicClose(AudioMicBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 43807, new Class[]{AudioMicBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike forceEnd, this records END and sends the end event even when no view exists.
        micStatus = MicEventType.END;
        micMember = null;
        updateInteractId(bean);
        if (micView != null) {
            micView.release();
            micView = null;
        }
        // 开始结束都要停止推流
        stopPublish();
        reloading = false;
        interactId = 0;
        sendStatEvent(LiveStatEvents.endSignal);
    }

    private void requestPermission(final PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 43808, new Class[]{PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Releases the earlier requester so only the latest dialog and callback stay active.
        if (permissionRequest != null) {
            permissionRequest.release();
        }
        permissionRequest = new PermissionRequester(activity);
        LittleStarLog.LOG.e("requestPermission", "权限检查");
        permissionRequest.requestAudioPermission(activity, "打开麦克风才能连麦哦！", new com.baidu.homework.router.service.PermissionResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43830, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (isActivityGone()) {
                    return;
                }
                // 请求成功，获得权限
                callback.onGranted();
                // Requires the activity to be a FragmentActivity and both LiveData values to be
                // non-null. Each flag is set only when it is false, so observers are not notified
                // again with the same true.
                LivingRoomViewModel model = LivingRoomViewModel.of((FragmentActivity) activity);
                if (!model.audioMicPermissionGranted.getValue().booleanValue()) {
                    model.audioMicPermissionGranted.setValue(true);
                }
                if (!model.showCommonPermissionTips.getValue().booleanValue()) {
                    model.showCommonPermissionTips.setValue(true);
                }
            }

            @Override
            public void onPermissionFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43831, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                logger.e("onPermissionFail", "请求失败");
                // Both a plain denial and an always-denied result reach the caller as onDenied.
                callback.onDenied();
            }

            @Override
            public void onHasAlwaysDeniedPermissionFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43832, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                logger.e("onHasAlwaysDeniedPermissionFail", "点击过拒绝了");
                callback.onDenied();
            }
        }, permissionListener);
    }

    private PermissionRequester permissionRequest;
    /**
     * Passed to every permission dialog; none of its buttons needs extra handling here.
     */
    private DialogStateListener permissionListener = new DialogStateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onExtraClick() {
        }

        @Override
        public void onDismissClick() {
        }

        @Override
        public void onNeutralClick() {
        }
    };

    /**
     * Tears down only when a view exists. Unlike onMicClose, it leaves micStatus unchanged and
     * sends no tracking event.
     */
    public void forceEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43809, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (micView != null) {
            logger.e("forceEnd", "强制结束");
            micView.release();
            micView = null;
            micMember = null;
            stopPublish();
            reloading = false;
            interactId = 0;
        }
    }


    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 43810, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        // Going to the background with the hand up but no push started (state 1 or 2) sends the
        // cancel form of the request with no listeners, so its result is ignored, and resets the
        // view. States 3 and 4 skip this; stopPublish below still stops any started connection.
        if (handState > 0 && handState < 3) {
            logger.e("onStop", "压后台时为举手或举手状态就上报举手状态为非举手");
            LiveRequestSender.send(activity, AudioMicHandsUpNet.Input.buildInput(sessionId, roomId, interactId, 2, roomToken), null, null);
            if (micView != null) {
                micView.onHandReset();
            }
        }
        stopPublish();
    }
}
