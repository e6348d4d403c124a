/*
 * Builds LiveCacheHybridActivity from its IntentBuilder with different URLs and titles, and checks
 * the page through its views and its WebView shadow. One test sends a bridge call into the page
 * and reads the JavaScript answer back. The others check the title bar and its back button,
 * long-title ellipsizing under native graphics, the loading view's close control, and text sizes
 * on a tablet.
 */
package com.baidu.homework.activity.live.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.design.title.CommonTitleBar;
import com.syronix.youxue.PageBridge;
import com.syronix.youxue.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/** The web shell loads the page and hands the page's bridge calls to the web action of that name, answering the page's callback. */
@RunWith(RobolectricTestRunner.class)
public class LiveCacheHybridActivityTest {

    @Test
    public void aPageCallReachesItsWebActionAndTheAnswerReturnsToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The URL is added here as a raw "url" extra, while the later tests use withUrl.
        Intent intent = new LiveCacheHybridActivity.IntentBuilder(app).getIntent().putExtra("url", "https://m.example/page.html");
        assertNotNull("declared in the manifest", app.getPackageManager().resolveActivity(intent, 0));
        LiveCacheHybridActivity page = Robolectric.buildActivity(LiveCacheHybridActivity.class, intent).setup().get();
        // The page's web view wrapper exposes the platform WebView that the shadow reads.
        WebView web = page.getWebView().getSystemWebView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://m.example/page.html", shadow.getLastLoadedUrl());

        // Sends the liveOpenWxApplet action with its JSON and the onApplet callback name, as the
        // page itself would.
        PageBridge.call(web, "liveOpenWxApplet", "{\"path\":\"p\"}", "onApplet");
        // The answer is read from evaluated JavaScript when there is any, otherwise from a
        // javascript URL load, so either delivery passes.
        String js = shadow.getLastEvaluatedJavascript() != null ? shadow.getLastEvaluatedJavascript() : shadow.getLastLoadedUrl();
        // The answer must name the callback and carry status 3.
        assertTrue(js, js.contains("onApplet") && js.contains("\"status\":3"));
    }

    @Test
    public void aPageWithAStaticTitleShowsItInItsBarWhoseBackClosesThePage() {
        Intent intent = new LiveCacheHybridActivity.IntentBuilder(RuntimeEnvironment.getApplication())
                .withUrl("https://m.example/order.html").withStaticTitle("订单详情").getIntent();
        LiveCacheHybridActivity page = Robolectric.buildActivity(LiveCacheHybridActivity.class, intent).setup().get();
        CommonTitleBar bar = page.findViewById(R.id.base_cache_hybrid_title_bar);
        assertTrue(bar.isShown());
        assertEquals("订单详情", bar.getTitleTextView().getText().toString());
        // Touching the left button must finish the page.
        TestRoom.touch(bar.getLeftButton());
        assertTrue(page.isFinishing());
    }

    /**
     * Native graphics mode measures text for real, so widths and the ellipsis count reflect an
     * actual layout.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongTitleStaysClearOfTheBackButtonAndEndsInAnEllipsis() {
        Intent intent = new LiveCacheHybridActivity.IntentBuilder(RuntimeEnvironment.getApplication())
                .withUrl("https://m.example/order.html").withStaticTitle("二〇二六年春季初中数学同步提高课程第十二讲课后练习").getIntent();
        LiveCacheHybridActivity page = Robolectric.buildActivity(LiveCacheHybridActivity.class, intent).setup().get();
        CommonTitleBar bar = page.findViewById(R.id.base_cache_hybrid_title_bar);
        TextView title = bar.getTitleTextView();
        // The title starts at or after the back button's right edge.
        assertTrue(title.getLeft() + " ≥ " + bar.getLeftButton().getRight(), title.getLeft() >= bar.getLeftButton().getRight());
        // The title ends no later than the same inset from the right edge, so it is clear of both
        // sides.
        assertTrue(title.getRight() <= bar.getWidth() - bar.getLeftButton().getRight());
        assertTrue("ends in …", title.getLayout().getEllipsisCount(0) > 0);
    }

    @Test
    public void aPageWithTheReadBookLoadingAndNoBarClosesFromItsLoadingView() {
        Intent intent = new LiveCacheHybridActivity.IntentBuilder(RuntimeEnvironment.getApplication())
                .withUrl("https://m.example/order.html?hideNav=1&loadingType=2").getIntent();
        LiveCacheHybridActivity page = Robolectric.buildActivity(LiveCacheHybridActivity.class, intent).setup().get();
        // The reload comes before the touch; the book image is expected to be present and to close
        // the page.
        page.reloadPage();
        TestRoom.touch(page.findViewById(R.id.book_image));
        assertTrue(page.isFinishing());
    }

    /**
     * A 1024dp landscape screen at xhdpi has density 2, so 21dp is 42 px, checked within 1 px.
     */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-xhdpi")
    public void aTabletsReadBookLoadingWritesItsTipIn21dpText() {
        Intent intent = new LiveCacheHybridActivity.IntentBuilder(RuntimeEnvironment.getApplication())
                .withUrl("https://m.example/order.html?loadingType=2").getIntent();
        LiveCacheHybridActivity page = Robolectric.buildActivity(LiveCacheHybridActivity.class, intent).setup().get();
        float density = page.getResources().getDisplayMetrics().density;
        assertEquals(21 * density, ((TextView) page.findViewById(R.id.error_tip)).getTextSize(), 1f);
        assertEquals(21 * density, ((TextView) page.findViewById(R.id.retry_btn)).getTextSize(), 1f);
    }
}
