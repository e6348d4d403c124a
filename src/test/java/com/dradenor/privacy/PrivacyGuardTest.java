/*
 * Walks DeviceIdentifiers through the flag pairs set by PrivacyGuard.setPrivacyFlags. Reads come
 * back empty while the first flag is off. They throw when the second flag is on and the first is
 * off. After the first flag is set they return the real value, which is kept even once the flags
 * are cleared. @After restores the pair (true, false).
 */
package com.dradenor.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SDKs ask for device identifiers; the privacy flags the start-up set decide what they get. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyGuardTest {

    @After
    public void restoreStartUpFlags() {
        PrivacyGuard.setPrivacyFlags(true, false);
    }

    @Test
    public void identifiersFollowThePrivacyFlagsAndAreKeptOnceRead() {
        PrivacyGuard.setPrivacyFlags(false, false);
        assertEquals("not agreed: nothing is read", "", DeviceIdentifiers.getSimOperator());
        // the phone the guard reads from
        TelephonyManager tm = PrivacyGuard.getTelephonyManager();
        // The values are set only after the first read, so the empty read just below shows the
        // guard blocked the call and did not just find an empty field.
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setImei("860000000000001");
        assertEquals("", DeviceIdentifiers.getSimOperator());
        // With the second flag on and the first off, a read throws.
        PrivacyGuard.setPrivacyFlags(false, true);
        try {
            DeviceIdentifiers.getSimOperator();
            fail("asking before the user agreed, where agreement is required, is a fault");
        } catch (RuntimeException expected) {
            // reported to the caller
        }

        PrivacyGuard.setPrivacyFlags(true, false);
        assertEquals("46000", DeviceIdentifiers.getSimOperator());
        // IMEI stays empty because no phone-state permission was granted.
        assertEquals("the phone-state permission is missing", "", DeviceIdentifiers.getImei());
        PrivacyGuard.setPrivacyFlags(false, false);
        // The cached value is returned even with the first flag cleared again.
        assertEquals("a value once read is kept", "46000", DeviceIdentifiers.getSimOperator());
    }
}
