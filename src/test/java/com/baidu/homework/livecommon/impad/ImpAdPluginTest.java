package com.baidu.homework.livecommon.impad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.plugin.livetest.service.LiveTestComponentServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

/**
 * The trial countdown of a room ad counts while the lesson is live and ends the trial with "试听已结束" when its
 * seconds are used up; a later entry goes on from the seconds this device counted, though the server counts none.
 */
@RunWith(RobolectricTestRunner.class)
public class ImpAdPluginTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    /**
     * The small-group room the app opens; its component installer creates the ad service from the lesson's subject,
     * its teacher, its ad switch (the ad's URLs), the trial's seconds and the seconds the server counted (none).
     */
    private UserStatusManager enterLiveLesson() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 2301, 2302, 4, "{\"courseInfo\":{\"subjectId\":2},"
                + "\"roomInfo\":[{\"liveRoomId\":1,\"hotWord\":[],\"roomType\":4,\"teacherUid\":77,\"pullAddress\":\"teacher77\"}],\"appConfig\":{\"pangtingConfig\":{\"duration\":6}},"
                + "\"studentInfo\":{\"curcalcDuration\":0},\"switchConfig\":[{\"name\":\"impadswitch\",\"status\":1,"
                + "\"configVal\":\"{\\\"url\\\":\\\"https://ad.example/imp\\\",\\\"requestUrl\\\":\\\"https://ad.example/imp/request\\\"}\"}]}");
        TestRoom.signal(31009, "{\"curLessonStatus\":1}");
        return room.getController().getUserStatusManager();
    }

    @Test
    public void aSecondEntryGoesOnFromTheSecondsUsedOnTheFirst() throws Exception {
        enterLiveLesson();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotEquals("试听已结束", ShadowToast.getTextOfLatestToast());

        UserStatusManager users = enterLiveLesson(); // leaves the room and enters the lesson again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals("试听已结束", ShadowToast.getTextOfLatestToast());
        assertEquals(1, users.liveStatus);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("试听已结束", ShadowToast.getTextOfLatestToast());
        assertEquals("the trial's end finishes the lesson", 2, users.liveStatus);
    }

    @Test
    public void aLessonWithoutItsSubjectStillGetsTheRoomsOtherComponentsUnderTheAdSwitch() throws Exception {
        TestRoom.openRoom(server, 2311, 2312, 4, "{\"switchConfig\":[{\"name\":\"impadswitch\",\"status\":1,"
                + "\"configVal\":\"{\\\"url\\\":\\\"https://ad.example/imp\\\",\\\"requestUrl\\\":\\\"https://ad.example/imp/request\\\"}\"}]}");
        assertNotNull(ComponentServices.ServiceLocator.getInstance().getService(LiveTestComponentServiceImpl.class));
    }
}
