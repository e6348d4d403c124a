package com.dradenor.yike.mvp.plugin.chat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.yike.R;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.youxue.ShownText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The mix room's 2.0 chat, installed for the public-screen chat slot (10020) of the lesson's UI
 * config, lists classmates' messages (36117) one row each with sender and text, readable on the list's
 * ground, leaves out an empty one, and closes on the teacher's mute (33002), its notice showing, and
 * reopens on unmute (33003), the notice gone with its panel, as the Hx room's chat does; a finger on
 * its hot-word button opens the lesson's hot words on the screen, one on its toggle turns only-teacher on; on a phone
 * the panel shows every word, one of eight characters among them, whole and readable on its cell.
 */
@RunWith(RobolectricTestRunner.class)
public class MixChat2ComponentServiceImplTest {
    private static final String UI = LessonEntry.MIX_UI.replace("]}}", ",{\"viewId\":10020,\"x\":0.75,\"width\":0.25,\"height\":1.0}]}}");
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> room;

    @After
    public void stop() {
        TestRoom.close();
        if (room != null) {
            room.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void classmatesMessagesShowWithSenderAndTextAndFollowMuteAndUnmute() throws Exception {
        room = LessonEntry.openMixRoom(server, 1001, 1002, UI, LessonEntry.mixRoomAnswer(1001, 1002));
        RecyclerView list = room.get().findViewById(R.id.rv_roomhx_chat_list);
        TestRoom.signal(36117, 9401, message(77, "Tom", "I think 2/3"));
        TestRoom.signal(36117, 9402, message(78, "Amy", "Me too"));
        TestRoom.signal(36117, 9403, "{}");
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(ShownText.shows(list, "Tom：I think 2/3"));
        assertTrue(ShownText.shows(list, "Amy：Me too"));
        // The adapter draws the messages white: the list's ground is dark enough to read them.
        assertTrue(ShownText.whiteReadsOn(room.get().findViewById(R.id.ll_roomhx_chat_list_content)));

        TestRoom.signal(33002, 9404, "{\"mode\":2,\"scene\":1,\"newType\":2}");
        View chat = list.getRootView();
        assertTrue(ShownText.shows(chat, "老师已关闭弹幕"));
        TestRoom.signal(36117, 9405, message(79, "Bob", "Hi"));
        assertEquals(2, list.getAdapter().getItemCount());

        TestRoom.signal(33003, 9406, "{\"mode\":2,\"scene\":1,\"freeType\":1,\"forbiddenUids\":[]}");
        TestRoom.signal(36117, 9407, message(79, "Bob", "Hi"));
        assertTrue(ShownText.shows(list, "Bob：Hi"));
        assertFalse(ShownText.shows(chat, "老师已关闭弹幕"));
    }

    @Test
    public void aFingerOnTheHotWordButtonOpensTheHotWordPanelAndOneOnTheToggleTurnsOnlyTeacherOn() throws Exception {
        // The chat list (10020) over the chat buttons' box (10021) at the room's foot; the quick replies' content area (10015).
        String ui = LessonEntry.MIX_UI.replace("]}}", ",{\"viewId\":10015,\"width\":1.0,\"height\":1.0},{\"viewId\":10020,\"x\":0.75,\"width\":0.25,"
                + "\"height\":0.8},{\"viewId\":10021,\"x\":0.75,\"y\":0.8,\"width\":0.25,\"height\":0.2}]}}");
        room = LessonEntry.openMixRoom(server, 1011, 1012, ui, LessonEntry.mixRoomAnswer(1011, 1012)
                .replace("\"hotWord\":[]", "\"hotWord\":[{\"word\":\"懂了\"},{\"word\":\"再讲一遍\"}]"));
        View hot = room.get().findViewById(R.id.chat_btn_hot);
        TestRoom.touch(hot);
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the hot-word panel shows", panel.isShowing() && ShownText.shows(panel.getContentView(), "再讲一遍"));
        // It lies on the screen above its button.
        View root = panel.getContentView().getRootView();
        int[] xy = new int[2];
        root.getLocationOnScreen(xy);
        Rect on = new Rect(xy[0], xy[1], xy[0] + root.getWidth(), xy[1] + root.getHeight());
        Rect at = new Rect();
        hot.getGlobalVisibleRect(at);
        View screen = room.get().getWindow().getDecorView();
        assertTrue(on + " above " + at, new Rect(0, 0, screen.getWidth(), screen.getHeight()).contains(on) && on.bottom <= at.top);

        TestRoom.touch(room.get().findViewById(R.id.iv_chat_teacher_online));
        assertEquals("已开启只看老师评论", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneTheHotWordPanelShowsEveryWordWholeAndReadable() throws Exception {
        String[] words = {"懂了", "老师能再讲一遍吗", "太简单了", "没听懂", "好的", "明白了"};
        String ui = LessonEntry.MIX_UI.replace("]}}", ",{\"viewId\":10015,\"width\":1.0,\"height\":1.0},{\"viewId\":10020,\"x\":0.75,\"width\":0.25,"
                + "\"height\":0.8},{\"viewId\":10021,\"x\":0.75,\"y\":0.8,\"width\":0.25,\"height\":0.2}]}}");
        room = LessonEntry.openMixRoom(server, 1021, 1022, ui, LessonEntry.mixRoomAnswer(1021, 1022)
                .replace("\"hotWord\":[]", "\"hotWord\":[{\"word\":\"" + String.join("\"},{\"word\":\"", words) + "\"}]"));
        TestRoom.touch(room.get().findViewById(R.id.chat_btn_hot));
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String word : words) {
            TextView shown = (TextView) ShownText.find(panel, word);
            Rect at = new Rect();
            assertTrue(word, shown.getGlobalVisibleRect(at) && at.width() == shown.getWidth() && at.height() == shown.getHeight()
                    && shown.getLayout().getHeight() <= shown.getHeight() - shown.getTotalPaddingTop() - shown.getTotalPaddingBottom());
            float text = Color.luminance(shown.getCurrentTextColor());
            float ground = Color.luminance(((GradientDrawable) shown.getBackground()).getColor().getDefaultColor());
            assertTrue(word + " reads", (Math.max(text, ground) + 0.05) / (Math.min(text, ground) + 0.05) >= 4.5);
        }
    }

    private static String message(long uid, String name, String text) {
        return "{\"chatId\":" + uid + ",\"sendContent\":\"" + text + "\",\"sender\":{\"uid\":" + uid + ",\"realName\":\"" + name + "\",\"role\":0}}";
    }
}
