package com.syronix.airclass.live.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.baidu.homework.livecommon.config.RequestUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** J75: the server's switch decides whether the live room runs in its own process, live and playback apart. */
@RunWith(RobolectricTestRunner.class)
public class MultiProcessSwitchTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theLiveSwitchOpensTheProcessAndThePlaybackSwitchStaysShut() throws Exception {
        server.put(RequestUtil.SWITCH_URL, "{\"errNo\":0,\"errstr\":\"\",\"data\":{"
                + "\"mvpProcessSwitch\":{\"match\":1},\"playbackProcessSwitch\":{\"match\":0}}}");
        RequestUtil.refresh();
        for (int i = 0; i < 250 && AppSwitchConfig.getSwitch(AppSwitchKeys.ConfigKey.mvpProcessSwitch).match != 1L; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, server.calls(RequestUtil.SWITCH_URL).size());
        assertTrue(MultiProcessSwitch.isOpenMultiProcess());
        assertFalse(MultiProcessSwitch.isOpenMultiProcess(true));
    }
}
