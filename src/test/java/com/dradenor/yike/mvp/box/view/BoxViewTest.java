/*
 * Runs MvpShowTreasureBoxAction on a plain FragmentActivity with a data array of two boxes, and
 * follows the dialogs it shows through ShadowDialog. After each cancel the main looper is idled so
 * that queued work runs, and then the replies collected in PageReplies.text are counted.
 */
package com.dradenor.yike.mvp.box.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.ui.widget.PageReplies;
import com.dradenor.yike.mvp.actions.MvpShowTreasureBoxAction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A page's showTreasureBox with two boxes: the back key on the first box moves on to the second
 * one only, and the page hears back once the second is closed too.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxViewTest {
    @Test
    public void backOnTheFirstBoxShowsTheSecondAndAnswersOnlyAfterIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageReplies page = new PageReplies();
        // The same box object goes into the array twice, so the two dialogs differ only as
        // separate showings.
        JSONObject box = new JSONObject().put("playform", 2).put("courseId", "1").put("lessonId", "2");
        new MvpShowTreasureBoxAction().onAction(activity,
                new JSONObject().put("data", new org.json.JSONArray().put(box).put(box)), page);
        Dialog first = ShadowDialog.getLatestDialog();
        // On a cancelable dialog the back key calls cancel(), so this stands in for pressing back.
        first.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.text.size());
        Dialog second = ShadowDialog.getLatestDialog();
        // Checking the two are different dialogs proves a new one was shown and that the first is
        // not simply still the latest.
        assertNotSame(first, second);
        second.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one reply arrives, and only after the second box is closed.
        assertEquals(1, page.text.size());
    }
}
