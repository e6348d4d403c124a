package com.syronix.module.api.eyeprotect;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The eye-protection module: how long the app has been in use in this session.
 */
public interface EyeProtectService extends IProvider {
    /** Milliseconds of use counted so far. */
    long getElapsedTime();
}
