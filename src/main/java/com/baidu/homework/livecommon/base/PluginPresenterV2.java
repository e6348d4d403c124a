package com.baidu.homework.livecommon.base;

import android.app.Activity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.signal.ComponentSignalServiceImpl;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * A room plugin: bound to its page, it follows the page's lifecycle (override the callbacks it
 * needs) and receives room signals through the consumers it registers with the room's signal
 * service. Its consumers are removed when the page is destroyed.
 */
public class PluginPresenterV2<T extends Activity> implements DefaultLifecycleObserver {
    public T activity;
    /** The same page as {@link #activity}, under the names subclasses use. */
    protected T mActivity;
    protected T hostActivity;
    /** The page's lifecycle this plugin follows; null when the page has none. */
    protected LifecycleOwner lifecycleOwner;
    private final List<BaseSignalConsumer> consumers = new ArrayList<>();

    public PluginPresenterV2(T activity) {
        this.activity = activity;
        this.mActivity = activity;
        this.hostActivity = activity;
        if (activity instanceof LifecycleOwner) {
            lifecycleOwner = (LifecycleOwner) activity;
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    public T getActivity() {
        return activity;
    }

    /** Starts delivering the consumer's signals to it. */
    public void registerSignalConsumer(BaseSignalConsumer consumer) {
        ComponentSignalServiceImpl service = ComponentServices.getInstance().getService(ComponentSignalServiceImpl.class);
        if (consumer != null && service != null) {
            consumers.add(consumer);
            service.addConsumer(consumer);
        }
    }

    public void unregisterSignalConsumer(BaseSignalConsumer consumer) {
        ComponentSignalServiceImpl service = ComponentServices.getInstance().getService(ComponentSignalServiceImpl.class);
        consumers.remove(consumer);
        if (consumer != null && service != null) {
            service.removeConsumer(consumer);
        }
    }

    public void addSignalConsumer(BaseSignalConsumer consumer) {
        registerSignalConsumer(consumer);
    }

    public void removeSignalConsumer(BaseSignalConsumer consumer) {
        unregisterSignalConsumer(consumer);
    }

    /** The same as {@link #addSignalConsumer}. */
    public void addConsumer(BaseSignalConsumer consumer) {
        addSignalConsumer(consumer);
    }

    /** The same as {@link #removeSignalConsumer}. */
    public void removeConsumer(BaseSignalConsumer consumer) {
        removeSignalConsumer(consumer);
    }

    /** The same as {@link #addSignalConsumer}. */
    public void addSignalHandler(BaseSignalConsumer consumer) {
        addSignalConsumer(consumer);
    }

    /** The same as {@link #removeSignalConsumer}. */
    public void removeSignalHandler(BaseSignalConsumer consumer) {
        removeSignalConsumer(consumer);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        for (BaseSignalConsumer consumer : new ArrayList<>(consumers)) {
            unregisterSignalConsumer(consumer);
        }
        owner.getLifecycle().removeObserver(this);
    }
}
