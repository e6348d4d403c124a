// Stand-in for com.google.android.exoplayer2.audio.AudioListener under its obfuscated name (no
// event of it is used).
package com.google.android.exoplayer2.audio;

public interface O0000OOo {
}
