package com.brivolix.screenshot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * A page hears about a screenshot when a new image shows up in the media store (the path
 * of systems before Android 14, which have no screen-capture callback).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotMonitorTest {
    /**
     * The real SDK level, kept so the forced value can be restored; SDK_INT is static and would
     * otherwise carry into later tests.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    /** The system media store, holding one newly added image (a screenshot unless a test says otherwise). */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static so a test can swap the row before the provider is set up. MatrixCursor needs
         * exactly as many values as the projection has columns, so the monitor's query must ask
         * for three.
         */
        static Object[] newest = {"Screenshot_1.png", "/sdcard/Pictures/Screenshots/Screenshot_1.png", 1L};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The same row comes back whatever the URI, selection or order, so every query reads
            // newest.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(newest);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        MediaStoreStandIn.newest = new Object[]{"Screenshot_1.png", "/sdcard/Pictures/Screenshots/Screenshot_1.png", 1L};
    }

    @Test
    public void newImageInTheMediaStoreIsReportedOnce() {
        // Forced below 34, the level the class comment ties to systems without the screen-capture
        // callback.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AtomicInteger shots = new AtomicInteger();
        // The callback is a Kotlin function type, so from Java it has to return Unit.INSTANCE.
        ScreenshotMonitor monitor = new ScreenshotMonitor(() -> {
            shots.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        }, activity).start();
        monitor.register();

        Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7);
        // Two notices for the same image, sent before the looper runs.
        activity.getContentResolver().notifyChange(image, null);
        activity.getContentResolver().notifyChange(image, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a burst of changes is one screenshot", 1, shots.get());

        monitor.unregister();
        activity.getContentResolver().notifyChange(image, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shots.get());
    }

    @Test
    public void aNewCameraPhotoIsNoScreenshot() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        // A camera file under DCIM, so the newest image is not a screenshot.
        MediaStoreStandIn.newest = new Object[]{"IMG_20260101_101500.jpg", "/sdcard/DCIM/Camera/IMG_20260101_101500.jpg", 1L};
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AtomicInteger shots = new AtomicInteger();
        ScreenshotMonitor monitor = new ScreenshotMonitor(() -> {
            shots.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        }, activity).start();
        monitor.register();

        activity.getContentResolver().notifyChange(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 8), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shots.get());
        monitor.unregister();
    }
}
