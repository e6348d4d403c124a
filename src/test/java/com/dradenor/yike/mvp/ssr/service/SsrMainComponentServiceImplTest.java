package com.dradenor.yike.mvp.ssr.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.baidu.homework.livecommon.LiveUserCenter;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.ssr.control.ListenPermissionStore;
import com.syronix.youxue.R;
import com.syronix.youxue.ShownText;

import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.TestRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The SSR room's main service takes the classmate list signal (71003) only for its own live
 * room, and then replaces the classmates with the list, keeping this student. When the teacher turns
 * to this student's question (36031), a tap on the notice's worded accept takes the turn.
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
        // The room opens holding only this student's own entry, which is why the list size starts
        // at 1.
        UserStatusManager users = TestRoom.openRoom(server, 1001, 1002, 9, "{}").getMvpData().mUserStatusManager;
        String list = "\"list\":[{\"studentUid\":31,\"studentName\":\"Li\",\"pullAddress\":\"s31\",\"onlineStatus\":1},"
                + "{\"studentUid\":32,\"studentName\":\"Wu\",\"pullAddress\":\"s32\"}]";

        // The list names live room 2, not this room's 1, so it is dropped and the size stays 1.
        TestRoom.signal(71003, "{\"liveRoomId\":2," + list + "}");
        assertEquals(1, users.getUserList().size());

        TestRoom.signal(71003, "{\"liveRoomId\":1," + list + "}");
        // Three entries: this student kept at the front plus classmates 31 and 32.
        assertEquals(3, users.getUserList().size());
        // The list's pullAddress becomes the entry's streamId, and 31's onlineStatus 1 is taken as
        // given.
        assertEquals("s31", users.getUserInfoById(31).streamId);
        assertEquals(1, users.getUserInfoById(31).onlineStatus);
        assertEquals(users.getOwnUserInfo(), users.getUserList().get(0));
    }

    @Test
    public void aTapOnTheAnswerNoticeAcceptsTheTurn() throws Exception {
        // This room's info gives live room 1, which the signal below names.
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 1001, 1002, 9, "{\"roomInfo\":[{\"liveRoomId\":1,\"hotWord\":[],\"roomType\":9,\"teacherName\":\"Wang\"}]}");

        // answerUid is the signed-in student's uid, so the notice is shown to this student.
        TestRoom.signal(36031, "{\"liveRoomId\":1,\"interactId\":41,\"answerUid\":" + LiveUserCenter.getInstance().getUid() + "}");
        View accept = room.findViewById(R.id.player_question_upmic_view);
        assertTrue(ShownText.shows(accept, "上麦回答") && ShownText.shows(room.findViewById(R.id.player_question_close_view), "关闭"));
        TestRoom.touch(accept);
        // The accept is stored under live room 1 and interact 41, the ids from the signal.
        assertTrue(ListenPermissionStore.isAccepted(1, 41));
    }
}
