/*
 * Checks the room class the mix split service names, starting it from the download intent built
 * for a lesson. With no lesson data stored the room finishes at once with a toast; after
 * LessonEntry.enter stores it and a UI config file is written where the download step unpacks it,
 * the room stays open, takes a MixController as its delegate, attaches the in-class fragment and
 * sizes its background container from the config. The opened room, the test room and the shared
 * dispatcher's pause flag are reset after each test.
 */
package com.dradenor.yike.mvp.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import com.baidu.homework.common.net.model.v1.Init;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.mix.MixController;
import com.dradenor.yike.mvp.mix.page.MixInClassFragment;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutConfig;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.util.Size;
import com.syronix.youxue.R;
import com.dradenor.yike.mvp.resourcedown.mix.DownloadIntents;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mix.IMixSplitService;

import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The split service names the declared recorded-lesson room; it refuses without the lesson's room data and opens the mix room
 * with it, laid out from the lesson's UI config.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    /**
     * A new server for each test, since JUnit builds a fresh instance per test method.
     */
    private final StandInServer server = StandInServer.start();
    /**
     * Holds the room the second test opens so the after step can destroy it; it stays null in the
     * first test.
     */
    private ActivityController<Activity> opened;

    /**
     * The opened room is destroyed before TestRoom closes and before the dispatcher is unpaused.
     */
    @After
    public void stop() {
        if (opened != null) {
            opened.destroy();
        }
        TestRoom.close();
        // The room's signal queue paused the shared dispatcher; later tests start unpaused.
        SignalMessageDispatcher.getInstance().setPauseSignalConsume(false);
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void namedRoomIsDeclaredAndRefusesWithoutRoomData() {
        // The split service chooses the room class, and the intent from the download path must
        // target that same class.
        Class<?> room = ServiceManager.getInstance().getService(IMixSplitService.class).getSplitClass();
        Intent intent = intent(9001L, 9002L);
        assertEquals(room.getName(), intent.getComponent().getClassName());

        // Nothing was entered for lesson 9001/9002, so setup alone finishes the room and shows the
        // validation-failure toast.
        Activity refused = Robolectric.buildActivity((Class<Activity>) room, intent).setup().get();
        assertTrue(refused.isFinishing());
        assertEquals("课程信息验证失败", ShadowToast.getTextOfLatestToast());

        // The package manager resolves the intent, so the room class is declared in the manifest.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withRoomDataTheMixRoomOpensItsClassPage() throws Exception {
        LessonEntry.enter(server, 9011, 9012, "{\"roomInfo\":{\"courseId\":9011,\"lessonId\":9012,\"liveRoomId\":1}}",
                "{\"mixRoomVideoInfo\":{\"videoAddress\":\"lesson.mp4\"}}",
                LessonEntry.mixRoomAnswer(9011, 9012), "{\"featureStatus\":{\"canTalk\":1},\"insertSignal\":[]}");
        // The lesson's UI config, unpacked where the download page puts it: a 16:9 room, its courseware view on the left.
        File ui = new File(DownloadPathHelper.getUnZipPath(false, 9011, 9012, 9, RoomDownInfoConverter.getCurrentFileId(9011, 9012), 0, "ui", ""));
        // The unpack path need not exist yet, so it is created before the config is written.
        ui.mkdirs();
        // Width 0.75 gives the courseware view three quarters of the 16:9 room's width.
        Files.write(new File(ui, "phone.json").toPath(), ("{\"room\":{\"viewId\":10001,\"ratio\":\"16:9\",\"children\":["
                + "{\"viewId\":10011,\"width\":0.75,\"height\":1.0,\"x\":0,\"y\":0}]}}").getBytes("UTF-8"));
        Class<?> room = ServiceManager.getInstance().getService(IMixSplitService.class).getSplitClass();
        opened = Robolectric.buildActivity((Class<Activity>) room, intent(9011L, 9012L)).setup();
        // Idling the main looper lets the room finish work it posted during setup before it is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        AbsLiveRoomActivity page = (AbsLiveRoomActivity) opened.get();
        assertFalse(page.isFinishing());
        assertEquals(9012L, page.getMvpData().lessonId);
        assertTrue(page.roomDelegate instanceof MixController);
        // A recorded lesson's teacher stream is a video address (type 1): the room builds its play controller.
        assertTrue(((MixController) page.roomDelegate).registerUserStatusListener() != null);
        assertTrue(((MixController) page.roomDelegate).getPageFragment() instanceof MixInClassFragment);
        assertTrue(((MixController) page.roomDelegate).getPageFragment().isAdded());
        // Laid out from the config: the background container takes the courseware view's width.
        Size ppt = RoomLayoutConfig.getInstance().getPptSize();
        // The background container's layout width equals the configured courseware width, which
        // shows the layout came from this file.
        assertEquals(ppt.getWidth(), page.findViewById(R.id.biz_live_classroom_container_background_layout).getLayoutParams().width);
    }

    /**
     * Builds the intent the download step would start for a lesson; only courseId and lessonId are
     * set on Init, and the null and "download" arguments are passed as they stand.
     */
    private static Intent intent(long courseId, long lessonId) {
        Init init = new Init();
        init.courseId = courseId;
        init.lessonId = lessonId;
        return DownloadIntents.createLiveDownloadIntent(RuntimeEnvironment.getApplication(), lessonId, courseId, null, init, "download");
    }
}
