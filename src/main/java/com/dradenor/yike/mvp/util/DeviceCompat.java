/*
 * Detects particular device families by substring matches on android.os.Build model and brand
 * strings, and builds a static table of model names once at class load. Every method first passes
 * its arguments to PatchProxy.proxy with changeQuickRedirect. When the returned result reports
 * isSupported, that result is returned and the body below is skipped. Table entries are made
 * through DeviceModel's factory pair: the one-argument form records memory 0 and the two-argument
 * form records the value it is given.
 */
package com.dradenor.yike.mvp.util;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class DeviceCompat {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled once by the static block below; entries added with CHUNK_SIZE carry memory 4096 and
     * the others carry 0.
     */
    private static List<DeviceModel> knownDevices = new ArrayList<>();

    static {
        knownDevices.add(DeviceModel.newDeviceModel("EEBBK"));

        knownDevices.add(DeviceModel.newDeviceModel("M631"));

        knownDevices.add(DeviceModel.newDeviceModel("H5"));

        knownDevices.add(DeviceModel.newDeviceModel("HMI_A5"));

        knownDevices.add(DeviceModel.newDeviceModel("OLEDE-W1160B"));

        knownDevices.add(DeviceModel.newDeviceModel("Youxuepai"));

        knownDevices.add(DeviceModel.newDeviceModel("Redmi 8A", DeviceModel.CHUNK_SIZE));

        knownDevices.add(DeviceModel.newDeviceModel("Redmi 7A", DeviceModel.CHUNK_SIZE));

        knownDevices.add(DeviceModel.newDeviceModel("vivo Xplay5A", DeviceModel.CHUNK_SIZE));

        knownDevices.add(DeviceModel.newDeviceModel("vivo V3Max A", DeviceModel.CHUNK_SIZE));
    }

    public static boolean isReadboyDevice() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50518, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Case-sensitive substring test, so a model name that contains the marker anywhere in it
        // matches.
        return Build.MODEL.contains("Readboy");
    }

    public static boolean isEebbkDevice() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50519, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String brand = Build.BRAND;
        // The brand must be non-empty and contain the marker before the model is looked at.
        if (TextUtils.isEmpty(brand) || !brand.contains("EEBBK")) {
            return false;
        }

        String model = Build.MODEL;
        // Either substring is enough; a model string containing "S6" on a matching brand returns
        // true.
        return model.contains("T1") || model.contains("S6");
    }


    /**
     * Pairs a model name with a memory value; the fields are package-private, so code in this
     * package can read them directly.
     */
    public static class DeviceModel {
        public static ChangeQuickRedirect changeQuickRedirect;
        String model;
        long memory;

        /**
         * 4 * 1024 = 4096, passed as the memory value of the two-argument entries in the table
         * above.
         */
        static long CHUNK_SIZE = 1024 * 4;


        public DeviceModel(String model, long memory) {
            this.model = model;
            this.memory = memory;
        }

        /**
         * Delegates to the private createDeviceModel of the same arity, which goes through its own
         * PatchProxy check.
         */
        static DeviceModel newDeviceModel(String model) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, null, changeQuickRedirect, true, 50522, new Class[]{String.class}, DeviceModel.class);
            if (proxyResult.isSupported) {
                return (DeviceModel) proxyResult.result;
            }
            return createDeviceModel(model);
        }

        static DeviceModel newDeviceModel(String model, long memory) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model, new Long(memory)}, null, changeQuickRedirect, true, 50523, new Class[]{String.class, Long.TYPE}, DeviceModel.class);
            if (proxyResult.isSupported) {
                return (DeviceModel) proxyResult.result;
            }
            return createDeviceModel(model, memory);
        }

        private static DeviceModel createDeviceModel(String model) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, null, changeQuickRedirect, true, 50520, new Class[]{String.class}, DeviceModel.class);
            if (proxyResult.isSupported) {
                return (DeviceModel) proxyResult.result;
            }
            // No memory was given, so 0 is stored.
            return new DeviceModel(model, 0);
        }

        private static DeviceModel createDeviceModel(String model, long memory) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model, new Long(memory)}, null, changeQuickRedirect, true, 50521, new Class[]{String.class, Long.TYPE}, DeviceModel.class);
            if (proxyResult.isSupported) {
                return (DeviceModel) proxyResult.result;
            }
            return new DeviceModel(model, memory);
        }
    }
}
