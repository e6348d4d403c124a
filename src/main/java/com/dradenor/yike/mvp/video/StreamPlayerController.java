/*
 * Owns one stream player for a live-classroom student and sits between it and the room's UI and
 * services. It creates and initialises the player, starts and stops pulls and the student's own
 * push, and keeps the views that pulls return in two maps keyed by stream id. Player and recorder
 * events enter through the listeners built in the constructor, which update the initState,
 * publishState and cameraStatus fields, upload status through the StatusUploader and fan out to
 * the VideoEventListener slots; the room status model's listener turns lesson and user changes
 * into the same events and into stopPull calls. Most player calls are refused until initState is
 * 1, which only onInitSuccess sets, and releaseStreams, onLogout and reload put all three state
 * fields back to -1. Lifecycle callbacks pause, restore and release capture, publishing and pulls,
 * and the long tail of one-line methods maps alternative names onto the core operations.
 */
package com.dradenor.yike.mvp.video;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.LiveBasePresenter;
import com.baidu.homework.livecommon.base.LivePresenterCallback;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingUserState;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatReporter;
import com.baidu.homework.livecommon.baseroom.status.RoomStatusModel;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.config.AppSwitchAConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.baidu.homework.livecommon.logreport.LiveLogReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.config.SignalAddressConfig;
import com.syronix.common.logger.Logger;
import com.syronix.common.storage.KeyValueStore;
import com.syronix.player.PlayerLog;
import com.syronix.player.engine.AudioRecordListener;
import com.syronix.player.engine.FlvPlayer;
import com.syronix.player.engine.MultiSurfaceCallback;
import com.syronix.player.engine.PlayerDelegate;
import com.syronix.player.engine.PlayerListener;
import com.syronix.player.engine.RtcPlayer;
import com.syronix.player.engine.StreamPlayer;
import com.syronix.player.engine.SurfaceCallback;
import com.syronix.player.engine.VideoParams;
import com.syronix.player.engine.callback.StreamUpdateCallback;
import com.syronix.player.engine.model.PlayerConfig;
import com.syronix.player.engine.model.PlayerMode;
import com.syronix.player.engine.model.RemoteStreamInfo;
import com.syronix.player.engine.model.RtcDefinition;
import com.syronix.player.engine.model.SoundLevelInfo;
import com.syronix.player.engine.model.StreamStat;
import com.syronix.player.feature.FeatureCallback;
import com.syronix.player.feature.FeatureInfo;
import com.syronix.player.feature.PlayerFeatures;
import com.syronix.player.option.PlayOptions;
import com.syronix.player.option.StreamOption;
import com.syronix.player.stream.state.StreamState;
import com.dradenor.yike.mvp.util.PlayerConfig2;
import com.dradenor.yike.mvp.video.listener.PlayerListenerGroup;
import com.dradenor.yike.mvp.video.listener.RecordListenerGroup;
import com.dradenor.yike.mvp.video.state.LiveStatusMapper;
import com.dradenor.yike.mvp.video.status.RoomSnapshot;
import com.dradenor.yike.mvp.video.status.StatusUploader;
import com.dradenor.zms.callback.ICurrentTimeStampCallback;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every method that opens with a PatchProxy.proxy check returns at once, with the patched result
 * where it has one, when the Robust patch library reports that a loaded patch handled the call;
 * the rest of each body is the unpatched behaviour the comments below describe.
 */
public class StreamPlayerController extends LiveBasePresenter implements LivePresenterCallback {
    /**
     * Handed to every PatchProxy.proxy call in this class; the patch library decides from it
     * whether a patch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pull success-rate events: start is reported when a pull is requested, success from
     * onPlaySuccess and failure from onPlayFail, each only when isClassToday holds and with the
     * milliseconds since construction as timeDiff.
     */
    public static LiveEvent pullStartEvent = new LiveEvent("拉流成功率开始拉流", "E8A_034", EventTracker2.DEFAULT_TYPE);
    public static LiveEvent pullSuccessEvent = new LiveEvent("拉流成功率拉流成功", "E8A_035", EventTracker2.DEFAULT_TYPE);
    public static LiveEvent pullFailEvent = new LiveEvent("拉流成功率拉流失败", "E8A_036", EventTracker2.DEFAULT_TYPE);
    /**
     * Created once by initPlayer as an RtcPlayer or FlvPlayer and kept across release and reload;
     * it is null only before the first initPlayer, so every use checks for null.
     */
    protected StreamPlayer player;
    /**
     * True from startAudioListener or setRecording(true) until stopAudioListener or
     * setRecording(false); while it is true, setMeetingModePush also calls muteLocalStream(false,
     * meeting) after changing the mode.
     */
    private boolean audioListening = false;
    /**
     * Chosen in initPlayer from the app's package name; it makes getServerTime read the player's
     * UTC clock instead of its server clock.
     */
    private boolean useUtcTime = false;
    private Logger logger;
    /**
     * Render views keyed by stream id, filled by every pull method and by getLocalView, read by
     * both overlap refreshes, and emptied by stopStreamRender, releaseStreams, onLogout and
     * reload.
     */
    private HashMap<String, SurfaceView> streamSurfaces;
    /**
     * Lecture views from two-view multi pulls (index 0 of the result), keyed by stream id; a
     * non-empty map makes the teacher's first frame trigger the overlap refresh and supplies its
     * cover view.
     */
    private HashMap<String, SurfaceView> lectureSurfaces;
    /**
     * VideoEventListener slots keyed by a caller-chosen int; a concurrent map, so a slot added or
     * removed while an event loop iterates over values() does not raise a
     * ConcurrentModificationException.
     */
    private ConcurrentHashMap<Integer, VideoEventListener> listeners;
    /**
     * Turns player events into state updates, status uploads, statistics and fan-out to the slots;
     * it joins streamManager in initPlayer, and the player reports through that group.
     */
    private PlayerListener playerListener;
    /**
     * Set by onTestPageChange; while it is true, onStop keeps pulls running and stopPublish skips
     * its status upload.
     */
    private boolean inQuizPage;
    private AudioRecordListener audioRecordListener;
    /**
     * -1 not initialised (also after releaseStreams, onLogout and reload), 0 init failed, 1 init
     * succeeded; the value 1 gates most player calls in this class.
     */
    private int initState;
    /**
     * -1 unknown or stopped, 0 the camera failed to open, 1 the first local frame was captured;
     * only 1 lets setVideoParams, setFrameCallback and requestCapture act. Public, so other code
     * may write it directly.
     */
    public int cameraStatus;
    /**
     * True from onStop until the next onStart; while true, the room listener ignores lesson and
     * user updates, and onStart uses it to tell a restart from a first start.
     */
    private boolean stopped;
    /**
     * -1 until setDefinitionState runs, then 1 or 2; once set, it decides isHighDefinition instead
     * of defaultAudio.
     */
    private int definitionOverride;
    /**
     * -1 not publishing, 0 the last publish failed, 1 publishing; isPublishing, reportPublish,
     * onStart and getStreamState all test for 1.
     */
    private int publishState;
    private boolean pendingFlag;
    /**
     * Set to the construction time in milliseconds; each pull statistic sends now minus this as
     * timeDiff, so the value grows over the whole session, not per pull.
     */
    private long startTime;
    /**
     * Forwards each change of the room's hasTeacher value to player.updateLiveState; observed in
     * initPlayer and removed in onDestroy.
     */
    private Observer<Boolean> liveDataObserver;
    /**
     * Fan-out group of player listeners: holds playerListener plus any PlayerListener added with
     * addStreamListener, and receives the room listener's user events directly.
     */
    private PlayerListenerGroup streamManager;
    /**
     * Fan-out group of audio record listeners: holds audioRecordListener plus any listener added
     * with addAudioListener; clearSoundLevelCallbacks empties it and puts audioRecordListener
     * back.
     */
    private RecordListenerGroup audioManager;
    /**
     * Last mute value per stream id; written only by priority-1 setMute calls and by setAllMuted
     * for ids already present, cleared by releaseStreams.
     */
    private Map<String, Boolean> muteStates;
    /**
     * 1 or 2: starts as 1 when the room's hasTeacher value is true, later changed by setRoleType
     * and reportPublish; every status upload sends it as the role.
     */
    private int liveRole;
    /**
     * 1 when the room's DEFAULT_AUDIO switch is 1, otherwise 2; sent with publish uploads and used
     * as the fallback of isHighDefinition.
     */
    private int defaultAudio;
    /**
     * The caller's config, completed by initPlayer before player.init; its teacherStreamId marks
     * the teacher stream in several places and its classStartTime drives isClassToday.
     */
    private PlayerConfig playerConfig;
    protected RoomStatusModel roomModel;
    /**
     * Main-thread handler for async surface registration, async time results and reload's delayed
     * re-init; onDestroy drops whatever is still queued.
     */
    protected Handler mainHandler;
    /**
     * Delegate handed to player.init; getPlayerDelegate substitutes an empty anonymous delegate
     * when this is null.
     */
    protected PlayerDelegate defaultListener;
    /**
     * Snapshot of room and course ids plus the own stream id, from which the pull address, extra
     * info, enter type and other report values are read.
     */
    protected RoomSnapshot streamInfo;
    /** This student's own stream id (null until known). */
    public String streamId;
    /**
     * Created at the very end of the constructor, after initPlayer, so it is still null while
     * initPlayer runs; the lesson-status listener, onStart, reportPublish, setDefinitionState and
     * reportCaptureStatus check it for null.
     */
    private StatusUploader streamReporter;

