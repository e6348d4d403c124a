package com.dradenor.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** J37: counters collected for an event go out as one event, with the common params the start-up set. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Test
    public void countersAreBatchedIntoOneEventPerFlush() {
        EventTracker tracker = EventTracker.getInstance("camera_shot");
        tracker.increment("taken").increment("taken").incrementBy("failed", 3);
        tracker.flush();
        tracker.flush();

        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventStatistics.TAG)) {
            if (item.msg.startsWith("camera_shot")) {
                sent.add(item.msg);
            }
        }
        assertEquals("an empty tracker sends nothing", 1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("taken=2") && sent.get(0).contains("failed=3"));
        assertTrue("common params go along", sent.get(0).contains("EKUA="));
    }
}
