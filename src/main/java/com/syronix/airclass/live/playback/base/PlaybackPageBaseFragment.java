package com.syronix.airclass.live.playback.base;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.player.stream.PlayerWrapper;
import com.syronix.airclass.live.playback.playscreenui.PlaybackScreenCallback;
import com.syronix.airclass.live.playback.playscreenui.PlaybackScreenView;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;
import com.syronix.youxue.R;

/**
 * The content of a playback page inside its activity's container: it builds the screen
 * (PlaybackScreenView), keeps the screen size and the player's view, and forwards network changes
 * and loaded messages to the screen.
 */
public class PlaybackPageBaseFragment {

    /** Size of the page, in pixels. */
    public static class ScreenSize {
        public int width;
        public int height;
    }

    public final ScreenSize screenSize = new ScreenSize();
    /** The view the main video plays in. */
    public View playerContainer;

    private final PlaybackBaseActivity host;
    private final ViewGroup container;
    private PlaybackScreenCallback screen;

    public PlaybackPageBaseFragment(PlaybackBaseActivity host, ViewGroup container) {
        this.host = host;
        this.container = container;
        DisplayMetrics metrics = host.getResources().getDisplayMetrics();
        screenSize.width = Math.max(metrics.widthPixels, metrics.heightPixels);
        screenSize.height = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** Builds the screen for this lesson and returns its player. */
    public PlayerWrapper show(PlaybackHost params) {
        release();
        container.removeAllViews();
        screen = createScreen(params);
        screen.inflateView(container);
        playerContainer = findViewById(R.id.playback_video_container);
        screen.initViews();
        screen.updateLayoutParams();
        return screen.createPlayer();
    }

    protected PlaybackScreenCallback createScreen(PlaybackHost params) {
        return new PlaybackScreenView(this, params);
    }

    public Context getContext() {
        return host;
    }

    public PlaybackBaseActivity getActivity() {
        return host;
    }

    public PlaybackBaseActivity getHost() {
        return host;
    }

    public View findViewById(int id) {
        return container.findViewById(id);
    }

    public View getRootView() {
        return container;
    }

    /** Leaves the page (the activity's back handling decides how). */
    public void finishPage() {
        host.onBackPressed();
    }

    public void onNetworkChanged(boolean connected) {
        if (screen != null) {
            screen.onNetworkStatusChanged(connected ? PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_NORMAL
                    : PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_NO_NET);
        }
    }

    public void onMessagesLoaded(int page) {
        if (screen != null) {
            screen.loadMessages(page);
        }
    }

    public void release() {
        if (screen != null) {
            screen.release();
            screen = null;
        }
    }
}
