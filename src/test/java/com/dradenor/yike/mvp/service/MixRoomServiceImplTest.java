package com.dradenor.yike.mvp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dradenor.yike.mvp.plugin.permission.PermissionActivity;
import com.baidu.homework.livecommon.baseroom.util.RoomDispatchGuard;
import com.dradenor.yike.mvp.LessonEntry;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.screen.IMixRoomService;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import passport.PassportStandIn;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/**
 * Entering a lesson loads its room data from the server and opens the pre-class pages in
 * order: the permission page while camera and microphone are missing, then the download page.
 */
@RunWith(RobolectricTestRunner.class)
public class MixRoomServiceImplTest {
    /**
     * JUnit 4 builds a new test instance per test method, so each test gets its own server and its
     * own call log.
     */
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
        PassportStandIn.signOut();
    }

    @Test
    public void thePermissionPageComesFirstAndTheDownloadPageOnceGranted() throws Exception {
        PassportStandIn.signIn(7900L, "token", "{}");
        // The ids 7901 and 7902 match the query of the entry URI, so the room data returned is for
        // the lesson that is entered.
        server.put("/liveui/student/classroom/pre", "{\"errNo\":0,\"errstr\":\"\",\"data\":{"
                + "\"init\":{\"roomInfo\":{\"courseId\":7901,\"lessonId\":7902,\"liveRoomId\":79,\"roomType\":0,\"liveRoomExtraInfo\":\"{}\"}},"
                + "\"preloading\":{\"courseWare\":[{\"sourceList\":[],\"liveRoomIdList\":[79]}]}}}");
        // Only errNo 0 and an empty initroom object are given for the enter call.
        server.put("/liveui/student/classroom/enter", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"initroom\":{}}}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        IMixRoomService service = ServiceManager.getInstance().getService(IMixRoomService.class);
        // This guards that the registry hands out this implementation, so the asserts below test
        // MixRoomServiceImpl itself.
        assertTrue(service instanceof MixRoomServiceImpl);
        Uri uri = Uri.parse("approuter://www.app.example/live/native/mixroom?courseId=7901&lessonId=7902&from=card");

        // Entry ignores a tap within 2 s (wall clock) and a dispatch within 1 s (device clock) of the last, in any test.
        RoomDispatchGuard.isEnterFrequent();
        // Idling the main looper moves the device clock 2 s, past the 1 s dispatch window, and
        // only the real 2.1 s sleep moves the wall clock past the 2 s tap window; without either
        // step the entry would be ignored.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Thread.sleep(2100);
        service.enterRoom(page, uri);
        // This takes the intent of the page the entry started from page.
        Intent first = LessonEntry.awaitStarted(page, 250, 0);
        assertEquals(PermissionActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(7902L, first.getLongExtra("lessonId", 0));
        assertEquals(7901L, first.getLongExtra("courseId", 0));
        // A non-null resolve shows the started page is declared for the app, so a real launch
        // would find it.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(first, 0));
        // The recorded body is form-encoded, so it is put after a dummy URL's "?" to let Uri read
        // its fields by name.
        Uri asked = Uri.parse("http://x/?" + server.calls("/liveui/student/classroom/pre").get(0).body);
        assertEquals("7902", asked.getQueryParameter("lessonId"));

        // With both permissions granted, the next entry no longer stops at the permission page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The looper and wall clocks are again moved past both guard windows, this time counted
        // from the first enterRoom.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Thread.sleep(2100);
        service.enterRoom(page, uri);
        Intent next = LessonEntry.awaitStarted(page, 250, 0);
        // Only the class name's prefix is fixed here.
        assertTrue(next.getComponent().getClassName().startsWith("com.dradenor.yike.mvp.resourcedown.DownLoad"));
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0));
        // Each entry starts from fresh room data.
        assertEquals(2, server.calls("/liveui/student/classroom/pre").size());
        // One call of each kind per enterRoom gives two of each.
        assertEquals(2, server.calls("/liveui/student/classroom/enter").size());
    }
}
