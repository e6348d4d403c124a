/*
 * Exercises CourseActivity under Robolectric with a StandInServer serving the capsule, outline and
 * course-list endpoints. The main test first runs the failure-and-retry helper on a phone, which
 * leaves the course list served. Then, for each screen qualifier, it builds the page and pumps the
 * main looper until a new course-list request arrives. After that it checks layout and text on the
 * decor view. The visible-text walk in texts() is shared by both paths, and each built page is
 * destroyed before the next one so its observers stop.
 */
package com.baidu.homework.activity.live.usercenter.mycourse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syronix.youxue.ViewTree;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.youxue.ShownText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import passport.PassportStandIn;
import server.StandInServer;

/**
 * On a phone and on a pad, the signed-in "my course" screen loads the course home (capsules and course list)
 * from the server and shows the served courses' titles under their section titles on its first screen, under its own
 * title bar alone; a finger on a course card opens its page. A course list that fails to load shows the offline view, whose retry loads it again.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {
    /**
     * Two courses with different courseStatus values. Only the first has a jumpUrl and teacher
     * lists, one main teacher and one assistant; the flow layout check and the card tap both rely
     * on these.
     */
    private static final String COURSES = "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"clCourseList\":["
            + "{\"clCourseInfo\":{\"courseId\":11,\"courseStatus\":1,\"jumpUrl\":\"https://www.app.example/course/11\"},\"clCardInfo\":{\"title\":\"思维数学春季班\","
            + "\"clTeacherInfo\":{\"mainTeacherTitle\":\"主讲\",\"clMainTeacherList\":[{\"teacherName\":\"张老师\"}],\"clAssistTeacherList\":[{\"teacherName\":\"李老师\"}]}}},"
            + "{\"clCourseInfo\":{\"courseId\":12,\"courseStatus\":2},\"clCardInfo\":{\"title\":\"阅读写作寒假班\"}}]}}";
    /**
     * One tab, marked default; the course-list request is expected to follow once the outline is
     * loaded.
     */
    private static final String OUTLINE = "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"olTabList\":[{\"name\":\"全部\",\"isDefault\":1,\"nCourseTypes\":[2]}]}}";
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
        PassportStandIn.signOut();
    }

    @Test
    public void theCourseHomeAsksTheServerForItsCourses() throws InterruptedException {
        // Signed in with no profile JSON; only the session is needed here.
        PassportStandIn.signIn(501L, "t", null);
        server.put("/frontcourse/public/main/getcapsuledata", "{\"errNo\":0,\"errstr\":\"\",\"data\":{}}");
        server.put("/teachcourse/index/outline", OUTLINE);
        // Runs first and leaves the course list served with COURSES, which the loop below needs.
        aFailedCourseListShowsTheOfflineViewWhoseRetryLoadsItAgain();
        for (String screen : new String[]{"w360dp-h640dp-xhdpi", "sw800dp-w1280dp-h800dp-land"}) { // a phone, then a pad
            RuntimeEnvironment.setQualifiers(screen);
            // Counting before each build makes the check about this page's own request, since the
            // helper and the phone round already made some.
            int lists = server.calls("/teachcourse/index/courselist").size();
            ActivityController<CourseActivity> controller = Robolectric.buildActivity(CourseActivity.class,
                    CourseActivity.createIntent(RuntimeEnvironment.getApplication(), "test")).setup();
            Activity page = controller.get();
            // At least 20 rounds (4 s of looper time) run even after the request lands, so the
            // answer is bound and laid out. There are at most 250 rounds, and each also sleeps 20
            // ms so server threads can answer.
            for (int i = 0; i < 250 && (i < 20 || server.calls("/teachcourse/index/courselist").size() <= lists); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
            }
            assertFalse(page.isFinishing());
            assertFalse(server.calls("/frontcourse/public/main/getcapsuledata").isEmpty());
            assertFalse(server.calls("/teachcourse/index/outline").isEmpty());
            assertTrue("the outline's tab shows its course list " + screen, server.calls("/teachcourse/index/courselist").size() > lists);
            View screenView = page.getWindow().getDecorView();
            // the page's own title bar is its only one, at the top
            assertFalse(screenView.findViewById(com.syronix.youxue.R.id.top_info_layout).isShown());
            Rect title = new Rect();
            // The title text's visible bottom must lie within one title-bar height from the top,
            // in pixels.
            assertTrue(ShownText.find(screenView, "上课").getGlobalVisibleRect(title) && title.bottom < page.getResources().getDimension(com.syronix.youxue.R.dimen.live_common_title_bar_height));
            String shown = texts(ViewTree.find(screenView, RecyclerView.class)); // the course list's first screen
            for (String text : new String[]{"进行中", "思维数学春季班", "已完结", "阅读写作寒假班"}) {
                assertTrue(text + " shown " + screen + ": " + shown, shown.contains(text));
            }
            ViewGroup teachers = screenView.findViewById(com.syronix.youxue.R.id.flowlayout); // the card's two teacher groups keep their 16dp margin
            // At xhdpi the density is 2, so the gap between the first group's right edge and the
            // second's left edge must be at least 32 px.
            assertTrue(teachers.getChildAt(1).getLeft() - teachers.getChildAt(0).getRight() >= 16 * page.getResources().getDisplayMetrics().density);
            // Drains any activity already started, so the next read can only be the one the card
            // opens.
            shadowOf(page).getNextStartedActivity();
            TestRoom.touch(ShownText.find(screenView, "思维数学春季班"));
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertTrue("a finger on the card opens its page " + screen + ": " + (opened == null ? null : opened.toUri(0)), opened != null && "https://www.app.example/course/11".equals(opened.getStringExtra("url")));
            controller.pause().stop().destroy(); // its observers must not outlive this test
        }
    }

    /** A signed-out user is sent to sign-in; the page waits for its answer and stays once the user has signed in. */
    @Test
    public void aSignedOutUserWhoSignsInStaysOnThePage() {
        // Stops short of visible(), so the page starts signed out and the sign-in can happen
        // before it becomes visible.
        ActivityController<CourseActivity> controller = Robolectric.buildActivity(CourseActivity.class,
                CourseActivity.createIntent(RuntimeEnvironment.getApplication(), "test")).create().start().postCreate(null).resume();
        PassportStandIn.signIn(501L, "t", null); // on the sign-in screen
        // Becoming visible after the sign-in is the step the page must survive without finishing.
        controller.visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    /** First on a phone: the course list fails, the offline view shows, and its retry loads the list. */
    private void aFailedCourseListShowsTheOfflineViewWhoseRetryLoadsItAgain() throws InterruptedException {
        // The phone qualifiers are set before the build so the page inflates its phone layout.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
        // A nonzero errNo makes the list load fail, which should bring up the offline view.
        server.put("/teachcourse/index/courselist", "{\"errNo\":500,\"errstr\":\"busy\",\"data\":{}}");
        ActivityController<CourseActivity> controller = Robolectric.buildActivity(CourseActivity.class,
                CourseActivity.createIntent(RuntimeEnvironment.getApplication(), "test")).setup();
        Activity page = controller.get();
        View screenView = page.getWindow().getDecorView();
        View retry = null;
        // The retry view is looked up again each round because it may only exist once the failure
        // is handled; a width of 0 means it is not yet laid out.
        for (int i = 0; i < 250 && (retry == null || !retry.isShown() || retry.getWidth() == 0); i++) { // shown and laid out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            retry = screenView.findViewById(com.syronix.youxue.R.id.course_offline_action);
        }
        assertTrue("the offline view shows its retry", retry != null && retry.isShown());
        TextView entry = screenView.findViewById(com.syronix.youxue.R.id.course_offline_download_entry);
        Rect at = new Rect();
        Rect other = new Rect();
        // The download entry must be shown with text and be on screen; its rect is kept for the
        // overlap check.
        assertTrue(entry.isShown() && entry.getText().length() > 0 && entry.getGlobalVisibleRect(other));
        // The retry must have text and must not overlap the download entry on screen.
        assertTrue(((TextView) retry).getText().length() > 0 && retry.getGlobalVisibleRect(at) && !Rect.intersects(at, other));

        int lists = server.calls("/teachcourse/index/courselist").size();
        // Served before the touch, so the retried request gets the courses.
        server.put("/teachcourse/index/courselist", COURSES);
        TestRoom.touch(retry);
        String shown = "";
        // Stops once the second course title is visible, or after 250 rounds.
        for (int i = 0; i < 250 && !shown.contains("阅读写作寒假班"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            shown = texts(screenView);
        }
        assertTrue("the retry asks again", server.calls("/teachcourse/index/courselist").size() > lists);
        assertTrue("and shows the courses: " + shown, shown.contains("思维数学春季班") && shown.contains("阅读写作寒假班"));
        controller.pause().stop().destroy();
    }

    /**
     * Walks the tree depth first and joins the text of each shown TextView with '|'. Views outside
     * the visible area fail getGlobalVisibleRect and are left out, so the result covers only what
     * is on screen.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            out.append(((TextView) view).getText()).append('|');
        }
        // The loop condition ends at once for a view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
