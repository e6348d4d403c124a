/*
 * Feeds app links into the page-jump entry points and checks where they lead. The AI lesson entry
 * path goes through LivePageJumpHelper.pageJump and RouterJumpService.jump, the home link goes
 * through a web page's openAppRuoterPage bridge call, and a tab number past int range goes through
 * a direct view intent. Results are read from toasts, from the next started activity and from the
 * IndexActivity tab host, and each IndexActivity is torn down before its test ends.
 */
package com.baidu.homework.pagejump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TabHost;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.syronix.component.provider.ComponentProvider;
import com.syronix.component.service.router.RouterJumpService;
import com.syronix.youxue.PageBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * An app link handed to the page jump reaches the route service of its path (here the AI lesson entry);
 * a page's jump to a page link of the app's own scheme opens that page with the link's query.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePageJumpHelperTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anAiLessonLinkReachesTheRoomServiceWhichAsksForSignIn() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The expected answer is a toast asking for sign-in, with no page started.
        LivePageJumpHelper.pageJump(page, "approuter://www.app.example/courseai/enterroom?courseId=11&lessonId=12&liveRoomId=13");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录您的账号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        // Resetting the toasts means the next assertion reads only the toast from the second jump.
        ShadowToast.reset();
        // The second jump goes through the component provider's jump service to the same path,
        // right after the first.
        ComponentProvider.get(RouterJumpService.class).jump("approuter://www.app.example/courseai/enterroom?courseId=11");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a second tap within 2 s is stopped", "请勿重复点击", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPagesJumpToTheHomeLinkOfTheAppsSchemeOpensItsTab() throws Exception {
        // The shell page is built through its IntentBuilder with a page URL in the url extra.
        Intent shell = new LiveCacheHybridActivity.IntentBuilder(RuntimeEnvironment.getApplication()).getIntent().putExtra("url", "https://m.example/page.html");
        LiveCacheHybridActivity page = Robolectric.buildActivity(LiveCacheHybridActivity.class, shell).setup().get();
        // The bridge call hands over JSON whose url uses the app's own scheme with tab=1.
        PageBridge.call(page.getWebView().getSystemWebView(), "openAppRuoterPage", "{\"url\":\"youxue://live.app.example/app/index/home?tab=1\"}", "cb");
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class, home).setup();
        // tab=1 in the link selects tab 1 of the tab host.
        assertEquals(1, ((TabHost) index.get().findViewById(android.R.id.tabhost)).getCurrentTab());
        // closed, so the course list's answers arriving later reach no page of a later test
        index.pause().stop().destroy();
    }

    @Test
    public void aHomeLinkWhoseTabNumberIsTooLongForAnIntOpensTheTabItCountsTo() {
        // 10000000000 exceeds Integer.MAX_VALUE (2147483647), so the number cannot be read as an
        // int.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("youxue://live.app.example/app/index/home?tab=10000000000"),
                RuntimeEnvironment.getApplication(), IndexActivity.class);
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class, link).setup();
        // 10000000000 = 3 × 3333333333 + 1, which gives tab 1.
        assertEquals("10000000000 % 3 = 1", 1, ((TabHost) index.get().findViewById(android.R.id.tabhost)).getCurrentTab());
        index.pause().stop().destroy();
    }
}
