/*
 * Calls the openResource page action with a pdf served by the local server, then follows the
 * started LessonMaterialActivity until its loading view is gone. The test builds that activity
 * itself from the recorded intent and polls the loading view's visibility while the file is
 * fetched.
 */
package com.dradenor.yike.senior.secondpage.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.HybridActionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** A page opens a lesson document (openResource); it is downloaded once, then offered to open. */
@RunWith(RobolectricTestRunner.class)
public class LessonMaterialActivityTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theDocumentIsDownloadedAndThenOfferedToOpen() throws Exception {
        // A tiny pdf body; the test only checks that the request is made and that loading ends.
        server.put("/files/notes.pdf", "application/pdf", "%PDF-1.4\n%%EOF\n".getBytes("UTF-8"));
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JSONObject params = new JSONObject().put("title", "Notes").put("type", "pdf").put("name", "notes.pdf")
                .put("url", server.url() + "/files/notes.pdf");
        HybridActionManager.getInstance().getWebAction(null, "openResource").onAction(page, params,
                new HybridWebView.WebViewCallback("cb", null));
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(LessonMaterialActivity.class.getName(), open.getComponent().getClassName());

        // Robolectric records started intents but does not launch them, so the activity is built
        // from the same intent to keep its extras.
        LessonMaterialActivity material = Robolectric.buildActivity(LessonMaterialActivity.class, open).setup().get();
        // Up to 100 rounds, about 2 seconds, while the loading view is still visible.
        for (int i = 0; i < 100 && material.findViewById(R.id.loading).getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(server.calls("/files/notes.pdf").isEmpty());
        assertEquals(View.GONE, material.findViewById(R.id.loading).getVisibility());
    }
}
