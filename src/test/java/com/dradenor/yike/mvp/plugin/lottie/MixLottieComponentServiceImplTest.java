package com.dradenor.yike.mvp.plugin.lottie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.lottie.view.LottieComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * J106: the mix room's effects service plays the teacher's animation from its 36110 signal over the
 * room; an animation type it does not know shows nothing. The recorded room is opened through its
 * route and download page.
 */
@RunWith(RobolectricTestRunner.class)
public class MixLottieComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> room;

    @After
    public void stop() {
        TestRoom.close();
        if (room != null) {
            room.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void theBombSignalPlaysItsAnimationAndAnUnknownTypeNothing() throws Exception {
        room = LessonEntry.openMixRoom(server, 10601, 10602, LessonEntry.MIX_UI, LessonEntry.mixRoomAnswer(10601, 10602));
        ViewGroup root = (ViewGroup) room.get().findViewById(R.id.live_activity).getParent();
        LottieComponent effects = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof LottieComponent) {
                effects = (LottieComponent) root.getChildAt(i);
            }
        }
        assertNotNull(effects);

        TestRoom.signal(36110, 10611, "{\"type\":9}");
        assertEquals(View.GONE, effects.getVisibility());

        TestRoom.signal(36110, 10612, "{\"type\":1}");
        assertEquals(View.VISIBLE, effects.getVisibility());
        boolean playing = false;
        for (int i = 0; i < effects.getChildCount(); i++) {
            View child = effects.getChildAt(i);
            playing |= child instanceof LottieAnimationView && child.getVisibility() == View.VISIBLE;
        }
        assertTrue(playing);
    }
}
