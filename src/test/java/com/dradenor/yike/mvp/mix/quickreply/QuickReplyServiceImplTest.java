package com.dradenor.yike.mvp.mix.quickreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenor.yike.R;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * The mix room's quick-reply card (36121) offers the teacher's answers side by side, and the one
 * a finger picks goes to the server as this student's chat message; a card without a duration or
 * with fewer than two answers is left out. The recorded room is opened through its route and download page, laid out
 * from a UI config with its chat (10021, 10020) and content (10015) areas.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyServiceImplTest {
    private static final String SUBMIT = "/chat/ajax/xssubmitmessage";
    private static final String UI = "{\"room\":{\"viewId\":10001,\"ratio\":\"16:9\",\"children\":["
            + "{\"viewId\":10011,\"width\":0.75,\"height\":1.0},{\"viewId\":10002,\"width\":0.75,\"height\":1.0,\"children\":[{\"viewId\":1,\"width\":1.0,\"height\":1.0}]},"
            + "{\"viewId\":10015,\"width\":1.0,\"height\":1.0},{\"viewId\":10020,\"x\":0.75,\"width\":0.25,\"height\":0.8},"
            + "{\"viewId\":10021,\"x\":0.75,\"y\":0.8,\"width\":0.25,\"height\":0.2}]}}";
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> room;

    @After
    public void stop() {
        TestRoom.close();
        if (room != null) {
            room.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void thePickedAnswerIsSentAsAChatMessage() throws Exception {
        FrameLayout content = room();
        server.put(SUBMIT, "{\"errNo\":0,\"errstr\":\"\",\"data\":{}}");

        TestRoom.signal(36121, 9311, "{\"showSeconds\":10,\"quickReply\":[{\"id\":1,\"text\":\"好的\"},{\"id\":2,\"text\":\"明白\"}]}");
        await(content, 1);
        assertEquals(1, content.getChildCount());
        LinearLayout answers = content.getChildAt(0).findViewById(R.id.ll_item_layout);
        assertEquals(2, answers.getChildCount());
        assertEquals("明白", ((TextView) answers.getChildAt(1)).getText().toString());

        // The answers share the card's row, each wide enough for a finger, which picks one where it shows.
        TestRoom.assertApart(answers.getChildAt(0), answers.getChildAt(1));
        TestRoom.touch(answers.getChildAt(0));
        for (int i = 0; i < 250 && server.calls(SUBMIT).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(server.calls(SUBMIT).isEmpty());
        Uri sent = Uri.parse("http://x/?" + server.calls(SUBMIT).get(0).query + "&" + server.calls(SUBMIT).get(0).body);
        assertEquals("好的", sent.getQueryParameter("content"));
        assertEquals("1002", sent.getQueryParameter("lessonId"));
    }

    @Test
    public void aCardWithoutTimeOrWithOneAnswerIsNotShown() throws Exception {
        FrameLayout content = room();

        TestRoom.signal(36121, 9321, "{\"showSeconds\":10,\"quickReply\":[{\"id\":1,\"text\":\"好的\"}]}");
        TestRoom.signal(36121, 9322, "{\"showSeconds\":0,\"quickReply\":[{\"id\":1,\"text\":\"好的\"},{\"id\":2,\"text\":\"明白\"}]}");
        await(content, 1);
        assertEquals(0, content.getChildCount());
    }

    /** The recorded room as the app opens it; its content area, where the mix room puts the quick replies. */
    private FrameLayout room() throws Exception {
        room = LessonEntry.openMixRoom(server, 1001, 1002, UI, LessonEntry.mixRoomAnswer(1001, 1002));
        return room.get().findViewById(R.id.biz_layout_hd_groupLayout);
    }

    /** Runs the room (its signal queue hands signals on from its own thread) until content has count children or 2 s pass. */
    private static void await(FrameLayout content, int count) throws InterruptedException {
        for (int i = 0; i < 100 && content.getChildCount() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
