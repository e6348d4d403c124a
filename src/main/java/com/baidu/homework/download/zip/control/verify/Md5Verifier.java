package com.baidu.homework.download.zip.control.verify;

import android.text.TextUtils;

import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Checks a downloaded file against the task's MD5; a task without an MD5 accepts any file.
 */
public final class Md5Verifier {
    private Md5Verifier() {
    }

    public static boolean verifyMd5(OffLineTaskInfo taskInfo, File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        String expected = taskInfo == null ? null : taskInfo.getMd5();
        if (TextUtils.isEmpty(expected)) {
            return true;
        }
        return expected.equalsIgnoreCase(md5(file));
    }

    static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
