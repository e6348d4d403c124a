package com.dradenor.yike.mvp.plugin.audiomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dradenor.yike.R;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * The mix room's voice link-mic service shows its panel when the teacher opens the mic (36100),
 * a tap on its button raises the hand (the loading icon spins), and the panel goes away when the
 * teacher closes the mic (36101). The recorded room is opened through its route and download page,
 * laid out with its courseware area, where the room installs the service.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioMicServiceTest {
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
    public void theMicPanelOpensAndClosesBySignal() throws Exception {
        room = LessonEntry.openMixRoom(server, 10901, 10902, LessonEntry.MIX_UI, LessonEntry.mixRoomAnswer(10901, 10902));
        Activity page = room.get();
        ViewGroup main = page.findViewById(R.id.biz_live_classroom_container_background_layout);
        ViewGroup overlay = page.findViewById(R.id.biz_layout_hd_courseWareLayout);
        int before = main.getChildCount() + overlay.getChildCount();

        TestRoom.signal(36100, 10911, "{\"interactId\":5}");
        assertTrue(main.getChildCount() + overlay.getChildCount() > before);

        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        page.findViewById(R.id.audio_mic_action).performClick();
        View loading = page.findViewById(R.id.audio_mic_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertNotNull(loading.getAnimation());

        TestRoom.signal(36101, 10912, "{\"interactId\":5}");
        assertEquals(before, main.getChildCount() + overlay.getChildCount());
    }

    @Test
    public void aSecondMicOpenAfterTheOverlayHidTheBarShowsTheBarAgain() throws Exception {
        room = LessonEntry.openMixRoom(server, 10901, 10902, LessonEntry.MIX_UI, LessonEntry.mixRoomAnswer(10901, 10902));
        Activity page = room.get();
        ViewGroup main = page.findViewById(R.id.biz_live_classroom_container_background_layout);
        TestRoom.signal(36100, 10911, "{\"interactId\":5}");
        View bar = page.findViewById(R.id.audio_mic_action);
        while (bar.getParent() != main) {
            bar = (View) bar.getParent();
        }

        ((View) page.findViewById(R.id.audio_mic_overlay_secondary).getParent()).performClick();
        assertEquals(View.GONE, bar.getVisibility());

        TestRoom.signal(36100, 10913, "{\"interactId\":6}");
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
