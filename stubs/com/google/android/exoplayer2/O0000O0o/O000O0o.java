// Stand-in for com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context, userAgent)
// under its obfuscated name: hands on to a real DefaultDataSource.Factory.
package com.google.android.exoplayer2.O0000O0o;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

public final class O000O0o implements O0000o00.O000000o_2 {
    private final DataSource.Factory factory;

    public O000O0o(Context context, String userAgent) {
        factory = new DefaultDataSource.Factory(context, new DefaultHttpDataSource.Factory().setUserAgent(userAgent));
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
