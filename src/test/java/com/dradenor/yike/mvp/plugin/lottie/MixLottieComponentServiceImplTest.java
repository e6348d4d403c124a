package com.dradenor.yike.mvp.plugin.lottie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.lottie.view.LottieComponent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * J106: the room's effects service plays the teacher's animation from its 36110 signal over the
 * room; an animation type it does not know shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MixLottieComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void theBombSignalPlaysItsAnimationAndAnUnknownTypeNothing() throws Exception {
        LiveBaseActivity room = TestRoom.open(server, 10601, 10602, "{\"courseInfo\":{\"courseId\":10601,\"lessonId\":10602}}");
        FrameLayout root = new FrameLayout(room);
        FrameLayout live = new FrameLayout(room);
        live.setId(R.id.live_activity);
        root.addView(live);
        root.addView(new View(room));
        room.setContentView(root);
        new MixLottieComponentServiceImpl(ComponentServices.ServiceLocator.getInstance()).install();
        LottieComponent effects = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof LottieComponent) {
                effects = (LottieComponent) root.getChildAt(i);
            }
        }
        assertNotNull(effects);

        TestRoom.signal(36110, "{\"type\":9}");
        assertEquals(View.GONE, effects.getVisibility());

        TestRoom.signal(36110, "{\"type\":1}");
        assertEquals(View.VISIBLE, effects.getVisibility());
        boolean playing = false;
        for (int i = 0; i < effects.getChildCount(); i++) {
            View child = effects.getChildAt(i);
            playing |= child instanceof LottieAnimationView && child.getVisibility() == View.VISIBLE;
        }
        assertTrue(playing);
    }
}
