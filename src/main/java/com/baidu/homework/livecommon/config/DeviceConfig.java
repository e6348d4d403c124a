package com.baidu.homework.livecommon.config;

import com.baidu.homework.livecommon.event.LiveEventConstants;

/**
 * Whether this device is recommended for the room's heavier features (low-level devices are not),
 * as {@link DeviceRecommendType#getFeTypeVal()}.
 */
public final class DeviceConfig {
    private DeviceConfig() {
    }

    public static int getRecommendType() {
        return (LiveEventConstants.getDeviceLevel() == LiveEventConstants.DEVICE_LEVEL_LOW
                ? DeviceRecommendType.NOT_RECOMMEND : DeviceRecommendType.NORMAL).getFeTypeVal();
    }

    public static int getRecommendTypeVal() {
        return getRecommendType();
    }
}
