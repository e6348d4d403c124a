/*
 * Checks that ADPlugin starts a pre-class video ad in the player engine. The material is type 2
 * and points at a ten-second file written for the test. The room cache for course 11 and lesson 12
 * is seeded first. After one second of main-looper time the engine must have reported first video
 * or audio, but not completion. The engine listener and the room cache are shared singletons, so
 * clear() resets both after each test.
 */
package com.syronix.airclass.live.plugin.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.brivolix.zybplayer.ZybPlayer;
import com.google.gson.Gson;
import com.syronix.youxue.TestVideo;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADPluginTest {

    @After
    public void clear() {
        ZybPlayer.getInstance().setPlayerListener(null);
        InitRoomCache.getInstance().clear();
    }

    /** Heard from the player engine: whether the ad started playing and whether it ended. */
    public static class Ends {
        /**
         * Plain fields written by the listener callbacks and read by the test once the looper has
         * run.
         */
        boolean started;
        boolean ended;

        public void onFirstVideoOrAudio(int id, int cost) {
            started = true;
        }

        public void onCompleted(int id) {
            ended = true;
        }
    }

    @Test
    public void aPreClassVideoAdPlaysFromItsStart() throws Exception {
        // Stored under the same 11 and 12 that are later passed to the ADPlugin constructor.
        InitRoomCache.getInstance().storeValue(11, 12, new Gson().fromJson(
                "{\"roomInfo\":[{\"liveRoomId\":20001,\"roomType\":1}]}", TeachingInitroom.class));
        LiveBaseActivity room = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        // a 10 s video
        File video = new File(room.getFilesDir(), "ad.mp4");
        // 10000 is the length in milliseconds, matching the 10 s noted above.
        TestVideo.write(video, 10000);
        TeachingInitroom.AppConfig.AdMaterial material = new TeachingInitroom.AppConfig.AdMaterial();
        material.preClass.type = 2;
        material.preClass.url = video.getPath();
        final FrameLayout container = new FrameLayout(room);
        Ends ends = new Ends();
        // The listener is set before the plugin is built, so callbacks from its very first
        // playback are caught.
        ZybPlayer.getInstance().setPlayerListener(ends);

        new ADPlugin(room, new AdHost() {
            @Override
            public ViewGroup getContainer() {
                return container;
            }

            @Override
            public void showMessage(String str) {
            }
        }, 0, material, 11, 12);
        // One second is far short of the ten-second video, so started must already be true and
        // ended still false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the ad started", ends.started);
        assertFalse(ends.ended);
    }
}
