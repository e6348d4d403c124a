package com.dradenor.yike.mvp.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.net.model.v1.Init;
import com.dradenor.yike.mvp.resourcedown.mix.DownloadIntents;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mix.IMixSplitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J90: the split service names the declared recorded-lesson room; the room refuses to open without the lesson's room data. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void namedRoomIsDeclaredAndRefusesWithoutRoomData() {
        Class<?> room = ServiceManager.getInstance().getService(IMixSplitService.class).getSplitClass();
        Init init = new Init();
        init.courseId = 9001L;
        init.lessonId = 9002L;
        Intent intent = DownloadIntents.createLiveDownloadIntent(RuntimeEnvironment.getApplication(), 9002L, 9001L, null, init, "test");
        assertEquals(room.getName(), intent.getComponent().getClassName());

        Activity refused = Robolectric.buildActivity((Class<Activity>) room, intent).setup().get();
        assertTrue(refused.isFinishing());
        assertEquals("课程信息验证失败", ShadowToast.getTextOfLatestToast());

        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null);
    }
}
