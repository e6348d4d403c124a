package com.baidu.homework.livecommon.config;

/**
 * Whether the room's heavier features are recommended on this device ({@link DeviceConfig}).
 */
public final class DeviceRecommendConfig {
    public static final Companion Companion = new Companion();

    private DeviceRecommendConfig() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** {@link DeviceRecommendType#getFeTypeVal()} of this device. */
        public int getRecommendType() {
            return DeviceConfig.getRecommendType();
        }
    }
}
