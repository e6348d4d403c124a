package com.dradenor.yike.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.dradenor.yike.mvp.h5.signal.SignMessageHandler;
import com.dradenor.yike.mvp.hx.HxHalfLiveRoomComponent;
import com.dradenor.yike.mvp.hx.HxInClassFragment;
import com.dradenor.yike.mvp.hx.imc.IMCLiveRoomComponent;
import com.dradenor.yike.mvp.hx.HxMvpController;
import com.dradenor.yike.mvp.mathimpl.MathMvpController;
import com.dradenor.yike.mvp.page.MathInClassFragment;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.classnote.ClassNoteConsumer;
import com.dradenor.yike.mvp.plugin.groupappearance.GroupAppearanceSignConsumer;
import com.dradenor.yike.mvp.plugin.ppt.recover.PageRecoverManager;
import com.dradenor.yike.mvp.ssr.SsrController;
import com.dradenor.yike.mvp.ssr.SsrFragment;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;
import com.syronix.action.HybridActionManager;
import com.syronix.youxue.R;
import com.syronix.youxue.ShownText;
import com.syronix.youxue.ViewTree;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpLiveRouteService;
import com.syronix.airclass.services.in.mvp.IXiaoZuClazzService;

import java.io.File;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.listener.SignalConsumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import server.StandInServer;

/**
 * A lesson entered by route goes through its download page into the live room, which lays out; closed, it
 * leaves no signal consumer behind.
 * The teacher's switch signal moves the room to the new live room and restores its state.
 * The live room the room service names picks its variant from the lesson's room type:
 * type 9 opens the SSR room, type 4 the Hx room, any other type the math room (type 7 its half variant), each laid out with
 * its page.
 * On a phone in landscape the half rooms' chat stays in the column beside the courseware and shows four
 * lines at once; a seat of the half math room's classmates shows its name on one line apart from its avatar.
 * On a phone a finger on a seat of the Hx room, a classmate's or the empty one, reaches the seat and not its
 * stream refresh, which shows only while the seat's stream has failed.
 * A classmate of the Hx room whose stream and video are on (37001) shows the video in the seat.
 * A classmate seated without a picture who joins again with one (37006) gets it in the full maths room's seat.
 * On a phone a finger on a quick word of the half room's panel sends it: it shows as the student's own line
 * and the panel closes; opened again, the panel lies beside its icon as the first time, and a finger on the edit icon
 * with it open sends no word; right after a finger on the courseware shows the control bar, a finger on the quick-reply
 * icon opens the panel; given six words, one of eight characters, it shows every word whole, clear of both chat icons.
 * In the full maths room the panel that the room opens as it starts lies in a window over the room's, above the chat
 * buttons, and the quick-reply button opens it beside itself; each time a finger on a word sends it.
 * With the score switch on, while the control bar shows, a finger on the full maths room's quick-reply button
 * opens its panel and one on its edit button the chat input; the bar's score lies clear of the group title and the
 * classmates' row clear of the courseware.
 * On a phone the bar's top row shows the lesson's name and its time text beside its top tools, none over another.
 * On a phone a finger on the full maths or Hx room's full-screen button widens the courseware over its side column,
 * which narrows to nothing with its group title and chat buttons; a second finger gives the column back. A page's half
 * screen (HDMakeInteractFullScreen) widens the Hx room's courseware into the folded column's place, and closing it gives
 * the courseware back its first rect.
 */
@RunWith(RobolectricTestRunner.class)
public class MvpMainActivityTest {
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> opened;

    @After
    public void stop() {
        close();
        TestRoom.close();
        // The closed rooms leave the shared dispatcher paused and page recovery running (their
        // services are not destroyed with the page); later tests start without them.
        SignalMessageDispatcher.getInstance().setPauseSignalConsume(false);
        PageRecoverManager.getInstance().release();
        server.stop();
    }

