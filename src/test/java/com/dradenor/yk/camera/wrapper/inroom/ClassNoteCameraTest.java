/*
 * Checks that the in-room correction camera submits the class note when its shutter is tapped,
 * then finishes with a result. The page is opened for interaction 7 with a two-page handout whose
 * upload ids are already cached. The test first seeds the map cache and the server's answer to the
 * submit path. It then builds the activity through its intent factory and pumps the main looper
 * until the activity is finishing. Only after that does it read what the server received and what
 * result the page set.
 */
package com.dradenor.yk.camera.wrapper.inroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.dradenor.yk.camera.wrapper.InRoomCorrectCameraActivity;
import com.dradenor.yk.camera.wrapper.R;
import com.dradenor.yk.camera.wrapper.model.ClassNoteInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import server.StandInServer;

/**
 * The class-note camera page keeps the upload ids of an interaction; reopened with every page
 * taken, its shutter submits the note and the answer goes back to the room.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassNoteCameraTest {
    /**
     * Started for each test instance; stop() shuts it after every test, so no route or recorded
     * call reaches the next test.
     */
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Page id and page number take the same value, so page(1) and page(2) line up with keys 1 and
     * 2 of the cached upload map.
     */
    private static ClassNoteInfo.PageInfo page(int id) {
        ClassNoteInfo.PageInfo page = new ClassNoteInfo.PageInfo();
        page.pageId = id;
        page.pageNo = id;
        page.originImgUrl = "https://img.example/" + id + ".jpg";
        return page;
    }

    @Test
    public void reopenedWithEveryPageTakenTheShutterSubmitsTheNote() throws Exception {
        server.put("/interactme/classnote/submit", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"status\":1,\"msg\":\"ok\"}}");
        // Granted before the activity is built, so its setup already runs with the camera
        // permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Map<Integer, String> uploaded = new LinkedHashMap<>();
        uploaded.put(1, "pid-a");
        uploaded.put(2, "pid-b");
        // The file name joins the three ids later passed to createIntent (2, 1, 7) with
        // underscores; the submit only carries pid-a and pid-b if the page finds this map under
        // that name.
        DataMapCache.INSTANCE.saveMap(uploaded, "2_1_7.json");
        ClassNoteInfo note = new ClassNoteInfo();
        note.handoutInfo.pageInfos.add(page(1));
        note.handoutInfo.pageInfos.add(page(2));

        InRoomCorrectCameraActivity camera = Robolectric.buildActivity(InRoomCorrectCameraActivity.class,
                NoteDataManager.Companion.createIntent(RuntimeEnvironment.getApplication(), 2, 1, 7, note, false, 1920))
                .setup().get();
        camera.findViewById(R.id.yk_inroom_camera_shutter).performClick();
        // At most 250 rounds of idle plus a 20 ms sleep, about five seconds; one idle is not
        // enough for the submit and its answer, and the loop ends as soon as the page is
        // finishing.
        for (int i = 0; i < 250 && !camera.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Only the first recorded call is read; its body must name interaction 7 and carry both
        // cached upload ids.
        String sent = server.calls("/interactme/classnote/submit").get(0).body;
        assertTrue(sent.contains("interactId=7"));
        assertTrue(sent.contains("pid-a") && sent.contains("pid-b"));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(shadowOf(camera).getResultIntent().hasExtra("RESPONSE_KEY"));
    }
}
