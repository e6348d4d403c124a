package com.baidu.homework.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.init.InitActivity;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.livecommon.base.YKBaseActivity;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.youxue.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Outside links of the manifest's scheme and host go through the whitelist to a page (the home link to its tab), or back home. */
@RunWith(RobolectricTestRunner.class)
public class WebRouteActivityTest {
    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void routerOnThisApplication() throws Exception {
        // ARouter keeps the Application it was first given (one a process on a device); each test here has its own
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Sends the link as another app would and returns the activity the app opened next. */
    private Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ResolveInfo info = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(WebRouteActivity.class.getName(), info.activityInfo.name);
        Robolectric.buildActivity(WebRouteActivity.class, view.setClassName(app, info.activityInfo.name)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void linksReachTheirPageOrFallBackHome() {
        // the app's page on top, which the router opens the next page from
        Robolectric.buildActivity(YKBaseActivity.class).setup();
        // The home link opens its tab, and a later link switches the open home page's tab
        Intent home = open("youxue://live.app.example/app/index/home?tab=2");
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class, home).setup();
        TabHost tabs = index.get().findViewById(android.R.id.tabhost);
        assertEquals(2, tabs.getCurrentTab());
        index.newIntent(open("youxue://live.app.example/app/index/home?tab=1"));
        assertEquals(1, tabs.getCurrentTab());
        // closed, so the course list's answers arriving later reach no page of a later test
        index.pause().stop().destroy();

        Intent web = open("youxue://live.app.example/app/live/web?url=https://m.studyhub.example/page");
        assertEquals(LiveCacheHybridActivity.class.getName(), web.getComponent().getClassName());

        Intent refused = open("youxue://live.app.example/app/live/web?url=https://evil.example/page");
        assertEquals(InitActivity.class.getName(), refused.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSelectedTabStandsApartWhenItsAnimationStaysOn() throws Exception {
        Robolectric.buildActivity(YKBaseActivity.class).setup();
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class, open("youxue://live.app.example/app/index/home")).setup();
        ViewGroup bar = index.get().findViewById(R.id.index_tab_bar);
        LottieAnimationView anim = bar.getChildAt(0).findViewById(R.id.lottie);
        for (int i = 0; i < 250 && anim.getComposition() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Back on the home tab, its animation plays and stays in place of its icon
        TestRoom.touch(bar.getChildAt(1));
        TestRoom.touch(bar.getChildAt(0));
        assertEquals(View.VISIBLE, anim.getVisibility());
        int selected = middle(bar.getChildAt(0).findViewById(R.id.index_tab_icon));
        assertEquals("the animation draws", 0xFF, selected >>> 24);
        // one look per selected tab: the animation has the colour of the tab's selected static icon (tab_icon_entry)
        assertEquals(0xFFEF6C00, selected);
        assertNotEquals(middle(bar.getChildAt(1).findViewById(R.id.index_tab_icon)), selected);
        index.pause().stop().destroy();
    }

    private static int middle(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void aRoomLinkReachesTheLessonsRouteService() throws Exception {
        Robolectric.buildActivity(YKBaseActivity.class).setup();
        server.put("/liveui/student/order/checkstatus", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"paid\":0}}");
        assertNull(open("youxue://live.app.example/live/native/room/video?courseId=701&lessonId=702&from=link"));
        // The live route service checks the lesson's order: unpaid, it stops there.
        for (int i = 0; i < 250 && server.calls("/liveui/student/order/checkstatus").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Uri asked = Uri.parse("http://x/?" + server.calls("/liveui/student/order/checkstatus").get(0).query);
        assertEquals("701", asked.getQueryParameter("courseId"));
        assertEquals("702", asked.getQueryParameter("lessonId"));
        assertEquals("请先购买课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
