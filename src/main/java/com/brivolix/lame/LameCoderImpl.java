/*
 * Wraps a native encoder handle that is created in the constructor, where a handle of 0 means none
 * exists or it was released. Each method checks the handle before calling the matching native
 * method and passes its arguments on by position. finalize releases a handle that was never closed
 * and logs a warning.
 */
package com.brivolix.lame;

import android.util.Log;

public class LameCoderImpl implements LameEncoder {
    //持有native编码器句柄
    private long nativeHandle = 0;

    LameCoderImpl() {
        nativeHandle = nativeCreate();
    }

    @Override
    public void configure(int sampleRate, int channelCount,
                          int quality, int bitRate, int version) {
        if (nativeHandle != 0) {
            init(nativeHandle, sampleRate, channelCount, quality, bitRate, version);
        }
    }

    @Override
    public int encodeSamples(short[] buffPCM, short[] empty, int samples, byte[] mp3Buffer) {
        if (nativeHandle != 0) {
            return encode(nativeHandle, buffPCM, empty, samples, mp3Buffer);
        }
        // -100 tells the caller there is no native handle; it does not come from the encoder.
        return -100;
    }

    @Override
    public int finish(byte[] mp3Buffer) {
        if (nativeHandle != 0) {
            return flush(nativeHandle, mp3Buffer);
        }
        return -100;
    }

    @Override
    public void release() {
        if (nativeHandle != 0) {
            close(nativeHandle);
            // Zeroing the handle makes repeated release calls, and the later finalize, skip close.
            nativeHandle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (nativeHandle != 0) {
            release();
            Log.w("LameCoder", "not closed!");
        }
    }

    private native long nativeCreate();

    private native void init(long handle, int inputSampleRate, int channelCount, int qualityOrSampleRate, int quality, int b_MPEG1);

    private native int encode(long handle, short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3Buffer);

    private native int flush(long handle, byte[] mp3Buffer);

    private native void close(long handle);

    static {
        // Runs when the class is initialised, so the library is loaded before the constructor
        // calls nativeCreate.
        System.loadLibrary("zyblame");
    }
}
