// Stand-in for com.google.android.exoplayer2.upstream.DataSource under its obfuscated name: its
// Factory (a real DataSource.Factory).
package com.google.android.exoplayer2.O0000O0o;

import com.google.android.exoplayer2.upstream.DataSource;

public interface O0000o00 {
    interface O000000o_2 extends DataSource.Factory {
    }
}
