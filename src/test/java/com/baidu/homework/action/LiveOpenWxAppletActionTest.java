package com.baidu.homework.action;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.ui.widget.PageReplies;
import com.syronix.action.HybridActionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J11: a page asks to open a WeChat mini-program (liveOpenWxApplet); bad parameters and a missing WeChat are answered. */
@RunWith(RobolectricTestRunner.class)
public class LiveOpenWxAppletActionTest {
    private final PageReplies page = new PageReplies();
    private final List<JSONObject> replies = page.json;

    @Test
    public void badParametersAndAMissingWeChatAreReported() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HybridActionManager.getInstance().getWebAction(null, "liveOpenWxApplet").onAction(activity, new JSONObject("{\"path\":\"p\"}"), page);
        HybridActionManager.getInstance().getWebAction(null, "liveOpenWxApplet").onAction(activity, new JSONObject("{\"userName\":\"gh_1\",\"path\":\"p\"}"), page);
        assertEquals(3, replies.get(0).getInt("status"));
        assertEquals(1, replies.get(1).getInt("status"));
    }
}
