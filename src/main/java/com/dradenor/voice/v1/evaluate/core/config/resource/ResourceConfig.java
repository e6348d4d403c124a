/*
 * Serializable tree of a resource configuration: a version string, per-platform switches giving a
 * minimum API level (and, for Android, a minimum memory), and NativeConfigs holding one
 * ResourceManifest for each of two entries plus a download string.
 */
package com.dradenor.voice.v1.evaluate.core.config.resource;

import java.io.Serializable;

public class ResourceConfig implements Serializable {
    public String version;

    /**
     * Plain references with no defaults, so each stays null when nothing sets it.
     */
    public NativeEnable nativeEnable;

    public NativeConfigs nativeConfigs;

    // 静态配置: 云控开关控制
    public static class NativeEnable implements Serializable {
        public AndroidEnable android;
        public IphoneEnable iphone;
        public IpadEnable ipad;

        public static class AndroidEnable implements Serializable {
            // 可支持的api_level最小版本
            public String apiLvl;
            // 可支持的下线最小内存
            public Integer memory;
        }

        public static class IphoneEnable implements Serializable {
            public String apiLvl;
        }

        public static class IpadEnable implements Serializable {
            public String apiLvl;
        }
    }

    public static class NativeConfigs implements Serializable {
        public ResourceManifest zhcngop;

        public ResourceManifest enusgop;

        public String download;
    }
}
