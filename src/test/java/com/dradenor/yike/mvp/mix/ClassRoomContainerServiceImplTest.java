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
        File ui = new File(DownloadPathHelper.getUnZipPath(false, 9031, 9032, 9, RoomDownInfoConverter.getCurrentFileId(9031, 9032), 0, "ui", ""));
        ui.mkdirs();
        Files.write(new File(ui, "phone.json").toPath(), ("{\"room\":{\"viewId\":10001,\"ratio\":\"16:9\",\"children\":["
                + "{\"viewId\":10011,\"width\":0.75,\"height\":1.0,\"x\":0,\"y\":0}]}}").getBytes("UTF-8"));
        FrameLayout root = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());

        ClassRoomContainerServiceImpl room = new ClassRoomContainerServiceImpl(ServiceLocator.getInstance(), 9031, 9032, root, "");

        assertEquals(root.getLayoutParams().width, room.getRoomWidth());
        assertEquals(root.getLayoutParams().height, room.getRoomHeight());
    }

    @Test
    public void aResizeGivesEachUntypedViewItsOwnShare() throws Exception {
        File ui = new File(DownloadPathHelper.getUnZipPath(false, 9033, 9034, 9, RoomDownInfoConverter.getCurrentFileId(9033, 9034), 0, "ui", ""));
        ui.mkdirs();
        Files.write(new File(ui, "phone.json").toPath(), ("{\"room\":{\"viewId\":10001,\"ratio\":\"16:9\",\"children\":["
                + "{\"viewId\":0,\"priority\":1,\"width\":0.25,\"height\":1.0,\"x\":0,\"y\":0},"
                + "{\"viewId\":0,\"priority\":2,\"width\":0.5,\"height\":1.0,\"x\":0.25,\"y\":0},"
                + "{\"viewId\":10011,\"priority\":3,\"width\":0.25,\"height\":1.0,\"x\":0.75,\"y\":0}]}}").getBytes("UTF-8"));
        FrameLayout root = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        ClassRoomContainerServiceImpl room = new ClassRoomContainerServiceImpl(ServiceLocator.getInstance(), 9033, 9034, root, "");

        room.setRoomSize(1600, 900);

        assertEquals(400, root.getChildAt(0).getLayoutParams().width);
        assertEquals(800, root.getChildAt(1).getLayoutParams().width);
    }
}
