package com.baidu.homework.livecommon.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler of a page that does not keep the page alive. Messages go to the page's
 * {@link LiveBaseActivity#onHandleMessage} while it is not finishing.
 */
public class ActivityHandler<T extends Activity> extends Handler {
    private final WeakReference<T> activity;

    public ActivityHandler(T activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    public T getActivity() {
        return activity.get();
    }

    @Override
    public void handleMessage(Message msg) {
        T current = activity.get();
        if (current instanceof LiveBaseActivity && !current.isFinishing()) {
            ((LiveBaseActivity) current).onHandleMessage(msg);
        }
    }
}
