package com.baidu.homework.common.utils;

import android.text.TextUtils;

import com.baidu.homework.base.AppHost;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers: emptiness, URL encoding, MD5 digests, and turning picture ids into image URLs.
 */
public final class StringUtils {
    /** Path on the API host under which picture ids are served. */
    public static final String IMAGE_PATH = "/image/";

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** UTF-8 URL encoding; null gives "". */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String urlEncode(String s) {
        return encode(s);
    }

    /** UTF-8 URL decoding; a malformed value comes back as given. */
    public static String decode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public static String decodeUrl(String s) {
        return decode(s);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes; null gives "". */
    public static String md5(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(s.hashCode());
        }
    }

    public static String digest(String s) {
        return md5(s);
    }

    public static String toCacheKey(String s) {
        return md5(s);
    }

    /** Whether a value (e.g. a phone number or account) is sent encrypted: any non-empty value is. */
    public static boolean isEncrypted(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isNetUrl(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    public static long parseLong(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Image URL for a picture id. URLs (http, https, protocol-relative, file, content) and local
     * paths are returned as they are; a bare id is served from the API host under {@link #IMAGE_PATH}.
     */
    public static String toImageUrl(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return "";
        }
        if (pid.startsWith("//")) {
            return "https:" + pid;
        }
        if (isNetUrl(pid) || pid.startsWith("/") || pid.contains("://")) {
            return pid;
        }
        return AppHost.getHost() + IMAGE_PATH + pid;
    }

    public static String getImageUrl(String pid) {
        return toImageUrl(pid);
    }

    public static String formatUrl(String pid) {
        return toImageUrl(pid);
    }

    public static String normalizeUrl(String pid) {
        return toImageUrl(pid);
    }

    public static String normalize(String pid) {
        return toImageUrl(pid);
    }

    public static String toFullUrl(String pid) {
        return toImageUrl(pid);
    }

    public static String formatAvatarUrl(String pid) {
        return toImageUrl(pid);
    }

    public static String toUrl(String pid) {
        return toImageUrl(pid);
    }
}
