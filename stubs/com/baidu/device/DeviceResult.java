/*
 * Stand-in for the maker's device-id library (com.baidu.device): the result of a device-id fetch.
 */
package com.baidu.device;

public class DeviceResult {
    private final String did;

    public DeviceResult(String did) {
        this.did = did;
    }

    public String getDid() {
        return did;
    }

    @Override
    public String toString() {
        return "DeviceResult{did=" + did + "}";
    }
}
