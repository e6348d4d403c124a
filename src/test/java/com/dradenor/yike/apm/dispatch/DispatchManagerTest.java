/*
 * Seeds the APM config and a stored performance queue holding one fps record. It blocks
 * DispatchManager's consumer looper with a task, calls launch on a subclass, then unblocks the
 * looper. The subclass's upload callbacks open a latch, and the test requires that to happen
 * within 20 s. Holding the looper busy makes launch's work queue up behind the blocking task
 * instead of running right away.
 */
package com.dradenor.yike.apm.dispatch;

import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.dradenor.yike.apm.config.ConfigManager;
import com.dradenor.yike.apm.model.ApmConfig;
import com.dradenor.yike.apm.upload.UploadTask;
import com.dradenor.yike.apm.util.ApmThreads;
import com.dradenor.yike.apm.util.JsonUtil;
import com.syronix.common.cache.store.CacheStore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Records an earlier stop kept are sent again when the next launch starts. */
@RunWith(RobolectricTestRunner.class)
public class DispatchManagerTest {

    @Test
    public void launchSendsTheRecordsAnEarlierStopKept() throws Exception {
        ConfigManager.getInstance().setConfig(JsonUtil.fromJson("{\"signal\":{},\"pf\":{\"time\":1000},"
                + "\"upload_pf\":{\"time\":1000},\"upload_sig\":{\"time\":1000}}", ApmConfig.class));
        // Stores one record, named fps, under the queue key that launch reads back and sends
        // again.
        new CacheStore().save("APMStoredPerformanceQueue", "[{\"n\":\"fps\"}]", "APMSupportProcessList", true);
        CountDownLatch sent = new CountDownLatch(1);
        // The shared instance is created before the test's own subclass instance is built.
        DispatchManager.getInstance();
        DispatchManager manager = new DispatchManager() {
            @Override
            public void onSuccess(UploadTask task) {
                sent.countDown();
            }

            @Override
            public void onFailure(UploadTask task) {
                sent.countDown();
            }
        };
        // the dispatch thread is busy while launch posts its work
        CountDownLatch busy = new CountDownLatch(1);
        new Handler(ApmThreads.consumerLooper()).post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        manager.launch();
        busy.countDown();
        // Waits at most 20 s. A false result fails the test with the message given.
        assertTrue("the kept records were sent", sent.await(20, TimeUnit.SECONDS));
        manager.stop();
    }
}
