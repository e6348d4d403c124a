package com.dradenor.yike.mvp.plugin.assist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.assist.view.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * The mix room's assistant component (the recorded room opened through its route and download
 * page, laid out with its bottom-right slot, where the room installs it) shows the assistant's online
 * state from its 37011 signal pushed over the long connection.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistOnlineComponentServiceImplTest {
    /** The mix room's layout with a bottom-right slot (10023), where the room puts the assistant's banner. */
    private static final String MIX_UI_WITH_BOTTOM_RIGHT = LessonEntry.MIX_UI.replace("{\"viewId\":10011,",
            "{\"viewId\":10023,\"width\":0.25,\"height\":0.25},{\"viewId\":10011,");
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> room;

    @After
    public void stop() {
        TestRoom.close();
        if (room != null) {
            room.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void theAssistantGoesOnlineAndOfflineBySignal() throws Exception {
        // the assistant's name, which the room's concern toast shows with the online notice
        String answer = LessonEntry.mixRoomAnswer(10701, 10702).replace("\"stuExtData\":{}",
                "\"stuExtData\":{},\"teacherInfo\":{\"assistantName\":\"王老师\"}");
        room = LessonEntry.openMixRoom(server, 10701, 10702, MIX_UI_WITH_BOTTOM_RIGHT, answer);
        View online = room.get().findViewById(R.id.tvAssOnline);
        assertEquals(View.INVISIBLE, online.getVisibility());

        TestRoom.signal(37011, 10711, status(1));
        assertEquals(View.VISIBLE, online.getVisibility());

        TestRoom.signal(37011, 10712, status(0));
        assertEquals(View.INVISIBLE, online.getVisibility());
    }

    private static String status(int online) throws Exception {
        return new JSONObject().put("assistantOnlineStatus", online).put("onlinePush", "老师来了").toString();
    }
}
