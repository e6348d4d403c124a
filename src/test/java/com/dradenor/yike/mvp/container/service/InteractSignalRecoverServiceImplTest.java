package com.dradenor.yike.mvp.container.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.container.signal.v2.entity.SignalItem2;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.message.recover.InteractStatusSaver;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.airclass.services.ServiceManager;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * After a reconnect the Hx room hands the restored signals to the interaction recovery service
 * the app registers; an interaction the student has not answered opens again, an answered one not.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractSignalRecoverServiceImplTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        // The dispatcher is a static singleton, so releasing it keeps one test's listeners out of
        // the next test.
        MvpMessageDispatcher.release();
        TestRoom.close();
        server.stop();
    }

    @Test
    public void anUnansweredInteractionIsRestoredAndAnAnsweredOneIsNot() throws Exception {
        AbsLiveRoomActivity room = TestRoom.openRoom(server, 8521, 8522, 4, "{\"studentInfo\":{\"classId\":8523}}");
        InteractSignalsRecoverService recover = ServiceManager.getInstance().getService(InteractSignalsRecoverService.class);
        // This proves the service locator hands back the app's own implementation, not some other
        // registered one.
        assertTrue(recover instanceof InteractSignalRecoverServiceImpl);

        recover.recoverSignals(room, 8521, 8522, Collections.singletonList(liveTest()));
        // Nothing shows until the posted work runs, so checking the latest dialog without idling
        // first would see no dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog restored = ShadowDialog.getLatestDialog();
        assertTrue(restored.isShowing());
        restored.dismiss();

        // The saver records a consumed id here, which marks the interaction as answered.
        InteractStatusSaver.saveConsumedId(-1);
        recover.recoverSignals(room, 8521, 8522, Collections.singletonList(liveTest()));
        shadowOf(Looper.getMainLooper()).idle();
        // The same dialog is still the latest and stays dismissed, so the second recovery built no
        // new dialog.
        assertSame(restored, ShadowDialog.getLatestDialog());
        assertFalse(restored.isShowing());
    }

    /**
     * The item's lessonId (8522) matches the lesson passed to recoverSignals, and its payload is a
     * JSON string nested inside the item's data.
     */
    private static SignalItem2 liveTest() {
        SignalItem2 item = new SignalItem2();
        item.packId = 85001;
        item.data.sig_no = 36006;
        item.data.lessonId = 8522;
        item.data.data = "{\"interactId\":77,\"pid\":5,\"status\":0,\"questionNum\":4,\"url\":\"https://h5.example/test?x=1\"}";
        return item;
    }
}
