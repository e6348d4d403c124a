package com.baidu.homework.activity.live.update;

import com.syronix.common.cache.KeyValueStore;

/**
 * How often the user was sent to install a downloaded package (to stop retrying a package that
 * will not install).
 */
public class ApkInstallInfo {
    static final String KEY = "apk_install_info";

    public String apkFileName;
    public int installCount;

    public ApkInstallInfo(String apkFileName, int installCount) {
        this.apkFileName = apkFileName;
        this.installCount = installCount;
    }

    /** Keeps info on the device; null forgets it. */
    public static void store(ApkInstallInfo info) {
        if (info == null) {
            KeyValueStore.remove(KEY);
        } else {
            KeyValueStore.putObject(KEY, info);
        }
    }

    public static ApkInstallInfo getStoreInfo() {
        return KeyValueStore.getObject(KEY, ApkInstallInfo.class);
    }

    @Override
    public String toString() {
        return "ApkInstallInfo{apkFileName=" + apkFileName + ", installCount=" + installCount + "}";
    }
}
