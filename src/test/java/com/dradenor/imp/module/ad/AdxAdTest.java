/*
 * Covers three ad paths against a local server. panelAfterAdRequest opens the half-screen web
 * panel through the imp_openWebDialog action and starts the activity that action launched. It then
 * makes the panel's web view call imp_requestAd while /adx/exchange answers with the given
 * ishavead. The first test checks that the back key keeps a panel that holds a filled ad and
 * closes one that does not. The other two tests tap the close_sdk view of banners made by
 * AdViewFactory for two module ids, and feed a paid order result through SubmitOrderCallback to
 * see the slot listener answered once.
 */
package com.dradenor.imp.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.ui.widget.PageReplies;
import com.dradenor.imp.R;
import com.dradenor.imp.halfdialog.WebHalfDialogActivity;
import com.dradenor.imp.models.AdxAdExchange2;
import com.dradenor.imp.models.Submitorder;
import com.google.gson.Gson;
import com.syronix.action.HybridActionManager;
import com.syronix.youxue.PageBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The page in the half-screen panel asks for an ad (imp_requestAd); a filled ad is shown when
 * the panel is left, and a tap on an ad goes the way its channel code says.
 */
@RunWith(RobolectricTestRunner.class)
public class AdxAdTest {
    private final StandInServer server = StandInServer.start();
    /**
     * Collects what actions reply to the page; passed to the open action as its reply target.
     */
    private final PageReplies page = new PageReplies();

    @After
    public void stop() {
        server.stop();
    }

    /** A page opens the half panel (imp_openWebDialog); the page in the panel asks for an ad through its web view. */
    private WebHalfDialogActivity panelAfterAdRequest(String ishavead) throws Exception {
        // The reply has a single list item whose ishavead is the argument, so the same helper
        // yields either a filled or an empty ad.
        server.put("/adx/exchange", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"list\":[{\"ishavead\":\"" + ishavead
                + "\",\"ahjsonmoduleid\":\"13710\",\"adurl\":\"https://ad.example/l\",\"img\":\"\",\"closebtnpos\":\"0\"}],\"sdkbl\":{\"version\":\"3\"}}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HybridActionManager.getInstance().getWebAction(null, "imp_openWebDialog").onAction(host,
                new JSONObject("{\"url\":\"https://h5.example/p\",\"isShowCloseBtn\":1,\"height\":0.5,\"isMask\":1}"), page);
        // getNextStartedActivity hands over the intent the open action started from the host, so
        // the panel is built with the extras the action set.
        WebHalfDialogActivity panel = Robolectric.buildActivity(WebHalfDialogActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Calls imp_requestAd the way the page's script would, with psid 101, which the first test
        // later looks for in the request body, and onAd as the callback name.
        PageBridge.call((WebView) panel.findViewById(R.id.web_view), "imp_requestAd", "{\"request\":1,\"psid\":101,\"activityId\":\"act\",\"gradeid\":5}", "onAd");
        // Polls about five seconds for the exchange request, then sleeps and idles so its reply is
        // handled before the panel is returned.
        for (int i = 0; i < 250 && server.calls("/adx/exchange").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    @Test
    public void filledAdIsShownInsteadOfClosingThePanel() throws Exception {
        WebHalfDialogActivity panel = panelAfterAdRequest("1");
        assertTrue(server.calls("/adx/exchange").get(0).body.contains("101"));
        // With an ad filled, back shows the ad instead of finishing the activity.
        panel.onBackPressed();
        assertFalse("the ad is shown, the panel stays", panel.isFinishing());

        // A second panel in the same test, this time given a reply with ishavead 0, so back has
        // nothing to show and the panel finishes.
        WebHalfDialogActivity empty = panelAfterAdRequest("0");
        empty.onBackPressed();
        assertTrue("no ad filled: the panel closes", empty.isFinishing());
    }

    @Test
    public void aTapFollowsTheAdsChannelCode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> opened = new ArrayList<>();
        // An item with an ad URL and a corpid but no skuid, marked ordered 0.
        AdxAdExchange2.ListItem link = new Gson().fromJson(
                "{\"ishavead\":\"1\",\"ordered\":\"0\",\"adurl\":\"https://work.weixin.qq.com/kf\",\"corpid\":\"c1\"}",
                AdxAdExchange2.ListItem.class);

        // the ad slot sits in the page (the banner lays out its tap area once attached)
        FrameLayout slot = new FrameLayout(activity);
        activity.setContentView(slot);
        // The listener records every URL handed to it; the banner for module 13710 must hand over
        // the item's adurl on a tap.
        AdBannerController app = AdViewFactory.createAdView("13710", activity, slot, null,
                (ok, url) -> opened.add(url));
        app.bind(link);
        shadowOf(Looper.getMainLooper()).idle();
        app.getAdView().findViewById(R.id.close_sdk).performClick();
        assertEquals("https://work.weixin.qq.com/kf", opened.get(0));

        opened.clear();
        // A second banner in the same slot, made for module 10696.
        AdBannerController other = AdViewFactory.createAdView("10696", activity, slot, null,
                (ok, url) -> opened.add(url));
        // The same item now carries skuid "0"; the tap must still give exactly one listener call,
        // whatever URL it passes.
        link.skuid = "0";
        other.bind(link);
        shadowOf(Looper.getMainLooper()).idle();
        other.getAdView().findViewById(R.id.close_sdk).performClick();
        assertEquals(1, opened.size());
    }

    @Test
    public void aGiftOrderWithoutAWeChatLinkStillAnswersTheAdSlot() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        // The handler answers the ad slot through this listener; only the ok flag is recorded.
        AdClickHandler handler = new AdClickHandler(activity, new FrameLayout(activity), (ok, url) -> answers.add(ok), null, "13710");
        // A gift item with skuid 9 and addwxpath set but no adurl, so no link is there to open.
        AdxAdExchange2.ListItem gift = new Gson().fromJson("{\"ishavead\":\"1\",\"skuid\":\"9\",\"addwxpath\":\"1\"}",
                AdxAdExchange2.ListItem.class);
        Submitorder order = new Submitorder();
        order.payStatus = 1;

        // The order result with payStatus 1 goes straight into the callback, without any network
        // call.
        new SubmitOrderCallback(gift, handler, "", "", activity).onSubmitOrderResult(order);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one answer, and a positive one, even without a link to follow.
        assertEquals(1, answers.size());
        assertTrue(answers.get(0));
    }
}
