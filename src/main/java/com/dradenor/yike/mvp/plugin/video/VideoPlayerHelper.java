/*
 * Wraps the ZybPlayer SDK behind the VideoPlayer interface as one shared helper that keeps a
 * VideoViewState per player id in configs. Callers set session info, call createPlayer to set the
 * SDK up (once until the next reset) and get an id, attach listeners, render a view with
 * renderInto, store a url and then start, prepare, play, pause, seek or capture by id. SDK events
 * arrive in playerListener, are posted to that id's main-thread Handler and are forwarded to the
 * stored PlayerEventListener. The same Handler runs a repeating message that reports the current
 * position to the VideoStateListener. Playback commands need a non-null SDK, the shared ready flag
 * (set by any renderInto, cleared by reset) and a non-negative id. release stops one player,
 * removePlayer forgets it and reset tears down every player and the SDK.
 */
package com.dradenor.yike.mvp.plugin.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.brivolix.video_render.RendererCommon;
import com.brivolix.video_render.ZybPlayerView;
import com.brivolix.zybplayer.PlayerConfig;
import com.brivolix.zybplayer.PlayerOptions;
import com.brivolix.zybplayer.PlayerState;
import com.brivolix.zybplayer.ZybPlayer;
import com.brivolix.zybplayer.ZybPlayerEventListener;
import com.syronix.common.logger.Logger;
import com.syronix.player.controller.type.PlayerType;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.util.ThrottledLogger;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放器
 */
public class VideoPlayerHelper implements VideoPlayer {


    /**
     * Patch redirect hook checked at the top of most methods: when PatchProxy reports the call as
     * supported, the method returns at once and skips its own body, handing back proxy.result when
     * the method has a return value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared logger; almost every trace line in this class, failure or not, goes through its e()
     * call.
     */
    public static Logger logger = new Logger("VideoPlayerHelper", true);

    /**
     * Created lazily by getInstance; one helper serves every player id in the process.
     */
    private static VideoPlayerHelper instance;
    /**
     * SDK singleton, fetched on the first createPlayer and again on the first createPlayer after
     * reset, which sets it back to null; each SDK call is null-checked against it.
     */
    private ZybPlayer player;
    // player进程级别的配置是否初始化完成
    private boolean sdkInitialized;
    // renderInto 后为 true，reset 后为 false
    private boolean ready;
    /**
     * Set by setSessionInfo and read in two places: buildPlayerConfig fetches an app id only for
     * LIVE, and renderInto uses it to choose a PlayerType.
     */
    private SceneType sceneType;
    /**
     * Passed to the SDK as a string during setup, and used with bizId to look up class info for a
     * live session.
     */
    private long userId;
    /**
     * Read only while building the config for a LIVE scene, as the first key for
     * ClassInfoProvider.create.
     */
    private long bizId;
    /**
     * App context captured once in the constructor; used to set up the SDK and to inflate each
     * player's view.
     */
    private Context context;

    // configs map
    private HashMap<Integer, VideoViewState> configs = new HashMap<>();
    /**
     * Sent as a string in every PlayerOptions built for a start or prepare call.
     */
    private long liveRoomId;

