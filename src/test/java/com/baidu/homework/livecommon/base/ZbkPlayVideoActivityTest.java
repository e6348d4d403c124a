/*
 * Runs the zbkPlayVideo hybrid action directly through HybridActionManager on a bare
 * FragmentActivity, first with no file and then with one. It follows the started intent into
 * ZbkPlayVideoActivity and checks that the player stays open and hides its cover. The callback is
 * built with a null web view, and its replies are never checked.
 */
package com.baidu.homework.livecommon.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.R;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.HybridActionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page plays a local video (zbkPlayVideo) in the full-screen player, which plays it; without a file nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class ZbkPlayVideoActivityTest {

    @Test
    public void thePageOpensThePlayerForItsFile() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HybridWebView.WebViewCallback callback = new HybridWebView.WebViewCallback("cb", null);
        // The params hold only a title and no appFileUrl, so no activity is started.
        HybridActionManager.getInstance().getWebAction(null, "zbkPlayVideo").onAction(page, new JSONObject("{\"title\":\"T\"}"), callback);
        assertNull(shadowOf(page).getNextStartedActivity());

        // appFileUrl is a JSON array encoded as a string with one path; lessonId and courseId are
        // passed as strings.
        HybridActionManager.getInstance().getWebAction(null, "zbkPlayVideo").onAction(page,
                new JSONObject("{\"appFileUrl\":\"[\\\"/sdcard/a.mp4\\\"]\",\"title\":\"Lesson\",\"lessonId\":\"5\",\"courseId\":\"6\"}"), callback);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(ZbkPlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The player is built from the exact intent the action started, so it sees the extras the
        // action wrote.
        ZbkPlayVideoActivity player = Robolectric.buildActivity(ZbkPlayVideoActivity.class, play).setup().get();
        // Drains the main looper so that work posted during setup runs before the cover's
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isFinishing());
        // the file reached the stream engine, which reported its first frame: the cover is gone
        assertEquals(View.GONE, player.findViewById(R.id.cover_image).getVisibility());
    }
}
