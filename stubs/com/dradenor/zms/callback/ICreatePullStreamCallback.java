// Stand-in for the stream engine SDK (native, not rebuilt): told the pull stream an asynchronous create made.
package com.dradenor.zms.callback;

import com.dradenor.zms.engine_stream.ZmsEngineInputStream;

public abstract class ICreatePullStreamCallback {
    public abstract void onResult(ZmsEngineInputStream stream);
}
