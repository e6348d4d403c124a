/*
 * Reads a stream line by line with the platform default charset, trims each line and passes only
 * non-blank ones to the callback. An IOException stops reading and is only printed; the reader,
 * and with it the stream, is closed in every case.
 */
package com.dradenor.course_ai.signal.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class SignalReader {

    public static void readStream(InputStream inputStream, LineCallback lineCallback) {
        readLines(new InputStreamReader(inputStream), lineCallback);
    }


    public static void readLines(Reader reader, LineCallback lineCallback) {
        BufferedReader br = new BufferedReader(reader);

        String line;
        try {
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (!line.equals("")) {
                    lineCallback.onLine(line);
                }
            }
        } catch (IOException e) {
            System.err.println("IO error when reading.");
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                System.err.println("IO error when close.");
            }
        }
    }

    public interface LineCallback {
        void onLine(String line);
    }
}
