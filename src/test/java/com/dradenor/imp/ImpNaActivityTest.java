/*
 * Runs ImpNaActivity against a StandInServer and PayManager, following a product page from its
 * encoded link through channel loading, order submit and the pay result. openProductPage stores
 * answers for the page, data, pay-info, order-submit and order-check paths and waits until pay
 * info is requested. Tests then start a pay from the pay view or the pay button and poll with
 * waitFor for the server calls or dialog they expect. The failed-load test stores nothing on the
 * server. The stay-dialog test draws the dialog and measures the contrast of the channel name
 * against the pixel beneath it.
 */
package com.dradenor.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.dradenor.imp.widget.pay.ImpNaPayViewXiFu;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.pay.PayManager;
import com.syronix.pay.model.PayResultStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import passport.PassportStandIn;
import server.StandInServer;

/**
 * A product page built from its Base64+gzip page JSON loads its pay channels; buying places
 * the order and pays through the pay SDK; only a paid answer leads to the order check.
 * A cancelled pay brings the stay dialog, where the chosen channel's name reads on its ground.
 */
@RunWith(RobolectricTestRunner.class)
public class ImpNaActivityTest {
    /**
     * Opens the common success envelope; each stored answer appends its data object plus the
     * envelope's closing brace, hence the double }} at the end.
     */
    private static final String OK = "{\"errNo\":0,\"errstr\":\"\",\"data\":";
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
        PassportStandIn.signOut();
    }

    /**
     * Each round drains the main looper and sleeps 20 ms, for up to 250 rounds (about 5 s); on
     * timeout it returns quietly, so the following assertion is what fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The page link as a page or ad hands it on: the page JSON, gzip, Base64, URL-encoded. */
    public static String pageUrl(String pageJson) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(pageJson.getBytes(StandardCharsets.UTF_8));
        }
        // NO_WRAP keeps the Base64 on one line, and URL-encoding protects its +, / and =
        // characters in the query.
        String content = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        return "app://imp/na?pageContent=" + URLEncoder.encode(content, "utf-8") + "&lastfrom=test";
    }

    private ImpNaActivity openProductPage() throws Exception {
        // The remaining paths are stored before the activity is built, because the page starts
        // requesting as soon as it is set up.
        server.put("/cube/api/native/last/page", OK + "{\"lastPageContent\":\"[]\"}}");
        server.put("/imp/native/data", OK + "{\"pageData\":{\"ZybNaPay\":{\"skuPrice\":\"99\",\"skuBbPrice\":\"199\"}},\"pageAction\":[]}}");
        server.put("/imp/pay/info", OK + "{\"payChannelList\":[{\"payChannel\":2,\"payName\":\"wx\"}],\"zybCoin\":{\"balanceCoin\":\"5\"}}}");
        server.put("/imp/order/submit", OK + "{\"orderIds\":\"o-1\",\"payInfo\":\"pay-info\",\"payStatus\":0}}");
        server.put("/imp/order/check", OK + "{\"status\":1}}");
        ImpNaActivity page = Robolectric.buildActivity(ImpNaActivity.class, productPageIntent()).setup().get();
        // The failed-load test shows no pay-info request when the page fails to load, so waiting
        // on this request also confirms the page loaded.
        waitFor(() -> !server.calls("/imp/pay/info").isEmpty());
        Thread.sleep(500); // the pay channels' answer reaches the page after the request is seen
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static Intent productPageIntent() throws Exception {
        // The page carries one PA component whose sku 123 on sale channel 5 is what the pay-info
        // request must name.
        return ImpNaActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), pageUrl(
                "{\"pageId\":11,\"actId\":\"a1\",\"pageTitle\":\"Course\",\"componentList\":[{\"componentName\":\"PA\","
                        + "\"uid\":\"pa1\",\"propsData\":{\"desc\":{\"skuDataV1\":[{\"skuId\":123,\"saleChannel\":5}],"
                        + "\"btntext\":\"buy\"}}}]}"));
    }

    @Test
    public void aFailedPageLoadIsToastedAndAsksForNoChannels() throws Exception {
        // Nothing is stored on the server, so the page request fails; the test expects one page
        // request, a toast and no pay-info request.
        Robolectric.buildActivity(ImpNaActivity.class, productPageIntent()).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(1, server.calls("/cube/api/native/last/page").size());
        assertNotNull("the failed load is told", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.calls("/imp/pay/info").size());
    }

    @Test
    public void aPayComponentWithNoSkusStillLoadsThePage() throws Exception {
        // The same answers as openProductPage minus the order paths, but the PA component's
        // skuDataV1 list is empty.
        server.put("/cube/api/native/last/page", OK + "{\"lastPageContent\":\"[]\"}}");
        server.put("/imp/native/data", OK + "{\"pageData\":{\"ZybNaPay\":{\"skuPrice\":\"99\",\"skuBbPrice\":\"199\"}},\"pageAction\":[]}}");
        server.put("/imp/pay/info", OK + "{\"payChannelList\":[{\"payChannel\":2,\"payName\":\"wx\"}],\"zybCoin\":{\"balanceCoin\":\"5\"}}}");
        ImpNaActivity page = Robolectric.buildActivity(ImpNaActivity.class, ImpNaActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), pageUrl(
                "{\"pageId\":11,\"actId\":\"a1\",\"pageTitle\":\"Course\",\"componentList\":[{\"componentName\":\"PA\","
                        + "\"uid\":\"pa1\",\"propsData\":{\"desc\":{\"skuDataV1\":[],\"btntext\":\"buy\"}}}]}"))).setup().get();
        waitFor(() -> !server.calls("/imp/pay/info").isEmpty());

        assertTrue(!page.isFinishing());
        // With no sku the page still loads and asks for channels, naming skuId 0.
        assertTrue(server.calls("/imp/pay/info").get(0).body.contains("skuId=0"));
    }

    @Test
    public void pageLoadsItsChannelsAndAnUnpaidOrderIsNotChecked() throws Exception {
        ImpNaActivity page = openProductPage();
        assertTrue(!page.isFinishing());
        assertTrue(server.calls("/imp/pay/info").get(0).body.contains("skuId=123"));

        ImpNaPayViewXiFu payView = page.findViewById(R.id.nppw);
        // No next result is set on PayManager here, and the test expects the pay to come back
        // unpaid.
        payView.startPayAction();
        waitFor(() -> !server.calls("/imp/order/submit").isEmpty());
        // The extra 300 ms and a drain give the pay result time to arrive after submit is seen, so
        // a wrongly placed order check would be counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // 2 is the only channel the pay-info answer offered.
        assertTrue(server.calls("/imp/order/submit").get(0).body.contains("payChannel=2"));
        assertEquals("the pay SDK said unpaid: no order check", 0, server.calls("/imp/order/check").size());
    }

    @Test
    public void aPaidAnswerIsFollowedByTheOrderCheck() throws Exception {
        ImpNaActivity page = openProductPage();
        // Set before starting so the next pay returns success, which must be followed by an order
        // check naming o-1 from the submit answer.
        PayManager.getInstance().setNextResult(PayResultStatus.PAY_SUCCESS.getPos(), "paid");
        ((ImpNaPayViewXiFu) page.findViewById(R.id.nppw)).startPayAction();
        waitFor(() -> !server.calls("/imp/order/check").isEmpty());

        assertTrue(server.calls("/imp/order/check").get(0).query.contains("orderIds=o-1"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCancelledPaysStayDialogShowsTheChosenChannelsNameOnAGroundItReadsOn() throws Exception {
        ImpNaActivity page = openProductPage();
        // Replaces the submit answer with one that has no payStatus and carries expireTime 1000
        // and currentTime 940, which are 60 apart.
        server.put("/imp/order/submit", OK + "{\"orderIds\":\"o-1\",\"payInfo\":\"pay-info\",\"expireTime\":1000,\"currentTime\":940}}");
        PayManager.getInstance().setNextResult(PayResultStatus.PAY_CANCEL.getPos(), "cancelled");
        // Starts the pay by touching the pay button, not by calling startPayAction on the pay
        // view.
        TestRoom.touch(page.findViewById(R.id.imp_former_btnTv_pay));
        // The stay dialog is recognised by its pay_bottom view, not merely by some dialog being
        // shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pay_bottom) != null);

        View stay = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView name = stay.findViewById(R.id.imp_former_tvL_tv_view);
        assertTrue(name.isShown() && "wx".contentEquals(name.getText()));
        // Under native graphics the whole decor view is drawn into an ARGB bitmap, so the pixel at
        // the name's top-left corner is the ground actually painted there.
        Bitmap shot = Bitmap.createBitmap(stay.getWidth(), stay.getHeight(), Bitmap.Config.ARGB_8888);
        stay.draw(new Canvas(shot));
        int[] at = new int[2];
        name.getLocationInWindow(at);
        double ratio = ColorUtils.calculateContrast(name.getCurrentTextColor(), shot.getPixel(at[0], at[1]));
        // 4.5:1 is the common minimum contrast ratio for normal-size text.
        assertTrue("the name reads " + ratio + ":1 on its ground", ratio >= 4.5);
    }
}
