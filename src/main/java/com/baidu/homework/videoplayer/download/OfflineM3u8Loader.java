package com.baidu.homework.videoplayer.download;

import android.content.Context;

import com.baidu.homework.common.callback.PairConsumer;
import com.baidu.homework.livecommon.LiveContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Finds the downloaded playlist (m3u8) of an offline video and copies it to a playable file. The
 * answer (on a worker thread) is (address of the playable copy, "") when found, ("", "download")
 * when the video isn't downloaded, and (null, "error") when the copy fails.
 */
public final class OfflineM3u8Loader {
    public static final String DIR = "offline_video";

    private OfflineM3u8Loader() {
    }

    /** The downloaded playlist of this key. */
    public static File downloadedFile(Context context, String downloadKey) {
        return new File(new File(context.getFilesDir(), DIR), safeName(downloadKey) + ".m3u8");
    }

    static String safeName(String key) {
        return key == null ? "" : key.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static void load(final boolean encrypted, final String downloadKey, final String videoUrl,
                            final PairConsumer<String, String> consumer) {
        final Context context = LiveContext.getContext();
        new Thread(() -> {
            File source = downloadedFile(context, downloadKey);
            if (!source.isFile()) {
                consumer.accept("", "download");
                return;
            }
            File playable = new File(context.getCacheDir(), "play_" + safeName(downloadKey) + ".m3u8");
            try {
                copy(source, playable);
                consumer.accept(playable.toURI().toString(), "");
            } catch (IOException e) {
                consumer.accept(null, "error");
            }
        }, "OfflineM3u8Loader").start();
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
