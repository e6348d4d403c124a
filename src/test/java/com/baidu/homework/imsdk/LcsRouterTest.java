/*
 * Drives the long-connection facade against a local HTTP server that answers with canned JSON:
 * config pulls go to /lcs/config/pull, outgoing packets to /lcs/signal/send, and incoming signals
 * are injected through LcsChannel.deliver into the dispatcher and on to the registered listener.
 * The helpers pull and waitFor turn the callback-based API into blocking calls by polling the
 * Robolectric main looper. Each test instance starts its own server in a field initializer, and
 * stop() shuts it down after the test.
 */
package com.baidu.homework.imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.imsdk.lcs.LcsListener;
import com.baidu.homework.imsdk.lcs.LcsListenerRegistry;
import com.syronix.airclass.live.plugin.lcs.connect.ConnectInfo;
import com.syronix.airclass.live.plugin.lcs.connect.LcsChannel;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import passport.PassportStandIn;
import server.StandInServer;

/** The long-connection facade pulls its config, reaches its service through ARouter, and pull/push signs the SDK receives reach the listener. */
@RunWith(RobolectricTestRunner.class)
public class LcsRouterTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh server and a
     * fresh set of recorded calls.
     */
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls up to 1000 times, 10 ms apart, for about 10 s at most; each round drains the main
     * looper so that callbacks posted there can run. The final assert fails the test if the
     * condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private LcsConfig pull(String version) throws InterruptedException {
        // A one-element array lets the lambda store the result, because a captured local must be
        // effectively final.
        LcsConfig[] got = {null};
        LcsRouter.pullLcsConfig("android", 1, version, 0, "youxue", 0L, 0L, config -> got[0] = config);
        waitFor(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void configIsPulledAndPacketsGoThroughTheService() throws InterruptedException {
        // The data field is itself JSON carried as a string inside the outer JSON, so its quotes
        // are escaped twice.
        server.put("/lcs/config/pull", "{\"err_no\":0,\"err_msg\":\"\",\"data\":"
                + "\"{\\\"lcsversion\\\":\\\"v7\\\",\\\"pingInterval\\\":3000,\\\"idc\\\":{\\\"getconfinterval\\\":2500}}\"}");
        LcsConfig config = pull("v7");
        // Traced from the answer: lcsversion v7 becomes id, idc.getconfinterval 2500 becomes
        // retryInterval, and pingInterval 3000 becomes heartbeatInterval.
        assertEquals("v7", config.id);
        assertEquals(2500L, config.retryInterval);
        assertEquals(3000L, config.heartbeatInterval);
        // a config of another version than the one asked for is not handed back
        assertEquals("", pull("v8").id);

        // The session id must be non-empty and the same on a second call, because the sent packet
        // is checked for it further down.
        String session = LcsRouter.getSessionId();
        assertFalse(session.isEmpty());
        assertEquals(session, LcsRouter.getSessionId());
        PassportStandIn.signOut();
        assertFalse("signed out: no long connection", LcsRouter.isEnabled());
        // This canned body is what sendRequest must hand back unchanged to its callback.
        server.put("/lcs/signal/send", "{\"sign\":60004}");
        String[] answer = {null};
        LcsRouter.sendRequest(result -> answer[0] = result, "ping-packet");
        waitFor(() -> answer[0] != null);
        assertEquals("{\"sign\":60004}", answer[0]);
        // The first recorded call must carry both the packet and the session id.
        String sent = server.calls("/lcs/signal/send").get(0).body;
        assertTrue(sent, sent.contains("ping-packet") && sent.contains(session));
    }

    @Test
    public void pullAndPushSignsOverTheLongConnectionReachTheRegisteredListener() throws Exception {
        List<LcsMessage> got = new ArrayList<>();
        LcsListenerRegistry.setListener(new LcsListener() {
            public void onSync(long seq) {
            }

            public void onMessage(LcsMessage message) {
                got.add(message);
            }

            public void onStateChanged(boolean online) {
            }

            public boolean isActive() {
                return true;
            }

            public void onStart() {
            }

            public void onStop() {
            }

            public long getLatency() {
                return 0;
            }
        });
        // Starting the dispatcher with an empty ConnectInfo gives the delivered signals a
        // consumer.
        SignalMessageDispatcher room = SignalMessageDispatcher.getInstance();
        room.startLcs(new ConnectInfo());
        try {
            // Each message gets msg_id sign + 1 and data naming its sign. For 60005 that gives
            // msg_id 60006 and data {"n":60005}, the values asserted below.
            for (int sign : new int[] {60004, 60005, 60003}) {
                assertTrue(LcsChannel.deliver(new JSONObject().put("sig_no", sign).put("msg_id", sign + 1)
                        .put("data", "{\"n\":" + sign + "}").toString()));
            }
        } finally {
            // Consumers are cleared in finally, so a failed delivery does not leave them attached
            // to the shared dispatcher for later tests.
            room.clearConsumers();
        }
        // Only two of the three signs reach the listener: 60004 first and 60005 second, so 60003
        // is not passed on.
        assertEquals(2, got.size());
        LcsMessage push = got.get(1);
        assertEquals(60005, push.sign_no);
        assertEquals(60006L, push.msgId);
        assertEquals("{\"n\":60005}", push.data);
        assertTrue("came over the long connection", push.isFromLcs);
        assertEquals(60004, got.get(0).sign_no);
    }
}
