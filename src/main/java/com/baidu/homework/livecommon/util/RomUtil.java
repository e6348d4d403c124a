/*
 * Identifies the device's Android ROM family and caches the answer in a static field. It first
 * checks vendor-specific system properties, read by running getprop, then falls back to the
 * manufacturer string. On the first call, getRomType calls getSystemProperty up to three times,
 * and each call starts a separate process. Later calls return the cached value without probing
 * again.
 */
package com.baidu.homework.livecommon.util;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class RomUtil {

    public enum RomType {
        OTHER,
        MIUI,
        EMUI,
        OPPO,
        VIVO,
        SAMSUNG,
        LENOVO,
        MEIZU;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Null until the first getRomType call completes, then fixed for the life of the process.
     */
    private static RomType romType;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RomType getRomType() {
        // A supported redirect returns its result directly and leaves romType unset.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13846, new Class[0], RomType.class);
        if (proxy.isSupported) {
            return (RomType) proxy.result;
        }
        if (romType == null) {
            // Checks run in priority order: a non-empty MIUI version name wins before EMUI or the
            // manufacturer are looked at. getSystemProperty may return null, which
            // TextUtils.isEmpty treats the same as an empty string.
            if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
                romType = RomType.MIUI;
            } else if (TextUtils.isEmpty(getSystemProperty("ro.build.version.emui")) && TextUtils.isEmpty(getSystemProperty("ro.build.hw_emui_api_level"))) {
                String str2 = Build.MANUFACTURER;
                if (!TextUtils.isEmpty(str2)) {
                    // Locale.ROOT keeps the lowercasing independent of the device language, so
                    // rules such as the Turkish dotted i cannot break the match. Example:
                    // MANUFACTURER "OPPO" becomes "oppo" and yields OPPO; "Xiaomi" without the
                    // MIUI property matches none of the names and falls through to OTHER.
                    if (str2.toLowerCase(Locale.ROOT).contains("oppo")) {
                        romType = RomType.OPPO;
                    } else if (str2.toLowerCase(Locale.ROOT).contains("vivo")) {
                        romType = RomType.VIVO;
                    } else if (str2.toLowerCase(Locale.ROOT).contains("samsung")) {
                        romType = RomType.SAMSUNG;
                    } else if (str2.toLowerCase(Locale.ROOT).contains("lenovo")) {
                        romType = RomType.LENOVO;
                    } else if (str2.toLowerCase(Locale.ROOT).contains("meizu")) {
                        romType = RomType.MEIZU;
                    } else {
                        romType = RomType.OTHER;
                    }
                } else {
                    // An empty or null manufacturer also yields OTHER.
                    romType = RomType.OTHER;
                }
            } else {
                romType = RomType.EMUI;
            }
        }
        return romType;
    }

    // Reads a system property through the getprop command; returns null on I/O failure.
    public static String getSystemProperty(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 13851, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        BufferedReader bufferedReader = null;
        Process process = null;
        String line;
        try {
            // The property name is appended to the getprop command, and only the first line of
            // output is kept.
            process = Runtime.getRuntime().exec("getprop " + str);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // readLine returns null if getprop closes its output without printing a line.
            line = bufferedReader.readLine();
            bufferedReader.close();
        } catch (IOException e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        try {
            bufferedReader.close();
        } catch (IOException ignored) {
        }
        return line;
    }
}
