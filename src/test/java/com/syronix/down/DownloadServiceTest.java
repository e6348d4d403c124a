/*
 * Runs the shared download controller on two tasks that fetch the same file from a local server,
 * one expecting its real MD5 and one another digest, and checks both the listener's verdicts and
 * the server's request count. The controller is a singleton, so the test and stop() clear its
 * queue and listener around the run.
 */
package com.syronix.down;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.common.utils.StringUtils;
import com.syronix.down.control.strategy.TaskInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The lesson pages' download service fetches files and keeps only those whose MD5 matches. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final StandInServer server = StandInServer.start();

    @After
    public void stop() {
        DownloadServiceController.getInstance().setDownloadListener(null);
        DownloadServiceController.getInstance().cancelAll();
        server.stop();
    }

    @Test
    public void filesAreDownloadedAndVerifiedByMd5() throws Exception {
        byte[] body = "courseware slice".getBytes(StandardCharsets.UTF_8);
        server.put("/res/slice.bin", "application/octet-stream", body);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // The expected digest is StringUtils.md5 of the same text the server sends, so this task
        // passes.
        TaskInfo good = new TaskInfo(server.url() + "/res/slice.bin", StringUtils.md5("courseware slice"),
                new File(dir, "good.bin").getPath());
        TaskInfo bad = new TaskInfo(server.url() + "/res/slice.bin", "00000000000000000000000000000000",
                new File(dir, "bad.bin").getPath());
        // A concurrent map, since callbacks may come from download threads rather than the test
        // thread.
        Map<String, String> outcome = new ConcurrentHashMap<>();
        DownloadServiceController controller = DownloadServiceController.getInstance();
        // Earlier tests in this JVM may leave lesson preloads queued in the shared service.
        controller.cancelAll();
        controller.setDownloadListener(new DownloadListener2() {
            @Override
            public void onTaskComplete(TaskInfo task) {
                outcome.put(task.getDownPath(), "complete");
            }

            @Override
            public void onTaskFailed(TaskInfo task, Exception error) {
                outcome.put(task.getDownPath(), "failed");
            }
        });
        // Retry count 1 limits the bad task to one retry, which the count below checks.
        controller.getConfig().setDownloadRetryCount(1).setDownloadThreadCount(2).build().start(false);
        controller.startTasks(Arrays.asList(good, bad));
        // Up to 500 rounds of 20 ms plus idling, about ten seconds, until both tasks report.
        for (int i = 0; i < 500 && outcome.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("complete", outcome.get(good.getDownPath()));
        assertArrayEquals(body, Files.readAllBytes(new File(good.getDownPath()).toPath()));
        assertEquals("failed", outcome.get(bad.getDownPath()));
        // A failed check removes the file, not only reports failure.
        assertFalse("a file with the wrong MD5 is not kept", new File(bad.getDownPath()).exists());
        // Good: 1 fetch; bad: 1 try + 1 retry = 2; total 3.
        assertEquals("one try and one retry for the bad file", 3, server.calls("/res/slice.bin").size());
    }
}
