// Stand-in for com.google.android.exoplayer2.util.EventLogger under its obfuscated name; it is one.
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public class O0000o extends EventLogger {
    @SuppressWarnings("deprecation")
    public O0000o(MappingTrackSelector trackSelector) {
        super(trackSelector);
    }
}
