/*
 * Builds the intents WeChat would send with the OpenSDK's own MMessageActV2 channel, catches them
 * through Robolectric's shadow application, and starts the app's WeChat entry screens with them.
 * One test packs a ShowMessageFromWX request carrying a page URL and checks which screen, if any,
 * is started next; one packs a mini-program launch response; one packs a pay response and checks
 * the pay handler's listener. Each test gets its own StandInServer, started when JUnit makes the
 * test instance and stopped after the test.
 */
package com.syronix.youxue.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.homework.common.callback.MiniProgramCallback;
import com.baidu.homework.router.WebRouteActivity;
import com.syronix.pay.WxPayResultHandler;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import passport.PassportStandIn;
import server.StandInServer;

/** WeChat's messages come back through the SDK to the WeChat entry screens and go on to the web router or the pay handler. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        server.stop();
    }

    /** The intent WeChat sends to the app's entry screen of that class, made by the SDK's own message channel. */
    private <A extends Activity> Intent fromWeChat(Class<A> screen, Bundle message) {
        // MMessageActV2.send starts an intent aimed at the given package and class; under
        // Robolectric nothing is launched, and getNextStartedActivity hands that intent back
        // instead.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = screen.getName();
        args.bundle = message;
        // The content carries WXEntryActivity's app id, so the same value is used for the pay
        // screen as well.
        args.content = "weixin://sendresp?appid=" + WXEntryActivity.appId;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    /**
     * Returns the screen the entry activity started for this URL, or null when it started none.
     */
    private Intent openFromWeChat(String url) {
        WXMediaMessage message = new WXMediaMessage();
        message.messageExt = url;
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = message;
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, bundle)).setup();
        // Runs the work the entry screen posted to the main looper, so an activity started from
        // there is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void weChatOpensTheAppThroughTheWebRouter() {
        // Signed out, so the first URL opens only because of its notLogin=1 flag, and the second,
        // without it, opens nothing.
        PassportStandIn.signOut();
        Intent next = openFromWeChat("https://m.studyhub.example/page?notLogin=1");
        // Resolving through the package manager checks the manifest entry the intent reaches, not
        // just its class name.
        assertEquals(WebRouteActivity.class.getName(),
                app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // The page URL reaches the router whole, as the url query parameter of the intent's data.
        assertEquals("https://m.studyhub.example/page?notLogin=1", next.getData().getQueryParameter("url"));
        // a page that needs sign-in is not opened for a signed-out user
        assertNull(openFromWeChat("https://m.studyhub.example/page"));
    }

    @Test
    public void aMiniProgramOpenedAgainAnswersTheLatestLaunch() {
        // the page opens a mini-program, and again before WeChat answered the first; each launch waits as MiniProgramLauncher's does
        int[] first = {1};
        // Each holder starts at 1, not ERR_OK, so a listener that was never called still shows 1.
        int[] latest = {1};
        WXEntryActivity.registerListener((MiniProgramCallback) (code, message) -> first[0] = code);
        WXEntryActivity.registerListener((MiniProgramCallback) (code, message) -> latest[0] = code);
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(WXEntryActivity.class, bundle)).setup().get();
        assertEquals(BaseResp.ErrCode.ERR_OK, latest[0]);
        assertEquals(1, first[0]);
        // The entry screen closes itself once it has handed the response on.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatPayResultsReachThePayHandler() {
        int[] got = {1};
        WxPayResultHandler.Listener listener = (errCode, errStr) -> got[0] = errCode;
        // The handler is a singleton that outlives the test, so the listener is removed in the
        // finally block, even when an assertion fails.
        WxPayResultHandler.getInstance().addListener(listener);
        try {
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.prepayId = "prepay-1";
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
                    fromWeChat(WXPayEntryActivity.class, bundle)).setup().get();
            assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, got[0]);
            assertTrue(pay.isFinishing());
        } finally {
            // Without this the listener would stay on the shared handler and receive pay results
            // in later tests.
            WxPayResultHandler.getInstance().removeListener(listener);
        }
    }
}
