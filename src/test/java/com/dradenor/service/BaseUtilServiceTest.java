/*
 * Checks that the antispam service from BaseUtilService's factory signs a parameter list exactly
 * as the app's net config does. The sign does not depend on parameter order but changes when a
 * value changes. Each call for a random key gives a new key.
 */
package com.dradenor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.baidu.homework.base.InitApplication;
import com.syronix.baseutil.api.IAntispamService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network layer's sign and random key come from the app's NetworkApi (no router service). */
@RunWith(RobolectricTestRunner.class)
public class BaseUtilServiceTest {

    @Test
    public void signsAndKeysComeFromTheAppsNetworkConfig() throws Exception {
        // Polls up to 200 times at 20 ms each, about 4 s, for the net config. The comparison below
        // dereferences it, so a config that is still null fails with an exception instead of an
        // assertion.
        for (int i = 0; i < 200 && InitApplication.getNetConfig() == null; i++) {
            Thread.sleep(20);
        }
        IAntispamService service = BaseUtilService.factory.getService();

        String sign = service.getSign(Arrays.asList("uid=7", "appId=airclass"));
        assertEquals(InitApplication.getNetConfig().getSignFromBaseUtil(Arrays.asList("uid=7", "appId=airclass")), sign);
        assertEquals("the order of the parameters does not matter", sign,
                service.getSign(Arrays.asList("appId=airclass", "uid=7")));
        assertNotEquals(sign, service.getSign(Arrays.asList("appId=airclass", "uid=8")));
        assertNotNull(service.getRandomKey());
        // Two keys asked for in a row must differ, so a constant or cached key fails here.
        assertNotEquals(service.getRandomKey(), service.getRandomKey());
    }
}
