package com.dradenor.yike.mvp.hx.score.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.LiveContext;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.youxue.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The Hx room's score service takes the score signal (83204) only for this student's group,
 * room and lesson, and hands the new total to the student's score listeners. The teacher's stage
 * signal (36013) opens the on-stage panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void onlyAScoreForThisGroupRoomAndLessonCounts() throws Exception {
        // The room data is empty, so the group, room and lesson that count come from the room as
        // opened. Lesson 1002 is the second id passed to openRoom.
        UserStatusManager users = TestRoom.openRoom(server, 1001, 1002, 4, "{}").getMvpData().mUserStatusManager;
        List<Integer> told = new ArrayList<>();
        // The method reference records every total handed to score listeners, in order.
        users.addUserScoreListener(told::add);
        long me = users.getOwnUserInfo().uid;
        // The entry carries an increment of 2 and a total of 12. Later checks expect 12, so the
        // own score is set to the total rather than raised by the increment.
        String mine = "\"uidList\":[{\"uid\":" + me + ",\"score\":2,\"totalScore\":12,\"hasScore\":true}]";

        // Compared with the signal that counts, this one changes only the groupId (6 instead of
        // 5), and the next one changes only the lessonId. liveRoomId is 1 in all three.
        TestRoom.signal(83204, "{\"lessonId\":1002,\"liveRoomId\":1,\"groupId\":6," + mine + "}");
        TestRoom.signal(83204, "{\"lessonId\":9999,\"liveRoomId\":1,\"groupId\":5," + mine + "}");
        // Both filtered signals leave the own score at 0.
        assertEquals(0, users.getOwnUserInfo().score);

        TestRoom.signal(83204, "{\"lessonId\":1002,\"liveRoomId\":1,\"groupId\":5," + mine + "}");
        assertEquals(12, users.getOwnUserInfo().score);
        // Only the last listener value is checked, so any earlier calls don't affect the result.
        assertEquals(12, (int) told.get(told.size() - 1));
    }

    @Test
    public void theStageSignalOpensTheStagePanel() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 1001, 1002, 4, "{}");
        ViewGroup left = room.findViewById(R.id.fl_left_layout);
        int before = left.getChildCount();

        TestRoom.signal(36013, "{\"state\":1,\"interactId\":7}");
        // The stage signal must add exactly one view to the left layout.
        assertEquals(before + 1, left.getChildCount());
    }

    @Test
    public void afterOwnStageTimeEndsEarlyTheNextRoundsResultTakesARetryTap() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 1001, 1002, 4, "{}");
        long me = LiveContext.getInstance().getUserId();
        // This stub gives the retry tap's request a success response.
        server.put("/interactproxy/api/stuplatform", "{\"errNo\":0,\"errstr\":\"\",\"data\":{}}");

        // This student is picked, goes on stage after the 3 s tip and is taken off a few seconds later.
        TestRoom.signal(36013, "{\"state\":1,\"interactId\":7}");
        // The 83202 signal elects this student's own uid for interaction 7.
        TestRoom.signal(83202, "{\"bizType\":200,\"interactId\":7,\"electedUidList\":[" + me + "]}");
        // idleFor advances the looper clock by 3.5 s, past the 3 s tip, so the student is on stage
        // before 83203 takes them off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        TestRoom.signal(83203, "{\"electedUidList\":[" + me + "]}");

        // The next round ends on its 5 s wait; its result takes a retry tap at once.
        TestRoom.signal(36013, "{\"state\":1,\"interactId\":8}");
        // Advancing 5.5 s runs out round 8's 5 s wait, so its result view is up when the tap
        // comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        TestRoom.tap(room.findViewById(R.id.pick_container));
        // The loop polls up to 100 times, 20 ms apart, and stops at the first stuplatform request.
        for (int i = 0; i < 100 && server.calls("/interactproxy/api/stuplatform").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, server.calls("/interactproxy/api/stuplatform").size());
        // Exactly one request must arrive, and its body must carry action=2.
        assertTrue(server.calls("/interactproxy/api/stuplatform").get(0).body.contains("action=2"));
    }
}
