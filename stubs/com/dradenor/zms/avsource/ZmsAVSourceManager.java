// Stand-in for the stream engine SDK (native, not rebuilt): the audio/video source manager; init and release
// succeed at once.
package com.dradenor.zms.avsource;

import com.dradenor.zms.callback.InvokeResult;

public class ZmsAVSourceManager {
    private boolean initialized;

    public void init(InvokeResult result, Object config) {
        initialized = true;
        if (result != null) {
            result.onResult(0, "");
        }
    }

    public void release(InvokeResult result) {
        initialized = false;
        if (result != null) {
            result.onResult(0, "");
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
