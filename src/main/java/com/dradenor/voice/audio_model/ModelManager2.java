package com.dradenor.voice.audio_model;

import android.text.TextUtils;

import com.baidu.homework.common.utils.PreferenceUtils;

import java.io.File;

/**
 * The on-device evaluation models: a model is usable once its unpacked folder was recorded and
 * still holds files.
 */
public final class ModelManager2 {
    private static volatile boolean initialized;

    private ModelManager2() {
    }

    /** Drops recorded model folders that no longer exist. */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        for (ModelPreference key : ModelPreference.values()) {
            if (folderOf(key) == null && PreferenceUtils.contains(key)) {
                PreferenceUtils.remove(key);
            }
        }
        initialized = true;
    }

    /** Records the folder a model was unpacked to. */
    public static void setModelDir(ModelPreference key, String dirPath) {
        PreferenceUtils.putString(key, dirPath);
    }

    /** The model's root, or null while it is not downloaded. */
    public static ModelResRoot getModelRoot(ModelPreference key) {
        File folder = folderOf(key);
        return folder == null ? null : new ModelResRoot(folder.getAbsolutePath());
    }

    private static File folderOf(ModelPreference key) {
        String path = PreferenceUtils.getString(key);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File folder = new File(path);
        String[] files = folder.list();
        return files != null && files.length > 0 ? folder : null;
    }
}
