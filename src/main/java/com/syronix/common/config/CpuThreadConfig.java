package com.syronix.common.config;

/** Configuration entries, kept in the same store as {@link com.syronix.common.cache.CpuThreadConfig}. */
public final class CpuThreadConfig {
    private static final String PROGRAM_PATH = "program_path_";

    private CpuThreadConfig() {
    }

    public static void put(Object key, Object value) {
        com.syronix.common.cache.CpuThreadConfig.put(key, value);
    }

    /** Remembers where the program of a native container (by its local id) was unpacked. */
    public static void saveProgramPath(String id, String path) {
        com.syronix.common.cache.CpuThreadConfig.putString(PROGRAM_PATH + id, path);
    }

    public static String getProgramPath(String id) {
        return com.syronix.common.cache.CpuThreadConfig.getString(PROGRAM_PATH + id);
    }
}
