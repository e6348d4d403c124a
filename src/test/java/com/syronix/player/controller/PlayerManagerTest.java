/*
 * Creates a player from the PlayerManager singleton for a new view, gives it a video URL and a
 * listener, starts it, then moves the main looper's clock two seconds before checking what
 * happened. The listener records, for each callback, whether it ran on the main looper.
 */
package com.syronix.player.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syronix.player.controller.config.PlayerConfig2;
import com.syronix.player.render.UnionPlayerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A room plays the teacher's video through the room's player manager; listeners hear it start. */
@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    @After
    public void release() {
        // PlayerManager is a singleton, and release() runs after the test whether or not it
        // passed.
        PlayerManager.getInstance().release();
    }

    @Test
    public void videoPlaysWithListenerCallbacksOnTheMainThread() {
        UnionPlayerView view = new UnionPlayerView(RuntimeEnvironment.getApplication());
        BasePlayer player = PlayerManager.getInstance().createPlayer(view, null);
        List<String> events = new ArrayList<>();
        PlayerConfig2 config = new PlayerConfig2();
        config.url = "http://127.0.0.1/video/lesson.mp4";
        player.setVideoConfig(config);
        player.addPlayerListener(new PlayerEventListener() {
            @Override
            public void onPrepareComplete() {
                events.add("prepared " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onPlayStart() {
                events.add("started " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });

        player.startPlay();
        // idleFor moves the looper's clock two seconds, running delayed tasks as well as those due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The player put exactly one render child into the view.
        assertEquals(1, view.getChildCount());
        assertTrue(events.toString(), events.contains("prepared true"));
        assertTrue(events.toString(), events.contains("started true"));
        assertTrue(player.isPlaying());
    }
}
