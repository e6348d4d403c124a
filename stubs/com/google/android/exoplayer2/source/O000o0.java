// Stand-in for com.google.android.exoplayer2.source.ProgressiveMediaSource under its obfuscated
// name: wraps the real one; Factory hands on to ProgressiveMediaSource.Factory.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.O0000O0o.O0000o00;

public final class O000o0 implements O000OOOo {
    private final ProgressiveMediaSource source;

    O000o0(ProgressiveMediaSource source) {
        this.source = source;
    }

    @Override
    public MediaSource toMediaSource() {
        return source;
    }

    public static final class Factory {
        private final ProgressiveMediaSource.Factory factory;

        public Factory(O0000o00.O000000o_2 dataSourceFactory) {
            factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        public O000o0 createMediaSource(MediaItem mediaItem) {
            return new O000o0(factory.createMediaSource(mediaItem));
        }
    }
}
