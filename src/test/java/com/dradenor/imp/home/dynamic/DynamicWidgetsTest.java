/*
 * Feeds DynamicViewCreator with layouts encoded as gzip of JSON and then Base64, and records each
 * outcome through one listener. Built views are appended to created, and each failure increments
 * errors. The tests cover a plain template (tType 1) and a dialog template (tType 2) with text and
 * picture items, a marquee whose rows arrive as a JSON string, an empty marquee followed by text,
 * and three inputs that must fail. Results are read right after rendering, so created.get(0) and
 * get(1) follow the render order.
 */
package com.dradenor.imp.home.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dradenor.imp.home.dynamic.component.HMarqueeContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/** A widget layout the server sends as Base64 of gzip JSON is built into widgets; broken layouts are refused. */
@RunWith(RobolectricTestRunner.class)
public class DynamicWidgetsTest {
    private final List<DynamicView> created = new ArrayList<>();
    /**
     * Counts onError calls; nothing resets it within a test, so checks compare the running total.
     */
    private int errors;
    private final DynamicView.OnDynamicViewCreateListener listener = new DynamicView.OnDynamicViewCreateListener() {
        @Override
        public void onCreated(DynamicView view) {
            created.add(view);
        }

        @Override
        public void onError() {
            errors++;
        }
    };

    private static String encode(String json) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // NO_WRAP keeps the Base64 on one line, matching the one-line layout string the creator
        // receives.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private void render(FragmentActivity activity, String tpl) {
        // Only the template string varies between renders; the other DynamicViewData fields and
        // the trailing null arguments are the same each time.
        DynamicViewCreator.create(activity, null, new DynamicViewData("psid", "pvid", "1", "https://ad.example/l", tpl,
                new ArrayList<>(), new ArrayList<>()), listener, null, null);
    }

    @Test
    public void widgetsAreBuiltFromTheEncodedLayout() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Text first, then a picture, and no hot area of its own.
        render(activity, encode("{\"tType\":1,\"height\":2,\"cList\":[{\"cType\":2,\"text\":\"Math course\"},"
                + "{\"cType\":1,\"url\":\"https://img.example/p.png\"}]}"));

        assertEquals(0, errors);
        // The created view wraps the template root, so the items sit one level down at child 0.
        ViewGroup root = (ViewGroup) ((ViewGroup) created.get(0).getView()).getChildAt(0);
        // the text, the picture and, with no hot areas of its own, one hot area over the whole widget
        assertEquals(3, root.getChildCount());
        assertTrue(root.getChildAt(2) instanceof com.dradenor.imp.home.dynamic.component.HHotAreaWidget);
        assertEquals("Math course", ((TextView) root.getChildAt(0)).getText().toString());

        // the same content as a dialog template
        render(activity, encode("{\"tType\":2,\"height\":2,\"cList\":[{\"cType\":2,\"text\":\"Math course\"},"
                + "{\"cType\":1,\"url\":\"https://img.example/p.png\"}]}"));
        assertEquals(0, errors);
        ViewGroup dialog = (ViewGroup) ((ViewGroup) created.get(1).getView()).getChildAt(0);
        // With tType 2 the root is a DialogRootWidget, holding the same three children as the
        // plain template.
        assertTrue(dialog instanceof com.dradenor.imp.home.dynamic.component.DialogRootWidget);
        assertEquals(3, dialog.getChildCount());
        assertEquals("Math course", ((TextView) dialog.getChildAt(0)).getText().toString());
    }

    @Test
    public void aMarqueeFlipsThroughItsRows() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // data is itself a JSON array string, escaped twice: once for the Java literal and once
        // inside the outer JSON.
        render(activity, encode("{\"tType\":1,\"height\":2,\"cList\":[{\"cType\":7,\"speed\":2,"
                + "\"data\":\"[{\\\"text\\\":\\\"Math\\\"},{\\\"text\\\":\\\"English\\\"}]\"}]}"));

        assertEquals(0, errors);
        ViewGroup root = (ViewGroup) ((ViewGroup) created.get(0).getView()).getChildAt(0);
        HMarqueeContainer marquee = (HMarqueeContainer) root.getChildAt(0);
        // One child per row; flipping with both animations set means the marquee is already
        // cycling once rendered.
        assertEquals(2, marquee.getChildCount());
        assertTrue(marquee.isFlipping());
        assertNotNull(marquee.getInAnimation());
        assertNotNull(marquee.getOutAnimation());
    }

    @Test
    public void anEmptyMarqueeKeepsTheItemsAfterIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The empty marquee comes first, so a builder that stopped at it would lose the text that
        // follows.
        String items = "\"cList\":[{\"cType\":7,\"data\":\"[]\"},{\"cType\":2,\"text\":\"Math course\"}]}";
        render(activity, encode("{\"tType\":2,\"height\":2," + items));
        render(activity, encode("{\"tType\":1,\"height\":2," + items));

        assertEquals(0, errors);
        ViewGroup dialog = (ViewGroup) ((ViewGroup) created.get(0).getView()).getChildAt(0);
        // The text being child 0 shows that the empty marquee adds no view in the dialog template.
        assertEquals("Math course", ((TextView) dialog.getChildAt(0)).getText().toString());
        ViewGroup root = (ViewGroup) ((ViewGroup) created.get(1).getView()).getChildAt(0);
        // The same holds for the plain template.
        assertEquals("Math course", ((TextView) root.getChildAt(0)).getText().toString());
    }

    @Test
    public void brokenLayoutsAreRefused() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Three ways to fail: an empty string, Base64 of bytes that are not gzip, and gzip of
        // cut-off JSON.
        render(activity, "");
        render(activity, Base64.encodeToString("not gzip".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        render(activity, encode("{\"tType\":"));
        // Each broken input must reach onError exactly once, and none may build a view.
        assertEquals(3, errors);
        assertTrue(created.isEmpty());
    }
}
