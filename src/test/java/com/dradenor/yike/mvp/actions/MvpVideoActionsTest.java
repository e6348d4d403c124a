package com.dradenor.yike.mvp.actions;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.PageReplies;
import com.syronix.action.HybridActionManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J86: the courseware's video controls ("mvpplayvideo", "mvpvideopause", "mvpvideoseek") work only
 * inside a live or playback room; a page anywhere else gets 404 under the action's name.
 */
@RunWith(RobolectricTestRunner.class)
public class MvpVideoActionsTest {
    private final PageReplies page = new PageReplies();
    private final List<JSONObject> replies = page.json;

    @Test
    public void videoControlsOutsideARoomAnswerNotFound() throws Exception {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        String[] names = {"mvpplayvideo", "mvpvideopause", "mvpvideoseek"};
        for (String name : names) {
            HybridActionManager.getInstance().getWebAction(null, name)
                    .onAction(other, new JSONObject("{\"url\":\"https://v.example/a.mp4\",\"seektime\":5}"), page);
        }

        assertEquals(names.length, replies.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(404, replies.get(i).getInt("code"));
            assertEquals(names[i], replies.get(i).getString("name"));
        }
    }
}
