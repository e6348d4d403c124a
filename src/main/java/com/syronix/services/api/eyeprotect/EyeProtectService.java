package com.syronix.services.api.eyeprotect;

import com.syronix.common.cache.KeyValueStore;

/**
 * The platform-wide eye protection setting (kept in the key-value store), and the user info it was
 * last updated with.
 */
public class EyeProtectService {
    static final String KEY_PLATFORM_EYE_PROTECT = "platform_eye_protect_enabled";
    private volatile Object userInfo;

    /** Told how an account operation (such as a logout) ended. */
    public interface Callback {
        void onResult(boolean success);
    }

    public boolean isEnabled() {
        return KeyValueStore.getBoolean(KEY_PLATFORM_EYE_PROTECT);
    }

    public void setEnabled(boolean enabled) {
        KeyValueStore.putBoolean(KEY_PLATFORM_EYE_PROTECT, enabled);
    }

    public void onUserInfoUpdate(Object userInfo) {
        this.userInfo = userInfo;
    }

    public Object getUserInfo() {
        return userInfo;
    }
}
