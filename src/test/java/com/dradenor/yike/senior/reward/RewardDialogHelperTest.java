/*
 * Drives the reward dialogs through the route service and the hybrid page actions against a local
 * HTTP server whose recorded calls show what the code asked for. openBox() hands
 * courseTaskGetRewardBox a reached box with one goods reward and waits for a RewardDialog. The
 * first two tests check the goods details request, the image fetch, whether a claim is sent and
 * which texts appear. The medal tests pass checkPopus a medal whose animation json is served
 * locally, one well formed and one not. Replies arrive asynchronously, so every wait alternates
 * idling the main looper with a 20 ms real sleep, up to a fixed number of rounds.
 */
package com.dradenor.yike.senior.reward;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.router.service.IRewardDialogService;
import com.dradenor.yike.senior.reward.widgets.RewardDialog;
import com.syronix.action.HybridActionManager;
import com.syronix.youxue.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** Star and medal dialogs show in their views; the course page opens a reached reward box: goods texts come from the server, the art is loaded, the box is claimed, then its dialog shows. */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogHelperTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and routes put
     * in one test do not reach another.
     */
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aReachedBoxLoadsItsArtAndShowsTheServersGoodsTexts() throws Exception {
        // The reply uses goodsId 8, the same as the goods in openBox's box. The dialog is expected
        // to show this receiveBtnTitle instead of the page's "old".
        server.put("/coursetask/reward/nodedetail", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"goodsReceiveInfo\":"
                + "[{\"goodsId\":8,\"receiveBtnTitle\":\"Check address\",\"receiveDescTitle\":\"Within 30 days\"}]}}");
        server.put("/coursetask/reward/getreward", "{\"errNo\":0,\"errstr\":\"\",\"data\":{}}");
        // rewardGetStatus 0 is the unclaimed case, for which a claim request is expected.
        Dialog shown = openBox(0);
        assertFalse(server.calls("/img/goods.png").isEmpty());
        StandInServer.Call claim = server.calls("/coursetask/reward/getreward").get(0);
        // The reward id may travel in the query or in the form body; joining the two lets the
        // check pass either way.
        assertTrue((claim.query + "&" + claim.body).contains("taskId=r1"));
        assertTrue(hasText(shown.getWindow().getDecorView(), "Check address"));
    }

    @Test
    public void aClaimedBoxIsNotClaimedAgainAndKeepsThePagesTextsWhenTheServerFails() throws Exception {
        // An error reply to the details request. The dialog is still expected, with the page's own
        // receiveBtnTitle.
        server.put("/coursetask/reward/nodedetail", "{\"errNo\":10001,\"errstr\":\"refused\",\"data\":{}}");
        // rewardGetStatus 1 is the claimed case; no claim request may follow.
        Dialog shown = openBox(1);
        assertTrue(server.calls("/coursetask/reward/getreward").isEmpty());
        assertTrue(hasText(shown.getWindow().getDecorView(), "old"));
    }

    /** A star dialog through the route service, then the course page's checkPopus medal, each in its own view. */
    @Test
    public void aStarThenAMedalShowInTheirViews() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Looks up the dialog service by its interface through the router.
        IRewardDialogService dialogs = ARouter.getInstance().navigation(IRewardDialogService.class);
        dialogs.showRewardDialog(page, dialogs.createDialogOption("+3 stars", "Well done"));
        // null makes any RewardDialog count as new.
        Dialog star = awaitDialog(null);
        assertTrue(hasText(star.getWindow().getDecorView(), "+3 stars"));
        assertTrue(hasText(star.getWindow().getDecorView(), "Well done"));

        // A minimal animation json with an empty layers array, enough for the medal fetch to
        // succeed.
        server.put("/medal/m1.json", "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":1,\"w\":10,\"h\":10,\"layers\":[]}");
        JSONObject popups = new JSONObject().put("medal", new org.json.JSONArray().put(new JSONObject()
                .put("medalUrl", server.url() + "/medal/m1.json").put("medalTips", "Early bird").put("medalDesc", "Five lessons")));
        // checkPopus takes a medal array; the entry gives the animation url and the two texts the
        // dialog must show.
        HybridActionManager.getInstance().getWebAction(null, "checkPopus").onAction(page, popups,
                new HybridWebView.WebViewCallback("cb", null));
        // Passing the star dialog makes the wait ignore it until the medal dialog becomes the
        // latest.
        Dialog medal = awaitDialog(star);
        assertTrue(hasText(medal.getWindow().getDecorView(), "Early bird"));
        assertTrue(hasText(medal.getWindow().getDecorView(), "Five lessons"));
        // The texts can show before the animation is fetched, so the fetch is awaited on its own,
        // for at most 250 rounds of about 20 ms.
        for (int i = 0; i < 250 && server.calls("/medal/m1.json").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(server.calls("/medal/m1.json").isEmpty());
    }

    @Test
    public void aMedalWhoseAnimationDoesNotLoadShowsTheFailIcon() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // layers is an object here instead of an array, so this json should not load as an
        // animation.
        server.put("/medal/m2.json", "{\"v\":\"5.5.0\",\"layers\":{}}");
        JSONObject popups = new JSONObject().put("medal", new org.json.JSONArray().put(new JSONObject()
                .put("medalUrl", server.url() + "/medal/m2.json").put("medalTips", "Early bird").put("medalDesc", "Five lessons")));
        HybridActionManager.getInstance().getWebAction(null, "checkPopus").onAction(page, popups,
                new HybridWebView.WebViewCallback("cb", null));
        Dialog medal = awaitDialog(null);
        View loading = medal.findViewById(R.id.ll_live_medal_loading);
        View fail = medal.findViewById(R.id.iv_live_medal_fail);
        // Loops until the loading view is hidden and the fail icon is shown, or until about 5
        // seconds of sleeps have passed.
        for (int i = 0; i < 250 && (loading.isShown() || !fail.isShown()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(server.calls("/medal/m2.json").isEmpty());
        assertFalse(loading.isShown());
        assertTrue(fail.isShown());
    }

    /** Waits for a reward dialog other than {@code previous} to show. */
    private static Dialog awaitDialog(Dialog previous) throws InterruptedException {
        // Up to 250 rounds of idling and a 20 ms sleep, about 5 seconds, stopping once the latest
        // dialog is a RewardDialog other than previous.
        for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof RewardDialog && ShadowDialog.getLatestDialog() != previous); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        // If the wait ran out, this fails instead of returning an old or hidden dialog.
        assertTrue(shown instanceof RewardDialog && shown != previous && shown.isShowing());
        return shown;
    }

    /** The page's courseTaskGetRewardBox call for a reached box with one goods reward; returns the box dialog. */
    private Dialog openBox(int rewardGetStatus) throws Exception {
        // A few bytes served as image/png at the goods image url so the image request gets a
        // reply.
        server.put("/img/goods.png", "image/png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        JSONObject goods = new JSONObject().put("goodsId", 8).put("goodsTitle", "Pen").put("receiveBtnTitle", "old")
                .put("goodsImageUrl", server.url() + "/img/goods.png");
        // rewardSatisfyStatus 1 and a single rewardContent entry that carries goodsInfo make the
        // one-goods reached box; rewardId r1 is the value checked later in the claim request.
        JSONObject box = new JSONObject().put("courseId", 301).put("courseStatus", 1).put("rewardId", "r1")
                .put("rewardLevelTypeId", "2").put("rewardSatisfyStatus", 1).put("rewardGetStatus", rewardGetStatus)
                .put("rewardContent", new org.json.JSONArray().put(new JSONObject().put("rewardType", 5).put("goodsInfo", goods)));
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HybridActionManager.getInstance().getWebAction(null, "courseTaskGetRewardBox").onAction(page, box,
                new HybridWebView.WebViewCallback("cb", null));
        // Bounded at 500 rounds, about 10 seconds, twice awaitDialog's bound.
        for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof RewardDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof RewardDialog && shown.isShowing());
        // The details request must already have gone out when the dialog shows.
        assertFalse(server.calls("/coursetask/reward/nodedetail").isEmpty());
        return shown;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly; any other
     * view that is not a ViewGroup yields false.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
