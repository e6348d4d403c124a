package com.dradenor.yike.mvp.playback.interact.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** Reads a signal file line by line (UTF-8); each non-empty line goes to the callback. */
public final class SignalLineReader {
    private SignalLineReader() {
    }

    public interface LineCallback {
        void onLine(String line);
    }

    /** Reads to the end of the stream; the stream is not closed here. */
    public static void readLines(InputStream inputStream, LineCallback callback) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            if (!line.isEmpty()) {
                callback.onLine(line);
            }
        }
    }
}
