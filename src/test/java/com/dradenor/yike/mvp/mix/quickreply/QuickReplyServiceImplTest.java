package com.dradenor.yike.mvp.mix.quickreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.yike.R;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.chat2.MixChat2ComponentServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * J93: the mix room's quick-reply card (36121) offers the teacher's answers, and the one picked goes
 * to the server as this student's chat message; a card without a duration or with fewer than two
 * answers is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyServiceImplTest {
    private static final String SUBMIT = "/chat/ajax/xssubmitmessage";
    private static final String INITROOM = "{\"courseInfo\":{\"courseId\":1001,\"lessonId\":1002},\"roomInfo\":[{\"liveRoomId\":1}],"
            + "\"studentInfo\":{\"stuExtData\":{}},\"appConfig\":{\"chat\":{}}}";
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void thePickedAnswerIsSentAsAChatMessage() throws Exception {
        FrameLayout content = room();
        server.put(SUBMIT, "{\"errNo\":0,\"errstr\":\"\",\"data\":{}}");

        TestRoom.signal(36121, "{\"showSeconds\":10,\"quickReply\":[{\"id\":1,\"text\":\"好的\"},{\"id\":2,\"text\":\"明白\"}]}");
        assertEquals(1, content.getChildCount());
        LinearLayout answers = content.getChildAt(0).findViewById(R.id.ll_item_layout);
        assertEquals(2, answers.getChildCount());
        assertEquals("明白", ((TextView) answers.getChildAt(1)).getText().toString());

        answers.getChildAt(1).performClick();
        for (int i = 0; i < 250 && server.calls(SUBMIT).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(server.calls(SUBMIT).isEmpty());
        Uri sent = Uri.parse("http://x/?" + server.calls(SUBMIT).get(0).query + "&" + server.calls(SUBMIT).get(0).body);
        assertEquals("明白", sent.getQueryParameter("content"));
        assertEquals("1002", sent.getQueryParameter("lessonId"));
    }

    @Test
    public void aCardWithoutTimeOrWithOneAnswerIsNotShown() throws Exception {
        FrameLayout content = room();

        TestRoom.signal(36121, "{\"showSeconds\":10,\"quickReply\":[{\"id\":1,\"text\":\"好的\"}]}");
        TestRoom.signal(36121, "{\"showSeconds\":0,\"quickReply\":[{\"id\":1,\"text\":\"好的\"},{\"id\":2,\"text\":\"明白\"}]}");
        assertEquals(0, content.getChildCount());
    }

    /** The room with its chat panel and quick replies, as the mix room installs them. */
    private FrameLayout room() throws Exception {
        LiveBaseActivity room = TestRoom.open(server, 1001, 1002, INITROOM);
        LessonEntry.enter(server, 1001, 1002, "{\"roomInfo\":{\"courseId\":1001,\"lessonId\":1002,\"liveRoomId\":1},\"policy\":{}}", "{}", INITROOM);
        FrameLayout root = new FrameLayout(room);
        FrameLayout content = new FrameLayout(room);
        FrameLayout chat = new FrameLayout(room);
        root.addView(content);
        root.addView(chat);
        room.setContentView(root);
        ComponentServices.ComponentHost host = ComponentServices.ServiceLocator.getInstance();
        new MixChat2ComponentServiceImpl(host, chat, new UserStatusManager(), 1001, 1002).install();
        new QuickReplyServiceImpl(host, content, 1001, 1002).install();
        return content;
    }
}