    @Test
    public void theRoomTypePicksTheRoomVariant() throws Exception {
        AbsLiveRoomActivity room = open(9201, 9);
        assertTrue(room.roomDelegate instanceof SsrController);
        assertTrue(room.roomDelegate.getPageFragment() instanceof SsrFragment);

        room = open(9211, 4);
        assertTrue(room.roomDelegate instanceof HxMvpController);
        assertTrue(room.roomDelegate.getPageFragment() instanceof HxInClassFragment);

        // the Hx half and IMC rooms: the Hx page installs each one's own room component
        room = open(9251, 8);
        assertTrue(room.roomDelegate instanceof HxMvpController);
        assertNotNull(ViewTree.find(room.roomDelegate.getPageFragment().getView(), HxHalfLiveRoomComponent.class));
        room = open(9261, 10);
        assertNotNull(ViewTree.find(room.roomDelegate.getPageFragment().getView(), IMCLiveRoomComponent.class));

        room = open(9221, 1);
        assertTrue(room.roomDelegate instanceof MathMvpController);
        assertTrue(room.roomDelegate.getPageFragment() instanceof MathInClassFragment);

        // The half math room: its classmates' row, a placeholder between each two of its five seats.
        room = open(9241, 7);
        assertTrue(room.roomDelegate.getPageFragment() instanceof MathInClassFragment);
        ViewGroup row = (ViewGroup) room.findViewById(R.id.other_student_Layout);
        assertEquals(9, ((ViewGroup) row.getChildAt(0)).getChildCount());
        // its group title: white texts on a ground of its own
        assertTrue(ShownText.whiteReadsOn(room.findViewById(R.id.cl_group_title_bar_root)));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void onAPhoneTheHalfRoomsChatLeavesTheCoursewareAndClassmatesFree() throws Exception {
        for (int roomType : new int[]{7, 8}) {
            AbsLiveRoomActivity room = open(9201 + 10 * roomType, roomType);
            // the room adds the chat panel once the chat service has it (it looks every 200 ms)
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
            TestRoom.assertApart(room.findViewById(R.id.ll_roomhx_chat_list_content), room.findViewById(R.id.lc_handout_container),
                    room.findViewById(R.id.other_student_Layout));
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneTheHalfRoomsChatShowsFourLinesAtOnce() throws Exception {
        AbsLiveRoomActivity room = open(9281, 7);
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        for (int i = 1; i <= 4; i++) {
            TestRoom.signal(36117, "{\"chatId\":" + i + ",\"sendContent\":\"line " + i + "\",\"sender\":{\"uid\":7" + i + ",\"realName\":\"u" + i + "\",\"role\":0}}");
        }
        for (int i = 1; i <= 4; i++) {
            View line = ShownText.find(room.findViewById(R.id.rv_roomhx_chat_list), "u" + i + "：line " + i);
            Rect at = new Rect();
            assertTrue("line " + i, line != null && line.getGlobalVisibleRect(at) && at.height() == line.getHeight());
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void onAPhoneAFingerOnTheHalfRoomsQuickWordSendsIt() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9291, 9292, 8, "{\"appConfig\":{\"hotWord\":[{\"word\":\"懂了\"},{\"word\":\"再讲一遍\"}]}}");
        server.put("/chat/ajax/xssubmitmessage", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"chatId\":2}}");
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        TestRoom.touch(room.findViewById(R.id.chat_toast_detach_button));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestRoom.touch(ShownText.find(panel.getContentView(), "懂了"));
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertFalse(panel.isShowing());
        View messages = room.findViewById(R.id.rv_roomhx_chat_list);
        for (int i = 0; i < 250 && !ShownText.shows(messages, "我：懂了"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShownText.shows(messages, "我：懂了"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void onAPhoneTheHalfRoomsQuickReplyPanelOpensBesideItsIconEveryTime() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9301, 9302, 7, "{\"appConfig\":{\"hotWord\":[{\"word\":\"懂了\"},{\"word\":\"再讲一遍\"}]}}");
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        View icon = room.findViewById(R.id.chat_toast_detach_button);
        TestRoom.touch(icon);
        Rect first = onScreen(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView());
        TestRoom.touch(icon);
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        TestRoom.touch(icon);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        Rect second = onScreen(panel);
        Rect at = onScreen(icon);
        assertEquals(first, second);
        assertTrue(second + " beside " + at, second.right == at.right && second.bottom <= at.top);
        // A finger on the edit icon, given to the window on top at that point, as the screen gives it.
        Rect edit = onScreen(room.findViewById(R.id.chat_toast_attach_button));
        View window = second.contains(edit.centerX(), edit.centerY()) ? panel : room.getWindow().getDecorView();
        Rect origin = onScreen(window);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, edit.centerX() - origin.left, edit.centerY() - origin.top, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        Thread.sleep(500);
        assertTrue(server.calls("/chat/ajax/xssubmitmessage").isEmpty());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void onAPhoneTheHalfRoomsQuickReplyIconOpensWhileTheControlBarShows() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9311, 9312, 7, "{\"appConfig\":{\"hotWord\":[{\"word\":\"懂了\"},{\"word\":\"再讲一遍\"}]}}");
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        TestRoom.touch(room.findViewById(R.id.lc_handout_container));
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertTrue(room.findViewById(R.id.btn_full_screen).isShown());
        TestRoom.touch(room.findViewById(R.id.chat_toast_detach_button));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel != null && panel.isShowing());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneTheHalfRoomsQuickReplyPanelShowsSixWordsWholeClearOfItsIcons() throws Exception {
        String[] words = {"懂了", "老师能再讲一遍吗", "太简单了", "没听懂", "好的", "明白了"};
        for (int roomType : new int[]{7, 8}) {
            AbsLiveRoomActivity room = TestRoom.openRoom(server, 9321 + 10 * roomType, 9322 + 10 * roomType, roomType,
                    "{\"appConfig\":{\"hotWord\":[{\"word\":\"" + String.join("\"},{\"word\":\"", words) + "\"}]}}");
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
            View icon = room.findViewById(R.id.chat_toast_detach_button);
            TestRoom.touch(icon);
            View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            for (String word : words) {
                TextView shown = (TextView) ShownText.find(panel, word);
                Rect at = new Rect();
                assertTrue(roomType + " " + word, shown.getGlobalVisibleRect(at) && at.width() == shown.getWidth()
                        && at.height() == shown.getHeight() && shown.getLayout().getHeight() <= shown.getHeight()
                        - shown.getTotalPaddingTop() - shown.getTotalPaddingBottom());
            }
            Rect window = onScreen(panel.getRootView());
            assertFalse(roomType + " " + window, Rect.intersects(window, onScreen(icon))
                    || Rect.intersects(window, onScreen(room.findViewById(R.id.chat_toast_attach_button))));
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void onAPhoneTheFullMathRoomsQuickReplyPanelLiesOverTheRoomAboveItsButtonAndAFingerOnAWordSendsIt() throws Exception {
        server.put("/chat/ajax/xssubmitmessage", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"chatId\":2}}");
        String[] words = {"懂了", "老师能再讲一遍吗", "太简单了", "没听懂", "好的", "明白了"};
        // The full maths room (type 1) with its room's six quick words.
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9411, 9412, 1, "{\"roomInfo\":[{\"liveRoomId\":1,\"hotWord\":[{\"word\":\""
                + String.join("\"},{\"word\":\"", words) + "\"}],\"roomType\":1}]}");
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        View button = room.findViewById(R.id.chat_toast_detach_button);
        // As the room starts it opens the panel: in a window over the room's (its sub-window), above the chat buttons.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View window = panel.getContentView().getRootView();
        assertEquals(room.getWindow().getDecorView().getWindowToken(), ((WindowManager.LayoutParams) window.getLayoutParams()).token);
        assertTrue(onScreen(window) + " above " + onScreen(button), onScreen(window).bottom <= onScreen(button).top);
        sendsAndCloses(panel, words[1]);
        // A finger on the quick-reply button opens it again, beside the button.
        TestRoom.touch(button);
        Rect on = onScreen(panel.getContentView().getRootView());
        Rect at = onScreen(button);
        assertTrue(on + " beside " + at, panel.isShowing() && on.right == at.right && on.bottom <= at.top);
        sendsAndCloses(panel, words[5]);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void onAPhoneWithTheBarUpAFingerOnEachOfTheFullMathRoomsChatButtonsOpensItsOwnThing() throws Exception {
        // The full maths room with the score switch on: its bar shows the bottom band and the label list.
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9421, 9422, 0, "{\"switchConfig\":[{\"name\":\"scorePermission\",\"status\":1}]}");
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        View quickReply = room.findViewById(R.id.chat_toast_detach_button);
        // The quick-reply panel the room opens as it starts: a finger on its button closes it.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestRoom.touch(quickReply);
        assertFalse(panel.isShowing());
        TestRoom.touch(room.findViewById(R.id.lc_handout_container));
        assertTrue(room.findViewById(R.id.btn_label_list).isShown());
        TestRoom.touch(quickReply);
        assertTrue(panel.isShowing());
        TestRoom.touch(room.findViewById(R.id.chat_toast_attach_button));
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(input.isShowing() && input.getContentView().findViewById(R.id.send_chat_input_view) != null);
        // The bar's score lies clear of the group title; the classmates' row clear of the courseware.
        TestRoom.assertApart(room.findViewById(R.id.video_score_layout), room.findViewById(R.id.cl_group_title_bar_root));
        TestRoom.assertApart(room.findViewById(R.id.other_student_Layout), room.findViewById(R.id.lc_handout_container));
        // The bar's bottom band lies over the courseware only, clear of the classmates' row below it.
        TestRoom.assertApart(room.findViewById(R.id.view_bottom_bar), room.findViewById(R.id.other_student_Layout));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void onAPhoneWithTheBarUpTheHxAndHalfRoomsGroupTitleAndSeatsLieClearOfIt() throws Exception {
        for (int roomType : new int[]{4, 7}) {
            AbsLiveRoomActivity room = TestRoom.openRoom(server, 9441 + 10 * roomType, 9442 + 10 * roomType, roomType, "{}");
            TestRoom.touch(room.findViewById(R.id.lc_handout_container));
            assertTrue(room.findViewById(R.id.btn_full_screen).isShown());
            // The bar's bands and tools lie over the courseware only: the group title beside it and the seats
            // below it stay readable and keep their fingers while it shows.
            for (int id : new int[]{R.id.view_top_bar, R.id.iv_refresh, R.id.video_score_layout, R.id.btn_eye_protect, R.id.btn_capture}) {
                TestRoom.assertApart(room.findViewById(id), room.findViewById(R.id.cl_group_title_bar_root),
                        room.findViewById(R.id.other_student_Layout));
            }
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the texts measured as drawn
    public void onAPhoneTheBarsLessonNameAndTimeLieBesideItsTopTools() throws Exception {
        // The full maths room with the score switch on: its bar ends at the side column, so its top row is narrow.
        // The lesson began 65 minutes ago (its start in seconds) and lasts 90 minutes.
        long start = TimeUtil.getCurrentTimeMillis() / 1000 - 65 * 60;
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9431, 9432, 0, "{\"courseInfo\":{\"lessonName\":\"第3讲 分数的加减法与应用题综合练习\","
                + "\"lessonStartTime\":" + start + ",\"videoTotalLength\":\"5400\"},\"switchConfig\":[{\"name\":\"scorePermission\",\"status\":1}]}");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the time text's first tick
        TestRoom.touch(room.findViewById(R.id.lc_handout_container));
        String time = ((TextView) room.findViewById(R.id.tv_chat_hint)).getText().toString();
        assertTrue(time, time.startsWith("直播中  65:") && time.endsWith("/90:00"));
        TestRoom.assertApart(room.findViewById(R.id.tv_course_name), room.findViewById(R.id.tv_chat_hint),
                room.findViewById(R.id.widget_pause_resume), room.findViewById(R.id.btn_test), room.findViewById(R.id.img_share));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void onAPhoneTheFullScreenButtonWidensTheFullMathAndHxRoomsCoursewareOverTheirSideColumnAndBack() throws Exception {
        for (int roomType : new int[]{0, 4}) {
            AbsLiveRoomActivity room = TestRoom.openRoom(server, 9461 + 10 * roomType, 9462 + 10 * roomType, roomType,
                    "{\"switchConfig\":[{\"name\":\"scorePermission\",\"status\":1}]}");
            View courseware = room.findViewById(R.id.lc_handout_container);
            View column = room.findViewById(R.id.video_layout);
            View title = room.findViewById(R.id.title_container), chatButtons = room.findViewById(R.id.speak_and_hand_container);
            int width = courseware.getWidth(), height = courseware.getHeight(), columnWidth = column.getWidth();
            Rect first = onScreen(courseware), titleFirst = onScreen(title), chatButtonsFirst = onScreen(chatButtons);
            TestRoom.touch(courseware);
            // The side column narrows to nothing with what it shows (group title, chat buttons) and the courseware grows
            // into its place; the bar follows the courseware. (The animations take 300 ms.)
            TestRoom.touch(room.findViewById(R.id.btn_full_screen));
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertTrue(courseware.getWidth() + " " + courseware.getHeight(), courseware.getWidth() > width && courseware.getHeight() > height);
            assertEquals(0, column.getWidth());
            assertFalse(title.getGlobalVisibleRect(new Rect()) || chatButtons.getGlobalVisibleRect(new Rect()));
            assertEquals(onScreen(courseware).right, onScreen(room.findViewById(R.id.view_top_bar)).right);
            // A second finger gives the column back its width and views, and the courseware its first place and size.
            TestRoom.touch(room.findViewById(R.id.btn_full_screen));
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertEquals(columnWidth, column.getWidth());
            assertEquals(height, courseware.getHeight());
            assertEquals(first, onScreen(courseware));
            assertEquals(titleFirst, onScreen(title));
            assertEquals(chatButtonsFirst, onScreen(chatButtons));
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void onAPhoneAPagesHalfScreenWidensTheHxRoomsCoursewareIntoItsSideColumnsPlaceAndBack() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9471, 9472, 4, "{}");
        View courseware = room.findViewById(R.id.lc_handout_container);
        View column = room.findViewById(R.id.video_layout);
        Rect first = onScreen(courseware), columnFirst = onScreen(column);
        // A page's HDMakeInteractFullScreen (isFullScreen 1) folds the side column; the courseware takes its place
        // rather than leaving it empty. (The resize is posted and the column's animation takes 300 ms.)
        WebAction action = HybridActionManager.getInstance().getWebAction(null, "HDMakeInteractFullScreen");
        action.onAction(room, new JSONObject().put("isFullScreen", 1), new HybridWebView.WebViewCallback("cb", null));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(0, column.getWidth());
        assertTrue(onScreen(courseware).toShortString(), onScreen(courseware).right > columnFirst.left);
        // isFullScreen 0 gives the courseware back its first rect, clear of the returned column.
        action.onAction(room, new JSONObject().put("isFullScreen", 0), new HybridWebView.WebViewCallback("cb", null));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(first, onScreen(courseware));
    }

    /** A finger on the panel's word sends it (the server gets it) and closes the panel. */
    private void sendsAndCloses(PopupWindow panel, String word) throws Exception {
        int sent = server.calls("/chat/ajax/xssubmitmessage").size();
        TestRoom.touch(ShownText.find(panel.getContentView(), word));
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 250 && server.calls("/chat/ajax/xssubmitmessage").size() == sent; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.calls("/chat/ajax/xssubmitmessage").get(sent).body.contains("content=" + URLEncoder.encode(word, "UTF-8")));
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertFalse(panel.isShowing());
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneTheHalfMathRoomsSeatShowsItsNameOnOneLineApartFromItsLetter() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9771, 9772, 7, "{\"studentInfo\":{\"groupInfos\":{\"groupId\":5,"
                + "\"userList\":[{\"uid\":31,\"name\":\"Christopher Q\",\"streamId\":\"s31\",\"pos\":1}]}}}");
        TextView name = (TextView) ShownText.find(room.findViewById(R.id.other_student_Layout), "Christopher Q");
        assertEquals(1, name.getLineCount());
        // offline, the seat shows the name's last letter in the avatar's place
        TestRoom.assertApart(name, ((View) name.getParent()).findViewById(R.id.livebase_other_stu_fist_alpha_int_offline_view));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void onAPhoneAFingerOnAnHxRoomsSeatReachesTheSeatNotItsStreamRefresh() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9781, 9782, 4, "{\"studentInfo\":{\"groupInfos\":{\"groupId\":5,"
                + "\"userList\":[{\"uid\":31,\"name\":\"Ann\",\"streamId\":\"s31\",\"pos\":1}]}}}");
        ViewGroup row = room.findViewById(R.id.other_student_Layout);
        HxLiveUserAvatarView classmate = ViewTree.find(row.getChildAt(0), HxLiveUserAvatarView.class);
        HxLiveUserAvatarView empty = ViewTree.find(row.getChildAt(row.getChildCount() - 1), HxLiveUserAvatarView.class);
        // The refresh icon shows only while a seat's stream has failed; neither seat has a failed stream.
        assertFalse(classmate.mIvStatusRefresh.isShown());
        assertFalse(empty.mIvStatusRefresh.isShown());
        TestRoom.touch(classmate);
        // the offline classmate's seat stays as it was: no stream was pulled for it
        assertEquals(HxLiveUserAvatarView.ViewStatus.OUT, classmate.currentType);
        // the empty seat has no user: its own listener ignores the finger, nothing throws
        TestRoom.touch(empty);
    }

    @Test
    public void anHxRoomsClassmateWhoseStreamAndVideoAreOnShowsTheVideoInTheSeat() throws Exception {
        // a device with 4 GB, on which the room starts out of fast mode
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096L * 1024 * 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 9783, 9784, 4, "{\"studentInfo\":{\"groupInfos\":{\"groupId\":5,"
                + "\"userList\":[{\"uid\":31,\"name\":\"Ann\",\"streamId\":\"s31\",\"pos\":1}]}}}");
        ViewGroup row = room.findViewById(R.id.other_student_Layout);
        HxLiveUserAvatarView classmate = ViewTree.find(row.getChildAt(0), HxLiveUserAvatarView.class);
        // the classmate's stream is pulled into the seat, as the player does (no stream is played here)
        classmate.addSurfaceView(new SurfaceView(room));
        TestRoom.signal(37001, "{\"streamId\":\"s31\",\"onlineStatus\":1,\"streamStatus\":1,\"videoStatus\":1}");
        assertEquals(HxLiveUserAvatarView.ViewStatus.MAIN, classmate.currentType);
    }

    @Test
    public void aClassmateWhoJoinsAgainWithAPictureGetsItInTheFullMathRoomsSeat() throws Exception {
        TestRoom.openRoom(server, 9791, 9792, 0, "{\"studentInfo\":{\"groupInfos\":{\"groupId\":5,"
                + "\"userList\":[{\"uid\":31,\"name\":\"Ann\",\"streamId\":\"s31\",\"pos\":1}]}}}");
        String picture = server.url() + "/avatar/ann.png";
        TestRoom.signal(37006, "{\"uid\":31,\"nickName\":\"Ann\",\"avatar\":\"" + picture
                + "\",\"streamId\":\"s31\",\"onlineStatus\":1,\"pos\":1}");
        for (int i = 0; i < 250 && server.calls("/avatar/ann.png").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the seat that showed the default picture loads the classmate's own
        assertEquals(1, server.calls("/avatar/ann.png").size());
    }

    @Test
    public void aMixedLessonsRoomOpensWithAnEmptyExtraInfo() throws Exception {
        // the entry marks the lesson mixed (as StepManager does for a three-screen room)
        StepInfo step = new StepInfo(9841, 9842, null, false, true, "test", 0, "");
        step.setMixRoom(true);
        try {
            AbsLiveRoomActivity room = TestRoom.openRoom(server, 9841, 9842, 1,
                    "{\"roomInfo\":[{\"liveRoomId\":1,\"hotWord\":[],\"roomType\":1,\"liveRoomExtraInfo\":\"\"}]}");
            assertFalse(room.isFinishing());
            assertNotNull(room.roomDelegate.getPageFragment().getView());
        } finally {
            step.setMixRoom(false);
        }
    }

    @Test
    public void theTeachersSwitchMovesTheRoomAndRestoresItsState() throws Exception {
        AbsLiveRoomActivity room = open(9231, 4);
        String restore = "/liveui/student/classroom/signalrestore";
        server.put(restore, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"featureStatus\":{\"canTalk\":1}}}");
        int asked = server.calls(restore).size();
        TestRoom.signal(31050, "{\"toLiveRoomId\":1}");
        assertEquals("a switch to the room in use is dropped", asked, server.calls(restore).size());

        TestRoom.signal(31050, "{\"toLiveRoomId\":2}");
        for (int i = 0; i < 250 && server.calls(restore).size() == asked; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        StandInServer.Call call = server.calls(restore).get(asked);
        assertTrue((call.query + "&" + call.body).contains("liveRoomId=2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, room.getMvpData().liveRoomId);
        assertFalse(room.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLessonEnteredByRouteReachesTheRoomAndLaysItOut() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        for (File dir : new File[]{RuntimeEnvironment.getApplication().getExternalCacheDir(), RuntimeEnvironment.getApplication().getCacheDir()}) {
            ShadowStatFs.registerStats(dir, 1_000_000, 500_000, 500_000);
        }
        // The room's UI config comes in the lesson's resources; the download page checks it before entry.
        byte[] zip = LessonEntry.zip("{\"room\":{\"children\":[{\"viewId\":10002,\"children\":[{\"viewId\":1}]}]}}");
        server.put("/res/ui.zip", "application/zip", zip);
        LessonEntry.serve(server, 8101, "{\"roomInfo\":{\"liveRoomId\":1,\"liveRoomExtraInfo\":\"{}\"},\"policy\":{}}", "{\"courseWare\":[{\"sourceList\":[{\"tid\":1,"
                + "\"sourceType\":9,\"url\":\"" + server.url() + "/res/ui.zip\",\"digest\":\"" + LessonEntry.md5(zip) + "\",\"resourceSize\":1}],\"lectureZips\":[],"
                + "\"liveRoomIdList\":[1]}],\"mixRoomVideoInfo\":{}}",
                "{\"courseInfo\":{\"courseId\":8101,\"lessonId\":8102},\"roomInfo\":[{\"liveRoomId\":1,\"hotWord\":[],\"roomType\":4}],"
                + "\"studentInfo\":{\"groupInfos\":{\"groupId\":5},\"stuExtData\":{}},\"appConfig\":{\"chat\":{},\"hotWord\":[],\"netConfig\":{\"poorNetCount\":3,\"poorNetDuration\":10},\"AIMachineConig\":{\"android\":{\"ram\":0,\"sdkVersion\":21}}},\"studentTplConf\":{\"styleConfigDTO\":{}}}",
                "{\"featureStatus\":{\"canTalk\":1}}");
        server.put("/liveui/student/order/checkstatus", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"paid\":1}}");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        // The course card opens its link; the lesson's room data is asked on the way.
        LivePageJumpHelper.pageJump(card, "approuter://www.app.example/live/native/room/video?courseId=8101&lessonId=8102&from=card");
        Intent download = LessonEntry.awaitStarted(card);
        assertEquals(1, server.calls("/liveui/student/classroom/pre").size());
        ActivityController<Activity> page = Robolectric.buildActivity((Class<Activity>) Class.forName(download.getComponent().getClassName()), download).setup();
        Intent room;
        try {
            room = LessonEntry.awaitStarted(page.get());
        } finally {
            page.destroy();
        }
        // The small-group room, in its own process when multi-process is on (MvpProcessActivity).
        Class<?> roomClass = Class.forName(room.getComponent().getClassName());
        assertTrue(MvpMainActivity.class.isAssignableFrom(roomClass));
        // The room's gate asks the order check (route and download page) for this lesson.
        Uri asked = Uri.parse("http://x/?" + server.calls("/liveui/student/order/checkstatus").get(1).query);
        assertEquals("8101", asked.getQueryParameter("courseId"));
        assertEquals("8102", asked.getQueryParameter("lessonId"));
        assertEquals(8101L, room.getLongExtra("courseId", 0));
        assertEquals(8102L, room.getLongExtra("lessonId", 0));
        opened = Robolectric.buildActivity((Class<Activity>) roomClass, room).setup();
        AbsLiveRoomActivity live = (AbsLiveRoomActivity) opened.get();
        assertFalse(live.isFinishing());
        assertTrue(live.roomDelegate.getPageFragment().isAdded());
        assertNotNull(live.roomDelegate.getPageFragment().getView());
        // Closed, the room leaves no consumer of its signals behind (here its stream-status and re-entry parsers).
        // Also the consumers its services register straight with the dispatcher (courseware sign, group appearance, class note).
        assertTrue(SignalMessageDispatcher.getInstance().hasConsumer(37006));
        Class<?>[] direct = {SignMessageHandler.class, GroupAppearanceSignConsumer.class, ClassNoteConsumer.class};
        for (Class<?> type : direct) {
            assertTrue(type.getSimpleName(), consumes(type));
        }
        close();
        assertFalse(SignalMessageDispatcher.getInstance().hasConsumer(37006));
        assertFalse(SignalMessageDispatcher.getInstance().hasConsumer(31097));
        for (Class<?> type : direct) {
            assertFalse(type.getSimpleName(), consumes(type));
        }
    }

    private static boolean consumes(Class<?> type) {
        SparseArray<LinkedList<SignalConsumer>> consumers = SignalMessageDispatcher.getInstance().getConsumers();
        for (int i = 0; i < consumers.size(); i++) {
            for (SignalConsumer consumer : consumers.valueAt(i)) {
                if (type.isInstance(consumer)) {
                    return true;
                }
            }
        }
        return false;
    }

    private AbsLiveRoomActivity open(long courseId, int roomType) throws Exception {
        // Laid out: the variant's page and its classmates' rows (which look up the student's own stream).
        AbsLiveRoomActivity room = TestRoom.openRoom(server, courseId, courseId + 1, roomType, "{\"roomInfo\":["
                + "{\"liveRoomId\":1,\"hotWord\":[],\"roomType\":" + roomType + "},{\"liveRoomId\":2,\"hotWord\":[],\"roomType\":" + roomType + "}]}");
        assertFalse(room.isFinishing());
        assertNotNull(room.roomDelegate.getPageFragment().getView());
        assertEquals(roomType, room.getMvpData().liveType);
        return room;
    }

    private void close() {
        if (opened != null) {
            opened.destroy();
            opened = null;
        }
    }
}
