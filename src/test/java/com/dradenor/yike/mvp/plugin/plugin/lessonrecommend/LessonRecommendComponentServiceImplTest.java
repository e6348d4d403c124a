package com.dradenor.yike.mvp.plugin.plugin.lessonrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.syronix.youxue.R;
import com.dradenor.yike.mvp.plugin.TestRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * The teacher's recommendation (51006) opens the offer dialog and a floating entry; 51007
 * takes both away; an offer whose payload lacks its page shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonRecommendComponentServiceImplTest {
    /**
     * A full offer has a page url, a display size given as fractions, and one grade button; the
     * first test's bad payload is this same shape without the url.
     */
    private static final String OFFER = "{\"webBudelData\":{\"url\":\"https://h5.example/offer\","
            + "\"display\":{\"width\":0.5,\"height\":0.6},\"btnTitle\":[{\"gradId\":\"3\",\"btnTitle\":\"Grade 3\"}]}}";
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void anOfferOpensAndIsTakenAway() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 1011, 1012, 4, "{}");
        ViewGroup container = room.findViewById(R.id.mvp_vg_top_bar_container);
        // This is the baseline: every later count is this number plus zero or one.
        int shown = container.getChildCount();

        // With no url in the payload, no dialog may open and the count must stay at the baseline.
        TestRoom.signal(51006, "{\"webBudelData\":{\"display\":{\"width\":1,\"height\":1},\"btnTitle\":[]}}");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(shown, container.getChildCount());

        TestRoom.signal(51006, OFFER);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(shown + 1, container.getChildCount());

        // A single empty-bodied 51007 has to both dismiss the dialog and remove the entry,
        // bringing the count back to the baseline.
        TestRoom.signal(51007, "{}");
        assertFalse(offer.isShowing());
        assertEquals(shown, container.getChildCount());
    }

    @Test
    public void aRepeatedOfferKeepsOneEntry() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 1011, 1012, 4, "{}");
        ViewGroup container = room.findViewById(R.id.mvp_vg_top_bar_container);
        int shown = container.getChildCount();

        TestRoom.signal(51006, OFFER);
        TestRoom.signal(51006, OFFER);
        // Two identical offers in a row give baseline plus one, not plus two.
        assertEquals(shown + 1, container.getChildCount());
    }
}
