package com.baidu.homework.activity.live.update;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Checks a downloaded package against its MD5 in the background; the answer comes on the main
 * thread. After {@link #release()} no answer is given.
 */
public class Md5Checker {
    public abstract static class Md5Listener {
        public abstract void onFinish(boolean matches);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean released;

    public void checkApk(File file, String md5, Md5Listener listener) {
        if (released) {
            return;
        }
        executor.execute(() -> {
            boolean matches = file != null && file.isFile() && !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(com.syronix.down.control.verify.Md5Verifier.md5(file));
            main.post(() -> {
                if (!released && listener != null) {
                    listener.onFinish(matches);
                }
            });
        });
    }

    public void release() {
        released = true;
        executor.shutdownNow();
    }
}
