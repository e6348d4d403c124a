package com.dradenor.course_ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.pagejump.LastPcContent;
import com.dradenor.course_ai.download.LiveAiDownloadActivity;
import com.dradenor.yike.mvp.LessonEntry;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import passport.PassportStandIn;
import server.StandInServer;

/** J91: the AI lesson's link, through its download page, opens the AI room once: one room fragment, each service registered once. */
@RunWith(RobolectricTestRunner.class)
public class LiveAiActivityTest {
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> room;

    /** The AI lesson route keeps a 2 s repeat-tap guard per process: wait out one left by an earlier test. */
    @Before
    public void waitOutTheTapGuard() throws InterruptedException {
        Thread.sleep(2100);
    }

    @After
    public void stop() throws InterruptedException {
        if (room != null) {
            room.pause().stop().destroy();
        }
        PassportStandIn.signOut();
        server.stop();
        Thread.sleep(2100);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theRoomStartsOnce() throws Exception {
        PassportStandIn.signIn(9101L, "t", "{}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
        server.put("/courseai/room/roominfo", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"roomInfo\":{\"courseId\":9111,\"lessonId\":9112,\"liveRoomId\":9113},"
                + "\"sourceList\":{\"softwarePackageList\":[],\"resourcePackageList\":[],\"lastSendTid\":0,\"downloadVolume\":100},"
                + "\"stuInfo\":{\"uid\":9101},\"videoInfo\":{\"videoAddress\":[{\"clarity\":\"hd\",\"url\":\"" + server.url() + "/v/1.mp4\"}]}}}");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        LastPcContent.jumpNativePage(card, "approuter://www.app.example/courseai/enterroom?courseId=9111&lessonId=9112&liveRoomId=9113", -1);
        Intent download = LessonEntry.awaitStarted(card, 250, 0);
        ActivityController<LiveAiDownloadActivity> page = Robolectric.buildActivity(LiveAiDownloadActivity.class, download).setup();
        Intent enter = LessonEntry.awaitStarted(page.get(), 500, 10);
        page.destroy();

        room = Robolectric.buildActivity((Class<Activity>) Class.forName(enter.getComponent().getClassName()), enter).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // the plain room, or its live-process form when the multi-process switch is on
        assertTrue(room.get() instanceof LiveAiActivity);
        assertFalse(room.get().isFinishing());
        assertEquals(1, ((LiveAiActivity) room.get()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveAiFragment).count());
        Set<Class<?>> kinds = new HashSet<>();
        for (ComponentHost.ServiceEntry entry : ServiceLocator.getInstance().getServices()) {
            assertEquals("registered once: " + entry.service.getClass().getName(), true, kinds.add(entry.service.getClass()));
        }
    }
}
