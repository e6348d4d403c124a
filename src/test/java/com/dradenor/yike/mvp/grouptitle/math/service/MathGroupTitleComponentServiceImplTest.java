package com.dradenor.yike.mvp.grouptitle.math.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.youxue.ShownText;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * The group title the Hx room registers shows the student's group from the room data, and the
 * group-score signal (37010) updates its points and rank; a missing rank reads as first place. The
 * room's chat shows a classmate's message (36117), readable on the list's ground; its edit button opens the chat input, whose message
 * is sent and shown as the student's own, and it follows the teacher's mute (33002) and unmute (33003)
 * signals; the closed-chat notice shows on the mute and goes with its panel on the unmute. A finger on
 * the edit icon reaches its button (on a landscape screen, as the Hx room asks); one on the quick-reply icon opens the
 * panel with the lesson's quick words. On a phone the mix room's
 * three group titles keep the rank inside their side column, a long group name giving way; the half room's title
 * shows the whole group name apart from its points and rank; so does the Hx room's, white on its dark ground.
 */
@RunWith(RobolectricTestRunner.class)
public class MathGroupTitleComponentServiceImplTest {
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
    public void theGroupScoreSignalUpdatesTheTitle() throws Exception {
        AbsLiveRoomActivity bar = TestRoom.openRoom(server, 1001, 1002, 4,
                "{\"studentInfo\":{\"groupInfos\":{\"groupId\":5,\"groupName\":\"A组\",\"groupPoints\":10,\"groupRank\":3}}}");

        assertEquals("A组", text(bar, R.id.tv_group_title_bar_live_group_name));
        assertEquals("10", text(bar, R.id.tv_group_title_bar_live_self_points));
        assertEquals("第3名", text(bar, R.id.tv_group_title_bar_live_group_rank));

        TestRoom.signal(37010, "{\"groupPoints\":25,\"groupRank\":2}");
        assertEquals("25", text(bar, R.id.tv_group_title_bar_live_self_points));
        assertEquals("第2名", text(bar, R.id.tv_group_title_bar_live_group_rank));

        TestRoom.signal(37010, "{\"groupPoints\":30}");
        assertEquals("30", text(bar, R.id.tv_group_title_bar_live_self_points));
        assertEquals("第1名", text(bar, R.id.tv_group_title_bar_live_group_rank));
    }

