package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.plugin.TestRoom;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The Hx room (its intelligent-attention switch on) loads the attention rules from the address the room
 * data names; a teacher's private chat (83210) then pops up over the courseware with the assistant's name, an
 * empty one does not; a finger on the pop-up closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentConcernServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void aPrivateChatPopsUpOverTheCourseware() throws Exception {
        server.put("/attention/rules.json", "{\"delayTime\":1,\"popupTime\":4,\"timeSection\":60,\"maxPopupCnt\":2,\"rules\":{}}");
        AbsLiveRoomActivity courseware = TestRoom.openRoom(server, 9801, 9802, 4,
                "{\"appConfig\":{\"intelligentAttention\":\"" + server.url() + "/attention/rules.json\"},"
                + "\"switchConfig\":[{\"name\":\"intelligentAttention\",\"configVal\":\"1\"}],"
                + "\"studentInfo\":{\"teacherInfo\":{\"assistantName\":\"Ms Lee\"}}}");
        for (int i = 0; i < 250 && server.calls("/attention/rules.json").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < 25; i++) { // the rules' answer reaches the main thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        TestRoom.signal(83210, "{\"sendContent\":\"\"}");
        assertNull(courseware.findViewById(R.id.messageText));
        TestRoom.signal(83210, "{\"sendContent\":\"Look at page 3\",\"localPrivate\":false}");
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = courseware.findViewById(R.id.messageText);
        assertEquals("私聊你：Look at page 3", message.getText().toString());
        assertEquals("Ms Lee", ((TextView) courseware.findViewById(R.id.nameText)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // its delay and fade-in
        TestRoom.touch(courseware.findViewById(R.id.viewTouchEvent));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its fade-out
        assertNull(courseware.findViewById(R.id.messageText));
    }
}
