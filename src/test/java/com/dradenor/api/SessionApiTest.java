package com.dradenor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.dradenor.api.entity.CheckPhoneStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** An account page asks whether a phone has an account; the phone goes out encrypted. */
@RunWith(RobolectricTestRunner.class)
public class SessionApiTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void checkPhoneStatusSendsTheEncryptedPhoneAndTypesTheAnswer() throws Exception {
        server.put("/session/phone/checkstatus", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"showEntry\":1,\"loginType\":2}}");
        List<CheckPhoneStatus> answers = new ArrayList<>();

        SessionApi.getInstance().checkPhoneStatus(RuntimeEnvironment.getApplication(), "13800000000",
                answers::add, null);
        // Up to 250 rounds of 20 ms, about five seconds, idling the main looper each round so the
        // answer posted there reaches answers.
        for (int i = 0; i < 250 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, answers.get(0).showEntry);
        assertEquals(2, answers.get(0).loginType);
        // The form body has no host or path, so a placeholder URL prefix lets Uri parse its
        // fields.
        String sent = Uri.parse("http://x/?" + server.calls("/session/phone/checkstatus").get(0).body)
                .getQueryParameter("phone");
        assertNotEquals("13800000000", sent);
        assertEquals("13800000000", SessionApi.getInstance().decrypt(sent));
    }
}
