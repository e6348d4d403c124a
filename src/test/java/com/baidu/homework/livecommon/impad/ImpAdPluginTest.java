package com.baidu.homework.livecommon.impad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.sellcountdown.SellCountDownTimer;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.imp.ImpAdServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

/**
 * J23: the trial countdown of a room ad counts while the lesson is live, ends the trial with "试听已结束" when its seconds
 * are used up (and not before), and keeps the used seconds where the room reads them on re-entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ImpAdPluginTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void theTrialCountsWhileTheLessonIsLiveAndEndsWhenItsSecondsAreUsed() throws Exception {
        LiveBaseActivity room = TestRoom.open(server, 2301, 2302, "{\"courseInfo\":{\"courseId\":2301,\"lessonId\":2302},\"roomInfo\":[{\"liveRoomId\":1}]}");
        UserStatusManager users = new UserStatusManager();
        users.updateLessonStatus(1);
        FrameLayout root = new FrameLayout(room);
        room.setContentView(root);
        // as the small-group room's component installer creates it: lesson, course, live room, stage, mode, teacher,
        // subject, the ad's URLs, the trial's seconds and the seconds used so far
        new ImpAdServiceImpl(ComponentServices.ServiceLocator.getInstance(), 2302, 2301, 1, 0, 0, 77, 2,
                "https://ad.example/imp", "https://ad.example/imp/request", 3, 0, root, users, null, room.getH5PluginController()).register();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals("试听已结束", ShadowToast.getTextOfLatestToast());
        assertEquals(1, users.liveStatus);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("试听已结束", ShadowToast.getTextOfLatestToast());
        assertEquals("the trial's end finishes the lesson", 2, users.liveStatus);
        // what the room reads on re-entry
        assertEquals(3, SellCountDownTimer.getLocalUsed(2301, 2302));
    }
}
