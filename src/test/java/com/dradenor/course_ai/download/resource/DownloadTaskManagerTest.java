/*
 * Verifies that DownloadTaskManager does not call onSuccess for a task that has only started. A
 * DownloadTask subclass whose execute only calls start, and whose download and finish do nothing,
 * is added to the singleton manager. A listener records every onSuccess. executeAll runs the task,
 * the main looper is drained so posted callbacks arrive, and release runs before the recorded list
 * is checked for zero entries.
 */
package com.dradenor.course_ai.download.resource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.download.base.event.DownLoadEvent;
import com.dradenor.yike.mvp.resourcedown.mix.DownloadTask;
import com.syronix.down.control.strategy.TaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A task that has only started is not reported to the listener as succeeded. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {

    @Test
    public void aStartedTaskIsNotReportedAsSucceeded() {
        final ArrayList<DownloadTask> succeeded = new ArrayList<>();
        // With empty download and finish the task can never complete on its own, so any success
        // report would come from the manager rather than the task.
        DownloadTask task = new DownloadTask(true) {
            @Override
            public void execute() {
                start();
            }

            @Override
            public void download(DownLoadEvent downLoadEvent, TaskInfo taskInfo) {
            }

            @Override
            public void finish() {
            }
        };
        DownloadTaskManager.instance.addTask(task).setListener(new ResourceDownloadListener() {
            @Override
            public void onBatchReady(ArrayList<DownloadTask> tasks) {
            }

            @Override
            public void onCancel(DownloadTask listItem) {
            }

            @Override
            public void onError(DownloadTask listItem, String errorMessage) {
            }

            @Override
            public void onSuccess(DownloadTask listItem) {
                succeeded.add(listItem);
            }
        });
        DownloadTaskManager.instance.executeAll();
        // Drains callbacks posted to the main looper; without this a success posted there would
        // not have run yet, and the zero count would prove nothing.
        shadowOf(Looper.getMainLooper()).idle();
        // Called before the assertion so the shared manager is released even when the assertion
        // fails.
        DownloadTaskManager.instance.release();

        assertEquals(0, succeeded.size());
    }
}
