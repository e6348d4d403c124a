/*
 * Drives the local side of a collective-speaking session on top of MvpVideoPlayerPresenter. show()
 * registers a VideoEventListener under CLASS_HASH, turns capture on, applies the stored mic state
 * to the own stream and subscribes to or unmutes every other user. hide() submits by muting the
 * own audio, and showSpeakerInfo() or stopSpeaking() ends the session and removes the listener.
 * The speaking, submitted, fastMode and micStatus fields are shared between these calls and the
 * listener's stream events. While speaking, the listener keeps remote streams audible at volume 40
 * and, at most once per 1500 ms, turns remote sound levels into view callbacks.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking;

import android.text.TextUtils;
import android.view.SurfaceView;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.player.listener.model.SoundLevelInfo;
import com.syronix.player.engine.SurfaceCallback;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.util.PlayerConfig2;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;

public class CollectiveSpeakPresenter implements CollectiveSpeakingView {
    /**
     * Read by each PatchProxy.proxy guard in this class; a guarded method runs its own body only
     * when the proxy result is not isSupported, otherwise it returns at once (isHxLive returns the
     * proxied result instead).
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key used by show() to add videoListener and by showSpeakerInfo() and stopSpeaking() to
     * remove it, so registration and removal always refer to the same entry.
     */
    private static final int CLASS_HASH = -CollectiveSpeakPresenter.class.getName().hashCode();
    public static final Logger logger = new Logger("speak", true);
    private MvpVideoPlayerPresenter videoPresenter;
    private UserStatusManager userStatusManager;
    private CollectiveSpeakingViewCallback listener;
    /**
     * Sound-level entries with this stream id are skipped by handleSoundLevels; the other methods
     * find the own stream through userStatusManager.getOwnUserInfo() instead.
     */
    private String ownStreamId;
    /**
     * Together with courseId, the key under which isHxLive looks up the cached TeachingInitroom.
     */
    private long classId;
    private long courseId;
    /**
     * Fallback passed to RoomData.isHxType when the cached room data gives no memberShowType of 1
     * or 2.
     */
    private int roomType;
    // 进入集体发言前采集是否已开启
    boolean videoPlaying = false;
    // 集体发言中标识
    private volatile boolean speaking = false;
    // 发言提交标识
    private volatile boolean submitted = false;
    // 急速模式标识 （true为急速模式）
    private volatile boolean fastMode = false;
    // 自己麦克风静音标识 (0:关闭)
    private int micStatus = 0;

    /**
     * Added only by show() and removed by showSpeakerInfo() and stopSpeaking(); because show()
     * returns early while speaking, it is not added twice in one session.
     */
    private VideoEventListener videoListener;

    /**
     * Only stores the arguments and builds the listener; nothing reaches the presenter until
     * show() registers videoListener.
     */
    public CollectiveSpeakPresenter(MvpVideoPlayerPresenter presenter, UserStatusManager manager, String ownStreamId, int type, CollectiveSpeakingViewCallback callback, long classId, long courseId) {
        this.videoPresenter = presenter;
        this.userStatusManager = manager;
        this.roomType = type;
        this.listener = callback;
        this.ownStreamId = ownStreamId;
        this.classId = classId;
        this.courseId = courseId;
        // 监听器持有构造时传入的对象，释放资源后仍可使用
        this.videoListener = new VideoEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Starts at 0, so the first sound-level batch always passes the 1500 ms throttle. For
            // example, with batches at t, t+1000 and t+1600 ms, the first is processed, the second
            // is dropped (1000 < 1500) and the third is processed.
            private long lastSoundLevelTime = 0;
            @Override
            public void onPublishSuccess(String streamId) {
                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44380, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPublishSuccess(streamId);
                logger.e("speak_steam", "集体发言推流取消静音 " + streamId);
                // Acts only during a session whose mic state is open (micStatus 0); per the log
                // text, the own audio is unmuted and, in fast mode, the own video is switched off.
                if(speaking && micStatus == 0) {
                    UserStatusManager.UserItem user = manager.getOwnUserInfo();
                    presenter.setStreamEnabled(false, user.streamId, 1);
                    if (fastMode) {
                        logger.e("speak_steam", "急速模式开启，关闭视频 ");
                        presenter.setStreamEnabled(true, user.streamId, 2);
                    }
                }
            }

            @Override
            public void onPlaySuccess(String streamId) {
                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44381, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e("speak_steam", "拉流成功 streamId " + streamId);
                // During a session, every stream that starts playing is set to the session volume
                // of 40 and its audio enabled, matching what subscribeUser applies.
                if(speaking) {
                    presenter.setStreamVolume(streamId, 40);
                    presenter.setStreamEnabled(false, streamId, 1);
                }
            }

            @Override
            public void onRemoteUserPublish(String streamId) {
                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44382, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e("speak_steam", "远端用户加入，在推流 streamId " + streamId);
                super.onRemoteUserPublish(streamId);
                if (!speaking) {
                    return;
                }
                // Non-Hx rooms must pull the newly published stream before it can be heard; Hx
                // rooms only unmute its audio.
                if (!isHxLive()) {
                    logger.e("speak_steam", "远端用户加入，在推流，小数课程，开始订阅 streamId " + streamId);
                    presenter.startPullDefault(streamId, "");
                    presenter.setStreamEnabled(true, streamId, 2);
                    presenter.setStreamEnabled(false, streamId, 1);
                } else {
                    presenter.setStreamEnabled(false, streamId, 1);
                }
                // Runs only while speaking, after the stream has been set up, so the view learns
                // of the new publisher.
                if (callback != null) {
                    callback.onToggle(false);
                }
            }

            @Override
            public void onRestoreStudentState() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44383, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                logger.e("speak_steam", "回到前台");
                // Unlike the other events, this one does not check speaking; the view gets
                // onToggle(true) followed by onStart().
                if (callback != null) {
                    callback.onToggle(true);
                    callback.onStart();
                }
            }

            @Override
            public void onRemoteUserOffLine(String streamId) {
                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 44384, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e("speak_steam", "远端用户，下线 streamId " + streamId);
                super.onRemoteUserUnpublish(streamId);
                if (!speaking) {
                    return;
                }
                // Non-Hx rooms stop the pull they started for this user; in both room types the
                // view then gets onSubmit for the stream.
                if (!isHxLive()) {
                    logger.e("speak_steam", "远端用户，下线，小数课程，取消订阅 streamId " + streamId);
                    presenter.stopPull(streamId);
                }
                if (callback != null) {
                    callback.onSubmit(streamId);
                }
            }

            @Override
            public void onOthersSoundLevel(SoundLevelInfo[] soundLevelInfoList) {
                if (PatchProxy.proxy(new Object[]{soundLevelInfoList}, this, changeQuickRedirect, false, 44385, new Class[]{SoundLevelInfo[].class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onOthersSoundLevel(soundLevelInfoList);
                if (callback == null) {
                    return;
                }
                if (System.currentTimeMillis() - lastSoundLevelTime < 1500) {
                    return;
                }
                lastSoundLevelTime = System.currentTimeMillis();
                // Streams with no entry in the batch are handled first, as silent;
                // handleSoundLevels then updates each stream that has an entry.
                hideMissingStreams(soundLevelInfoList);
                handleSoundLevels(soundLevelInfoList);
            }

        };
    }

    @Override
    public void setSpeakEnabled(boolean on) {
        if (PatchProxy.proxy(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44359, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored even when no session is running, so onPublishSuccess and showSpeakerInfo use the
        // latest value later.
        fastMode = on;
        // 不在集体发言中则不处理
        if (!speaking) {
            logger.e("speak_steam", "没在集体发言中, 急速模式变化, 不处理");
            return;
        }
        UserStatusManager.UserItem ownUser = userStatusManager.getOwnUserInfo();
        if (ownUser  == null) {
            return;
        }
        // Per the log text, turning fast mode on switches the own video off, and turning it off
        // switches the video back on.
        if (on) {
            logger.e("speak_steam", "开启急速模式，关闭视频 ");
            videoPresenter.setStreamEnabled(true, ownUser.streamId, 2);
        } else {
            logger.e("speak_steam", "关闭急速模式，开启视频 ");
            videoPresenter.setStreamEnabled(false, ownUser.streamId, 2);
        }
        // 没有提交且没有关麦
        if (!submitted && micStatus == 0) {
            logger.e("speak_steam", "集体发言中：急速模式变化, 没有提交，则开始推流, 开启音频： ");
            videoPresenter.setCaptureEnabled(true);
            videoPresenter.setStreamEnabled(false, ownUser.streamId, 1);
        }
    }

    @Override
    public boolean isMicOn() {
        return fastMode;
    }

    /**
     * 回到前台调用
     */
    @Override
    public void refreshLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44360, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("speak_steam", "回到前台,再次push ");
    }

    /** A collective-speaking session begins: the same as {@link #show()}. */
    @Override
    public void start() {
        show();
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44361, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A second show() or start() during a session is ignored, so the listener is not re-added
        // and the state is not reset.
        if (speaking) {
            logger.e("speak_steam", "已在集体发言中, 不处理 ");
            return;
        }
        speaking = true;
        // A new session starts unsubmitted, so setSpeakEnabled may again reopen capture and audio.
        submitted = false;
        videoPresenter.addVideoListener(CLASS_HASH, videoListener);
        // Records whether capture was already on before the session, then forces it on.
        videoPlaying = videoPresenter.isCaptureEnabled();
        if(!videoPlaying) {
            videoPresenter.setCaptureEnabled(true);
        }
        logger.e("speak_steam", "开始集体发言 ，开始处理别人流 ");
        // The mic state and subscriptions are applied after the listener is registered, so stream
        // events caused by the subscriptions already reach it.
        applyMicMute();
    }

    /**
     * Applies the stored micStatus to the own audio stream (0 unmutes it, any other value mutes
     * it), then subscribes to or unmutes every other user. It takes effect only when called;
     * setState alone does not change the streams.
     */
    public void applyMicMute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44362, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UserStatusManager.UserItem ownUser = userStatusManager.getOwnUserInfo();
        if (micStatus == 0) {
            videoPresenter.setStreamEnabled(false, ownUser.streamId, 1);
            logger.e("speak_steam", "开麦，mute false ");
        } else {
            videoPresenter.setStreamEnabled(true, ownUser.streamId, 1);
            logger.e("speak_steam", "闭麦，mute true ");
        }
        subscribeAllOtherUsers();
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44363, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Marks the session as submitted without ending it: speaking stays true, so listener
        // events keep running until showSpeakerInfo or stopSpeaking.
        submitted = true;
        UserStatusManager.UserItem ownUser = userStatusManager.getOwnUserInfo();
        videoPresenter.setStreamEnabled(true, ownUser.streamId, 1);
        logger.e("speak_steam", "提交集体发言 ，关闭自己声音 " + ownUser.streamId);
        forEachOtherUser(new Callback<UserStatusManager.UserItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(UserStatusManager.UserItem userItem) {
                if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 44387, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleUser(userItem);
            }

            public void handleUser(UserStatusManager.UserItem streamItem) {
                if (PatchProxy.proxy(new Object[]{streamItem}, this, changeQuickRedirect, false, 44386, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Keeps each other user at the session volume of 40; showSpeakerInfo later raises
                // it to 100.
                videoPresenter.setStreamVolume(streamItem.streamId, 40);
            }
        });
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44364, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UserStatusManager.UserItem ownUser = userStatusManager.getOwnUserInfo();
        // Unmutes the own audio regardless of micStatus and leaves the speaking and submitted
        // flags as they are.
        videoPresenter.setStreamEnabled(false, ownUser.streamId, 1);
        logger.e("speak_steam", "开麦 ，开始处理别人流 ");
    }

    /**
     * 订阅单个用户的流，并设置音量
     */
    private void subscribeUser(UserStatusManager.UserItem streamItem) {
        // Declared before the guard; it stays true unless the stream is pulled asynchronously,
        // where the volume is set in the surface callback instead.
        boolean isDefaultVolume = true;
        if (PatchProxy.proxy(new Object[]{streamItem}, this, changeQuickRedirect, false, 44365, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // 别人在线，并且别人在推流，开始订阅
        if (streamItem.onlineStatus == 1 && streamItem.streamStatus == 1) {
            if (!isHxLive()) {
                logger.e("speak_steam","开麦 ，小数课程， 订阅流 " + streamItem.streamId);
                // The pull is asynchronous; video off, audio on and volume 40 are applied only
                // once onSurfaceCreated reports the stream's surface.
                videoPresenter.startPullWithCallback(streamItem.streamId, "", 0, false, new SurfaceCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSurfaceCreated(SurfaceView surfaceView) {
                        if (PatchProxy.proxy(new Object[]{surfaceView}, this, changeQuickRedirect, false, 44388, new Class[]{SurfaceView.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        videoPresenter.setStreamEnabled(true, streamItem.streamId, 2);
                        videoPresenter.setStreamEnabled(false, streamItem.streamId, 1);
                        videoPresenter.setStreamVolume(streamItem.streamId, 40);
                    }
                });
                // Skips the immediate volume call below, because the surface callback sets it
                // after the pull.
                isDefaultVolume = false;
            } else {
                logger.e("speak_steam","开麦 ，小英课程， 开启声音 " + streamItem.streamId);
                videoPresenter.setStreamEnabled(false, streamItem.streamId, 1);
            }
        }
        // Reached for offline or non-publishing users and for Hx rooms, so every other user ends
        // up at volume 40.
        if (isDefaultVolume) {
            videoPresenter.setStreamVolume(streamItem.streamId, 40);
        }
    }

    /**
     * 订阅所有流
     */
    private void subscribeAllOtherUsers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44366, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        forEachOtherUser(streamItem -> {
            handleOtherUser(streamItem);
        });
    }

    /**
     * Chooses between the asynchronous path in subscribeUser and a synchronous pull, according to
     * PlayerConfig2.isPlayerAsync. In both paths only users that are online and publishing (both
     * statuses 1) are pulled or unmuted, and every user gets volume 40.
     */
    private void handleOtherUser(UserStatusManager.UserItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 44376, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
            return;
        }
        if (PlayerConfig2.isPlayerAsync(AppContextHolder.getContext())) {
            subscribeUser(item);
        } else {
            // 别人在线，并且别人在推流，开始订阅
            if (item.onlineStatus == 1 && item.streamStatus == 1) {
                if (!isHxLive()) {
                    logger.e("speak_steam","开麦 ，小数课程， 订阅流 " + item.streamId);
                    // The synchronous path sets video and audio right after startPullDefault,
                    // without waiting for a surface.
                    videoPresenter.startPullDefault(item.streamId, "");
                    videoPresenter.setStreamEnabled(true, item.streamId, 2);
                    videoPresenter.setStreamEnabled(false, item.streamId, 1);
                } else {
                    logger.e("speak_steam","开麦 ，小英课程， 开启声音 " + item.streamId);
                    videoPresenter.setStreamEnabled(false, item.streamId, 1);
                }
            }
            videoPresenter.setStreamVolume(item.streamId, 40);
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44367, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Mutes the own audio and resets others to volume 40, but keeps speaking and the listener,
        // so the session is still running.
        UserStatusManager.UserItem ownUser = userStatusManager.getOwnUserInfo();
        videoPresenter.setStreamEnabled(true, ownUser.streamId, 1);
        logger.e("speak_steam", "闭麦 ，关闭自己声音 " + ownUser.streamId);
        forEachOtherUser(streamItem -> {
            resetUserVolume(streamItem);
        });
    }

    private void resetUserVolume(UserStatusManager.UserItem streamItem) {
        if (PatchProxy.proxy(new Object[]{streamItem}, this, changeQuickRedirect, false, 44375, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
            return;
        }
        videoPresenter.setStreamVolume(streamItem.streamId, 40);
    }

    @Override
    public void setState(int micStatus) {
        if (PatchProxy.proxy(new Object[]{micStatus}, this, changeQuickRedirect, false, 44368, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only stores the value; it is read by applyMicMute, setSpeakEnabled and onPublishSuccess,
        // so the streams change only when one of those runs.
        this.micStatus = micStatus;
        logger.e("speak_steam", "集体发言updateMicStatus mMicStatus = " + this.micStatus);
    }

    @Override
    public void showSpeakerInfo(LiveSignal signal) {
        if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 44369, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!speaking) {
            logger.e("speak_steam", "集体发言已经结束，不处理 ");
            return;
        }
        SignalTraceCollector.traceNaConsumed(signal);
        // Both flags are cleared before the listener is removed, so guarded listener callbacks
        // that run in between return early.
        speaking = false;
        submitted = false;
        // The listener is removed whatever the signal; onOthersSoundLevel and
        // onRestoreStudentState do not check speaking, so they must not keep reaching the callback.
        videoPresenter.removeVideoListener(CLASS_HASH);
        UserStatusManager.UserItem ownUser = userStatusManager.getOwnUserInfo();
        videoPresenter.setStreamEnabled(true, ownUser.streamId, 1);
        // In fast mode, publishing is started again once the session ends.
        if (fastMode) {
            videoPresenter.startPublish();
        }
        forEachOtherUser(new Callback<UserStatusManager.UserItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(UserStatusManager.UserItem userItem) {
                if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 44390, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleUser(userItem);
            }

            public void handleUser(UserStatusManager.UserItem streamItem) {
                if (PatchProxy.proxy(new Object[]{streamItem}, this, changeQuickRedirect, false, 44389, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Raises each other user from the session volume of 40 back to 100 before muting
                // them.
                videoPresenter.setStreamVolume(streamItem.streamId, 100);
                // Only online users are muted; non-Hx rooms also stop the pull that the session
                // started.
                if (streamItem.onlineStatus == 1) {
                    if (!isHxLive()) {
                        logger.e("speak_steam", "关闭集体发言 ，小数课程， 取消订阅流 " + streamItem.streamId);
                        videoPresenter.setStreamEnabled(true, streamItem.streamId, 1);
                        videoPresenter.stopPull(streamItem.streamId);
                    } else {
                        logger.e("speak_steam", "关闭集体发言 ，小英课程， 静音 " + streamItem.streamId);
                        videoPresenter.setStreamEnabled(true, streamItem.streamId, 1);
                    }
                }

            }
        });
        // A second pass over all other users, online or not, sends onCancel for each stream after
        // the streams have been reset.
        forEachOtherUser(new Callback<UserStatusManager.UserItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(UserStatusManager.UserItem userItem) {
                if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 44392, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleUser(userItem);
            }

            public void handleUser(UserStatusManager.UserItem streamItem) {
                if (PatchProxy.proxy(new Object[]{streamItem}, this, changeQuickRedirect, false, 44391, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onCancel(streamItem.streamId);
                }
            }
        });
    }

    /**
     * Decides whether a room only unmutes remote streams (true) or pulls them itself (false). A
     * cached memberShowType of 1 gives false and 2 gives true; any other value, a missing cache
     * entry or missing nested fields fall back to RoomData.isHxType(roomType).
     */
    private boolean isHxLive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44370, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        TeachingInitroom initRoom = InitRoomCache.getInstance().getValue(classId, courseId);
        if (initRoom != null && initRoom.studentTplConf != null && initRoom.studentTplConf.memberDomain != null) {
            int type = initRoom.studentTplConf.memberDomain.memberShowType;
            logger.e("speak_steam", "融合直播间，isHXLive memberShowType = " + type);
            if (type == 1) {
                return false;
            }
            if (type == 2) {
                return true;
            }
        }
        return RoomData.isHxType(this.roomType);
    }

    /**
     * For each non-null entry that is not the own stream, a level above 0.5 sends onError then
     * onResult, and any other level sends onSubmit then onCancel. For example, 0.8 gives onError
     * and onResult, while 0.5 or 0.3 gives onSubmit and onCancel.
     */
    private void handleSoundLevels(SoundLevelInfo[] soundLevelInfoList) {
        if (PatchProxy.proxy(new Object[]{soundLevelInfoList}, this, changeQuickRedirect, false, 44371, new Class[]{SoundLevelInfo[].class}, Void.TYPE).isSupported) {
            return;
        }
        for (SoundLevelInfo levelInfo : soundLevelInfoList) {
            if (levelInfo != null) {
                if (!TextUtils.equals(levelInfo.streamId, ownStreamId)) {
                    if (levelInfo.soundLevel > 0.5f) {
                        listener.onError(levelInfo.streamId);
                        listener.onResult(levelInfo.streamId);
                    } else {
                        listener.onSubmit(levelInfo.streamId);
                        listener.onCancel(levelInfo.streamId);
                    }
                    logger.e("speak_steam", "远端用户，音量 streamId " + levelInfo.streamId + " soundLevel " + levelInfo.soundLevel);
                }
            } else {
                logger.e("speak_steam", "level is null continue ");
            }
        }
    }

    /**
     * Treats each other user whose stream id has no non-null entry in the batch as silent. For
     * example, with other users A and B and a batch containing only A, B gets onSubmit and
     * onCancel, and A is left to handleSoundLevels.
     */
    private void hideMissingStreams(SoundLevelInfo[] soundLevelInfoList) {
        if (PatchProxy.proxy(new Object[]{soundLevelInfoList}, this, changeQuickRedirect, false, 44372, new Class[]{SoundLevelInfo[].class}, Void.TYPE).isSupported) {
            return;
        }
        for (UserStatusManager.UserItem user : userStatusManager.getOtherUserInfo()) {
            boolean isExist = false;
            for (SoundLevelInfo levelInfo : soundLevelInfoList) {
                if (levelInfo != null && TextUtils.equals(user.streamId, levelInfo.streamId)) {
                    isExist = true;
                }
            }
            if (!isExist) {
                logger.e("speak_steam", "远端用户，不存在 streamId " + user.streamId + " 隐藏 loading");
                listener.onSubmit(user.streamId);
                listener.onCancel(user.streamId);
            }
        }
    }

    /**
     * Calls the callback once per entry of getOtherUserInfo() at the time of the call; a null
     * callback makes the loop a no-op.
     */
    private void forEachOtherUser(Callback<UserStatusManager.UserItem> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 44373, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        for (UserStatusManager.UserItem item : userStatusManager.getOtherUserInfo()) {
            if (callback != null) {
                callback.callback(item);
            }
        }
    }

    @Override
    public void stopSpeaking() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44374, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("speak_steam", "释放资源");
        // After this, the methods that use videoPresenter, userStatusManager or listener would
        // dereference null. The registered listener is removed first; speaking=false makes its
        // guarded callbacks return early.
        speaking = false;
        // A second stopSpeaking() finds videoPresenter already null, so this check keeps it from
        // failing.
        if (videoPresenter != null) {
            videoPresenter.removeVideoListener(CLASS_HASH);
        }
        videoPresenter = null;
        userStatusManager = null;
        listener = null;
        videoListener = null;
    }

    @Override
    public boolean isSpeaking() {
        return speaking;
    }
}