    @Test
    @Config(qualifiers = "land")
    public void theChatShowsClassmatesAndOwnMessagesAndItsInputFollowsMuteAndUnmute() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 1011, 1012, 4, "{}");
        // The room lays its chat list out 200 ms after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView messages = room.findViewById(R.id.rv_roomhx_chat_list);
        TestRoom.signal(36117, "{\"chatId\":1,\"sendContent\":\"大家好\",\"sender\":{\"uid\":77,\"uname\":\"u77\",\"realName\":\"小明\",\"role\":0}}");
        assertEquals(1, messages.getAdapter().getItemCount());
        // The adapter draws the message white: the list's ground is dark enough to read it.
        assertTrue(ShownText.whiteReadsOn(room.findViewById(R.id.ll_roomhx_chat_list_content)));

        View input = ((ViewGroup) room.findViewById(R.id.chat_toast_attach_container)).getChildAt(0);
        assertTrue(input.isEnabled());

        // A finger on the edit button's icon opens the chat input; what the student sends goes to
        // the server and into the list as the student's own line.
        server.put("/chat/ajax/xssubmitmessage", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"chatId\":2}}");
        TestRoom.touch(input);
        PopupWindow chatInput = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chatInput.isShowing());
        ((EditText) chatInput.getContentView().findViewById(R.id.send_chat_input_view)).setText("老师好");
        chatInput.getContentView().findViewById(R.id.send_chat_button).performClick();
        assertFalse(chatInput.isShowing());
        for (int i = 0; i < 250 && messages.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.calls("/chat/ajax/xssubmitmessage").get(0).body.contains("content=" + URLEncoder.encode("老师好", "UTF-8")));
        assertEquals(2, messages.getAdapter().getItemCount());

        TestRoom.signal(33002, "{\"mode\":2,\"scene\":1,\"newType\":2}");
        assertFalse(input.isEnabled());
        TextView notice = room.findViewById(R.id.tv_roomhx_danmaku_closed_status);
        assertTrue(notice.isShown());
        assertEquals("老师已关闭弹幕", notice.getText().toString());
        // Muted, the edit button opens no input.
        TestRoom.touch(input);
        assertEquals(chatInput, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(chatInput.isShowing());

        TestRoom.signal(33003, "{\"mode\":2,\"scene\":1,\"freeType\":1,\"forbiddenUids\":[]}");
        assertTrue(input.isEnabled());
        assertFalse(notice.isShown());
    }

    @Test
    @Config(qualifiers = "land")
    public void anUnmuteWithoutForbiddenUidsOpensTheInputAgain() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 1011, 1012, 4, "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View input = ((ViewGroup) room.findViewById(R.id.chat_toast_attach_container)).getChildAt(0);
        TestRoom.signal(33002, "{\"mode\":2,\"scene\":1,\"newType\":2}");
        assertFalse(input.isEnabled());
        TestRoom.signal(33003, "{\"mode\":2,\"scene\":1,\"freeType\":1}");
        assertTrue(input.isEnabled());
    }

    @Test
    @Config(qualifiers = "land")
    public void theQuickReplyIconOpensThePanelWithItsWords() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 1051, 1052, 4, "{\"appConfig\":{\"hotWord\":[{\"word\":\"懂了\","
                + "\"color\":\"#FFC107\",\"inner\":\"#FF8F00\"},{\"word\":\"再讲一遍\",\"color\":\"#4FC3F7\",\"inner\":\"#0288D1\"}]}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestRoom.touch(((ViewGroup) room.findViewById(R.id.chat_toast_detach_container)).getChildAt(0));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        GridView words = panel.getContentView().findViewById(R.id.hot_chat_view);
        assertEquals("懂了", ((TextView) words.getChildAt(0).findViewById(R.id.hot_chat_tv)).getText().toString());
        assertEquals("再讲一遍", ((TextView) words.getChildAt(1).findViewById(R.id.hot_chat_tv)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneTheMixRoomsTitlesKeepTheRankInTheirColumn() throws Exception {
        // The group title (10003), the study room's title (10019) and its right-side one (10022), in the right quarter.
        mix = LessonEntry.openMixRoom(server, 1021, 1022, LessonEntry.MIX_UI.replace("]}}", ",{\"viewId\":10003,\"x\":0.75,"
                        + "\"width\":0.25,\"height\":0.1},{\"viewId\":10019,\"x\":0.75,\"y\":0.3,\"width\":0.25,\"height\":0.1},"
                        + "{\"viewId\":10022,\"x\":0.75,\"y\":0.6,\"width\":0.25,\"height\":0.1}]}}"),
                LessonEntry.mixRoomAnswer(1021, 1022).replace("{\"groupId\":5}",
                        "{\"groupId\":5,\"groupName\":\"星火燎原组\",\"groupPoints\":1250,\"groupRank\":3}"));
        ArrayList<View> ranks = new ArrayList<>();
        mix.get().getWindow().getDecorView().findViewsWithText(ranks, "第3名", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(3, ranks.size());
        for (View rank : ranks) {
            View column = (View) rank.getParent();
            assertTrue(rank.getRight() <= column.getWidth());
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneTheHalfRoomsTitleShowsTheGroupNameBesideItsPointsAndRank() throws Exception {
        titleShowsTheWholeName(1031, 8);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneTheHxRoomsTitleShowsTheGroupNameWhiteOnItsGround() throws Exception {
        TextView name = titleShowsTheWholeName(1041, 4);
        assertEquals(Color.WHITE, name.getCurrentTextColor());
        assertTrue(ShownText.whiteReadsOn(name.getRootView().findViewById(R.id.cl_group_title_bar_root)));
    }

    /**
     * Opens a room of the type whose group Tigers has 123456 points and the 3rd rank, and checks that its title shows
     * the whole name apart from points and rank; returns the name.
     */
    private TextView titleShowsTheWholeName(long courseId, int roomType) throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, courseId, courseId + 1, roomType,
                "{\"studentInfo\":{\"groupInfos\":{\"groupId\":5,\"groupName\":\"Tigers\",\"groupPoints\":123456,\"groupRank\":3}}}");
        TextView name = room.findViewById(R.id.tv_group_title_bar_live_group_name);
        TestRoom.assertApart(name, room.findViewById(R.id.tv_group_title_bar_live_self_points),
                room.findViewById(R.id.tv_group_title_bar_live_group_rank));
        assertEquals(0, name.getLayout().getEllipsisCount(0));
        return name;
    }

    private static String text(Activity bar, int id) {
        return ((TextView) bar.findViewById(id)).getText().toString();
    }
}
