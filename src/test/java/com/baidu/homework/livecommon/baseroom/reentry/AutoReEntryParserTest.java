/*
 * Enters a lesson through the route service with a router link, then opens the room activity that
 * its download intent leads to. It injects signal 31097 through LcsChannel.deliver and checks that
 * the room finishes only after its delay and starts AutoReEntryActivity with the original router
 * and the signal's toast text. Delivering the same msg_id a second time must start nothing. stop()
 * destroys the room, closes TestRoom and resets the shared dispatcher's pause flag before stopping
 * the server.
 */
package com.baidu.homework.livecommon.baseroom.reentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.homework.common.net.model.v1.Init;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.resourcedown.mix.DownloadIntents;
import com.syronix.airclass.live.plugin.lcs.connect.LcsChannel;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpLiveRouteService;
import com.syronix.airclass.services.in.mvp.IXiaoZuClazzService;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * A lesson entered by route keeps its router; in the room, the server's re-entry signal (31097) closes the room after
 * its delay and opens the re-entry page with that router; the same message is handled once.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoReEntryParserTest {
    /**
     * courseId 1701 and lessonId 1702 match the ids given to LessonEntry.enter and Init below. The
     * whole string, from=card included, must come back unchanged in INPUT_ROUTER.
     */
    private static final String ROUTER = "approuter://www.app.example/live/native/room/video?courseId=1701&lessonId=1702&from=card";
    private final StandInServer server = StandInServer.start();
    /**
     * The controller is kept in a field so that stop() can destroy the room even when an assertion
     * fails.
     */
    private ActivityController<Activity> opened;

    @After
    public void stop() {
        // The field is still null if the test failed before the room was opened.
        if (opened != null) {
            opened.destroy();
        }
        TestRoom.close();
        // The dispatcher is a singleton, so its pause flag is reset here to keep it from carrying
        // into later tests.
        SignalMessageDispatcher.getInstance().setPauseSignalConsume(false);
        server.stop();
    }

    /**
     * Builds a 31097 message with the given msg_id, randomDelay 0 and a toast text. The checked
     * JSONException from put is rethrown as AssertionError. The helper then drains only the work
     * that is already due; delayed work waits.
     */
    private static void reEntrySignal(long msgId) {
        try {
            LcsChannel.deliver(new JSONObject().put("sig_no", 31097).put("msg_id", msgId)
                    .put("data", "{\"randomDelay\":0,\"toastTips\":\"重进中\"}").toString());
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSignalClosesTheRoomAndOpensTheReEntryPageOnce() throws Exception {
        LessonEntry.enter(server, 1701, 1702, "{\"roomInfo\":{\"liveRoomId\":1},\"policy\":{}}", "{\"mixRoomVideoInfo\":{}}",
                LessonEntry.roomAnswer(1701, 1702, 4, "[]"),
                "{\"featureStatus\":{\"canTalk\":1}}");
        // Answers the order status check as paid, for the entry flow that starts next.
        server.put("/liveui/student/order/checkstatus", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"paid\":1}}");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        // Entering through the route service with ROUTER is what lets the room later hand that
        // router to the re-entry page.
        ServiceManager.getInstance().getService(IMvpLiveRouteService.class).enterLive(card, Uri.parse(ROUTER));

        // the room the entry leads to (after its download page)
        Class<?> clazz = ServiceManager.getInstance().getService(IXiaoZuClazzService.class).getXiaoZuClazz();
        Init init = new Init();
        init.courseId = 1701;
        init.lessonId = 1702;
        // The download intent takes lessonId before courseId, hence 1702 then 1701.
        Intent intent = DownloadIntents.createLiveDownloadIntent(RuntimeEnvironment.getApplication(), 1702, 1701,
                (Class<? extends AbsLiveRoomActivity>) clazz, init, "download");
        opened = Robolectric.buildActivity((Class<Activity>) clazz, intent).setup();
        Activity room = opened.get();
        // Clears the activities started during setup, so getNextStartedActivity below sees only
        // the re-entry intent.
        shadowOf(room).clearNextStartedActivities();

        // nanoTime gives an id that is unlikely to match a message delivered earlier in the same
        // JVM.
        long msgId = System.nanoTime();
        reEntrySignal(msgId);
        // After only an immediate idle, the room is still open because the close waits for its
        // delay.
        assertFalse("waits out its delay", room.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(room.isFinishing());
        Intent reEntry = shadowOf(room).getNextStartedActivity();
        assertNotNull(reEntry);
        assertEquals(AutoReEntryActivity.class.getName(), reEntry.getComponent().getClassName());
        assertEquals(ROUTER, reEntry.getStringExtra("INPUT_ROUTER"));
        assertEquals("重进中", reEntry.getStringExtra("INPUT_MESSAGE"));

        // The same msgId is delivered again; with 2 s of idling, any delayed handling would have
        // run.
        reEntrySignal(msgId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull("the same message is not handled again", shadowOf(room).getNextStartedActivity());
    }
}
