package com.dradenor.yike.mvp.plugin.plugin.pkshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.FileShareHelper;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.LessonEntry;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.plugin.ranking.service.RankingService;
import com.syronix.action.HybridActionManager;
import com.syronix.youxue.ShownText;

import java.io.File;
import java.time.Duration;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;

/**
 * The page's web action shareMyGains shows the share card of the room's PK share service, with
 * the lesson's name and one row a record; a call without records shows nothing; its share targets
 * and cancel carry a word, its QQ target hands QQ the saved card (a picture of the card, not one colour)
 * through the app's file provider, and a tap on its cancel closes it. The group ranking (32000) shows its result when the question closes, the first group
 * marked after a moment; seven groups with the own group last show again in the next round. A speed red bag (36003) opens with its tap counter and progress bar, a tap
 * on its bag is counted, and its list (36005) shows who got how much, with its countdown and its
 * close beside it; a finger on the close ends it. A normal red bag (36003, type 1) is claimed with a
 * tap on its worded button, not with one beside it; once open, the button is gone, and the claim is tracked as an
 * interface success (E8A_046). In the mix room the speed red bag fills
 * the screen: a tap on it is counted, and its close asks to confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class PKShareComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> mix;

    @After
    public void stop() {
        TestRoom.close();
        if (mix != null) {
            mix.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShareCardShowsTheLessonAndEachRecord() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9901, 9902, 4, "{\"courseInfo\":{\"lessonName\":\"Fractions\"}}");
        ViewGroup content = room.findViewById(android.R.id.content);
        int before = content.getChildCount();
        HybridWebView.WebViewCallback page = new HybridWebView.WebViewCallback("cb", null);

        HybridActionManager.getInstance().getWebAction(null, "shareMyGains").onAction(room, new JSONObject("{}"), page);
        assertEquals(before, content.getChildCount());

        HybridActionManager.getInstance().getWebAction(null, "shareMyGains")
                .onAction(room, new JSONObject("{\"recordList\":[\"3 wins\",\"\",12]}"), page);
        assertEquals(before + 1, content.getChildCount());
        assertEquals("Fractions", ((TextView) room.findViewById(R.id.message_tv)).getText().toString());
        assertEquals(2, ((LinearLayout) room.findViewById(R.id.share_item_layout)).getChildCount());
        for (String word : new String[]{"相册", "QQ", "微信", "朋友圈", "取消"}) {
            assertTrue(word, ShownText.shows(content, word));
        }

        // its QQ target saves the card and hands it to QQ through the app's file provider
        shadowOf(room.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestRoom.touch(room.findViewById(R.id.share_to_qq));
        Intent qq = shadowOf(room).getNextStartedActivity();
        assertEquals(FileShareHelper.QQ_PACKAGE, qq.getPackage());
        Uri card = qq.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.syronix.youxue.fileprovider", card.getAuthority());
        // the picture is the card (its ground, avatar and words), not one colour
        Bitmap picture = BitmapFactory.decodeFile("/sdcard/pictures/" + card.getLastPathSegment());
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        assertTrue(IntStream.of(pixels).distinct().count() > 1);
        assertTrue(new File("/sdcard/pictures", card.getLastPathSegment()).delete());

        TestRoom.touch(room.findViewById(R.id.cancel_btn));
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void theGroupRankingResultMarksTheFirstGroup() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9901, 9902, 4, "{\"studentInfo\":{\"groupInfos\":{\"groupId\":4}}}");

        TestRoom.signal(32000, "{\"isFinish\":1,\"groupInfo\":[{\"groupId\":4,\"groupName\":\"Owls\",\"score\":30,\"totalScore\":60},"
                + "{\"groupId\":5,\"groupName\":\"Foxes\",\"score\":20,\"totalScore\":60}]}");
        ComponentServices.ServiceLocator.getInstance().getService(RankingService.class).show(true);
        // the first group's mark comes 700 ms after the rows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        assertEquals(View.VISIBLE, room.findViewById(R.id.rank_icon).getVisibility());
    }

    @Test
    public void aGroupRankingOfSevenGroupsShowsTwiceWithTheOwnGroupLast() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9901, 9902, 4, "{\"studentInfo\":{\"groupInfos\":{\"groupId\":7}}}");
        StringBuilder groups = new StringBuilder();
        for (int id = 1; id <= 7; id++) {
            groups.append(id == 1 ? "" : ",").append("{\"groupId\":").append(id).append(",\"groupName\":\"G").append(id)
                    .append("\",\"score\":").append(80 - 10 * id).append(",\"totalScore\":80}");
        }
        RankingService ranking = ComponentServices.ServiceLocator.getInstance().getService(RankingService.class);

        for (int round = 0; round < 2; round++) {
            TestRoom.signal(32000, "{\"isFinish\":1,\"groupInfo\":[" + groups + "]}");
            ranking.show(true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(ShownText.shows(room.findViewById(R.id.ranking_result_list), "G7"));
            // the result hides itself after 5 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        }
    }

    @Test
    public void aSpeedRedBagOpensAndListsWhoGotHowMuch() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9901, 9902, 4, "{\"studentInfo\":{\"classId\":9903,\"groupInfos\":{\"groupId\":4}}}");
        UserStatusManager users = room.getMvpData().mUserStatusManager;

        TestRoom.signal(36003, "{\"interactid\":7,\"time\":10,\"type\":2,\"speedPacketInfo\":{\"progressMaxCount\":60,"
                + "\"progressKeyPoint\":[{\"tapCount\":30,\"pointScore\":1}]}}");
        assertNotNull(room.findViewById(R.id.speed_red_number));
        assertNotNull(room.findViewById(R.id.speed_red_progress_bar));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tap area shows with the first tick
        TestRoom.touch(room.findViewById(R.id.red_tap_area));
        assertTrue(room.findViewById(R.id.speed_red_number).isShown()); // the tap is counted

        TestRoom.signal(36005, new JSONObject().put("receivelist", new JSONArray()
                .put(new JSONObject().put("studentUid", users.getOwnUserInfo().uid).put("redScore", 3).put("redHitCount", 20))).toString());
        shadowOf(Looper.getMainLooper()).idle();
        View list = room.findViewById(R.id.speed_red_result_list);
        assertEquals(1, ((ViewGroup) list).getChildCount());
        // the countdown and the close each have their own place beside the list; a finger on the close ends it
        assertEquals("10s", ((TextView) room.findViewById(R.id.speed_red_result_countdown)).getText().toString());
        TestRoom.assertApart(list, room.findViewById(R.id.speed_red_result_countdown), room.findViewById(R.id.speed_red_result_close));
        TestRoom.touch(room.findViewById(R.id.speed_red_result_close));
        assertFalse(list.isShown());
    }

    @Test
    public void aRedBagIsClaimedWithATapOnItsButton() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9901, 9902, 4, "{\"studentInfo\":{\"classId\":9903}}");
        server.put("/course/interact/receiveredenvelope", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"credit\":5}}");

        TestRoom.signal(36003, "{\"interactid\":8,\"time\":10,\"type\":1,\"theme\":\"Good work\"}");
        // the bag turns idle (its theme shown) when its lead-in, loaded on a worker thread, has played
        for (int i = 0; i < 100 && !room.findViewById(R.id.redbag_tip_text).isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(ShownText.shows(room.findViewById(R.id.redbag_load_button), "开红包"));
        Rect at = new Rect();
        room.findViewById(R.id.redbag_load_button).getGlobalVisibleRect(at);
        TestRoom.touch(room.findViewById(R.id.redbag_tip_text));
        assertEquals(View.GONE, room.findViewById(R.id.redbag_loading_anim).getVisibility());
        // (its loading shows until the claim's answer opens the bag, which may come within the touch)
        TestRoom.touch(room.findViewById(R.id.redbag_load_button));
        for (int i = 0; i < 250 && server.calls("/course/interact/receiveredenvelope").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, server.calls("/course/interact/receiveredenvelope").size());
        // the answer opens the bag: 开红包 and the tip go with the idle state, and a finger where 开红包 was claims nothing
        for (int i = 0; i < 100 && !room.findViewById(R.id.live_card_countdown_text).isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        assertTrue(ShownText.shows(room.findViewById(R.id.redbag_open_tip_text), "Good work"));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            room.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.exactCenterX(), at.exactCenterY(), 0));
        }
        assertFalse(room.findViewById(R.id.redbag_load_button).isShown() || room.findViewById(R.id.redbag_tip_text).isShown());
        // the claim is tracked as an interface success
        assertTrue(ShadowLog.getLogsForTag("EventTracker2").stream()
                .anyMatch(log -> log.msg.startsWith("E8A_046 [接口成功]") && log.msg.contains("pid=NORMAL_REDBAG")));
    }

    @Test
    public void theMixRoomsSpeedRedBagCountsATapAndAsksBeforeItCloses() throws Exception {
        mix = LessonEntry.openMixRoom(server, 10801, 10802, LessonEntry.MIX_UI, LessonEntry.mixRoomAnswer(10801, 10802));
        Activity room = mix.get();

        TestRoom.signal(36003, 900, "{\"interactid\":7,\"time\":10,\"type\":2,\"speedPacketInfo\":{\"progressMaxCount\":60,"
                + "\"progressKeyPoint\":[{\"tapCount\":30,\"pointScore\":1}]}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestRoom.touch(room.findViewById(R.id.fast_click_btn));
        assertTrue(room.findViewById(R.id.speed_number_view).isShown());
        TestRoom.touch(room.findViewById(R.id.close_iv));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
