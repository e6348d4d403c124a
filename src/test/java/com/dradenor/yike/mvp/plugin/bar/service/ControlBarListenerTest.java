package com.dradenor.yike.mvp.plugin.bar.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.plugin.TestRoom;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/** Leaving full screen (as a student's going on the mic asks) leaves a room in its normal size as it is. */
@RunWith(RobolectricTestRunner.class)
public class ControlBarListenerTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void leavingFullScreenKeepsANormalRoomNormalAndTakesAFullOneBack() throws Exception {
        TestRoom.openRoom(server, 1011, 1012, 4, "{}");
        ControlBarListener bar = ServiceLocator.getInstance().getService(ControlBarListener.class);
        Expandable screen = ServiceLocator.getInstance().getService(Expandable.class);
        // The room opens at its normal size, so the expandable starts out not shown.
        assertFalse(screen.isShown());
        bar.exitFullScreen();
        // Two seconds on the main looper's clock let delayed posts, such as a size animation, run
        // before isShown is read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(screen.isShown());

        bar.getControlBar().enterFullScreen(); // the bar's full-screen button
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(screen.isShown());
        bar.exitFullScreen();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(screen.isShown());
    }
}
