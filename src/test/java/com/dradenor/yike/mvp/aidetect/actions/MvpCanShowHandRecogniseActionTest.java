package com.dradenor.yike.mvp.aidetect.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.PageReplies;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.action.HybridActionManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * The page asks "mvpCanShowHandRecognise" before showing gesture recognition. In a room entered
 * by route whose switches turn AI recognition on, the room installs its detection service and the
 * answer is "supported"; without the service (or while a guide is showing) it is "not supported".
 */
@RunWith(RobolectricTestRunner.class)
public class MvpCanShowHandRecogniseActionTest {
    private final StandInServer server = StandInServer.start();
    private final PageReplies page = new PageReplies();
    private final List<JSONObject> replies = page.json;
    /**
     * Set only by the route test and left null in the bare-activity test, which is why the
     * teardown checks for null before destroying it.
     */
    private ActivityController<Activity> opened;

    @After
    public void stop() {
        if (opened != null) {
            opened.destroy();
        }
        TestRoom.close();
        server.stop();
    }

    @Test
    public void aRoomWithTheAiSwitchOnOffersRecognition() throws Exception {
        opened = LessonEntry.openRoomByRoute(server, 8811, 8812, LessonEntry.roomAnswer(8811, 8812, 4,
                "[{\"name\":\"AIDistinguishSwitch\",\"status\":1}]"));
        Activity room = opened.get();
        // Runs the main-thread work queued while the room opened, so that work has finished before
        // the action is called.
        shadowOf(Looper.getMainLooper()).idle();

        HybridActionManager.getInstance().getWebAction(null, "mvpCanShowHandRecognise").onAction(room, new JSONObject(), page);

        assertEquals(1, replies.size());
        assertEquals(1, replies.get(0).getInt("support"));
    }

    @Test
    public void withoutDetectionServiceTheAnswerIsUnsupported() throws Exception {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebAction action = HybridActionManager.getInstance().getWebAction(null, "mvpCanShowHandRecognise");
        assertTrue(action instanceof MvpCanShowHandRecogniseAction);

        action.onAction(room, new JSONObject(), page);
        // Setting the view model's flag between the two calls tests a second case; the answer
        // stays 0 with the flag true as well.
        LivingRoomViewModel.get(room).flag.setValue(true);
        action.onAction(room, new JSONObject(), page);

        assertEquals(2, replies.size());
        assertEquals(0, replies.get(0).getInt("support"));
        assertEquals(0, replies.get(1).getInt("support"));
    }
}
