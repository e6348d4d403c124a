package com.dradenor.yike.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dradenor.yike.mvp.dispatch.MixRoomPageDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J68: once a three-screen lesson's resources are ready, the entry flow opens the three-screen room. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {

    @Test
    public void theEntryFlowOpensTheThreeScreenRoomForTheLesson() {
        Activity downloadPage = Robolectric.buildActivity(Activity.class).setup().get();
        MixRoomPageDispatcher.getInstance().enterMixScreen(downloadPage, 6801L, 6802L);

        Intent room = shadowOf(downloadPage).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(room, 0));
        assertEquals(6801L, room.getLongExtra("INPUT_COURSE_ID", 0));
        assertEquals(6802L, room.getLongExtra("INPUT_LESSON_ID", 0));
    }
}
