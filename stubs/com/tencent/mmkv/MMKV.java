// Stand-in for Tencent MMKV (com.tencent.mmkv.MMKV). The served AAR carries only Android device builds of
// its native store, which the Robolectric host can't load, so it is left out. A store is one file under
// <files>/mmkv named by its id; the members the app calls report that file's size.
package com.tencent.mmkv;

import android.content.Context;
import java.io.File;

public class MMKV {
    private static File rootDir;
    private final File file;

    private MMKV(File file) {
        this.file = file;
    }

    /** Sets the folder the stores live in and returns its path. */
    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        rootDir.mkdirs();
        return rootDir.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static MMKV mmkvWithID(String id) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(new File(rootDir, id));
    }

    /** Size of the store's file. */
    public long totalSize() {
        return file.length();
    }

    /** Bytes of the file the store's data takes. */
    public long actualSize() {
        return file.length();
    }
}
