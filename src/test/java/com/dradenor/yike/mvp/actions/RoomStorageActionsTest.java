/*
 * Looks up the store and read actions by name in the hybrid action registry and runs them against
 * a plain Activity. A PageReplies collector gathers their JSON replies, which must show a stored
 * key reading back its value and a never-stored key reading as an empty string.
 */
package com.dradenor.yike.mvp.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.PageReplies;
import com.syronix.action.HybridActionManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Courseware stores a value through "setStorageValueEx" and reads it back with "getStorageValueEx". */
@RunWith(RobolectricTestRunner.class)
public class RoomStorageActionsTest {
    private final PageReplies page = new PageReplies();
    /**
     * Holds the list object that page.json referred to when the collector was built.
     */
    private final List<JSONObject> replies = page.json;

    @Test
    public void aStoredValueIsReadBackAndAnUnknownKeyReadsEmpty() throws Exception {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        WebAction set = HybridActionManager.getInstance().getWebAction(null, "setStorageValueEx");
        WebAction get = HybridActionManager.getInstance().getWebAction(null, "getStorageValueEx");
        assertTrue(set instanceof SetStorageAction);

        // Three calls leave exactly two replies, and the first one carries q7. So the store call
        // adds nothing to the list, and each read adds one reply keyed by the key it asked for.
        set.onAction(room, new JSONObject("{\"key\":\"q7\",\"value\":\"B\"}"), page);
        get.onAction(room, new JSONObject("{\"key\":\"q7\"}"), page);
        get.onAction(room, new JSONObject("{\"key\":\"never\"}"), page);

        assertEquals(2, replies.size());
        assertEquals("B", replies.get(0).getString("q7"));
        assertEquals("", replies.get(1).getString("never"));
    }
}
