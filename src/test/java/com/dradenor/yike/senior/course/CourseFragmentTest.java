/*
 * Shows CourseFragment in a bare FragmentActivity and serves canned JSON for the index, course
 * list, capsule and today-course requests. The static helpers COURSES, course, addTab, showTab and
 * findList are also used by the cache and guide tests. showTab polls the main looper until the
 * list has a header, then unwraps the HeaderViewListAdapter so counts cover only the data rows.
 * Those rows include one title row per status group ahead of its courses. The after hook destroys
 * the host when a test built one, stops the server and signs out.
 */
package com.dradenor.yike.senior.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.eventbus.core.EventBusUtil;
import com.baidu.homework.eventbus.core.LoginRefreshEvent;
import com.syronix.youxue.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import passport.PassportStandIn;
import server.StandInServer;

/**
 * The course list tab, added by its host page as the host would (no host in this tree creates it), lists the
 * student's courses from the server grouped by status; a tap opens the course.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {
    /**
     * %s takes comma-separated course objects; hasMore 0 means no next page, and the paging test
     * swaps it to 1.
     */
    public static final String COURSES = "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"myCourseList\":{\"hasMore\":0,"
            + "\"homePageMyCourseList\":[%s]}}}";
    private final StandInServer server = StandInServer.start();
    /**
     * Each test builds this; stop() destroys it only when it is set.
     */
    private ActivityController<FragmentActivity> host;

    @After
    public void stop() {
        if (host != null) {
            host.destroy();
        }
        server.stop();
        PassportStandIn.signOut();
    }

    /** A course of the list reply. */
    public static String course(long id, String name, String status, int brandId) {
        return "{\"courseId\":" + id + ",\"courseName\":\"" + name + "\",\"courseStatusDesc\":\"" + status
                + "\",\"brandId\":" + brandId + ",\"jmpUrlForCourseIndex\":\"https://m.example/course/" + id + "\"}";
    }

    /** Shows the tab in a host page, as its host would. */
    public static CourseFragment addTab(ActivityController<FragmentActivity> host, StandInServer server) {
        // Answers the capsule request the tab also makes, with sellSwich 0.
        server.put("/course/index/capsule", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"sellSwich\":0}}");
        CourseFragment tab = new CourseFragment();
        Bundle args = new Bundle();
        args.putInt("come_from_type", 1);
        tab.setArguments(args);
        // commitNow attaches the fragment at once, so getView() is not null when the tab is
        // returned.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** Shows the tab and waits for its list; returns the list's adapter. */
    public static ListAdapter showTab(ActivityController<FragmentActivity> host, StandInServer server) throws Exception {
        ListView list = findList(addTab(host, server).getView());
        // Polls up to 200 times, 20 ms apart, for about four seconds, until the header is added.
        for (int i = 0; i < 200 && list.getHeaderViewsCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The wrapped adapter leaves out the header, so positions start at the first group row.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Depth-first; returns the first ListView found under v, or null if there is none.
     */
    public static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether any text view in v shows text. */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void coursesAreGroupedByStatusAndATapOpensTheCourse() throws Exception {
        PassportStandIn.signIn(5901L, "t", null);
        server.put("/course/index/mainindex", String.format(COURSES, course(1, "Maths", "On now", 0) + ","
                + course(2, "Physics", "Ended", 0) + "," + course(3, "Chemistry", "On now", 0)));
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ListAdapter adapter = showTab(host, server);
        ListView list = findList(host.get().findViewById(android.R.id.content));

        // Three courses fall into two groups, each title ahead of its courses: On now has Maths
        // and Chemistry, Ended has Physics, giving five rows.
        String[] rows = {"On now", "Maths", "Chemistry", "Ended", "Physics"};
        assertEquals(rows.length, adapter.getCount());
        for (int i = 0; i < rows.length; i++) {
            assertTrue(rows[i], shows(adapter.getView(i, null, list), rows[i]));
        }
        // Position 2 is Chemistry, course id 3, so the started intent carries the URL ending in
        // /3.
        adapter.getView(2, null, list).performClick();
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals("https://m.example/course/3", opened.getStringExtra("url"));
    }

    @Test
    public void signedOutTheTabAsksForSignInAndLoadsNoCourses() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        View page = addTab(host, server).getView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(page, host.get().getString(R.string.course_login_title)));
        // Signed out, the tab must not request the course index at all.
        assertTrue(server.calls("/course/index/mainindex").isEmpty());
    }

    @Test
    public void aFilterAsksForTheChosenSubjectFromTheStartAndReplacesTheList() throws Exception {
        PassportStandIn.signIn(5902L, "t", null);
        // tagList offers one subject, Biology with typeId 12, which the filter later sends.
        server.put("/course/index/mainindex", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"myCourseList\":{\"hasMore\":0,"
                + "\"homePageMyCourseList\":[" + course(1, "Maths", "On now", 0) + "," + course(2, "Physics", "On now", 0)
                + "],\"tagList\":{\"subjectList\":[{\"typeId\":12,\"typeName\":\"Biology\"}]}}}}");
        server.put("/course/index/courselist", String.format(COURSES, course(4, "Botany", "Ended", 0)));
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ListAdapter adapter = showTab(host, server);
        // One On now title row plus Maths and Physics.
        assertEquals(3, adapter.getCount());

        View content = host.get().findViewById(android.R.id.content);
        content.findViewById(R.id.course_title_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(content, "Biology");
        // Biology is only picked by the click above; this click on filterView sends the request.
        content.findViewById(R.id.filterView).performClick();
        for (int i = 0; i < 200 && adapter.getCount() == 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The recorded call keeps only the raw query, so a placeholder prefix lets Uri parse its
        // parameters.
        Uri sent = Uri.parse("http://x/?" + server.calls("/course/index/courselist").get(0).query);
        assertEquals("12", sent.getQueryParameter("subject"));
        assertEquals("0", sent.getQueryParameter("offset"));
        // The list is replaced, not appended: the Ended title row and Botany.
        assertEquals(2, adapter.getCount());
        assertTrue(shows(adapter.getView(1, null, findList(content)), "Botany"));
    }

    @Test
    public void atTheEndOfTheListTheNextPageIsAskedFromTheCountShownAndAppended() throws Exception {
        PassportStandIn.signIn(5903L, "t", null);
        server.put("/course/index/mainindex", String.format(COURSES, course(1, "Maths", "On now", 0) + ","
                + course(2, "Physics", "On now", 0)).replace("\"hasMore\":0", "\"hasMore\":1"));
        server.put("/course/index/courselist", String.format(COURSES, course(3, "Chemistry", "Ended", 0)));
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ListAdapter adapter = showTab(host, server);
        for (int i = 0; i < 200 && adapter.getCount() == 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Uri sent = Uri.parse("http://x/?" + server.calls("/course/index/courselist").get(0).query);
        // The offset is 2, the count of courses shown, not the three rows that include the group
        // title.
        assertEquals("2", sent.getQueryParameter("offset"));
        ListView list = findList(host.get().findViewById(android.R.id.content));
        // Chemistry is appended under a new Ended group after the first page's rows.
        String[] rows = {"On now", "Maths", "Physics", "Ended", "Chemistry"};
        assertEquals(rows.length, adapter.getCount());
        for (int i = 0; i < rows.length; i++) {
            assertTrue(rows[i], shows(adapter.getView(i, null, list), rows[i]));
        }
    }

    @Test
    public void aLessonOnNowInTheBannerIsEnteredFromItsButton() throws Exception {
        PassportStandIn.signIn(5904L, "t", null);
        // Swapping the closing "}}}" for "}," plus the banner block puts nowLessonInfo inside data
        // next to myCourseList.
        server.put("/course/index/mainindex", String.format(COURSES, course(1, "Maths", "On now", 0)).replace("}}}",
                "},\"nowLessonInfo\":{\"nowLessonList\":[{\"courseId\":1,\"lessonId\":11,\"title\":\"Fractions\","
                + "\"lessonStatus\":2,\"enterClassText\":\"Enter\",\"jumpUrl\":\"https://m.example/live/11\"}]}}}"));
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        showTab(host, server);
        ListView list = findList(host.get().findViewById(android.R.id.content));
        // The unwrapped adapter is used here, so position 0 is the banner header carrying the
        // enter button.
        TextView enter = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_go_func);
        assertEquals("Enter", enter.getText().toString());
        enter.performClick();
        assertEquals("https://m.example/live/11", shadowOf(host.get()).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void theFoldStateTheHomePageChoseOutlastsTheNextReload() throws Exception {
        PassportStandIn.signIn(5905L, "t", null);
        // %1$s fills all three buttons; the index reply uses "Enter" and todaycourse uses "Go", so
        // the button text shows which reply the banner holds.
        String lessons = "\"nowLessonInfo\":{\"foldText\":\"More\",\"nowLessonList\":["
                + "{\"lessonId\":11,\"lessonStatus\":2,\"enterClassText\":\"%1$s\"},"
                + "{\"lessonId\":12,\"lessonStatus\":2,\"enterClassText\":\"%1$s\"},"
                + "{\"lessonId\":13,\"lessonStatus\":2,\"enterClassText\":\"%1$s\"}]}";
        server.put("/course/index/mainindex", String.format(COURSES, course(1, "Maths", "On now", 0))
                .replace("}}}", "}," + String.format(lessons, "Enter") + "}}"));
        server.put("/course/index/todaycourse", "{\"errNo\":0,\"errstr\":\"\",\"data\":{"
                + String.format(lessons, "Go") + "}}");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        showTab(host, server);
        ListView list = findList(host.get().findViewById(android.R.id.content));
        ViewGroup banner = (ViewGroup) list.getAdapter().getView(0, null, list);
        // Three lessons but folded, so only two show, plus the fold row.
        assertEquals("two lessons and the fold row", 3, banner.getChildCount());

        // Posting event 46 with 1 unfolds the banner in place, showing all three lessons.
        EventBusUtil.post(new LoginRefreshEvent<>(46, 1));
        assertEquals("all three lessons and the fold row", 4, banner.getChildCount());

        // Event 18 reloads the banner from todaycourse; the loop waits for "Go" to appear.
        EventBusUtil.post(new LoginRefreshEvent<>(18));
        for (int i = 0; i < 200 && !shows(banner, "Go"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shows(banner, "Go"));
        // The reload keeps the unfolded state, still four children.
        assertEquals(4, banner.getChildCount());
    }

    /**
     * Unlike shows, this does not stop at the first match; every matching TextView in the tree is
     * clicked.
     */
    private static void click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            click(((ViewGroup) v).getChildAt(i), text);
        }
    }
}
