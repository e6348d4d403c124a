/*
 * Fills the shared PhotoCaches singleton with two small PNG files and binds them to a horizontal
 * RecyclerView through PhotoAdapter. It then checks that a thumbnail loads and that the delete
 * icon removes the first photo. The adapter reads from the global cache and reports removals to
 * the PhotoChangeListener by position, so clear() empties the cache after each test.
 */
package com.dradenor.yk.camera.wrapper.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.yk.camera.wrapper.cache.PhotoCaches;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoAdapterTest {

    @After
    public void clear() {
        // The singleton outlives the test, so leftover photos would change the counts in another
        // test.
        PhotoCaches.companion.getInstance().clear();
    }

    @Test
    public void theTakenPhotosShowAsThumbnailsAndTheDeleteIconRemovesOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoCaches photos = PhotoCaches.companion.getInstance();
        for (String name : new String[]{"page1.png", "page2.png"}) {
            File file = new File(activity.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Photos are stored by file path in the order added; page1 sits at position 0.
            photos.addPhoto(file.getPath());
        }
        final List<Integer> removed = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new PhotoAdapter(activity, new PhotoChangeListener() {
            @Override
            public void onChanged() {
            }

            @Override
            public void onRemoved(int i) {
                removed.add(i);
            }
        }));
        // The list only gets children once it is attached and laid out; idling the looper runs
        // that layout pass.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        PhotoHolder first = (PhotoHolder) list.getChildViewHolder(list.getChildAt(0));
        // Thumbnails load asynchronously; the test waits up to 250 rounds, about 5 seconds, for
        // the image view to get a drawable.
        for (int i = 0; i < 250 && first.getImageView().getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the first photo shows in its thumbnail", first.getImageView().getDrawable());

        // The secondary image acts as the delete icon. Clicking it on the first holder removes
        // position 0 and leaves page2 as the only photo, at index 0.
        first.getSecondaryImage().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, photos.size());
        assertEquals(new File(activity.getCacheDir(), "page2.png").getPath(), photos.getPhoto(0));
        assertEquals(1, removed.size());
        assertEquals(0, (int) removed.get(0));
    }
}
