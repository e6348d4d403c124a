package com.dradenor.yike.mvp.plugin.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradenor.yike.mvp.LessonEntry;
import com.syronix.youxue.R;
import com.dradenor.yike.mvp.plugin.TestRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * A lesson whose preloaded data asks for grouping reaches the grouping page through the mixed
 * room's page dispatch; the page shows the groups while grouping runs, with its first-time guide, whose
 * skip a tap reaches; entering class locks the seat and moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheGroupsThenLocksTheSeatAndMovesOn() throws Exception {
        server.put("/liveui/student/group/divide", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"classId\":7,\"status\":0,\"duration\":600,"
                + "\"groupInfos\":[{\"groupId\":1,\"groupName\":\"A\",\"groupPos\":1,\"members\":[{\"uid\":11,\"uname\":\"u\",\"pos\":1}]}]}}");
        server.put("/liveui/student/group/locksite", "{\"errNo\":0,\"errstr\":\"\",\"data\":{}}");
        // The lesson's preloaded data names the pages before its room: grouping, then download (3).
        LessonEntry.enter(server, 1401, 1402, "{\"roomInfo\":{\"liveRoomId\":1},\"policy\":{}}", "{\"mixRoomStepType\":3,"
                + "\"courseWare\":[{\"sourceList\":[],\"lectureZips\":[],\"liveRoomIdList\":[1]}],\"mixRoomVideoInfo\":{}}",
                "{\"courseInfo\":{\"courseId\":1401,\"lessonId\":1402},\"roomInfo\":[{\"liveRoomId\":1,\"roomType\":4}]}");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity permissionPage = Robolectric.buildActivity(Activity.class).setup().get();
        LessonEntry.dispatchFromPermission(permissionPage, 1401, 1402);
        Intent intent = LessonEntry.awaitStarted(permissionPage);
        assertEquals(GroupActivity.class.getName(), intent.getComponent().getClassName());
        GroupActivity page = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();

        View enter = null;
        for (int i = 0; i < 500 && (enter == null || !enter.isShown()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            enter = page.findViewById(2131364800);
        }
        assertEquals(1, server.calls("/liveui/student/group/divide").size());
        assertNotNull(enter);
        // The guide's skip shows a word apart from its text, and a tap there through the window ends the guide.
        TextView skip = page.findViewById(R.id.mvp_group_explain_skip);
        Rect at = new Rect();
        Rect text = new Rect();
        assertTrue(skip.isShown() && skip.getGlobalVisibleRect(at) && at.width() > 0 && skip.getText().length() > 0);
        page.findViewById(R.id.mvp_group_explain_simple_text).getGlobalVisibleRect(text);
        assertFalse(Rect.intersects(at, text));
        TestRoom.touch(skip);
        assertFalse(skip.isShown());
        enter.performClick();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(1, server.calls("/liveui/student/group/locksite").size());
        assertNotNull(next);
    }
}
