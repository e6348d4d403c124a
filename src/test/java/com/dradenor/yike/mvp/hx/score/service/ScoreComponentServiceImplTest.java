package com.dradenor.yike.mvp.hx.score.service;

import static org.junit.Assert.assertEquals;

import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.TestRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * J92: the Hx room's score service takes the score signal (83204) only for this student's group,
 * room and lesson, and hands the new total to the student's score listeners.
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
        UserStatusManager users = TestRoom.openRoom(server, 1001, 1002, 4, "{}").getMvpData().mUserStatusManager;
        List<Integer> told = new ArrayList<>();
        users.addUserScoreListener(told::add);
        long me = users.getOwnUserInfo().uid;
        String mine = "\"uidList\":[{\"uid\":" + me + ",\"score\":2,\"totalScore\":12,\"hasScore\":true}]";

        TestRoom.signal(83204, "{\"lessonId\":1002,\"liveRoomId\":1,\"groupId\":6," + mine + "}");
        TestRoom.signal(83204, "{\"lessonId\":9999,\"liveRoomId\":1,\"groupId\":5," + mine + "}");
        assertEquals(0, users.getOwnUserInfo().score);

        TestRoom.signal(83204, "{\"lessonId\":1002,\"liveRoomId\":1,\"groupId\":5," + mine + "}");
        assertEquals(12, users.getOwnUserInfo().score);
        assertEquals(12, (int) told.get(told.size() - 1));
    }
}
