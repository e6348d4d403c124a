package com.baidu.homework.livecommon.impad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.sellcountdown.SellCountDownTimer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

/** J23: the trial countdown of a room ad ends the trial when its seconds are used up, and not before. */
@RunWith(RobolectricTestRunner.class)
public class ImpAdPluginTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theTrialEndsWhenItsSecondsAreUsed() {
        LiveBaseActivity room = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        SellCountDownTimer timer = new SellCountDownTimer(41L, 42L, 43L, 0, 3L, 0L, 0, null);
        int[] ended = {0};
        new ImpAdPlugin(new ImpAdInfo(room, 42L, 41L, 40L, 750, 0, 1, "", "", 0L, 0L, 3L, 0L), new ImpAdHost() {
            @Override
            public SellCountDownTimer getTimer() {
                return timer;
            }

            @Override
            public void onCountEnd() {
                ended[0]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, ended[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ended[0]);
        assertEquals("试听已结束", ShadowToast.getTextOfLatestToast());
        assertFalse(timer.isRunning());
    }
}
