package com.syronix.service.core.eyeprotect;

/**
 * The signed-in user, as the in-room speaking views ask for it.
 */
public interface EyeProtectService extends com.syronix.services.api.live.EyeProtectService {
}
