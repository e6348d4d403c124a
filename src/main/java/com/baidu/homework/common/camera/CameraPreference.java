package com.baidu.homework.common.camera;

import com.baidu.homework.common.utils.PreferenceUtils;

/**
 * Camera facts kept on the device.
 */
public enum CameraPreference implements PreferenceUtils.PreferenceKey {
    /** The flash-light hint was shown. */
    KEY_CAMERA_SHOW_LIGHT_NEW(false),
    /** The camera's abilities were reported once. */
    KEY_CAMERA_DEVICE_INFO_SENDED(false);

    private final Object defaultValue;

    CameraPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String getNameSpace() {
        return "CameraPreference";
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
