// Stand-in for com.google.android.exoplayer2.source.MediaSource under its obfuscated name: a source
// that gives the real MediaSource it wraps.
package com.google.android.exoplayer2.source;

public interface O000OOOo {
    MediaSource toMediaSource();
}
