/*
 * Tests the liveBeginVideoRecord web action end to end. The action starts the recorder for a
 * result, with lesson and sample-rate extras. The recorder shows its record fragment and finishes
 * on a touch of its back button. Handing a result back to the action then produces a reply to the
 * page and two requests to the info endpoint. The stubbed server and the page's reply list are the
 * only state shared between those steps.
 */
package com.dradenor.yike.mvp.plugin.oralvideorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.ui.widget.PageReplies;
import com.dradenor.yike.mvp.actions.MvpOralLiveBeginVideoRecord;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.action.HybridActionManager;
import com.baidu.homework.activity.web.actions.WebAction;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import server.StandInServer;

/**
 * The page's web action liveBeginVideoRecord opens the recorder (declared in the manifest)
 * with its record fragment (a finger on its back closes it); the recording comes back to the page, and a re-record
 * drops the old files on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OralVideoRecordAndPlayActivityTest {
    /**
     * The endpoint that is stubbed and whose requests are counted and read back.
     */
    private static final String INFO = "/interactproxy/oralvideo/requestinfo";
    private final StandInServer server = StandInServer.start();
    private final PageReplies page = new PageReplies();
    /**
     * An alias of the page's reply list, so replies the action sends can be read by index.
     */
    private final List<String> replies = page.text;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theActionOpensTheRecorderAndARecordingReturnsToThePage() throws Exception {
        // Stubbed before the action runs, so the later delete requests get an errNo 0 answer.
        server.put(INFO, "{\"errNo\":0,\"errstr\":\"\",\"data\":{}}");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity web = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebAction action = HybridActionManager.getInstance().getWebAction(null, "liveBeginVideoRecord");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4)); // past the action's 3 s click throttle

        action.onAction(web, new JSONObject("{\"courseId\":\"1101\",\"lessonId\":\"1102\",\"fileId\":\"old\"}"), page);
        // The action started its activity for a result; the shadow hands back the intent it used.
        Intent opened = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(OralVideoRecordAndPlayActivity.class.getName(), opened.getComponent().getClassName());
        // A non-null resolve shows the recorder is declared in the manifest.
        assertNotNull(app.getPackageManager().resolveActivity(opened, 0));
        assertEquals("1102", opened.getStringExtra("lesson_id"));
        assertEquals(48000, opened.getIntExtra("audio_samplerate", 0));
        OralVideoRecordAndPlayActivity recorder =
                Robolectric.buildActivity(OralVideoRecordAndPlayActivity.class, opened).setup().get();
        // Idling the main looper lets the fragment transaction commit before the fragment list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.getSupportFragmentManager().getFragments().get(0) instanceof OralVideoRecordFragment);
        TestRoom.touch(recorder.findViewById(R.id.iv_back));
        assertTrue(recorder.isFinishing());

        File video = File.createTempFile("answer", ".mp4");
        File cover = File.createTempFile("answer", ".jpg");
        // The cover is given known content so the reply's image field can be compared against a
        // fixed string.
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        Intent result = new Intent().putExtra("returnFilePath", video.getPath())
                .putExtra("returnImagePath", cover.getPath()).putExtra("returnVideoDuration", 7);
        // The result is delivered with the action's own request code and RESULT_OK, as the
        // recorder would return it.
        action.onActivityResult(web, null, MvpOralLiveBeginVideoRecord.REQUEST_CODE_VIDEORECORD_OVER, Activity.RESULT_OK, result);
        JSONObject reply = new JSONObject(replies.get(0));
        assertEquals(0, reply.getInt("status"));
        assertEquals(7, reply.getInt("duration"));
        assertEquals("AQID", reply.getString("image"));
        // Polls for up to about 5 s (250 rounds of 20 ms), idling the main looper each round,
        // until both requests arrive.
        for (int i = 0; i < 250 && server.calls(INFO).size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The re-recorded answer's video and cover are deleted, each with its own request.
        assertEquals(2, server.calls(INFO).size());
        // Both bodies are joined, so the check passes whichever request came first.
        String asked = server.calls(INFO).get(0).body + server.calls(INFO).get(1).body;
        assertTrue(asked, asked.contains("operation=delete") && asked.contains("types=mp4") && asked.contains("types=jpg"));
    }
}
