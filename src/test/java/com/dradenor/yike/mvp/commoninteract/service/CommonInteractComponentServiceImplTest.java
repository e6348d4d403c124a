package com.dradenor.yike.mvp.commoninteract.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.installer.LivingRoomScaffoldProviderComponentServiceImpl;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.youxue.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * J87: a native choice question (pid 104) handed to the room's interaction service, as the room's
 * H5 message manager hands it, opens over the room; a pid the native service does not handle opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonInteractComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void aChoiceQuestionOpensAndAnUnhandledPidDoesNot() throws Exception {
        LiveBaseActivity room = TestRoom.open(server, 8701, 8702, "{\"courseInfo\":{\"courseId\":8701,\"lessonId\":8702},"
                + "\"roomInfo\":[{\"liveRoomId\":1}],\"studentInfo\":{\"classId\":8703,\"groupInfos\":{\"groupId\":8704}}}");
        FrameLayout scaffold = TestRoom.scaffold(room);
        FrameLayout top = scaffold.findViewById(R.id.mvp_vg_top_bar_container);
        FrameLayout bottom = scaffold.findViewById(R.id.mvp_vg_bottom_container);
        ComponentServices.ComponentHost host = ComponentServices.ServiceLocator.getInstance();
        new LivingRoomScaffoldProviderComponentServiceImpl(host, scaffold).register();
        new CommonInteractComponentServiceImpl(host, null, 8701, 8702).register();
        CommonInteractComponentService service = ComponentServices.ServiceLocator.getInstance().getService(CommonInteractComponentService.class);

        service.onMessage(106, signal(1, 106), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isPluginShowing());

        service.onMessage(104, signal(1, 104), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPluginShowing());
        assertTrue(top.getChildCount() + bottom.getChildCount() > 0);
    }

    private static LiveSignal signal(int optype, int pid) {
        LiveSignal signal = new LiveSignal();
        signal.sign_no = 36002;
        signal.data = "{\"optype\":" + optype + ",\"webBudelData\":{\"pid\":" + pid + ",\"interactid\":55},"
                + "\"data\":{\"interactid\":55,\"data\":{\"optList\":[\"A\",\"B\",\"C\"],\"answer\":[\"B\"],\"optType\":1}}}";
        return signal;
    }
}
