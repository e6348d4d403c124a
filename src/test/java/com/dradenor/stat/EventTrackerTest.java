/*
 * Drives two trackers. EventTracker batches its counters into one log line per flush, and the test
 * reads those lines back from Robolectric's ShadowLog under EventStatistics.TAG.
 * TrackingState.INSTANCE sends the tracking-test switch to a local StandInServer, which answers
 * with a connect code. The test then checks the listener's reply, the kept code in the state's
 * JSON, and the enable flag and zpId in each recorded request.
 */
package com.dradenor.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.common.net.NetRequest;
import com.dradenor.doraemon.tracking.TrackingState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;

/**
 * Counters collected for an event go out as one event, with the common params the start-up set; the tracking-test
 * switch is sent to the server and its reply's connect code kept.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Test
    public void countersAreBatchedIntoOneEventPerFlush() {
        EventTracker tracker = EventTracker.getInstance("camera_shot");
        tracker.increment("taken").increment("taken").incrementBy("failed", 3);
        // The first flush sends the batch. The second finds no counters, and the single-line
        // assertion below proves that it logs nothing.
        tracker.flush();
        tracker.flush();

        List<String> sent = new ArrayList<>();
        // Only lines starting with the event name are counted, so log lines from other trackers
        // under the same tag do not change the count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventStatistics.TAG)) {
            if (item.msg.startsWith("camera_shot")) {
                sent.add(item.msg);
            }
        }
        assertEquals("an empty tracker sends nothing", 1, sent.size());
        // Two increments of "taken" give taken=2, and incrementBy("failed", 3) gives failed=3.
        // Both must appear in the one line.
        assertTrue(sent.get(0), sent.get(0).contains("taken=2") && sent.get(0).contains("failed=3"));
        assertTrue("common params go along", sent.get(0).contains("EKUA="));
    }

    @Test
    public void theTrackingTestSwitchAsksTheServerAndKeepsItsConnectCode() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            // The canned reply carries connectCode 5107, the value looked for in the state's JSON
            // below.
            server.put("/tracker/test/switch", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"connectCode\":5107}}");
            List<Boolean> replies = new ArrayList<>();
            TrackingState.INSTANCE.track(true, "0.6.26", "zp-37", new NetRequest.ResponseListener<Boolean>() {
                @Override
                public void onResponse(Boolean on) {
                    replies.add(on);
                }
            }, null);
            // Runs the main looper and sleeps 20 ms per round, up to 250 rounds, until the
            // listener has run. If it never runs, replies.get(0) below fails.
            for (int i = 0; i < 250 && replies.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(Boolean.TRUE, replies.get(0));
            assertTrue(TrackingState.INSTANCE.toJson(), TrackingState.INSTANCE.toJson().contains("\"connectCode\":5107"));
            StandInServer.Call call = server.calls("/tracker/test/switch").get(0);
            // Query and body are joined because the parameters may travel in either, and the
            // checks only need them somewhere in the request.
            String sent = call.query + "&" + call.body;
            assertTrue(sent, sent.contains("enable=1") && sent.contains("zpId=zp-37"));

            // Switching off passes no listener, so the wait below counts the recorded server calls
            // instead.
            TrackingState.INSTANCE.track(false, "0.6.26", "zp-37", null, null);
            for (int i = 0; i < 250 && server.calls("/tracker/test/switch").size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            StandInServer.Call off = server.calls("/tracker/test/switch").get(1);
            assertTrue((off.query + "&" + off.body).contains("enable=0"));
        } finally {
            // Stopping in finally frees the server even when an assertion fails halfway.
            server.stop();
        }
    }
}
