package com.dradenor.yike.mvp.aidetect;

/** The device-side state reported with a gesture signal: fast mode, camera permission, support. */
public interface AiDeviceState {
    boolean isFastMode();

    boolean getCameraPermission();

    boolean isSupportDevice();
}
