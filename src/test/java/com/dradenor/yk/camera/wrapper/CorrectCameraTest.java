/*
 * Runs the teachingMaterialsCorrectUpload page action end to end. The action starts
 * CorrectCameraActivity with the page's interactId, the test feeds an album photo into that
 * activity, and the local server answers the upload and the check. With check status 100 the
 * camera finishes with RESULT_OK; with 103 it stays open with its result view shown. The camera's
 * result is then passed back by hand through the action's onActivityResult with request code 3000.
 * The reply to the page is read from the PageReplies callback's json list.
 */
package com.dradenor.yk.camera.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.PageReplies;
import com.syronix.action.HybridActionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The workbook page asks for a photo of a page (teachingMaterialsCorrectUpload); the photo is
 * uploaded and checked, and the checked photo's id goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CorrectCameraTest {
    /**
     * Path of the check request, used both to serve its reply and to read the recorded body.
     */
    private static final String CHECK = "/interactme/teachingmaterial/correctcheck";
    private final StandInServer server = StandInServer.start();
    /**
     * Callback handed to the action; the replies it receives collect in its json list, read
     * through replies.
     */
    private final PageReplies page = new PageReplies();
    private final List<JSONObject> replies = page.json;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls for up to 250 rounds, about 5 seconds, idling the main looper between 20 ms sleeps; it
     * returns without failing, so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private ActivityController<CorrectCameraActivity> openCamera(FragmentActivity host, WebAction action) throws Exception {
        // no tap yet in this run (the throttle's stamp outlives the test's clock)
        com.dradenor.yk.camera.wrapper.action.ClickThrottle.setLastClickTime(0);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        action.onAction(host, new JSONObject("{\"interactId\":\"7\",\"originImgUrl\":\"https://img.example/p.jpg\","
                + "\"courseId\":\"2\",\"lessonId\":\"1\"}"), page);
        // The action starts the camera activity; the intent is checked and then reused to build
        // that activity.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CorrectCameraActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("interactId"));
        // setup() creates, starts and resumes the camera with the started intent and returns the
        // controller.
        return Robolectric.buildActivity(CorrectCameraActivity.class, started).setup();
    }

    /** The page's album button opens the picker; the picker answers with one photo. */
    private static void pickFromAlbum(CorrectCameraActivity camera) throws Exception {
        camera.findViewById(R.id.correct_camera_album).performClick();
        // The album click starts the picker for a result; receiveResult delivers the answer
        // straight to the camera's onActivityResult.
        Intent picker = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(picker, Activity.RESULT_OK, albumPick());
    }

    private static Intent albumPick() throws Exception {
        // A real 40x60 JPEG in the app's cache dir, so the picked uri points at a readable file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent().setData(Uri.fromFile(photo));
    }

    @Test
    public void albumPhotoIsUploadedCheckedAndItsIdReturned() throws Exception {
        // The pid from the upload reply must appear in the check request and in the reply to the
        // page.
        server.put("/upload/picture", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"pid\":\"pid-1\"}}");
        server.put(CHECK, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"status\":100}}");
        // Granted before the camera page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebAction action = HybridActionManager.getInstance().getWebAction(null, "teachingMaterialsCorrectUpload");
        CorrectCameraActivity camera = openCamera(host, action).get();

        pickFromAlbum(camera);
        waitFor(camera::isFinishing);

        assertTrue(camera.isFinishing());
        // userImgPid in the form body ties the check to the uploaded photo's pid.
        assertTrue(server.calls(CHECK).get(0).body.contains("userImgPid=pid-1"));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The host does not get the camera's result on its own here, so the result intent is
        // handed to the action with request code 3000.
        action.onActivityResult(host, null, 3000, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        // The page gets status 1 with the uploaded pid.
        assertEquals(1, replies.get(0).getInt("status"));
        assertEquals("pid-1", replies.get(0).getString("userImgPid"));
    }

    @Test
    public void failedCheckShowsThePromptAndLeavingTellsThePageTheUserQuit() throws Exception {
        server.put("/upload/picture", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"pid\":\"pid-2\"}}");
        // A check reply with status 103, carrying a button text and a prompt text.
        server.put(CHECK, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"status\":103,\"btnText\":\"重拍\",\"promptText\":\"不是这一页\"}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebAction action = HybridActionManager.getInstance().getWebAction(null, "teachingMaterialsCorrectUpload");
        CorrectCameraActivity camera = openCamera(host, action).get();

        pickFromAlbum(camera);
        View result = camera.findViewById(R.id.correct_camera_result);
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertTrue(!camera.isFinishing());

        // Leaving from the result view must set RESULT_CODE_BACK; passed through the action, it
        // becomes status 2 for the page.
        camera.onBackPressed();
        assertEquals(CorrectCameraActivity.RESULT_CODE_BACK, shadowOf(camera).getResultCode());
        action.onActivityResult(host, null, 3000, shadowOf(camera).getResultCode(), null);
        assertEquals(2, replies.get(0).getInt("status"));
    }
}
