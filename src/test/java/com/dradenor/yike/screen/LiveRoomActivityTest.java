package com.dradenor.yike.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.dradenor.yike.mvp.LessonEntry;
import com.syronix.airclass.live.plugin.lcs.connect.LcsChannel;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import passport.PassportStandIn;
import server.StandInServer;

/**
 * J68: a paid three-screen lesson (room type 1) entered from its course card's link: its room data is asked, the
 * order checked, the download page opens the three-screen room, which restores its state, settles and takes the
 * teacher's signals (J69).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {
    private static final String RESTORE = "/liveui/student/classroom/signalrestore";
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
    @SuppressWarnings("unchecked")
    public void aThreeScreenLessonsLinkOpensTheThreeScreenRoom() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        for (File dir : new File[]{RuntimeEnvironment.getApplication().getExternalCacheDir(), RuntimeEnvironment.getApplication().getCacheDir()}) {
            ShadowStatFs.registerStats(dir, 1_000_000, 500_000, 500_000);
        }
        LessonEntry.serve(server, 6801, "{\"roomInfo\":{\"liveRoomId\":1,\"roomType\":1,\"liveRoomExtraInfo\":\"{}\"},\"policy\":{},\"nodeData\":{}}",
                "{\"courseWare\":[{\"sourceList\":[],\"lectureZips\":[],\"liveRoomIdList\":[1]}],\"mixRoomVideoInfo\":{}}",
                "{\"courseInfo\":{\"courseId\":6801,\"lessonId\":6802},\"roomInfo\":[{\"liveRoomId\":1,\"roomType\":1}],"
                        + "\"studentInfo\":{\"classId\":6803},\"lcsConfig\":[],\"appConfig\":{\"hotWord\":[],\"chat\":{},\"screenConfig\":{}}}",
                "{}");
        server.put("/liveui/student/order/checkstatus", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"paid\":1}}");
        // the restore answers without the features' state
        server.put(RESTORE, "{\"errNo\":0,\"errstr\":\"\",\"data\":{}}");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        LivePageJumpHelper.pageJump(card, "approuter://www.app.example/live/native/room/video?courseId=6801&lessonId=6802&from=card");
        Intent download = LessonEntry.awaitStarted(card);
        assertEquals(1, server.calls("/liveui/student/order/checkstatus").size());
        ActivityController<Activity> page = Robolectric.buildActivity((Class<Activity>) Class.forName(download.getComponent().getClassName()), download).setup();
        Intent enter;
        try {
            enter = LessonEntry.awaitStarted(page.get());
        } finally {
            page.destroy();
        }
        assertEquals(LiveRoomActivity.class.getName(), enter.getComponent().getClassName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(enter, 0));
        assertEquals(6801L, enter.getLongExtra("INPUT_COURSE_ID", 0));
        assertEquals(6802L, enter.getLongExtra("INPUT_LESSON_ID", 0));

        room = Robolectric.buildActivity((Class<Activity>) (Class<?>) LiveRoomActivity.class, enter).setup();
        // the room restores its state shortly after it opens
        for (int i = 0; i < 250 && server.calls(RESTORE).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.calls(RESTORE).get(0).body.contains("lessonId=6802"));
        assertFalse(room.get().isFinishing());

        // Settled, the room takes the teacher's signals over the long connection.
        signal(83220, 1, "{\"content\":\"请认真听讲\",\"duration\":1}");
        assertEquals("请认真听讲", ShadowToast.getTextOfLatestToast());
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
