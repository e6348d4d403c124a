/*
 * Looks up the share and IMP route services through ComponentProvider and ImpNaRouter.instance,
 * then checks what they return on a YKBaseActivity page. share() calls ShareUtilService for a
 * single channel, records each start, error and done callback as a string, and drains the main
 * looper before returning the events in order. The IMP test signs out first, so the identity
 * values do not depend on earlier tests.
 */
package com.baidu.homework.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.livecommon.base.YKBaseActivity;
import com.baidu.homework.livecommon.util.ShareListener;
import com.baidu.homework.router.service.ShareUtilService;
import com.dradenor.imp.router.ImpNaRouter;
import com.syronix.component.provider.ComponentProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import passport.PassportStandIn;
import server.StandInServer;

/** The share and IMP route services the app registers answer other modules: share results per platform, pages and identity for IMP. */
@RunWith(RobolectricTestRunner.class)
public class RouteServicesTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The channel index is passed as a one-element list; the platform named in the expected events
     * shows which platform each index maps to.
     */
    private List<String> share(Activity page, int channel) {
        List<String> events = new ArrayList<>();
        ComponentProvider.getService(ShareUtilService.class).share(page, "title", "text", "https://m.studyhub.example/s",
                "", "", 0, "test", "", false, new ShareListener() {
                    @Override
                    public void onStart(SharePlatform platform) {
                        events.add("start " + platform);
                    }

                    @Override
                    public void onError(SharePlatform platform, int code, String message) {
                        events.add("error " + platform + " " + code);
                    }

                    @Override
                    public void onComplete(SharePlatform platform) {
                        events.add("done " + platform);
                    }
                }, Collections.singletonList(channel));
        // Share callbacks posted to the main looper run here, before the events are returned.
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }

    @Test
    public void shareResultsArePerPlatform() {
        Activity page = Robolectric.buildActivity(YKBaseActivity.class).setup().get();
        // Channel 0 reports a start and then error code -1, with no done event.
        assertEquals(List.of("start QQ_FRIEND", "error QQ_FRIEND -1"), share(page, 0));
        // WeChat is not on this device: the share fails instead of reporting success
        assertEquals(List.of("start WEIXIN_CIRCLE", "error WEIXIN_CIRCLE -1"), share(page, 3));
    }

    @Test
    public void impPagesAndIdentityComeFromTheApp() {
        // Signing out first makes isSupported and getUid reflect no signed-in user.
        PassportStandIn.signOut();
        Activity page = Robolectric.buildActivity(YKBaseActivity.class).setup().get();
        // A web URL handed to the IMP router opens LiveCacheHybridActivity.
        assertEquals(LiveCacheHybridActivity.class.getName(), ImpNaRouter.instance
                .getOpenUrlIntent(page, "https://m.studyhub.example/order").getComponent().getClassName());
        assertFalse("signed out", ImpNaRouter.instance.isSupported());
        // With no user signed in, the uid comes back as 0.
        assertEquals(0L, ImpNaRouter.instance.getUid());
    }
}
