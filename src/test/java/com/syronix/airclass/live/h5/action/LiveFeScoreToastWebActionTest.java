package com.syronix.airclass.live.h5.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.HybridActionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** J70: courseware in the room calls "liveCourseAnswerResult" and the earned score shows for a while. */
@RunWith(RobolectricTestRunner.class)
public class LiveFeScoreToastWebActionTest {

    @Test
    public void theScoreShowsOverThePageAndGoesAway() throws Exception {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = room.findViewById(android.R.id.content);
        HybridWebView.WebViewCallback page = new HybridWebView.WebViewCallback("cb", null);
        WebAction action = HybridActionManager.getInstance().getWebAction(null, "liveCourseAnswerResult");
        assertTrue(action instanceof LiveFeScoreToastWebAction);

        action.onAction(room, new JSONObject("{}"), page);
        action.onAction(room, new JSONObject("{\"score\":0}"), page);
        assertEquals(0, content.getChildCount());

        action.onAction(room, new JSONObject("{\"score\":3}"), page);
        assertEquals(1, content.getChildCount());
        assertEquals("+3", ((TextView) content.getChildAt(0)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(0, content.getChildCount());
    }
}
