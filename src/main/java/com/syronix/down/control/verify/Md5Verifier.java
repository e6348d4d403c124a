/*
 * Checks a downloaded file against the MD5 hex string the task carries. verify rejects a missing
 * file before it looks at the task. When the task has an MD5, verify hashes the file through md5
 * and compares the two strings ignoring case.
 */
package com.syronix.down.control.verify;

import android.text.TextUtils;

import com.syronix.down.control.strategy.TaskInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Checks a downloaded file against the task's MD5; a task without an MD5 accepts any file. */
public final class Md5Verifier {
    private Md5Verifier() {
    }

    public static boolean verify(TaskInfo task, File file) {
        // A null path, a missing path or a directory fails even for a task with no MD5, because
        // this check runs first.
        if (file == null || !file.isFile()) {
            return false;
        }
        String expected = task == null ? null : task.getMd5();
        if (TextUtils.isEmpty(expected)) {
            return true;
        }
        // Case is ignored so an uppercase expected value still matches md5's lowercase output. An
        // unreadable file makes md5 return "", which never equals a non-empty expected value, so
        // it counts as a mismatch.
        return expected.equalsIgnoreCase(md5(file));
    }

    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as "ff". %02x pads 0x0a
                // to "0a", giving 32 characters for the 16 digest bytes.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
