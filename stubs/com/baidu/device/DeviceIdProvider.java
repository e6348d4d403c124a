/*
 * Stand-in for the maker's device-id library (com.baidu.device): fetches the device id for the
 * tagged products and hands it to the callback.
 */
package com.baidu.device;

import android.content.Context;

import com.baidu.device.identity.DeviceIdHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    public interface Callback {
        void onResult(Context context, DeviceResult result);
    }

    public static final class Builder {
        private final Map<String, String> tags = new LinkedHashMap<>();

        public static Builder obtain() {
            return new Builder();
        }

        public Builder add(String key, String value) {
            tags.put(key, value);
            return this;
        }

        public void fetch(Context context, Callback callback) {
            if (callback != null) {
                callback.onResult(context, new DeviceResult(DeviceIdHelper.getDeviceId()));
            }
        }
    }
}