    /**
     * Stores the listener that playerListener forwards SDK events to. A null listener silences
     * those events, and release and reset rely on that. An id with no state is only logged.
     */
    @Override
    public void setEventListener(int playerId, PlayerEventListener eventListener) {
        if (PatchProxy.proxy(new Object[]{playerId, eventListener}, this, changeQuickRedirect, false, 48409, new Class[]{Integer.TYPE, PlayerEventListener.class}, Void.TYPE).isSupported) return;
        VideoViewState config = configs.get(playerId);
        if (config != null) config.eventListener = eventListener;
        else logger.e("videoplayer_func", "config为空, playerId: " + playerId);
    }

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * repeated test inside the class lock stops two threads that both passed the first test from
     * each building a helper.
     */
    public static VideoPlayerHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 48411, new Class[0], VideoPlayerHelper.class);
        if (proxy.isSupported) return (VideoPlayerHelper) proxy.result;
        if (instance == null) {
            synchronized (VideoPlayerHelper.class) {
                if (instance == null) instance = new VideoPlayerHelper();
            }
        }
        return instance;
    }

    /**
     * Private so callers go through getInstance; captures the app context and sets the throttled
     * logger's tag before any player exists.
     */
    private VideoPlayerHelper() {
        this.context = LiveContext.getContext();
        ThrottledLogger.initLogger("VideoPlayerHelper");
    }

    /**
     * Stores the scaling type on the state only. renderInto applies it to the view it inflates, so
     * a value set here takes effect at the next render and a view already rendered is not touched.
     */
    public void setScalingType(int playerId, RendererCommon.ScalingType scalingType) {
        if (PatchProxy.proxy(new Object[]{playerId, scalingType}, this, changeQuickRedirect, false, 48412, new Class[]{Integer.TYPE, RendererCommon.ScalingType.class}, Void.TYPE).isSupported) return;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null) {
            logger.e("videoplayer_func", "config为空, playerId: " + playerId);
        } else {
            viewState.scalingType = scalingType;
        }
    }

    /**
     * Records the session keys used later. Call it before createPlayer so that buildPlayerConfig
     * sees the scene and ids, and before renderInto so that the scene can pick a PlayerType. No
     * patch check and no validation happen here.
     */
    public void setSessionInfo(long bizId, long userId, SceneType sceneType, long liveRoomId) {
        this.bizId = bizId;
        this.userId = userId;
        this.sceneType = sceneType;
        this.liveRoomId = liveRoomId;
    }

    /**
     * 业务类型
     */

    public enum BusinessType {
        LECTURE,        // 讲义
        /**
         * The business type picks the PlayerType tag in renderInto. VIDEO always maps to LIVE, and
         * ORAL has no case there, so it ends up UNKNOWN.
         */
        VIDEO,
        FE,
        ORAL;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Combined with BusinessType in renderInto. LIVE also makes buildPlayerConfig fetch the
     * classroom app id, and PLAYBACK_HALF matters only for LECTURE, where it selects the half-body
     * teacher tag.
     */
    public enum SceneType {
        PLAYBACK,           // 回放
        PLAYBACK_HALF,      // 半身回放
        PLAYBACK_ENGLISH,   // 英语回放
        LIVE;               // 直播

        public static ChangeQuickRedirect changeQuickRedirect;
    }


    /**
     * Builds this id's view tree, adds it to parent and returns its root, or returns null when the
     * id has no state. Afterwards the cover image is shown and the video surface stays invisible
     * until onFirstVideoOrAudio swaps them. It also sets the shared ready flag, which opens the
     * playback commands to every id, not only this one.
     */
    @Override
    public View renderInto(int playerId, ViewGroup parent, BusinessType businessType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{playerId, parent, businessType}, this, changeQuickRedirect, false, 48413, new Class[]{Integer.TYPE, ViewGroup.class, BusinessType.class}, View.class);
        if (proxy.isSupported) return (View) proxy.result;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null) {
            logger.e("videoplayer_func", "config为空, playerId: " + playerId);
            return null;
        }
        logger.e("videoplayer_func", "addVideoView, parent: " + parent + ", plyerId: " + playerId);

        // Recorded so that setVolume can later remove the root from this same parent.
        viewState.container = parent;
        // A new root is inflated on each call; a root from an earlier render stays in its parent
        // unless setVolume removed it first.
        viewState.rootView = View.inflate(context, R.layout.yike_video_layout_video_container, null);

        // Releases the surface from an earlier render before the field is overwritten by the new
        // view. On a first render the field is null and only a log line results.
        if (viewState.zybPlayerView != null)
            viewState.zybPlayerView.release();
        else logger.e("videoplayer_func", "mPlayerView为空");
        viewState.zybPlayerView = (ZybPlayerView) viewState.rootView.findViewById(R.id.video_view);
        viewState.coverImage = (RecyclingImageView) viewState.rootView.findViewById(R.id.iv_video_background);
        viewState.posterImage = (RecyclingImageView) viewState.rootView.findViewById(R.id.iv_video_poster);
        viewState.controlLayout = (RelativeLayout) viewState.rootView.findViewById(R.id.rl_video_control);
        // Starting visibility: the cover is shown, the video is hidden until the first frame, and
        // the poster is hidden until play, pause or prepare toggles it.
        viewState.coverImage.setVisibility(View.VISIBLE);
        viewState.zybPlayerView.setVisibility(View.INVISIBLE);
        viewState.posterImage.setVisibility(View.GONE);
        // Hands the SDK this id's surface as an outside render target. If createPlayer has not set
        // the SDK up yet, the binding is skipped and only logged.
        if (player != null) {
            player.setOuterRender(playerId, true, viewState.zybPlayerView);
        } else logger.e("videoplayer_func", "player为空");
        viewState.zybPlayerView.setScalingType(viewState.scalingType);
        // Marks the surface as a media overlay, so it layers above another SurfaceView beneath it
        // while still sitting behind the window's normal views.
        viewState.zybPlayerView.setZOrderMediaOverlay(true);
        viewState.container.addView(viewState.rootView);
        // Stays transparent until the first frame, when onFirstVideoOrAudio switches it to black.
        viewState.rootView.setBackgroundColor(Color.TRANSPARENT);

        // Picks the PlayerType whose tag buildPlayerOptions sends with each start or prepare. For
        // example, FE in PLAYBACK gives PLAYBACK_VIDEO, LECTURE in PLAYBACK_HALF gives
        // PLAYBACK_HALF_TEACHER, and LECTURE in LIVE, or any ORAL render, gives UNKNOWN. The
        // nested switches read sceneType, so setSessionInfo must run first, because switching on a
        // null enum throws NullPointerException.
        switch (businessType) {
            case FE:
                // FE has no PLAYBACK_HALF case, so that scene falls through to UNKNOWN.
                switch (sceneType) {
                    case LIVE:
                        viewState.progressListener = PlayerType.LIVE;
                        break;
                    case PLAYBACK:
                        viewState.progressListener = PlayerType.PLAYBACK_VIDEO;
                        break;
                    case PLAYBACK_ENGLISH:
                        viewState.progressListener = PlayerType.PLAYBACK_ENGLISH_VIDEO;
                        break;
                    default:
                        viewState.progressListener = PlayerType.UNKNOWN;
                        break;
                }
                break;
            case VIDEO:
                viewState.progressListener = PlayerType.LIVE;
                break;
            case LECTURE:
                switch (sceneType) {
                    case PLAYBACK:
                        viewState.progressListener = PlayerType.PLAYBACK_TEACHER;
                        break;
                    case PLAYBACK_ENGLISH:
                        viewState.progressListener = PlayerType.PLAYBACK_ENGLISH_TEACHER;
                        break;
                    case PLAYBACK_HALF:
                        viewState.progressListener = PlayerType.PLAYBACK_HALF_TEACHER;
                        break;
                    default:
                        viewState.progressListener = PlayerType.UNKNOWN;
                        break;
                }
                break;
            default:
                viewState.progressListener = PlayerType.UNKNOWN;
                break;
        }
        // Global, not per id: from here on any id passes the ready part of the playback guard
        // until reset clears it.
        ready = true;
        return viewState.rootView;
    }

    /**
     * Stores the listener that notifyPlayerState feeds with the current position on each progress
     * tick. Passing null stops those reports but does not stop the ticks.
     */
    public void setPositionListener(int playerId, VideoStateListener listener) {
        if (PatchProxy.proxy(new Object[]{playerId, listener}, this, changeQuickRedirect, false, 48414, new Class[]{Integer.TYPE, VideoStateListener.class}, Void.TYPE).isSupported) return;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null) {
            logger.e("videoplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        viewState.stateListener = listener;
    }

    /**
     * Returns the id to use in later calls, or -1 if the SDK could not hand out a player. A known
     * id is kept as given; any unknown id is replaced by the one distributePlayer returns. In both
     * cases a new VideoViewState is stored, so calling again for an existing id drops its
     * listeners, url and view references.
     */
    @Override
    public int createPlayer(int playerId, String playMode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{playerId, playMode}, this, changeQuickRedirect, false, 48415, new Class[]{Integer.TYPE, String.class}, Integer.TYPE);
        if (proxy.isSupported) return (Integer) proxy.result;
        // SDK setup runs whenever sdkInitialized is false, which covers the first call and the
        // first call after reset.
        if (!sdkInitialized) {
            // 进程只调用一次的接口
            logger.e("videoplayer_func", "播放器未初始化过，初始化播放器");
            player = ZybPlayer.getInstance();
            // The default storage root is the download root. When AppContextHolder is not
            // initialized and the player directory exists, the parent of that directory is used
            // instead.
            String rootPath = DownloadPathHelper.getRootDownPath();
            if (!AppContextHolder.isInitialized()) {
                File playerDCS = DirectoryManager.getDirectory(
                        DirectoryManager.DirectoryConfig.PLAYER);
                if (playerDCS != null) {
                    rootPath = playerDCS.getParent();
                }
            }

            // Passes the logged-in uid from LiveContext and the session userId, both as strings,
            // together with a config built from the current session fields.
            player.SetupPlayerSdk(context, "airclass", rootPath, LiveContext.getInstance().getUserInfo().uid + "", userId + "", buildPlayerConfig());
            // SDK events for every id flow into playerListener, which routes them by id through
            // configs.
            player.setPlayerListener(playerListener);
        }
        if (!configs.containsKey(playerId)) {
            // distributePlayer reports failure with a negative id.
            playerId = player.distributePlayer();
            if (playerId < 0) {
                // The toast shows only when the app context holder is initialized, while the log
                // line always runs. sdkInitialized is left unchanged on this path, so the next
                // call repeats the SDK setup.
                if (AppContextHolder.isInitialized()) {
                    ToastUtil.show("初始化播放器实例失败");
                }
                logger.e("videoplayer_func", "初始化播放器实例失败, playerId: " + -1);
                return -1;
            } else {
                logger.e("videoplayer_func", "此业务未实例化，重新分配id：" + playerId);
            }
        } else {
            logger.e("videoplayer_func", "此业务已实例化，id：" + playerId);
        }
        VideoViewState videoViewState = new VideoViewState();
        // Main-looper handler: SDK callbacks are posted here so that listeners run on the UI
        // thread, and message 1 drives the progress loop.
        videoViewState.handler = new Handler(Looper.getMainLooper()) {


            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 48474, new Class[]{Message.class}, Void.TYPE).isSupported) return;
                super.handleMessage(msg);
                // Message 1 is the progress tick; handling it reports the position and then queues
                // the next tick.
                if (msg.what == 1) {
                    notifyPlayerState(msg.arg1);
                }
            }
        };

        // Reads a long under the key useHardware from the playMode JSON into lastPosition. A
        // missing key gives 0 through optLong, and an empty string or malformed JSON also leaves
        // 0. For example, {"useHardware":5} stores 5.
        long lastPlayFromCache = 0;
        if (!TextUtils.isEmpty(playMode)) {
            try {
                JSONObject object = new JSONObject(playMode);
                lastPlayFromCache = object.optLong("useHardware");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        videoViewState.lastPosition = lastPlayFromCache;
        // Stored under the final id, which is the distributed one when the requested id was
        // unknown.
        configs.put(playerId, videoViewState);
        // Marks setup as done only after an id was obtained; the failure return above skips this
        // line.
        sdkInitialized = true;
        logger.e("videoplayer_func", "init, json: " + playMode + ", playerId: " + playerId);
        return playerId;
    }

    /**
     * Gathers the device and app details passed to SetupPlayerSdk. Only a LIVE scene adds an app
     * id, and only when the classroom info for bizId and userId has both roomInfo and its
     * appConfig. The network type is a two-way choice: any connection that is not Wi-Fi is
     * reported as 4g.
     */
    private PlayerConfig buildPlayerConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48416, new Class[0], PlayerConfig.class);
        if (proxy.isSupported) return (PlayerConfig) proxy.result;
        PlayerConfig config = new PlayerConfig();
        if (sceneType == SceneType.LIVE) {
            ClassRoomData.ClassInfoProvider data = ClassRoomData.ClassInfoProvider.create(bizId,userId);
            if (data.roomInfo != null && data.roomInfo.appConfig != null) {
                config.setAppId(data.roomInfo.appConfig.appId);
            }
        }
        config.setApp_name(AppContextHolder.getAppName());
        config.setApp_version(AppContextHolder.getAppVersion());
        config.setDevice(Build.MODEL);
        config.setNet_type(NetworkUtils.isWifi() ? "wifi" : "4g");
        // The OS version is sent as the numeric API level converted to text.
        config.setOs_version(Build.VERSION.SDK_INT + "");
        return config;
    }

    /**
     * Handles one progress tick: it pushes getCurrentPosition to the state listener, if there is
     * one, and then always queues the next tick. The loop stops when scheduleProgressMessage
     * declines (speed not positive, or no handler) or when a command or callback removes message
     * 1.
     */
    private void notifyPlayerState(int playerId) {
        if (PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48417, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null) {
            logger.e("videoplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        VideoStateListener videoStateListener = viewState.stateListener;
        // The position comes from getCurrentPosition, so it is 0 whenever the playback guard
        // fails, for example once reset has cleared ready.
        if (videoStateListener != null) videoStateListener.onStateChanged(getCurrentPosition(playerId));
        scheduleProgressMessage(playerId);
    }

    /**
     * Keeps at most one pending tick per handler by removing message 1 before posting the new one.
     * Repeated calls from resume, seek completion, buffer end and the first frame therefore
     * replace each other instead of stacking parallel loops. A delay of zero or less means the
     * speed was not positive, and then no tick is queued.
     */
    private void scheduleProgressMessage(int playerId) {
        if (PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48418, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
        VideoViewState videoViewState = configs.get(playerId);
        if (videoViewState == null) {
            logger.e("videoplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = playerId;
        if (videoViewState.handler != null) {
            // The delay is computed twice, once for the check and once for the send, and each
            // computation asks the SDK for the speed again.
            if (getProgressDelay(playerId) <= 0) {
                logger.e("videoplayer_callback", "播放器状态不对,取消计时");
            } else {
                videoViewState.handler.removeMessages(1);
                videoViewState.handler.sendMessageDelayed(msg, getProgressDelay(playerId));
            }
        } else logger.e("videoplayer_callback", "handler为空");
    }

    /**
     * Determines how long to wait before sending the next progress update message,
     * scaled by the current play speed.
     *
     * @return The delay in milliseconds, or -1 when the play speed is not positive.
     */
    private long getProgressDelay(int playerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48419, new Class[]{Integer.TYPE}, Long.TYPE);
        if (proxy.isSupported) return (Long) proxy.result;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null) {
            logger.e("videoplayer_callback", "config为空, playerId: " + playerId);
            // With no state the fallback is a flat 1000 ms, not scaled by speed.
            return 1000L;
        }
        float playSpeed = getPlaySpeed(playerId);
        if (playSpeed <= 0) return -1;
        // Whole milliseconds from dividing the state's interval by the speed, cut toward zero: an
        // interval of 1000 gives 666 at speed 1.5 and 2000 at speed 0.5. When the SDK cannot be
        // asked, getPlaySpeed returns 1, so the plain interval is used.
        return (long) (viewState.updateIntervalMs / playSpeed);
    }

    /**
     * Cancels only the pending tick (message 1). Runnables already posted to the same handler stay
     * queued, whereas release, reset and removePlayer clear everything.
     */
    private void removeProgressMessage(int playerId) {
        if (PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48420, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null) {
            logger.e("videoplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        Handler handler = viewState.handler;
        if (handler != null) handler.removeMessages(1);
        else logger.e("videoplayer_callback", "handler为空");
    }

    /**
     * Only records the url; nothing reaches the SDK until setSpeed, startWithSignal or prepare
     * passes it on, so the url must be set before any of those.
     */
    @Override
    public void setDataSource(int playerId, String playUrl) {
        if (PatchProxy.proxy(new Object[]{playerId, playUrl}, this, changeQuickRedirect, false, 48421, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) return;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null) {
            logger.e("videoplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        logger.e("videoplayer_func", "setUrl, url: " + playUrl + ", plyerId: " + playerId);
        viewState.url = playUrl;

    }

    /**
     * Starts playback: asks the SDK to prepare and play the stored url from startPos with an empty
     * signal file, then hides the poster.
     */
    @Override
    public void setSpeed(int playerId, int startPos) {
        if (PatchProxy.proxy(new Object[]{playerId, startPos}, this, changeQuickRedirect, false, 48422, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) return;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null) {
            logger.e("videoplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        logger.e("videoplayer_func", "start, startPos: " + startPos + ", plyerId: " + playerId);
        // Guard shared by the playback commands: the SDK must exist, some id must have been
        // rendered since the last reset, and the id must not be negative. Otherwise the call is
        // only logged.
        if (player != null && ready && playerId >= 0) {
            player.PrepareAndPlay(playerId, viewState.url, null, "", buildPlayerOptions(viewState, startPos));
            // The poster is hidden only if it exists and a cover url was set; see
            // setPlaceholderVisibility.
            if (viewState.posterImage != null) setPlaceholderVisibility(playerId, View.GONE);
        } else
            logger.e("videoplayer_func", "调用播放器失败，player: " + player + ", initSuccess: " + ready + ", playerId: " + playerId);
    }
    /** Starts playback of playerId from startPos ms (without a signal file). */
    public void start(int playerId, int startPos) {
        setSpeed(playerId, startPos);
    }

    /**
     * Forgets playerId after {@link #release(int)}: its state is dropped, so the id no longer
     * resolves.
     */
    public void removePlayer(int playerId) {
        // Once the state is dropped, later SDK callbacks for this id find no entry and are only
        // logged. There is no patch check and no SDK call here, and reset's per-id loop covers
        // only ids still in configs.
        VideoViewState viewState = configs.remove(playerId);
        if (viewState != null && viewState.handler != null) {
            // Clears pending ticks and posted callback runnables together, so nothing for this id
            // runs after removal.
            viewState.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Same flow as setSpeed, but signalFile is passed to the SDK's PrepareAndPlay in place of the
     * empty string.
     */
    public void startWithSignal(int playerId, int startPos ,String signalFile) {
        if (PatchProxy.proxy(new Object[]{playerId, startPos,signalFile}, this, changeQuickRedirect, false, 48423, new Class[]{Integer.TYPE, Integer.TYPE,String.class}, Void.TYPE).isSupported) return;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null) {
            logger.e("videoplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        logger.e("videoplayer_func", "start, startPos: " + startPos +" signalFile: " + signalFile + ", playerId: " + playerId);
        if (player != null && ready && playerId >= 0) {
            player.PrepareAndPlay(playerId, viewState.url, null, signalFile, buildPlayerOptions(viewState, startPos));
            if (viewState.posterImage != null) setPlaceholderVisibility(playerId, View.GONE);
        } else
            logger.e("videoplayer_func", "调用播放器失败，player: " + player + ", initSuccess: " + ready + ", playerId: " + playerId);
    }

    /**
     * Loads the stored url at startPos through the SDK's prepare instead of PrepareAndPlay.
     */
    public void prepare(int playerId, int startPos, String signalFile) {
        if (PatchProxy.proxy(new Object[]{playerId, startPos, signalFile}, this, changeQuickRedirect, false, 48424, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported)
            return;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null) {
            logger.e("videoplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        logger.e("videoplayer_func", "start, startPos: " + startPos + " signalFile: " + signalFile + ", playerId: " + playerId);
        if (player != null && ready && playerId >= 0) {
            player.prepare(playerId, viewState.url, null, signalFile, buildPlayerOptions(viewState, startPos));
            // Unlike the starting calls, the poster is shown here while the prepared player waits,
            // provided a cover url was set.
            if (viewState.posterImage != null) setPlaceholderVisibility(playerId, View.VISIBLE);
        } else
            logger.e("videoplayer_func", "调用播放器失败，player: " + player + ", initSuccess: " + ready + ", playerId: " + playerId);
    }

    /**
     * Options shared by every start and prepare: clock on, not live, media codec use off, the
     * given start position, the tag of the PlayerType that renderInto stored, and the live room id
     * as text.
     */
    private PlayerOptions buildPlayerOptions(VideoViewState vs, int startPos) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{vs, startPos}, this, changeQuickRedirect, false, 48425, new Class[]{VideoViewState.class, Integer.TYPE}, PlayerOptions.class);
        if (proxy.isSupported) return (PlayerOptions) proxy.result;
        PlayerOptions options = new PlayerOptions();

        options.setClock(true);
        options.setLive(false);
        options.setMediaCodecUsable(false);
        options.setStartPos(startPos);

        options.setTag(vs.progressListener.getTag());
        options.setLiveRoomId(liveRoomId + "");
        return options;
    }

    /**
     * Calls the SDK's play and hides the poster. Unlike resume, it does not queue a progress tick
     * itself; ticks come from other paths such as onFirstVideoOrAudio.
     */
    public void play(int playerId) {
        if (PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48426, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null) {
            logger.e("videoplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        if (player != null && ready && playerId >= 0) {
            player.play(playerId);
            if (viewState.posterImage != null) setPlaceholderVisibility(playerId, View.GONE);
        } else
            logger.e("videoplayer_func", "调用播放器失败，player: " + player + ", initSuccess: " + ready + ", playerId: " + playerId);
    }

    /**
     * Pauses the SDK player and stops the progress loop together.
     */
    @Override
    public void pause(int playerId) {
        if (PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48427, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
        logger.e("videoplayer_func", "pause, playerId: " + playerId);
        if (player != null && ready && playerId >= 0) {
            player.pause(playerId);
            // Removing the tick stops position reports until resume or another callback queues a
            // new one.
            removeProgressMessage(playerId);
        } else
            logger.e("videoplayer_func", "调用播放器失败，player: " + player + ", initSuccess: " + ready + ", playerId: " + playerId);
        // This call sits outside the guard, so the poster is shown even when the pause itself was
        // refused.
        setPlaceholderVisibility(playerId, View.VISIBLE);
    }

    /**
     * Changes the poster only when setPlaceholderImage stored a non-empty cover url and the poster
     * view exists. Without a cover url every show or hide request does nothing.
     */
    private void setPlaceholderVisibility(int playerId, int visibility) {
        if (PatchProxy.proxy(new Object[]{playerId, visibility}, this, changeQuickRedirect, false, 48428, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) return;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null) {
            logger.e("videoplayer_func", "config为空, playerId: " + playerId);
        } else if (!TextUtils.isEmpty(viewState.coverUrl) && viewState.posterImage != null)
            viewState.posterImage.setVisibility(visibility);
    }

    /**
     * Resumes the SDK player, restarts the progress loop at once and hides the poster.
     */
    @Override
    public void resume(int playerId) {
        if (PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48429, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
        logger.e("videoplayer_func", "resume, playerId: " + playerId);
        if (player != null && ready && playerId >= 0) {
            player.resume(playerId);
            scheduleProgressMessage(playerId);
            setPlaceholderVisibility(playerId, View.GONE);
        } else
            logger.e("videoplayer_func", "调用播放器失败，player: " + player + ", initSuccess: " + ready + ", playerId: " + playerId);
    }

    /**
     * Unlike the other commands, this one skips the id sign check, so a negative id still reaches
     * the SDK's stop. Only the pending tick is removed; the view and the state stay in configs.
     */
    public void stop(int playerId) {
        if (PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48430, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
        logger.e("videoplayer_func", "stop, playerId: " + playerId);
        if (player != null && ready) {
            player.stop(playerId);
            removeProgressMessage(playerId);
        } else
            logger.e("videoplayer_func", "调用播放器失败，player: " + player + ", initSuccess: " + ready + ", playerId: " + playerId);
    }

    /**
     * The pending tick is removed before the guard, so a refused seek also leaves the loop stopped
     * until another call restarts it. After a successful seek, onSeekCompleted restarts the loop.
     */
    public void seekTo(int playerId, int position) {
        if (PatchProxy.proxy(new Object[]{playerId, position}, this, changeQuickRedirect, false, 48431, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) return;
        logger.e("videoplayer_func", "seekTo, position: " + position);
        removeProgressMessage(playerId);
        if (player != null && ready && playerId >= 0) player.seekTo(playerId, position);
        else
            logger.e("videoplayer_func", "调用播放器失败，player: " + player + ", initSuccess: " + ready + ", playerId: " + playerId);
    }

    /**
     * Variant taking a long position; ticks are handled the same way as in seekTo.
     */
    public void seekToEx(int playerId, long position) {
        if (PatchProxy.proxy(new Object[]{playerId, position}, this, changeQuickRedirect, false, 48432, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) return;
        logger.e("videoplayer_func", "seekToEx, position: " + position);
        removeProgressMessage(playerId);
        if (player != null && ready && playerId >= 0) player.seekToEx(playerId, position);
        else
            logger.e("videoplayer_func", "调用播放器失败，player: " + player + ", initSuccess: " + ready + ", playerId: " + playerId);
    }

    /**
     * Passes isExact through to the SDK's seekToEx; ticks are handled the same way as in the other
     * seeks.
     */
    @Override
    public void seekTo(int playerId, long position, boolean isExact) {
        if (PatchProxy.proxy(new Object[]{playerId, position, isExact}, this, changeQuickRedirect, false, 48433, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) return;
        logger.e("videoplayer_func", "seekToEx, position: " + position + ", isExact: " + isExact);
        removeProgressMessage(playerId);
        if (player != null && ready && playerId >= 0) player.seekToEx(playerId, position, isExact);
        else
            logger.e("videoplayer_func", "调用播放器失败，player: " + player + ", initSuccess: " + ready + ", playerId: " + playerId);
    }

    /**
     * Returns 0 when the SDK cannot be asked, and otherwise whatever the SDK reports.
     */
    @Override
    public int getDuration(int playerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48434, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) return (Integer) proxy.result;
        int duration = 0;
        if (player != null && ready && playerId >= 0) duration = player.getDuration(playerId);
        else
            logger.e("videoplayer_func", "调用播放器失败，player: " + player + ", initSuccess: " + ready + ", playerId: " + playerId);
        logger.e("videoplayer_func", "getDuration");
        return duration;
    }

    /**
     * Called on every progress tick, so its log goes through the throttled logger rather than
     * logging each call. Returns 0 when the guard fails.
     */
    @Override
    public int getCurrentPosition(int playerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48435, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) return (Integer) proxy.result;
        int position = 0;
        if (player != null && ready && playerId >= 0) position = player.getCurrentPosition(playerId);
        else
            logger.e("videoplayer_func", "调用播放器失败，player: " + player + ", initSuccess: " + ready + ", playerId: " + playerId);
        ThrottledLogger.logThrottled("videoplayer_func", "getCurrentPosition  position [ " + position + " ]" + ", playerId: " + playerId, 6);
        return position;
    }

    /**
     * getProgressDelay reads the speed each time, so a new speed changes the interval from the
     * next scheduled tick onward; a tick already pending keeps its old delay.
     */
    public void setPlaySpeed(int playerId, float playSpeed) {
        if (PatchProxy.proxy(new Object[]{playerId, playSpeed}, this, changeQuickRedirect, false, 48436, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) return;
        logger.e("videoplayer_func", "setPlaySpeed, playSpeed: " + playSpeed);
        if (player != null && ready && playerId >= 0) player.setPlaySpeed(playerId, playSpeed);
        else
            logger.e("videoplayer_func", "调用播放器失败，player: " + player + ", initSuccess: " + ready + ", playerId: " + playerId);
    }

    /**
     * Defaults to 1 when the guard fails, which keeps getProgressDelay at the plain interval
     * instead of stopping the loop.
     */
    public float getPlaySpeed(int playerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48437, new Class[]{Integer.TYPE}, Float.TYPE);
        if (proxy.isSupported) return (Float) proxy.result;
        float speed = 1;
        if (player != null && ready && playerId >= 0) {
            speed = player.getPlaySpeed(playerId);
            logger.e("videoplayer_func", "getPlaySpeed speed: " + speed);
        } else
            logger.e("videoplayer_func", "调用播放器失败，player: " + player + ", initSuccess: " + ready + ", playerId: " + playerId);
        return speed;
    }

    /**
     * Maps each SDK state to the matching PlayerStatus. The ready flag is not checked here, so the
     * SDK is asked even before any render. A null SDK, a negative id or an unlisted SDK state all
     * give CLOSE.
     */
    @Override
    public PlayerStatus getStatus(int playerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48438, new Class[]{Integer.TYPE}, PlayerStatus.class);
        if (proxy.isSupported) return (PlayerStatus) proxy.result;
        PlayerStatus state = PlayerStatus.CLOSE;
        if (player != null && playerId >= 0) {
            PlayerState.ZybPlayerState status = player.getStatus(playerId);
            switch (status) {
                case ZybPlayerStateClose:
                    state = PlayerStatus.CLOSE;
                    break;
                case ZybPlayerStatePause:
                    state = PlayerStatus.PAUSE;
                    break;
                case ZybPlayerStateOpenning:
                    state = PlayerStatus.OPENNIG;
                    break;
                case ZybPlayerStatePrepare:
                    state = PlayerStatus.PREPARING;
                    break;
                case ZybPlayerStatePlaying:
                    state = PlayerStatus.PLAYING;
                    break;
                case ZybPlayerStateBuffering:
                    state = PlayerStatus.BUFFERING;
                    break;
                default:
                    state = PlayerStatus.CLOSE;
                    break;
            }
        } else
            logger.e("videoplayer_func", "调用播放器失败，player: " + player + ", initSuccess: " + ready + ", playerId: " + playerId);
        return state;
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48439, new Class[0], Void.TYPE).isSupported) return;
        logger.e("videoplayer_func", "videoHelper start release");
        // release后将不在接收任何回调
        ready = false;
        // Ready has already been cleared, so any playback command that arrives during teardown
        // fails the guard. For each id, the loop cuts callers off from callbacks, drops queued
        // work, releases the surface and then releases the SDK player.
        for (Map.Entry<Integer, VideoViewState> config : configs.entrySet()) {
            VideoViewState value = config.getValue();
            Integer key = config.getKey();
            value.looping = false;
            // These setters change fields of the state, not the map, so calling them inside this
            // entry loop does not disturb the iteration.
            setEventListener(key, null);
            setPositionListener(key, null);
            if (value.handler != null) {
                value.handler.removeCallbacksAndMessages(null);
            }
            if (value.zybPlayerView != null) {
                value.zybPlayerView.release();
            }
            if (player != null) {
                logger.e("videoplayer_func", "release, playerId: " + key);
                player.release(key);
            }
        }
        // Runs after the loop, so each id is released before the SDK itself is cleaned up. The map
        // is cleared only on this branch; with no SDK the states stay in configs.
        if (player != null) {
            player.CleanupSDK();
            configs.clear();
        } else {
            logger.e("videoplayer_func", "player为空");
        }
        // Both are cleared so that the next createPlayer fetches the SDK again and reruns setup.
        sdkInitialized = false;
        player = null;
    }

    /**
     * Stops one player and frees its surface but keeps its state in configs, so the id still
     * resolves; removePlayer drops it afterward. Listeners are nulled first so that callbacks
     * arriving during or after the stop reach no caller. The shared ready flag is untouched, and
     * the SDK's per-id release happens only in reset.
     */
    @Override
    public void release(int playerId) {
        if (PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48440, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
        logger.e("videoplayer_func", "videoHelper start release, playerId: " + playerId);
        // release后将不在接收任何回调
        VideoViewState config = configs.get(playerId);
        if (config == null) {
            logger.e("videoplayer_func", "config为空, playerId: " + playerId);
            return;
        }

        config.looping = false;
        setEventListener(playerId, null);
        setPositionListener(playerId, null);

        // Stop is sent for the id even if the id is negative; it is the only SDK call in this
        // method.
        if (player != null)
            player.stop(playerId);

        if (config != null) {
            if (config.handler != null) {
                config.handler.removeCallbacksAndMessages(null);
            }

            if (config.zybPlayerView != null) {
                config.zybPlayerView.release();
                // Nulled so that getSurfaceView returns null and a later renderInto finds no old
                // surface to release.
                config.zybPlayerView = null;
            }
        } else {
            logger.e("videoplayer_func", "config为空");
        }

    }

    /**
     * Loads the cover image shown before the first frame. A value starting with http, which
     * includes https, goes to the view's bind; anything else is parsed as a Uri and set directly.
     * imageUrl must not be null when the cover view exists, because startsWith is called on it.
     * The value is kept in the state's title field either way, but the image is applied only if
     * renderInto has already created the cover view.
     */
    public void setBackgroundImage(int playerId, String imageUrl) {
        if (PatchProxy.proxy(new Object[]{playerId, imageUrl}, this, changeQuickRedirect, false, 48441, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) return;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null) {
            logger.e("videoplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        viewState.title = imageUrl;
        if (viewState.coverImage != null) {
            if (imageUrl.startsWith("http")) {
                viewState.coverImage.bind(viewState.title);
            } else {
                viewState.coverImage.setImageURI(Uri.parse(imageUrl));
            }
        }
    }

    /**
     * Stores the poster url and binds it if the poster view exists. A non-empty url stored here is
     * what allows setPlaceholderVisibility to show or hide the poster; before this call those
     * requests do nothing.
     */
    public void setPlaceholderImage(int playerId, String imageUrl) {
        if (PatchProxy.proxy(new Object[]{playerId, imageUrl}, this, changeQuickRedirect, false, 48442, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) return;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null) {
            logger.e("videoplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        viewState.coverUrl = imageUrl;
        if (viewState.posterImage != null) viewState.posterImage.bind(viewState.coverUrl);
    }

    /**
     * Passes the mute flag to the SDK under the usual guard; nothing is stored on the state.
     */
    public void muteAudio(int playerId, boolean mute) {
        if (PatchProxy.proxy(new Object[]{playerId, mute}, this, changeQuickRedirect, false, 48443, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) return;
        logger.e("videoplayer_func", "release");
        if (player != null && ready && playerId >= 0) player.muteAudio(playerId, mute);
        else
            logger.e("videoplayer_func", "调用播放器失败，player: " + player + ", initSuccess: " + ready + ", playerId: " + playerId);
    }

    /**
     * Detaches this id's view by hiding the root and removing it from the container that
     * renderInto recorded. Neither the SDK player nor the state is otherwise changed.
     */
    @Override
    public void setVolume(int playerId) {
        if (PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48444, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null) {
            logger.e("videoplayer_func", "config为空, playerId: " + playerId);
        } else {
            if (viewState.container != null) {
                if (viewState.rootView != null)
                    viewState.rootView.setVisibility(View.GONE);
                viewState.container.removeView(viewState.rootView);
            } else {
                logger.e("videoplayer_func", "parent为空");
            }
        }
    }

    /**
     * Requests a frame capture to path. The callback is stored first so that onCaptureComplete can
     * find it. If takeCapture throws, the callback gets -1 and an empty path right away. With no
     * SDK nothing is called and the callback never fires. The stored callback is replaced by the
     * next capture request.
     */
    @Override
    public void addResultListener(int playerId, String path, ResultListener callBack) {
        if (PatchProxy.proxy(new Object[]{playerId, path, callBack}, this, changeQuickRedirect, false, 48445, new Class[]{Integer.TYPE, String.class, ResultListener.class}, Void.TYPE).isSupported) return;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null || playerId < 0) {
            logger.e("videoplayer_func", "config: " + viewState + ", playerId: " + playerId);
            return;
        } else {
            logger.e("videoplayer_func", "capture, file: " + path + ", callback: " + callBack + ", playerId: " + playerId);
            if (player != null) {
                viewState.resultListener = callBack;
                try {
                    player.takeCapture(playerId, path);
                } catch (Exception ex) {
                    logger.e("videoplayer_func", "takeCapture exception ", ex);
                    if (callBack != null) {
                        callBack.onResult(-1, "");
                    }
                }
            }
        }
    }

    /**
     * Returns the view that renderInto inflated for this id; it is null before renderInto and
     * after release.
     */
    public SurfaceView getSurfaceView(int playerId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48446, new Class[]{Integer.TYPE}, SurfaceView.class);
        if (proxy.isSupported) return (SurfaceView) proxy.result;
        VideoViewState viewState = configs.get(playerId);
        if (viewState == null || playerId < 0) {
            logger.e("videoplayer_func", "config: " + viewState + ", playerId: " + playerId);
            return null;
        }
        return viewState.zybPlayerView;
    }

    /**
     * Receives SDK events for every id. Each handler looks up the state, posts the work to that
     * id's main-thread Handler and looks the state up again inside the runnable, because release,
     * removePlayer or reset may run in between. Events for an id with no state or no handler are
     * only logged.
     */
    private ZybPlayerEventListener playerListener = new ZybPlayerEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPrepared(int playerId) {
            if (PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48450, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
                return;
            // An SDK prepared event is forwarded to the caller as onReset.
            logger.e("videoplayer_callback", "onPrepared, playerId: " + playerId);
            VideoViewState config = configs.get(playerId);
            if (config == null) {
                logger.e("videoplayer_callback", "config为空");
                return;
            }
            Handler handler = config.handler;
            if (handler != null) {
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48462, new Class[0], Void.TYPE).isSupported)
                            return;
                        VideoViewState config = configs.get(playerId);
                        if (config == null) {
                            logger.e("videoplayer_callback", "config为空");
                            return;
                        }
                        PlayerEventListener callBack = config.eventListener;
                        if (callBack != null) {
                            callBack.onReset();
                        } else logger.e("videoplayer_callback", "callBack为空");

                    }
                });
            } else logger.e("videoplayer_callback", "handler为空");
        }

        @Override
        public void onCompleted(int playerId) {
            if (PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48451, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
            logger.e("videoplayer_callback", "onCompleted, playerId: " + playerId);
            VideoViewState config = configs.get(playerId);
            if (config == null) {
                logger.e("videoplayer_callback", "config为空");
                return;
            }
            Handler handler = config.handler;
            if (handler != null) {
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48466, new Class[0], Void.TYPE).isSupported)
                            return;
                        // The tick is removed before the state lookup, so it is cancelled even if
                        // the state was dropped meanwhile.
                        removeProgressMessage(playerId);
                        VideoViewState config = configs.get(playerId);
                        if (config == null) {
                            logger.e("videoplayer_callback", "config为空");
                            return;
                        }
                        PlayerEventListener callBack = config.eventListener;
                        if (callBack != null) {
                            callBack.onStart();
                        } else logger.e("videoplayer_callback", "callBack为空");

                    }
                });
            } else logger.e("videoplayer_callback", "handler为空");
        }

        // An interruption stops the loop and reaches the caller as onError with the fixed code 99;
        // ret is only logged.
        @Override
        public void onInterupted(int playerId, int ret) {
            if (PatchProxy.proxy(new Object[]{playerId, ret}, this, changeQuickRedirect, false, 48452, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
                return;
            VideoViewState config = configs.get(playerId);
            if (config == null) {
                logger.e("videoplayer_callback", "config为空, playerId: " + playerId);
                return;
            }
            logger.e("videoplayer_callback", "onInterupted, position: " + ret + " plyerId: " + playerId);
            Handler handler = config.handler;
            if (handler != null) {
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48467, new Class[0], Void.TYPE).isSupported)
                            return;
                        VideoViewState config = configs.get(playerId);
                        if (config == null) {
                            logger.e("videoplayer_callback", "config为空");
                            return;
                        }
                        removeProgressMessage(playerId);
                        PlayerEventListener callBack = config.eventListener;
                        if (callBack != null) {
                            callBack.onError(99);
                        } else logger.e("videoplayer_callback", "callBack为空");
                    }
                });
            } else logger.e("videoplayer_callback", "handler为空");
        }

        // An SDK stop ends the progress loop and is forwarded as onCompletion.
        @Override
        public void onStopped(int playerId) {
            if (PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48453, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
            logger.e("videoplayer_callback", "onStopped, playerId: " + playerId);
            VideoViewState config = configs.get(playerId);
            if (config == null) {
                logger.e("videoplayer_callback", "config为空");
                return;
            }
            Handler handler = config.handler;
            if (handler != null) {
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48468, new Class[0], Void.TYPE).isSupported)
                            return;
                        removeProgressMessage(playerId);
                        VideoViewState config = configs.get(playerId);
                        if (config == null) {
                            logger.e("videoplayer_callback", "config为空");
                            return;
                        }
                        PlayerEventListener callBack = config.eventListener;
                        if (callBack != null) {
                            callBack.onCompletion();
                        } else logger.e("videoplayer_callback", "callBack为空");
                    }
                });
            } else logger.e("videoplayer_callback", "handler为空");
        }

        // Restarts the progress loop that the seek methods removed, then notifies onSeekComplete.
        @Override
        public void onSeekCompleted(int playerId) {
            if (PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48454, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
                return;
            logger.e("videoplayer_callback", "onSeekCompleted, playerId: " + playerId);
            VideoViewState config = configs.get(playerId);
            if (config == null) {
                logger.e("videoplayer_callback", "config为空");
                return;
            }
            Handler handler = config.handler;
            if (handler != null) {
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48469, new Class[0], Void.TYPE).isSupported)
                            return;
                        scheduleProgressMessage(playerId);
                        VideoViewState config = configs.get(playerId);
                        if (config == null) {
                            logger.e("videoplayer_callback", "config为空");
                            return;
                        }
                        PlayerEventListener callBack = config.eventListener;
                        if (callBack != null) {
                            callBack.onSeekComplete();
                        } else logger.e("videoplayer_callback", "callBack为空");
                    }
                });
            } else logger.e("videoplayer_callback", "handler为空");
        }

        // Data delivered here is ignored.
        @Override
        public void onSeiData(int playderId, ByteBuffer data, int length) {

        }

        // On the first decoded video or audio, the state is marked looping, the progress loop
        // starts, the transparent root turns black, the video surface is shown and the cover is
        // hidden. ret, which is logged as the cost, is then passed to onPrepared.
        @Override
        public void onFirstVideoOrAudio(int playerId, int ret) {
            if (PatchProxy.proxy(new Object[]{playerId, ret}, this, changeQuickRedirect, false, 48455, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
                return;
            logger.e("videoplayer_callback", "onFirstVideoOrAudio, cost: " + ret + ", playerId: " + playerId);
            VideoViewState config = configs.get(playerId);
            if (config == null) {
                logger.e("videoplayer_callback", "config为空");
                return;
            }
            Handler handler = config.handler;
            if (handler != null) {
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48470, new Class[0], Void.TYPE).isSupported)
                            return;
                        VideoViewState config = configs.get(playerId);
                        if (config == null) {
                            logger.e("videoplayer_callback", "config为空");
                            return;
                        }
                        config.looping = true;
                        scheduleProgressMessage(playerId);
                        logger.e("videoplayer_callback", "sendCountMsG, playerId: " + playerId);

                        // The surface and background change only if the surface exists; the cover
                        // is hidden independently of that.
                        if (config.zybPlayerView != null) {
                            if (config.rootView != null) {
                                config.rootView.setBackgroundColor(Color.BLACK);
                            } else {
                                logger.e("videoplayer_callback", "root为空");
                            }
                            config.zybPlayerView.setVisibility(View.VISIBLE);
                            logger.e("videoplayer_callback", "mPlayerView  is  not null ");
                        } else {
                            logger.e("videoplayer_callback", "mPlayerView为空");
                        }
                        if (config.coverImage != null) {
                            config.coverImage.setVisibility(View.GONE);
                            logger.e("videoplayer_callback", "mIvPlaceHolder is not null");
                        } else {
                            logger.e("videoplayer_callback", "mIvPlaceHolder为空");
                        }

                        PlayerEventListener callBack = config.eventListener;
                        if (callBack != null) {
                            logger.e("videoplayer_callback", "call back for first audio or video received");
                            callBack.onPrepared(ret);
                        } else logger.e("videoplayer_callback", "callBack为空");
                    }
                });
            } else logger.e("videoplayer_callback", "handler为空");
        }

        // Buffering start stops the loop and is forwarded as onPause.
        @Override
        public void onBufferStart(int playerId) {
            if (PatchProxy.proxy(new Object[]{playerId}, this, changeQuickRedirect, false, 48456, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
                return;
            VideoViewState config = configs.get(playerId);
            if (config == null) {
                logger.e("videoplayer_callback", "config为空, playerId: " + playerId);
                return;
            }
            logger.e("videoplayer_callback", "onBufferStart, playerId: " + playerId);
            Handler handler = config.handler;
            if (handler != null) {
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48471, new Class[0], Void.TYPE).isSupported)
                            return;
                        VideoViewState config = configs.get(playerId);
                        if (config == null) {
                            logger.e("videoplayer_callback", "handler为空");
                            return;
                        }
                        removeProgressMessage(playerId);
                        PlayerEventListener callBack = config.eventListener;
                        if (callBack != null) {
                            callBack.onPause();
                        } else logger.e("videoplayer_callback", "callBack为空");
                    }
                });
            } else logger.e("videoplayer_callback", "handler为空");
        }

        // Buffering end restarts the loop and forwards the SDK's progress value to
        // onBufferingUpdate.
        @Override
        public void onBufferEnd(int playerId, int progerss) {
            if (PatchProxy.proxy(new Object[]{playerId, progerss}, this, changeQuickRedirect, false, 48457, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
                return;
            VideoViewState config = configs.get(playerId);
            if (config == null) {
                logger.e("videoplayer_callback", "config为空, playerId: " + playerId);
                return;
            }
            logger.e("videoplayer_callback", "onBufferEnd, playerId: " + playerId);
            Handler handler = config.handler;
            if (handler != null) {
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48472, new Class[0], Void.TYPE).isSupported)
                            return;
                        VideoViewState config = configs.get(playerId);
                        if (config == null) {
                            logger.e("videoplayer_callback", "config为空");
                            return;
                        }
                        scheduleProgressMessage(playerId);
                        PlayerEventListener callBack = config.eventListener;
                        if (callBack != null) {
                            callBack.onBufferingUpdate(progerss);
                        } else logger.e("videoplayer_callback", "callBack为空");

                    }
                });
            } else logger.e("videoplayer_callback", "handler为空");
        }

        // Stops the loop and forwards the SDK error code unchanged; errMsg is only logged.
        @Override
        public void onError(int playerId, int errorcode, String errMsg) {
            if (PatchProxy.proxy(new Object[]{playerId, errorcode, errMsg}, this, changeQuickRedirect, false, 48458, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported)
                return;
            VideoViewState config = configs.get(playerId);
            if (config == null) {
                logger.e("videoplayer_callback", "config为空, playerId: " + playerId);
                return;
            }
            logger.e("videoplayer_callback", "onError, errorcode: " + errorcode + ", errMsg: " + errMsg + ", plyerId: " + playerId);
            Handler handler = config.handler;
            if (handler != null) {
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48473, new Class[0], Void.TYPE).isSupported)
                            return;
                        VideoViewState config = configs.get(playerId);
                        if (config == null) {
                            logger.e("videoplayer_callback", "config为空");
                            return;
                        }
                        removeProgressMessage(playerId);
                        PlayerEventListener callBack = config.eventListener;
                        if (callBack != null) {
                            callBack.onError(errorcode);
                        } else logger.e("videoplayer_callback", "callBack为空");

                    }
                });
            } else logger.e("videoplayer_callback", "handler为空");
        }

        // Forwards the new width and height together with the id.
        @Override
        public void onVideoSizeChange(int playerId, int width, int height) {
            if (PatchProxy.proxy(new Object[]{playerId, width, height}, this, changeQuickRedirect, false, 48459, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
                return;
            VideoViewState config = configs.get(playerId);
            if (config == null) {
                logger.e("videoplayer_callback", "config为空, playerId: " + playerId);
                return;
            }
            logger.e("videoplayer_callback", "onVideoSizeChange, width: " + width + ", height: " + height + ", playerId: " + playerId);
            Handler handler = config.handler;
            if (handler != null) {
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48463, new Class[0], Void.TYPE).isSupported)
                            return;
                        VideoViewState config = configs.get(playerId);
                        if (config == null) {
                            logger.e("videoplayer_callback", "config为空");
                            return;
                        }
                        PlayerEventListener callBack = config.eventListener;
                        if (callBack != null) {
                            callBack.onVideoSizeChanged(playerId, width, height);
                        } else logger.e("videoplayer_callback", "callBack为空");

                    }
                });
            } else logger.e("videoplayer_callback", "handler为空");
        }

        // Render notifications are ignored.
        @Override
        public void onVideoRender(int playderId, int isFirstRendered) {

        }

        // Forwards the signal id, timestamp and mode as onProgress; this path does not touch the
        // progress loop.
        @Override
        public void onSignal(int playderId, long signalId, long ts, int mode) {
            if (PatchProxy.proxy(new Object[]{playderId, signalId, ts, mode}, this, changeQuickRedirect, false, 48460, new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
                return;
            VideoViewState config = configs.get(playderId);
            if (config == null) {
                logger.e("videoplayer_callback", "config为空, playerId: " + playderId);
                return;
            }
            logger.e("videoplayer_callback", "onSignal, signalID: " + signalId + ", ts: " + ts + ", playerId: " + playderId);
            Handler handler = config.handler;
            if (handler != null) {
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48464, new Class[0], Void.TYPE).isSupported)
                            return;
                        VideoViewState config = configs.get(playderId);
                        if (config == null) {
                            logger.e("videoplayer_callback", "config为空");
                            return;
                        }
                        PlayerEventListener callBack = config.eventListener;
                        if (callBack != null) {
                            callBack.onProgress(signalId, ts, mode);
                        } else logger.e("videoplayer_callback", "callBack为空");
                    }
                });
            } else
                logger.e("videoplayer_callback", "handler为空");
        }

        // The result listener is read when the event arrives, not inside the runnable, and
        // onResult is posted with the SDK's error number and save path. If no listener is set, the
        // result is dropped with a log line.
        @Override
        public void onCaptureComplete(int playerId, int errNo, String savePath) {
            if (PatchProxy.proxy(new Object[]{playerId, errNo, savePath}, this, changeQuickRedirect, false, 48461, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported)
                return;
            VideoViewState config = configs.get(playerId);
            if (config == null) {
                logger.e("videoplayer_callback", "config为空, playerId: " + playerId);
                return;
            }
            logger.e("videoplayer_callback",
                    "onCaptureComplete, errNo: " + errNo + ", savePath: " + savePath + ", playerId: " + playerId);
            Handler handler = config.handler;
            if (handler != null) {
                final ResultListener callback = config.resultListener;
                if (callback != null) {
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48465, new Class[0], Void.TYPE).isSupported)
                                return;
                            callback.onResult(errNo, savePath);
                        }
                    });
                } else logger.e("videoplayer_callback", "callBack为空");
            } else logger.e("videoplayer_callback", "handler为空");
        }
    };

}
