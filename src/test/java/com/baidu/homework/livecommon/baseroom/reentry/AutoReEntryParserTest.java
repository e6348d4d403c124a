package com.baidu.homework.livecommon.baseroom.reentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.airclass.live.plugin.lcs.connect.LcsChannel;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** J17: the server's re-entry signal (31097) closes the live room after its delay and opens the re-entry page with the router stored when the room was entered; the same message is handled once. */
@RunWith(RobolectricTestRunner.class)
public class AutoReEntryParserTest {
    private static final String ROUTER = "approuter://www.app.example/live/room?courseId=1701&lessonId=1702";
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    private static void reEntrySignal(long msgId) {
        try {
            LcsChannel.deliver(new JSONObject().put("sig_no", 31097).put("msg_id", msgId)
                    .put("data", "{\"randomDelay\":0,\"toastTips\":\"重进中\"}").toString());
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSignalClosesTheRoomAndOpensTheReEntryPageOnce() throws Exception {
        // The route that enters the lesson stores its router; the room registers its own re-entry parser.
        AutoReEntryParser.storeRouter(1701, 1702, ROUTER);
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 1701, 1702, 4, "{}");

        long msgId = System.nanoTime();
        reEntrySignal(msgId);
        assertFalse("waits out its delay", room.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(room.isFinishing());
        Intent reEntry = shadowOf(room).getNextStartedActivity();
        assertNotNull(reEntry);
        assertEquals(AutoReEntryActivity.class.getName(), reEntry.getComponent().getClassName());
        assertEquals(ROUTER, reEntry.getStringExtra("INPUT_ROUTER"));
        assertEquals("重进中", reEntry.getStringExtra("INPUT_MESSAGE"));

        reEntrySignal(msgId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull("the same message is not handled again", shadowOf(room).getNextStartedActivity());
    }
}
