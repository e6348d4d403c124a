/*
 * Serves a class-note answer and sets the device's total memory before opening a type-4 room, then
 * pushes the 36126 note-task signal and watches what the room starts for a result. awaitNoteCamera
 * idles the main looper in 1.1 s rounds and drains the started-for-result intents until one
 * targets InRoomCorrectCameraActivity. The tests cover three cases: an 8000 MB device fetches the
 * note once and opens the camera with request code 1013; a 36127 close before the camera starts
 * opens nothing; a 2000 MB device neither fetches nor opens.
 */
package com.dradenor.yike.mvp.plugin.classnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yk.camera.wrapper.InRoomCorrectCameraActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import server.StandInServer;

/**
 * The teacher's class-note task (36126) fetches the lesson's note and opens the in-room note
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
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // totalMem is in bytes: 8000 gives 8000 × 1024 × 1024 = 8,388,608,000, past the int range,
        // so totalMb is a long to keep the product from overflowing.
        memory.totalMem = totalMb * 1024 * 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        return TestRoom.openRoom(server, 1031, 1032, 4, "{}");
    }

    /**
     * Runs the main looper, its delayed posts included, for up to the given rounds of 1.1 s until the room starts the
     * note camera; the room's other pages are passed over.
     */
    private static ShadowActivity.IntentForResult awaitNoteCamera(LiveBaseActivity room, int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            // Every started intent is drained each round, so pages other than the camera do not
            // end the search early.
            for (ShadowActivity.IntentForResult started = shadowOf(room).getNextStartedActivityForResult(); started != null;
                    started = shadowOf(room).getNextStartedActivityForResult()) {
                if (InRoomCorrectCameraActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                    return started;
                }
            }
            // The short sleep lets other threads post back to the main looper before the next
            // round.
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void aNoteTaskOpensTheNoteCamera() throws Exception {
        LiveBaseActivity room = openRoom(8000);
        TestRoom.signal(36126, "{\"interactId\":501}");

        ShadowActivity.IntentForResult page = awaitNoteCamera(room, 250);
        assertEquals(1013, page.requestCode);
        assertEquals(1, server.calls("/interactme/classnote/get").size());
    }

    @Test
    public void aNoteTaskClosedWhileItsCameraWaitsOpensNothing() throws Exception {
        LiveBaseActivity room = openRoom(8000);
        TestRoom.signal(36126, "{\"interactId\":503}");
        // The note arrives; the camera opens a second later, on the room's clock, which stands still here.
        for (int i = 0; i < 250 && server.calls("/interactme/classnote/get").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fifty more idle passes let the fetched note be handled while the clock stands still, so
        // the camera's one-second wait has not run out when 36127 arrives.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        TestRoom.signal(36127, "{\"interactId\":503}");
        // Two rounds move the clock 2.2 s, past the second the camera would have waited.
        assertNull(awaitNoteCamera(room, 2));
    }

    @Test
    public void aDeviceUnderTheMemoryFloorOpensNothing() throws Exception {
        LiveBaseActivity room = openRoom(2000);
        TestRoom.signal(36126, "{\"interactId\":502}");
        assertNull(awaitNoteCamera(room, 10));
        assertEquals(0, server.calls("/interactme/classnote/get").size());
    }
}
