/*
 * Waits for the app's start-up to set the net config, then checks that the common-core accessor
 * reports the same key, channel and device token as the app's own holder.
 */
package com.dradenor.app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.InitApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start hands its context and identity to the common-core libraries. */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    @Test
    public void startUpFillsTheCommonCoreAppInfo() throws Exception {
        // Up to 200 rounds of 20 ms without idling the main looper, so the wait can only end
        // through work already done or work running off that thread.
        for (int i = 0; i < 200 && InitApplication.getNetConfig() == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull("the start-up initialised the libraries", InitApplication.getNetConfig());
        assertNotNull(AppInfoAccessor.getApplication());
        assertEquals(AppContextHolder.getAppKey(), AppInfoAccessor.getAppKey());
        assertEquals(AppContextHolder.getChannel(), AppInfoAccessor.getChannel());
        assertEquals(AppContextHolder.getCuid(), AppInfoAccessor.getDeviceToken());
    }
}
