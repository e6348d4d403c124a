/*
 * Opens approuter links under live/native through the page jump helper and checks what each route
 * does: start a given activity or send a given request to the local server. The first test begins
 * with the teacher-rating link, whose server reply is an error, and expects a toast carrying the
 * app's message for that error code. The second test follows the playback renewal dialog. The
 * first expireinfo reply fills it, a tap on its button sends the renewal, and a second expireinfo
 * reply updates the same text view while the dialog stays open.
 */
package com.dradenor.yike.senior.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.senior.secondpage.playbackcache.cache.DownloadCacheListActivity;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadCourseDetailListActivity;
import com.dradenor.yike.senior.secondpage.playbackcache.download.DownloadCourseListActivity;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.senior.IEvaluateTeacherService;
import com.syronix.youxue.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Course sub-page links reach their route services; the teacher-rating route asks the server for the course's lesson and shows a refusal with its error text. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTeacherRouteServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void eachLinkReachesItsRouteServiceAndTheRatingShowsARefusal() throws Exception {
        // The lookup by interface must return this module's implementation, or the link cannot
        // reach it.
        IEvaluateTeacherService route = ServiceManager.getInstance().getService(IEvaluateTeacherService.class);
        assertTrue(route instanceof EvaluateTeacherRouteServiceImpl);
        server.put("/course/evaluate/getinfo", "{\"errNo\":10001,\"errstr\":\"refused\",\"data\":{}}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LivePageJumpHelper.pageJump(page, "approuter://www.app.example/live/native/evaluateteacher?courseId=301");
        // The reply arrives asynchronously, so the test polls for a toast for up to 100 rounds,
        // about 2 seconds.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The recorded query has no scheme or host, so a throwaway url is prefixed for Uri to
        // parse it; courseId 301 comes from the link.
        assertEquals("301", Uri.parse("http://x/?" + server.calls("/course/evaluate/getinfo").get(0).query).getQueryParameter("courseId"));
        assertEquals(ErrorCode.CODE_10001.getErrorInfo(), ShadowToast.getTextOfLatestToast());

        // every other sub-page link reaches its route service: the page it opens or the request it sends
        String link = "approuter://www.app.example/live/native/";
        // Each pair is a link suffix and the activity it must start; the start is checked right
        // after the jump, with no idling.
        String[][] pages = {{"cachecourse?selectTaskId=301", DownloadCourseListActivity.class.getName()},
                {"cachelessons?courseId=301", DownloadCourseDetailListActivity.class.getName()},
                {"cachelessonsmore?course_id=301", DownloadCacheListActivity.class.getName()}};
        for (String[] p : pages) {
            LivePageJumpHelper.pageJump(page, link + p[0]);
            assertEquals(p[1], shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
        // Each pair is a link suffix and the server path it must call; viewlogistics takes its
        // target as an encoded address parameter pointing at the local server.
        String[][] requests = {{"changeclass?courseId=301", "/course/adjust/studentadjustcourse"},
                {"teacherwechat?courseId=301", "/course/teacher/getwechat"},
                {"renewalplayback?courseId=301", "/course/playback/expireinfo"},
                {"viewlogistics?address=" + Uri.encode(server.url() + "/logistics/detail"), "/logistics/detail"}};
        for (String[] r : requests) {
            LivePageJumpHelper.pageJump(page, link + r[0]);
            // Up to about 2 seconds per link for its request to be recorded.
            for (int i = 0; i < 100 && server.calls(r[1]).isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The link suffix is the failure message, naming the route that sent nothing.
            assertFalse(r[0], server.calls(r[1]).isEmpty());
        }
    }

    @Test
    public void renewingThePlaybackShowsItsNewDateInTheDialog() throws Exception {
        // First reply: status 1 with the Renew button text fills the dialog.
        server.put("/course/playback/expireinfo", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"status\":1,"
                + "\"describeTittle\":\"Until 1 May\",\"btnTittle\":\"Renew\"}}");
        server.put("/course/playback/studentrenewalvideo", "{\"errNo\":0,\"errstr\":\"\",\"data\":{}}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LivePageJumpHelper.pageJump(page, "approuter://www.app.example/live/native/renewalplayback?courseId=301");
        // Waits until a dialog exists and its describe text view can be found.
        for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.dialog_describe_text) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView date = dialog.findViewById(R.id.dialog_describe_text);
        assertEquals("Until 1 May", date.getText().toString());

        // Replaced before the tap, so the next expireinfo request gets the renewed date.
        server.put("/course/playback/expireinfo", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"status\":0,"
                + "\"describeTittle\":\"Until 1 June\",\"btnTittle\":\"Renewed\"}}");
        TestRoom.tap(dialog.findViewById(R.id.dialog_action_button));
        // After the renewal a second expireinfo request is expected; a count of 2 ends this wait.
        for (int i = 0; i < 100 && server.calls("/course/playback/expireinfo").size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The text changes on the main looper after that reply arrives, so it gets its own wait.
        for (int i = 0; i < 50 && !"Until 1 June".equals(date.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(server.calls("/course/playback/studentrenewalvideo").isEmpty());
        assertEquals("Until 1 June", date.getText().toString());
        // The dialog is expected to be updated in place, not dismissed.
        assertTrue(dialog.isShowing());
    }
}
