package com.dradenor.yike.mvp.h5.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
 * In the Hx room, a 36002 choice question pushed over the long connection opens the native choice
 * interaction (pid 104) over the room; a pid the native service does not handle opens nothing. The
 * card's submit takes no tap before an option is picked; after a pick it sends that choice.
 */
@RunWith(RobolectricTestRunner.class)
public class FePluginComponentServiceImplTest {
    /**
     * This is the path the choice card posts its answer to. The test counts calls to it.
     */
    private static final String SUBMIT = "/interactproxy/api/submit";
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
        // The baseline is the sum over both containers, so the card can land in either one and
        // still raise the count.
        int shown = top.getChildCount() + bottom.getChildCount();
        CommonInteractComponentService choice = ComponentServices.ServiceLocator.getInstance().getService(CommonInteractComponentService.class);
        assertFalse(choice.isPluginShowing());

        // A signal with pid 106 must leave the plugin hidden, while pid 104 is the one that shows
        // it.
        TestRoom.signal(36002, choice(106));
        assertFalse(choice.isPluginShowing());

        TestRoom.signal(36002, choice(104));
        assertTrue(choice.isPluginShowing());
        assertTrue(top.getChildCount() + bottom.getChildCount() > shown);

        // This first tap comes before any pick. The later check for exactly one submit call proves
        // that this tap sent nothing.
        TestRoom.tap(room.findViewById(R.id.submit_btn));
        ViewGroup options = room.findViewById(R.id.ll_choice_container);
        // Child 1 is option B, because optList in the payload is A, B, C.
        options.getChildAt(1).findViewById(R.id.tv_choiceitem).performClick();
        TestRoom.tap(room.findViewById(R.id.submit_btn));
        // The submit runs off the main thread, so the loop idles the looper and sleeps 20 ms per
        // round, at most 100 times (about 2 s). It stops as soon as one call arrives.
        for (int i = 0; i < 100 && server.calls(SUBMIT).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, server.calls(SUBMIT).size());
        // The trailing "&" makes the check match a choice value of exactly B, not just a value
        // that starts with B.
        assertTrue(server.calls(SUBMIT).get(0).body.contains("choice=B&"));
    }

    /**
     * Builds a 36002 payload with the same interactid (56) in both the bundle and the data, three
     * options, and B as the answer. Only the pid changes between calls.
     */
    private static String choice(int pid) {
        return "{\"optype\":1,\"webBudelData\":{\"pid\":" + pid + ",\"interactid\":56},"
                + "\"data\":{\"interactid\":56,\"data\":{\"optList\":[\"A\",\"B\",\"C\"],\"answer\":[\"B\"],\"optType\":1}}}";
    }
}
