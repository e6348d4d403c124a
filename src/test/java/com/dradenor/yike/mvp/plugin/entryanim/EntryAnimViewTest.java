package com.dradenor.yike.mvp.plugin.entryanim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradenor.yike.mvp.LessonEntry;
import com.dradenor.yike.mvp.plugin.TestRoom;
import com.syronix.youxue.R;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * A classmate's entry (37020) in the mix room, opened through its route and download page with
 * its entry animation on and its bottom slot (10030), shows the entry picture with its words in one
 * row: "Welcome", the classmate's name, "joins", each apart from the others; the room then closes
 * without an error.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryAnimViewTest {
    private final StandInServer server = StandInServer.start();
    private ActivityController<Activity> room;

    @After
    public void stop() {
        TestRoom.close();
        if (room != null) {
            room.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void aClassmatesEntryShowsItsWordsApart() throws Exception {
        View window = openRoom(1);

        TestRoom.signal(37020, 10711, "{\"studentUid\":77,\"studentNickname\":\"Ada\",\"pid\":1,\"displayText\":{\"prefix\":\"Welcome\",\"suffix\":\"joins\"},"
                + "\"urls\":{\"json\":\"\",\"png\":\"" + server.url() + "/img/entry.png\"}}");
        // The picture loads off the main thread; the view then fades in and stays a while.
        awaitEntry(window);
        Rect[] words = new Rect[3];
        int[] ids = {R.id.tv_entry_prefix, R.id.tv_entry_name, R.id.tv_entry_suffix};
        String[] texts = {"Welcome", "Ada", "joins"};
        for (int i = 0; i < 3; i++) {
            TextView word = window.findViewById(ids[i]);
            assertEquals(texts[i], word.getText().toString());
            words[i] = new Rect();
            assertTrue(texts[i], word.isShown() && word.getGlobalVisibleRect(words[i]) && words[i].width() > 0);
        }
        assertFalse(Rect.intersects(words[0], words[1]));
        assertFalse(Rect.intersects(words[1], words[2]));
        assertFalse(Rect.intersects(words[0], words[2]));
        // as the app closes a room while the entry is up: finish, then destroy, without an error
        room.get().finish();
        room.pause().stop().destroy();
        room = null;
    }

    @Test
    public void anEntryWhosePictureFailsLeavesTheNextEntryFreeToShow() throws Exception {
        View window = openRoom(60);
        String entry = "{\"studentUid\":%d,\"studentNickname\":\"%s\",\"pid\":1,\"displayText\":{\"prefix\":\"Welcome\",\"suffix\":\"joins\"},"
                + "\"urls\":{\"json\":\"\",\"png\":\"" + server.url() + "%s\"}}";

        // The first classmate's picture is missing (404): that entry fails and shows nothing.
        TestRoom.signal(37020, 10711, String.format(entry, 77, "Ada", "/img/missing.png"));
        TestRoom.signal(37020, 10712, String.format(entry, 78, "Bo", "/img/entry.png"));
        awaitEntry(window);
        // A failed entry starts no 60 s pause, so the next classmate's entry shows at once.
        TextView name = window.findViewById(R.id.tv_entry_name);
        assertTrue(shown(window.findViewById(R.id.iv_entry_pic)));
        assertEquals("Bo", name.getText().toString());
    }

    /**
     * Serves the entry picture, opens the mix room with its bottom slot (10030) and the entry
     * animation on, entries at most every {@code interval} seconds; returns the room's window.
     */
    private View openRoom(int interval) throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.put("/img/entry.png", "image/png", png.toByteArray());
        room = LessonEntry.openMixRoom(server, 10701, 10702, LessonEntry.MIX_UI.replace("]}}", ",{\"viewId\":10030,\"width\":0.25,\"height\":0.25}]}}"),
                LessonEntry.mixRoomAnswer(10701, 10702).replace("\"appConfig\":{\"enterAnimation\":{}", "\"appConfig\":{\"uploadFileToken\":\"tok-107\","
                        + "\"enterAnimation\":{\"configValid\":1,\"displayStrategy\":{\"limit\":5,\"interval\":" + interval + "}}"));
        return room.get().getWindow().getDecorView();
    }

    /** Runs the main thread until an entry is shown, for about two seconds at most. */
    private static void awaitEntry(View window) throws InterruptedException {
        for (int i = 0; i < 100 && !shown(window.findViewById(R.id.iv_entry_pic)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Whether the entry view (the picture's parent) is on screen and faded fully in. */
    private static boolean shown(View picture) {
        return picture != null && picture.isShown() && ((View) picture.getParent()).getAlpha() == 1;
    }
}
