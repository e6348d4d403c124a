package com.baidu.techain.util;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * A checksum of a value's text form (CRC-32).
 */
public final class HashUtil {
    private HashUtil() {
    }

    public static Long hash(Object value) {
        CRC32 crc = new CRC32();
        crc.update(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
