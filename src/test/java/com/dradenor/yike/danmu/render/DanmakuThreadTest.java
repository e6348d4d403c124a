/*
 * Checks that a new DanmakuThread reports running before any start call, and that stopThread
 * clears that state.
 */
package com.dradenor.yike.danmu.render;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DanmakuThreadTest {

    @Test
    public void stopThreadEndsRunning() {
        DanmakuThread thread = new DanmakuThread("danmaku");
        assertTrue(thread.isRunning());
        thread.stopThread();
        assertFalse(thread.isRunning());
    }
}
