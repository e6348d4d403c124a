/*
 * Stand-in for the maker's device-id library (com.baidu.device): the device id under the name the
 * course home's ad request uses.
 */
package com.baidu.device;

import com.baidu.device.identity.DeviceIdHelper;

public final class DeviceInfo {
    public static final DeviceInfo INSTANCE = new DeviceInfo();

    private DeviceInfo() {
    }

    public String getDeviceId() {
        return DeviceIdHelper.getDeviceId();
    }
}
