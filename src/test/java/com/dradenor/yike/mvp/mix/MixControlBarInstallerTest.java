package com.dradenor.yike.mvp.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.commoninteract.service.CommonInteractComponentService;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.CollectiveSpeakService;
import com.dradenor.yike.mvp.plugin.collectivespeaking.service.RecordCollectiveSpeakComponentServiceImpl;
import com.syronix.youxue.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The mix room (the recorded room opened through its route and download page) installs
 * the room's plugin set, not its control bar alone (MixControlBarComponentServiceImplTest checks the
 * bar): a 36002 choice card shows, submits nothing before a pick, shows the pick in its own colour
 * and then submits its answer, the room's tips (83220) show, and collective speaking is the recorded
 * variant.
 */
@RunWith(RobolectricTestRunner.class)
public class MixControlBarInstallerTest {
    private static final String SUBMIT = "/interactproxy/api/submit";
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> room;

    @After
    public void stop() {
        H5MessageManager.getInstance().release();
        MvpMessageDispatcher.release();
        TestRoom.close();
        if (room != null) {
            room.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void aChoiceCardSubmitsTipsShowAndCollectiveSpeakingIsRecorded() throws Exception {
        room = LessonEntry.openMixRoom(server, 9001, 9002, LessonEntry.MIX_UI, LessonEntry.mixRoomAnswer(9001, 9002));
        assertTrue(ServiceLocator.getInstance().getService(CollectiveSpeakService.class) instanceof RecordCollectiveSpeakComponentServiceImpl);

        TestRoom.signal(83220, 9011, new JSONObject().put("content", "请坐好").put("duration", 1).toString());
        assertTrue(ShadowToast.showedToast("请坐好"));

        CommonInteractComponentService choice = ServiceLocator.getInstance().getService(CommonInteractComponentService.class);
        assertFalse(choice.isPluginShowing());
        TestRoom.signal(36002, 9012, "{\"optype\":1,\"webBudelData\":{\"pid\":104,\"interactid\":56},"
                + "\"data\":{\"interactid\":56,\"data\":{\"optList\":[\"A\",\"B\",\"C\"],\"answer\":[\"B\"],\"optType\":1}}}");
        assertTrue(choice.isPluginShowing());
        // Submit takes no tap before an option is picked.
        TestRoom.tap(room.get().findViewById(R.id.submit_btn));
        ViewGroup options = room.get().findViewById(R.id.ll_choice_container);
        View picked = options.getChildAt(1).findViewById(R.id.tv_choiceitem);
        TestRoom.tap(picked);
        // The pick shows: its ground differs from an option not picked.
        assertNotEquals(ground(options.getChildAt(0).findViewById(R.id.tv_choiceitem)), ground(picked));
        TestRoom.tap(room.get().findViewById(R.id.submit_btn));
        for (int i = 0; i < 100 && server.calls(SUBMIT).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, server.calls(SUBMIT).size());
        assertTrue(server.calls(SUBMIT).get(0).body.contains("choice=B&"));
    }

    /** The colour of the plain shape an option's background shows in its present state. */
    private static int ground(View option) {
        return ((GradientDrawable) option.getBackground().getCurrent()).getColor().getDefaultColor();
    }
}
