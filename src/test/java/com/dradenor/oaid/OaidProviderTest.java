/*
 * Fetches the OAID through the OaidProvider from ServiceRouter before and after a value is written
 * to the "oaid" shared preferences. It expects an empty string first and then the stored value,
 * both delivered after the main looper is idled.
 */
package com.dradenor.oaid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dradenor.router.ServiceRouter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ads and statistics ask the OAID route service; the answer is the OAID or an empty one. */
@RunWith(RobolectricTestRunner.class)
public class OaidProviderTest {

    @Test
    public void answersTheReportedOaidOrAnEmptyOne() {
        Context app = RuntimeEnvironment.getApplication();
        OaidProvider provider = ServiceRouter.getService(OaidProvider.class);
        List<String> answers = new ArrayList<>();

        // Nothing stored yet, so this answer must be an empty string rather than null.
        provider.fetchOaid(app, info -> answers.add(info.getOaid()));
        // what the vendor SDK reported
        app.getSharedPreferences("oaid", Context.MODE_PRIVATE).edit().putString("oaid", "oaid-1234").commit();
        provider.fetchOaid(app, info -> answers.add(info.getOaid()));
        shadowOf(Looper.getMainLooper()).idle();

        // One answer per call, in call order.
        assertEquals(2, answers.size());
        assertEquals("", answers.get(0));
        assertEquals("oaid-1234", answers.get(1));
    }
}
