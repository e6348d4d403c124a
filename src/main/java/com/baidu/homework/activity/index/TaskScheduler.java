package com.baidu.homework.activity.index;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.baidu.homework.common.work.Worker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Batches of deferred work on the main thread: each batch runs its workers in order after its
 * delay, counted from {@link #start()}. {@link #stop()} drops whatever has not run yet.
 */
public class TaskScheduler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<List<Worker>> batches = new SparseArray<>();
    private boolean started;

    public void schedule(int delayMs, Worker... workers) {
        List<Worker> batch = batches.get(delayMs);
        if (batch == null) {
            batch = new ArrayList<>();
            batches.put(delayMs, batch);
        }
        batch.addAll(Arrays.asList(workers));
        if (started) {
            post(delayMs, batch);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        for (int i = 0; i < batches.size(); i++) {
            post(batches.keyAt(i), batches.valueAt(i));
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        batches.clear();
    }

    private void post(int delayMs, List<Worker> batch) {
        List<Worker> copy = new ArrayList<>(batch);
        batch.clear();
        handler.postDelayed(() -> {
            for (Worker worker : copy) {
                worker.work();
            }
        }, delayMs);
    }
}
