package com.dradenor.yike.mvp.aidetect.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.syronix.youxue.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * An Hx room entered by route (on a landscape screen, as the room asks) seats its group from
 * the room data (this student and two classmates, each with a seat and score, all three on the screen); the
 * teacher's 36016 lays the gesture overlay over this student's own avatar and the close (36017) takes
 * it away, and a classmate's 37006 join still moves them to the seat it names. A seat's name and
 * score lie apart; the side column (group title, teacher, chat buttons, chat lines) lies clear of the
 * courseware and the seat row, its views apart from each other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class HxAiDetectComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> opened;

    @After
    public void stop() {
        if (opened != null) {
            opened.destroy();
        }
        TestRoom.close();
        server.stop();
    }

    @Test
    public void theGroupSitsFromTheRoomDataAndTheOverlayComesAndGoesOverTheOwnAvatar() throws Exception {
        // the route signs in as uid 8822 (the course id plus one); the lesson shares the course's id, as the seats
        // read their score switch with the player's ids (both the lesson's)
        opened = LessonEntry.openRoomByRoute(server, 8821, 8821, LessonEntry.roomAnswer(8821, 8821, 4,
                "[{\"name\":\"AIDistinguishSwitch\",\"status\":1},{\"name\":\"scorePermission\",\"status\":1}]").replace("\"groupInfos\":{\"groupId\":5}",
                "\"groupInfos\":{\"groupId\":5,\"userList\":[{\"uid\":31,\"name\":\"Amy\",\"streamId\":\"s31\",\"pos\":1},"
                        + "{\"uid\":8822,\"name\":\"Me\",\"pos\":2},{\"uid\":32,\"name\":\"Bob\",\"streamId\":\"s32\",\"pos\":3}]}"));
        shadowOf(Looper.getMainLooper()).idle();
        HxGroupStudentsService students = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
        assertEquals("Amy", name(students.findAvatarView(31)));
        assertEquals("Me", name(students.findAvatarView(8822)));
        assertEquals("Bob", name(students.findAvatarView(32)));
        for (long uid : new long[]{31, 8822, 32}) {
            assertTrue(students.findAvatarView(uid).getGlobalVisibleRect(new Rect()));
            TestRoom.assertApart(students.findAvatarView(uid).findViewById(R.id.yk_hx_live_render_right_item_name),
                    students.findAvatarView(uid).findViewById(R.id.yk_hx_live_render_right_item_score));
        }
        // The chat buttons lie clear of the group title's points and rank, of the chat lines and (in the side
        // column) of the courseware; the teacher clear of the title, the chat lines of the seat row
        Activity room = opened.get();
        for (int id : new int[]{R.id.tv_group_title_bar_live_self_points, R.id.tv_group_title_bar_live_group_rank, R.id.chat_container,
                R.id.lc_handout_container}) {
            TestRoom.assertApart(room.findViewById(R.id.speak_and_hand_container), room.findViewById(id));
        }
        TestRoom.assertApart(room.findViewById(R.id.layout_teacher_container), room.findViewById(R.id.title_container));
        TestRoom.assertApart(room.findViewById(R.id.chat_container), room.findViewById(R.id.other_student_Layout));

        ViewGroup own = students.findAvatarView(8822);
        assertNull(overlay(own));
        TestRoom.signal(36016, "{\"interactid\":\"88\"}");
        assertTrue(overlay(own).getGlobalVisibleRect(new Rect()));
        TestRoom.signal(36017, "{\"interactid\":\"88\"}");
        assertNull(overlay(own));

        TestRoom.signal(37006, "{\"uid\":32,\"nickName\":\"Bob\",\"streamId\":\"s32\",\"onlineStatus\":1,\"pos\":4}");
        assertEquals(4, students.getUserItem(3).position);
        assertEquals("Bob", name(students.findAvatarViewByStreamId("s32")));
    }

    private static String name(View avatar) {
        return ((TextView) avatar.findViewById(R.id.yk_hx_live_render_right_item_name)).getText().toString();
    }

    private static View overlay(ViewGroup avatar) {
        for (int i = 0; i < avatar.getChildCount(); i++) {
            View child = avatar.getChildAt(i);
            if (child instanceof HxAttachToContainer && ((ViewGroup) child).getChildCount() > 0) {
                return child;
            }
        }
        return null;
    }
}
