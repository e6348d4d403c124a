// Stand-in for com.google.android.exoplayer2.source.ConcatenatingMediaSource under its obfuscated
// name: wraps the real one; O000000o(source) = addMediaSource.
package com.google.android.exoplayer2.source;

public final class O0000Oo implements O000OOOo {
    private final ConcatenatingMediaSource source = new ConcatenatingMediaSource();

    public void O000000o(O000OOOo mediaSource) {
        source.addMediaSource(mediaSource.toMediaSource());
    }

    @Override
    public MediaSource toMediaSource() {
        return source;
    }
}
