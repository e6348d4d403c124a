package com.dradenor.yike.mvp.plugin.plugin.logout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.plugin.TestRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * A forced logout (31039) for this lesson, newer than the session the server gave at entry,
 * blocks the room with a dialog whose only way out leaves the room; other lessons' or older
 * logouts are ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class ForceLogoutComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void onlyANewerLogoutForThisLessonBlocksTheRoom() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 1001, 1002, 4, "{\"appConfig\":{\"milliSecond\":5000}}");

        TestRoom.signal(31039, "{\"lessonId\":9999,\"milliSecond\":6000}");
        TestRoom.signal(31039, "{\"lessonId\":1002,\"milliSecond\":5000}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        TestRoom.signal(31039, "{\"lessonId\":1002,\"milliSecond\":6000}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        TestRoom.touch(dialog.findViewById(com.dradenor.yike.mvp.R.id.exit_text));
        assertTrue(room.isFinishing());
    }
}
