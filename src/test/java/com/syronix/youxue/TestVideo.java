package com.syronix.youxue;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/** For tests: a video file, an MP4 whose movie header gives its length (all the player stand-in reads of it). */
public final class TestVideo {
    private TestVideo() {
    }

    public static void write(File file, int millis) throws IOException {
        ByteBuffer mp4 = ByteBuffer.allocate(116);
        mp4.putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(millis).putInt(0x10000).putShort((short) 0x100);
        Files.write(file.toPath(), mp4.array());
    }
}
