package com.dradenor.yike.mvp.plugin.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.dradenor.yike.R;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.signin.view.SignInResultFragment;
import com.dradenor.yike.mvp.plugin.TestRoom;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * A lesson whose preloaded data asks for check-in reaches the check-in page through the mixed
 * room's page dispatch; the page loads the cartoon characters (a drag hides the shown one's arrows
 * and page number, which come back when it settles), checks in with the one shown and shows the
 * result page, whose close a finger reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    /**
     * A new server for each test: JUnit builds a fresh instance per test method, so stubs and
     * recorded calls never carry over.
     */
    private final StandInServer server = StandInServer.start();

    /**
     * Stops the server, then clears the process-wide preloading cache so this lesson's data cannot
     * steer a later test's dispatch.
     */
    @After
    public void stop() {
        server.stop();
        PreloadingCache.getInstance().clear();
    }

    @Test
    public void checksInWithTheShownCharacterAndShowsTheResult() throws Exception {
        // Two characters, with b.png as the default; the default is the second entry, which is why
        // the shown page is found below by its label "2/2".
        server.put("/liveui/student/signin/checkinfo", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"score\":\"5\",\"defaultImg\":\"b.png\","
                + "\"imgs\":[{\"name\":\"a\",\"img\":\"a.png\"},{\"name\":\"b\",\"img\":\"b.png\"}]}}");
        // The test later checks the request body, not this reply, for the chosen image.
        server.put("/liveui/student/signin/submitdata", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"detail\":"
                + "[{\"isSignin\":1,\"currentLesson\":1,\"score\":\"5\",\"img\":\"b.png\",\"lessonName\":\"L1\"}]}}");
        // The lesson's preloaded data names the pages before its room: check-in, then download (2).
        LessonEntry.enter(server, 1301, 1302, "{\"roomInfo\":{\"liveRoomId\":1},\"policy\":{}}", "{\"mixRoomStepType\":2,"
                + "\"currency\":{\"currencyName\":\"\"},\"courseWare\":[{\"sourceList\":[],\"lectureZips\":[],\"liveRoomIdList\":[1]}],\"mixRoomVideoInfo\":{}}",
                "{\"courseInfo\":{\"courseId\":1301,\"lessonId\":1302},\"roomInfo\":[{\"liveRoomId\":1,\"roomType\":4}]}");
        Application app = RuntimeEnvironment.getApplication();
        // Camera and microphone are granted up front, so the permission step dispatches on instead
        // of asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A set-up bare activity stands in for the permission page that starts the next page.
        Activity permissionPage = Robolectric.buildActivity(Activity.class).setup().get();

        LessonEntry.dispatchFromPermission(permissionPage, 1301, 1302);
        // The dispatch must start SignInActivity, because check-in comes before download in the
        // preloaded steps.
        Intent intent = LessonEntry.awaitStarted(permissionPage);
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        SignInActivity page = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();

        // The id is looked up by resource name; if no such name exists it is 0, findViewById finds
        // nothing and the loop below runs out.
        int buttonId = app.getResources().getIdentifier("tv_character_sign_button", "id", app.getPackageName());
        View button = null;
        // Polls at most 500 times with 20 ms sleeps, about 10 s of real time, until the button
        // exists and is shown, which needs the character list to have loaded.
        for (int i = 0; i < 500 && (button == null || !button.isShown()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            button = page.findViewById(buttonId);
        }
        assertNotNull(button);

        ViewPager pager = page.findViewById(R.id.vp_character);
        View shown = null;
        // Scans the pager's attached children for the one whose page label reads 2/2, the default
        // character; contentEquals compares the CharSequence without a toString.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView number = pager.getChildAt(i).findViewById(R.id.sign_in_page_item_page);
            if ("2/2".contentEquals(number.getText())) {
                shown = pager.getChildAt(i);
            }
        }
        assertNotNull(shown);
        // A 5-pixel fake drag already counts as dragging: the shown page hides its number and its
        // left arrow gets an animation.
        pager.beginFakeDrag();
        pager.fakeDragBy(-5);
        assertEquals(View.GONE, shown.findViewById(R.id.sign_in_page_item_page).getVisibility());
        assertNotNull(shown.findViewById(R.id.sign_in_left_arrow).getAnimation());
        // Dragging back by the same 5 pixels before ending leaves the pager on the same page.
        pager.fakeDragBy(5);
        pager.endFakeDrag();
        // the pager settles over the next frames (computeScroll runs once a frame)
        for (int i = 0; i < 40 && shown.findViewById(R.id.sign_in_page_item_page).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
        }
        assertEquals(View.VISIBLE, shown.findViewById(R.id.sign_in_page_item_page).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.sign_in_left_arrow).getVisibility());
        assertNotNull(shown.findViewById(R.id.sign_in_left_arrow).getAnimation());

        button.performClick();
        // Waits, at most about 10 s, until the fragment in that container is a
        // SignInResultFragment; the id literal is used as it stands.
        for (int i = 0; i < 500 && !(page.getSupportFragmentManager().findFragmentById(2131364942) instanceof SignInResultFragment); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(page.getSupportFragmentManager().findFragmentById(2131364942) instanceof SignInResultFragment);
        // Exactly one submit was made, and its body carries b.png, the image of the character that
        // was shown.
        assertEquals(1, server.calls("/liveui/student/signin/submitdata").size());
        assertTrue(server.calls("/liveui/student/signin/submitdata").get(0).body.contains("b.png"));
        // The result's close, under a finger through the window, leaves the page.
        TestRoom.touch(page.findViewById(R.id.iv_close));
        assertTrue(page.isFinishing());
    }
}
