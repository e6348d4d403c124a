package com.syronix.service.api.eyeprotect;

import com.syronix.common.cache.KeyValueStore;

/** Whether the platform-wide eye protection is on (the setting {@link com.syronix.services.api.eyeprotect.EyeProtectService} keeps). */
public class EyeProtectService {
    private static final String KEY_PLATFORM_EYE_PROTECT = "platform_eye_protect_enabled";

    public boolean isEyeProtectOn() {
        return KeyValueStore.getBoolean(KEY_PLATFORM_EYE_PROTECT);
    }

    /** The setting as a request parameter: 1 when on, 0 when off. */
    public long getValue() {
        return isEyeProtectOn() ? 1L : 0L;
    }
}
