package com.baidu.homework.common.utils;

import android.content.Context;

import com.baidu.homework.base.AppContextHolder;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's working folders. Each {@link DirectoryConfig} names a folder and its kind:
 * {@link DirectoryConfig#KIND_FILES} folders live in the app's files area and are kept,
 * {@link DirectoryConfig#KIND_TEMP} folders live in its cache area and {@link #clearTempFiles()}
 * empties them. {@link #getDirectory} creates a folder on first use.
 */
public final class DirectoryManager {
    private static final List<DirectoryConfig> registered = new CopyOnWriteArrayList<>();

    /** A named folder of a given kind. */
    public static class DirectoryConfig {
        public static final int KIND_FILES = 0;
        public static final int KIND_TEMP = -1;

        public static final DirectoryConfig CACHE = new DirectoryConfig("cache", KIND_TEMP);
        public static final DirectoryConfig DATA = new DirectoryConfig("data", KIND_FILES);
        public static final DirectoryConfig DOWNLOAD = new DirectoryConfig("download", KIND_FILES);
        public static final DirectoryConfig RESOURCE = new DirectoryConfig("resource", KIND_FILES);
        public static final DirectoryConfig RECORD = new DirectoryConfig("record", KIND_TEMP);
        public static final DirectoryConfig AUDIO = new DirectoryConfig("audio", KIND_TEMP);
        public static final DirectoryConfig PLAYER = new DirectoryConfig("player", KIND_FILES);
        public static final DirectoryConfig PICTURES = new DirectoryConfig("pictures", KIND_TEMP);
        public static final DirectoryConfig UPDATE_APK = new DirectoryConfig("update", KIND_FILES);
        public static final DirectoryConfig Log = new DirectoryConfig("log", KIND_FILES);

        public final String name;
        public final int kind;

        public DirectoryConfig(String name, int kind) {
            this.name = name;
            this.kind = kind;
        }
    }

    /** The folders named by type rather than by config. */
    public enum DirectoryType {
        UPDATE(DirectoryConfig.UPDATE_APK),
        DOWNLOAD(DirectoryConfig.DOWNLOAD);

        final DirectoryConfig config;

        DirectoryType(DirectoryConfig config) {
            this.config = config;
        }
    }

    private DirectoryManager() {
    }

    public static void register(DirectoryConfig config) {
        if (config != null && !registered.contains(config)) {
            registered.add(config);
        }
    }

    public static void registerDirectory(DirectoryConfig config) {
        register(config);
    }

    public static File getDirectory(DirectoryType type) {
        return getDirectory(type.config);
    }

    public static File getDirectory(DirectoryConfig config) {
        register(config);
        Context context = AppContextHolder.getContext();
        File base = config.kind == DirectoryConfig.KIND_TEMP ? context.getCacheDir() : context.getFilesDir();
        File dir = new File(base, config.name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Empties every temporary folder in use. */
    public static void clearTempFiles() {
        register(DirectoryConfig.CACHE);
        for (DirectoryConfig config : registered) {
            if (config.kind == DirectoryConfig.KIND_TEMP) {
                FileUtils.cleanDirectory(getDirectory(config));
            }
        }
    }
}
