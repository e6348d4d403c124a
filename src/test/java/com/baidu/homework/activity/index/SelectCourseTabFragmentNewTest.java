/*
 * Opens the home screen on its mine tab, finds the web tab fragment, and checks how it treats the
 * network state and the gray-level config request. Offline, the tab shows its error view and makes
 * no request; once connectivity is restored and retry tapped, it fetches the config once, stores
 * the user-centre URL in live preferences and hides the error view. The same test then sends page
 * calls through the web view's bridge, while the second test opens online and expects the fetch
 * straight away.
 */
package com.baidu.homework.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.youxue.PageBridge;
import com.syronix.youxue.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.StandInServer;

/** The web tab opened offline shows the offline view; retry fetches the gray-level config, keeps its user-centre URL and closes the offline view; the tab's page calls reach the app's web actions. */
@RunWith(RobolectricTestRunner.class)
public class SelectCourseTabFragmentNewTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void offlineShowsTheOfflineViewAndRetryFetchesTheUserCentreUrlThenThePageCallsTheAppsActions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.put("/course/app/graylevel", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"userCenter\":{\"h5url\":\"https://m.example/uc\"}}}");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so connectivity can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A disconnected Wi-Fi network is made active before the activity is built, so the tab
        // sees no network on its first load.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class, IndexActivity.createMeIntent(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SelectCourseTabFragmentNew tab = null;
        // Keeps the last matching fragment, leaving null when none matches.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            tab = f instanceof SelectCourseTabFragmentNew ? (SelectCourseTabFragmentNew) f : tab;
        }
        assertNotNull("the mine tab is the web tab", tab);
        View retry = tab.getView().findViewById(R.id.common_error_button);
        assertNotNull("offline view", retry);
        assertTrue(retry.isShown());
        assertEquals(0, server.calls("/course/app/graylevel").size());

        shadowOf(cm).setActiveNetworkInfo(online);
        TestRoom.tap(retry);
        // Polls up to 500 times at 10 ms until the stored URL is non-empty, idling the main looper
        // so the response handler runs.
        for (int i = 0; i < 500 && TextUtils.isEmpty(LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything posted after the preference was written before the view
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://m.example/uc", LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL));
        assertEquals(1, server.calls("/course/app/graylevel").size());
        assertFalse("the offline view closes once the page loads again", retry.isShown());

        // The tab's page calls the app's actions: a jump to the home link's tab opens it, a name no action has is answered.
        WebView web = tab.getWebView().getSystemWebView();
        // Action names and JSON go through the bridge as a page would send them; the home link
        // should start IndexActivity with that URL as its data.
        PageBridge.call(web, "openAppRuoterPage", "{\"url\":\"youxue://live.app.example/app/index/home?tab=1\"}", "cb");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getDataString(), opened.getDataString().endsWith("/app/index/home?tab=1"));
        PageBridge.call(web, "noSuchAction", "{}", "onAnswer");
        // The reply may arrive as evaluated JavaScript or as a loaded URL, so whichever the shadow
        // recorded is checked for the callback name and a 404 code.
        String js = shadowOf(web).getLastEvaluatedJavascript() != null ? shadowOf(web).getLastEvaluatedJavascript() : shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.contains("onAnswer") && js.contains("404"));
    }

    @Test
    public void theWebTabOpenedOnlineFetchesTheGrayLevelConfigAndKeepsItsUserCentreUrl() throws Exception {
        server.put("/course/app/graylevel", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"userCenter\":{\"h5url\":\"https://m.example/uc\"}}}");
        // Online from the start, so the first load fetches the config without a retry.
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class,
                IndexActivity.createMeIntent(RuntimeEnvironment.getApplication())).setup();
        for (int i = 0; i < 500 && TextUtils.isEmpty(LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("https://m.example/uc", LivePreferenceUtils.getString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL));
        assertEquals(1, server.calls("/course/app/graylevel").size());
        // Runs the rest of the lifecycle so the activity is finished before the next test.
        controller.pause().stop().destroy();
    }
}