    /**
     * Builds maps, listeners and state first, then derives role and audio default, registers with
     * the room model, initialises the player and finally creates the status uploader. initPlayer
     * needs streamInfo, playerConfig, both listener groups and liveDataObserver, all assigned
     * before it is called.
     */
    public StreamPlayerController(LiveBaseActivity activity, long roomId, long courseId, PlayerConfig config,
            RoomStatusModel roomModel, PlayerDelegate delegate) {
        super(activity);
        logger = new Logger("mvp_video_player_presenter", true);
        streamSurfaces = new HashMap<>();
        lectureSurfaces = new HashMap<>();
        listeners = new ConcurrentHashMap<>();
        // Each override first offers the call to the patch hook, then updates this controller's
        // fields and only then notifies the slots, so a slot that reads initState, publishState or
        // cameraStatus inside its callback already sees the new value.
        playerListener = new PlayerListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInitSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51009, new Class[0], void.class).isSupported) {
                    return;
                }
                // A successful init uploads 1 and 0 in the positions reportCaptureStatus fills
                // with audio and video, plus 2, 2 in the positions reportPublish fills with push
                // mode and the audio default.
                StreamPlayerController.this.streamReporter.uploadStatus(StreamPlayerController.this.streamInfo.getExtraInfo(), 1, 0,
                        StreamPlayerController.this.liveRole, 2, 2);
                // Set before the loop, so slots and anything they call see the player as ready;
                // addListener replays this result to slots registered later.
                StreamPlayerController.this.initState = 1;
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onInitSuccess();
                }
                LiveLogReporter.report(LiveLogReporter.Keys.EVENT_live_stream, LiveLogReporter.Keys.NODE_live_stream__init,
                        LiveLogReporter.ParamsBuilder.create().status(1).message("初始化成功").build());
            }

            @Override
            public void onInitError(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 51010,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                // A failed init uploads 0 and 0 in the audio and video positions.
                StreamPlayerController.this.streamReporter.uploadStatus(StreamPlayerController.this.streamInfo.getExtraInfo(), 0, 0,
                        StreamPlayerController.this.liveRole, 2, 2);
                // 0 marks the failure; addListener later replays it to new slots as onInitError
                // with code 0 and an empty message, not the original code and message.
                StreamPlayerController.this.initState = 0;
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onInitError(code, message);
                }
                LiveLogReporter.report(LiveLogReporter.Keys.EVENT_live_stream, LiveLogReporter.Keys.NODE_live_stream__init,
                        LiveLogReporter.ParamsBuilder.create().status(0).errorCode(code)
                        .message("初始化失败 >> " + message).build());
            }

            @Override
            public void onPublishSuccess(String streamId) {
                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 51011,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                // Set first so isPublishing, reportPublish and getStreamState (which now returns
                // 2) are already true for the slots notified below.
                StreamPlayerController.this.publishState = 1;
                // The only upload in this class that sends 1, 1 in the audio and video positions
                // together with the room's defaultAudio.
                StreamPlayerController.this.streamReporter.uploadStatus(StreamPlayerController.this.streamInfo.getExtraInfo(), 1, 1,
                        StreamPlayerController.this.liveRole, 1, StreamPlayerController.this.defaultAudio);
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onPublishSuccess(streamId);
                }
                LiveLogReporter.report(LiveLogReporter.Keys.EVENT_live_stream, LiveLogReporter.Keys.NODE_live_stream__push,
                        LiveLogReporter.ParamsBuilder.create().status(1).message("推流成功").build());
            }

            @Override
            public void onMicPushSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51012, new Class[0], void.class).isSupported) {
                    return;
                }
                PlayerLog.ArcLog.e("onMicPushSuccess", "语音流推成功");
                super.onMicPushSuccess();
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onMicPushSuccess();
                }
            }

            @Override
            public void onMicPushFail(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 51013,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                super.onMicPushFail(code, message);
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onMicPushFail(code, message);
                }
            }

            @Override
            public void onMicHandSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51014, new Class[0], void.class).isSupported) {
                    return;
                }
                super.onMicHandSuccess();
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onMicHandSuccess();
                }
            }

            @Override
            public void onMicHandFailed(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 51015,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                super.onMicHandFailed(code, message);
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onMicHandFailed(code, message);
                }
            }

            @Override
            public void onPublishFailed(String streamId, int code) {
                if (PatchProxy.proxy(new Object[]{streamId, new Integer(code)}, this, changeQuickRedirect, false, 51016,
                        new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                // 0 leaves isPublishing false and makes reportPublish do nothing until the next
                // publish success.
                StreamPlayerController.this.publishState = 0;
                StreamPlayerController.this.streamReporter.uploadStatus(StreamPlayerController.this.streamInfo.getExtraInfo(), 1, 0,
                        StreamPlayerController.this.liveRole, 2, 2);
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onPublishFailed(streamId, code);
                }
                LiveLogReporter.report(LiveLogReporter.Keys.EVENT_live_stream, LiveLogReporter.Keys.NODE_live_stream__init,
                        LiveLogReporter.ParamsBuilder.create().status(0).errorCode(code)
                        .message("推流失败 >> " + streamId).build());
            }

            @Override
            public void onPlaySuccess(String streamId) {
                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 51017,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onPlaySuccess(streamId);
                    StreamPlayerController.this.logger.e("onPlaySuccess", "playsuccess, streamId" + streamId);
                }
                // Success counts toward the statistics only when the class starts today or has no
                // start time; timeDiff is measured from construction, not from the pull request.
                if (StreamPlayerController.this.isClassToday()) {
                    String timeDiff = "" + (System.currentTimeMillis() - StreamPlayerController.this.startTime);
                    EventTracker2.report(StreamPlayerController.pullSuccessEvent,
                            new String[]{"version", StreamPlayerController.this.getPlayerVersion(), "isAsync",
                            PlayerConfig2.getIsAsync(), "timeDiff", timeDiff});
                }
                LiveLogReporter.report(LiveLogReporter.Keys.EVENT_live_stream, LiveLogReporter.Keys.NODE_live_stream__pull,
                        LiveLogReporter.ParamsBuilder.create().status(1).message("拉流成功").build());
            }

            @Override
            public void netIsBadToast() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51018, new Class[0], void.class).isSupported) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.netIsBadToast();
                    StreamPlayerController.this.logger.e("netIsBadToast", "netIsBadToast");
                }
            }

            @Override
            public void onInputStreamStartSwitchDefinition() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51019, new Class[0], void.class).isSupported) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onInputStreamStartSwitchDefinition();
                }
            }

            @Override
            public void onInputStreamEndSwitchDefinition() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51020, new Class[0], void.class).isSupported) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onInputStreamEndSwitchDefinition();
                }
            }

            @Override
            public void onInputStreamNeedSwitchDefinition() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51021, new Class[0], void.class).isSupported) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onInputStreamNeedSwitchDefinition();
                }
            }

            @Override
            public void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition definition) {
                if (PatchProxy.proxy(new Object[]{definition}, this, changeQuickRedirect, false, 51022,
                        new Class[]{ZmsEngineStreamDefinition.class}, void.class).isSupported) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onInputStreamSwitchDefinitionFail(definition);
                }
            }

            @Override
            public void onInputStreamPackReceivePerBytes(int bytes, boolean flag) {
                if (PatchProxy.proxy(new Object[]{new Integer(bytes), new Byte(flag ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, 51023, new Class[]{int.class, boolean.class}, void.class).isSupported) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onInputStreamPackReceivePerBytes(bytes, flag);
                }
            }

            @Override
            public void onPlayFail(int code, String streamId, int extra) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), streamId, new Integer(extra)}, this, changeQuickRedirect, false,
                        51025, new Class[]{int.class, String.class, int.class}, void.class).isSupported) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onPlayFail(code, streamId);
                }
                // The room-level pull result is reported only for the snapshot's pull address;
                // failures of other streams reach the slots but no room report.
                if (StreamPlayerController.this.isCurrentStream(streamId)) {
                    RoomStatReporter.report(RoomStatReporter.PULL_RESULT,
                            StreamPlayerController.this.streamInfo.roomId,
                            StreamPlayerController.this.streamInfo.courseId, "isSuccess", "0", "isNew", "1");
                }
                // The failure statistic uses the same today check and construction-based timeDiff
                // as the success statistic.
                if (StreamPlayerController.this.isClassToday()) {
                    String timeDiff = "" + (System.currentTimeMillis() - StreamPlayerController.this.startTime);
                    EventTracker2.report(StreamPlayerController.pullFailEvent,
                            new String[]{"version", StreamPlayerController.this.getPlayerVersion(), "isAsync",
                            PlayerConfig2.getIsAsync(), "timeDiff", timeDiff});
                }
                LiveLogReporter.report(LiveLogReporter.Keys.EVENT_live_stream, LiveLogReporter.Keys.NODE_live_stream__pull,
                        LiveLogReporter.ParamsBuilder.create().status(0).errorCode(code)
                        .message("拉流失败").build());
            }

            @Override
            public void onReload() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51027, new Class[0], void.class).isSupported) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onReload();
                }
            }

            @Override
            public void onRemoteUserJoined(String streamId) {
                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 51029,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onRemoteUserJoined(streamId);
                }
            }

            @Override
            public void onRemoteUserPublish(String streamId) {
                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 51030,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onRemoteUserPublish(streamId);
                }
            }

            @Override
            public void onRemoteUserOffLine(String streamId) {
                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 51032,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onRemoteUserOffLine(streamId);
                }
            }

            @Override
            public void onAccMobileRxTip(long bytes) {
                if (PatchProxy.proxy(new Object[]{new Long(bytes)}, this, changeQuickRedirect, false, 51034,
                        new Class[]{long.class}, void.class).isSupported) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onAccMobileRxTip(bytes);
                }
            }

            @Override
            public void onSubscribe() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51035, new Class[0], void.class).isSupported) {
                    return;
                }
                // An exception from one slot is printed and ends the loop, so slots not yet
                // reached miss this onSubscribe, while the player's callback itself returns
                // normally.
                super.onSubscribe();
                try {
                    for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                        listener.onSubscribe();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFirstFrame(String streamId) {
                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 51036,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onFirstFrame(streamId);
                }
                // Success is counted only once a first frame arrives, and only for a non-empty id
                // equal to the pull address.
                if (!TextUtils.isEmpty(streamId) && StreamPlayerController.this.isCurrentStream(streamId)) {
                    RoomStatReporter.report(RoomStatReporter.PULL_RESULT,
                            StreamPlayerController.this.streamInfo.roomId,
                            StreamPlayerController.this.streamInfo.courseId, "isSuccess", "1", "isNew", "1");
                }
                // For the teacher stream, a half-type enter or any registered lecture view means
                // other views may lie inside a larger surface, so they are put back on top.
                if (streamId != null && streamId.equals(StreamPlayerController.this.playerConfig.teacherStreamId)) {
                    boolean halfType = RoomData.isHalfType(RoomData.getEnterType(StreamPlayerController.this.streamInfo.roomId,
                            StreamPlayerController.this.streamInfo.courseId));
                    boolean hasLecture = !StreamPlayerController.this.lectureSurfaces.isEmpty();
                    PlayerLog.ArcLog.e("surfaceOverlap",
                            "是老师流，isHalf = " + halfType + ", hasLecture = " + hasLecture);
                    if (halfType || hasLecture) {
                        refreshTeacherSurfaces();
                    }
                }
            }

            // Re-adds stream surfaces lying inside the lecture (or teacher) surface so they stay on top of it.
            private void refreshTeacherSurfaces() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51037, new Class[0], void.class).isSupported) {
                    return;
                }
                // Cover choice: the first lecture view the map yields (HashMap order when there
                // are several), else the teacher's own stream view; with neither, nothing happens.
                Iterator<SurfaceView> iterator = StreamPlayerController.this.lectureSurfaces.values().iterator();
                SurfaceView view = null;
                if (iterator.hasNext()) {
                    view = iterator.next();
                }
                if (view == null) {
                    view = StreamPlayerController.this.streamSurfaces.get(StreamPlayerController.this.playerConfig.teacherStreamId);
                }
                if (view != null) {
                    SurfaceView coverView = view;
                    // Posting runs the measurement on the view's UI thread after the work already
                    // queued there, so the rectangles are read outside this player callback.
                    view.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51045, new Class[0],
                                    void.class).isSupported) {
                                return;
                            }
                            Rect coverRect = new Rect();
                            coverView.getGlobalVisibleRect(coverRect);
                            PlayerLog.ArcLog.e("surfaceOverlap", "课件区rect = " + coverRect);
                            for (SurfaceView surfaceView : StreamPlayerController.this.streamSurfaces.values()) {
                                // From API 19 on, detached views and the cover itself are skipped;
                                // below 19 isAttachedToWindow is unavailable, so every view, the
                                // cover included, goes through the containment test.
                                boolean skip = Build.VERSION.SDK_INT >= 19
                                        && (!surfaceView.isAttachedToWindow() || surfaceView == coverView);
                                if (!skip) {
                                    Rect streamRect = new Rect();
                                    surfaceView.getGlobalVisibleRect(streamRect);
                                    PlayerLog.ArcLog.e("surfaceOverlap", "流rect = " + streamRect);
                                    // Only full containment counts: with a cover of
                                    // (0,0,1080,600), a view at (800,400,1000,580) is re-added,
                                    // while one at (900,500,1100,700) sticks out and is skipped.
                                    if (coverRect.contains(streamRect)) {
                                        PlayerLog.ArcLog.e("surfaceOverlap", "包含，需要刷新");
                                        ViewParent parent = surfaceView.getParent();
                                        if (parent instanceof ViewGroup) {
                                            ViewGroup parentLayout = (ViewGroup) parent;
                                            // Removing and re-adding the view makes it create its
                                            // surface again with the media-overlay flag set, which
                                            // places its surface above the cover's surface; a view
                                            // without a ViewGroup parent is left alone.
                                            parentLayout.removeView(surfaceView);
                                            surfaceView.setZOrderMediaOverlay(true);
                                            parentLayout.addView(surfaceView);
                                        }
                                    } else {
                                        PlayerLog.ArcLog.e("surfaceOverlap", "不包含，跳过");
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFirstFrameCaptured() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51038, new Class[0], void.class).isSupported) {
                    return;
                }
                // 1 lets setVideoParams, setFrameCallback and requestCapture act, and makes
                // isPreviewMode true while nothing is published.
                StreamPlayerController.this.cameraStatus = 1;
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onFirstFrameCaptured();
                }
            }

            @Override
            public void onCameraOpenError() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51039, new Class[0], void.class).isSupported) {
                    return;
                }
                // 0 records the open failure; stopCapture and onHomeKeyEvent later set -1, so a
                // failure is not remembered past those calls.
                StreamPlayerController.this.cameraStatus = 0;
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onCameraOpenError();
                }
            }

            @Override
            public void onMediaInfo(String streamId, long value, String info) {
                if (PatchProxy.proxy(new Object[]{streamId, new Long(value), info}, this, changeQuickRedirect, false, 51043,
                        new Class[]{String.class, long.class, String.class}, void.class).isSupported) {
                    return;
                }
                super.onMediaInfo(streamId, value, info);
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onMediaInfo(streamId, value, info);
                }
            }
        };
        inQuizPage = false;
        // Registered into audioManager by initPlayer and re-added by clearSoundLevelCallbacks;
        // start results are only logged, both sound-level callbacks fan out to every slot, and raw
        // audio data is ignored here.
        audioRecordListener = new AudioRecordListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStartSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51047, new Class[0], void.class).isSupported) {
                    return;
                }
                StreamPlayerController.this.logger.e("AudioRecordListener", "onStartSucess");
            }

            @Override
            public void onStartError(String message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 51048,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                StreamPlayerController.this.logger.e("AudioRecordListener", "onStartError");
            }

            @Override
            public void onSelfSoundLevel(String streamId, float level) {
                if (PatchProxy.proxy(new Object[]{streamId, new Float(level)}, this, changeQuickRedirect, false, 51049,
                        new Class[]{String.class, float.class}, void.class).isSupported) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onSelfSoundLevel(streamId, level);
                }
            }

            @Override
            public void onOthersSoundLevel(SoundLevelInfo[] levels) {
                if (PatchProxy.proxy(new Object[]{levels}, this, changeQuickRedirect, false, 51050,
                        new Class[]{SoundLevelInfo[].class}, void.class).isSupported) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onOthersSoundLevel(levels);
                }
            }

            @Override
            public void onAudioData(byte[] data, int length, int sampleRate, int channels, int bitsPerSample, String streamId) {}
        };
        // All three state fields start at -1, meaning nothing is known yet; addListener replays
        // nothing in this state.
        initState = -1;
        cameraStatus = -1;
        stopped = false;
        definitionOverride = -1;
        publishState = -1;
        pendingFlag = false;
        startTime = 0L;
        liveDataObserver = new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Boolean value) {
                if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 51054,
                        new Class[]{Boolean.class}, void.class).isSupported) {
                    return;
                }
                // Without a player the change is dropped; initPlayer pushes the current value
                // itself right after init.
                if (StreamPlayerController.this.player != null) {
                    StreamPlayerController.this.player.updateLiveState(value.booleanValue());
                }
            }
        };
        streamManager = new PlayerListenerGroup();
        audioManager = new RecordListenerGroup();
        muteStates = new HashMap<>();
        // Role 1 when the room view model already reports a teacher; Boolean.TRUE.equals treats a
        // null value as false, giving 2.
        liveRole = Boolean.TRUE.equals(LivingRoomViewModel.of(activity).hasTeacher.getValue()) ? 1 : 2;
        // The DEFAULT_AUDIO switch value 1 gives 1; any other value, an unset switch included,
        // gives 2.
        defaultAudio = ClassSwitchHelper.getSwitch(roomId, courseId, SwitchKey.DEFAULT_AUDIO) != 1 ? 2 : 1;
        playerConfig = config;
        // Replaces the 0 assigned above; from here on every pull statistic measures timeDiff from
        // this moment.
        startTime = System.currentTimeMillis();
        this.roomModel = roomModel;
        mainHandler = new Handler(Looper.getMainLooper());
        defaultListener = delegate;
        streamInfo = new RoomSnapshot(roomId, courseId);
        // The own stream id is looked up from the room model by the logged-in uid; the public
        // streamId field mirrors it, and setPublishStreamId changes both.
        streamInfo.setStreamId(roomModel.queryStreamIdByUid(LiveContext.getInstance().getUid()));
        streamId = streamInfo.getStreamId();
        roomModel.addChangeListener(new RoomStatusModel.StatusChangeListener<LivingUserState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLessonStatusUpdate() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51051, new Class[0], void.class).isSupported) {
                    return;
                }
                // Runs before the stopped check, so the uploader learns the class state even while
                // the controller is stopped.
                if (StreamPlayerController.this.streamReporter != null) {
                    // Only liveStatus 2 (class over) stops the uploader; every other value,
                    // unknown ones included, lets it upload.
                    if (roomModel.liveStatus == 2) {
                        StreamPlayerController.this.streamReporter.setClassEnded(true);
                    } else {
                        StreamPlayerController.this.streamReporter.setClassEnded(false);
                    }
                }
                // Lesson changes are ignored while stopped; onStart does not replay changes missed
                // in that time.
                if (!StreamPlayerController.this.stopped) {
                    PlayerLog.ArcLog.e("onLessonStatusUpdate()", "mIsStop false");
                    if (StreamPlayerController.this.listeners == null) {
                        return;
                    }
                    // A mapped stream status of 1 announces the pull address as published to the
                    // slots, but only after init; any other value announces it unpublished and,
                    // after init, stops its pull.
                    if (LiveStatusMapper.toStreamStatus(roomModel.liveStatus) == 1) {
                        if (StreamPlayerController.this.initState == 1) {
                            for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                                listener.onRemoteUserPublish(StreamPlayerController.this.streamInfo.getPullAddress());
                            }
                        }
                    } else {
                        for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                            listener.onRemoteUserUnpublish(StreamPlayerController.this.streamInfo.getPullAddress());
                        }
                        if (StreamPlayerController.this.initState == 1) {
                            StreamPlayerController controller = StreamPlayerController.this;
                            controller.stopPull(controller.streamInfo.getPullAddress());
                        }
                    }
                }
            }

            @Override
            public void onUserStatusUpdate(LivingUserState userState) {
                if (PatchProxy.proxy(new Object[]{userState}, this, changeQuickRedirect, false, 51052,
                        new Class[]{LivingUserState.class}, void.class).isSupported) {
                    return;
                }
                // While stopped, user status changes are dropped entirely.
                if (!StreamPlayerController.this.stopped) {
                    PlayerLog.ArcLog.e("onUserStatusUpdate()", "mIsStop false, " + userState.streamId);
                    if (StreamPlayerController.this.streamManager == null) {
                        return;
                    }
                    // Checked in order: offline wins over everything, then streamStatus 0 is
                    // reported as a join, and any other status as a publish, which is sent only
                    // after init. Events go through streamManager, so external PlayerListeners
                    // and, through playerListener, the slots all receive them.
                    if (userState.onlineStatus == 0) {
                        StreamPlayerController.this.streamManager.onRemoteUserOffLine(userState.streamId);
                        // An offline user's pull is stopped only when the player is initialised;
                        // before init only the event goes out.
                        if (StreamPlayerController.this.initState == 1) {
                            StreamPlayerController.this.stopPull(userState.streamId);
                        }
                    } else if (userState.streamStatus == 0) {
                        StreamPlayerController.this.streamManager.onRemoteUserJoined(userState.streamId);
                    } else if (StreamPlayerController.this.initState == 1) {
                        StreamPlayerController.this.streamManager.onRemoteUserPublish(userState.streamId);
                    }
                }
            }

            @Override
            public void onTeacherCamerStatChange(boolean open) {
                if (PatchProxy.proxy(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                        51053, new Class[]{boolean.class}, void.class).isSupported) {
                    return;
                }
                // Unlike lesson and user updates, teacher camera changes reach the slots even
                // while the controller is stopped.
                if (StreamPlayerController.this.listeners == null) {
                    return;
                }
                for (VideoEventListener listener : StreamPlayerController.this.listeners.values()) {
                    listener.onTeacherCamerStatChange(open);
                }
            }

            @Override
            public void onUserJoin() {}
        });
        // The player is created and initialised here, while streamReporter is still unassigned;
        // the uploader is built right after from the same snapshot's enter type, course, group,
        // room and live-room ids.
        initPlayer();
        streamReporter = new StatusUploader(streamInfo.getEnterType(), streamInfo.courseId,
                streamInfo.getGroupId(), streamInfo.roomId, streamInfo.getLiveRoomId());
    }

    // Re-adds stream surfaces covered by the player area so they render above it.
    public void refreshSurfaceOrder(ViewGroup playerView) {
        // Besides the patch hook, only a null playerView ends the method early.
        if (!PatchProxy.proxy(new Object[]{playerView}, this, changeQuickRedirect, false, 50921, new Class[]{ViewGroup.class}, Void.TYPE).isSupported && playerView != null) {
            Rect playerRect = new Rect();
            playerView.getGlobalVisibleRect(playerRect);
            PlayerLog.ArcLog.e("surfaceOverlap", "播放器区域rect = " + playerRect);
            for (SurfaceView surfaceView : this.streamSurfaces.values()) {
                // Below API 19 isAttachedToWindow is unavailable, and every view counts as
                // attached.
                boolean isAttachedToWindow = Build.VERSION.SDK_INT >= 19 ? surfaceView.isAttachedToWindow() : true;
                if (isAttachedToWindow) {
                    Rect streamRect = new Rect();
                    surfaceView.getGlobalVisibleRect(streamRect);
                    PlayerLog.ArcLog.e("surfaceOverlap", "播放器流rect = " + streamRect);
                    // Same full-containment rule as the teacher refresh, with the player area as
                    // the cover; no view is skipped for being the cover, since the player view is
                    // not one of the stream views.
                    if (playerRect.contains(streamRect)) {
                        PlayerLog.ArcLog.e("surfaceOverlap", "播放器包含，需要刷新");
                        ViewParent parent = surfaceView.getParent();
                        if (parent instanceof ViewGroup) {
                            ViewGroup parentLayout = (ViewGroup) parent;
                            // Re-added so the view creates its surface again with the overlay flag
                            // and is drawn above the player area.
                            parentLayout.removeView(surfaceView);
                            surfaceView.setZOrderMediaOverlay(true);
                            parentLayout.addView(surfaceView);
                        }
                    } else {
                        PlayerLog.ArcLog.e("surfaceOverlap", "播放器不包含，跳过");
                    }
                }
            }
        }
    }

    /**
     * True when streamId equals the snapshot's pull address; TextUtils.equals treats two nulls as
     * equal and a single null as unequal.
     */
    private boolean isCurrentStream(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50922,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return TextUtils.equals(streamId, this.streamInfo.getPullAddress());
    }

    /**
     * Acts only after an onStop: it clears stopped, re-uploads the status when initialised but not
     * publishing, and asks the slots to restore the student state. A first onStart without an
     * earlier onStop does nothing beyond the superclass call.
     */
    @Override
    public void onStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50923, new Class[0], Void.TYPE).isSupported) {
            super.onStart();
            if (this.stopped) {
                PlayerLog.ArcLog.e("onStart()", "恢复流");
                this.stopped = false;
                // An upload failure is printed so the slot restore below still runs.
                try {
                    StatusUploader statusUploader = this.streamReporter;
                    if (statusUploader != null && this.initState == 1 && this.publishState != 1) {
                        statusUploader.uploadStatus(this.streamInfo.getExtraInfo(), 1, 0, this.liveRole, 2, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ConcurrentHashMap<Integer, VideoEventListener> concurrentHashMap = this.listeners;
                if (concurrentHashMap != null) {
                    // Slots are told to restore only when the player is initialised; after a
                    // release or reload the restore waits for the new init events instead.
                    if (this.initState == 1) {
                        for (VideoEventListener listener : concurrentHashMap.values()) {
                            listener.onRestoreStudentState();
                        }
                    }
                }
            }
        }
    }

    /**
     * Passed straight to the player without the init check most player calls have; only a missing
     * player skips it.
     */
    public void switchDefinition(ZmsEngineStreamDefinition definition) {
        if (!PatchProxy.proxy(new Object[]{definition}, this, changeQuickRedirect, false, 50924, new Class[]{ZmsEngineStreamDefinition.class}, Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null) {
                streamPlayer.switchDefinition(definition);
            }
        }
    }

    /**
     * Falls back to the device clock when there is no player; otherwise it returns the player's
     * UTC or server time, as useUtcTime decided in initPlayer.
     */
    public long getServerTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50925, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        StreamPlayer streamPlayer = this.player;
        if (streamPlayer == null) {
            return System.currentTimeMillis();
        }
        if (this.useUtcTime) {
            return streamPlayer.getUtcTime();
        }
        return streamPlayer.getServerTime();
    }

    /**
     * Without a player the callback runs at once on the caller's thread with the device time;
     * otherwise the player answers through getCurrentTimeStamp on whatever thread it uses.
     */
    public void fetchCurrentTime(ICurrentTimeStampCallback callback) {
        if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 50926, new Class[]{ICurrentTimeStampCallback.class}, Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer == null) {
                callback.onResult(System.currentTimeMillis());
            } else {
                streamPlayer.getCurrentTimeStamp(callback);
            }
        }
    }

    /**
     * Like fetchCurrentTime, but the player's answer is reposted to the main thread through
     * mainHandler; the no-player fallback still answers immediately on the caller's thread.
     */
    public void fetchCurrentTimeAsync(final ICurrentTimeStampCallback callback) {
        if (!PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 50927, new Class[]{ICurrentTimeStampCallback.class}, Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer == null) {
                callback.onResult(System.currentTimeMillis());
            } else {
                streamPlayer.getCurrentTimeStamp(new ICurrentTimeStampCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(final long timeStamp) {
                        if (!PatchProxy.proxy(new Object[]{new Long(timeStamp)}, this, changeQuickRedirect, false, 51056, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                            StreamPlayerController.this.mainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    // The callback is checked for null only here, on the reposted
                                    // path.
                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51057, new Class[0], Void.TYPE).isSupported && callback != null) {
                                        callback.onResult(timeStamp);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Without a player it returns the fixed constant that its log line prints, not a measured
     * offset.
     */
    public long getNtpOffset() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50928, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        StreamPlayer streamPlayer = this.player;
        if (streamPlayer == null) {
            PlayerLog.ArcLog.e("getNtpOffset", "player为空，异常返回默认值： 922337203685477");
            return 922337203685477L;
        }
        return streamPlayer.getNtpOffset();
    }

    /**
     * Order: stopped is set first so room updates arriving meanwhile are ignored, then capture and
     * publish stop, then all pulls unless a quiz page is open, and finally recording stops. Each
     * stop except stopAllPlay is refused before init.
     */
    @Override
    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50929, new Class[0], Void.TYPE).isSupported) {
            super.onStop();
            PlayerLog.ArcLog.e("onStop()", "停止流");
            this.stopped = true;
            stopCapture();
            stopPublish();
            // On the quiz page pulls keep running, and stopPublish above has already skipped its
            // status upload for the same reason.
            if (!this.inQuizPage) {
                stopAllPlay();
            } else {
                PlayerLog.ArcLog.e("onStop", "正在堂堂测页面，不暂停拉流");
            }
            // false selects the muteLocalStream(true, false) branch of stopAudioListener, which
            // also resets the teacher volume to 100.
            stopAudioListener(false);
        }
    }

    /**
     * Not gated on init; only a missing player skips it.
     */
    private void stopAllPlay() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50930, new Class[0], Void.TYPE).isSupported) {
            PlayerLog.ArcLog.e("stopAllPlay", "");
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null) {
                streamPlayer.stopAllPlay();
            }
        }
    }

    /**
     * Ignored until the camera has delivered its first frame (cameraStatus 1), and again after
     * stopCapture or the home key reset it.
     */
    public void setVideoParams(int width, int videoHeight, VideoParams params) {
        if (!PatchProxy.proxy(new Object[]{new Integer(width), new Integer(videoHeight), params}, this, changeQuickRedirect, false, 50931, new Class[]{Integer.TYPE, Integer.TYPE, VideoParams.class}, Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.cameraStatus == 1) {
                streamPlayer.setVideoParams(width, videoHeight, params);
            }
        }
    }

    /**
     * Group instances are refused, so the fan-out group cannot be added into itself or nest
     * another group; playerListener itself is already a member from initPlayer.
     */
    public void addStreamListener(PlayerListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 50932, new Class[]{PlayerListener.class}, Void.TYPE).isSupported && !(listener instanceof PlayerListenerGroup)) {
            this.streamManager.addListener(listener);
        }
    }

    /**
     * Removing a listener that is not in the group is left to the group; playerListener can be
     * removed this way too.
     */
    public void removeStreamListener(PlayerListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 50933, new Class[]{PlayerListener.class}, Void.TYPE).isSupported) {
            this.streamManager.removeListener(listener);
        }
    }

    /**
     * Same group rule as addStreamListener, for audio record listeners.
     */
    public void addAudioListener(AudioRecordListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 50934, new Class[]{AudioRecordListener.class}, Void.TYPE).isSupported && !(listener instanceof RecordListenerGroup)) {
            this.audioManager.addListener(listener);
        }
    }

    public void removeAudioListener(AudioRecordListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 50935, new Class[]{AudioRecordListener.class}, Void.TYPE).isSupported) {
            this.audioManager.removeListener(listener);
        }
    }

    /**
     * Called from the constructor and again by reload: the player is created only once, while the
     * feature callback, config fields, player.init and the hasTeacher observer are applied on
     * every call.
     */
    public void initPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50936, new Class[0], void.class).isSupported) {
            return;
        }
        // Loads the player config once; later calls reuse the loaded PlayerConfig2.configJson.
        if (PlayerConfig2.configJson == null) {
            PlayerConfig2.loadConfig();
        }
        this.useUtcTime = PlayerConfig2.shouldUseUtcTime(AppContextHolder.getApplication().getPackageName());
        PlayerLog.ArcLog.e("", "mIsUseUtcTime= " + this.useUtcTime);
        if (this.player == null) {
            // The async switch picks the engine, RtcPlayer when on and FlvPlayer otherwise;
            // meeting mode comes from the room's MEETING_MODE switch being exactly 1.
            boolean useRtcAsync = PlayerConfig2.isPlayerAsync(AppContextHolder.getApplication());
            PlayerLog.ArcLog.e("", "创建流媒体接口类isUseRtcAsync= " + useRtcAsync);
            boolean meetingMode;
            if (ClassSwitchHelper.getSwitch(this.streamInfo.roomId, this.streamInfo.courseId, SwitchKey.MEETING_MODE) == 1) {
                meetingMode = true;
            } else {
                meetingMode = false;
            }
            if (useRtcAsync) {
                this.player = new RtcPlayer(activity, meetingMode);
            } else {
                this.player = new FlvPlayer(activity, meetingMode);
            }
            // playerListener joins streamManager, and the player is handed addListener's return
            // value as its listener; the audio record listener is wired the same way through
            // audioManager.
            this.player.setPlayerListener(this.streamManager.addListener(this.playerListener));
            this.player.setAudioRecordListener(this.audioManager.addListener(this.audioRecordListener));
        }
        // Feature info from the player is collected only while PlayerFeatures is enabled; null
        // infos are ignored by the callback.
        if (PlayerFeatures.Instance.get().isEnabled()) {
            FeatureCallback featureCallback = new FeatureCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFeature(FeatureInfo info) {
                    if (!PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 51058, new Class[]{FeatureInfo.class}, Void.TYPE).isSupported && info != null) {
                        PlayerFeatures.Instance.get().addInfo(info);
                    }
                }
            };
            this.player.setFeatureCallback(featureCallback);
        }
        AppSwitchItem hideWaterMarkAb = AppSwitchAConfig.getSwitch(AppSwitchKeys.ConfigKey.HiddenWaterMark);
        AppSwitchItem multiLinkDefinitionAb = AppSwitchAConfig.getSwitch(AppSwitchKeys.ConfigKey.MultiLinkVideoDefinitionSwitch);
        // Each of the two switches counts as on only when its match value is exactly 1.
        this.playerConfig.hideWaterMark = hideWaterMarkAb.match == 1L;
        this.playerConfig.userId = LiveContext.getInstance().getUid();
        // Both extra-info fields of the config take the same snapshot value.
        this.playerConfig.extraInfo = this.streamInfo.getExtraInfo();
        this.playerConfig.pushExtraInfo = this.streamInfo.getExtraInfo();
        this.playerConfig.multiLinkDefinitionSwitch = multiLinkDefinitionAb.match == 1L;
        PlayerLog.ArcLog.e("buildConfig:", this.playerConfig.toString());
        // The init result arrives later through onInitSuccess or onInitError; until then initState
        // keeps its value, -1 after construction or reload.
        this.player.init(this.playerConfig, getScheduleAddress(), getPullSignalAddress(), getPlayerDelegate());
        MutableLiveData<Boolean> liveDataHasTeacher = LivingRoomViewModel.of(activity).hasTeacher;
        if (liveDataHasTeacher != null) {
            // A second observe with the same observer and owner, as on reload, is accepted by
            // LiveData without registering it twice.
            liveDataHasTeacher.observe(activity, this.liveDataObserver);
            // The current value is pushed at once; a null value counts as false.
            this.player.updateLiveState(Boolean.TRUE.equals(liveDataHasTeacher.getValue()));
        }
    }

    /**
     * "2" for the two engine classes initPlayer creates, "1" otherwise, which includes the moment
     * before the player exists.
     */
    public String getPlayerVersion() {
        if (this.player != null && ((this.player instanceof FlvPlayer) || (this.player instanceof RtcPlayer))) {
            return "2";
        }
        return "1";
    }

    private String getScheduleAddress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50938, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String localAddress = KeyValueStore.getString("sdk_signal_schedule_address");
        if (!(TextUtils.isEmpty(localAddress))) {
            return "https://" + localAddress;
        }
        String sdkAddress = SignalAddressConfig.getScheduleAddress();
        if (!(TextUtils.isEmpty(sdkAddress))) {
            return "https://" + sdkAddress;
        }
        return "";
    }

    /**
     * Same lookup order as getScheduleAddress, using the sdk_signal_pull_address key and the SDK's
     * pull address.
     */
    private String getPullSignalAddress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50939, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String localAddress = KeyValueStore.getString("sdk_signal_pull_address");
        if (!(TextUtils.isEmpty(localAddress))) {
            return "https://" + localAddress;
        }
        String sdkAddress = SignalAddressConfig.getPullAddress();
        if (!(TextUtils.isEmpty(sdkAddress))) {
            return "https://" + sdkAddress;
        }
        return "";
    }

    /**
     * Returns the constructor's delegate, or a new empty anonymous delegate when that was null, so
     * player.init always receives a delegate.
     */
    private PlayerDelegate getPlayerDelegate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50940, new Class[0],
                PlayerDelegate.class);
        if (result.isSupported) {
            return (PlayerDelegate) result.result;
        }
        PlayerDelegate playerDelegate = this.defaultListener;
        return playerDelegate == null ? new PlayerDelegate() {
            public static ChangeQuickRedirect changeQuickRedirect;
        } : playerDelegate;
    }

    /**
     * Returns null without a player; unlike most queries it has no init check.
     */
    public RemoteStreamInfo getRemoteStream(String rid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rid}, this, changeQuickRedirect, false, 50941,
                new Class[]{String.class}, RemoteStreamInfo.class);
        if (result.isSupported) {
            return (RemoteStreamInfo) result.result;
        }
        StreamPlayer streamPlayer = this.player;
        if (streamPlayer != null) {
            return streamPlayer.getRemoteStreamInfo(rid);
        }
        return null;
    }

    /**
     * cameraStatus is reset even when capture cannot be stopped, so frame captures and
     * setVideoParams stop at once; capture is stopped only after init.
     */
    @Override
    public void onHomeKeyEvent() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50942, new Class[0], Void.TYPE).isSupported) {
            this.cameraStatus = -1;
            if (this.player != null && this.initState == 1) {
                PlayerLog.ArcLog.e("onHomeKeyEvent", "点击home键");
                this.player.stopCapture();
            }
        }
    }

    /**
     * Pending main-thread posts go first, so a reload scheduled within the last second cannot
     * re-init after this; then streams, slots, both listener groups and the hasTeacher observer
     * are cleared.
     */
    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50943, new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            this.mainHandler.removeCallbacksAndMessages(null);
            releaseStreams();
            this.listeners.clear();
            PlayerListenerGroup playerListenerGroup = this.streamManager;
            if (playerListenerGroup != null) {
                playerListenerGroup.clearListeners();
            }
            RecordListenerGroup recordListenerGroup = this.audioManager;
            if (recordListenerGroup != null) {
                recordListenerGroup.clearListeners();
            }
            MutableLiveData<Boolean> liveDataHasTeacher = LivingRoomViewModel.of(activity).hasTeacher;
            if (liveDataHasTeacher != null) {
                liveDataHasTeacher.removeObserver(this.liveDataObserver);
            }
        }
    }

    /**
     * put replaces any listener already in slot i. Except for slot 4, the new listener is told a
     * known init result at once: onInitSuccess for 1, onInitError with code 0 and an empty message
     * for 0; with -1 it waits for the real callback.
     */
    public void addListener(int i, VideoEventListener videoEventListener) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i), videoEventListener}, this, changeQuickRedirect, false, 50944, new Class[]{Integer.TYPE, VideoEventListener.class}, Void.TYPE).isSupported) {
            this.listeners.put(Integer.valueOf(i), videoEventListener);
            if (i != 4) {
                int i2 = this.initState;
                if (i2 == 1) {
                    videoEventListener.onInitSuccess();
                } else if (i2 == 0) {
                    videoEventListener.onInitError(0, "");
                }
            }
        }
    }

    /**
     * Removing an empty slot does nothing; the removed listener receives no further events.
     */
    public void removeListener(int i) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 50945, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.listeners.remove(Integer.valueOf(i));
        }
    }

    /**
     * Returns null until init succeeded; the preview view is stored in streamSurfaces under its
     * view tag, so both overlap refreshes treat it like a pulled stream view.
     */
    public SurfaceView getLocalView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50946, new Class[0],
                SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        StreamPlayer streamPlayer = this.player;
        if (streamPlayer != null && this.initState == 1) {
            SurfaceView renderView = streamPlayer.getLocalView();
            if (renderView != null) {
                this.streamSurfaces.put((String) renderView.getTag(), renderView);
            }
            return renderView;
        }
        return null;
    }

    /**
     * Pushes in RTC_MEETING mode; streamChanged is whatever the player reports, and false without
     * a player.
     */
    public void setMeetingMode(boolean enableMeeting) {
        if (!PatchProxy.proxy(new Object[]{new Byte(enableMeeting ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 50947, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            setMeetingModePush(PlayerMode.RTC_MEETING, enableMeeting, this.player != null && this.player.isStreamChanged());
        }
    }

    /**
     * Refused before init. While a recording runs, muteLocalStream(false, meeting) follows the
     * mode change.
     */
    public void setMeetingModePush(PlayerMode mode, boolean meeting, boolean streamChanged) {
        if (!PatchProxy.proxy(new Object[]{mode, new Byte(meeting ? (byte) 1 : 0), new Byte(streamChanged ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 50948, new Class[]{PlayerMode.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && this.player != null && this.initState == 1) {
            this.player.setPlayerMode(mode, meeting, streamChanged);
            if (this.audioListening) {
                this.player.muteLocalStream(false, meeting);
            }
        }
    }

    /**
     * No init check; only a missing player skips it.
     */
    public void setLocalAudioMuted(boolean mute) {
        if (!PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 50949, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null) {
                streamPlayer.setLocalAudioMuted(mute);
            }
        }
    }

    /**
     * Reports true while there is no player or init has not succeeded, and the player's answer
     * otherwise.
     */
    public boolean isMicEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50950, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        StreamPlayer streamPlayer = this.player;
        if (streamPlayer == null || this.initState != 1) {
            return true;
        }
        return streamPlayer.isMicEnabled();
    }

    /**
     * Resets publishState to -1 after stopping; the upload with 0, 0 in the audio and video
     * positions is skipped on the quiz page, where onTestPageChange already uploaded 1, 0.
     */
    public void stopPublish() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50951, new Class[0], Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.initState == 1) {
                streamPlayer.stopPublish();
                this.publishState = -1;
                if (!this.inQuizPage) {
                    this.streamReporter.uploadStatus(this.streamInfo.getExtraInfo(), 0, 0, this.liveRole, 2, 2);
                }
            }
        }
    }

    /**
     * Same stop as stopPublish, but it always uploads 1, 0 in the audio and video positions, the
     * quiz page included.
     */
    public void stopVideoPublish() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50952, new Class[0], Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.initState == 1) {
                streamPlayer.stopPublish();
                this.publishState = -1;
                this.streamReporter.uploadStatus(this.streamInfo.getExtraInfo(), 1, 0, this.liveRole, 2, 2);
            }
        }
    }

    /**
     * Acts only while publishing: it stores the role given here as a side effect and uploads 1, 1
     * with the given push mode and the room's defaultAudio.
     */
    public void reportPublish(boolean isTeacherRole, int pushMode) {
        StatusUploader statusUploader;
        if (!PatchProxy.proxy(new Object[]{new Byte(isTeacherRole ? (byte) 1 : 0), new Integer(pushMode)}, this, changeQuickRedirect, false, 50954, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported && (statusUploader = this.streamReporter) != null && this.publishState == 1) {
            this.liveRole = isTeacherRole ? 1 : 2;
            statusUploader.uploadStatus(this.streamInfo.getExtraInfo(), 1, 1, this.liveRole, pushMode, this.defaultAudio);
        }
    }

    /**
     * Example: before setDefinitionState, a DEFAULT_AUDIO switch of 1 gives true; after
     * setDefinitionState(x, 3) the override is 2 and the result is false.
     */
    public boolean isHighDefinition() {
        int i = this.definitionOverride;
        if (i != -1) {
            return i == 1;
        }
        return this.defaultAudio == 1;
    }

    /**
     * Affects only uploads made after this call.
     */
    public void setRoleType(boolean isTeacher) {
        this.liveRole = isTeacher ? 1 : 2;
    }

    /**
     * Each value maps 1 to 1 and anything else to 2; example: setDefinitionState(1, 0) stores
     * override 2 and gives the uploader (1, 2).
     */
    public void setDefinitionState(int audioDefinition, int videoDefinition) {
        if (!PatchProxy.proxy(new Object[]{new Integer(audioDefinition), new Integer(videoDefinition)}, this, changeQuickRedirect, false, 50955, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            this.definitionOverride = videoDefinition == 1 ? 1 : 2;
            StatusUploader statusUploader = this.streamReporter;
            if (statusUploader != null) {
                statusUploader.setDeviceOverride(audioDefinition == 1 ? 1 : 2, videoDefinition == 1 ? 1 : 2);
            }
        }
    }

    /**
     * Also resets publishState to -1 and uploads 1, 0 in the audio and video positions, as a fresh
     * init does; refused before init.
     */
    public void restartPull() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50956, new Class[0], Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.initState == 1) {
                streamPlayer.restartPull();
                this.publishState = -1;
                this.streamReporter.uploadStatus(this.streamInfo.getExtraInfo(), 1, 0, this.liveRole, 2, 2);
            }
        }
    }

    /**
     * Capture then publish, the first two steps of onStop, but pulls keep running and stopped
     * stays false.
     */
    public void pauseAll() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50957, new Class[0], Void.TYPE).isSupported) {
            stopCapture();
            stopPublish();
        }
    }

    /**
     * cameraStatus drops to -1 before the init check, so it changes even when the player cannot be
     * told.
     */
    public void stopCapture() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50958, new Class[0], Void.TYPE).isSupported) {
            this.cameraStatus = -1;
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.initState == 1) {
                streamPlayer.stopCapture();
            }
        }
    }

    /**
     * Entering the quiz page with an initialised player re-pulls the pull address when the
     * initroom template's teacher stream type is not 1, then uploads 1, 0 in the audio and video
     * positions. Leaving only clears inQuizPage.
     */
    public void onTestPageChange(boolean isTest) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isTest ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 50959, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.inQuizPage = isTest;
            if (isTest && this.streamInfo != null && this.initState == 1) {
                // Any exception from the template lookup, a null field anywhere in the chain
                // included, is logged and the capture report below still goes out.
                try {
                    TeachingInitroom teachingInitroom = InitRoomCache.getInstance().getInitroom(this.streamInfo.roomId, this.streamInfo.courseId);
                    if (teachingInitroom != null && teachingInitroom.studentTplConf.styleConfigDTO.teacherStreamconf.type.intValue() != 1) {
                        this.logger.e("isInTesting", "老师拉流，需要重新订阅");
                        // Definition 0 maps to no RtcDefinition, and streamChanged is true for
                        // this re-pull.
                        startPullView(this.streamInfo.getPullAddress(), "", 0, true);
                    } else {
                        this.logger.e("isInTesting", "老师不拉流，不需要重新订阅");
                    }
                } catch (Exception e) {
                    this.logger.e("isInTesting", "initroom数据有问题");
                }
                reportCaptureStatus(1, 0);
            }
        }
    }

    /**
     * Asynchronous pull, refused before init: the player hands the view to onSurface, which sends
     * the start statistic, moves view registration and the caller's callback to the main thread
     * and reports the room pull start right away.
     */
    public void startPullWithCallback(final String streamId, String pullAddress, int definition, boolean streamChanged, final SurfaceCallback callback) {
        if (PatchProxy.proxy(new Object[]{streamId, pullAddress, new Integer(definition), new Byte(streamChanged ? (byte) 1 : 0), callback}, this, changeQuickRedirect, false, 50960, new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE, SurfaceCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.player != null && this.initState == 1) {
            RtcDefinition rtcDefinition = toRtcDefinition(definition);
            this.player.startPull(streamId, pullAddress, rtcDefinition, streamChanged, new SurfaceCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSurface(final SurfaceView surfaceView) {
                    if (!PatchProxy.proxy(new Object[]{surfaceView}, this, changeQuickRedirect, false, 51060, new Class[]{SurfaceView.class}, Void.TYPE).isSupported) {
                        if (StreamPlayerController.this.isClassToday()) {
                            String timeDiff = "" + (System.currentTimeMillis() - StreamPlayerController.this.startTime);
                            // Unlike the synchronous pulls, the version is sent as "2" directly
                            // rather than read from getPlayerVersion.
                            EventTracker2.report(StreamPlayerController.pullStartEvent,
                                    new String[]{"version", "2", "isAsync", PlayerConfig2.getIsAsync(), "timeDiff", timeDiff});
                        }
                        // Registration and the caller's callback run on the main thread; a null
                        // view reaches neither the map nor the caller.
                        StreamPlayerController.this.mainHandler.post(() -> attachSurface(surfaceView, streamId, callback));
                        StreamPlayerController.this.onPullStarted(streamId);
                    }
                }

                private void attachSurface(SurfaceView surfaceView, String id, SurfaceCallback surfaceCallback) {
                    if (!PatchProxy.proxy(new Object[]{surfaceView, id, surfaceCallback}, this, changeQuickRedirect, false, 51061, new Class[]{SurfaceView.class, String.class, SurfaceCallback.class}, Void.TYPE).isSupported) {
                        if (surfaceView != null) {
                            StreamPlayerController.this.streamSurfaces.put(id, surfaceView);
                            if (surfaceCallback != null) {
                                surfaceCallback.onSurface(surfaceView);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Synchronous pull: returns null before init, otherwise the player's view, possibly null,
     * stored under streamId when present; the start statistic and the room pull-start report are
     * sent either way.
     */
    public SurfaceView startPullView(String streamId, String pullAddress, int definition, boolean streamChanged) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId, pullAddress, new Integer(definition),
                new Byte(streamChanged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 50961,
                new Class[]{String.class, String.class, int.class, boolean.class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        StreamPlayer streamPlayer = this.player;
        if (streamPlayer == null || this.initState != 1) {
            return null;
        }
        SurfaceView renderView = this.player.startPull(streamId, pullAddress, toRtcDefinition(definition), streamChanged);
        if (isClassToday()) {
            EventTracker2.report(pullStartEvent, new String[]{"version", getPlayerVersion(), "isAsync", PlayerConfig2.getIsAsync(), "timeDiff", "" + (System.currentTimeMillis() - this.startTime)});
        }
        if (renderView != null) {
            this.streamSurfaces.put(streamId, renderView);
        }
        reportPullStart(streamId);
        return renderView;
    }

    // Whether the class start time falls on today; true when it is unknown.
    private boolean isClassToday() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50962, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this.playerConfig.classStartTime <= 0L) {
            return true;
        }
        Date inClassDate = new Date(this.playerConfig.classStartTime * 1000L);
        Date nowDate = new Date();
        SimpleDateFormat yyyymmdd = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return yyyymmdd.format(inClassDate).equals(yyyymmdd.format(nowDate));
    }

    /**
     * Reports the room pull start for async pulls; the same report the synchronous pulls send
     * directly.
     */
    private void onPullStarted(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50963, new Class[]{String.class}, Void.TYPE).isSupported) {
            reportPullStart(streamId);
        }
    }

    /**
     * Reported only for the snapshot's pull address, with the room and course ids from getRoomId
     * and getCourseId.
     */
    private void reportPullStart(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50964, new Class[]{String.class}, Void.TYPE).isSupported && isCurrentStream(streamId)) {
            RoomStatReporter.report(RoomStatReporter.PULL_START, getRoomId(), getCourseId());
        }
    }

    /**
     * Definition 0, which maps to no RtcDefinition, and streamChanged false.
     */
    public SurfaceView startPullDefault(String streamId, String pullAddress) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId, pullAddress}, this, changeQuickRedirect, false, 50965,
                new Class[]{String.class, String.class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        return startPullView(streamId, pullAddress, 0, false);
    }

    /**
     * Delegates with definition 0, so the player receives no definition.
     */
    public SurfaceView[] startPullViews(String streamId, String pullAddress, PlayOptions option) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId, pullAddress, option}, this, changeQuickRedirect, false,
                50966, new Class[]{String.class, String.class, PlayOptions.class}, SurfaceView[].class);
        if (result.isSupported) {
            return (SurfaceView[]) result.result;
        }
        return startPullViews(streamId, pullAddress, option, 0);
    }

    /**
     * 1 gives SD, 2 HD, 3 FHD and 4 AUTO; any other value, 0 included, yields null and the player
     * receives no definition.
     */
    private RtcDefinition toRtcDefinition(int definition) {
        RtcDefinition rtcDefinition = null;
        if (definition == 1) {
            rtcDefinition = RtcDefinition.RTC_SD;
        } else if (definition == 2) {
            rtcDefinition = RtcDefinition.RTC_HD;
        } else if (definition == 3) {
            rtcDefinition = RtcDefinition.RTC_FHD;
        } else if (definition == 4) {
            return RtcDefinition.RTC_AUTO;
        }
        return rtcDefinition;
    }

    /**
     * Async multi-view pull, refused before init: the start statistic goes out before the request;
     * when views arrive on the main thread they are stored, the room pull start is reported and
     * the caller's callback gets the array as received, null included.
     */
    public void startPullMulti(final String streamId, String pullAddress, PlayOptions option, int definition, final MultiSurfaceCallback callback) {
        if (PatchProxy.proxy(new Object[]{streamId, pullAddress, option, new Integer(definition), callback}, this, changeQuickRedirect, false, 50967, new Class[]{String.class, String.class, PlayOptions.class, Integer.TYPE, MultiSurfaceCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.player != null && this.initState == 1) {
            RtcDefinition rtcDefinition = toRtcDefinition(definition);
            if (isClassToday()) {
                EventTracker2.report(pullStartEvent, new String[]{"version", "2", "isAsync", PlayerConfig2.getIsAsync(), "timeDiff", "" + (System.currentTimeMillis() - this.startTime)});
            }
            this.player.startPullMulti(streamId, option, pullAddress, rtcDefinition, new MultiSurfaceCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSurfaces(final SurfaceView[] surfaceViews) {
                    if (!PatchProxy.proxy(new Object[]{surfaceViews}, this, changeQuickRedirect, false, 51062, new Class[]{SurfaceView[].class}, Void.TYPE).isSupported) {
                        StreamPlayerController.this.mainHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51063, new Class[0], Void.TYPE).isSupported) {
                                    // One view is stored as the stream view; two views store index
                                    // 0 as the lecture view and index 1 as the stream view; any
                                    // other count stores nothing but still reports.
                                    if (surfaceViews != null) {
                                        if (surfaceViews.length == 1) {
                                            StreamPlayerController.this.streamSurfaces.put(streamId, surfaceViews[0]);
                                        }
                                        if (surfaceViews.length == 2) {
                                            StreamPlayerController.this.lectureSurfaces.put(streamId, surfaceViews[0]);
                                            StreamPlayerController.this.streamSurfaces.put(streamId, surfaceViews[1]);
                                        }
                                    }
                                    StreamPlayerController.this.reportPullStart(streamId);
                                    if (callback != null) {
                                        callback.onSurfaces(surfaceViews);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Synchronous counterpart of startPullMulti with the same storage rule for one or two views;
     * returns null before init.
     */
    public SurfaceView[] startPullViews(String streamId, String pullAddress, PlayOptions option, int definition) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId, pullAddress, option, new Integer(definition)}, this,
                changeQuickRedirect, false, 50968,
                new Class[]{String.class, String.class, PlayOptions.class, int.class}, SurfaceView[].class);
        if (result.isSupported) {
            return (SurfaceView[]) result.result;
        }
        StreamPlayer streamPlayer = this.player;
        if (streamPlayer == null || this.initState != 1) {
            return null;
        }
        RtcDefinition rtcDefinition = toRtcDefinition(definition);
        if (isClassToday()) {
            EventTracker2.report(pullStartEvent, new String[]{"version", getPlayerVersion(), "isAsync", PlayerConfig2.getIsAsync(), "timeDiff", "" + (System.currentTimeMillis() - this.startTime)});
        }
        SurfaceView[] surfaceViews = this.player.startPullMulti(streamId, option, pullAddress, rtcDefinition);
        if (surfaceViews != null) {
            if (surfaceViews.length == 1) {
                this.streamSurfaces.put(streamId, surfaceViews[0]);
            }
            if (surfaceViews.length == 2) {
                this.lectureSurfaces.put(streamId, surfaceViews[0]);
                this.streamSurfaces.put(streamId, surfaceViews[1]);
            }
        }
        reportPullStart(streamId);
        return surfaceViews;
    }

    /**
     * The player pulls the given addresses for streamId and returns one view, stored under
     * streamId when present; returns null before init.
     */
    public SurfaceView startPullSubStreams(String streamId, String[] pullAddress) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId, pullAddress}, this, changeQuickRedirect, false, 50969,
                new Class[]{String.class, String[].class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        StreamPlayer streamPlayer = this.player;
        if (streamPlayer == null || this.initState != 1) {
            return null;
        }
        SurfaceView renderView = streamPlayer.startPullSubStreams(streamId, pullAddress);
        if (isClassToday()) {
            EventTracker2.report(pullStartEvent, new String[]{"version", getPlayerVersion(), "isAsync", PlayerConfig2.getIsAsync(), "timeDiff", "" + (System.currentTimeMillis() - this.startTime)});
        }
        if (renderView != null) {
            this.streamSurfaces.put(streamId, renderView);
        }
        reportPullStart(streamId);
        return renderView;
    }

    /**
     * Stops only the pull; its views stay in both maps, which stopStreamRender also releases.
     */
    public void stopPull(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50970, new Class[]{String.class}, Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.initState == 1) {
                streamPlayer.stopPull(streamId);
            }
        }
    }

    /**
     * Stops the pull, then releases and forgets both the stream view and the lecture view
     * registered for that id.
     */
    public void stopStreamRender(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50971, new Class[]{String.class}, Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.initState == 1) {
                streamPlayer.stopPull(streamId);
                this.player.releaseView(this.streamSurfaces.get(streamId));
                this.streamSurfaces.remove(streamId);
                this.player.releaseView(this.lectureSurfaces.get(streamId));
                this.lectureSurfaces.remove(streamId);
            }
        }
    }

    /**
     * Switches the player's audio to this stream; refused before init.
     */
    public void setAudioStreamId(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50972, new Class[]{String.class}, Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.initState == 1) {
                streamPlayer.switchAudioStream(streamId);
            }
        }
    }

    /**
     * Returns false for ids never muted with priority 1, since only those calls are recorded.
     */
    public boolean isStreamMuted(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50973,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Map<String, Boolean> map = this.muteStates;
        return map != null && map.containsKey(streamId) && this.muteStates.get(streamId).booleanValue();
    }

    /**
     * After init the player is always told; only priority-1 calls are remembered in muteStates. In
     * debug builds, muting the teacher stream also logs the call stack.
     */
    public void setMute(boolean mute, String streamId, int priority) {
        if (!PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : 0), streamId, new Integer(priority)}, this, changeQuickRedirect, false, 50974, new Class[]{Boolean.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            if (AppContextHolder.isDebug()) {
                PlayerConfig config = this.playerConfig;
                if (config != null && streamId.equals(config.teacherStreamId)) {
                    this.logger.e("muteId", "静音操作 printStack[老师]: " + streamId);
                    PlayerLog.printStack();
                }
            }
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.initState == 1) {
                streamPlayer.setMute(mute, streamId, priority);
                if (priority == 1) {
                    // Read before the put so the log shows the old and the new value.
                    boolean isPrev = isStreamMuted(streamId);
                    this.muteStates.put(streamId, Boolean.valueOf(mute));
                    this.logger.e("muteId", "静音操作 streamId: " + streamId + " , from: " + isPrev + " ，to: " + mute);
                }
            }
        }
    }

    /**
     * No init check; the id is logged and forwarded whenever a player exists.
     */
    public void setPostId(int postId) {
        if (!PatchProxy.proxy(new Object[]{new Integer(postId)}, this, changeQuickRedirect, false, 50975, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.logger.e("updateHasPostId", "id: " + postId);
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer == null) {
                return;
            }
            streamPlayer.setPostId(postId);
        }
    }

    /**
     * Clears views, slots and mute records, releases the player object (the field keeps it) and
     * resets the three states, so every gated call is refused until a new init succeeds.
     */
    public void releaseStreams() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50976, new Class[0], Void.TYPE).isSupported) {
            this.streamSurfaces.clear();
            this.lectureSurfaces.clear();
            this.listeners.clear();
            this.muteStates.clear();
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null) {
                streamPlayer.release();
            }
            this.initState = -1;
            this.cameraStatus = -1;
            this.publishState = -1;
        }
    }

    /**
     * Example: with muteStates {teacher: false, s1: false}, setAllMuted(true, false) leaves
     * teacher false and sets s1 true; with withoutTeacher true both become true. Only ids already
     * in the map change, and nothing changes before init.
     */
    public void setAllMuted(boolean mute, boolean withoutTeacher) {
        if (!PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : 0), new Byte(withoutTeacher ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 50977, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.initState == 1) {
                streamPlayer.setAllMuted(mute, withoutTeacher);
                for (String streamId : this.muteStates.keySet()) {
                    if (this.playerConfig == null || !this.playerConfig.teacherStreamId.equals(streamId)) {
                        this.muteStates.put(streamId, Boolean.valueOf(mute));
                    } else if (withoutTeacher) {
                        this.muteStates.put(streamId, Boolean.valueOf(mute));
                    }
                }
            }
        }
    }

    /**
     * Has no patch hook; otherwise the usual player and init checks apply.
     */
    @Deprecated
    public void setSpeakerEnabled(boolean enable) {
        StreamPlayer streamPlayer = this.player;
        if (streamPlayer != null && this.initState == 1) {
            streamPlayer.setSpeakerEnabled(enable);
        }
    }

    /**
     * Both flags go to muteLocalStream in the same order; refused before init.
     */
    public void setCaptureFlags(boolean enableAudio, boolean enableVideo) {
        if (!PatchProxy.proxy(new Object[]{new Byte(enableAudio ? (byte) 1 : 0), new Byte(enableVideo ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 50979, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && this.player != null && this.initState == 1) {
            this.player.muteLocalStream(enableAudio, enableVideo);
        }
    }

    public void setCameraEnabled(boolean enableCamera) {
        if (!PatchProxy.proxy(new Object[]{new Byte(enableCamera ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 50980, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && this.player != null && this.initState == 1) {
            this.player.setCameraEnabled(enableCamera);
        }
    }

    /**
     * Before init the callback is never handed to the player.
     */
    public void setStreamCallback(String streamId, boolean including, StreamUpdateCallback callback) {
        if (!PatchProxy.proxy(new Object[]{streamId, new Byte(including ? (byte) 1 : 0), callback}, this, changeQuickRedirect, false, 50981, new Class[]{String.class, Boolean.TYPE, StreamUpdateCallback.class}, Void.TYPE).isSupported && this.player != null && this.initState == 1) {
            this.player.setStreamCallback(streamId, including, callback);
        }
    }

    /**
     * Returns the map itself, so changes by the caller affect the overlap refreshes and
     * stopStreamRender.
     */
    public HashMap<String, SurfaceView> getStreamViews() {
        return this.streamSurfaces;
    }

    /**
     * Unlike releaseStreams, slots and mute records survive, and the slots are told onLogout after
     * the player is released.
     */
    public void onLogout(boolean isReconnectFail) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isReconnectFail ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 50983, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            PlayerLog.ArcLog.e("onLogout", "单点登录被踢, 是否来自长连接：" + isReconnectFail);
            this.initState = -1;
            this.cameraStatus = -1;
            this.publishState = -1;
            this.streamSurfaces.clear();
            this.lectureSurfaces.clear();
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null) {
                streamPlayer.release();
            }
            for (VideoEventListener listener : this.listeners.values()) {
                listener.onLogout(isReconnectFail);
            }
        }
    }

    /**
     * The stack is logged to show the caller. States reset and views clear at once; the release
     * and re-init wait 1000 ms on the main thread, and an earlier onDestroy cancels them. Slots
     * stay registered and receive the new init result.
     */
    public void reload() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50984, new Class[0], Void.TYPE).isSupported) {
            this.logger.e("reload", new RuntimeException("reload stack"));
            this.initState = -1;
            this.cameraStatus = -1;
            this.publishState = -1;
            for (VideoEventListener listener : this.listeners.values()) {
                listener.resetView();
            }
            PlayerListenerGroup playerListenerGroup = this.streamManager;
            if (playerListenerGroup != null) {
                playerListenerGroup.onReload();
            }
            this.streamSurfaces.clear();
            this.lectureSurfaces.clear();
            this.mainHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51046, new Class[0], Void.TYPE).isSupported) {
                        if (StreamPlayerController.this.player != null) {
                            StreamPlayerController.this.player.release();
                        }
                        StreamPlayerController.this.initPlayer();
                    }
                }
            }, 1000L);
        }
    }

    /**
     * Returns null before init or without a player.
     */
    public StreamStat getStreamStat(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 50985,
                new Class[]{String.class}, StreamStat.class);
        if (result.isSupported) {
            return (StreamStat) result.result;
        }
        StreamPlayer streamPlayer = this.player;
        if (streamPlayer == null || this.initState != 1) {
            return null;
        }
        return streamPlayer.getStreamStat(streamId);
    }

    /**
     * Hands the stream option for rid and streamId to the player; refused before init.
     */
    public void setAudioStreamId(String rid, StreamOption option, String streamId) {
        if (!PatchProxy.proxy(new Object[]{rid, option, streamId}, this, changeQuickRedirect, false, 50986, new Class[]{String.class, StreamOption.class, String.class}, Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.initState == 1) {
                streamPlayer.setStreamOption(rid, option, streamId);
            }
        }
    }

    /**
     * Starts recording with sample rate -1, no sample time and an empty extra string.
     */
    public void startAudioListenerSimple(boolean publish, String userId) {
        if (!PatchProxy.proxy(new Object[]{new Byte(publish ? (byte) 1 : 0), userId}, this, changeQuickRedirect, false, 50987, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            startAudioListener(publish, userId, -1, (String) null, "");
        }
    }

    /**
     * Only after init: marks recording active, mutes or opens own audio as the snapshot's
     * shouldMuteOnRecord says, then starts the recorder; otherwise it only logs the init state.
     */
    public void startAudioListener(boolean publish, String userId, int sampleRate, String sampleTime, String extra) {
        if (!PatchProxy.proxy(new Object[]{new Byte(publish ? (byte) 1 : 0), userId, new Integer(sampleRate), sampleTime, extra}, this, changeQuickRedirect, false, 50988, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            if (this.player != null && this.initState == 1) {
                this.audioListening = true;
                setLocalAudioMuted(this.streamInfo.shouldMuteOnRecord());
                this.player.startAudioRecord(userId, sampleRate, sampleTime, extra);
                this.logger.e("startAudioListener", "开始录音评测！");
                return;
            }
            this.logger.e("startAudioListener", "状态不对，不开始录音！hasInit: " + this.initState);
        }
    }

    /**
     * Refused before init; stopAudioListener calls it with 100 to reset the volume.
     */
    public void setTeacherVolume(int volume) {
        if (!PatchProxy.proxy(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 50989, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.initState == 1) {
                streamPlayer.setTeacherVolume(volume);
                this.logger.e("setTeacherPlayVolume", "设置老师声音：" + volume);
            }
        }
    }

    public void setStudentVolume(String streamId, int volume) {
        if (!PatchProxy.proxy(new Object[]{streamId, new Integer(volume)}, this, changeQuickRedirect, false, 50990, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.initState == 1) {
                streamPlayer.setPlayVolume(streamId, volume);
                this.logger.e("setPlayVolume", "设置学生声音：" + volume);
            }
        }
    }

    /**
     * Only after init: publish true sends muteLocalStream(false, true), false sends (true, false);
     * the teacher volume goes back to 100 before the recorder stops.
     */
    public void stopAudioListener(boolean publish) {
        if (!PatchProxy.proxy(new Object[]{new Byte(publish ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 50991, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.initState == 1) {
                this.audioListening = false;
                if (publish) {
                    streamPlayer.muteLocalStream(false, true);
                } else {
                    streamPlayer.muteLocalStream(true, false);
                }
                setTeacherVolume(100);
                this.player.stopAudioRecord();
                this.logger.e("stopAudioListener", "publish: " + publish);
            }
        }
    }

    /**
     * No init check, unlike pausePlayer.
     */
    public void pauseAllPlayers() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50992, new Class[0], Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null) {
                streamPlayer.pauseAll();
            }
        }
    }

    /**
     * Returns false without a player.
     */
    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50993, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        StreamPlayer streamPlayer = this.player;
        if (streamPlayer == null || !streamPlayer.isPlaying()) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 without a snapshot.
     */
    public long getRoomId() {
        if (this.streamInfo == null) {
            return 0;
        }
        return this.streamInfo.roomId;
    }

    public long getCourseId() {
        if (this.streamInfo == null) {
            return 0;
        }
        return this.streamInfo.courseId;
    }

    /**
     * Refused before init; pauseVideo and stopPlayback lead here too.
     */
    public void pausePlayer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50994, new Class[0], Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.initState == 1) {
                streamPlayer.pause();
            }
        }
    }

    public void resumePlayer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50995, new Class[0], Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.initState == 1) {
                streamPlayer.resume();
            }
        }
    }

    public void stopAudioOutput() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50996, new Class[0], Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null && this.initState == 1) {
                streamPlayer.stopAudioOutput();
            }
        }
    }

    /**
     * Uploads the given audio and video values with the current role and 2, 2; does nothing
     * without uploader or snapshot.
     */
    public void reportCaptureStatus(int audio, int video) {
        if (!PatchProxy.proxy(new Object[]{new Integer(audio), new Integer(video)}, this, changeQuickRedirect, false, 50997, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            StatusUploader statusUploader = this.streamReporter;
            if (statusUploader != null) {
                RoomSnapshot roomSnapshot = this.streamInfo;
                if (roomSnapshot != null) {
                    statusUploader.uploadStatus(roomSnapshot.getExtraInfo(), audio, video, this.liveRole, 2, 2);
                }
            }
        }
    }

    /**
     * Leaves the quiz page first, so onStop also stops all pulls and stopPublish uploads its
     * status.
     */
    public void stopLive() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50998, new Class[0], Void.TYPE).isSupported) {
            onTestPageChange(false);
            onStop();
        }
    }

    /**
     * Returns 0 without a player.
     */
    public int getCaptureState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50999, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (this.player != null) {
            return this.player.getCaptureState();
        }
        return 0;
    }

    /**
     * Returns false without a player; no init check.
     */
    public boolean isStreamActive(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 51000,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        StreamPlayer streamPlayer = this.player;
        if (streamPlayer != null) {
            return streamPlayer.isStreamActive(streamId);
        }
        return false;
    }

    public boolean isCaptureEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51001, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        StreamPlayer streamPlayer = this.player;
        if (streamPlayer != null) {
            return streamPlayer.isCaptureEnabled();
        }
        return false;
    }

    /**
     * Not gated on init; only a missing player skips it.
     */
    public void setPlayerStreamOff(String streamId) {
        if (!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 51002, new Class[]{String.class}, Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null) {
                streamPlayer.setStreamOff(streamId);
            }
        }
    }

    public void resetDefinition() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51003, new Class[0], Void.TYPE).isSupported) {
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null) {
                streamPlayer.resetDefinition();
            }
        }
    }

    /**
     * Logs the pair, then switches the audio rid; no init check.
     */
    public void setVideoMultiLinkRid(String rid, String streamId) {
        if (!PatchProxy.proxy(new Object[]{rid, streamId}, this, changeQuickRedirect, false, 51004, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            this.logger.e("VideoMultiLinkMic", "switchAudioRid: rid=" + rid + "streamId=" + streamId);
            StreamPlayer streamPlayer = this.player;
            if (streamPlayer != null) {
                streamPlayer.switchAudioRid(rid, streamId);
            }
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    // ---- The same operations under the names the room's services call them by ----

    public long getLessonId() {
        // Same value as getCourseId: the snapshot's course id, 0 without a snapshot.
        return this.streamInfo == null ? 0 : this.streamInfo.courseId;
    }

    public long getClassId() {
        // The snapshot's room id, 0 without a snapshot.
        return getRoomId();
    }

    /** The player version ("1" none yet, "2" a stream player), as the statistics name it. */
    public String getPlayerType() {
        return getPlayerVersion();
    }

    /**
     * Same sources as getServerTime: device clock without a player, else UTC or server time.
     */
    public long getCurrentTime() {
        return getServerTime();
    }

    /**
     * The course id (the snapshot's room id) the teacher's first frame is reported under; the mix
     * room's teacher stream service makes the same report with the course and lesson ids.
     */
    public long getStreamStartTime() {
        return getRoomId();
    }

    /** The lesson id the teacher's first frame is reported under. */
    public long getStreamEndTime() {
        return getLessonId();
    }

    /** Delay statistics of a pulled stream, for the network check. */
    public StreamStat getStreamReport(String streamId) {
        return getStreamStat(streamId);
    }

    /** 2 while this student publishes (on the mic), 1 while pulling only, 0 before init. */
    public int getStreamState() {
        // Example: after init with a failed publish (publishState 0) the result is 1; after
        // releaseStreams all three states are -1 and the result is 0.
        return this.publishState == 1 ? 2 : (this.initState == 1 ? 1 : 0);
    }

    /** How far the pull of the stream got (idle without a player). */
    public StreamState getStreamState(String streamId) {
        // Asks the player directly, with no init check.
        return this.player == null ? StreamState.IDLE : this.player.getStreamState(streamId);
    }

    public boolean isStreamPulled(String streamId) {
        // Same as isStreamActive: false without a player.
        return isStreamActive(streamId);
    }

    public boolean isPullingStream(String streamId) {
        return isStreamActive(streamId);
    }

    public boolean isPublishing() {
        // Only onPublishSuccess makes this true; stopPublish, stopVideoPublish, restartPull, a
        // failed publish and the resets clear it.
        return this.publishState == 1;
    }

    public boolean isOutPushStreamIsPushing() {
        return isPublishing();
    }

    /** The camera shows this student but nothing is published. */
    public boolean isPreviewMode() {
        // A failed publish (0) also counts as not published, so preview mode can follow a failed
        // push.
        return this.cameraStatus == 1 && this.publishState != 1;
    }

    // listeners

    public void addVideoListener(int key, VideoEventListener listener) {
        // addListener's rules apply to each of these add names: the slot is replaced and a known
        // init result is replayed, slot 4 excepted.
        addListener(key, listener);
    }

    public void addVideoEventListener(int key, VideoEventListener listener) {
        addListener(key, listener);
    }

    public void addEventListener(int key, VideoEventListener listener) {
        addListener(key, listener);
    }

    public void addPlayerListener(int key, VideoEventListener listener) {
        addListener(key, listener);
    }

    public void addAvatarListener(int key, VideoEventListener listener) {
        addListener(key, listener);
    }

    public void addLianmaiListener(int key, VideoEventListener listener) {
        addListener(key, listener);
    }

    public void addStageCallback(int key, VideoEventListener listener) {
        addListener(key, listener);
    }

    public void attachTeacherListener(int key, VideoEventListener listener) {
        addListener(key, listener);
    }

    public void registerListener(int key, VideoEventListener listener) {
        addListener(key, listener);
    }

    public void registerVideoListener(int key, VideoEventListener listener) {
        addListener(key, listener);
    }

    public void removeVideoListener(int key) {
        // Same as removeListener; the slot receives no further events.
        removeListener(key);
    }

    public void removeVideoEventListener(int key) {
        removeListener(key);
    }

    public void removeEventListener(int key) {
        removeListener(key);
    }

    public void removePlayerListener(int key) {
        removeListener(key);
    }

    public void removeLianmaiListener(int key) {
        removeListener(key);
    }

    public void removeStageCallback(int key) {
        removeListener(key);
    }

    public void detachTeacherListener(int key) {
        removeListener(key);
    }

    public void releaseByTag(int key) {
        // Only removes the listener slot; no view or stream is released.
        removeListener(key);
    }

    // pulling

    public SurfaceView playStream(String streamId, String pullAddress, int definition, boolean streamChanged) {
        // Synchronous pull with the given definition and streamChanged; null before init.
        return startPullView(streamId, pullAddress, definition, streamChanged);
    }

    public SurfaceView pullStream(String streamId, String pullAddress) {
        // Definition 0 (no RtcDefinition) and streamChanged false; the view is also stored under
        // streamId.
        return startPullDefault(streamId, pullAddress);
    }

    public SurfaceView createStreamView(String streamId, String pullAddress) {
        return startPullDefault(streamId, pullAddress);
    }

    public SurfaceView createSurfaceView(String streamId, String pullAddress) {
        return startPullDefault(streamId, pullAddress);
    }

    public SurfaceView getStreamView(String streamId, String pullAddress) {
        return startPullDefault(streamId, pullAddress);
    }

    public SurfaceView getSurfaceView(String streamId, String pullAddress) {
        return startPullDefault(streamId, pullAddress);
    }

    public void playStreamAsync(String streamId, String pullAddress, int definition, boolean streamChanged, SurfaceCallback callback) {
        // Asynchronous; the view arrives on the main thread and is stored before the callback
        // runs.
        startPullWithCallback(streamId, pullAddress, definition, streamChanged, callback);
    }

    public void pullStreamAsync(String streamId, String pullAddress, int definition, boolean streamChanged, SurfaceCallback callback) {
        startPullWithCallback(streamId, pullAddress, definition, streamChanged, callback);
    }

    public void getStreamViewAsync(String streamId, String pullAddress, int definition, boolean streamChanged, SurfaceCallback callback) {
        startPullWithCallback(streamId, pullAddress, definition, streamChanged, callback);
    }

    public SurfaceView[] playMultiStream(String streamId, String pullAddress, PlayOptions option) {
        return startPullViews(streamId, pullAddress, option);
    }

    public SurfaceView[] playMultiStream(String streamId, String pullAddress, PlayOptions option, int definition) {
        return startPullViews(streamId, pullAddress, option, definition);
    }

    public void playMultiStreamAsync(String streamId, String pullAddress, PlayOptions option, int definition, MultiSurfaceCallback callback) {
        // Views arrive on the main thread with the one-or-two-view storage rule of startPullMulti.
        startPullMulti(streamId, pullAddress, option, definition, callback);
    }

    public SurfaceView getLocalSurfaceView() {
        // Null before init; the preview view is stored under its view tag.
        return getLocalView();
    }

    public HashMap<String, SurfaceView> getSurfaceViewMap() {
        // The live map, not a copy.
        return getStreamViews();
    }

    public void stopPlay(String streamId) {
        // Stops the pull only; views stay registered.
        stopPull(streamId);
    }

    public void stopPlayStream(String streamId) {
        stopPull(streamId);
    }

    public void stopPullStream(String streamId) {
        stopPull(streamId);
    }

    public void stopStream(String streamId) {
        stopPull(streamId);
    }

    public void releaseStream(String streamId) {
        // Stops the pull and releases both views of the id.
        stopStreamRender(streamId);
    }

    /** Pulls the stream again from the start. */
    public void resetStream(String streamId, String pullAddress) {
        // Stops the stream and releases its views before the new synchronous pull with definition
        // 0; before init both steps are refused.
        stopStreamRender(streamId);
        startPullDefault(streamId, pullAddress);
    }

    public void stopAllStreams() {
        // No init check; only a missing player skips it.
        stopAllPlay();
    }

    public void releasePlayer() {
        // Full release including slots and mute records; gated calls stay refused until a new init
        // succeeds, which reload triggers.
        releaseStreams();
    }

    public void releasePlayback() {
        releaseStreams();
    }

    public void pauseVideo() {
        pausePlayer();
    }

    public void startPlayback() {
        resumePlayer();
    }

    public void stopPlayback() {
        // Only pauses; pulls are not stopped.
        pausePlayer();
    }

    public void setVideoPlaying(boolean playing) {
        // true resumes and false pauses, both only after init.
        if (playing) {
            resumePlayer();
        } else {
            pausePlayer();
        }
    }

    /** Puts stream surfaces lying inside the lecture (or else the teacher's) surface back on top of it. */
    public void refreshOverlappingSurfaces() {
        // Cover: the first lecture view, else the teacher's stream view; nothing happens when
        // playerConfig is null or no view is registered for the teacher.
        SurfaceView cover = this.lectureSurfaces.isEmpty() ? (this.playerConfig == null ? null
                : this.streamSurfaces.get(this.playerConfig.teacherStreamId)) : this.lectureSurfaces.values().iterator().next();
        if (cover == null) {
            return;
        }
        cover.post(() -> {
            Rect coverRect = new Rect();
            cover.getGlobalVisibleRect(coverRect);
            for (SurfaceView surfaceView : this.streamSurfaces.values()) {
                Rect streamRect = new Rect();
                // A view is skipped when it is the cover, detached, not visible at all
                // (getGlobalVisibleRect returns false), not fully inside the cover, or without a
                // ViewGroup parent; this path calls isAttachedToWindow without an API check.
                if (surfaceView == cover || !surfaceView.isAttachedToWindow() || !surfaceView.getGlobalVisibleRect(streamRect)
                        || !coverRect.contains(streamRect) || !(surfaceView.getParent() instanceof ViewGroup)) {
                    continue;
                }
                ViewGroup parent = (ViewGroup) surfaceView.getParent();
                // Re-added so the view creates its surface again with the overlay flag and is
                // drawn above the cover.
                parent.removeView(surfaceView);
                surfaceView.setZOrderMediaOverlay(true);
                parent.addView(surfaceView);
            }
        });
    }

    // sound

    public void muteStream(boolean mute, String streamId, int priority) {
        // Priority-1 calls are remembered for isStreamMuted; refused before init.
        setMute(mute, streamId, priority);
    }

    public void setStreamMute(boolean mute, String streamId, int priority) {
        setMute(mute, streamId, priority);
    }

    public void muteRemoteAudio(boolean mute, String streamId, int priority) {
        setMute(mute, streamId, priority);
    }

    public void setStreamEnabled(boolean mute, String streamId, int priority) {
        // The first argument is the mute flag: true mutes.
        setMute(mute, streamId, priority);
    }

    public void updateVideoStateCode(boolean mute, String streamId, int priority) {
        // Also forwards to setMute; true mutes.
        setMute(mute, streamId, priority);
    }

    public void stopStreamAudio(String streamId) {
        // Mutes with priority 1, so the mute is recorded in muteStates.
        setMute(true, streamId, 1);
    }

    public void muteAllAudio(boolean mute, boolean withTeacher) {
        // withTeacher fills setAllMuted's second parameter, where true also updates the teacher's
        // recorded state.
        setAllMuted(mute, withTeacher);
    }

    public void muteLocalAudio(boolean mute) {
        setLocalAudioMuted(mute);
    }

    public void muteLocalVideo(boolean mute) {
        // Type 2 path of muteLocalStream: the first flag follows the mic state, the second is
        // mute.
        muteLocalStream(mute, 2);
    }

    /** Mutes or resumes own sending: type 1 the audio, 2 the video (the numbering setMute uses). */
    public void muteLocalStream(boolean mute, int type) {
        // Any type other than 1 takes the second path.
        if (type == 1) {
            setLocalAudioMuted(mute);
            return;
        }
        StreamPlayer streamPlayer = this.player;
        if (streamPlayer != null) {
            // The first argument is derived as the negation of the player's isMicEnabled, so it
            // follows the current mic state; there is no init check here.
            streamPlayer.muteLocalStream(!streamPlayer.isMicEnabled(), mute);
        }
    }

    public void setAudioMuted(boolean mute) {
        setLocalAudioMuted(mute);
    }

    /**
     * The own microphone is muted (true) or opened: the stage rooms call it with false when this
     * student goes on stage or the teacher opens the mic, and with "audioStatus == 0" otherwise,
     * as the mix rooms call muteLocalAudio.
     */
    public void setAudioEnabled(boolean mute) {
        setLocalAudioMuted(mute);
    }

    /** The own microphone is muted (paused) or opened again as the owner's audio status says. */
    public void setEncoderPaused(boolean paused) {
        setLocalAudioMuted(paused);
    }

    /**
     * Called with false when the own stream goes on the mic: the own microphone is opened (the
     * other group rooms call setEncoderPaused(false) and setAudioEnabled(false) there).
     */
    public void setRemoteVideoEnabled(boolean mute) {
        setLocalAudioMuted(mute);
    }

    public void setSelfAudioMuted(boolean audioMuted, boolean videoMuted) {
        // Both flags go to setCaptureFlags in order; refused before init.
        setCaptureFlags(audioMuted, videoMuted);
    }

    public void setStreamVolume(String streamId, int volume) {
        // Per-stream play volume; refused before init.
        setStudentVolume(streamId, volume);
    }

    /** The teacher's volume while the voice danmu records (stopping the recording sets it back to 100). */
    public void setVolumeLevel(int volume) {
        setTeacherVolume(volume);
    }

    // microphone recording (evaluation, voice comments)

    public void startAudioListener(boolean publish, String userId) {
        // Same as startAudioListenerSimple: sample rate -1, no sample time, empty extra.
        startAudioListenerSimple(publish, userId);
    }

    /** Registers a video-event listener under key (see {@link #addListener(int, VideoEventListener)}). */
    public void addStreamListener(int key, VideoEventListener listener) {
        addListener(key, listener);
    }

    public void removeStreamListener(int key) {
        // Removes a VideoEventListener slot, unlike removeStreamListener(PlayerListener), which
        // leaves the fan-out group.
        removeListener(key);
    }

    public void startRecord(boolean publish, String userId) {
        startAudioListenerSimple(publish, userId);
    }

    public void startRecord(boolean publish, String userId, int sampleRate, String sampleTime, String extra) {
        // Full-parameter recording start; refused before init.
        startAudioListener(publish, userId, sampleRate, sampleTime, extra);
    }

    public void startLocalRecord(boolean publish, String userId) {
        startAudioListenerSimple(publish, userId);
    }

    /** The voice danmu starts recording the microphone (its sound level reaches listener slot 6). */
    public void setPlaybackState(boolean publish, String userId) {
        startAudioListenerSimple(publish, userId);
    }

    /** Speaking alone starts recording the microphone (its sound level reaches the listeners). */
    public void switchLinkVideo(boolean publish, String userId) {
        startAudioListenerSimple(publish, userId);
    }

    public void startSoundLevelMonitor(boolean publish, String userId) {
        // Sound levels arrive through audioRecordListener and reach every slot via
        // onSelfSoundLevel and onOthersSoundLevel.
        startAudioListenerSimple(publish, userId);
    }

    public void stopRecord(boolean publish) {
        stopAudioListener(publish);
    }

    public void stopLocalRecord(boolean publish) {
        stopAudioListener(publish);
    }

    /** The voice danmu's recording ends: microphone state and teacher volume are restored. */
    public void restoreVideo(boolean publish) {
        stopAudioListener(publish);
    }

    public void stopLinkVideo(boolean publish) {
        stopAudioListener(publish);
    }

    /** A speaking interaction ends: the recording stops and the microphone follows publish. */
    public void setVideoState(boolean publish) {
        stopAudioListener(publish);
    }

    /** Personal speech ends: the recording stops and the microphone follows publish. */
    public void setLessonActive(boolean publish) {
        stopAudioListener(publish);
    }

    public void stopSoundLevelMonitor(boolean publish) {
        // Stopping also resets the teacher volume to 100.
        stopAudioListener(publish);
    }

    /** Drops the sound-level listeners others added; this controller's own stays. */
    public void clearSoundLevelCallbacks() {
        // Re-adding audioRecordListener keeps the player's record listener forwarding sound levels
        // to the slots after the group is emptied.
        this.audioManager.clearListeners();
        this.audioManager.addListener(this.audioRecordListener);
    }

    /**
     * Another recorder (an oral task) uses the microphone: own audio follows the room's rule for
     * recordings while it runs, and comes back afterwards (published, or muted).
     */
    public void setRecording(boolean recording, boolean publish) {
        // Nothing changes before init. Example: setRecording(false, true) sends
        // muteLocalStream(false, true) and setRecording(false, false) sends (true, false), the
        // pairs stopAudioListener sends; unlike it, teacher volume and recorder are left alone.
        if (this.player == null || this.initState != 1) {
            return;
        }
        this.audioListening = recording;
        if (recording) {
            setLocalAudioMuted(this.streamInfo.shouldMuteOnRecord());
        } else {
            this.player.muteLocalStream(!publish, publish);
        }
    }

    /** Records this student's published picture and sound into a file (an MP4). */
    public void startRecordVideo(String path) {
        // Only after init; stopRecordVideo below has no init check.
        if (this.player != null && this.initState == 1) {
            this.player.startRecordVideo(path);
        }
    }

    public void stopRecordVideo() {
        if (this.player != null) {
            this.player.stopRecordVideo();
        }
    }

    // publishing

    public void startPush(com.syronix.player.stream.config.PlayerMode mode, boolean enableAudio, boolean streamChanged) {
        // A null mode falls back to RTC_MEETING; enableAudio fills setMeetingModePush's meeting
        // parameter, and the call is refused before init.
        setMeetingModePush(mode == null ? PlayerMode.RTC_MEETING : mode, enableAudio, streamChanged);
    }

    public void startPublish(PlayerMode mode, boolean enableAudio, boolean streamChanged) {
        setMeetingModePush(mode == null ? PlayerMode.RTC_MEETING : mode, enableAudio, streamChanged);
    }

    public void startPublish() {
        // Pushes as setMeetingMode(true) does: RTC_MEETING with the player's streamChanged.
        setMeetingMode(true);
    }

    public void startPublish(boolean enableAudio) {
        setMeetingMode(enableAudio);
    }

    public void startMeeting(boolean enableAudio) {
        setMeetingMode(enableAudio);
    }

    /** Hand up for the mic: this student's audio goes out. */
    public void startConnectMic() {
        setMeetingMode(true);
    }

    public void stopConnectMic() {
        // Stops the whole publish, with stopPublish's quiz-page upload rule.
        stopPublish();
    }

    public void stopPush() {
        stopPublish();
    }

    /**
     * The own push is paused (true, leaving the mic) or goes on (false, on the mic); the mic rooms
     * call it where the other mic rooms call setPushPaused.
     */
    public void setPublishEnabled(boolean paused) {
        setPushPaused(paused);
    }

    /** Pausing stops the own push; going on starts it unless it is already running. */
    public void setPushPaused(boolean paused) {
        // Example: setPushPaused(false) while publishState is 0 after a failed publish starts a
        // new meeting push.
        if (paused) {
            stopPublish();
        } else if (!isPublishing()) {
            setMeetingMode(true);
        }
    }

    public void setPushStream(String sessionId, boolean including, StreamUpdateCallback callback) {
        // sessionId is passed as the stream id; refused before init.
        setStreamCallback(sessionId, including, callback);
    }

    public void updateMicSession(String sessionId, boolean including, StreamUpdateCallback callback) {
        setStreamCallback(sessionId, including, callback);
    }

    public void setPublishStreamId(String streamId) {
        // Both the snapshot and the public field take the id; the field is set even without a
        // snapshot.
        if (this.streamInfo != null) {
            this.streamInfo.setStreamId(streamId);
        }
        this.streamId = streamId;
    }

    /** Starts the own camera preview; the view shows it (null before the player is ready). */
    public SurfaceView startPreview() {
        return getLocalView();
    }

    /** The camera goes on again for the push (after a preview of its own was stopped). */
    public void resumeVideo() {
        setCameraEnabled(true);
    }

    /** The own stream is published again. */
    public void resumePublish() {
        startPublish();
    }

    /** Preview optimisation of the player: the running preview is reused when the push starts. */
    public void setPreviewOpt(boolean enabled) {
        // No init check; skipped only without a player.
        if (this.player != null) {
            this.player.setPreviewOpt(enabled);
        }
    }

    /** The microphone is recorded (published when {@code publish}); see startAudioListener. */
    public void startAudioCapture(boolean publish, String userId) {
        startAudioListenerSimple(publish, userId);
    }

    /** A recognition starts recording the microphone (its sound level reaches listener slot 6). */
    public void setPlayingState(boolean publish, String userId) {
        startAudioListenerSimple(publish, userId);
    }

    /** Publishing of the own stream stops (capture goes on). */
    public void stopPublishStream() {
        stopPublish();
    }

    /** Publishing of the own stream starts again. */
    public void startPublishStream() {
        startPublish();
    }

    /** Pushes in {@code mode} (see {@link #startPush}). */
    public void switchPlayerMode(com.syronix.player.stream.config.PlayerMode mode, boolean enableAudio, boolean streamChanged) {
        startPush(mode, enableAudio, streamChanged);
    }

    /** The own microphone is muted (true) or opened. */
    public void updateOwnAudio(boolean mute) {
        muteLocalAudio(mute);
    }

    /** Another student's audio is muted (true) or played; priority as in {@link #setMute}. */
    public void updateUserAudio(boolean mute, String streamId, int priority) {
        setMute(mute, streamId, priority);
    }

    /**
     * Captures one frame of the own camera for a recognition (concernType / distanceType tell
     * what it is used for) and hands it over; nothing is delivered while the camera is off.
     */
    public void setFrameCallback(int concernType, int distanceType, com.syronix.player.frame.FrameCaptureListener listener) {
        // Returns silently unless the camera has delivered frames (cameraStatus 1); a null path
        // from the capture also delivers nothing. The capture runs synchronously on the caller's
        // thread, with a null stream id as requestCapture uses.
        if (listener == null || this.player == null || this.cameraStatus != 1) {
            return;
        }
        String path = this.player.captureFrame(null);
        if (path != null) {
            listener.onFrameCaptured(path, this.player.getCaptureWidth(), this.player.getCaptureHeight());
        }
    }

    public void switchStream(String rid, String streamId) {
        // Both switch names lead to switchAudioRid on the player.
        setVideoMultiLinkRid(rid, streamId);
    }

    public void switchAudioRid(String rid, String streamId) {
        setVideoMultiLinkRid(rid, streamId);
    }

    public void updateMeetingMediaState(int cameraStatus, int micStatus) {
        // The first value becomes setDefinitionState's audioDefinition and the second its
        // videoDefinition, which also sets definitionOverride.
        setDefinitionState(cameraStatus, micStatus);
    }

    // camera

    public void setCaptureEnabled(boolean enabled) {
        setCameraEnabled(enabled);
    }

    public void setCameraClosed(Boolean closed) {
        // null counts as not closed. Closing disables the camera and then stops capture, which
        // resets cameraStatus; opening only enables it.
        boolean close = Boolean.TRUE.equals(closed);
        setCameraEnabled(!close);
        if (close) {
            stopCapture();
        }
    }

    public void stopPreview() {
        // Stops capture; cameraStatus goes to -1 even before init.
        stopCapture();
    }

    public void stopLocalPreview() {
        stopCapture();
    }

    public void setPlayState(int postId) {
        // Forwards postId to the player; no init check.
        setPostId(postId);
    }

    public void setPlayerState(int postId) {
        setPostId(postId);
    }

    /**
     * The room shows its sign-in again (its caller logs so and passes whether the long connection
     * said so): the player is released as on a logout.
     */
    public void setPlaying(boolean isReconnectFail) {
        onLogout(isReconnectFail);
    }

    /** The player is reset for a new interaction. */
    public void resetVideoState() {
        resetDefinition();
    }

    // screenshots

    /** A picture of a pulled stream; {@code defaultPicture} is used when the stream is not pulled. */
    public void takeRemoteScreenShot(String streamId, com.syronix.player.model.PlayerCallback callback, String defaultPicture) {
        // Without a player the error comes at once. Otherwise the player's frame path is used,
        // then defaultPicture if non-empty; example: captureFrame returning null with an empty
        // defaultPicture ends in the "stream not pulled" error.
        if (this.player == null) {
            callback.onError(com.syronix.player.model.PlayerCallback.ErrorType.ERROR_PLAYER, "no player");
            return;
        }
        String path = this.player.captureFrame(streamId);
        if (path == null && !TextUtils.isEmpty(defaultPicture)) {
            path = defaultPicture;
        }
        if (path == null) {
            callback.onError(com.syronix.player.model.PlayerCallback.ErrorType.ERROR_PLAYER, "stream not pulled: " + streamId);
        } else {
            callback.onSuccess(path, "");
        }
    }

    /** A picture of the teacher's stream. */
    public void prepare(String defaultPicture, com.syronix.player.model.PlayerCallback callback, String source) {
        // Without a playerConfig the screenshot is requested for a null stream id.
        takeRemoteScreenShot(this.playerConfig == null ? null : this.playerConfig.teacherStreamId, callback, defaultPicture);
    }

    /** A picture of this student's camera. */
    public void requestCapture(int time, int type, com.syronix.player.capture.UploadCallback callback) {
        // Nothing is delivered, not even an error, when there is no player, the camera is not
        // delivering frames (cameraStatus not 1) or the capture returns null.
        String path = this.player == null || this.cameraStatus != 1 ? null : this.player.captureFrame(null);
        if (path != null) {
            callback.onCaptured(path, this.player.getCaptureWidth(), this.player.getCaptureHeight());
        }
    }
}
