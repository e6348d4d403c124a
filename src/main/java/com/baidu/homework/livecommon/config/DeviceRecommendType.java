package com.baidu.homework.livecommon.config;

/**
 * Whether the room's heavier features are recommended on this device, with the value the room's
 * web pages know it by.
 */
public enum DeviceRecommendType {
    NORMAL(1), NOT_RECOMMEND(2);

    private final int feTypeVal;

    DeviceRecommendType(int feTypeVal) {
        this.feTypeVal = feTypeVal;
    }

    public int getFeTypeVal() {
        return feTypeVal;
    }
}
