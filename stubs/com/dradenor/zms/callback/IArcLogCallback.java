// Stand-in for the stream engine SDK (native, not rebuilt): receives the engine's log lines.
package com.dradenor.zms.callback;

public interface IArcLogCallback {
    void onArcLogCallback(String line);
}
