package com.dradenor.yike.mvp.ssr.service;

import static org.junit.Assert.assertEquals;


import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.TestRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * J94: the SSR room's main service takes the classmate list signal (71003) only for its own live
 * room, and then replaces the classmates with the list, keeping this student.
 */
@RunWith(RobolectricTestRunner.class)
public class SsrMainComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void aClassmateListForAnotherRoomIsRejected() throws Exception {
        UserStatusManager users = TestRoom.openRoom(server, 1001, 1002, 9, "{}").getMvpData().mUserStatusManager;
        String list = "\"list\":[{\"studentUid\":31,\"studentName\":\"Li\",\"pullAddress\":\"s31\",\"onlineStatus\":1},"
                + "{\"studentUid\":32,\"studentName\":\"Wu\",\"pullAddress\":\"s32\"}]";

        TestRoom.signal(71003, "{\"liveRoomId\":2," + list + "}");
        assertEquals(1, users.getUserList().size());

        TestRoom.signal(71003, "{\"liveRoomId\":1," + list + "}");
        assertEquals(3, users.getUserList().size());
        assertEquals("s31", users.getUserInfoById(31).streamId);
        assertEquals(1, users.getUserInfoById(31).onlineStatus);
        assertEquals(users.getOwnUserInfo(), users.getUserList().get(0));
    }
}
