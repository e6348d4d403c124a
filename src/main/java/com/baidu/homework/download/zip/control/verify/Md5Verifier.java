package com.baidu.homework.download.zip.control.verify;

import android.text.TextUtils;

import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;

import java.io.File;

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
        return expected.equalsIgnoreCase(com.syronix.down.control.verify.Md5Verifier.md5(file));
    }
}
