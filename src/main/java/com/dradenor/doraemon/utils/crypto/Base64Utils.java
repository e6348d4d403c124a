/*
 * Encrypts a string's bytes with a caller-supplied Encryptor and returns them as single-line
 * Base64 text. The cipher itself lives entirely in the Encryptor.
 */
package com.dradenor.doraemon.utils.crypto;

import android.util.Base64;

import com.baidu.homework.common.utils.Encryptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Base64 字符串工具类
 */
public class Base64Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /***
     * encode 方法先用 crypt 处理字符串的字节，再进行 Base64 编码
     *
     * @param str 需要编码的字符串
     * @param crypt 对字节进行处理的加密器
     * @return String 编码后的Base64字符串
     */
    public static String encode(String str, Encryptor crypt) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, crypt}, null, changeQuickRedirect, true, 29655, new Class[]{String.class, Encryptor.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // getBytes() uses the platform default charset. NO_WRAP keeps the output on one line with
        // no trailing newline. A null str or crypt throws NullPointerException.
        return Base64.encodeToString(crypt.encrypt(str.getBytes()), Base64.NO_WRAP);
    }
}
