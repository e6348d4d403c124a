/*
 * Checks BarrageSender's send path. send("hello") returns true and posts the text with lesson 12
 * to the chat submit path. The parsed answer is handed to onSendSuccess of the status callback.
 * That callback supplies the ChatRoomInput built for 11, 12 and 13 and a shut-up state of 0. The
 * test polls until an answer arrives.
 */
package com.syronix.airclass.live.plugin.danmu.danmuplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.common.net.model.v1.Submitmessage;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.chatroom.base.model.ChatRoomInput;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BarrageSenderTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aBarrageGoesOutForThePresentersLessonAndItsAnswerComesBack() throws Exception {
        server.put("/course/chat/submitmessage", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"msgId\":7}}");
        LiveBaseActivity room = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        // The second id, 12, is the one expected as lessonId in the request body.
        final ChatRoomInput input = new ChatRoomInput(room, 11, 12, 13);
        final List<Submitmessage> answers = new ArrayList<>();
        BarrageSender sender = new BarrageSender(new AdxAdExchangeStatus() {
            @Override
            public ChatRoomInput getInput() {
                return input;
            }

            @Override
            public int getShutUpState() {
                return 0;
            }

            @Override
            public void onSendSuccess(Submitmessage result) {
                answers.add(result);
            }

            @Override
            public void onSendFailed(String text) {
            }
        });

        // send returns at once; the answer reaches onSendSuccess later, through the main looper.
        assertTrue(sender.send("hello"));
        // Up to 250 rounds of a 20 ms sleep plus idle, about five seconds.
        for (int i = 0; i < 250 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String body = server.calls("/course/chat/submitmessage").get(0).body;
        // The body is passed as the failure message, so a wrong request shows what was sent.
        assertTrue(body, body.contains("content=hello") && body.contains("lessonId=12"));
        assertEquals(1, answers.size());
        // msgId 7 comes from the answer registered for the submit path.
        assertEquals(7, answers.get(0).msgId);
    }
}
