/*
 * Plays back the recorded video on the oral video screen. attachPlayer builds a player, adds its
 * view to a container, registers one event listener and prepares the file whose path is in the
 * shared VideoRecordConfig. The listener callbacks write the duration back into that config and
 * keep the presenter's flags in step, while the lifecycle methods pause and restart playback. The
 * flags isPrepared, hasError, isResumed and resumeWhenVisible decide what onResume and
 * resumeOrRetry may do. attachPlayer must run before every playback call except release, because
 * player stays null until then.
 */
package com.dradenor.yike.mvp.plugin.oralvideorecord;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBasePresenter;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.common.PlayerType;
import com.syronix.player.controller.BasePlayer;
import com.syronix.player.controller.PlayerEventListener;
import com.syronix.player.controller.PlayerManager;
import com.syronix.player.controller.config.PlayerConfig2;
import com.syronix.player.controller.config.PlayerSource;
import com.syronix.player.render.UnionPlayerView;
import com.dradenor.yike.mvp.plugin.oralvideorecord.base.OralVideoPlayView;
import com.dradenor.yike.mvp.util.video.OralVideoRecordHelper;
import com.dradenor.yike.mvp.util.video.VideoRecordConfig;

public class OralVideoPlayPresenter extends LiveBasePresenter<OralVideoRecordAndPlayActivity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BasePlayer player;
    private OralVideoPlayView playView;
    /**
     * Shared config object held by OralVideoRecordHelper. The videoPath is read from it, and
     * onPrepared writes the duration back into it.
     */
    private VideoRecordConfig sessionInfo;

    /**
     * True from onPause until onResume. onPrepared uses it to pause a player that becomes ready
     * while the screen is in the background.
     */
    private boolean isResumed = false;
    /**
     * Last position reported by onProgress, set back to 0 on completion. setupPlayer passes it as
     * the start position, so a retry after an error starts near where playback stopped.
     */
    private int position;
    /**
     * Set by onPrepared and cleared only by release. Until it is true, the lifecycle pause and
     * start calls and resumeOrRetry's start are skipped.
     */
    private boolean isPrepared = false;
    /**
     * Set by onError. resumeOrRetry clears it and prepares the player again instead of calling
     * start.
     */
    private boolean hasError = false;
    // 切换到后台时,是否正在播放
    private boolean resumeWhenVisible = false;

    public OralVideoPlayPresenter(OralVideoRecordAndPlayActivity context, OralVideoPlayView view) {
        super(context);
        playView = view;
        sessionInfo = OralVideoRecordHelper.getInstance().getConfig();
    }

    public void attachPlayer(ViewGroup group) {
        if (PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, 45413, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // The source is set on the shared PlayerManager before createPlayer, so the new player
        // uses it. Caching is off, and the numeric user id becomes a string by concatenation.
        PlayerManager.getInstance().initConfig(new PlayerSource.Builder().setType(PlayerType.ZYB).setBizTag("oral").setEnableCache(false).setUserId("" + LiveContext.getInstance().getUserId()).build());
        UnionPlayerView playerView = new UnionPlayerView(this.getActivity());
        player = PlayerManager.getInstance().createPlayer(playerView, null);
        // The player view fills the container both ways.
        group.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The listener is registered before setupPlayer calls prepare, so the callbacks that
        // prepare fires reach it.
        listenToPlayer();
        setupPlayer();
    }

    /** The listener is added once, to the player attachPlayer makes. */
    private void listenToPlayer() {
        player.addListener(new PlayerEventListener() {

            @Override
            public void onPrepared() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45425, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onPrepared();
                // 播放 -- 控件状态变化
                isPrepared = true;
                // isResumed is true between onPause and onResume, so a player that becomes ready
                // while the screen is in the background is paused at once.
                if (isResumed)  {
                    player.pause();
                }
                // The duration stored here is what returnResult later hands back to the caller. It
                // is also what onCompletion shows as the full bar.
                sessionInfo.duration = getDuration();
                playView.setDuration(sessionInfo.duration);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 45426, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onError(errorCode, errorMsg);
                // 播放 -- 错误处理
                hasError = true;
                // The player stays stopped until resumeOrRetry sees hasError and runs setupPlayer
                // again.
                player.pause();
            }

            @Override
            public void onProgress(long position, boolean isHappenByUser) {
                if (PatchProxy.proxy(new Object[]{new Long(position), new Byte(isHappenByUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45427, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onProgress(position, isHappenByUser);
                // The long value is narrowed to int and kept as the start position for a later
                // setupPlayer.
                OralVideoPlayPresenter.this.position = (int) position;
                // While the user drags the progress bar, the view is not updated. When it is
                // updated, it gets getCurrentPosition from the player, not the callback value.
                if (!playView.isTouching()) {
                    int pos = getCurrentPosition();
                    playView.updateProgress(pos);
                }
            }

            @Override
            public void onCompletion() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45428, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onCompletion();
                // 播放 -- 完成
                OralVideoPlayPresenter.this.position = 0;
                player.seekTo(0L);
                player.pause();

                // 播放 -- 控件状态变化
                playView.updateProgress(sessionInfo.duration);
                playView.resetPlayState();
            }

            @Override
            public void onSeekComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45429, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onSeekComplete();
                // 播放 -- 拖动进度条完成
                playView.onSeekCompleted();
            }
        });
    }

    /** Each setupPlayer call sets a fresh config and prepares again. */
    private void setupPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45414, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The arc log counts as on only when the switch's match value is exactly 1. The publish
        // interval is another switch's raw match value, narrowed to int.
        boolean enableArcLog = AppSwitchConfig.getSwitch(AppSwitchKeys.ConfigKey.rtc_arc_log).match == 1L;
        // The start position comes from the position field, so a prepare after an error resumes
        // from the last reported progress. Progress callbacks are requested at an interval of
        // 1000.
        player.setConfig(new PlayerConfig2.Builder(sessionInfo.videoPath).setLoop(false).setProgressInterval(1000L).setStartPosition(position).setMute(false).setArcLog(enableArcLog) .setPublishInterval((int) AppSwitchConfig.getSwitch(AppSwitchKeys.ConfigKey.puclishNewAdd).match).build());
        player.prepare();
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45415, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.release();

        // player is null if attachPlayer never ran. Any exception from the player's release is
        // printed and swallowed, so the flags below are still reset.
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With these flags cleared, neither onResume nor resumeOrRetry calls start on the released
        // player.
        hasError = false;
        isResumed = false;
        isPrepared = false;
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Marks the background state so that onPrepared pauses a player that becomes ready while
        // away.
        isResumed = true;
        // Records whether playback was running at this point. onResume restarts the player only
        // when this was true.
        if (isPlaying()) {
            resumeWhenVisible = true;
        }
        else {
            resumeWhenVisible = false;
        }
        // pause is sent only to a prepared player.
        if (isPrepared) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45417, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        isResumed = false;
        // Playback restarts only when the player is ready and was playing when onPause ran, so a
        // video the user had paused stays paused.
        if (isPrepared && resumeWhenVisible) {
            player.start();
        }
    }

    public void seekTo(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 45418, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The requested value is logged at error level before the seek.
        OralVideoRecordHelper.logger.e("OralVideoPlayPresenter", "seekTo:" + progress);
        player.seekTo(progress);
    }

    public void play() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45419, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        player.pause();
    }

    public void resumeOrRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45420, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // hasError is cleared first so that a new onError can set it again. If there is no error
        // and the player is not prepared, nothing happens.
        if (hasError) {
            hasError = false;
            setupPlayer();
        }
        else if (isPrepared) {
            player.start();
        }
    }

    public boolean isPlaying() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45421, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : player.isPlaying();
    }

    public boolean isPaused() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45422, new Class[0], Boolean.TYPE);
        // Defined as the negation of the player's isPlaying, so a player that has not started yet
        // also counts as paused.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : !player.isPlaying();
    }

    public int getDuration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45423, new Class[0], Integer.TYPE);
        // The player's long duration is narrowed to int.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : (int) player.getDuration();
    }

    public int getCurrentPosition() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45424, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : (int) player.getCurrentPosition();
    }
}
