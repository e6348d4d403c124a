// Stand-in for the stream engine SDK (native, not rebuilt): the audio/video source of a pull stream.
package com.dradenor.zms.engine_stream;

public class StreamAVSource {
    final ZmsEngineInputStream stream;

    StreamAVSource(ZmsEngineInputStream stream) {
        this.stream = stream;
    }
}
