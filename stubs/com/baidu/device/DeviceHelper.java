/*
 * Stand-in for the maker's device-id library (com.baidu.device): the device id, Kotlin-object style.
 */
package com.baidu.device;

import com.baidu.device.identity.DeviceIdHelper;

public final class DeviceHelper {
    public static final DeviceHelper INSTANCE = new DeviceHelper();

    private DeviceHelper() {
    }

    public String getDeviceId() {
        return DeviceIdHelper.getDeviceId();
    }
}
