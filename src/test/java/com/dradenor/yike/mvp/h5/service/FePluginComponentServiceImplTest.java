package com.dradenor.yike.mvp.h5.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.yike.mvp.commoninteract.service.CommonInteractComponentService;
import com.dradenor.yike.mvp.commoninteract.service.CommonInteractComponentServiceImpl;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.message.MvpMessageConfig;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.installer.LivingRoomScaffoldProviderComponentServiceImpl;
import com.syronix.youxue.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * J87: in a live room, the room's H5 plugin service sets up the H5 message manager, so a 36002
 * choice question pushed over the long connection opens the native choice interaction.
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
    public void aChoiceSignalOpensTheNativeChoice() throws Exception {
        LiveBaseActivity room = TestRoom.open(server, 8711, 8712, "{\"courseInfo\":{\"courseId\":8711,\"lessonId\":8712},"
                + "\"roomInfo\":[{\"liveRoomId\":1}],\"studentInfo\":{\"classId\":8713,\"groupInfos\":{\"groupId\":8714}}}");
        FrameLayout scaffold = TestRoom.scaffold(room);
        FrameLayout top = scaffold.findViewById(R.id.mvp_vg_top_bar_container);
        FrameLayout bottom = scaffold.findViewById(R.id.mvp_vg_bottom_container);
        ComponentServices.ComponentHost host = ComponentServices.ServiceLocator.getInstance();
        UserStatusManager users = new UserStatusManager();
        // The room's signal driver, then the services the room's component installer registers.
        MvpMessageConfig config = new MvpMessageConfig();
        config.setCourseId(8711);
        config.setClassId(8712);
        config.setLiveId(1);
        config.setSessionId(1);
        MvpMessageDispatcher.dispatchSignal(config);
        MvpMessageDispatcher.getInstance().setupInterceptors(room.getH5PluginController());
        new LivingRoomScaffoldProviderComponentServiceImpl(host, scaffold).register();
        new FePluginComponentServiceImpl(host, top, bottom, users, 8711, 8712).register();
        new CommonInteractComponentServiceImpl(host, users, 8711, 8712).register();
        CommonInteractComponentService choice = ComponentServices.ServiceLocator.getInstance().getService(CommonInteractComponentService.class);
        assertFalse(choice.isPluginShowing());

        TestRoom.signal(36002, "{\"optype\":1,\"webBudelData\":{\"pid\":104,\"interactid\":56},"
                + "\"data\":{\"interactid\":56,\"data\":{\"optList\":[\"A\",\"B\",\"C\"],\"answer\":[\"B\"],\"optType\":1}}}");

        assertTrue(choice.isPluginShowing());
        assertTrue(top.getChildCount() + bottom.getChildCount() > 0);
    }
}
