/*
 * Exercises the native container singleton. A program path is registered for id 42, then init runs
 * and the callbacks are set. Creating the container reports the source 85 with that path. Signals
 * that arrive while the manager is paused are held until resume, when only the last one is passed
 * on, and only once.
 */
package com.brivolix.containermanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An interactive page keeps one native container; signals sent while paused wait for resume. */
@RunWith(RobolectricTestRunner.class)
public class NaContainerManagerTest {

    @After
    public void release() {
        // The manager is a process-wide instance, so release() clears its state before the next
        // test.
        NaContainerManager.getInstance().release();
    }

    @Test
    public void containerIsCreatedAndOnlyTheLastPausedSignalIsReplayed() {
        NaContainerManager manager = NaContainerManager.getInstance();
        List<String> created = new ArrayList<>();
        List<String> signals = new ArrayList<>();
        manager.setProgramPathStrFromDown(42L, "/data/game/42");
        manager.init(42L, false);
        manager.setCreateContainerCallBack((source, path) -> created.add(source + ":" + path));
        manager.setApmSignalCallback(signals::add);
        manager.createCocosContainer(false, 87, 85);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[85:/data/game/42]", created.toString());

        manager.setContainerReady(true);
        manager.onPause();
        manager.didReceiveSignal(5, "first");
        manager.didReceiveSignal(6, "second");
        assertEquals(0, signals.size());
        manager.onResume();
        // The second resume finds nothing left to replay, which is why the list below holds one
        // entry.
        manager.onResume();
        assertEquals("[{\"signal_no\":6}]", signals.toString());
    }
}
