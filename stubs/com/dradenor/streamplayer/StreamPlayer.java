/*
 * Stand-in for the native live stream and RTC mic player (a device, not rebuilt). It keeps the
 * state a real player would report: starting a live stream connects and plays at once (the
 * connected, play and first-frame events are posted to the main thread), an SDP offer puts it on
 * mic, stopping returns it to idle. No media is decoded or shown.
 */
package com.dradenor.streamplayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class StreamPlayer {

    private static boolean logEnabled;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final LivePlayer.Options options;
    private LivePlayerCallback liveCallback;
    private MicPlayer.Callback micCallback;
    private Util.WriteLogListener logListener;
    private String httpHost = "";
    private String url = "";
    private String state = "";
    private boolean onLive;
    private boolean playing;
    private boolean onMic;
    private boolean muted;
    private boolean micMuted;
    private int maxBuf;
    private long startTime;

    private StreamPlayer(LivePlayer.Options options) {
        this.options = options == null ? new LivePlayer.Options() : options;
    }

    public static StreamPlayer GetInstance(Activity activity, View mainView, View subView, LivePlayer.Options options) {
        return new StreamPlayer(options);
    }

    public static void EnableLog() {
        logEnabled = true;
    }

    public void setLogWriteListener(Util.WriteLogListener listener) {
        this.logListener = listener;
    }

    public void SetLivePlayerCallback(LivePlayerCallback callback) {
        this.liveCallback = callback;
    }

    public void SetMicPlayerCallback(MicPlayer.Callback callback) {
        this.micCallback = callback;
    }

    public void SetHttpHost(String host) {
        this.httpHost = host == null ? "" : host;
    }

    public void startLive(String url) {
        this.url = url == null ? "" : url;
        onLive = true;
        playing = false;
        state = "connecting";
        startTime = System.currentTimeMillis();
        log("startLive " + this.url);
        main.post(() -> {
            if (!onLive || liveCallback == null) {
                return;
            }
            playing = true;
            state = "playing";
            liveCallback.onLiveConnected(0);
            liveCallback.onLivePlay(0, options.right_width, options.right_height);
            liveCallback.onFirstFrame();
        });
    }

    public void stopLive() {
        onLive = false;
        playing = false;
        state = "stopped";
        log("stopLive");
    }

    public boolean isOnLive() {
        return onLive;
    }

    public boolean isLivePlaying() {
        return onLive && playing;
    }

    public boolean isLiveConnecting() {
        return onLive && !playing;
    }

    public String getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public void setMute(boolean mute) {
        this.muted = mute;
    }

    public boolean isMute() {
        return muted;
    }

    public void setMaxBuf(int maxBuf) {
        this.maxBuf = maxBuf;
    }

    /** The current position of the stream, in ms since it started (0 when not playing). */
    public long getCurrentMediaTimeStamp() {
        return isLivePlaying() ? System.currentTimeMillis() - startTime : 0L;
    }

    /** Asks for a frame; the stand-in has none to give, so the answer is an empty frame. */
    public void capture() {
        main.post(() -> {
            if (liveCallback != null) {
                liveCallback.onScreenshot(0, 0, new byte[0]);
            }
        });
    }

    /** Takes the teacher's SDP offer and goes on mic; the session connects at once. */
    public void updateSdp(String sdp) {
        boolean wasOnMic = onMic;
        onMic = true;
        state = "mic";
        log("updateSdp");
        if (!wasOnMic) {
            main.post(() -> {
                if (onMic && micCallback != null) {
                    micCallback.onMicConnected();
                }
            });
        }
    }

    public boolean isOnMic() {
        return onMic;
    }

    public void muteMic(boolean mute) {
        this.micMuted = mute;
    }

    public void stopMic() {
        onMic = false;
        if ("mic".equals(state)) {
            state = "stopped";
        }
    }

    public void logMicAction(String action, String detail) {
        log(action + " " + detail);
    }

    public void release() {
        stopMic();
        stopLive();
        state = "released";
        liveCallback = null;
        micCallback = null;
    }

    private void log(String msg) {
        if (logEnabled && logListener != null) {
            logListener.writeLog(3, "StreamPlayer", msg);
        }
    }
}
