package com.dradenor.yike.mvp.plugin.classnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yk.camera.wrapper.InRoomCorrectCameraActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import server.StandInServer;

/**
 * J113: the teacher's class-note task (36126) fetches the lesson's note and opens the in-room note
 * camera for a result; a device under the memory floor gets neither.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassNoteComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    private LiveBaseActivity openRoom(long totalMb) throws Exception {
        server.put("/interactme/classnote/get", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"examInfo\":{\"examId\":7,\"examType\":1},"
                + "\"handoutInfo\":{\"title\":\"note\",\"pageInfos\":[{\"pageId\":1,\"pageNo\":1,\"originImgUrl\":\"\"}]}}}");
        LiveBaseActivity room = TestRoom.open(server, 1031, 1032, "{\"courseInfo\":{\"courseId\":1031,\"lessonId\":1032}}");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = totalMb * 1024 * 1024;
        shadowOf((ActivityManager) room.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        new ClassNoteComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(), null, new FrameLayout(room), 1031, 1032, null).register();
        return room;
    }

    /** Runs the main looper, its delayed posts included, until the room starts a page or 5 s pass. */
    private static ShadowActivity.IntentForResult awaitPage(LiveBaseActivity room) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            ShadowActivity.IntentForResult started = shadowOf(room).getNextStartedActivityForResult();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void aNoteTaskOpensTheNoteCamera() throws Exception {
        LiveBaseActivity room = openRoom(8000);
        TestRoom.signal(36126, "{\"interactId\":501}");

        ShadowActivity.IntentForResult page = awaitPage(room);
        assertEquals(InRoomCorrectCameraActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(1013, page.requestCode);
        assertEquals(1, server.calls("/interactme/classnote/get").size());
    }

    @Test
    public void aDeviceUnderTheMemoryFloorOpensNothing() throws Exception {
        LiveBaseActivity room = openRoom(2000);
        TestRoom.signal(36126, "{\"interactId\":502}");
        assertNull(awaitPageBriefly(room));
        assertEquals(0, server.calls("/interactme/classnote/get").size());
    }

    private static ShadowActivity.IntentForResult awaitPageBriefly(LiveBaseActivity room) throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            Thread.sleep(20);
        }
        return shadowOf(room).getNextStartedActivityForResult();
    }
}
