/*
 * Encrypts a string with EncryptUtils under a fixed key and returns the result as single-line
 * Base64 text.
 */
package com.dradenor.imp.util;

import android.util.Base64;

import com.baidu.homework.common.utils.EncryptUtils;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class StringEncryptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String encrypt(String content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 30785, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Empty input returns an empty string without encrypting; flag 2 is Base64.NO_WRAP, so
            // the output has no line breaks. Any failure also yields an empty string, so empty
            // input and failure look the same.
            return StringUtils.isEmpty(content) ? "" : Base64.encodeToString(new EncryptUtils("ENCRYPTION_KEY_PLACEHOLDER").encrypt(content.getBytes()), 2);
        } catch (Throwable unused) {
            return "";
        }
    }
}
