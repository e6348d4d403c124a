/*
 * Wraps one player slot of the shared VideoPlayerHelper for lesson playback, as a lazily created
 * singleton. initPlayer must run first: it finds the signal file, creates or reuses the player id,
 * attaches rendering, loads the saved resume position and registers listeners. Those listeners
 * forward player callbacks to PlaybackEventDispatcher while updating the buffering, duration and
 * position fields. Most other methods return a neutral value or do nothing until the initialized
 * flag is set. release frees the slot and clears the flag, storing the current position first if
 * asked; destroy also resets the helper, the bridge, the id and the foreground, buffering and
 * interrupted flags.
 */
package com.dradenor.yike.mvp.playback.plugin.video;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.baidu.homework.common.utils.StringUtils;
import com.brivolix.video_render.RendererCommon;
import com.syronix.common.cache.KeyValueStore;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.playback.plugin.video.events.PlaybackEventDispatcher;
import com.dradenor.yike.mvp.plugin.video.PlayerEventListener;
import com.dradenor.yike.mvp.plugin.video.PlayerStatus;
import com.dradenor.yike.mvp.plugin.video.ResultListener;
import com.dradenor.yike.mvp.plugin.video.VideoPlayerHelper;
import com.dradenor.yike.mvp.plugin.video.VideoStateListener;
import com.dradenor.yike.mvp.plugin.video.bridge.FeVideoBridge;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.util.LogUtil;

public class PlaybackVideoPlayer {

    // 播放器的唯一标识符
    private int playerId = -1;

    /**
     * Fetched once in the constructor; every helper call passes playerId to pick this object's
     * slot.
     */
    private VideoPlayerHelper player;

    // 是否初始化过播放器
    private boolean initialized = false;

    /**
     * Set in initPlayer; when it is null or empty, starting and preparing go through the calls
     * that take no signal file.
     */
    private String signalFile = "";

    /**
     * The JVM creates INSTANCE only when getInstance first touches this holder, and class
     * initialization makes that happen once.
     */
    public static class SingletonHolder {
        static PlaybackVideoPlayer INSTANCE = new PlaybackVideoPlayer();
    }

    public static PlaybackVideoPlayer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PlaybackVideoPlayer() {
        player = VideoPlayerHelper.getInstance();
    }

