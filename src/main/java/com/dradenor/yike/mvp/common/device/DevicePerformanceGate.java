/*
 * Decides whether the live room should run as on a low-end device. It checks a fast-mode flag in
 * the room's view model, then the device pre-check helpers.
 */
package com.dradenor.yike.mvp.common.device;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;

public class DevicePerformanceGate {
    public static boolean isLowEndDevice(FragmentActivity activity, long courseId) {
        LivingRoomViewModel livingRoomViewModel = LivingRoomViewModel.of(activity);
        // The LiveData must hold a value, because it is unboxed here. When the flag is true, the
        // helpers are not consulted.
        if(livingRoomViewModel.fastModeEnabled.getValue()) {
            return true;
        }
        // Because of short-circuiting, isFastMode(courseId) runs only when checkDeviceSupport
        // returns false.
        return DevicePrecheckHelper.checkDeviceSupport(activity) || DevicePrecheckHelper.isFastMode(courseId);
    }
}
