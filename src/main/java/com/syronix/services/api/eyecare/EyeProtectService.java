package com.syronix.services.api.eyecare;

/** The platform eye-protection switch, as the playback bars look it up. */
public class EyeProtectService extends com.syronix.services.api.eyeprotect.EyeProtectService {
}
