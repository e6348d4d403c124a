/*
 * Opens an Hx room (room type 4) through TestRoom and checks its UserStatusManager. One test feeds
 * stream signals through TestRoom.signal and watches classmate, own and teacher state change. The
 * other calls updateUserInfoMicOn directly to pass the microphone between students, one of them
 * never listed in the group. Both tests close the TestRoom and stop the server in @After.
 */
package com.dradenor.yike.mvp.video.lcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.homework.common.net.model.v1.VideoMicUpLcs;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.TestRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The Hx room's stream-status signals reach the group's state: a classmate joins (37006) and
 * goes offline (37001), the teacher's camera closes (37004); a report about this student's own
 * stream, or a camera signal without its status, changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LcsMessageParserTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void streamSignalsUpdateTheGroupButNotThisStudent() throws Exception {
        UserStatusManager users = TestRoom.openRoom(server, 1041, 1042, 4, "{}").getMvpData().mUserStatusManager;
        // Giving this student the stream id "me" lets a 37001 signal below name this student's own
        // stream.
        users.getOwnUserInfo().streamId = "me";

        TestRoom.signal(37006, "{\"uid\":7,\"nickName\":\"a\",\"streamId\":\"s7\",\"onlineStatus\":1,\"pos\":2}");
        UserStatusManager.UserItem mate = users.getUserItemByStreamid("s7");
        // The signal's pos field sets the member's position.
        assertEquals(2, mate.position);
        assertEquals(1, mate.onlineStatus);

        TestRoom.signal(37001, "{\"streamId\":\"s7\",\"onlineStatus\":0,\"streamStatus\":0}");
        // This offline report names this student's own stream, so the assert below expects own
        // onlineStatus to stay 1.
        TestRoom.signal(37001, "{\"streamId\":\"me\",\"onlineStatus\":0,\"streamStatus\":0}");
        assertEquals(0, users.getUserItemByStreamid("s7").onlineStatus);
        assertEquals(1, users.getOwnUserInfo().onlineStatus);

        // With no cameraStatus in the signal, cameraOpen stays true; only the explicit 0 below
        // closes it.
        TestRoom.signal(37004, "{}");
        assertTrue(users.getTeacherInfo().cameraOpen);
        TestRoom.signal(37004, "{\"cameraStatus\":0}");
        assertFalse(users.getTeacherInfo().cameraOpen);
    }

    @Test
    public void aStudentOutsideTheGroupTakesTheMicFromTheOneBeforeAndLeavesItAgain() throws Exception {
        UserStatusManager users = TestRoom.openRoom(server, 1041, 1042, 4, "{}").getMvpData().mUserStatusManager;
        // Classmate 7 joins the group; student 9 never does.
        TestRoom.signal(37006, "{\"uid\":7,\"nickName\":\"a\",\"streamId\":\"s7\",\"onlineStatus\":1,\"pos\":2}");

        // Giving the mic to 9 turns off 7's, and 9 still gets an entry readable by id although it
        // was never listed.
        users.updateUserInfoMicOn(micUp(7));
        users.updateUserInfoMicOn(micUp(9));
        assertEquals(UserStatusManager.MIC_OFF, users.getUserInfoById(7).getMicStatus());
        assertEquals(UserStatusManager.MIC_ON, users.getUserInfoById(9).getMicStatus());

        // A null signal turns off the mic of whoever holds it, here student 9.
        users.updateUserInfoMicOn(null);
        assertEquals(UserStatusManager.MIC_OFF, users.getUserInfoById(9).getMicStatus());
    }

    /**
     * Builds a minimal mic-up signal whose stream id is "s" plus the uid, so uid 7 gives "s7", the
     * stream id classmate 7 joined with.
     */
    private static VideoMicUpLcs micUp(long uid) {
        VideoMicUpLcs lcs = new VideoMicUpLcs();
        lcs.studentUid = uid;
        lcs.streamId = "s" + uid;
        return lcs;
    }
}
