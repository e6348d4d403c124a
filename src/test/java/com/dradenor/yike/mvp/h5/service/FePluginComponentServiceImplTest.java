package com.dradenor.yike.mvp.h5.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.commoninteract.service.CommonInteractComponentService;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.youxue.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * J87: in the Hx room, a 36002 choice question pushed over the long connection opens the native choice
 * interaction (pid 104) over the room; a pid the native service does not handle opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FePluginComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        H5MessageManager.getInstance().release();
        MvpMessageDispatcher.release();
        TestRoom.close();
        server.stop();
    }

    @Test
    public void aChoiceSignalOpensTheNativeChoiceAndAnUnhandledPidNothing() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 8711, 8712, 4, "{\"studentInfo\":{\"classId\":8713,\"groupInfos\":{\"groupId\":8714}}}");
        ViewGroup top = room.findViewById(R.id.mvp_vg_top_bar_container);
        ViewGroup bottom = room.findViewById(R.id.mvp_vg_bottom_container);
        int shown = top.getChildCount() + bottom.getChildCount();
        CommonInteractComponentService choice = ComponentServices.ServiceLocator.getInstance().getService(CommonInteractComponentService.class);
        assertFalse(choice.isPluginShowing());

        TestRoom.signal(36002, choice(106));
        assertFalse(choice.isPluginShowing());

        TestRoom.signal(36002, choice(104));
        assertTrue(choice.isPluginShowing());
        assertTrue(top.getChildCount() + bottom.getChildCount() > shown);
    }

    private static String choice(int pid) {
        return "{\"optype\":1,\"webBudelData\":{\"pid\":" + pid + ",\"interactid\":56},"
                + "\"data\":{\"interactid\":56,\"data\":{\"optList\":[\"A\",\"B\",\"C\"],\"answer\":[\"B\"],\"optType\":1}}}";
    }
}
