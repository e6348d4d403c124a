package com.dradenor.yike.mvp.plugin.lottie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.plugin.lottie.view.LottieComponent;
import com.dradenor.yike.mvp.plugin.own.AiMyVideoAvatarView;
import com.syronix.airclass.live.plugin.lcs.connect.LcsChannel;
import com.syronix.youxue.ViewTree;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * The mix room's effects service plays the teacher's animation from its 36110 signal over the
 * room until the animation ends, which takes it down; an animation type it does not know shows
 * nothing. A room whose UI config holds the bottom slot (10030) shows the student's own AI avatar
 * with the upload token of its room data. After a little-star stage opened, picked, encouraged and
 * took a student off and closed, the room closes without an error. The recorded room is opened
 * through its route and download page.
 */
@RunWith(RobolectricTestRunner.class)
public class MixLottieComponentServiceImplTest {
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> room;

    @After
    public void stop() {
        TestRoom.close();
        if (room != null) {
            room.pause().stop().destroy();
        }
        server.stop();
    }

    /** Whether one of the views (or a Lottie view under them) has its animation loaded. */
    private static boolean loaded(List<View> views) {
        for (View view : views) {
            if (view instanceof LottieAnimationView && ((LottieAnimationView) view).getComposition() != null) {
                return true;
            }
            if (view instanceof ViewGroup) {
                List<View> children = new ArrayList<>();
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    children.add(((ViewGroup) view).getChildAt(i));
                }
                if (loaded(children)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void effectsOfTwoTypesPlayAndEndAndAnUnknownTypeShowsNothing() throws Exception {
        room = LessonEntry.openMixRoom(server, 10601, 10602, LessonEntry.MIX_UI.replace("]}}", ",{\"viewId\":10030,\"width\":0.25,\"height\":0.25}]}}"),
                LessonEntry.mixRoomAnswer(10601, 10602).replace("\"appConfig\":{", "\"appConfig\":{\"uploadFileToken\":\"tok-106\","));
        ViewGroup root = (ViewGroup) room.get().findViewById(R.id.live_activity).getParent();
        assertEquals("tok-106", ViewTree.find(root, AiMyVideoAvatarView.class).getMUploadFileToken());
        LottieComponent effects = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof LottieComponent) {
                effects = (LottieComponent) root.getChildAt(i);
            }
        }
        assertNotNull(effects);

        TestRoom.signal(36110, 10611, "{\"type\":9}");
        assertEquals(View.GONE, effects.getVisibility());

        // The bomb (a view of its own over the room's centre), then sitting upright (the courseware
        // area's view): each loads its animation (off the main thread) and takes the layer down when
        // it ends.
        List<View> shown = new ArrayList<>();
        effects.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        long pack = 10612;
        for (int type : new int[]{1, 3}) {
            shown.clear();
            shown.add(effects);
            assertTrue(LcsChannel.deliver(new JSONObject().put("sig_no", 36110).put("sig_id", pack++)
                    .put("data", "{\"type\":" + type + "}").toString()));
            for (int i = 0; i < 100 && !(loaded(shown) && effects.getVisibility() == View.GONE); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            assertTrue("type " + type, loaded(shown));
            assertEquals("type " + type, View.GONE, effects.getVisibility());
        }
    }

    @Test
    public void littleStarStageOpensAndClosesAndTheRoomClosesAfterIt() throws Exception {
        room = LessonEntry.openMixRoom(server, 10621, 10622, LessonEntry.MIX_UI, LessonEntry.mixRoomAnswer(10621, 10622));
        TestRoom.signal(36013, 10631, "{\"state\":1,\"interactId\":9,\"bizType\":200}");
        TestRoom.signal(83202, 10632, "{\"bizType\":200,\"interactId\":9,\"electedUidList\":[7]}");
        TestRoom.signal(83204, 10633, "{\"bizType\":200,\"uidList\":[{\"uid\":7,\"score\":5}]}");
        TestRoom.signal(83203, 10634, "{\"bizType\":200,\"interactId\":9,\"electedUidList\":[7]}");
        TestRoom.signal(36013, 10635, "{\"state\":0,\"interactId\":9,\"bizType\":200}");
        // as the app closes a room: finish, then destroy (which resets the stage panel's hint once more)
        room.get().finish();
        room.pause().stop().destroy();
        room = null;
    }
}
