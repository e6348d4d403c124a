package com.syronix.airclass.live.playback.playscreenui;

import android.view.ViewGroup;

import com.baidu.homework.player.stream.PlayerWrapper;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;

/**
 * A playback page's screen: its views, layout, messages and player.
 */
public interface PlaybackScreenCallback {
    void inflateView(ViewGroup container);

    void initViews();

    void onNetworkStatusChanged(PlayerSurfaceStatusLayout.SurfaceStatus status);

    void updateLayoutParams();

    void release();

    /** A page of recorded messages is ready. */
    void loadMessages(int page);

    void toggleSplitScreen();

    boolean isSplitScreenShowing();

    PlayerWrapper createPlayer();

    int getChatContainerRight();
}
