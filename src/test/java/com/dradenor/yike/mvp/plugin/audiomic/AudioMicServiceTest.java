package com.dradenor.yike.mvp.plugin.audiomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.yike.R;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.syronix.player.stream.config.PlayerParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * J109: the room's voice link-mic service shows its panel when the teacher opens the mic (36100),
 * a tap on its button raises the hand (the loading icon spins), and the panel goes away when the
 * teacher closes the mic (36101).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioMicServiceTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void theMicPanelOpensAndClosesBySignal() throws Exception {
        LiveBaseActivity room = TestRoom.open(server, 10901, 10902, "{\"courseInfo\":{\"courseId\":10901,\"lessonId\":10902}}");
        UserStatusManager users = new UserStatusManager();
        MvpVideoPlayerPresenter video = new MvpVideoPlayerPresenter(room, null, 10901, 10902, new PlayerParams(), users, null, null);
        ViewGroup content = room.findViewById(android.R.id.content);
        FrameLayout main = new FrameLayout(room);
        FrameLayout overlay = new FrameLayout(room);
        content.addView(main);
        content.addView(overlay);
        new AudioMicService(ComponentServices.ServiceLocator.getInstance(), video, main, overlay, users, 10901, 10902).install();

        TestRoom.signal(36100, "{\"interactId\":5}");
        assertTrue(main.getChildCount() + overlay.getChildCount() > 0);

        shadowOf(room.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        room.findViewById(R.id.p12_audio_mic_action).performClick();
        View loading = room.findViewById(R.id.p12_audio_mic_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertNotNull(loading.getAnimation());

        TestRoom.signal(36101, "{\"interactId\":5}");
        assertEquals(0, main.getChildCount() + overlay.getChildCount());
    }
}
