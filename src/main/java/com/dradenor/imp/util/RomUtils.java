/*
 * Detects which vendor ROM the device runs by reading system properties through the getprop
 * command, falls back to Build.MANUFACTURER, and keeps the answer in a static field. getRomType
 * does the detection once, isMiui builds on it, and getSystemProperty is the probe both rely on.
 */
package com.dradenor.imp.util;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class RomUtils {
    /**
     * Null until the first getRomType call; after that every result, OTHER included, is reused and
     * never detected again.
     */
    private static RomType romType;
    public static ChangeQuickRedirect changeQuickRedirect;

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

    public static RomType getRomType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 30825, new Class[0], RomType.class);
        if (result.isSupported) {
            return (RomType) result.result;
        }
        if (romType == null) {
            // MIUI is checked first, so a device that reports both MIUI and EMUI properties counts
            // as MIUI.
            if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
                romType = RomType.MIUI;
            } else if (!(TextUtils.isEmpty(getSystemProperty("ro.build.version.emui")) && TextUtils.isEmpty(getSystemProperty("ro.build.hw_emui_api_level")))) {
                romType = RomType.EMUI;
            } else if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
                // Locale.ROOT keeps lowercasing free of locale-specific rules; matching is by
                // substring, so "OPPO" becomes "oppo" and gives OPPO, and a name holding two
                // brands takes the first in the order oppo, vivo, samsung, lenovo, meizu.
                String lowerCase = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
                if (lowerCase.contains("oppo")) {
                    romType = RomType.OPPO;
                } else {
                    lowerCase = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
                    if (lowerCase.contains("vivo")) {
                        romType = RomType.VIVO;
                    } else {
                        lowerCase = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
                        if (lowerCase.contains("samsung")) {
                            romType = RomType.SAMSUNG;
                        } else {
                            lowerCase = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
                            if (lowerCase.contains("lenovo")) {
                                romType = RomType.LENOVO;
                            } else {
                                lowerCase = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
                                romType = lowerCase.contains("meizu") ? RomType.MEIZU : RomType.OTHER;
                            }
                        }
                    }
                }
            } else {
                romType = RomType.OTHER;
            }
        }
        return romType;
    }

    public static String getSystemProperty(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 30826, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        BufferedReader reader = null;
        Process process = null;
        String readLine;
        try {
            // Each lookup starts a separate process, so an uncached getRomType can start up to
            // three of them.
            process = Runtime.getRuntime().exec("getprop " + str);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first line of output is read, and it is null when the command prints
            // nothing.
            readLine = reader.readLine();
            reader.close();
        } catch (IOException e) {
            // An IOException gives null; getRomType checks with TextUtils.isEmpty, so null and ""
            // both mean unset.
            return null;
        } finally {
            // The finally block runs on every path, closing the reader again and destroying the
            // process.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return readLine;
    }

    public static boolean isMiui() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 30827, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The first call triggers and caches detection.
        return RomType.MIUI.equals(getRomType());
    }
}