    /**
     * @Description: 创建播放器信息
     */
    public void initPlayer(String playBackPath, long courseId, long lessonId, ViewGroup renderFrame, VideoPlayerHelper.SceneType sceneType, long startTime) {
        // These three guards return before any field changes, so on a first call that bails out
        // the initialized flag stays false and later calls remain no-ops.
        if (StringUtils.isEmpty(playBackPath)) {
            return;
        }

        if (renderFrame == null) {
            return;
        }

        if (player == null)
            return;

        this.lessonId = lessonId;
        this.courseId = courseId;

        // The file id comes from course and lesson; getPositionKey does the same lookup, so saved
        // positions are kept per file.
        this.signalFile = DownloadPathHelper.getSignalFilePath(lessonId, courseId, RoomDownInfoConverter.getCurrentFileId(courseId, lessonId));

        // Cleared so values from an earlier lesson do not carry into this one.
        this.buffering = false;
        this.duration = 0;

        // Session info reaches the helper before the player is created or reused.
        player.setSessionInfo(courseId, lessonId, sceneType, startTime);

        // A player is created only when none exists for this object, passing the current id (-1
        // the first time). A repeated initPlayer with a valid id re-renders the same slot and
        // registers fresh listeners.
        if (!isInitialized() || playerId < 0) {
            playerId = player.createPlayer(playerId, playBackPath);
            LogUtil.logError("playback_video", "获取到的mPlayerId=" + playerId);
        }
        initialized = true;
        player.setScalingType(playerId, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
        player.renderInto(playerId, renderFrame, VideoPlayerHelper.BusinessType.LECTURE);

        // Resume point written by savePosition under the course/lesson/file key; savePlayState
        // prepares from it.
        lastPosition = KeyValueStore.getInt(getPositionKey(courseId, lessonId));
        LogUtil.logError("playback_video", "initPlayer, json [ " + playBackPath + " ] signalFile [ " + signalFile + " ]  courseId [ " + courseId + " ] lastPosition [ " + lastPosition + " ]");
        // Each callback forwards to one dispatcher method; reset, start, completion and error also
        // clear buffering.
        player.setEventListener(playerId, new PlayerEventListener() {
            @Override
            public void onReset() {
                buffering = false;
                PlaybackEventDispatcher.getInstance().dispatchStop();
            }

            @Override
            public void onStart() {
                PlaybackEventDispatcher.getInstance().dispatchPause();
                // Once playback starts both resume points are zeroed, so savePlayState begins at 0
                // unless setLastPosition is called after this.
                lastPosition = 0;
                savedPosition = 0;
                buffering = false;
            }

            @Override
            public void onCompletion() {
                buffering = false;
                PlaybackEventDispatcher.getInstance().dispatchRelease();
            }

            @Override
            public void onSeekComplete() {
                PlaybackEventDispatcher.getInstance().dispatchPrepared();
            }

            @Override
            public void onPrepared(int state) {
                buffering = true;
                // Cached for seekTo's clamp. Until the first onPrepared after initPlayer it stays 0,
                // and every seek then lands on 1.
                duration = getDuration();
                PlaybackEventDispatcher.getInstance().dispatchStateChanged(state, player);
            }

            @Override
            public void onPause() {
                PlaybackEventDispatcher.getInstance().dispatchReset();
            }

            @Override
            public void onBufferingUpdate(int percent) {
                PlaybackEventDispatcher.getInstance().dispatchSpeedChanged(percent);
            }

            @Override
            public void onError(int code) {
                buffering = false;
                PlaybackEventDispatcher.getInstance().dispatchQualityChanged(code);
            }

            @Override
            public void onProgress(long time, long duration, int percentage) {
                PlaybackEventDispatcher.getInstance().dispatchTimeChanged(time, duration, percentage);
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int rotation) {
                PlaybackEventDispatcher.getInstance().dispatchSizeChanged(width, height, rotation);
            }
        });

        // savedPosition is refreshed from the live position on every state change, giving
        // resumeAndRePrepare a point to restart from once the player has closed.
        player.setPositionListener(playerId, new VideoStateListener() {
            @Override
            public void onStateChanged(int state) {
                savedPosition = getCurrentPosition();
                PlaybackEventDispatcher.getInstance().dispatchProgress(state);
            }
        });
    }

    public SurfaceView getSurfaceView() {
        if (!isInitialized()) {
            return null;

        }
        if (player != null) {
            return player.getSurfaceView(playerId);
        }
        return null;
    }

    public void setSource(String videoSource) {
        if (!isInitialized()) {
            return;

        }
        if (player != null) {
            player.setDataSource(playerId, videoSource);
        }
    }

    public void prepareAndPlay(int position) {
        if (!isInitialized()) {
            return;

        }
        LogUtil.logError("playback_video", "prepareAndPlay");
        if (player != null) {
            // With no signal file, start gets only the position; otherwise startWithSignal also
            // receives the file path.
            if (signalFile == null || TextUtils.isEmpty(signalFile)) {
                player.start(playerId, position);
            } else {
                player.startWithSignal(playerId, position, signalFile);
            }
        }
    }

    public void rePrepareAndPlay(int position) {

        if (!isInitialized()) {
            return;

        }
        LogUtil.logError("playback_video", "rePrepareAndPlay pos[ " + position + " ]");
        if (position <= 10) { // 位置不超过10时从0开始
            position = 0;
        }
        // Requesting 8 plays from 0 and 11 plays from 11; the mute-changed event with true is
        // dispatched after the play request.
        prepareAndPlay(position);
        PlaybackEventDispatcher.getInstance().dispatchMuteChanged(true);

    }

    // 停止后按lastPosition重新准备播放
    public void savePlayState() {
        if (!isInitialized()) {
            return;

        }
        if (player != null) {
            // Stopping is skipped when the player is already closed; the prepare below runs either
            // way.
            if (player.getStatus(playerId) != PlayerStatus.CLOSE) {
                player.stop(playerId);
            }
            if (lastPosition <= 10) {
                // 位置不超过10时从0开始
                lastPosition = 0;
            }
            LogUtil.logError("playback_video", "lastPosition " + lastPosition);
            if (signalFile == null || TextUtils.isEmpty(signalFile)) {
                // Same split as prepareAndPlay, except that prepare is called with an empty string
                // instead of a different method when there is no signal file.
                player.prepare(playerId, lastPosition, "");
            } else {
                player.prepare(playerId, lastPosition, signalFile);
            }
        }
    }

    public void prepareAfterPlay() {
        if (!isInitialized()) {
            return;

        }
        if (player != null) {
            LogUtil.logError("playback_video", "prepareAfterPlay");
            player.play(playerId);
        }
    }

    public PlayerStatus getPlayState() {
        if (!isInitialized()) {
            return PlayerStatus.CLOSE;

        }
        if (player != null) {
            return player.getStatus(playerId);
        }
        return PlayerStatus.CLOSE;
    }

    public void setPlaySpeed(float speed) {
        if (!isInitialized()) {
            return;

        }
        if (player != null) {
            player.setPlaySpeed(playerId, speed);
        }
    }

    /**
     * Starts false and destroy clears it, so resume does nothing until setForeground(true) is
     * called.
     */
    private boolean foreground = false;

    public void setForeground(boolean forground) {
        this.foreground = forground;
    }

    /**
     * Only stored and read back here; destroy clears it.
     */
    private boolean interrupted = false;

    public boolean isInterrupted() {
        return interrupted;
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public void pause() {

        if (!isInitialized()) {
            return;

        }
        // Unlike stop, pause is skipped while the player is closed, and the dispatcher is notified
        // only when the pause call is made.
        if (player != null && getPlayState() != PlayerStatus.CLOSE) {
            LogUtil.logError("playback_video", "pause");
            player.pause(playerId);
            PlaybackEventDispatcher.getInstance().dispatchComplete();
        }
    }

    public void resume() {
        if (!isInitialized()) {
            return;

        }
        // Checked before the player state, so a resume requested in the background is dropped, not
        // deferred.
        if (!foreground) {
            LogUtil.logError("playback_video", "resume, 但是在后台, return");
            return;
        }
        if (player != null && getPlayState() != PlayerStatus.CLOSE) {
            LogUtil.logError("playback_video", "resume");
            player.resume(playerId);
            PlaybackEventDispatcher.getInstance().dispatchStart();
        }
    }

    public void resumeAndRePrepare() {
        if (!isInitialized()) {
            return;

        }
        if (player != null) {
            // A closed player is re-prepared from savedPosition instead of resumed, which goes
            // through the 10-or-less rule of rePrepareAndPlay.
            if (player.getStatus(playerId) == PlayerStatus.CLOSE) {
                LogUtil.logError("playback_video", "resume but palyer is close  so rePrepareAndPlay");
                rePrepareAndPlay(savedPosition);
            } else {
                LogUtil.logError("playback_video", "resumeAndrePrepare resume");
                resume();
            }
        }
    }

    public void stop() {

        if (!isInitialized()) {
            return;

        }
        LogUtil.logError("playback_video", "stop");
        if (player != null) {
            player.stop(playerId);
        }
    }

    public void seekTo(int millis) {
        if (!isInitialized()) {
            return;

        }
        if (player == null)
            return;

        // Clamps to the range 1 to duration-1: with duration 60000, 70000 becomes 59999 and 0
        // becomes 1.
        if (millis >= duration) {
            millis = duration - 1;
        }
        if (millis < 1) {
            millis = 1;
        }

        LogUtil.logError("playback_video", "seekTo [ " + millis + " ]");

        // Dispatched before either branch, whether the seek is applied directly or by
        // re-preparing.
        PlaybackEventDispatcher.getInstance().dispatchPlayerReady();
        // A closed player seeks by re-preparing, so a clamped target of 10 or less restarts from
        // 0.
        if (player.getStatus(playerId) == PlayerStatus.CLOSE) {

            LogUtil.logError("playback_video", "seekTo [ " + millis + " ] but player is close so rePrepareAndPlay");
            rePrepareAndPlay(millis);

        } else {
            if (player != null) {
                player.seekTo(playerId, millis);
            }

        }
    }

    public void preSeek() {

        if (!isInitialized()) {
            return;

        }
        if (player == null)
            return;

        LogUtil.logError("playback_video", "preSeek ");
        // Only an event is dispatched; the player itself is not called.
        PlaybackEventDispatcher.getInstance().dispatchStart();
    }

    public int getDuration() {
        if (!isInitialized()) {
            return 0;

        }
        if (player != null) {
            return player.getDuration(playerId);
        }
        return 0;
    }

    // 课程id和课节id
    private long courseId;
    private long lessonId;
    /**
     * Resume point for savePlayState: loaded from the key-value store in initPlayer, settable from
     * outside, zeroed in onStart.
     */
    private int lastPosition = 0;
    /**
     * Last live position captured by the state listener; resumeAndRePrepare restarts from it.
     */
    private int savedPosition = 0;
    /**
     * Set true in onPrepared and false on reset, start, completion, error, initPlayer and destroy.
     */
    private boolean buffering = false;
    /**
     * Cached in onPrepared for the clamp in seekTo; initPlayer sets it back to 0.
     */
    private int duration = 0;

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int position) {
        this.lastPosition = position;
    }

    public int getCurrentPosition() {
        if (!isInitialized()) {
            return 0;

        }
        if (player != null) {
            return player.getCurrentPosition(playerId);
        }
        return 0;
    }

    public float getPlaySpeed() {
        if (!isInitialized()) {
            return 1.0f;

        }
        if (player != null) {
            float speed = player.getPlaySpeed(playerId);

            // A zero or negative speed from the helper is reported as normal speed 1.0.
            speed = speed <= 0 ? 1.0f : speed;
            LogUtil.logError("playback_video", "getPlaySpeed speed [ " + speed + " ]");
            return speed;
        }
        return 1.0f;
    }

    public void muteAudio(boolean isMute) {

        if (!isInitialized()) {
            return;

        }
        LogUtil.logError("playback_video", "muteAudio mute [ " + isMute + " ] ");
        if (player != null) {
            player.muteAudio(playerId, isMute);
        }
    }

    /** The source is opened and ready (PREPARING is the ready-to-play state), playing or not. */
    public boolean isPrepared() {
        PlayerStatus status = getPlayState();
        return status != PlayerStatus.CLOSE && status != PlayerStatus.OPENNIG;
    }

    public boolean isPaused() {
        if (getPlayState() == PlayerStatus.PAUSE) {
            return true;
        }
        return false;
    }

    public boolean isPlaying() {
        if (getPlayState() == PlayerStatus.PLAYING) {
            return true;
        }
        return false;
    }

    private boolean isInitialized() {
        return initialized;
    }

    private String getPositionKey(long courseId, long lessonId) {

        // For course 12 and lesson 34 the key reads 12_34_, then the current file id, then
        // _position.
        return courseId + "_" + lessonId + "_" + RoomDownInfoConverter.getCurrentFileId(courseId, lessonId) + "_position";
    }

    public boolean isBuffering() {
        return buffering;
    }

    public void savePosition() {
        // getCurrentPosition returns 0 when not initialized, so a call after release stores 0 over
        // the saved point.
        int position = getCurrentPosition();

        KeyValueStore.putInt(getPositionKey(courseId, lessonId), position);
        LogUtil.logError("playback_video", "start save pos [ " + position + " ]");
    }

    public void setEventListener(String type, ResultListener listener) {
        if (player != null) {
            // Unlike the other calls this skips the initialized check and uses whatever playerId
            // holds, -1 before the first initPlayer.
            player.addResultListener(playerId, type, listener);
        }
    }

    public void release(boolean saveTime) {
        LogUtil.logError("playback_video", "playbackVideo start release");
        // The position is saved while initialized is still true, since getCurrentPosition returns
        // 0 once the flag is cleared.
        if (saveTime) {
            savePosition();
        }
        if (player != null) {
            // playerId keeps its value here; the next initPlayer sees initialized false and
            // creates a player, passing this old id.
            player.release(playerId);
            player.removePlayer(playerId);
        }
        initialized = false;
    }

    public void destroy() {
        if (player != null) {
            // reset takes no player id, unlike the other helper calls here; the bridge is reset
            // after it.
            player.reset();

        }

        FeVideoBridge.getInstance().reset();
        // With the id back at -1 and initialized false, the next initPlayer creates a new player.
        playerId = -1;
        LogUtil.logError("playback_video", "清空了 mPlayerId=" + playerId);

        initialized = false;
        foreground = false;
        buffering = false;
        interrupted = false;
    }
}
