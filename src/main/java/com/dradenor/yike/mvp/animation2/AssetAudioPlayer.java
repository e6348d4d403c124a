/*
 * Plays one asset audio file at a time through a single static MediaPlayer. playAsset stops and
 * releases the current player, opens the asset's file descriptor, prepares a new player
 * asynchronously and records it as current. The prepared listener starts playback before the
 * caller's callback runs. The error listener reports a wrapped IOException, forgets the player and
 * releases it. stop and release both end the current player and clear the reference, and
 * playAssetSafe just delegates to playAsset.
 */
package com.dradenor.yike.mvp.animation2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

/**
 * AssetAudioPlayer (MediaPlayer版)
 *
 * 播放 assets 中的音频
 */
public final class AssetAudioPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 全局唯一：AssetAudioPlayer 单例入口；
     */
    public static final AssetAudioPlayer INSTANCE = new AssetAudioPlayer();

    /**
     * 内部持有当前播放的 MediaPlayer，保证同一时间只有一个播放
     */
    private static MediaPlayer currentPlayer;

    private AssetAudioPlayer() {
        super();
    }

    /**
     * 播放 assets 中音频
     *
     * @param context       播放处 Context
     * @param assetFileName assets 下文件，例如: "abcd.mp3"
     * @param onPrepared    准备好（onPrepared）后的外部回调(可空)
     * @param onError       错误回调（可空）
     */
    public final void playAsset(Context context, String assetFileName,
                                Function0<Unit> onPrepared,
                                Function1<? super Exception, Unit> onError) {
        if (PatchProxy.proxy(new Object[]{context, assetFileName, onPrepared, onError}, this, changeQuickRedirect, false, 37541, new Class[]{Context.class, String.class, Function0.class, Function1.class}, Void.TYPE).isSupported) {
            return;
        }

        // 停止当前音频；
        stop();

        // Nested tries split failures: if openFd throws, the outer catch runs with no player
        // created; any failure once the player exists goes to the inner catch, which must release
        // it.
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(assetFileName);

            MediaPlayer player = new MediaPlayer();
            try {
                // 设置播放的 FD；
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // MediaPlayer lets the caller close the descriptor as soon as setDataSource
                // returns, so it is not held open while preparing.
                afd.close();

                // 准备完成监听，开始播放；
                player.setOnPreparedListener(
                        (player1) -> {
                            // The player is tracked as currentPlayer from prepareAsync on, so
                            // stop() can release it while it is still preparing.
                            onPrepared(player, onPrepared, player1);
                        }
                );
                // 错误监听，外部触发回调；
                player.setOnErrorListener(
                        (errorPlayer, what, extra) -> {
                            // Returning true tells MediaPlayer the error was handled, so it does
                            // not go on to call an OnCompletionListener.
                            return onError(onError, errorPlayer, what, extra);
                        }
                );

                // 异步 prepare，onPrepared 中 start；
                player.prepareAsync();
                // Set only after prepareAsync returns without throwing; on any failure above, the
                // inner catch releases the player and currentPlayer stays null from the earlier
                // stop call.
                currentPlayer = player;
            } catch (Exception e) {
                // 异常内错误，走 onError 回调
                if (onError != null) {
                    onError.invoke(e);
                }
                // 出错后仍需释放播放器
                player.release();
                try {
                    // The descriptor is already closed if the failure came after setDataSource, so
                    // an IOException from closing it again is ignored.
                    afd.close();
                } catch (IOException ignored) {
                }
            }
        } catch (IOException e) {
            // 打开 assets 文件失败
            if (onError != null) {
                onError.invoke(e);
            }
        }
    }

    /**
     * 停止当前音频
     */
    public final void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37544, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Works on a local copy and clears the field even when stop or release throws, so a player
        // that failed is not kept as current.
        MediaPlayer player = currentPlayer;
        if (player != null) {
            try {
                // MediaPlayer.stop throws IllegalStateException in states such as idle, so it is
                // called only while playing; release is allowed from any state.
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.currentPlayer = null;
    }

    /**
     * 释放当前音频，同 stop
     */
    public final void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37546, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stop();
    }

    /**
     * 播放 assets 中音频，直接调用 playAsset
     */
    public final void playAssetSafe(Context context, String assetFileName,
                                    Function0<Unit> onPrepared,
                                    Function1<? super Exception, Unit> onError) {
        if (PatchProxy.proxy(new Object[]{context, assetFileName, onPrepared, onError}, this, changeQuickRedirect, false, 37547, new Class[]{Context.class, String.class, Function0.class, Function1.class}, Void.TYPE).isSupported) {
            return;
        }
        playAsset(context, assetFileName, onPrepared, onError);
    }

    /**
     * 准备完成，自动 start，并回调外部
     */
    private static final void onPrepared(MediaPlayer mediaPlayer, Function0 function0, MediaPlayer preparedPlayer) {
        if (PatchProxy.proxy(new Object[]{mediaPlayer, function0, preparedPlayer}, null, changeQuickRedirect, true, 37549, new Class[]{MediaPlayer.class, Function0.class, MediaPlayer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starts before the caller's callback runs, so the callback sees it playing.
        mediaPlayer.start();
        // Normally a no-op, since playAsset already recorded this player; with no completion
        // listener set, a finished player stays current until stop or the next playAsset releases
        // it.
        currentPlayer = mediaPlayer;
        if (function0 != null) {
            function0.invoke();
        }
    }

    /**
     * 错误回调，透传给外部onError
     */
    private static final boolean onError(Function1 callback, MediaPlayer errorPlayer, int what, int extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback, errorPlayer, new Integer(what), new Integer(extra)}, null, changeQuickRedirect, true, 37550, new Class[]{Function1.class, MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (callback != null) {
            callback.invoke(new IOException("MediaPlayer error: what=" + what + ", extra=" + extra));
        }
        // Clears the reference only when it still points at the failing player, so a newer player
        // recorded in the meantime stays current.
        if (currentPlayer == errorPlayer) {
            currentPlayer = null;
        }
        errorPlayer.release();
        return true;
    }
}
