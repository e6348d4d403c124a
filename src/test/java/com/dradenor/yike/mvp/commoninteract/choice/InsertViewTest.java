/*
 * Opens a mix room through LessonEntry, sends a fill-in card's open and close as two 36002
 * signals, then polls the server until the submit call arrives. Teardown releases H5MessageManager
 * and MvpMessageDispatcher before closing the room and destroying the activity, and stops the
 * server last.
 */
package com.dradenor.yike.mvp.commoninteract.choice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.plugin.TestRoom;

import java.net.URLDecoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * A fill-in card (pid 102) that the teacher closes before the student answers is submitted on
 * close, and the submission carries the card's right answer.
 */
@RunWith(RobolectricTestRunner.class)
public class InsertViewTest {
    /**
     * The server path whose recorded calls show whether the card was submitted.
     */
    private static final String SUBMIT = "/interactproxy/api/submit";
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> room;

    @After
    public void stop() {
        H5MessageManager.getInstance().release();
        MvpMessageDispatcher.release();
        TestRoom.close();
        if (room != null) {
            room.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void aFillInCardClosedByTheTeacherSubmitsItsRightAnswer() throws Exception {
        room = LessonEntry.openMixRoom(server, 9001, 9002, LessonEntry.MIX_UI, LessonEntry.mixRoomAnswer(9001, 9002));
        // The shared tail of both signals: pid 102, interactid 57 and right answer "12"; prefixing
        // an optype field makes it complete JSON.
        String card = "\"webBudelData\":{\"pid\":102,\"interactid\":57},\"data\":{\"interactid\":57,\"data\":{\"answer\":\"12\"}}}";
        // optype 1 then optype 5, with increasing sequence numbers 9013 and 9014.
        TestRoom.signal(36002, 9013, "{\"optype\":1," + card);
        TestRoom.signal(36002, 9014, "{\"optype\":5," + card);
        // Polls up to 100 rounds, idling the looper and sleeping 20 ms each, so about 2 s of real
        // time; the sleep lets work off the main thread finish.
        for (int i = 0; i < 100 && server.calls(SUBMIT).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, server.calls(SUBMIT).size());
        // The body arrives URL-encoded, so it is decoded before the correctAnswer field is
        // searched for.
        assertTrue(URLDecoder.decode(server.calls(SUBMIT).get(0).body, "UTF-8").contains("\"correctAnswer\":\"12\""));
    }
}
