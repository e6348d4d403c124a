/*
 * Builds each view on a Robolectric activity and feeds it course or teacher data. Two of the tests
 * pass data to the same view twice and check that the second call replaces what the first one
 * showed, not adds to it. The card tests cover the enter text after a banxue card turns into a
 * live one, and the banxue enter tap on a card without course info. The teacher test counts the
 * view's children.
 */
package com.dradenor.yike.home.gtc2.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dradenor.yike.home.gtc2.model.CourseCard;
import com.dradenor.yike.home.gtc2.model.TeacherInfo2;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainGTCViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void liveCardAfterBanxueCardShowsDefaultEnterText() {
        MainGTCCardView card = new MainGTCCardView(activity);
        CourseCard banxue = new CourseCard();
        banxue.clLessonInfo.isBanXue = 1;
        banxue.clLessonInfo.entryInfo = new CourseCard.EntryInfo();
        banxue.clLessonInfo.entryInfo.buttonText = "去伴学";
        // The card first shows banxue data with its own button text, and the live data that
        // follows must replace that text.
        card.setData(0, banxue);
        CourseCard live = new CourseCard();
        live.sectionType = "on_the_air";
        card.setData(0, live);
        // The expected text is the default enter-room string, not the "去伴学" left from the first
        // call.
        assertEquals(activity.getString(R.string.gtc2_enter_room_txt),
                ((TextView) card.findViewById(R.id.tv_enter_room)).getText().toString());
    }

    @Test
    public void banxueEnterOnACardWithoutCourseInfoTakesTheTap() {
        MainGTCCardView card = new MainGTCCardView(activity);
        CourseCard banxue = new CourseCard();
        banxue.clLessonInfo.isBanXue = 1;
        banxue.clLessonInfo.jumpUrl = "youxue://live.app.example/app/index/home";
        // With no course info the card must still attach a handler to the banxue enter area.
        banxue.clCourseInfo = null;
        card.setData(0, banxue);
        // performClick returns true only when a click listener is set, so this checks that the tap
        // is taken.
        assertTrue(card.findViewById(R.id.ll_enter_banxue_classroom_container).performClick());
    }

    @Test
    public void teacherDataSetTwiceShowsTheTeacherOnce() {
        MainGTCTeacherView view = new MainGTCTeacherView(activity);
        TeacherInfo2 teacher = new TeacherInfo2();
        teacher.teacherName = "王老师";
        List<TeacherInfo2> teachers = Collections.singletonList(teacher);
        view.setTeacherInfoData("主讲老师", teachers, teachers, 1);
        view.setTeacherInfoData("主讲老师", teachers, teachers, 1);
        // Setting the same single teacher twice must leave one child view, not two.
        assertEquals(1, view.getChildCount());
    }
}
