package com.dradenor.yike.mvp.aidetect.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.PageReplies;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.syronix.action.HybridActionManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J88: the page asks "mvpCanShowHandRecognise" before showing gesture recognition; without the
 * room's detection service (or while a guide is showing) the answer is "not supported".
 */
@RunWith(RobolectricTestRunner.class)
public class MvpCanShowHandRecogniseActionTest {
    private final PageReplies page = new PageReplies();
    private final List<JSONObject> replies = page.json;

    @Test
    public void withoutDetectionServiceTheAnswerIsUnsupported() throws Exception {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebAction action = HybridActionManager.getInstance().getWebAction(null, "mvpCanShowHandRecognise");
        assertTrue(action instanceof MvpCanShowHandRecogniseAction);

        LivingRoomViewModel.get(room).flag.setValue(false);
        action.onAction(room, new JSONObject(), page);
        LivingRoomViewModel.get(room).flag.setValue(true);
        action.onAction(room, new JSONObject(), page);

        assertEquals(2, replies.size());
        assertEquals(0, replies.get(0).getInt("support"));
        assertEquals(0, replies.get(1).getInt("support"));
    }
}
