package com.dradenor.yike.mvp.aidetect.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerComponentServiceImpl;
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.syronix.player.stream.config.PlayerParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * J88: in a math live room the gesture detection service listens for the teacher's 36016 signal;
 * the signal lays the recognition overlay over the student's own avatar, unless the room is closing.
 */
@RunWith(RobolectricTestRunner.class)
public class MathAiDetectComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void theOpenSignalLaysTheOverlayOverTheAvatar() throws Exception {
        ViewGroup avatar = enterMathRoom().first;
        assertNull(overlay(avatar));

        TestRoom.signal(36016, "{\"interactid\":\"88\"}");

        assertNotNull(overlay(avatar));
    }

    @Test
    public void aRoomThatIsClosingOpensNothing() throws Exception {
        Pair<ViewGroup, LiveBaseActivity> entered = enterMathRoom();
        entered.second.finish();

        TestRoom.signal(36016, "{\"interactid\":\"89\"}");

        assertNull(overlay(entered.first));
    }

    /** The math live room's own avatar and gesture services, registered as the room component does. */
    private Pair<ViewGroup, LiveBaseActivity> enterMathRoom() throws Exception {
        LiveBaseActivity room = TestRoom.open(server, 8801, 8802, "{\"courseInfo\":{\"courseId\":8801,\"lessonId\":8802},"
                + "\"roomInfo\":[{\"liveRoomId\":1}],\"studentInfo\":{\"classId\":8803,\"groupInfos\":{\"groupId\":8804}},"
                + "\"appConfig\":{\"AIMachineConig\":{\"android\":{\"ram\":0,\"sdkVersion\":21}}}}");
        FrameLayout owner = new FrameLayout(room);
        ((ViewGroup) room.findViewById(android.R.id.content)).addView(owner);
        UserStatusManager users = new UserStatusManager();
        MvpVideoPlayerPresenter video = new MvpVideoPlayerPresenter(room, null, 8801, 8802, new PlayerParams(), users, null, null);
        ComponentServices.ComponentHost host = ComponentServices.ServiceLocator.getInstance();
        new MathOwnerComponentServiceImpl(host, video, owner, users, 8801, 8802).register();
        new MathAiDetectComponentServiceImpl(host, video, 8801, 8802).register();
        ViewGroup avatar = ComponentServices.ServiceLocator.getInstance().getService(MathOwnerService.class).getAvatarView();
        return Pair.create(avatar, room);
    }

    private static View overlay(ViewGroup avatar) {
        for (int i = 0; i < avatar.getChildCount(); i++) {
            View child = avatar.getChildAt(i);
            if (child instanceof MathAttachToContainer && ((ViewGroup) child).getChildCount() > 0) {
                return child;
            }
        }
        return null;
    }
}
