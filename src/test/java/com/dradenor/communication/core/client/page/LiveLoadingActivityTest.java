/*
 * Checks that a connection notice from the shared ConnectionCallbackRegistry finishes only the
 * loading screen that is still alive. The first LiveLoadingActivity is set up and then destroyed
 * without finishing before a second one is set up. notifyConnected is then fired once, and the
 * live screen must finish while the destroyed one stays untouched.
 */
package com.dradenor.communication.core.client.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradenor.communication.core.connection.callback.ConnectionCallbackRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveLoadingActivityTest {

    @Test
    public void aDestroyedLoadingScreenIsLeftAloneWhenTheServiceConnects() {
        // the first loading screen goes away without finishing (as on rotation); the next one waits
        ActivityController<LiveLoadingActivity> gone = Robolectric.buildActivity(LiveLoadingActivity.class).setup();
        gone.pause().stop().destroy();
        ActivityController<LiveLoadingActivity> waiting = Robolectric.buildActivity(LiveLoadingActivity.class).setup();

        ConnectionCallbackRegistry.getInstance().notifyConnected();

        assertTrue(waiting.get().isFinishing());
        // The controller's destroy never calls finish, so this stays false unless the destroyed
        // screen reacted to the notice.
        assertFalse(gone.get().isFinishing());
        // Torn down only after the assertions, so the waiting screen is still alive when the
        // notice arrives.
        waiting.pause().stop().destroy();
    }
}
