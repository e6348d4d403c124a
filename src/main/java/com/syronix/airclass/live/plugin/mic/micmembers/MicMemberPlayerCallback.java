/*
 * Receives the mic player's callbacks and replays them on the main thread as calls on the mic
 * plugin and the room screen. A connect success marks the plugin connected, then the student on
 * mic, then hides the loading view; screenshots become a Bitmap before being handed over.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import android.graphics.Bitmap;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.streamplayer.MicPlayer;
import com.syronix.airclass.live.plugin.mic.MicPlugin;
import com.syronix.airclass.live.plugin.mic.base.MicPresenter;
import com.syronix.airclass.live.plugin.mic.model.MicScreenCallback;

/**
 * Turns the mic player's events into the mic plugin's and the room screen's steps; all run on the
 * main thread.
 */
public class MicMemberPlayerCallback implements MicPlayer.Callback {

    private final LiveBaseActivity activity;
    private final MicPresenter presenter;
    private final MicPlugin plugin;
    private final MicScreenCallback screenCallback;

    public MicMemberPlayerCallback(LiveBaseActivity activity, MicPresenter presenter, MicPlugin plugin, MicScreenCallback screenCallback) {
        this.activity = activity;
        this.presenter = presenter;
        this.plugin = plugin;
        this.screenCallback = screenCallback;
    }

    private void onMain(Runnable runnable) {
        // Events after the activity starts finishing are dropped, not queued; runOnUiThread runs
        // at once when already on the main thread.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(runnable);
    }

    @Override
    public void onMicConnected() {
        onMain(() -> {
            plugin.onMicSuccess();
            plugin.onSelfOnMic();
            if (screenCallback != null) {
                screenCallback.hideLoadingViewAndTeacherDefaultIcon();
            }
        });
    }

    @Override
    public void onMicConnectFailed(int code, String msg, MicPlayer.MicPlayerState state) {
        onMain(() -> plugin.onMicConnectFailed(code, msg, state));
    }

    @Override
    public void onMicDisconnected(String code, String clientId) {
        onMain(() -> plugin.onConnectionLost(code, clientId));
    }

    @Override
    public void onMicScreenshot(int width, int height, byte[] argb) {
        // The buffer must hold four bytes per pixel; a 2x1 frame needs at least 8 bytes, otherwise
        // the frame is skipped.
        if (screenCallback == null || width <= 0 || height <= 0 || argb == null || argb.length < width * height * 4) {
            return;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int o = i * 4;
            // Packs bytes in A, R, G, B order: FF 10 20 30 becomes 0xFF102030.
            pixels[i] = ((argb[o] & 0xff) << 24) | ((argb[o + 1] & 0xff) << 16) | ((argb[o + 2] & 0xff) << 8) | (argb[o + 3] & 0xff);
        }
        // The bitmap is built on the calling thread; only its delivery waits for the main thread.
        final Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        onMain(() -> screenCallback.screenShot(bitmap, System.currentTimeMillis()));
    }
}
