/*
 * Opens a room whose data carries a class id and sends the opening signal with interactId 77. It
 * then checks that the latest dialog is showing and that its three text views each have text and a
 * visible spot on screen. The closing signal carries the same interactId, and the same dialog
 * object must then report that it is no longer showing.
 */
package com.dradenor.yike.mvp.plugin.plugin.livetest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.youxue.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * The teacher's in-class test (36006) opens the answer dialog in the room, its title, timer and
 * start button apart; closing the test (36007) takes it away.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTestComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void aTestOpensAndTheTeacherClosesIt() throws Exception {
        TestRoom.openRoom(server, 9701, 9702, 4, "{\"studentInfo\":{\"classId\":9703}}");

        TestRoom.signal(36006, "{\"interactId\":77,\"pid\":5,\"status\":0,\"questionNum\":4,"
                + "\"url\":\"https://h5.example/test?x=1\"}");
        Dialog test = ShadowDialog.getLatestDialog();
        assertTrue(test.isShowing());
        // Its title, timer and start button each show apart from the others.
        shadowOf(Looper.getMainLooper()).idle();
        int[] ids = {R.id.livetest_dialog_title, R.id.livetest_dialog_time, R.id.livetest_dialog_button};
        Rect[] at = new Rect[ids.length];
        for (int i = 0; i < ids.length; i++) {
            TextView text = test.findViewById(ids[i]);
            at[i] = new Rect();
            // getGlobalVisibleRect returns false for a view that is wholly clipped, so this one
            // check covers visibility, non-empty text and an on-screen area.
            assertTrue(text.isShown() && text.length() > 0 && text.getGlobalVisibleRect(at[i]));
            // Each rect is compared with every earlier one, so three views give three pairs:
            // title-timer, title-button and timer-button.
            for (int j = 0; j < i; j++) {
                assertFalse(Rect.intersects(at[i], at[j]));
            }
        }

        TestRoom.signal(36007, "{\"interactId\":77}");
        assertFalse(test.isShowing());
    }
}
