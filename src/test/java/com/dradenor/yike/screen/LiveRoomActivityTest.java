package com.dradenor.yike.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.airclass.live.h5.H5Registry;
import com.syronix.airclass.live.plugin.lcs.connect.LcsChannel;
import com.syronix.widget.CacheHybridWebView;
import com.syronix.youxue.R;
import com.syronix.youxue.ShownText;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import passport.PassportStandIn;
import server.StandInServer;

/**
 * A paid three-screen lesson (room type 1) entered from its course card's link: its room data is asked, the
 * order checked, the download page opens the three-screen room, which restores its state, settles and takes the
 * teacher's signals; in the maths room the teacher's close takes the class test away.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> room;

    @After
    public void stop() {
        if (room != null) {
            room.pause().stop().destroy();
        }
        InitCache.getInstance().clear();
        InitRoomCache.getInstance().clear();
        StepInfoCache.getInstance().clear();
        PassportStandIn.signOut();
        server.stop();
    }

    @Test
    public void aThreeScreenLessonsLinkOpensTheThreeScreenRoom() throws Exception {
        room = LessonEntry.openThreeScreenRoom(server, 6801, 6802);
        assertEquals(1, server.calls("/liveui/student/order/checkstatus").size());
        Intent enter = room.get().getIntent();
        assertEquals(LiveRoomActivity.class, room.get().getClass());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(enter, 0));
        assertEquals(6801L, enter.getLongExtra("INPUT_COURSE_ID", 0));
        assertEquals(6802L, enter.getLongExtra("INPUT_LESSON_ID", 0));
        // the room restores its state shortly after it opens
        assertTrue(server.calls(LessonEntry.THREE_SCREEN_RESTORE).get(0).body.contains("lessonId=6802"));
        assertFalse(room.get().isFinishing());

        // Settled, the room takes the teacher's signals over the long connection.
        // the chat line goes into the room's chat (folded away in this layout)
        signal(33001, 2, "{\"uname\":\"老师\",\"content\":\"大家好\"}");
        assertTrue(holds(room.get().getWindow().getDecorView(), "老师：大家好"));
        // the score bar takes the student's total
        signal(31027, 3, "{\"totalScore\":12}");
        assertTrue(holds(room.get().getWindow().getDecorView(), "+12"));
        // the question card opens (its signal is held a moment before it is consumed)
        signal(31006, 4, "{\"isNew\":1,\"data\":{\"title\":\"第1题\",\"options\":[\"A\",\"B\"]}}");
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertTrue(holds(room.get().getWindow().getDecorView(), "第1题"));
    }

    /** The teacher closes the question card and opens the next one at once: the next card stays open. */
    @Test
    public void aCardOpenedRightAfterTheTeachersCloseStaysOpen() throws Exception {
        room = LessonEntry.openThreeScreenRoom(server, 6831, 6832);
        signal(31006, 4, "{\"isNew\":1,\"data\":{\"title\":\"第1题\",\"options\":[\"A\",\"B\"]}}");
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // both come in one go, before the room has handled either
        LcsChannel.deliver(new JSONObject().put("sig_no", 31007).put("msg_id", 5).put("data", "{}").toString());
        signal(31006, 6, "{\"isNew\":1,\"data\":{\"title\":\"第2题\",\"options\":[\"A\",\"B\"]}}");
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertFalse(holds(room.get().getWindow().getDecorView(), "第1题"));
        assertTrue(holds(room.get().getWindow().getDecorView(), "第2题"));
    }

    /** In the maths room (room type 2) the teacher's close (31026) takes away the class test page that 31044 opened. */
    @Test
    public void theTeachersCloseTakesTheClassTestAway() throws Exception {
        room = LessonEntry.openThreeScreenRoom(server, 6811, 6812, 2);
        signal(31044, 5, "{\"url\":\"https://h5.example/test\"}");
        CacheHybridWebView page = H5Registry.getInstance().get().getTopShowWebInfo().webView;
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(page.isShown());

        signal(31026, 6, "{}");
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(page.isShown());
    }

    /** An audit room (room mode 1) with intelligent concern switched on still starts the lesson's timer. */
    @Test
    public void anAuditRoomWithIntelligentConcernOnShowsTheLessonTimer() throws Exception {
        room = LessonEntry.openThreeScreenRoom(server, 6831, 6832, 1, "\"roomMode\":1,",
                "\"switchConfig\":[{\"name\":\"intelligence\",\"status\":1}],", "\"intelligentAttention\":\"https://h5.example/rules\",");
        assertTrue(holds(room.get().getWindow().getDecorView(), "已上课"));
    }

    /** The student leaves the room while its restore is still on its way: the late answer finds the room gone. */
    @Test
    public void aRestoreAnsweredAfterLeavingTheRoomIsDropped() throws Exception {
        CountDownLatch restore = new CountDownLatch(1);
        server.hold(LessonEntry.THREE_SCREEN_RESTORE, restore);
        ActivityController<Activity> left = LessonEntry.openThreeScreenRoom(server, 6841, 6842);
        left.pause().stop().destroy();
        restore.countDown();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(left.get().isDestroyed());
    }

    /** The teacher mutes the chat (33002) just as the student leaves the room: the room closes without a crash. */
    @Test
    public void leavingTheRoomJustAfterTheTeacherMutesTheChatClosesIt() throws Exception {
        room = LessonEntry.openThreeScreenRoom(server, 6831, 6832);
        LcsChannel.deliver(new JSONObject().put("sig_no", 33002).put("msg_id", 7).put("data", "{}").toString());
        ActivityController<Activity> left = room;
        room = null;
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(left.get().isDestroyed());
    }

    /** The top bar's more menu: 关闭 closes it, and a tap on the room then brings the top bar back. */
    @Test
    public void closeClosesTheMoreMenu() throws Exception {
        Activity page = (room = LessonEntry.openThreeScreenRoom(server, 6821, 6822)).get();
        TestRoom.touch(page.findViewById(R.id.mediacontroller_top_bar_hide));
        assertFalse(page.findViewById(R.id.mediacontroller_top_bar).isShown());
        TestRoom.touch(page.findViewById(R.id.live_more_menu_close));
        assertNull(page.findViewById(R.id.live_more_menu_panel));
        TestRoom.touch(page.findViewById(R.id.live_screen_stream_layout));
        assertNull(page.findViewById(R.id.live_more_menu_panel));
        assertTrue(page.findViewById(R.id.mediacontroller_top_bar).isShown());
    }

    /** Back in the room asks 确认要退出教室吗？; a finger on 退出 goes on to the box's 去评价, which leaves the room. */
    @Test
    public void backAsksAndExitLeavesTheRoom() throws Exception {
        room = LessonEntry.openThreeScreenRoom(server, 6821, 6822);
        room.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(holds(dialog, "确认要退出教室吗？"));
        TestRoom.touch(ShownText.find(dialog, "退出"));
        TestRoom.touch(ShownText.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去评价"));
        assertTrue(room.get().isFinishing());
    }

    private static void signal(int sigNo, long msgId, String data) throws Exception {
        LcsChannel.deliver(new JSONObject().put("sig_no", sigNo).put("msg_id", msgId).put("data", data).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
