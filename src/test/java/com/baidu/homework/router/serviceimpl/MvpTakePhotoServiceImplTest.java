package com.baidu.homework.router.serviceimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.baidu.homework.common.camera.YKCameraActivity;
import com.baidu.homework.common.photo.PhotoConstants.PhotoMode;
import com.baidu.homework.common.photo.core.PhotoFiles;
import com.baidu.homework.common.ui.widget.PageReplies;
import com.baidu.homework.livecommon.cache.ImageCacheWriter;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.action.HybridActionManager;
import com.syronix.airclass.services.in.mvp.ITakePhoto;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/**
 * A room page asks the app's photo service for a photo: camera permission, the camera page, then the shot is uploaded and
 * its {status, pid, url} returned; a page's saved picture (liveCameraSavedPic) goes up through the app's camera service.
 */
@RunWith(RobolectricTestRunner.class)
public class MvpTakePhotoServiceImplTest {
    /** The parameters a room's subjective-answer card sends. */
    private static final String CARD = "{\"type\":1,\"isLandscape\":1,\"noNeedCut\":1,\"isMath\":1,\"isNotShowAlbum\":1,\"isUseSystemCamera\":0,\"photoId\":1}";
    /**
     * JUnit builds a new test object for each test method, so each test gets its own server, which
     * stop() shuts down.
     */
    private final StandInServer server = StandInServer.start();
    /**
     * Held so stop() can destroy the page that a test built, so the page does not outlive its
     * test.
     */
    private ActivityController<LiveBaseActivity> room;

    @After
    public void stop() {
        // Stays null when a test fails before it builds a page, so the destroy is skipped in that
        // case.
        if (room != null) {
            room.destroy();
        }
        server.stop();
    }

    /** Asks for a photo with camera permission held; returns the started camera page's request. */
    private ShadowActivity.IntentForResult askForPhoto(ITakePhoto service, AtomicReference<JSONObject> result) throws Exception {
        // Granted before takePhoto, which is the held-permission case this helper covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        room = Robolectric.buildActivity(LiveBaseActivity.class).setup();
        service.takePhoto(room.get(), new JSONObject(CARD), result::set);
        // Runs the main-looper tasks due within one second of simulated time, so posted or delayed
        // work that starts the camera page gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Null when no page was started for a result, which the first test asserts against.
        return shadowOf(room.get()).getNextStartedActivityForResult();
    }

    private static JSONObject await(AtomicReference<JSONObject> result) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
        // answers posted to it are delivered, and a timeout returns null.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void theShotIsUploadedAndItsIdReturned() throws Exception {
        // The upload's reply. The assertions below show its data.name coming back as pid and its
        // data.url as url.
        server.put("/upload/file", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"name\":\"pid-7\",\"url\":\"https://img.example/pid-7.jpg\"}}");
        ITakePhoto service = ServiceManager.getInstance().getService(ITakePhoto.class);
        assertNotNull("registered by the app", service);
        AtomicReference<JSONObject> result = new AtomicReference<>();
        ShadowActivity.IntentForResult camera = askForPhoto(service, result);
        assertNotNull("camera page started", camera);
        // Checked by assignability, so a subclass of the camera page also passes.
        assertTrue(YKCameraActivity.class.isAssignableFrom(Class.forName(camera.intent.getComponent().getClassName())));
        assertNotNull("declared in the manifest", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(camera.intent, 0));
        // The photo mode travels by its enum name in the INPUT_PHOTO_ID extra, here LIVE_ANSWER.
        assertEquals(PhotoMode.LIVE_ANSWER.name(), camera.intent.getStringExtra("INPUT_PHOTO_ID"));

        // The camera page writes the shot to the mode's file and returns.
        File shot = PhotoFiles.getDefaultFile(PhotoMode.LIVE_ANSWER);
        // Plays the camera page: a 4 by 3 pixel JPEG at quality 90, written to the file this mode
        // reads back.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Same request code and RESULT_OK with an empty Intent, because the shot travels through
        // the file and not through the result data.
        service.handleActivityResult(room.get(), camera.requestCode, Activity.RESULT_OK, new Intent());
        JSONObject answer = await(result);
        assertNotNull("answered", answer);
        assertEquals(0, answer.getInt("status"));
        assertEquals("pid-7", answer.getString("pid"));
        assertEquals("https://img.example/pid-7.jpg", answer.getString("url"));
        // One shot gives exactly one upload.
        assertEquals(1, server.calls("/upload/file").size());
    }

    @Test
    public void aCancelledShotOrAFailedUploadAnswersFailure() throws Exception {
        ITakePhoto service = ServiceManager.getInstance().getService(ITakePhoto.class);
        AtomicReference<JSONObject> result = new AtomicReference<>();
        ShadowActivity.IntentForResult camera = askForPhoto(service, result);
        // starting the camera removed any earlier shot: coming back without one is a failure
        assertTrue(!PhotoFiles.getDefaultFile(PhotoMode.LIVE_ANSWER).exists());
        // With no file and a cancel, the answer is status -1 and nothing is sent to the server.
        service.handleActivityResult(room.get(), camera.requestCode, Activity.RESULT_CANCELED, new Intent());
        assertEquals(-1, await(result).getInt("status"));
        assertTrue(server.calls("/upload/file").isEmpty());

        // a result for another request is a cancel
        result.set(null);
        // The request code plus one stands for a result that belongs to some other request.
        service.handleActivityResult(room.get(), camera.requestCode + 1, Activity.RESULT_OK, new Intent());
        assertEquals(-1, await(result).getInt("status"));

        // the server refuses the upload
        try (FileOutputStream out = new FileOutputStream(PhotoFiles.getDefaultFile(PhotoMode.LIVE_ANSWER))) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Cleared so await waits for this answer instead of returning the earlier -1 at once.
        result.set(null);
        // This test puts no reply for /upload/file, so this fresh shot's upload is the one that is
        // refused.
        service.handleActivityResult(room.get(), camera.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals(-1, await(result).getInt("status"));
        // Only this last attempt reached the server; the cancel and the stray request code made no
        // call.
        assertEquals(1, server.calls("/upload/file").size());
    }

    @Test
    public void aPagesSavedPictureIsUploadedThroughTheCameraService() throws Exception {
        server.put("/upload/file", "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"name\":\"pid-8\",\"url\":\"https://img.example/pid-8.jpg\"}}");
        room = Robolectric.buildActivity(LiveBaseActivity.class).setup();
        // A picture in the page's cache directory, registered below under the interaction id 81.
        File saved = new File(room.get().getCacheDir(), "answer-81.jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageCacheWriter.cacheImage("81", saved.getPath());
        PageReplies page = new PageReplies();
        HybridActionManager.getInstance().getWebAction(null, "liveCameraSavedPic")
                .onAction(room.get(), new JSONObject("{\"clearCache\":0,\"photoId\":1,\"noNeedCut\":1,\"interactId\":\"81\"}"), page);
        // Polled like await, for up to about five seconds, until the page has a reply.
        for (int i = 0; i < 500 && page.json.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        JSONObject answer = page.json.get(0);
        assertEquals(0, answer.getInt("status"));
        assertEquals("pid-8", answer.getString("pid"));
        // The answer carries the interaction id back alongside pid and status.
        assertEquals("81", answer.getString("interactId"));
        assertEquals(1, server.calls("/upload/file").size());
    }
}
