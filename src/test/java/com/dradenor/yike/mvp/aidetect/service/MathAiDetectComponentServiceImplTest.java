/*
 * Opens a math live room through TestRoom against a local server and checks the AI recognition
 * overlay and its result panel. Each test opens a room with the AIDistinguishSwitch config on. It
 * then either pushes teacher signals through TestRoom.signal or calls onMessage on the
 * CommonInteractComponentService found through the ServiceLocator, and finally inspects views.
 * enterMathRoom pairs the owner avatar with the activity, and overlay scans that avatar for a
 * non-empty MathAttachToContainer. The @After method closes the room before stopping the server
 * the room talks to.
 */
package com.dradenor.yike.mvp.aidetect.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.commoninteract.service.CommonInteractComponentService;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerService;
import com.syronix.youxue.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * In a math live room the app opens with AI recognition switched on, the room's gesture
 * detection service listens for the teacher's 36016 signal; the signal lays the recognition overlay
 * over the student's own avatar, unless the room is closing, and the close (36017) takes it away.
 * The gesture interaction's results (pid 110) show in the detection service's result panel.
 */
@RunWith(RobolectricTestRunner.class)
public class MathAiDetectComponentServiceImplTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server, and stop()
     * stops it.
     */
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        TestRoom.close();
        server.stop();
    }

    @Test
    public void theOpenSignalLaysTheOverlayOverTheAvatarAndTheCloseTakesItAway() throws Exception {
        ViewGroup avatar = enterMathRoom().first;
        // Before any signal the avatar holds no non-empty container, which gives the later checks
        // a baseline.
        assertNull(overlay(avatar));

        // The open and the close carry the same interactid, 88.
        TestRoom.signal(36016, "{\"interactid\":\"88\"}");

        assertNotNull(overlay(avatar));

        TestRoom.signal(36017, "{\"interactid\":\"88\"}");

        assertNull(overlay(avatar));
    }

    @Test
    public void aRoomThatIsClosingOpensNothing() throws Exception {
        Pair<ViewGroup, LiveBaseActivity> entered = enterMathRoom();
        // finish() puts the activity in its finishing state before the open signal arrives, so the
        // overlay must not appear.
        entered.second.finish();

        TestRoom.signal(36016, "{\"interactid\":\"89\"}");

        assertNull(overlay(entered.first));
    }

    @Test
    public void theGestureResultsShowInTheResultPanel() throws Exception {
        // The room type is 4 here, unlike 1 in enterMathRoom, with the same switch config.
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 8801, 8802, 4, "{\"switchConfig\":[{\"name\":\"AIDistinguishSwitch\",\"status\":1}]}");
        CommonInteractComponentService service = ComponentServices.ServiceLocator.getInstance().getService(CommonInteractComponentService.class);

        // The two messages go in order: optype 1 naming interaction 90, then optype 3 whose
        // handMap has one entry, key "1" to 3.
        service.onMessage(110, gestureSignal(1, "{\"interactid\":90}"), 0);
        service.onMessage(110, gestureSignal(3, "{\"webBudelData\":{\"handMap\":{\"1\":3}}}"), 0);
        // Moves the main looper's clock on 400 ms so that posted UI work runs before the panel's
        // rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, ((LinearLayout) room.findViewById(R.id.ll_hand_result)).getChildCount());
    }

    @Test
    public void anOpenedRecognitionWithoutCameraAccessShowsTheCameraHint() throws Exception {
        ViewGroup avatar = enterMathRoom().first;

        TestRoom.signal(36016, "{\"interactid\":\"91\"}");

        // Nothing in the test grants camera access, so the overlay's tips view is expected to be
        // visible.
        assertEquals(View.VISIBLE, overlay(avatar).findViewById(R.id.ai_view_tips).getVisibility());
    }

    @Test
    public void aGestureTheAppDoesNotKnowAddsNoRowToTheResultPanel() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 8801, 8802, 4, "{\"switchConfig\":[{\"name\":\"AIDistinguishSwitch\",\"status\":1}]}");
        CommonInteractComponentService service = ComponentServices.ServiceLocator.getInstance().getService(CommonInteractComponentService.class);

        service.onMessage(110, gestureSignal(1, "{\"interactid\":90}"), 0);
        // The handMap now has two entries, "1" and "10", yet one row is still expected, so the
        // "10" entry adds none.
        service.onMessage(110, gestureSignal(3, "{\"webBudelData\":{\"handMap\":{\"1\":3,\"10\":2}}}"), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, ((LinearLayout) room.findViewById(R.id.ll_hand_result)).getChildCount());
    }

    /**
     * Builds a 36002 LiveSignal with pid 110 and interactid 90 in webBudelData and splices data in
     * raw, so data must already be valid JSON. For example, optype 3 with {"a":1} gives
     * {"optype":3,"webBudelData":{"pid":110,"interactid":90},"data":{"a":1}}.
     */
    private static LiveSignal gestureSignal(int optype, String data) {
        LiveSignal signal = new LiveSignal();
        signal.sign_no = 36002;
        signal.data = "{\"optype\":" + optype + ",\"webBudelData\":{\"pid\":110,\"interactid\":90},\"data\":" + data + "}";
        return signal;
    }

    /** The math live room the app opens, its switches turning AI recognition on; its own avatar. */
    private Pair<ViewGroup, LiveBaseActivity> enterMathRoom() throws Exception {
        // Room type 1 with the AI switch on; the avatar is read from MathOwnerService only after
        // openRoom has returned.
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 8801, 8802, 1, "{\"switchConfig\":[{\"name\":\"AIDistinguishSwitch\",\"status\":1}]}");
        ViewGroup avatar = ComponentServices.ServiceLocator.getInstance().getService(MathOwnerService.class).getAvatarView();
        return Pair.create(avatar, room);
    }

    /**
     * Returns the first direct child of the avatar that is a MathAttachToContainer holding at
     * least one view, else null. An empty container counts as no overlay, so the close check
     * passes whether the close removes the container or only empties it.
     */
    private static View overlay(ViewGroup avatar) {
        for (int i = 0; i < avatar.getChildCount(); i++) {
            View child = avatar.getChildAt(i);
            if (child instanceof MathAttachToContainer && ((ViewGroup) child).getChildCount() > 0) {
                return child;
            }
        }
        return null;
    }
}
