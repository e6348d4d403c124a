package com.syronix.player.controller;

import android.os.Handler;
import android.os.Looper;

import com.brivolix.zybplayer.PlayerState;
import com.brivolix.zybplayer.ZybPlayer;

/**
 * Turns one player engine player's callbacks into {@link PlayerEvent}s for a listener, on the main
 * thread. While registered it also samples the player: PLAY_START when it starts playing and
 * TIME_UPDATE with the position while it plays.
 */
public class EventDispatcher {
    private static final long SAMPLE_MS = 500L;

    /** What happened to the player. */
    public enum PlayerEvent {
        PREPARE_COMPLETE, FIRST_FRAME, PLAY_START, PLAY_END, SEEK_END, BUFFER_START, BUFFER_END, PLAY_ERROR,
        PLAY_SIGNAL, CAPTURE_COMPLETE, TIME_UPDATE
    }

    /** Details of an event; which fields are set depends on the event. */
    public static class EventInfo {
        public int errorCode;
        public String text;
        public int signalType;
        public int signalArg1;
        public int signalArg2;
        public long time;

        @Override
        public String toString() {
            return "EventInfo{errorCode=" + errorCode + ", text=" + text + ", time=" + time + '}';
        }
    }

    /** Hears the player's events. */
    public abstract static class EventListener {
        public abstract void onEvent(PlayerEvent event, EventInfo info);
    }

    /** The callbacks the engine calls by name (onPrepared, onFirstVideoOrAudio, onSeekCompleted, onStopped, onCompleted). */
    public final class EngineCallbacks {
        public void onPrepared(int id) {
            emit(PlayerEvent.PREPARE_COMPLETE, new EventInfo());
        }

        public void onFirstVideoOrAudio(int id, int cost) {
            emit(PlayerEvent.FIRST_FRAME, new EventInfo());
        }

        public void onSeekCompleted(int id) {
            emit(PlayerEvent.SEEK_END, new EventInfo());
        }

        public void onStopped(int id) {
            playing = false;
            emit(PlayerEvent.PLAY_END, new EventInfo());
        }

        public void onCompleted(int id) {
            playing = false;
            emit(PlayerEvent.PLAY_END, new EventInfo());
        }
    }

    private final EventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int playerId = -1;
    private boolean playing;
    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            if (playerId < 0) {
                return;
            }
            ZybPlayer player = ZybPlayer.getInstance();
            boolean nowPlaying = player.getStatus(playerId) == PlayerState.ZybPlayerState.ZybPlayerStatePlaying;
            if (nowPlaying && !playing) {
                emit(PlayerEvent.PLAY_START, new EventInfo());
            }
            playing = nowPlaying;
            if (nowPlaying) {
                EventInfo info = new EventInfo();
                info.time = player.getCurrentPositionEx(playerId);
                emit(PlayerEvent.TIME_UPDATE, info);
            }
            handler.postDelayed(this, SAMPLE_MS);
        }
    };

    public EventDispatcher(EventListener listener) {
        this.listener = listener;
    }

    /** Starts delivering the events of that player. */
    public void register(int playerId) {
        release();
        this.playerId = playerId;
        ZybPlayer.getInstance().setPlayerListener(playerId, new EngineCallbacks());
        handler.postDelayed(sampler, SAMPLE_MS);
    }

    /** Hands an event the controller learnt itself (such as a finished capture) to the listener. */
    public void dispatch(PlayerEvent event, EventInfo info) {
        emit(event, info);
    }

    public void release() {
        handler.removeCallbacks(sampler);
        if (playerId >= 0) {
            ZybPlayer.getInstance().setPlayerListener(playerId, null);
        }
        playerId = -1;
        playing = false;
    }

    private void emit(PlayerEvent event, EventInfo info) {
        if (listener != null) {
            listener.onEvent(event, info);
        }
    }
}
