/*
 * Checks PlayerHelper's conversions between milliseconds and per-mille of the video's length.
 * QuarterWayPlayer answers fixed values: a position of 15 000 ms and a duration of 60 000 ms. It
 * is registered with the ComponentServices singleton only for the test, so PlayerHelper works
 * against it. The finally block unregisters it even if an assertion fails.
 */
package com.dradenor.course_ai.player;

import static org.junit.Assert.assertEquals;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.course_ai.player.api.PlayerControl;
import com.syronix.player.controller.PlayerEventListener;
import com.syronix.player.render.UnionPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The seek bar's per-mille values are shares of the video's length. */
@RunWith(RobolectricTestRunner.class)
public class PlayerHelperTest {

    /** A player a quarter of the way (15 s) into a 60 s video. */
    private static final class QuarterWayPlayer extends AbsComponentService implements PlayerControl {
        QuarterWayPlayer() {
            // Gives the base service the same shared ComponentServices instance that the test
            // registers this player with.
            super(ComponentServices.getInstance());
        }

        @Override public long getCurrentPosition() { return 15_000; }
        /**
         * The expected numbers in the test follow from this duration; the remaining members are
         * empty bodies or fixed answers.
         */
        @Override public long getDuration() { return 60_000; }
        @Override public void addEventListener(PlayerEventListener listener) { }
        @Override public void setPlaylist(String[] videoList, long startMillis) { }
        @Override public void setMuted(boolean isMuted) { }
        @Override public void setSpeed(float speed) { }
        @Override public void setAutoPlay(boolean autoPlay) { }
        @Override public void setAutoRotate(boolean autoRotate) { }
        @Override public void setFullScreen(boolean fullScreen) { }
        @Override public void showVideoLoading(boolean stop) { }
        @Override public void removeVideoLoading(boolean needToStart) { }
        @Override public boolean isPlaying() { return false; }
        @Override public boolean isReady() { return true; }
        @Override public void play() { }
        @Override public void pause() { }
        @Override public void stop() { }
        @Override public void release() { }
        @Override public void seekTo(long positionInMs) { }
        @Override public UnionPlayerView getPlayerView() { return null; }
        @Override public void reset() { }
        @Override public void togglePlayPause() { }
    }

    @Test
    public void aTimeIsConvertedToItsShareOfTheVideosLength() {
        QuarterWayPlayer player = new QuarterWayPlayer();
        ComponentServices.getInstance().registerService(player);
        try {
            // 15 000 ms of 60 000 ms is a quarter, so 15 000 × 1000 / 60 000 = 250 per mille.
            assertEquals(250, PlayerHelper.toPermille(15_000));
            // The reverse direction: 500 per mille of 60 000 ms is 500 × 60 000 / 1000 = 30 000
            // ms.
            assertEquals(30_000, PlayerHelper.permilleToMs(500));
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this player in the
            // shared registry.
            ComponentServices.getInstance().unregister(player);
        }
    }
}
