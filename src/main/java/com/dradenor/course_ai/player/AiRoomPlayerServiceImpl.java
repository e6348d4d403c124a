package com.dradenor.course_ai.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.syronix.common.logger.Logger;
import com.dradenor.course_ai.player.api.PlayerControl;
import com.dradenor.course_ai.player.widget.AiPlayerGestureView;

/**
 * The AI room's player on screen: puts the video picture and the gesture layer (tap, seek, volume,
 * speed) into the top container, then starts the video at the lesson's saved progress with the
 * saved clarity.
 */
public class AiRoomPlayerServiceImpl extends AbsComponentService {
    private final Logger logger = new Logger("AiRoomPlayerService", true);
    private final FrameLayout container;
    private View playerView;
    private AiPlayerGestureView gestureView;

    public AiRoomPlayerServiceImpl(ComponentHost host, long courseId, long lessonId, FrameLayout container,
                                   LiveBaseActivity activity) {
        super(host);
        this.container = container;
        PlayerControl player = host.getService(PlayerControl.class);
        if (player != null && player.getPlayerView() != null) {
            playerView = player.getPlayerView();
            if (playerView.getParent() == null) {
                container.addView(playerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
            }
        }
        gestureView = new AiPlayerGestureView(activity, null, 0);
        container.addView(gestureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        PlayerHelper.warnIfVolumeLow(activity);
        if (player == null) {
            logger.e("init", "no player service");
            return;
        }
        player.setPlaylist(AiDefinitionManager.Companion.getUrlList(courseId, lessonId, null), 0L);
        // pause() of the player service prepares the stream from the saved progress and plays it
        player.pause();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (gestureView != null) {
            container.removeView(gestureView);
            gestureView = null;
        }
        if (playerView != null) {
            container.removeView(playerView);
            playerView = null;
        }
    }
}
