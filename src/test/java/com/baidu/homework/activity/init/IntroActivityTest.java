/*
 * Drives IntroActivity under Robolectric against a StandInServer and a PassportStandIn sign-in,
 * and checks where a tap on its jump image leads. Each test signs a user in with a profile JSON
 * and may serve an /adx/exchange answer. It then builds the page, taps, and reads the next started
 * activity through a helper that pumps the main looper. Whether a gift request was made is read
 * from the server's recorded calls. Those counts rely on each test starting with a fresh server
 * and a signed-out passport, which the @After method restores.
 */
package com.baidu.homework.activity.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.syronix.youxue.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import passport.PassportStandIn;
import server.StandInServer;

/** A new user sees their name, taps on, the new-user gift ad is fetched, its page opened and its links reported. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        // Signing out here means the next test begins with no user.
        PassportStandIn.signOut();
        server.stop();
    }

    /**
     * Builds and fully sets up the page for the given fromFE flag, then clicks the jump image. The
     * manifest check fails early with a clear message if the activity is not declared.
     */
    private IntroActivity tapOn(boolean fromFE) {
        Intent intent = IntroActivity.createIntent(app, fromFE);
        assertNotNull("declared in the manifest", app.getPackageManager().resolveActivity(intent, 0));
        IntroActivity page = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
        page.findViewById(R.id.img_jump).performClick();
        return page;
    }

    /**
     * Polls for up to 500 rounds. Each round idles the main looper and sleeps 10 ms, giving
     * background work about five seconds of real time to start the next activity. Returns null if
     * nothing starts.
     */
    private static Intent next(IntroActivity page) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(page).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(10);
            }
        }
        return next;
    }

    @Test
    public void aNewUserGetsTheGiftPageAndItsLinksAreReported() throws InterruptedException {
        // gradeId 0 is the profile this test expects to count as a new user, so the gift request
        // is made.
        PassportStandIn.signIn(71L, "t", "{\"uname\":\"小明\",\"gradeId\":0}");
        // The ad's click and show links point back at this server, so their reports arrive as
        // recorded calls.
        server.put("/adx/exchange", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"list\":[{\"adurl\":\"https://m.example/gift\","
                + "\"rdposturl\":\"" + server.url() + "/click\",\"thirdadurl\":[\"" + server.url() + "/show\"]}]}}");
        IntroActivity page = Robolectric.buildActivity(IntroActivity.class, IntroActivity.createIntent(app, false)).setup().get();
        assertEquals("小明", ((TextView) page.findViewById(R.id.tv_intro_desc)).getText().toString());
        page.findViewById(R.id.img_jump).performClick();

        Intent gift = next(page);
        assertNotNull(gift);
        assertEquals(LiveCacheHybridActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("https://m.example/gift", gift.getStringExtra("url"));
        assertTrue(page.isFinishing());
        // The two reports may arrive after the gift page opens, so this waits up to about five
        // seconds for both before counting them.
        for (int i = 0; i < 500 && (server.calls("/show").isEmpty() || server.calls("/click").isEmpty()); i++) {
            Thread.sleep(10);
        }
        assertEquals(1, server.calls("/show").size());
        assertEquals(1, server.calls("/click").size());
        assertEquals(1, server.calls("/adx/exchange").size());
    }

    @Test
    public void oldUsersFrontEndEntriesAndFailedRequestsGoHome() throws InterruptedException {
        PassportStandIn.signIn(72L, "t", "{\"uname\":\"老王\",\"gradeId\":3}");
        // With gradeId 3 the tap goes home without asking for a gift.
        assertEquals(IndexActivity.class.getName(), next(tapOn(false)).getComponent().getClassName());
        PassportStandIn.signOut();
        PassportStandIn.signIn(73L, "t", "{\"uname\":\"小红\",\"gradeId\":255}");
        assertEquals(IndexActivity.class.getName(), next(tapOn(true)).getComponent().getClassName());
        assertEquals("no gift request for an old user or from the front end", 0, server.calls("/adx/exchange").size());

        // An empty ad list counts as no gift, so the page falls back to home.
        server.put("/adx/exchange", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"list\":[]}}");
        assertEquals(IndexActivity.class.getName(), next(tapOn(false)).getComponent().getClassName());
        // This tap, still as the gradeId 255 user but not from the front end, does make the
        // request. So the earlier zero count came from the front-end flag.
        assertEquals(1, server.calls("/adx/exchange").size());

        // The exit intent makes the page finish as soon as it is set up.
        IntroActivity exit = Robolectric.buildActivity(IntroActivity.class, IntroActivity.createExitIntent(app)).setup().get();
        assertTrue(exit.isFinishing());
    }
}
