/*
 * Runs ImpNaActivity against a local server with canned replies for the last page, the native
 * data, the pay info and the order submit. It then taps the picture module and counts the requests
 * each path received. The page loads on background threads, so waitFor alternates main-looper
 * idling with short sleeps until its condition holds. A second test builds a grade component from
 * JSON through ComponentFactory and checks that a title and a grade value are shown.
 */
package com.dradenor.imp.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.dradenor.imp.ImpNaActivity;
import com.dradenor.imp.ImpNaActivityTest;
import com.dradenor.imp.R;
import com.dradenor.imp.models.ComponentItem;
import com.dradenor.imp.module.action.ModuleActionManager;
import com.dradenor.imp.module.adx.ComponentFactory;
import com.dradenor.imp.widget.GradeWidget;
import com.google.gson.Gson;

import com.syronix.youxue.ShownText;
import com.syronix.youxue.ViewTree;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * A native page's picture module is tied to the page action the server gives its uid; a tap
 * on it ("relatedNaPay") starts the payment. The page asks its data once, so one tap places one order.
 */
@RunWith(RobolectricTestRunner.class)
public class NativePageModulesTest {
    /**
     * Opening of a success envelope; each reply appends its data object and then the brace that
     * closes the envelope, which is why each put string ends in two braces.
     */
    private static final String OK = "{\"errNo\":0,\"errstr\":\"\",\"data\":";
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls up to 250 rounds of 20 ms, about five seconds, idling the main looper each round so
     * callbacks posted from network threads run. It returns quietly on timeout and leaves the
     * failure to the asserts that follow.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theOpenPageAsksItsDataOnceAndOneTapPlacesOneOrder() throws Exception {
        server.put("/cube/api/native/last/page", OK + "{\"lastPageContent\":\"[]\"}}");
        // The page action ties uid pic1, the same uid as the picture component in the page URL
        // below, to relatedNaPay, so a tap on that picture starts the payment.
        server.put("/imp/native/data", OK + "{\"pageData\":{},\"pageAction\":[{\"uid\":\"pic1\",\"actionType\":\"relatedNaPay\"}]}}");
        server.put("/imp/pay/info", OK + "{\"payChannelList\":[{\"payChannel\":2,\"payName\":\"wx\"}]}}");
        server.put("/imp/order/submit", OK + "{\"orderIds\":\"o-2\",\"payInfo\":\"p\",\"payStatus\":0}}");
        // The page URL carries two components: the picture with uid pic1, and the PA component
        // whose sku 9 the submitted order must name.
        ImpNaActivity page = Robolectric.buildActivity(ImpNaActivity.class, ImpNaActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), ImpNaActivityTest.pageUrl("{\"pageId\":12,\"componentList\":["
                        + "{\"componentName\":\"P\",\"uid\":\"pic1\",\"propsData\":{\"style\":{\"width\":7.2,\"height\":3},"
                        + "\"desc\":{\"imageUrl\":\"https://img.example/p.png\"}}},"
                        + "{\"componentName\":\"PA\",\"uid\":\"pa1\",\"propsData\":{\"desc\":{\"skuDataV1\":[{\"skuId\":9,\"saleChannel\":1}]}}}]}")))
                .setup().get();
        // Both the pay info and the native data must have been requested before the tap; the sleep
        // and idle after the wait let their replies be parsed and applied to the views.
        waitFor(() -> !server.calls("/imp/pay/info").isEmpty() && !server.calls("/imp/native/data").isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        PictureModule picture = ViewTree.find(page.findViewById(R.id.ll), PictureModule.class);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        ViewTree.find(picture, ImageView.class).performClick();
        // The tap leads to the order submit; the same sleep-and-idle pair lets its reply be
        // handled before counting.
        waitFor(() -> !server.calls("/imp/order/submit").isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one request per path: a second data load or a second submit caused by the tap
        // would break these counts.
        assertEquals(1, server.calls("/imp/native/data").size());
        assertEquals(1, server.calls("/imp/pay/info").size());
        assertEquals(1, server.calls("/imp/order/submit").size());
        // The body is form-encoded, so the JSON fragment "skuId":9 appears URL-encoded, with %22
        // for the quote and %3A for the colon.
        assertTrue(server.calls("/imp/order/submit").get(0).body.contains("skuId%22%3A9"));
    }

    @Test
    public void theGradeDialogListsItsGradesUnderTheirTitles() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Two grades under two different titles; the checks below need the second group's title
        // and its value both on screen.
        ComponentItem grades = new Gson().fromJson("{\"uid\":\"g1\",\"componentName\":\"G\",\"propsData\":{\"desc\":"
                + "{\"showColumn\":2,\"gradeList\":[{\"id\":1,\"value\":\"一年级\",\"title\":\"小学\"},"
                + "{\"id\":7,\"value\":\"初一\",\"title\":\"初中\"}]}}}", ComponentItem.class);
        GradeWidget dialog = ComponentFactory.INSTANCE.createGradeWidget(activity, grades, "", new ModuleActionManager(), null, true, null);
        activity.setContentView(dialog);
        // Idling runs the posted layout work before the dialog's text is searched.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShownText.shows(dialog, "初中"));
        assertTrue(ShownText.shows(dialog, "初一"));
    }
}
