package com.dradenor.yike.mvp.plugin.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * J104: the grouping page (declared in the manifest, opened as the page dispatcher opens it) shows
 * the groups while grouping runs; entering class locks the seat and moves on.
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
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = LiveRoomEntryParams.buildIntent(app, GroupActivity.class, 1402L, 1401L, new RoomDownInfoList(), "test");
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        GroupActivity page = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();

        View enter = null;
        for (int i = 0; i < 500 && (enter == null || !enter.isShown()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            enter = page.findViewById(2131364800);
        }
        assertEquals(1, server.calls("/liveui/student/group/divide").size());
        assertNotNull(enter);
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
