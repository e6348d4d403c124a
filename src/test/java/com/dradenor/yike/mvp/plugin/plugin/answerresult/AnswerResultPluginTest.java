package com.dradenor.yike.mvp.plugin.plugin.answerresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieTask;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.youxue.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * In the mix room (opened through its route and download page, its score switch on) the
 * teacher's scored encouragement of the student on the little-star stage (36013, 83204) shows the
 * answer result: the credit ("+3学分") with its icon, the tip under it and the countdown, each apart.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerResultPluginTest {
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> room;
    // Compositions are loaded in place, so each one is handed over at once, as a cached one can be.
    private final java.util.concurrent.Executor executor = LottieTask.EXECUTOR;

    @After
    public void stop() {
        LottieTask.EXECUTOR = executor;
        TestRoom.close();
        if (room != null) {
            room.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void aScoredEncouragementShowsItsCreditTipAndCountdownApart() throws Exception {
        room = LessonEntry.openMixRoom(server, 10801, 10802, LessonEntry.MIX_UI,
                LessonEntry.mixRoomAnswer(10801, 10802, "[{\"name\":\"scorePermission\",\"status\":1}]"));
        View window = room.get().getWindow().getDecorView();
        LottieTask.EXECUTOR = Runnable::run;
        TestRoom.signal(36013, 10811, "{\"state\":1,\"interactId\":9,\"bizType\":200}");
        // the signed-in student (uid 10802) gets 3 points
        TestRoom.signal(83204, 10812, "{\"bizType\":200,\"uidList\":[{\"uid\":10802,\"score\":3,\"hasScore\":true}]}");
        // The result's animation loads off the main thread; its countdown starts with it, then is laid out.
        for (int i = 0; i < 1500 && (window.findViewById(R.id.count_down_text) == null || ((TextView) window.findViewById(R.id.count_down_text)).length() == 0
                || window.findViewById(R.id.count_down_text).getWidth() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("+3学分", ((TextView) window.findViewById(R.id.result_clerk_credit)).getText().toString());
        assertEquals("大宝要持续加油哦", ((TextView) window.findViewById(R.id.result_clerk_bottom)).getText().toString());
        int[] ids = {R.id.result_clerk_credit_iv, R.id.result_clerk_credit, R.id.result_clerk_bottom, R.id.count_down_text};
        Rect[] at = new Rect[ids.length];
        for (int i = 0; i < ids.length; i++) {
            at[i] = new Rect();
            assertTrue(window.findViewById(ids[i]).isShown() && window.findViewById(ids[i]).getGlobalVisibleRect(at[i]) && at[i].width() > 0);
            for (int j = 0; j < i; j++) {
                assertFalse(Rect.intersects(at[i], at[j]));
            }
        }
    }
}
