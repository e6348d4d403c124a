package com.dradenor.yike.mvp.plugin.personalspeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.widget.PageReplies;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.dradenor.yike.R;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.personalspeech.view.PersonalSpeechView;
import com.dradenor.yike.mvp.students.me.math.half.component.HalfOwnerVideoAvatarView;
import com.dradenor.yike.mvp.view.TutorAvatarView;
import com.syronix.action.HybridActionManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The mix room's personal speech service (the recorded room opened through its route and download
 * page) starts the speaking task on its 36130 signal and ends it on 36131; a start while the course area
 * is hidden is ignored; the room's extra slot holds the tutor's avatar, whose chat button a finger
 * reaches. The page's mixed recording over a
 * background track ("flowerAudioRecord") records in a room entered by route and tells the page when
 * its time is up. The small-group and half math rooms run the same task over their courseware area, and
 * the own avatar gives way to it while the student is on stage.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalSpeechServiceImplTest {
    /** The mix room's layout with an extra slot (10006) beside the courseware, where the room puts the tutor's avatar. */
    private static final String MIX_UI_WITH_EXTRA = LessonEntry.MIX_UI.replace("{\"viewId\":10011,",
            "{\"viewId\":10006,\"x\":0.75,\"width\":0.25,\"height\":0.25},{\"viewId\":10011,");
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> opened;

    @After
    public void stop() {
        TestRoom.close();
        if (opened != null) {
            opened.destroy();
        }
        server.stop();
    }

    @Test
    public void theTaskStartsAndEndsBySignalOnlyWhileTheCourseAreaShows() throws Exception {
        opened = LessonEntry.openMixRoom(server, 11001, 11002, MIX_UI_WITH_EXTRA, LessonEntry.mixRoomAnswer(11001, 11002)
                .replace("\"studentInfo\":{", "\"studentInfo\":{\"assistantInfo\":{\"assistantId\":9},"));
        View course = opened.get().findViewById(R.id.biz_layout_hd_courseWareLayout);
        assertTrue(opened.get().findViewById(R.id.tv_btn_chat).getParent() instanceof TutorAvatarView);
        // With no tutor assigned, a finger on the chat button says so.
        TestRoom.touch(opened.get().findViewById(R.id.tv_btn_chat));
        assertEquals("暂未分配辅导老师", ShadowToast.getTextOfLatestToast());
        PersonalSpeechServiceImpl speech = ComponentServices.ServiceLocator.getInstance().getService(PersonalSpeechServiceImpl.class);

        course.setVisibility(View.GONE);
        TestRoom.signal(36130, 11011, "{\"interactId\":7}");
        assertFalse(speech.isSpeechEnabled());

        course.setVisibility(View.VISIBLE);
        TestRoom.signal(36130, 11012, "{\"interactId\":7}");
        assertTrue(speech.isSpeechEnabled());

        TestRoom.signal(36131, 11013, "{\"interactId\":7}");
        assertFalse(speech.isSpeechEnabled());
    }

    @Test
    public void theMathRoomPutsTheStudentOnStageBySignal() throws Exception {
        // The small-group math room (type 1), entered by its route, with the camera allowed: the own
        // video starts as the room starts, and asks whether the student is on stage.
        onStageAndOff(11021, 1);
        assertFalse(opened.get().isFinishing());
    }

    @Test
    public void theHalfMathRoomPutsTheStudentOnStageBySignal() throws Exception {
        // The half math room (type 7), entered by its route, with its own (half) avatar of the student.
        assertTrue(onStageAndOff(11031, 7) instanceof HalfOwnerVideoAvatarView);
    }

    /** Enters the math room of the type by its route; 36130 puts the student on stage, 36131 takes them off. Returns the own avatar. */
    private View onStageAndOff(long courseId, int roomType) throws Exception {
        opened = LessonEntry.openRoomByRoute(server, courseId, courseId + 1, LessonEntry.roomAnswer(courseId, courseId + 1, roomType, "[]"));
        PersonalSpeechServiceImpl speech = ComponentServices.ServiceLocator.getInstance().getService(PersonalSpeechServiceImpl.class);
        ViewGroup course = opened.get().findViewById(R.id.lc_handout_container);
        ViewGroup owner = opened.get().findViewById(R.id.layout_owner_container);

        TestRoom.signal(36130, "{\"interactId\":7}");
        assertTrue(speech.isSpeechEnabled());
        assertTrue(course.getChildAt(course.getChildCount() - 1) instanceof PersonalSpeechView);
        assertEquals(View.GONE, owner.getChildAt(0).getVisibility());

        TestRoom.signal(36131, "{\"interactId\":7}");
        assertFalse(speech.isSpeechEnabled());
        assertEquals(View.VISIBLE, owner.getChildAt(0).getVisibility());
        return owner.getChildAt(0);
    }

    @Test
    public void theMixedRecordingRunsInTheRoomUntilItsTimeIsUp() throws Exception {
        opened = LessonEntry.openRoomByRoute(server, 11011, 11012, LessonEntry.roomAnswer(11011, 11012, 4, "[]"));
        File track = new File(opened.get().getCacheDir(), "track.mp3");
        track.createNewFile();
        PageReplies page = new PageReplies();

        HybridActionManager.getInstance().getWebAction(null, "flowerAudioRecord").onAction(opened.get(),
                new JSONObject().put("type", 1).put("timeMax", 1).put("backgroundSoundPath", "file://" + track.getPath()), page);
        for (int i = 0; i < 100 && !page.text.contains("{\"code\":203}"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }

        assertTrue(page.text.toString(), page.text.contains("{\"code\":203}"));
    }
}
