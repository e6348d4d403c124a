package com.dradenor.yike.mvp.plugin.personalspeech;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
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
 * J110: the room's personal speech service starts the speaking task on its 36130 signal and ends it
 * on 36131; a start while the course area is hidden is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalSpeechServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void theTaskStartsAndEndsBySignalOnlyWhileTheCourseAreaShows() throws Exception {
        LiveBaseActivity room = TestRoom.open(server, 11001, 11002, "{\"courseInfo\":{\"courseId\":11001,\"lessonId\":11002}}");
        UserStatusManager users = new UserStatusManager();
        MvpVideoPlayerPresenter video = new MvpVideoPlayerPresenter(room, null, 11001, 11002, new PlayerParams(), users, null, null);
        FrameLayout course = new FrameLayout(room);
        ((ViewGroup) room.findViewById(android.R.id.content)).addView(course);
        PersonalSpeechServiceImpl speech = new PersonalSpeechServiceImpl(ComponentServices.ServiceLocator.getInstance(),
                room, course, users, video, 11001, 11002);
        speech.install();

        course.setVisibility(View.GONE);
        TestRoom.signal(36130, "{\"interactId\":7}");
        assertFalse(speech.isSpeechEnabled());

        course.setVisibility(View.VISIBLE);
        TestRoom.signal(36130, "{\"interactId\":7}");
        assertTrue(speech.isSpeechEnabled());

        TestRoom.signal(36131, "{\"interactId\":7}");
        assertFalse(speech.isSpeechEnabled());
    }
}
