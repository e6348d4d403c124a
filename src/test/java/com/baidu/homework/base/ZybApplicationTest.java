/*
 * Checks under Robolectric that the application built from the manifest is a ZybApplication, that
 * BaseApplication returns that same instance, and that the HAS_INIT flag is set once start-up has
 * run.
 */
package com.baidu.homework.base;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application starts and hands its start-up to BaseApplication. */
@RunWith(RobolectricTestRunner.class)
public class ZybApplicationTest {

    @Test
    public void applicationStartRunsTheStartUpPipeline() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ZybApplication);
        assertSame(app, BaseApplication.getApplication());
        assertTrue("BaseApplication.onCreate ran the start-up tasks", BaseApplication.HAS_INIT);
    }
}
