package com.syronix.service.api.user;

/**
 * The user's eye protection setting.
 */
public interface EyeProtectService {

    boolean isEyeProtectEnabled();
}
