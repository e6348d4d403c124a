/*
 * Hosts the home-page lesson and course card fragments in a blank activity and checks what each
 * card shows and which url a tap opens. Each card gets its data through the argument keys
 * PARAM_DATA and PARAM_POSITION. show() adds the card with commitNow, and opened() drains the main
 * looper before it reads the activity started by the tap. The lesson test moves the paused
 * main-looper clock past the lesson's start so that work posted with a delay of up to that long
 * can run.
 */
package com.dradenor.yike.senior.homepagecourse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syronix.youxue.R;

import com.dradenor.yike.senior.homepagecourse.course.HomePageCourseView;
import com.dradenor.yike.senior.homepagecourse.lesson.HomePageLessonView;
import com.dradenor.yike.senior.homepagecourse.model.HomePageCourseInfo;
import com.dradenor.yike.senior.homepagecourse.model.HomePageLessonInfo;

import java.io.Serializable;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The home-page course cards, shown by their host page as it would (no host in this tree creates them; their
 * data comes from the host's bundle, not from a request): the next lesson counts down to its start, then a tap
 * enters the class.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageCourseViewTest {
    /**
     * One activity per test instance, created, started and resumed by setup(). Every show() adds a
     * card to its content view, so both cards in the second test sit in the same activity.
     */
    private final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();

    @After
    public void stop() {
        // Destroying the host after each test also tears down the fragments added to it.
        host.destroy();
    }

    private View show(Fragment card, Serializable data) {
        Bundle args = new Bundle();
        args.putSerializable("PARAM_DATA", data);
        args.putInt("PARAM_POSITION", 1);
        card.setArguments(args);
        // commitNow runs the transaction synchronously, so onCreateView has already run and
        // getView() is set when it returns; a plain commit would leave the view unset until the
        // looper idles.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        return card.getView();
    }

    private String opened() {
        // A click may post its navigation to the main looper; idling first makes sure the started
        // activity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the recorded intent, so each call sees the next start;
        // if nothing was started it returns null and reading the extra throws.
        return shadowOf(host.get()).getNextStartedActivity().getStringExtra("url");
    }

    @Test
    public void theNextLessonCountsDownThenATapEntersTheClass() {
        HomePageLessonInfo info = new HomePageLessonInfo();
        HomePageLessonInfo.OneNowLesson lesson = info.oneNowLesson;
        lesson.courseName = "Maths";
        // startTime is in seconds: now plus 600 puts the lesson ten minutes ahead, so the card
        // starts on the preview text.
        lesson.startTime = System.currentTimeMillis() / 1000 + 600;
        lesson.lessonStatus = 3;
        lesson.aheadClassText = "Preview";
        lesson.enterClassText = "Enter";
        lesson.jumpUrl = "https://m.example/lesson/9";
        View card = show(new HomePageLessonView(), info);
        TextView button = card.findViewById(R.id.home_lesson_action_button);
        assertEquals("Preview", button.getText().toString());

        // 601 seconds moves the looper clock one second past the start time; the button should
        // then show the enter text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        assertEquals("Enter", button.getText().toString());
        button.performClick();
        assertEquals("https://m.example/lesson/9", opened());
    }

    @Test
    public void theCourseCardShowsItsButtonsOrTheEmptyText() {
        HomePageCourseInfo info = new HomePageCourseInfo();
        info.courseName = "Physics";
        // bannerBtnList is still empty here, so the card shows its empty text instead of buttons.
        View empty = show(new HomePageCourseView(), info);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.home_course_empty_text).getVisibility());

        HomePageCourseInfo.BannerBtnListItem btn = new HomePageCourseInfo.BannerBtnListItem();
        btn.text = "Homework";
        btn.url = "https://m.example/homework";
        info.bannerBtnList.add(btn);
        // A new fragment is built from the same info object, which now holds one button.
        LinearLayout row = show(new HomePageCourseView(), info)
                .findViewById(R.id.home_course_banner_btn_layout);
        // One button, with no divider after it.
        assertEquals(1, row.getChildCount());
        row.getChildAt(0).performClick();
        assertEquals("https://m.example/homework", opened());
    }
}
