/*
 * Writes a lesson's phone.json into the unzip folder that DownloadPathHelper computes from the
 * class and lesson ids. It then builds the container service on an empty FrameLayout and checks
 * the sizes the service reports or sets. The ids passed to roomRoot must match the ones given to
 * the constructor, because the config's path is derived from them.
 */
package com.dradenor.yike.mvp.mix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;

import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The room container lays the room out from the lesson's UI config and reports the room's size. */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomContainerServiceImplTest {

    @Test
    public void aWideRoomReportsItsWidthAsWidth() throws Exception {
        // A single view of type 10011 covers three quarters of the width and the full height.
        FrameLayout root = roomRoot(9031, 9032, "{\"viewId\":10011,\"width\":0.75,\"height\":1.0,\"x\":0,\"y\":0}");

        ClassRoomContainerServiceImpl room = new ClassRoomContainerServiceImpl(ServiceLocator.getInstance(), 9031, 9032, root, "");

        // The reported width and height must equal the layout params the container set on the
        // root.
        assertEquals(root.getLayoutParams().width, room.getRoomWidth());
        assertEquals(root.getLayoutParams().height, room.getRoomHeight());
    }

    @Test
    public void aResizeGivesEachUntypedViewItsOwnShare() throws Exception {
        // Two views with viewId 0 take 0.25 and 0.5 of the width, and a view of type 10011 takes
        // the last quarter.
        FrameLayout root = roomRoot(9033, 9034, "{\"viewId\":0,\"priority\":1,\"width\":0.25,\"height\":1.0,\"x\":0,\"y\":0},"
                + "{\"viewId\":0,\"priority\":2,\"width\":0.5,\"height\":1.0,\"x\":0.25,\"y\":0},"
                + "{\"viewId\":10011,\"priority\":3,\"width\":0.25,\"height\":1.0,\"x\":0.75,\"y\":0}");
        ClassRoomContainerServiceImpl room = new ClassRoomContainerServiceImpl(ServiceLocator.getInstance(), 9033, 9034, root, "");

        // 1600 by 900 matches the config's 16:9 ratio.
        room.setRoomSize(1600, 900);

        // Each untyped view's width is its fraction times the new width: 0.25 × 1600 = 400, and
        // the next is 0.5 × 1600 = 800.
        assertEquals(400, root.getChildAt(0).getLayoutParams().width);
        assertEquals(800, root.getChildAt(1).getLayoutParams().width);
    }

    /**
     * Writes the lesson's unzipped UI config (phone.json): a 16:9 room holding {@code children};
     * returns an empty root in a started activity for the room to lay out.
     */
    private static FrameLayout roomRoot(int classId, int lessonId, String children) throws Exception {
        // The folder path depends on the class, the lesson and the current file id that
        // RoomDownInfoConverter gives for them.
        File ui = new File(DownloadPathHelper.getUnZipPath(false, classId, lessonId, 9, RoomDownInfoConverter.getCurrentFileId(classId, lessonId), 0, "ui", ""));
        // The folders are created first, because Files.write fails when the parent directory is
        // missing.
        ui.mkdirs();
        Files.write(new File(ui, "phone.json").toPath(), ("{\"room\":{\"viewId\":10001,\"ratio\":\"16:9\",\"children\":["
                + children + "]}}").getBytes("UTF-8"));
        // The root gets a started activity as its context but is not attached to any window.
        return new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
    }
}
