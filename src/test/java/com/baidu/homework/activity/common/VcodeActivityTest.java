/*
 * Drives the picture-code screen against a local HTTP server that answers the code request with an
 * id and a picture prefix and serves the picture under prefix plus id. Each test opens the
 * activity, pumps the main looper until loading ends, then checks the grid, the refresh and hint
 * views and the result handed back.
 */
package com.baidu.homework.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.syronix.youxue.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/**
 * The picture code is fetched and cut into nine digits (under the start's native graphics, for a served PNG
 * and a served JPEG); four taps and submit hand the code id and digits back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VcodeActivityTest {
    private static final String CODE = "/session/submit/getvcode";
    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The manifest check makes a missing declaration fail here; setup() runs create through resume
     * before loading is awaited.
     */
    private VcodeActivity openAndWait() throws InterruptedException {
        Intent intent = VcodeActivity.createIntent(app, false);
        assertNotNull("declared in the manifest", app.getPackageManager().resolveActivity(intent, 0));
        VcodeActivity page = Robolectric.buildActivity(VcodeActivity.class, intent).setup().get();
        return waitFor(page);
    }

    private static VcodeActivity waitFor(VcodeActivity page) throws InterruptedException {
        // At most 2000 passes of 10 ms, about 20 seconds; each pass idles the main looper so
        // callbacks posted to it run and isLoading can clear.
        for (int i = 0; i < 2000 && page.isLoading(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("loading ended", page.isLoading());
        return page;
    }

    /**
     * Only the size matters: the test measures cell widths, not pixels.
     */
    private static byte[] picture(String format, int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    @Test
    public void fourTappedDigitsAreReturnedWithTheCodeId() throws Exception {
        server.put(CODE, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"vcodeStr\":\"ab12\",\"vcodePrefix\":\"" + server.url() + "/vc/\"}}");
        server.put("/vc/ab12", "image/png", picture("png", 300, 320));
        server.put("/vc/cd34", "image/jpeg", picture("jpeg", 330, 320));
        VcodeActivity page = openAndWait();
        GridView grid = page.findViewById(R.id.vcode_grid);
        assertEquals(9, grid.getAdapter().getCount());
        // A 300-pixel-wide picture gives cells 100 wide, a third of its width.
        assertEquals(100, ((Bitmap) grid.getAdapter().getItem(8)).getWidth());
        // Swapped before the refresh tap so the reload gets the cd34 id.
        server.put(CODE, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"vcodeStr\":\"cd34\",\"vcodePrefix\":\"" + server.url() + "/vc/\"}}");
        page.findViewById(R.id.vcode_refresh_or_title).performClick();
        waitFor(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.vcode_hint_text).getVisibility());
        assertEquals(9, grid.getAdapter().getCount());
        // 330 / 3 = 110, so the grid was rebuilt from the JPEG.
        assertEquals("cells of the second picture", 110, ((Bitmap) grid.getAdapter().getItem(8)).getWidth());
        View submit = page.findViewById(R.id.vcode_submit);
        // Picks 2, 0, 8; the delete then drops the last pick, 8.
        for (int position : new int[]{2, 0, 8}) {
            grid.performItemClick(null, position, position);
        }
        page.findViewById(R.id.vcode_del).performClick();
        grid.performItemClick(null, 4, 4);
        assertFalse(submit.isEnabled());
        grid.performItemClick(null, 6, 6);
        // Position 6 is the fourth pick and enables submit; the fifth tap, at 7, leaves the code
        // as it was.
        grid.performItemClick(null, 7, 7);
        assertTrue(submit.isEnabled());
        submit.performClick();

        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("cd34", shadow.getResultIntent().getStringExtra("vcodeStr"));
        // Picks 2, 0, 4, 6 come back as digits 3, 1, 5, 7, one more than each position.
        assertEquals("3157", shadow.getResultIntent().getStringExtra("vcodeData"));
        assertEquals(1, server.calls("/vc/cd34").size());
    }

    @Test
    public void anEmptyCodeOrAFailedRequestOffersRefresh() throws Exception {
        server.put(CODE, "{\"errNo\":0,\"errstr\":\"\",\"data\":{\"vcodeStr\":\"\",\"vcodePrefix\":\"" + server.url() + "/vc/\"}}");
        VcodeActivity page = openAndWait();
        assertEquals(View.VISIBLE, page.findViewById(R.id.vcode_refresh_text).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.vcode_hint_text).getVisibility());
        // No request under /vc/ shows the picture fetch is skipped for an empty id.
        assertTrue("no picture for an empty code", server.calls().stream().noneMatch(c -> c.path.startsWith("/vc/")));

        // A non-zero errNo must leave the refresh view up and submit off.
        server.put(CODE, "{\"errNo\":1,\"errstr\":\"busy\",\"data\":{}}");
        page.findViewById(R.id.vcode_refresh_text).performClick();
        // Also waits on the call count, since right after the click loading may not have begun and
        // isLoading alone could end the loop early.
        for (int i = 0; i < 1000 && (page.isLoading() || server.calls(CODE).size() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, server.calls(CODE).size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.vcode_refresh_text).getVisibility());
        assertFalse(page.findViewById(R.id.vcode_submit).isEnabled());
    }
}
