/*
 * Drives one shared ExoPlayer for several integer player ids, keeping each id's views, listeners,
 * URL and main-thread Handler in a map of VideoViewState entries. The expected order is:
 * createPlayer builds the player and allocates an id, renderInto inflates and attaches the views,
 * setDataSource stores the URL, and setSpeed loads and prepares it. After that come pause, resume,
 * seekTo and the queries, and release or reset tear down. PlayerListener turns ExoPlayer callbacks
 * into the internal playState code and into calls on the event listener of whichever id
 * currentPlayerId names. After the first frame, a self-rescheduling Handler message reports the
 * position in seconds until pause, seek, end, error or a non-positive delay stops it.
 */
package com.dradenor.yike.mvp.plugin.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.livecommon.LiveContext;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.EventLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.player.config.PlayerConfig;
import com.dradenor.yike.mvp.util.ThrottledLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class VideoViewPlayerHelper implements VideoPlayer {
    /**
     * Static hook passed to PatchProxy.proxy at the top of each method except the constructors;
     * that method's own body is skipped only when the proxy result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Application context from LiveContext, used to inflate the player layout and to build the
     * ExoPlayer and the DefaultTrackSelector.
     */
    private Context context = LiveContext.getContext();

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static VideoViewPlayerHelper instance;

    /**
     * Set by createPlayer after its first run and cleared by reset; while it is false, the next
     * createPlayer builds a new ExoPlayer, listener and event logger.
     */
    private boolean initialized;
    /**
     * Holds an EventLogger wrapping a DefaultTrackSelector, registered on the player as an
     * analytics listener.
     */
    private EventLogger trackSelector;

    /**
     * Internal state code. 1, 2 and 4 mirror ExoPlayer's idle, buffering and ended states, and 4
     * is also set on error; 5 means playing, 6 paused and 7 preparing. getStatus maps it to
     * PlayerStatus.
     */
    private int playState = 1;

    /**
     * Selects the PlayerConfig source type in renderInto for the FE and LECTURE business types;
     * null yields UNKNOWN.
     */
    private VideoPlayerHelper.SceneType sceneType;

    /**
     * Per-id state keyed by the ids createPlayer returns; a lookup that misses logs and returns
     * early in every method that reads it.
     */
    private HashMap<Integer, VideoViewState> players = new HashMap<>();
    /**
     * Highest id handed out by createPlayer. PlayerListener gets no id from ExoPlayer, so every
     * callback acts on the entry under this id.
     */
    private int currentPlayerId = 0;

    private PlayerListener playerListener;

    /**
     * Wall-clock time of the last accepted first-frame callback, used to drop repeats that arrive
     * within one second.
     */
    private long lastPreparedTime = 0L;

    public static Logger logger = new Logger("VideoViewPlayerHelper", true);

    /**
     * The single ExoPlayer shared by every id; built lazily in createPlayer and set to null by
     * reset.
     */
    private ExoPlayer player;

    /**
     * Set by renderInto and cleared by reset; playback calls and most queries refuse to touch the
     * player while it is false.
     */
    private boolean initSuccess;

    /**
     * Start offset in seconds stored by setSpeed; the first-frame callback seeks to it once and
     * then zeroes it.
     */
    private int startPosition = 0;

    /**
     * Private, so instances come only from getInstance; it only sets up the throttled logger's
     * tag.
     */
    private VideoViewPlayerHelper() {
        ThrottledLogger.initLogger("VideoPlayerHelper");
    }

    /**
     * Stores the listener that receives prepared, completion, end and error events. Passing null,
     * as release and reset do, detaches it; unknown ids are only logged.
     */
    @Override
    public void setEventListener(int playerId, PlayerEventListener listener) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId), listener}, this, changeQuickRedirect, false, 48479, new Class[]{Integer.TYPE, PlayerEventListener.class}, Void.TYPE).isSupported) {
            return;
        }
        VideoViewState state = players.get(playerId);
        if (state != null) {
            state.eventListener = listener;
        } else {
            logger.e("videoViewplayer_func", "config为空, playerId: " + playerId);
        }
    }

    /**
     * Lazily creates the singleton with double-checked locking. The outer null check skips the
     * lock once the instance exists, and the inner check stops two threads from each building one.
     */
    public static VideoViewPlayerHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 48481, new Class[0], VideoViewPlayerHelper.class);
        if (result.isSupported) {
            return (VideoViewPlayerHelper) result.result;
        }
        if (instance == null) {
            synchronized (VideoViewPlayerHelper.class) {
                if (instance == null) {
                    instance = new VideoViewPlayerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Inflates the player layout for an existing id, binds the shared ExoPlayer to its PlayerView
     * and appends the root view to parent, returning it; an unknown id returns null. It also
     * derives the source type from businessType and sceneType: FE with PLAYBACK gives
     * PLAYBACK_VIDEO, while LECTURE with LIVE falls to the default UNKNOWN.
     */
    @Override
    public View renderInto(int playerId, ViewGroup parent, VideoPlayerHelper.BusinessType businessType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(playerId), parent, businessType}, this, changeQuickRedirect, false, 48483, new Class[]{Integer.TYPE, ViewGroup.class, VideoPlayerHelper.BusinessType.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        VideoViewState state = players.get(playerId);
        if (state == null) {
            logger.e("videoViewplayer_func", "config为空, playerId: " + playerId);
            return null;
        }
        logger.e("videoViewplayer_func", "addVideoView, parent: " + parent + ", plyerId: " + playerId);
        state.container = parent;
        state.rootView = View.inflate(this.context, 2131558894, null);
        state.exoPlayerView = (PlayerView) state.rootView.findViewById(2131365167);
        state.exoPlayerView.setPlayer(this.player);
        state.coverImage = (RecyclingImageView) state.rootView.findViewById(2131363856);
        state.posterImage = (RecyclingImageView) state.rootView.findViewById(2131363851);
        state.controlLayout = (RelativeLayout) state.rootView.findViewById(2131365406);
        // The cover starts visible and the poster hidden. The first rendered frame hides the
        // cover, and setViewVisibility toggles the poster only when a cover URL is set.
        state.coverImage.setVisibility(View.VISIBLE);
        state.posterImage.setVisibility(View.GONE);
        state.container.addView(state.rootView);
        // Transparent until the first frame arrives, when PlayerListener switches the background
        // to black.
        state.rootView.setBackgroundColor(0);

        switch (businessType) {
            case VIDEO:
                state.sourceType = PlayerConfig.VideoSource.LIVE;
                break;
            case FE:
                // A null sceneType is handled before the inner switch, because switching on a null
                // enum throws NullPointerException.
                if (sceneType == null) {
                    state.sourceType = PlayerConfig.VideoSource.UNKNOWN;
                    break;
                }
                switch (sceneType) {
                    case LIVE:
                        state.sourceType = PlayerConfig.VideoSource.LIVE;
                        break;
                    case PLAYBACK:
                        state.sourceType = PlayerConfig.VideoSource.PLAYBACK_VIDEO;
                        break;
                    case PLAYBACK_ENGLISH:
                        state.sourceType = PlayerConfig.VideoSource.PLAYBACK_ENGLISH_VIDEO;
                        break;
                    default:
                        state.sourceType = PlayerConfig.VideoSource.UNKNOWN;
                        break;
                }
                break;
            case LECTURE:
                if (sceneType == null) {
                    state.sourceType = PlayerConfig.VideoSource.UNKNOWN;
                    break;
                }
                switch (sceneType) {
                    case PLAYBACK:
                        state.sourceType = PlayerConfig.VideoSource.PLAYBACK_TEACHER;
                        break;
                    case PLAYBACK_ENGLISH:
                        state.sourceType = PlayerConfig.VideoSource.PLAYBACK_ENGLISH_TEACHER;
                        break;
                    case PLAYBACK_HALF:
                        state.sourceType = PlayerConfig.VideoSource.PLAYBACK_HALF_TEACHER;
                        break;
                    default:
                        state.sourceType = PlayerConfig.VideoSource.UNKNOWN;
                        break;
                }
                break;
            default:
                state.sourceType = PlayerConfig.VideoSource.UNKNOWN;
                break;
        }
        // initSuccess is one flag for all ids, so rendering any one id enables playback calls for
        // every id.
        initSuccess = true;
        return state.rootView;
    }

    /**
     * Stores the listener that receives the position in seconds from reportPosition on each tick;
     * null clears it.
     */
    public void setStateCallback(int playerId, VideoStateListener listener) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId), listener}, this, changeQuickRedirect, false, 48484, new Class[]{Integer.TYPE, VideoStateListener.class}, Void.TYPE).isSupported) {
            return;
        }
        VideoViewState state = players.get(playerId);
        if (state != null){
            state.stateListener = listener;
        } else {
            logger.e("videoViewplayer_func", "config为空, playerId: " + playerId);
        }
    }

    /**
     * Builds the shared ExoPlayer on the first call after construction or reset, then returns the
     * id to use. An id already in the map is kept, but its state is replaced by a fresh
     * VideoViewState, dropping earlier views and listeners. Any other id is ignored and
     * currentPlayerId plus one is assigned instead. For example, with an empty map createPlayer(5,
     * json) returns 1, and a later createPlayer(1, json) returns 1 again.
     */
    @Override
    public int createPlayer(int playerId, String param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(playerId), param}, this, changeQuickRedirect, false, 48485, new Class[]{Integer.TYPE, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (!this.initialized) {
            logger.e("videoViewplayer_func", "播放器未初始化过，初始化播放器");
            this.player = new ExoPlayer.Builder(this.context).build();
            // playWhenReady true makes the prepare in setSpeed start playback as soon as enough
            // media is buffered.
            this.player.setPlayWhenReady(true);
            this.playerListener = new PlayerListener();
            this.player.addListener(this.playerListener);
            this.trackSelector = new EventLogger(new DefaultTrackSelector(this.context));
            this.player.addAnalyticsListener(this.trackSelector);
        }
        if (!this.players.containsKey(Integer.valueOf(playerId))) {
            playerId = this.currentPlayerId + 1;
            this.currentPlayerId = playerId;
            logger.e("videoViewplayer_func", "此业务未实例化，重新分配id：" + playerId);
        } else {
            logger.e("videoViewplayer_func", "此业务已实例化，id：" + playerId);
        }
        VideoViewState state = new VideoViewState();
        // Handler on the main looper, so position ticks and the capture result callback run on the
        // UI thread whatever thread posts them.
        state.handler = new Handler(Looper.getMainLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Only message code 1 is acted on; other codes get only the default handling.
            @Override // android.os.Handler
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 48519, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.handleMessage(msg);
                // what == 1 is the periodic progress tick, arg1 carries the player id
                if (msg.what == 1) {
                    VideoViewPlayerHelper.this.reportPosition(msg.arg1);
                }
            }
        };
        // initialized is set only after the player exists, so later calls skip the builder block
        // until reset clears it.
        this.players.put(Integer.valueOf(playerId), state);
        this.initialized = true;
        logger.e("videoViewplayer_func", "init, json: " + param + ", playerId: " + playerId);
        return playerId;
    }

    /**
     * One tick of the position loop: it pushes the current position in whole seconds to the state
     * listener, then schedules the next tick. The loop continues until cancelProgress removes the
     * pending message or the delay turns non-positive. A position of 2,999 ms is reported as 2.
     */
    private void reportPosition(int playerId) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 48486, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        VideoViewState state = this.players.get(Integer.valueOf(playerId));
        if (state == null) {
            logger.e("videoViewplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        VideoStateListener stateListener = state.stateListener;
        if (stateListener != null) {
            stateListener.onStateChanged(getCurrentPosition(playerId));
        }
        scheduleProgress(playerId);
    }

    /**
     * Posts the next tick to this id's handler after the speed-scaled delay. An unknown id, a
     * missing handler or a delay of zero or less ends the loop without posting.
     */
    private void scheduleProgress(int playerId) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 48487, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        VideoViewState state = this.players.get(Integer.valueOf(playerId));
        if (state == null) {
            logger.e("videoViewplayer_func", "config为空, playerId: " + playerId);
            return;
        }

        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = playerId;
        if (state.handler == null) {
            logger.e("videoViewplayer_callback", "handler为空");
            return;
        }

        long delay = getCallbackDelay(playerId);
        if (delay <= 0) {
            logger.e("videoViewplayer_callback", "播放器状态不对,取消计时");
            return;
        }

        // Removing pending code-1 messages first keeps at most one tick queued per handler, so
        // calls from resume and from the first-frame callback do not double the rate.
        state.handler.removeMessages(1);
        state.handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Returns the tick delay in milliseconds: 1000 for an unknown id, -1 when the speed is zero or
     * negative (so scheduleProgress stops), otherwise updateIntervalMs divided by the speed. With
     * a 1000 ms interval, speed 2.0 gives 500 ms and speed 0.5 gives 2000 ms; the cast truncates
     * any fraction.
     */
    private long getCallbackDelay(int playerId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 48488, new Class[]{Integer.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        VideoViewState state = this.players.get(Integer.valueOf(playerId));
        if (state == null) {
            logger.e("videoViewplayer_callback", "config为空, playerId: " + playerId);
            return 1000L;
        }
        // the interval is scaled by the playback speed
        float speed = getPlaybackSpeed(playerId);
        if (speed <= 0.0f) {
            return -1L;
        } else {
            return (long) (state.updateIntervalMs / speed);
        }
    }

    /**
     * Stops the position loop for an id by removing its pending code-1 messages; other posted
     * work, such as a capture callback, stays queued.
     */
    private void cancelProgress(int playerId) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 48489, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        VideoViewState state = this.players.get(Integer.valueOf(playerId));
        if (state == null) {
            logger.e("videoViewplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        Handler handler = state.handler;
        if (handler != null) {
            handler.removeMessages(1);
        } else {
            logger.e("videoViewplayer_callback", "handler为空");
        }
    }

    /**
     * Only records the URL; nothing loads until setSpeed builds a MediaItem from it, and
     * addResultListener also reads it for frame capture.
     */
    @Override
    public void setDataSource(int playerId, String paramString) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId), paramString}, this, changeQuickRedirect, false, 48490, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        VideoViewState state = this.players.get(Integer.valueOf(playerId));
        if (state == null) {
            logger.e("videoViewplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        logger.e("videoViewplayer_func", "setUrl, url: " + paramString + ", plyerId: " + playerId);
        state.url = paramString;
    }

    /**
     * Loads and prepares the URL stored by setDataSource on the shared player and keeps startPos,
     * in seconds, for the first-frame seek. It needs the player, initSuccess and a non-negative
     * id; otherwise it only logs. playState becomes 7 (preparing) until ExoPlayer reports a new
     * state, and the poster is hidden.
     */
    @Override
    public void setSpeed(int playerId, int startPos) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId), new Integer(startPos)}, this, changeQuickRedirect, false, 48492, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        VideoViewState state = this.players.get(Integer.valueOf(playerId));
        if (state == null) {
            logger.e("videoViewplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        logger.e("videoViewplayer_func", "start, startPos: " + startPos + ", plyerId: " + playerId);
        if (this.player != null && this.initSuccess && playerId >= 0) {
            // The offset is not applied here; onRenderedFirstFrame seeks to it after the first
            // frame, multiplying by 1000, so 30 becomes 30,000 ms.
            this.startPosition = startPos;
            MediaItem mediaSource = new MediaItem.Builder().setUri(state.url).build();
            this.player.setMediaItem(mediaSource);
            this.playState = 7;
            this.player.prepare();
            if (state.posterImage != null) {
                setViewVisibility(playerId, 8);
            }
        } else {
            logger.e("videoViewplayer_func", "调用播放器失败，player: " + this.player + ", initSuccess: " + this.initSuccess + ", playerId: " + playerId);
        }
    }

    /**
     * Pauses the shared player and stops the position loop; the poster is shown with visibility 0
     * even when the player is unusable. If playback was running, ExoPlayer then reports
     * onIsPlayingChanged(false), which calls the listener's onCompletion.
     */
    @Override
    public void pause(int playerId) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 48495, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("videoViewplayer_func", "pause, playerId: " + playerId);
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer == null || !this.initSuccess || playerId < 0) {
            logger.e("videoViewplayer_func", "调用播放器失败，player: " + this.player + ", initSuccess: " + this.initSuccess + ", playerId: " + playerId);
        } else {
            exoPlayer.pause();
            cancelProgress(playerId);
        }
        setViewVisibility(playerId, 0);
    }

    /**
     * Applies visibility to the poster image using the Android View constants (0 visible, 8 gone),
     * but only when the entry has a non-empty coverUrl; otherwise nothing changes.
     */
    private void setViewVisibility(int playerId, int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId), new Integer(visibility)}, this, changeQuickRedirect, false, 48496, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        VideoViewState state = this.players.get(Integer.valueOf(playerId));
        if (state == null) {
            logger.e("videoViewplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        if (!TextUtils.isEmpty(state.coverUrl)) {
            state.posterImage.setVisibility(visibility);
        }
    }

    /**
     * Restarts playback, restarts the position loop at once rather than waiting for a first-frame
     * callback, and hides the poster. It uses the same player, initSuccess and id checks as pause.
     */
    @Override
    public void resume(int playerId) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 48497, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("videoViewplayer_func", "resume, playerId: " + playerId);
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer == null || !this.initSuccess || playerId < 0) {
            logger.e("videoViewplayer_func", "调用播放器失败，player: " + this.player + ", initSuccess: " + this.initSuccess + ", playerId: " + playerId);
        } else {
            exoPlayer.play();
            scheduleProgress(playerId);
            setViewVisibility(playerId, 8);
        }
    }

    /**
     * Stops the position loop before seeking, and seeking does not restart it; ticks resume on the
     * next resume or accepted first-frame callback. isExact is only logged.
     */
    @Override
    public void seekTo(int playerId, long ms, boolean isExact) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId), new Long(ms), new Byte(isExact ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48501, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("videoViewplayer_func", "seekToEx, position: " + ms + ", isExact: " + isExact);
        cancelProgress(playerId);
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer == null || !this.initSuccess || playerId < 0) {
            logger.e("videoViewplayer_func", "调用播放器失败，player: " + this.player + ", initSuccess: " + this.initSuccess + ", playerId: " + playerId);
            return;
        }
        logger.e("videoViewplayer_func", "mPlayer.getCurrentPosition  " + this.player.getCurrentPosition());
        this.player.seekTo(ms);
    }

    /**
     * Returns the duration in whole seconds, truncated from ExoPlayer's milliseconds (125,900 ms
     * gives 125), or 0 when the player is unusable.
     */
    @Override
    public int getDuration(int playerId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 48502, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null && this.initSuccess && playerId >= 0) {
            return (int) (exoPlayer.getDuration() / 1000);
        }
        int duration = 0;
        logger.e("videoViewplayer_func", "调用播放器失败，player: " + this.player + ", initSuccess: " + this.initSuccess + ", playerId: " + playerId);
        return duration;
    }

    /**
     * Returns the playback position in whole seconds, truncated, or 0 when the player is unusable;
     * reportPosition sends this value to the state listener on each tick.
     */
    @Override
    public int getCurrentPosition(int playerId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 48503, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int position = 0;
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null && this.initSuccess && playerId >= 0) {
            position = (int) (exoPlayer.getCurrentPosition() / 1000);
        } else {
            logger.e("videoViewplayer_func", "调用播放器失败，player: " + this.player + ", initSuccess: " + this.initSuccess + ", playerId: " + playerId);
        }
        logger.e("videoViewplayer_func", "getCurrentPosition  position [ " + position + " ]");
        return position;
    }

    /**
     * Reads the speed from the player's playback parameters and falls back to 1.0 when the player
     * is unusable, in which case getCallbackDelay uses the unscaled interval.
     */
    public float getPlaybackSpeed(int playerId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 48505, new Class[]{Integer.TYPE}, Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null && this.initSuccess && playerId >= 0 && exoPlayer.getPlaybackParameters() != null) {
            return this.player.getPlaybackParameters().speed;
        }
        logger.e("videoViewplayer_func", "调用播放器失败，player: " + this.player + ", initSuccess: " + this.initSuccess + ", playerId: " + playerId);
        return 1.0f;
    }

    /**
     * Maps playState to PlayerStatus: 2 is buffering, 5 playing, 6 pause and 7 preparing, while 1,
     * 4 and any other value give close. Unlike the other queries it ignores initSuccess and needs
     * only a player and a non-negative id.
     */
    @Override
    public PlayerStatus getStatus(int playerId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 48506, new Class[]{Integer.TYPE}, PlayerStatus.class);
        if (result.isSupported) {
            return (PlayerStatus) result.result;
        }
        PlayerStatus currentState = PlayerStatus.CLOSE;
        if (this.player == null || playerId < 0) {
            logger.e("videoViewplayer_func", "调用播放器失败，player: " + this.player + ", initSuccess: " + this.initSuccess + ", playerId: " + playerId);
        } else {
            int state = this.playState;
            if (state == 2) {
                currentState = PlayerStatus.BUFFERING;
            } else if (state == 4) {
                currentState = PlayerStatus.CLOSE;
            } else if (state != 5) {
                // The nested conditional maps 6 to PAUSE, 7 to PREPARING and any remaining code to
                // CLOSE.
                currentState = state != 6 ? state != 7 ? PlayerStatus.CLOSE : PlayerStatus.PREPARING : PlayerStatus.PAUSE;
            } else {
                currentState = PlayerStatus.PLAYING;
            }
        }
        logger.e("videoViewplayer_func", "currentState " + currentState);
        return currentState;
    }

    /**
     * Tears down every id: it clears listeners and all queued handler work, empties each
     * PlayerView and releases the shared player. Then, when a player existed, it clears the map,
     * and it resets initialized and the player reference so the next createPlayer starts over.
     * initSuccess is cleared first, so calls made in the meantime are refused.
     */
    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48507, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("videoViewplayer_func", "videoHelper start release");
        this.initSuccess = false;
        // player.release runs inside the loop, once for each entry, while the reference is still
        // set.
        for (Map.Entry<Integer, VideoViewState> entry : this.players.entrySet()) {
            VideoViewState state = entry.getValue();
            int playerId = entry.getKey().intValue();
            state.looping = false;
            setEventListener(playerId, (PlayerEventListener) null);
            setStateCallback(playerId, (VideoStateListener) null);
            Handler handler = state.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (state.exoPlayerView != null) {
                state.exoPlayerView.removeAllViews();
            }
            if (this.player != null) {
                logger.e("videoViewplayer_func", "release, playerId: " + playerId);
                this.player.release();
            }
        }
        // When the player was already null, the map and its entries are kept and only the flags
        // are reset.
        if (this.player != null) {
            this.players.clear();
        } else {
            logger.e("videoViewplayer_func", "player为空");
        }
        this.initialized = false;
        this.player = null;
    }

    /**
     * Detaches one id's listeners, stops the shared player and clears its media, drops queued
     * handler work, and empties and forgets the PlayerView. The stop affects whichever id is
     * playing. The entry stays in the map, so createPlayer keeps this id if asked for it again;
     * the null exoPlayerView makes addResultListener return early.
     */
    @Override
    public void release(int playerId) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 48508, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("videoViewplayer_func", "videoHelper start release, playerId: " + playerId);
        VideoViewState state = this.players.get(Integer.valueOf(playerId));
        if (state == null) {
            logger.e("videoViewplayer_func", "config为空, playerId: " + playerId);
            return;
        }
        state.looping = false;
        setEventListener(playerId, (PlayerEventListener) null);
        setStateCallback(playerId, (VideoStateListener) null);
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.clearMediaItems();
        }
        if (state.handler != null) {
            state.handler.removeCallbacksAndMessages(null);
        }
        if (state.exoPlayerView != null) {
            state.exoPlayerView.removeAllViews();
            state.exoPlayerView = null;
        }
    }

    /**
     * Hides this id's root view and removes it from the container given to renderInto; an unknown
     * id or a missing container is only logged.
     */
    @Override
    public void setVolume(int playerId) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId)}, this, changeQuickRedirect, false, 48512, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        VideoViewState state = this.players.get(Integer.valueOf(playerId));
        if (state == null) {
            logger.e("videoViewplayer_func", "config为空, playerId: " + playerId);
        } else if (state.container != null) {
            if (state.rootView != null) {
                state.rootView.setVisibility(View.GONE);
            }
            state.container.removeView(state.rootView);
        } else {
            logger.e("videoViewplayer_func", "parent为空");
        }
    }

    /**
     * Writes the bitmap as PNG to path and closes the stream through try-with-resources; the
     * quality argument does not change PNG's lossless output. Failures are only logged, and path
     * is returned in either case.
     */
    public String saveBitmap(Bitmap bm, String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bm, path}, this, changeQuickRedirect, false, 48513, new Class[]{Bitmap.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            try (OutputStream stream = new FileOutputStream(path)) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
            }
        } catch (Exception e) {
            Log.e("videoViewplayer_func", "出现异常", e);
        }
        return path;
    }

    /**
     * Grabs the frame at the current playback position from the stored URL with
     * MediaMetadataRetriever, saves it to file, then posts callBack.onResult(0, file) to the id's
     * main-thread handler. The file is deleted right after onResult returns, so the callback must
     * use it synchronously. An unknown id or a released view returns without calling back.
     */
    @Override
    public void addResultListener(final int playerId, final String file, final ResultListener callBack) {
        if (PatchProxy.proxy(new Object[]{new Integer(playerId), file, callBack}, this, changeQuickRedirect, false, 48514, new Class[]{Integer.TYPE, String.class, ResultListener.class}, Void.TYPE).isSupported) {
            return;
        }
        final VideoViewState state = this.players.get(Integer.valueOf(playerId));
        if (state == null || state.exoPlayerView == null) {
            return;
        }
        logger.e("videoViewplayer_func", "capture, file: " + file + ", callback: " + callBack + ", playerId: " + playerId);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            mmr.setDataSource(state.url);
            // The position is scaled by 1000 because getFrameAtTime takes microseconds, and 1 is
            // added. For example, 2,000 becomes 2,000,001. OPTION_CLOSEST asks for the frame
            // closest to that time.
            bitmap = mmr.getFrameAtTime(1 + (this.player.getCurrentPosition() * 1000), MediaMetadataRetriever.OPTION_CLOSEST);
        } finally {
            // Releases the retriever even when setDataSource or getFrameAtTime throws; such
            // exceptions still reach the caller, and a failing release is only logged.
            try {
                mmr.release();
            } catch (Exception e) {
                Log.e("videoViewplayer_func", "出现异常", e);
            }
        }
        // getFrameAtTime returns null when no frame can be decoded; then nothing is saved, yet the
        // callback below is still posted.
        if (bitmap != null) {
            logger.e("videoViewplayer_func", "bitmap!=nul ");
            saveBitmap(bitmap, file);
        }
        Handler handler = state.handler;
        if (handler == null) {
            logger.e("videoViewplayer_callback", "handler为空");
        } else if (callBack != null) {
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48520, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    callBack.onResult(0, file);
                    boolean result = new File(file).delete();
                    VideoViewPlayerHelper.logger.e("videoViewplayer_func", "删除本地源文件 " + result);
                }
            });
        } else {
            logger.e("videoViewplayer_callback", "callBack为空");
        }
    }

    /**
     * Receives the shared ExoPlayer's callbacks and applies them to the entry of currentPlayerId,
     * updating playState, the position loop, the views and that id's PlayerEventListener.
     */
    public class PlayerListener implements Player.Listener {
        public static ChangeQuickRedirect changeQuickRedirect;

        PlayerListener() {
        }

        /**
         * On an accepted first frame it starts the position loop, turns the background black,
         * performs the pending start seek, shows the PlayerView, hides the cover, and calls the
         * event listener's onReset and then onPrepared(3).
         */
        @Override // com.google.android.exoplayer2.Player.Listener
        public void onRenderedFirstFrame() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48524, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Player.Listener.super.onRenderedFirstFrame();
            // ignore a second callback arriving within one second
            if (System.currentTimeMillis() - VideoViewPlayerHelper.this.lastPreparedTime < 1000) {
                VideoViewPlayerHelper.logger.e("videoViewplayer_func", "短时间内回调两次，return调  ");
                return;
            }
            // The timestamp is recorded before the id lookup, so even a callback that finds no
            // entry suppresses another one within the next second.
            VideoViewPlayerHelper.this.lastPreparedTime = System.currentTimeMillis();
            // Uses currentPlayerId, the most recently allocated id, which need not be the id
            // passed to setSpeed.
            VideoViewState state = (VideoViewState) VideoViewPlayerHelper.this.players.get(Integer.valueOf(VideoViewPlayerHelper.this.currentPlayerId));
            VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "onPrepared, playerId: " + VideoViewPlayerHelper.this.currentPlayerId);
            if (state == null) {
                VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "config为空");
                return;
            }
            state.looping = true;
            VideoViewPlayerHelper.this.scheduleProgress(VideoViewPlayerHelper.this.currentPlayerId);
            VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "sendCountMsG, playerId: " + VideoViewPlayerHelper.this.currentPlayerId);
            if (state.exoPlayerView != null) {
                if (state.rootView != null) {
                    state.rootView.setBackgroundColor(Color.BLACK);
                }
                VideoViewPlayerHelper.logger.e("videoViewplayer_func", "first 回调 mStartPos  " + VideoViewPlayerHelper.this.startPosition);
                // Seeking here applies the offset stored by setSpeed; zeroing it limits the seek
                // to once per setSpeed call.
                if (VideoViewPlayerHelper.this.startPosition > 0 && VideoViewPlayerHelper.this.player != null) {
                    VideoViewPlayerHelper.this.player.seekTo(VideoViewPlayerHelper.this.startPosition * 1000L);
                    VideoViewPlayerHelper.this.startPosition = 0;
                    VideoViewPlayerHelper.logger.e("videoViewplayer_func", "force to some position  ");
                }
                state.exoPlayerView.setVisibility(View.VISIBLE);
                VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "mPlayerView  is  not null ");
            }
            if (state.coverImage != null) {
                state.coverImage.setVisibility(View.GONE);
                VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "mIvPlaceHolder is not null");
            }
            PlayerEventListener playerEventListener = state.eventListener;
            if (playerEventListener != null) {
                playerEventListener.onReset();
                VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "call back for first audio or video received");
                playerEventListener.onPrepared(3);
            }
        }

        /**
         * Copies ExoPlayer's idle (1), buffering (2) and ended (4) states into playState; ready
         * (3) becomes 5 or 6 depending on playWhenReady. On ended it also stops the position loop
         * and calls the event listener's onStart.
         */
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (PatchProxy.proxy(new Object[]{new Integer(playbackState)}, this, changeQuickRedirect, false, 48521, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            Player.Listener.super.onPlaybackStateChanged(playbackState);
            if (playbackState == 1) {
                VideoViewPlayerHelper.this.playState = 1;
            } else if (playbackState == 2) {
                VideoViewPlayerHelper.this.playState = 2;
            } else if (playbackState != 3) {
                if (playbackState == 4) {
                    VideoViewPlayerHelper.this.playState = 4;
                    VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "onCompleted, playerId: " + VideoViewPlayerHelper.this.currentPlayerId);
                    VideoViewState state = (VideoViewState) VideoViewPlayerHelper.this.players.get(Integer.valueOf(VideoViewPlayerHelper.this.currentPlayerId));
                    if (state == null) {
                        VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "config为空");
                        return;
                    }
                    cancelProgress(VideoViewPlayerHelper.this.currentPlayerId);
                    PlayerEventListener playerEventListener = state.eventListener;
                    if (playerEventListener != null) {
                        playerEventListener.onStart();
                    } else {
                        VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "callBack为空");
                    }
                }
            } else {
                VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "state=STATE_READY mPlayer.getPlayWhenReady() " + VideoViewPlayerHelper.this.player.getPlayWhenReady());
                // playWhenReady is true from createPlayer and after play, so ready means playing
                // (5); after pause it is false, so ready means paused (6).
                if (VideoViewPlayerHelper.this.player.getPlayWhenReady()) {
                    VideoViewPlayerHelper.this.playState = 5;
                } else {
                    VideoViewPlayerHelper.this.playState = 6;
                }
            }
            VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "video play state  " + playbackState);
        }

        /**
         * Sets playState to 4, which getStatus reports as CLOSE, stops the position loop and
         * reports onError(99) to the current id's listener; the exception itself is not passed on.
         */
        @Override
        public void onPlayerError(PlaybackException error) {
            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 48522, new Class[]{PlaybackException.class}, Void.TYPE).isSupported) {
                return;
            }
            Player.Listener.super.onPlayerError(error);
            VideoViewPlayerHelper.this.playState = 4;
            VideoViewState state = (VideoViewState) VideoViewPlayerHelper.this.players.get(Integer.valueOf(VideoViewPlayerHelper.this.currentPlayerId));
            if (state == null) {
                VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "config为空, playerId: " + VideoViewPlayerHelper.this.currentPlayerId);
                return;
            }
            cancelProgress(VideoViewPlayerHelper.this.currentPlayerId);
            PlayerEventListener playerEventListener = state.eventListener;
            if (playerEventListener != null) {
                playerEventListener.onError(99);
            } else {
                VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "callBack为空");
            }
        }

        /**
         * Tracks ExoPlayer's isPlaying: true sets playState to 5, and false sets it to 6, stops
         * the position loop and calls onCompletion. ExoPlayer reports false on pause, on buffering
         * and at the end alike.
         */
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (PatchProxy.proxy(new Object[]{new Byte(isPlaying ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48523, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            Player.Listener.super.onIsPlayingChanged(isPlaying);
            VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "onIsPlayingChanged  " + isPlaying);
            if (isPlaying) {
                VideoViewPlayerHelper.this.playState = 5;
            } else {
                VideoViewPlayerHelper.this.playState = 6;
                VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "onStopped, playerId: " + VideoViewPlayerHelper.this.currentPlayerId);
                VideoViewState state = (VideoViewState) VideoViewPlayerHelper.this.players.get(Integer.valueOf(VideoViewPlayerHelper.this.currentPlayerId));
                if (state == null) {
                    VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "config为空");
                    return;
                }
                cancelProgress(VideoViewPlayerHelper.this.currentPlayerId);
                PlayerEventListener playerEventListener = state.eventListener;
                if (playerEventListener != null) {
                    playerEventListener.onCompletion();
                } else {
                    VideoViewPlayerHelper.logger.e("videoViewplayer_callback", "callBack为空");
                }
            }
        }
    }
}
