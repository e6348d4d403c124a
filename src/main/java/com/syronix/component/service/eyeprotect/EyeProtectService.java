package com.syronix.component.service.eyeprotect;

/**
 * Eye protection reminder; it waits for the start-up ad to finish before it shows.
 */
public interface EyeProtectService {

    void onAdFinished();
}
