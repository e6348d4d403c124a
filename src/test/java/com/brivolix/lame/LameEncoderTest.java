/*
 * Runs the LAME encoder from factory to release: configure, feed one second of tone in chunks,
 * finish to flush, then release, after which encoding is refused.
 */
package com.brivolix.lame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recorders encode 16 kHz mono PCM to MP3 frames through the LAME encoder. */
@RunWith(RobolectricTestRunner.class)
public class LameEncoderTest {

    @Test
    public void pcmBecomesMp3FramesUntilReleased() {
        LameEncoder lame = LameEncoderFactory.create();
        lame.configure(16000, 1, 16000, 32, 5);
        short[] pcm = new short[16000];
        for (int i = 0; i < pcm.length; i++) {
            // A 440 Hz sine at amplitude 8000, well inside the 16-bit range; 16000 samples make
            // one second at 16 kHz.
            pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
        }
        // 1.25 times 16000 samples plus 7200 gives 27200 bytes, LAME's worst-case output size for
        // that many samples, so every call fits.
        byte[] mp3 = new byte[(int) (7200 + pcm.length * 1.25)];
        byte[] out = new byte[64 * 1024];
        int total = 0;
        for (int start = 0; start < pcm.length; start += 1600) {
            short[] chunk = java.util.Arrays.copyOfRange(pcm, start, start + 1600);
            // The input is mono, so the same chunk fills both channel arguments; the 16000 samples
            // make ten chunks of 1600.
            int n = lame.encodeSamples(chunk, chunk, chunk.length, mp3);
            assertTrue(n >= 0);
            System.arraycopy(mp3, 0, out, total, n);
            total += n;
        }
        // finish writes out the frames still held inside the encoder; without it the total falls
        // short.
        int n = lame.finish(mp3);
        System.arraycopy(mp3, 0, out, total, n);
        total += n;

        // one second at 32 kbit/s is about 4 kB; every MP3 frame starts with an 11-bit sync word
        assertTrue("encoded " + total + " bytes", total > 3000 && total < 6000);
        assertEquals(0xFF, out[0] & 0xFF);
        assertEquals(0xE0, out[1] & 0xE0);
        lame.release();
        assertEquals("a released encoder does nothing", -100, lame.encodeSamples(pcm, pcm, 1600, mp3));
    }
}
