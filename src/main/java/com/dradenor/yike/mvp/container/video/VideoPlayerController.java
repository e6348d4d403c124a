/*
 * Wraps one process-wide VideoPlayer as a singleton and tracks, per created player id, whether a
 * source is set, whether playback is ready and which container shows the video. Callers first call
 * setDataSource, which creates the player and installs a relay listener, then attach a view and
 * drive playback. The relay sets playbackReady on prepare or reset, and that flag gates most
 * playback calls. release() and reset() tear this state down in different ways. Each public method
 * first offers its call to PatchProxy and returns the patch result when a patch handles it.
 */
package com.dradenor.yike.mvp.container.video;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys.ConfigKey;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.video.PlayerEventListener;
import com.dradenor.yike.mvp.plugin.video.PlayerStatus;
import com.dradenor.yike.mvp.plugin.video.ResultListener;
import com.dradenor.yike.mvp.plugin.video.VideoPlayer;
import com.dradenor.yike.mvp.plugin.video.VideoPlayerHelper;
import com.dradenor.yike.mvp.plugin.video.VideoPlayerHelper.BusinessType;
import com.dradenor.yike.mvp.plugin.video.VideoViewPlayerHelper;

public class VideoPlayerController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built eagerly when the class loads, so the player choice in the constructor is made once per
     * process.
     */
    private static final VideoPlayerController INSTANCE = new VideoPlayerController();

    public VideoPlayer player;
    /**
     * -1 means no player has been created since construction or the last reset(); release() leaves
     * the id in place.
     */
    private int playerId = -1;
    private PlayerEventListener listener;
    /**
     * Set true only by the relay's onPrepared or onReset callbacks and cleared on every new
     * source, release or reset.
     */
    private boolean playbackReady;
    private boolean hasSource;
    private boolean viewAttached = false;
    /**
     * Last ViewGroup given to attachView; it is emptied when a different one is attached and
     * hidden on release.
     */
    private ViewGroup container;

    public static VideoPlayerController getInstance() {
        return INSTANCE;
    }

    private VideoPlayerController() {
        AppSwitchItem appSwitchItem = AppSwitchConfig.getSwitchItem(ConfigKey.useExoPlayer);
        VideoPlayerHelper.logger.e("VideoPlayerV2", " exo.appSwitchItem.match " + appSwitchItem.match);
        // The alternative implementation is used only when the switch matches with value 1 and the
        // device runs API 31 or newer; any other combination falls back to VideoPlayerHelper.
        if (appSwitchItem.match == 1 && android.os.Build.VERSION.SDK_INT >= 31) {
            VideoPlayerHelper.logger.e("VideoPlayerV2", " 启用exoplayer播放器 ");
            player = VideoViewPlayerHelper.getInstance();
        } else {
            player = VideoPlayerHelper.getInstance();
        }
    }

    public void setListener(PlayerEventListener listener) {
        // The relay below reads this field at event time, so a listener set later still receives
        // events.
        this.listener = listener;
    }

    public void setDataSource(final String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 39756, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An existing id is released before creating a new player. Because release() also clears
        // listener, setListener must be called after setDataSource for events to arrive.
        if (playerId != -1) release();

        // After that release hasSource is false, so a player is created whenever a previous id
        // existed. The old id, still held in playerId, is passed to createPlayer.
        if (!hasSource) {
            playerId = player.createPlayer(playerId, path);
        }
        hasSource = true;
        // Cleared so that start, pause, setMute and getCurrentPosition do nothing until the new
        // player reports prepared or reset.
        playbackReady = false;
        player.setEventListener(playerId, new PlayerEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReset() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39778, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A reset also counts as ready, the same as onPrepared below.
                playbackReady = true;
                if (listener != null) {
                    listener.onReset();
                }
            }

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39779, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                VideoPlayerHelper.logger.e("fe onCompleted", "");
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onCompletion() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39780, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onCompletion();
                }
            }

            @Override
            public void onSeekComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39781, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onSeekComplete();
                }
            }

            @Override
            public void onPrepared(int duration) {
                if (PatchProxy.proxy(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 39782, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                playbackReady = true;
                if (listener != null) {
                    listener.onPrepared(duration);
                }
            }

            @Override
            public void onPause() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39783, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onPause();
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (PatchProxy.proxy(new Object[]{new Integer(percent)}, this, changeQuickRedirect, false, 39784, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onBufferingUpdate(percent);
                }
            }

            @Override
            public void onError(int status) {
                if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 39785, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The toast appears only in debug builds; release builds report the error solely
                // through the listener.
                if (AppContextHolder.isDebugMode()) {
                    ToastUtil.show("视频播放出错");
                }
                // Forwarding must come before release(), which nulls listener; reversing them
                // would drop the error.
                if (listener != null) {
                    listener.onError(status);
                }
                release();
            }

            @Override
            public void onProgress(long position, long duration, int percent) {
                if (PatchProxy.proxy(new Object[]{new Long(position), new Long(duration), new Integer(percent)}, this, changeQuickRedirect, false, 39786, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onProgress(position, duration, percent);
                }
            }

            @Override
            public void onVideoSizeChanged(int w, int h, int d) {
                if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(d)}, this, changeQuickRedirect, false, 39787, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onVideoSizeChanged(w, h, d);
                }
            }
        });
    }

    public View attachView(ViewGroup view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 39757, new Class[]{ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Returns null without touching any state when either the view or the player is null.
        if (view != null && player != null) {
            // If the same container is passed again, it is emptied here and then filled again by
            // renderInto.
            if (container != null) {
                container.removeAllViews();
            }
            container = view;
            container.setVisibility(View.VISIBLE);
            viewAttached = true;
            // Renders with whatever playerId is current, which is -1 if setDataSource has not run
            // yet.
            return player.renderInto(playerId, view, BusinessType.VIDEO);
        }
        return null;
    }

    public boolean isViewAttached() {
        return viewAttached;
    }

    public void setPlayUrl(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 39758, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // No source or ready check here; the path goes to the player under the current id, even
        // -1.
        if (player != null) {
            player.setDataSource(playerId, path);
        }
    }

    public void seekTo(int time) {
        if (PatchProxy.proxy(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 39759, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only a null player is guarded; time is passed through unchanged with the current id.
        if (player != null) {
            player.setSpeed(playerId, time);
        }
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39762, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ignored silently until a source is set and the relay has seen onPrepared or onReset.
        if (player != null && hasSource && playbackReady) {
            player.pause(playerId);
        }
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39763, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same gate as start(): player, source and readiness must all be present.
        if (player != null && hasSource && playbackReady) {
            player.resume(playerId);
        }
    }

    public void setMute(boolean mute, int userStart) {
        if (PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0), new Integer(userStart)}, this, changeQuickRedirect, false, 39766, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Gated like start(); mute and userStart are passed on unchanged.
        if (player != null && hasSource && playbackReady) {
            player.seekTo(playerId, userStart, mute);
        }
    }

    public int getDuration() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39767, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Checks only that an id exists, not readiness, so it may ask the player before prepare
        // completes; it returns 0 when no id exists.
        if (player != null && playerId >= 0) {
            return player.getDuration(playerId);
        }
        return 0;
    }

    public int getCurrentPosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39768, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Returns 0 until playback is ready, so progress reads 0 between setDataSource and
        // onPrepared.
        if (player != null && hasSource && playbackReady) {
            VideoPlayerHelper.logger.e("videoplayer_func", "getCurrentPosition");
            return player.getCurrentPosition(playerId);
        }
        return 0;
    }

       public PlayerStatus getStatus() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39771, new Class[0], PlayerStatus.class);
        if (proxyResult.isSupported) {
            return (PlayerStatus) proxyResult.result;
        }
        // Only a missing player yields CLOSE; with id -1 the player is still queried.
        if (player != null) {
            PlayerStatus status;
            status = player.getStatus(playerId);
            VideoPlayerHelper.logger.e("videoplayer_func", "getStatus, status: " + status);
            return status;
        }
        return PlayerStatus.CLOSE;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39772, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // playerId is left unchanged here, so a following setDataSource will call release() again
        // on that same id.
        if (player != null) {
            player.setVolume(playerId);
            player.release(playerId);
            hasSource = false;
            playbackReady = false;
            // Hiding and dropping the container means the next attachView will not empty it.
            if (container != null) {
                container.setVisibility(View.GONE);
                container = null;
            }
            viewAttached = false;
        }
        // The listener is cleared even when there is no player, so callers must register again
        // after any release, including one triggered by onError.
        listener = null;
    }

    public void prepare(String path, ResultListener resultListener) {
        if (PatchProxy.proxy(new Object[]{path, resultListener}, this, changeQuickRedirect, false, 39776, new Class[]{String.class, ResultListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // With a player, the path and callback go to addResultListener under the current id.
        if (player != null) {
            player.addResultListener(playerId, path, resultListener);
        } else {
            // Without a player the callback runs at once on the calling thread with result code 2.
            resultListener.onResult(2,"player未创建");
        }

    }
    public void reset() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39777, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike release(), this calls the player's reset without an id and leaves container and
        // listener in place; only the flags and id are cleared.
        if (player != null) player.reset();
        hasSource = false;
        playbackReady = false;
        // Back to -1, so the next setDataSource skips release() and creates a player from scratch.
        playerId = -1;
        viewAttached = false;
    }
}
