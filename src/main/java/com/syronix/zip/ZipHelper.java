/*
 * Unpacks a zip archive into a folder on the calling thread and reports the outcome through an
 * optional listener. `unzip` calls `onStart` first, then streams each entry out with `copy`,
 * sharing one buffer across all entries. Any exception along the way, including the password and
 * target-folder checks, becomes a single `onFailure` call. `onSuccess` is called only when every
 * entry was written. Entries whose resolved path would land outside the target folder abort the
 * whole unpack.
 */
package com.syronix.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks zip archives into a folder, on the calling thread. */
public final class ZipHelper {
    private ZipHelper() {
    }

    /** Told when unpacking starts and how it ends. */
    public interface UnzipListener {
        void onStart();

        void onSuccess();

        void onFailure(Exception e);
    }

    /**
     * Unpacks zipPath into destDir (created when missing). Encrypted archives are not supported:
     * a non-empty password ends in onFailure.
     */
    public static void unzip(String zipPath, String destDir, String password, UnzipListener listener) {
        // `onStart` comes before any check, so even an immediate failure is reported as `onStart`
        // followed by `onFailure`.
        if (listener != null) {
            listener.onStart();
        }
        try {
            // A null or empty password counts as no password and is accepted.
            if (password != null && !password.isEmpty()) {
                throw new IOException("encrypted archives are not supported");
            }
            File dest = new File(destDir);
            if (!dest.isDirectory() && !dest.mkdirs()) {
                throw new IOException("cannot create " + destDir);
            }
            // The trailing separator keeps a sibling folder from passing the prefix test: with
            // root `/out/`, an entry resolving to `/out2/x` fails, although a bare `/out` would
            // prefix it.
            String destRoot = dest.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    File out = new File(dest, entry.getName());
                    // The check runs on the canonical path, so an entry named `../a` resolves
                    // outside the root and is rejected before anything is written.
                    if (!out.getCanonicalPath().startsWith(destRoot)) {
                        throw new IOException("entry outside the target folder: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    File parent = out.getParentFile();
                    // Parent folders are created here because an archive may hold a file entry
                    // without a prior directory entry for its folder.
                    if (parent != null && !parent.isDirectory()) {
                        parent.mkdirs();
                    }
                    copy(in, out, buffer);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure(e);
            }
            // Returning here keeps `onSuccess` from following `onFailure`.
            return;
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private static void copy(InputStream in, File file, byte[] buffer) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            int n;
            // Reads until the current entry is exhausted; `ZipInputStream` ends each entry
            // separately, so the next `getNextEntry` call continues with the following one.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
