/*
 * Singleton bridge through which a hybrid web page drives one video player held by
 * VideoPlayerHelper. play creates the player and installs an event listener, attach renders it
 * into a container, and the pause, resume, seek, speed and query methods act on the current
 * playerId. Each request answers its WebViewCallback through invokeCallback with a JSON object
 * holding a numeric code and an action name: 200 on success, 404 when no usable player exists. The
 * flags prepared and playable gate most calls; play sets prepared, only the player's onPrepared
 * sets playable, and release, close and reset clear both. Player events go to the callback given
 * by setCallback, and seek results go to the callback of the latest seek.
 */
package com.dradenor.yike.mvp.plugin.video.bridge;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.video.PlayerEventListener;
import com.dradenor.yike.mvp.plugin.video.PlayerStatus;
import com.dradenor.yike.mvp.plugin.video.ResultListener;
import com.dradenor.yike.mvp.plugin.video.VideoPlayerHelper;
import com.dradenor.yike.mvp.plugin.video.VideoStateListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FeVideoBridge {
    /**
     * Robust hot-patch hook: when a patch for a method is loaded, PatchProxy.proxy reports
     * isSupported and the method returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so getInstance always returns this one bridge and its
     * state is shared by every caller.
     */
    private static final FeVideoBridge INSTANCE = new FeVideoBridge();
    private ViewGroup container;
    /**
     * True from a successful attach until the next release, close or reset.
     */
    private boolean attached = false;
    /**
     * Set by play once a player id is assigned, and cleared by release, close and reset.
     */
    private boolean prepared;
    /**
     * Read from the player when pause succeeds; replay reads it back.
     */
    private int savedPosition;
    /**
     * Becomes true only in the listener's onPrepared, so control calls made between play and
     * preparation answer 404.
     */
    private boolean playable;
    /**
     * Last position requested through seekTo or setMuted, echoed back by onSeekComplete.
     */
    private long seekPosition;
    /**
     * -1 means no player has existed since start or the last reset; release keeps the old id, so
     * play passes it back to createPlayer.
     */
    private int playerId = -1;
    /**
     * Public, so it can be replaced or nulled from outside; most methods check it for null and
     * then answer 404 or do nothing.
     */
    public VideoPlayerHelper player;
    /**
     * Callback of the pending seek, answered once by onSeekComplete; a newer seek replaces it, so
     * the earlier caller is never answered.
     */
    private HybridWebView.WebViewCallback seekCallback;
    /**
     * Receives player events (prepared, start, error, ready state); release clears it.
     */
    private HybridWebView.WebViewCallback jsCallback;
    /**
     * Set by setReadyListener(-1) and consumed by the next onStart, which then sends an extra 204
     * before its 202.
     */
    private boolean destroyRequested;
    private VideoStateListener playerStateListener;

    /**
     * Private, so INSTANCE stays the only bridge; it uses the helper's own shared instance.
     */
    private FeVideoBridge() {
        player = VideoPlayerHelper.getInstance();
    }

    public static FeVideoBridge getInstance() {
        return INSTANCE;
    }

    public VideoPlayerHelper getPlayer() {
        return player;
    }

    /**
     * Starts playback of url on a newly created player and installs the listener that turns player
     * events into calls on jsCallback, read at the moment each event fires.
     */
    public void play(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 48525, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The previous player is torn down first; release also clears prepared and jsCallback, so
        // a callback meant for this session must be set after play returns.
        if (playerId != -1) {
            release();
        }
        // With prepared cleared, createPlayer receives the old id (-1 on first use or after
        // reset), and its return value becomes the current playerId.
        if (!prepared) {
            playerId = player.createPlayer(playerId, url);
        }
        prepared = true;
        // Not playable until onPrepared fires, so pause, seeks and most queries answer 404 until
        // then.
        playable = false;
        player.setEventListener(playerId, new PlayerEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompletion() {
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onPrepared(int duration) {
                if (PatchProxy.proxy(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 48551, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Unlocks the playable-gated methods, then tells the page with code 200 that
                // preparation finished.
                playable = true;
                invokeCallback(200, "mvpplayvideo", "", null, jsCallback);
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int rot) {

            }

            @Override
            public void onProgress(long position, long duration, int percent) {

            }

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48549, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                VideoPlayerHelper.logger.e("fe onCompleted", "");
                // A destroy request made through setReadyListener(-1) is answered with 204 before
                // the regular 202; the flag is cleared even when jsCallback is null, so it fires
                // at most once.
                if (destroyRequested && jsCallback != null) {
                    invokeCallback(204, "mvpplayvideo", "", null, jsCallback);
                }
                destroyRequested = false;
                invokeCallback(202, "mvpplayvideo", "", null, jsCallback);
            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onSeekComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48550, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Only a seek started through this bridge is answered; the position sent is the
                // one stored by seekTo or setMuted.
                if (seekCallback != null) {
                    try {
                        invokeCallback(200, "mvpvideoseek", "", new JSONObject().put("position", seekPosition), seekCallback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Cleared after one answer, so a second completion event for the same seek
                    // sends nothing.
                    seekCallback = null;
                }
            }

            @Override
            public void onError(int what) {
                if (PatchProxy.proxy(new Object[]{new Integer(what)}, this, changeQuickRedirect, false, 48552, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The toast appears only when AppContextHolder.isDebug() is true; otherwise the
                // page just gets code 500.
                if (AppContextHolder.isDebug()) {
                    ToastUtil.show("视频播放出错");
                }
                // The 500 goes out before release, because release nulls jsCallback and the page
                // would otherwise never hear of the error.
                invokeCallback(500, "mvpplayvideo", "", null, jsCallback);
                release();
            }

            @Override
            public void onReset() {
            }
        });
    }

    /**
     * Moves the player's view into container and returns what renderInto builds for the current
     * playerId with the FE business type; returns null without touching any state when container
     * or player is null.
     */
    public View attach(ViewGroup container) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 48526, new Class[]{ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        if (container == null || player == null) {
            return null;
        }
        // After release this field is null and nothing is removed; after close the old container
        // is still held, and its views are emptied here before the switch.
        ViewGroup viewGroup = this.container;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        this.container = container;
        container.setVisibility(View.VISIBLE);
        attached = true;
        return player.renderInto(playerId, container, VideoPlayerHelper.BusinessType.FE);
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * Passes url to the helper for whatever playerId holds, without the prepared or playable
     * checks the control methods use.
     */
    public void setDataSource(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 48527, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        VideoPlayerHelper videoPlayerHelper = player;
        if (videoPlayerHelper != null) {
            videoPlayerHelper.setDataSource(playerId, url);
        }
    }

    public void setVolume(int flag) {
        if (PatchProxy.proxy(new Object[]{new Integer(flag)}, this, changeQuickRedirect, false, 48528, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        VideoPlayerHelper videoPlayerHelper = player;
        if (videoPlayerHelper != null) {
            videoPlayerHelper.setSpeed(playerId, flag);
        } else {
            // Without a helper the page hears 404 through jsCallback, since this method takes no
            // callback of its own.
            invokeCallback(404, "mvpplayvideo", "", null, jsCallback);
        }
    }

    /**
     * Callback for player events; release clears it, including the release inside play and the one
     * in onError.
     */
    public void setCallback(HybridWebView.WebViewCallback cb) {
        jsCallback = cb;
    }

    /**
     * readyState 0 is ignored, and -1 only marks destroyRequested for the next onStart; any other
     * value registers a listener that sends 204 to jsCallback whenever the player reports exactly
     * that position. Example: setReadyListener(3) answers on onStateChanged(3) but not on 2 or 4.
     */
    public void setReadyListener(final int readyState) {
        if (PatchProxy.proxy(new Object[]{new Integer(readyState)}, this, changeQuickRedirect, false, 48529, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || player == null || readyState == 0) {
            return;
        }
        if (readyState == -1) {
            destroyRequested = true;
            return;
        }
        VideoStateListener videoStateListener = new VideoStateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStateChanged(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 48553, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (position == readyState) {
                    invokeCallback(204, "mvpplayvideo", "", null, jsCallback);
                }
            }
        };
        playerStateListener = videoStateListener;
        player.setPositionListener(playerId, videoStateListener);
    }

    /**
     * Pauses only when the player is prepared and playable, storing the current position in
     * savedPosition first; otherwise it answers 404 and changes nothing.
     */
    public void pause(HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 48530, new Class[]{HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null && prepared && playable) {
            savedPosition = player.getCurrentPosition(playerId);
            player.pause(playerId);
            invokeCallback(200, "mvpvideopause", "", null, callback);
            return;
        }
        invokeCallback(404, "mvpvideopause", "", null, callback);
    }

    /**
     * Same gating as pause; savedPosition is not used here.
     */
    public void resume(HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 48531, new Class[]{HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null && prepared && playable) {
            player.resume(playerId);
            invokeCallback(200, "mvpresumeplay", "", null, callback);
            return;
        }
        invokeCallback(404, "mvpresumeplay", "", null, callback);
    }

    public void replay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48533, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setVolume(this.savedPosition);
    }

    /**
     * type 1 uses seekToEx with the stored long position, and any other type uses the plain
     * seekTo. The answer waits for onSeekComplete, which echoes seekPosition. Example: seekTo(0,
     * 15000, cb) stores 15000, and cb later receives {code:200, name:mvpvideoseek,
     * data:{position:15000}}.
     */
    public void seekTo(int type, int position, HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(position), callback}, this, changeQuickRedirect, false, 48534, new Class[]{Integer.TYPE, Integer.TYPE, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null && prepared && playable) {
            seekPosition = position;
            if (type == 1) {
                player.seekToEx(playerId, this.seekPosition);
            } else {
                player.seekTo(playerId, position);
            }
            // A seek issued while another is pending replaces its callback, so only the latest
            // caller gets the mvpvideoseek answer.
            seekCallback = callback;
            return;
        }
        invokeCallback(404, "mvpvideoseek", "", null, callback);
    }

    /**
     * Seeks through the three-argument seekTo that takes isSeekStart, with the same gating and the
     * same deferred mvpvideoseek answer as seekTo.
     */
    public void setMuted(boolean isSeekStart, int position, HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSeekStart ? (byte) 1 : (byte) 0), new Integer(position), callback}, this, changeQuickRedirect, false, 48535, new Class[]{Boolean.TYPE, Integer.TYPE, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null && prepared && playable) {
            seekPosition = position;
            player.seekTo(playerId, position, isSeekStart);
            seekCallback = callback;
            return;
        }
        invokeCallback(404, "mvpvideoseek", "", null, callback);
    }

    /**
     * Unlike the other queries it checks only for a helper and a non-negative playerId, not
     * prepared or playable, so it can answer 200 before onPrepared; with no player it returns 0
     * and answers 404.
     */
    public int getDuration(HybridWebView.WebViewCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 48536, new Class[]{HybridWebView.WebViewCallback.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        VideoPlayerHelper videoPlayerHelper = player;
        if (videoPlayerHelper == null || playerId < 0) {
            invokeCallback(404, "mvpvideotime", "", null, callback);
            return 0;
        }
        int duration = videoPlayerHelper.getDuration(playerId);
        try {
            // The total is sent to the page as data.total and also returned to the Java caller.
            invokeCallback(200, "mvpvideotime", "", new JSONObject().put("total", duration), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Returns 0 and answers 404 until the player is prepared and playable; otherwise it returns
     * the position and also sends it as data.curposition.
     */
    public int getCurrentPosition(HybridWebView.WebViewCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 48537, new Class[]{HybridWebView.WebViewCallback.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (player == null || !prepared || !playable) {
            invokeCallback(404, "mvpcurposition", "", null, callback);
            return 0;
        }
        VideoPlayerHelper.logger.e("videoplayer_func", "getCurrentPosition");
        int currentPosition = player.getCurrentPosition(playerId);
        try {
            invokeCallback(200, "mvpcurposition", "", new JSONObject().put("curposition", currentPosition), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return currentPosition;
    }

    /**
     * Gated like getCurrentPosition; on success it echoes the requested speed as data.speed, not a
     * value read back from the player.
     */
    public void setPlaybackSpeed(float speed, HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Float(speed), callback}, this, changeQuickRedirect, false, 48538, new Class[]{Float.TYPE, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player == null || !prepared || !playable) {
            invokeCallback(404, "mvpvideofast", "", null, callback);
            return;
        }
        player.setPlaySpeed(playerId, speed);
        try {
            invokeCallback(200, "mvpvideofast", "", new JSONObject().put("speed", speed), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports CLOSE when there is no helper; otherwise it asks the helper about the current
     * playerId, which is -1 before the first play or after reset.
     */
    public PlayerStatus getStatus() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48540, new Class[0], PlayerStatus.class);
        if (proxy.isSupported) {
            return (PlayerStatus) proxy.result;
        }
        VideoPlayerHelper videoPlayerHelper = player;
        if (videoPlayerHelper != null) {
            PlayerStatus status = videoPlayerHelper.getStatus(playerId);
            VideoPlayerHelper.logger.e("videoplayer_func", "getStatus, status: " + status);
            return status;
        }
        return PlayerStatus.CLOSE;
    }

    /**
     * Stops the current player and clears all session state except playerId, which the next play
     * uses to decide whether to release again and then passes to createPlayer. It hides and
     * forgets the container and drops both callbacks, so a seek in flight and later player events
     * go unanswered. With no helper it clears nothing.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48541, new Class[0], Void.TYPE).isSupported || player == null) {
            return;
        }
        player.setVolume(playerId);
        player.release(playerId);
        prepared = false;
        playable = false;
        ViewGroup viewGroup = container;
        if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
            container = null;
        }
        attached = false;
        seekCallback = null;
        jsCallback = null;
    }

    /**
     * Forwards url to setPlaceholderImage for the current id, and does nothing when there is no
     * helper.
     */
    public void setCoverUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 48542, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        VideoPlayerHelper videoPlayerHelper = player;
        if (videoPlayerHelper != null) {
            videoPlayerHelper.setPlaceholderImage(playerId, url);
        }
    }

    public void setTitle(String publicString) {
        if (PatchProxy.proxy(new Object[]{publicString}, this, changeQuickRedirect, false, 48543, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        VideoPlayerHelper videoPlayerHelper = player;
        if (videoPlayerHelper != null) {
            videoPlayerHelper.setBackgroundImage(playerId, publicString);
        }
    }

    /**
     * The listener is bound to playerId as it stands now, so it belongs to the player created by
     * the last play.
     */
    public void setResultListener(String msg, ResultListener listener) {
        if (PatchProxy.proxy(new Object[]{msg, listener}, this, changeQuickRedirect, false, 48545, new Class[]{String.class, ResultListener.class}, Void.TYPE).isSupported) {
            return;
        }
        VideoPlayerHelper videoPlayerHelper = player;
        if (videoPlayerHelper != null) {
            videoPlayerHelper.addResultListener(playerId, msg, listener);
        }
    }

    /**
     * Calls the helper's argument-free reset and sets playerId to -1, so the next play skips
     * release. Unlike release, it keeps container, jsCallback and seekCallback.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48546, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        VideoPlayerHelper videoPlayerHelper = player;
        if (videoPlayerHelper != null) {
            videoPlayerHelper.reset();
        }
        prepared = false;
        playable = false;
        playerId = -1;
        attached = false;
    }

    /**
     * Static, so the listener and every instance method share it, and it does nothing when
     * callback is null. It builds {code, name, url, data}, puts msg under the url key, and leaves
     * out name or url when they are empty. org.json's put removes a key given a null value, so
     * data is absent when it is null. Example: invokeCallback(200, "mvpvideotime", "",
     * {total:5000}, cb) sends {"code":200,"name":"mvpvideotime","data":{"total":5000}}.
     */
    public static void invokeCallback(int code, String action, String msg, JSONObject data, HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), action, msg, data, callback}, null, changeQuickRedirect, true, 48547, new Class[]{Integer.TYPE, String.class, String.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("code", code);
                if (!TextUtils.isEmpty(action)) {
                    json.put("name", action);
                }
                if (!TextUtils.isEmpty(msg)) {
                    json.put("url", msg);
                }
                json.put("data", data);
                callback.call(json);
                VideoPlayerHelper.logger.e("callback", "回调内容" + json.toString());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Like release, it stops the player and clears prepared, playable and attached. Unlike
     * release, it keeps the container reference and both stored callbacks, and it answers callback
     * with 200, or 404 when there is no helper. Because container stays set, the next attach
     * empties it before switching.
     */
    public void close(HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 48548, new Class[]{HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.setVolume(playerId);
            player.release(playerId);
            prepared = false;
            playable = false;
            ViewGroup viewGroup = container;
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
            }
            attached = false;
            invokeCallback(200, "mvpvideoclose", "", null, callback);
            return;
        }
        invokeCallback(404, "mvpvideoclose", "", null, callback);
    }
}
