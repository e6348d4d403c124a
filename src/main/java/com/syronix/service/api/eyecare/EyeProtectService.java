package com.syronix.service.api.eyecare;

/** The platform eye-protection switch, as the playback bars look it up. */
public class EyeProtectService extends com.syronix.service.api.eyeprotect.EyeProtectService {
}
