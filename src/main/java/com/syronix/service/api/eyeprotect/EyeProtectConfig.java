package com.syronix.service.api.eyeprotect;

/**
 * The eye-protection mode requests report: 1 when eye protection is on, 0 when off.
 */
public class EyeProtectConfig {

    public int getMode() {
        return new EyeProtectService().isEyeProtectOn() ? 1 : 0;
    }
}
