/*
 * Checks the ways ServiceManager.getService answers: an implementation known for the interface,
 * made once and then returned again; a runtime registration, which wins until unregistered; and,
 * with neither, an object whose calls all return defaults.
 */
package com.syronix.airclass.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.dradenor.yike.senior.router.ViewLogisticsServiceImpl;
import com.syronix.airclass.services.in.IQrCodeService;
import com.syronix.airclass.services.in.senior.IViewLogisticsService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Modules look up services by interface: the registered one, the named one, else a no-op. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    @After
    public void forget() {
        // Registrations outlive a test, so one left here would change later lookups of
        // IQrCodeService.
        ServiceManager.unregister(IQrCodeService.class);
    }

    @Test
    public void aNamedServiceIsMadeOnceAndAMissingOneAnswersNothing() {
        ServiceManager services = ServiceManager.getInstance();
        // IViewLogisticsService resolves to ViewLogisticsServiceImpl with nothing registered, and
        // the second lookup returns the same object.
        IViewLogisticsService logistics = services.getService(IViewLogisticsService.class);
        assertTrue(logistics instanceof ViewLogisticsServiceImpl);
        assertSame(logistics, services.getService(IViewLogisticsService.class));

        // With nothing registered the answer is not null: every call returns its type's default
        // (null, nothing, false), even equals on itself.
        IQrCodeService missing = services.getService(IQrCodeService.class);
        assertNull(missing.createQrCodeIntent(RuntimeEnvironment.getApplication()));
        missing.showQrCode(RuntimeEnvironment.getApplication());
        assertFalse(missing.equals(missing));

        Intent scan = new Intent("scan");
        ServiceManager.register(IQrCodeService.class, new IQrCodeService() {
            @Override
            public Intent createQrCodeIntent(Context context) {
                return scan;
            }

            @Override
            public void showQrCode(Context context) {
            }

            @Override
            public void init(Context context) {
            }
        });
        assertEquals(scan, services.getService(IQrCodeService.class).createQrCodeIntent(RuntimeEnvironment.getApplication()));
        // Unregistering returns lookups to the default-answering object.
        ServiceManager.unregister(IQrCodeService.class);
        assertNull(services.getService(IQrCodeService.class).createQrCodeIntent(RuntimeEnvironment.getApplication()));
    }
}
