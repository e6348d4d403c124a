package com.baidu.homework.activity.live.web;

import java.lang.ref.WeakReference;

/**
 * The live-process page of an in-class test. While it is in front the room hears that the student
 * is testing; when it closes, that testing ended; when the app goes to the background from it, the
 * room hears that too.
 */
public class ProcessLiveCacheHybridActivity extends LiveCacheHybridActivity {

    /** The room side of a test page. */
    public interface TestingListener {
        void setTesting(boolean testing);

        void onAppBackground();
    }

    /** The room listener the test page reports to (one at a time; null clears it). */
    public static class ListenerHolder {
        private static WeakReference<TestingListener> listener = new WeakReference<>(null);

        public static void setListener(TestingListener testingListener) {
            listener = new WeakReference<>(testingListener);
        }

        public static TestingListener getListener() {
            return listener.get();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TestingListener testingListener = ListenerHolder.getListener();
        if (testingListener != null) {
            testingListener.setTesting(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        TestingListener testingListener = ListenerHolder.getListener();
        if (testingListener != null && !isFinishing()) {
            testingListener.onAppBackground();
        }
    }

    @Override
    public void onDestroy() {
        TestingListener testingListener = ListenerHolder.getListener();
        if (testingListener != null) {
            testingListener.setTesting(false);
        }
        super.onDestroy();
    }
}
