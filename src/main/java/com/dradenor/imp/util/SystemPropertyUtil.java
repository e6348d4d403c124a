/*
 * Reads Android system properties by running the getprop shell command and taking the first line
 * it prints. getVivoOsVersion is the only public entry point and passes a fixed key to the private
 * reader.
 */
package com.dradenor.imp.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 系统工具类 用来读取各厂商定义的系统版本
 */
public class SystemPropertyUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据key获取系统版本
     */
    private static String getSystemProperty(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 30840, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        BufferedReader bufferedReader = null;
        try {
            // Each call starts a separate getprop process and reads its standard output through a
            // 1024-char buffer.
            BufferedReader reader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("getprop " + key).getInputStream()), 1024);
            try {
                // readLine returns null if the process prints nothing, so callers can get null as
                // well as an empty string.
                String readLine = reader.readLine();
                reader.close();
                try {
                    reader.close();
                    return readLine;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return readLine;
                }
            } catch (Throwable ignored) {
                // A failure while reading closes the reader and returns an empty string instead of
                // throwing.
                bufferedReader = reader;
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                return "";
            }
        } catch (Throwable ignored) {
        }
        // Reached when starting the process or building the reader fails, so the caller gets an
        // empty string here too.
        return "";
    }

    /**
     * 获取vivoos系统版本
     * @return vivoos系统版本
     */
    public static String getVivoOsVersion() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 30841, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return getSystemProperty("ro.vivo.os.version");
    }
}
