package com.dradenor.yike.mvp.mix.service.controlbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.playback.plugin.bar.widget.PlaybackSeekView;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.plugin.ppt.view.PPTStatusView;

import com.syronix.youxue.ShownText;
import com.syronix.youxue.ViewTree;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The mix room (the recorded room opened through its route and download page) installs its
 * control bar in the activity's plugin container; the bar starts hidden, a tap on the courseware
 * area shows it, and a finger on the bar's quit button asks whether to leave the room. Its refresh
 * opens the help dialog, whose worded refresh reloads the room. Its label button (on for a lesson
 * whose self domain has it) opens the lesson's label list; when the list can't be loaded, a tap on
 * the list's retry asks again; the teacher's marks show under their tab, and a finger on the own-marks
 * tab shows that there are none yet; a finger on a teacher's mark seeks the lesson there and closes the list.
 * With the bar up and the lesson's progress bar on, its seek bar lies at the screen's foot, not across
 * the courseware, and a finger's drag on it moves the lesson to where the finger lifts, still playing; on a
 * phone, where the room fills the screen, the bar's top row lies clear of the chat's first rows and the chat's
 * only-teacher toggle at the room's foot still takes a finger.
 * A finger on the bar's play/pause pauses the lesson and the next one plays it on, again and again.
 * After a drag on the seek bar the lesson's progress still goes to the server every three minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class MixControlBarComponentServiceImplTest {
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
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi") // the room's screen lies sideways (sensorLandscape)
    public void aTapOnTheCoursewareShowsTheControlBarWhoseQuitRefreshAndLabelListTakeAFinger() throws Exception {
        room = LessonEntry.openMixRoom(server, 10801, 10802, LessonEntry.MIX_UI, LessonEntry.mixRoomAnswer(10801, 10802)
                .replace("\"studentTplConf\":{", "\"studentTplConf\":{\"selfDomain\":{\"showSwitch\":{\"inspire\":1},\"inspireType\":1},"));
        ControlBarListener bar = ServiceLocator.getInstance().getService(ControlBarListener.class);
        assertTrue(bar instanceof MixControlBarComponentServiceImpl);
        // the bar's view: the plugin container's child that holds the bar's top row
        ViewGroup plugins = room.get().findViewById(R.id.mpv_vg_plugin_container);
        View barView = plugins.findViewById(R.id.view_top_bar);
        while (barView.getParent() != plugins) {
            barView = (View) barView.getParent();
        }
        assertEquals(View.GONE, barView.getVisibility());

        // a tap on the courseware area (its status layer, over the lecture)
        View courseware = ViewTree.find(room.get().getWindow().getDecorView(), PPTStatusView.class);
        courseware.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, barView.getVisibility());

        // a tap on the quit button's middle, given to the window as the screen gives it
        TestRoom.touch(room.get().findViewById(R.id.btn_quit));
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(ShownText.shows(quit.getWindow().getDecorView(), "确认要离开教室吗？"));
        TestRoom.touch(quit.findViewById(R.id.offline_dialog_confirm_button)); // 留下: the student stays
        assertFalse(quit.isShowing());

        TestRoom.touch(room.get().findViewById(R.id.iv_refresh));
        Dialog help = ShadowDialog.getLatestDialog();
        TestRoom.touch(help.findViewById(R.id.positive_button));
        assertFalse(help.isShowing());
        assertNotNull(LivingRoomViewModel.get((FragmentActivity) room.get()).refreshTime.getValue());

        TestRoom.touch(room.get().findViewById(R.id.btn_label_list));
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View retry = panel.findViewById(R.id.error_refresh_layout);
        for (int i = 0; i < 250 && !retry.isShown(); i++) { // the stand-in has no answer for the list
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, server.calls("/live/lesson/videosign").size());
        server.put("/live/lesson/videosign", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"signlist\":[],\"teacherList\":[{\"text\":\"Fractions\",\"time\":5}]}}");
        TestRoom.touch(retry);
        ViewGroup rows = panel.findViewById(R.id.sign_list);
        for (int i = 0; i < 250 && rows.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, server.calls("/live/lesson/videosign").size());
        TestRoom.assertApart(rows.getChildAt(0), panel.findViewById(R.id.tab_indicator_right)); // the tab's mark is not over the row
        assertFalse(ShownText.shows(panel, "暂无数据"));
        TestRoom.touch(panel.findViewById(R.id.tab_name_left));
        assertTrue(ShownText.shows(panel, "暂无数据"));
        TestRoom.touch(panel.findViewById(R.id.tab_name_right));
        TestRoom.touch(rows.getChildAt(0).findViewById(R.id.item_seek_title));
        assertFalse(panel.isShown());
        assertEquals(5000, ServiceLocator.getInstance().getService(PlayerComponent.class).getCurrentPosition(), 1000); // playing on from there
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi") // sideways, as the room lies: its courseware, and the bar over it, reach the screen's foot
    public void aDragOnTheSeekBarAtTheScreensFootMovesTheLessonWhereTheFingerLiftsAndPlayGoesOn() throws Exception {
        // the lesson's video: a 600 s MP4 (its movie header gives the length)
        ByteBuffer mp4 = ByteBuffer.allocate(116);
        mp4.putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(600_000).putInt(0x10000).putShort((short) 0x100);
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lesson.mp4");
        Files.write(video.toPath(), mp4.array());
        room = LessonEntry.openMixRoom(server, 10801, 10802, LessonEntry.MIX_UI, LessonEntry.mixRoomAnswer(10801, 10802)
                .replace("\"styleConfigDTO\":{", "\"styleConfigDTO\":{\"progressbarVisible\":{\"type\":1},"),
                "\"mixRoomVideoInfo\":{\"videoAddress\":\"" + video.getPath() + "\"},");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ViewTree.find(room.get().getWindow().getDecorView(), PPTStatusView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PlaybackSeekView seek = room.get().findViewById(R.id.vh_play_seek_view);
        Rect at = new Rect();
        assertTrue(seek.getGlobalVisibleRect(at));
        assertEquals(room.get().getWindow().getDecorView().getHeight(), at.bottom); // at the foot, not across the courseware

        // a finger from a quarter of the bar's width to three quarters, given to the window
        View window = room.get().getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, at.width() * (0.25f + 0.1f * i), at.exactCenterY(), 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        PlayerComponent player = ServiceLocator.getInstance().getService(PlayerComponent.class);
        assertTrue(seek.getSeekBar().getProgress() > 700);
        assertEquals(600_000L * seek.getSeekBar().getProgress() / seek.getSeekBar().getMax(), player.getCurrentPosition(), 1000);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(player.isPlaying());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void afterAFingersSlowDragOnTheSeekBarTheLessonsProgressIsStillReportedEveryThreeMinutes() throws Exception {
        ByteBuffer mp4 = ByteBuffer.allocate(116);
        mp4.putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(600_000).putInt(0x10000).putShort((short) 0x100);
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lesson.mp4");
        Files.write(video.toPath(), mp4.array());
        room = LessonEntry.openMixRoom(server, 10801, 10802, LessonEntry.MIX_UI, LessonEntry.mixRoomAnswer(10801, 10802)
                .replace("\"styleConfigDTO\":{", "\"styleConfigDTO\":{\"progressbarVisible\":{\"type\":1},"),
                "\"mixRoomVideoInfo\":{\"videoAddress\":\"" + video.getPath() + "\"},");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ViewTree.find(room.get().getWindow().getDecorView(), PPTStatusView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Rect at = new Rect();
        assertTrue(room.get().<View>findViewById(R.id.vh_play_seek_view).getGlobalVisibleRect(at));

        // the finger rests a second on the bar while the lesson plays on, then moves and lifts
        View window = room.get().getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.width() * 0.25f, at.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, at.width() * 0.5f, at.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, now + 20, MotionEvent.ACTION_UP, at.width() * 0.5f, at.exactCenterY(), 0));
        int reports = 0;
        for (int i = 0; i < 50; i++) { // the reports the drag sent land
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            reports = server.calls("/mixroom/notice/add").size();
        }

        shadowOf(Looper.getMainLooper()).idleFor(181, TimeUnit.SECONDS); // three minutes on: the next report
        for (int i = 0; i < 250 && server.calls("/mixroom/notice/add").size() == reports; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(reports + 1, server.calls("/mixroom/notice/add").size());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void aFingerOnTheBarsPlayPausePausesTheLessonAndTheNextPlaysItOnAgainAndAgain() throws Exception {
        room = LessonEntry.openMixRoom(server, 10801, 10802, LessonEntry.MIX_UI, LessonEntry.mixRoomAnswer(10801, 10802));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ViewTree.find(room.get().getWindow().getDecorView(), PPTStatusView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PlayerComponent player = ServiceLocator.getInstance().getService(PlayerComponent.class);
        View playPause = room.get().findViewById(R.id.widget_pause_resume);
        for (int i = 0; i < 2; i++) { // within the 5 s the bar stays up
            TestRoom.touch(playPause); // pause
            long at = player.getCurrentPosition();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertEquals(at, player.getCurrentPosition());
            TestRoom.touch(playPause); // play
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertTrue(player.isPlaying());
            assertEquals(at + 1000, player.getCurrentPosition(), 100);
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void onAPhoneWithTheBarUpAFingerOnTheChatsOnlyTeacherToggleTurnsItOn() throws Exception {
        // The quick replies' area (10015); the chat list (10020) over the chat buttons' box (10021) right of the courseware,
        // down to the room's foot.
        room = LessonEntry.openMixRoom(server, 10811, 10812, LessonEntry.MIX_UI.replace("]}}", ",{\"viewId\":10015,\"width\":1.0,\"height\":1.0},"
                + "{\"viewId\":10020,\"x\":0.75,\"width\":0.25,\"height\":0.8},{\"viewId\":10021,\"x\":0.75,\"y\":0.8,\"width\":0.25,\"height\":0.2}]}}"),
                LessonEntry.mixRoomAnswer(10811, 10812).replace("\"studentTplConf\":{", "\"studentTplConf\":{\"selfDomain\":{\"showSwitch\":{\"inspire\":1},\"inspireType\":1},"));
        ViewTree.find(room.get().getWindow().getDecorView(), PPTStatusView.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.get().findViewById(R.id.btn_full_screen).isShown());
        for (int id : new int[]{R.id.view_top_bar, R.id.btn_more, R.id.iv_refresh}) { // the chat's first rows keep their fingers
            TestRoom.assertApart(room.get().findViewById(R.id.rv_roomhx_chat_list), room.get().findViewById(id));
        }
        TestRoom.touch(room.get().findViewById(R.id.iv_chat_teacher_online));
        assertEquals("已开启只看老师评论", ShadowToast.getTextOfLatestToast());
    }
}
