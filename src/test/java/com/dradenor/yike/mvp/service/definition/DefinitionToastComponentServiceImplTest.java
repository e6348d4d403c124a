package com.dradenor.yike.mvp.service.definition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.livecommon.util.DensityUtil;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * On a tablet: the mix room, opened through its route and download page on a 1280x720dp
 * screen with the bottom slot (10030) of its UI config, installs the stutter tip there; on a pad the
 * tip's bar takes its 54dp height, its parent being the ConstraintLayout the tip's code expects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class DefinitionToastComponentServiceImplTest {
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
    public void theMixRoomOpensOnAPadWithItsStutterTip() throws Exception {
        room = LessonEntry.openMixRoom(server, 9301, 9302, LessonEntry.MIX_UI.replace("]}}", ",{\"viewId\":10030,\"width\":0.25,\"height\":0.25}]}}"),
                LessonEntry.mixRoomAnswer(9301, 9302).replace("\"appConfig\":{", "\"appConfig\":{\"uploadFileToken\":\"tok-93\","));
        assertFalse(room.get().isFinishing());
        View bar = (View) room.get().findViewById(R.id.stutter_title_tv).getParent();
        assertEquals(R.id.root_layout, bar.getId());
        assertEquals(DensityUtil.dpToPx(54.0f), bar.getLayoutParams().height);
    }
}
