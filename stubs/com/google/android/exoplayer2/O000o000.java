// Stand-in for com.google.android.exoplayer2.MediaItem under its obfuscated name: holds the real
// MediaItem; O00000Oo_2 is its Builder (O00000Oo(uri) = setUri, O000000o() = build).
package com.google.android.exoplayer2;

public final class O000o000 {
    final MediaItem mediaItem;

    O000o000(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public static final class O00000Oo_2 {
        private final MediaItem.Builder builder = new MediaItem.Builder();

        public O00000Oo_2 O00000Oo(String uri) {
            builder.setUri(uri);
            return this;
        }

        public O000o000 O000000o() {
            return new O000o000(builder.build());
        }
    }
}
