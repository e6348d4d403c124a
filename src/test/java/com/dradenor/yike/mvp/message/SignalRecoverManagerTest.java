package com.dradenor.yike.mvp.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.message.recover.SignalRecoverManager;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * Room signals reach the room's consumers in pack order; a gap between packs is filled from
 * the server's range of packs before the later pack goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalRecoverManagerTest {
    private static final String RANGE = "/liveui/student/classroom/rangepackids";
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        SignalRecoverManager.getInstance().release();
        MvpMessageDispatcher.release();
        server.stop();
    }

    @Test
    public void aMissingRangeIsFetchedAndEverythingGoesOutInOrder() throws Exception {
        // The stubbed range returns packs 2 and 3 as 36100 signals with empty JSON data, which
        // fill the gap exactly.
        server.put(RANGE, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"rangePackIds\":["
                + "{\"packId\":2,\"ts\":0,\"data\":{\"sig_no\":36100,\"data\":\"{}\"}},"
                + "{\"packId\":3,\"ts\":0,\"data\":{\"sig_no\":36100,\"data\":\"{}\"}}]}}");
        MvpMessageConfig config = new MvpMessageConfig();
        config.setCourseId(8201);
        config.setClassId(8202);
        // init must come before getInstance, which the next line relies on.
        MvpMessageDispatcher.init(config);
        List<Long> received = new ArrayList<>();
        // The listener records each delivered packageId. The list's order is the delivery order
        // the test checks.
        MvpMessageDispatcher.getInstance().dispatchWithFlag(36100, true, (signal, type) -> received.add(signal.packageId));
        LiveBaseActivity room = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        SignalRecoverManager manager = SignalRecoverManager.getInstance();
        manager.init(room, "8201", "8202");
        // The send thread is started before any message is added, since it is what sends them out.
        manager.startSendThread();

        manager.addMessage(signal(1));
        // Pack 4 arriving right after pack 1 opens a gap of packs 2 and 3.
        manager.addMessage(signal(4));
        // The loop allows up to 250 rounds of 20 ms (about 5 s) for all four packs to arrive.
        for (int i = 0; i < 250 && received.size() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // An exact list check, so a pack that is out of order, duplicated or missing all fail it.
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L), received);
        StandInServer.Call call = server.calls(RANGE).get(0);
        // The parameters are wrapped in a dummy URL so Uri can parse them, whether the request
        // sent them as a query or as a form body.
        Uri asked = Uri.parse("http://x/?" + (call.query != null ? call.query : call.body));
        // The request asks from pack 2, the one after the last pack held, up to pack 4, the pack
        // that showed the gap.
        assertEquals("2", asked.getQueryParameter("startPackId"));
        assertEquals("4", asked.getQueryParameter("endPackId"));
    }

    private static MediaMessage signal(long packId) {
        MediaMessage message = new MediaMessage();
        message.packageId = packId;
        message.sig_no = 36100;
        message.msg = "{}";
        return message;
    }
}
