/*
 * Calls the jump handler with a URL and an action that counts its runs, then looks for a newly
 * shown bottom sheet to tell asking from running at once. With no JumpPopup flag every jump asks;
 * flag 1 stops asking for a whitelisted scheme once confirmed but keeps asking for others, and
 * with flag 0 the jump ran without asking. AbTest items are cleared after each test so flags do
 * not carry over.
 */
package com.baidu.homework.activity.index.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.homework.abtest.AbTest;
import com.homework.abtest.model.ABItemBean;
import com.syronix.youxue.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Before another app opens, a bottom sheet asks; the action runs only on confirm, per the JumpPopup A/B flag. */
@RunWith(RobolectricTestRunner.class)
public class SchemeJumpHandlerTest {
    private final Activity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * Counts how often the action passed to the handler has run.
     */
    private final AtomicInteger runs = new AtomicInteger();

    @After
    public void clear() {
        AbTest.getInstance(null).clear();
    }

    /** Opens the URL; returns the sheet it shows, or null when the action ran without asking. */
    private Dialog open(String url) {
        // The latest dialog is taken before the call so an older sheet is not mistaken for a new
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        SchemeJumpHandler.Companion.open(page, url, "test", runs::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        return sheet != null && sheet != before && sheet.isShowing() ? sheet : null;
    }

    private void tap(Dialog sheet, int id) {
        sheet.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void byDefaultEveryJumpAsksAndOnlyConfirmRuns() {
        Dialog sheet = open("dxst://open?id=1");
        assertEquals("您即将打开示例应用甲，是否允许？", ((TextView) sheet.findViewById(R.id.jump_dialog_text)).getText().toString());
        assertEquals(0, runs.get());
        tap(sheet, R.id.jump_dialog_ok);
        assertEquals(1, runs.get());
        assertFalse(sheet.isShowing());

        sheet = open("dxst://open?id=1");
        assertEquals("asked again", true, sheet != null);
        // Cancel closes the sheet without running, so the count stays at 1.
        tap(sheet, R.id.jump_dialog_cancel);
        assertEquals(1, runs.get());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void flagOneRemembersWhitelistedSchemesAndOtherFlagsNeverAsk() {
        AbTest.getInstance(null).putItem(new ABItemBean("JumpPopup", "1", "exp"));
        Dialog sheet = open("kwzy://a");
        assertEquals("您即将打开示例应用乙，是否允许？", ((TextView) sheet.findViewById(R.id.jump_dialog_text)).getText().toString());
        tap(sheet, R.id.jump_dialog_ok);
        assertEquals(null, open("kwzy://b"));
        assertEquals(2, runs.get());

        sheet = open("tel:10086");
        assertEquals("您即将打开其他应用，是否允许？", ((TextView) sheet.findViewById(R.id.jump_dialog_text)).getText().toString());
        tap(sheet, R.id.jump_dialog_ok);
        assertTrue("a scheme off the whitelist is asked again", open("tel:10086") != null);
        // Runs are three: the two kwzy runs and the confirmed tel; the second tel sheet is left
        // open untapped.
        assertEquals(3, runs.get());

        AbTest.getInstance(null).putItem(new ABItemBean("JumpPopup", "0", "exp"));
        // With flag 0 even a scheme not seen before runs straight away, making four.
        assertEquals(null, open("mimarket://details?id=x"));
        assertEquals(4, runs.get());
    }
}
