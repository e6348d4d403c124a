/*
 * Checks the imp_openWebDialog web action and the WebHalfDialogActivity it starts. open invokes
 * the action on a host FragmentActivity with a URL, a close button, a 0.6 height and a mask. It
 * then takes the intent the host started and builds the dialog from that intent. The action's
 * replies land in the PageReplies text list, which the tests read after clicking the close button
 * or the mask.
 */
package com.dradenor.imp.halfdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.ui.widget.PageReplies;
import com.syronix.action.HybridActionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** A page opens a half-screen web panel (imp_openWebDialog) and hears how it was closed. */
@RunWith(RobolectricTestRunner.class)
public class WebHalfDialogTest {
    private final PageReplies page = new PageReplies();
    /**
     * A live view of the text replies, shared across every dialog opened in one test.
     */
    private final List<String> replies = page.text;

    private WebHalfDialogActivity open(FragmentActivity host) throws Exception {
        HybridActionManager.getInstance().getWebAction(null, "imp_openWebDialog").onAction(host,
                new JSONObject("{\"url\":\"https://h5.example/p?flowPond=fp\",\"isShowCloseBtn\":1,\"height\":0.6,\"isMask\":1}"),
                page);
        // The action only starts an intent, so the test reads it back from the host and checks
        // that it targets WebHalfDialogActivity.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebHalfDialogActivity.class.getName(), started.getComponent().getClassName());
        // Building the dialog from the started intent passes the action's extras through to it.
        return Robolectric.buildActivity(WebHalfDialogActivity.class, started).setup().get();
    }

    @Test
    public void closeButtonAndMaskAreReportedToThePage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebHalfDialogActivity dialog = open(host);
        dialog.findViewById(R.id.close_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
        // Closing with the button is reported as result 1.
        assertEquals("{\"result\":1}", replies.get(replies.size() - 1));

        dialog = open(host);
        dialog.findViewById(R.id.mask_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
        // Closing by tapping the mask is reported as result 2.
        assertEquals("{\"result\":2}", replies.get(replies.size() - 1));
    }

    @Test
    public void eachDialogsCloseIsReportedOnce() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        open(host).findViewById(R.id.close_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        open(host).findViewById(R.id.mask_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list must hold exactly these two replies in order, so a close reported twice, or an
        // earlier dialog answering again for a later one, fails here.
        assertEquals(Arrays.asList("{\"result\":1}", "{\"result\":2}"), replies);
    }
}
