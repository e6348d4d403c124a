package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.service.IntelligentConcernServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * J98: the room loads the attention rules from the address the room data names; a teacher's private
 * chat (83210) then pops up over the courseware with the assistant's name, an empty one does not.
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
        LiveBaseActivity room = TestRoom.open(server, 9801, 9802, "{\"courseInfo\":{\"courseId\":9801,\"lessonId\":9802},"
                + "\"appConfig\":{\"intelligentAttention\":\"" + server.url() + "/attention/rules.json\"},"
                + "\"studentInfo\":{\"teacherInfo\":{\"assistantName\":\"Ms Lee\"}}}");
        FrameLayout courseware = new FrameLayout(room);
        ((FrameLayout) room.findViewById(android.R.id.content)).addView(courseware, new FrameLayout.LayoutParams(-1, -1));
        new IntelligentConcernServiceImpl(ComponentServices.ServiceLocator.getInstance(),
                new IntelligentConcernToastView(courseware, 9801, 9802), "1", 9801, 9802).register();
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
    }
}
