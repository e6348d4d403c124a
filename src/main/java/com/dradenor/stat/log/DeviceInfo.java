package com.dradenor.stat.log;

/**
 * Device facts for statistics.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static final class Arch {
        private Arch() {
        }

        /** Whether the process runs a 64-bit ABI. */
        public static boolean is64Bit() {
            return android.os.Process.is64Bit();
        }
    }
}
