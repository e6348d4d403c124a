/*
 * Drives SignalMessageDispatcher through the long-connection channel in a three-screen room opened
 * by LessonEntry. A tip signal with number 83220 ends up as a toast. A signal that an interceptor
 * accepts produces no toast. After updateStartPackId(10), pack id 9 is dropped while 11 gets
 * through. Each check reads the latest toast after idling the main looper, so the order of
 * deliveries matters.
 */
package com.syronix.airclass.live.plugin.lcs.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.airclass.live.plugin.lcs.connect.LcsChannel;
import com.syronix.airclass.live.plugin.lcs.interceptor.InterceptorRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * In the three-screen room the app opens from a lesson's link, a signal pushed over the long
 * connection reaches the consumer the room registered for its number (the room's tips, 83220); a signal
 * an interceptor takes, or one of a pack already recovered, is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalMessageDispatcherTest {
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> room;

    @After
    public void stop() {
        if (room != null) {
            room.pause().stop().destroy();
        }
        // Shared room state is released after the activity is destroyed and before the server
        // stops.
        TestRoom.close();
        server.stop();
    }

    @Test
    public void aPushedSignalReachesItsConsumerUnlessInterceptedOrRecovered() throws Exception {
        room = LessonEntry.openThreeScreenRoom(server, 7101, 7102);
        // deliver reports true for the first tip.
        assertTrue(LcsChannel.deliver(tip(1, "请坐好")));
        assertEquals("请坐好", lastToast());

        // The interceptor returns true for any signal whose data contains the given text, which
        // keeps that signal from its consumer; nothing removes it later in this test.
        InterceptorRegistry.getInstance().addInterceptor(signal -> signal.data.contains("拦截"));
        LcsChannel.deliver(tip(2, "拦截"));
        // This only proves the intercepted text did not become the latest toast; the earlier tip's
        // text can still be the latest.
        assertNotEquals("拦截", lastToast());

        // Pack id 9 lies below this start and is dropped, while 11 lies above it and goes through;
        // 10 itself is not tried.
        SignalMessageDispatcher.getInstance().updateStartPackId(10);
        LcsChannel.deliver(tip(9, "旧的"));
        assertNotEquals("旧的", lastToast());
        LcsChannel.deliver(tip(11, "新的"));
        assertEquals("新的", lastToast());
    }

    private static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Builds the signal JSON: sig_no 83220, sig_id carries the pack id, and data is a nested JSON
     * string with the text as content and a duration of 1.
     */
    private static String tip(long packId, String text) throws Exception {
        String data = new JSONObject().put("content", text).put("duration", 1).toString();
        return new JSONObject().put("sig_no", 83220).put("sig_id", packId).put("data", data).toString();
    }
}
