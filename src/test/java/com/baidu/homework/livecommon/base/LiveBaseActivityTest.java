/*
 * Opens two LiveBaseActivity pages with Robolectric, one that sets the needfinishlistener and
 * needhomekey extras and one that does not. It then sends broadcasts through the application and
 * checks each page's state. broadcast() drains the main looper after sending, so the receivers
 * have run before any assertion.
 */
package com.baidu.homework.livecommon.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** A live page that asks for them gets the finish and home-key broadcasts: the finish broadcast closes only the page it names. */
@RunWith(RobolectricTestRunner.class)
public class LiveBaseActivityTest {
    /**
     * This is the action of the finish broadcast; its classname extra chooses which page closes.
     */
    private static final String FINISH = "com.baidu.homework.action.finish.activity";
    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Both extras take the same flag, so a page listens to both broadcasts or to neither.
     */
    private LiveBaseActivity open(boolean listen) {
        Intent intent = new Intent(app, LiveBaseActivity.class)
                .putExtra("needfinishlistener", listen).putExtra("needhomekey", listen);
        return Robolectric.buildActivity(LiveBaseActivity.class, intent).setup().get();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Robolectric delivers broadcasts on the main looper, so without idle() the asserts would
        // read the state from before delivery.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void broadcastsReachThePagesThatListen() {
        LiveBaseActivity page = open(true);
        LiveBaseActivity deaf = open(false);
        broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertTrue(page.homeKeyPressed);

        // A classname that names no open page must leave the listening page open.
        broadcast(new Intent(FINISH).putExtra("classname", "com.example.OtherRoom"));
        assertFalse(page.isFinishing());
        // The canonical name of LiveBaseActivity matches, so the listening page starts finishing.
        broadcast(new Intent(FINISH).putExtra("classname", LiveBaseActivity.class.getCanonicalName()));
        assertTrue(page.isFinishing());
        assertFalse("did not ask for the finish broadcast", deaf.isFinishing());
    }
}
