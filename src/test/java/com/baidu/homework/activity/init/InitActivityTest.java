/*
 * Launches the app the way the launcher does, resolving the main intent and checking it names
 * InitActivity, then lets the main looper run for six seconds of its time. Signed out, the start
 * screen fetches the gray-level config and the remote emulator switch, stores the switch value and
 * finishes without opening home; with a TF deep-link URL recorded, or with a signed-in user, it
 * starts IndexActivity. Route and sign-in state are reset after each test.
 */
package com.baidu.homework.activity.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.router.WebRouteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import passport.PassportStandIn;
import server.StandInServer;

/** The launcher opens InitActivity (which fetches the emulator switch); it goes to the home screen on a TF deep link and to sign-in otherwise. */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
        // Both are held outside the test instance and would carry into the next test.
        WebRouteActivity.lastRouteUrl = null;
        PassportStandIn.signOut();
    }

    private Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        assertEquals(InitActivity.class.getName(), info.activityInfo.name);
        Activity init = Robolectric.buildActivity(InitActivity.class, main.setClassName(app, info.activityInfo.name)).setup().get();
        // Thirty idles of 200 ms advance the looper's clock six seconds, letting delayed steps of
        // the start screen run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return init;
    }

    @Test
    public void signedOutGoesToSignInAndATfDeepLinkGoesHome() throws InterruptedException {
        server.put("/course/app/graylevel", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"userCenter\":{\"h5url\":\"https://m.example/uc\"},\"switchList\":[]}}");
        // The remote answer for the EmulatorDetect key; its val is stored under
        // KEY_EMULATOR_CLOSE.
        server.put("/live/config/remote", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"key\":\"EmulatorDetect\",\"val\":\"close\"}}");
        Activity init = launch();
        // Waits up to 250 × 20 ms, about five seconds, for the stored switch to become non-empty.
        for (int i = 0; i < 250 && LivePreferenceUtils.getString(LiveCommonPreference.KEY_EMULATOR_CLOSE).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(server.calls("/live/config/remote").get(0).query.contains("key=EmulatorDetect"));
        assertEquals("the remote switch turns emulator detection off", "close", LivePreferenceUtils.getString(LiveCommonPreference.KEY_EMULATOR_CLOSE));
        assertFalse(server.calls("/course/app/graylevel").isEmpty());
        assertNull("no home screen before sign-in", shadowOf(init).getNextStartedActivity());
        assertTrue(init.isFinishing());
        assertFalse(PassportStandIn.isSignedIn());

        // A recorded route flagged isTfDeeplink=1 sends a signed-out launch home instead of to
        // sign-in.
        WebRouteActivity.lastRouteUrl = "youxue://live/app/index/home?isTfDeeplink=1";
        init = launch();
        Intent next = shadowOf(init).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is built into a real IndexActivity to check the home screen it opens.
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class, next).setup();
        IndexActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, IndexActivity.TAB_COUNT);
        assertFalse(home.isFinishing());
        // Signed out, the course tab shows a sign-in button rather than closing the home screen.
        assertNotNull("the course tab asks a signed-out user to sign in", home.findViewById(com.syronix.youxue.R.id.btn_login));
        controller.pause().stop().destroy(); // its tabs' observers must not outlive this test
    }

    @Test
    public void aSignedInUserGoesHomeAndStaysSignedIn() {
        server.put("/course/app/graylevel", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"userCenter\":{\"h5url\":\"https://m.example/uc\"},\"switchList\":[]}}");
        // Signed in before launch, so the start screen goes straight home.
        PassportStandIn.signIn(1901L, "t", "{}");
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertNotNull("a signed-in user opens the home screen", next);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PassportStandIn.isSignedIn());
    }
}
