/*
 * A ViewModel scoped to a FragmentActivity that publishes signals on three LiveData channels: int,
 * String and LiveSignal list. Each posted value is wrapped in a TimedValue stamped with the
 * current time, appended to that channel's history and posted to its LiveData. Observers see the
 * latest value, while the history keeps every post until clearObservers empties it along with the
 * activity's observers.
 */
package com.dradenor.yike.mvp.container.monitor;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SignalMonitor extends AndroidViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MutableLiveData<TimedValue<Integer>> intLiveData = new MutableLiveData<>();
    /**
     * Copy-on-write lists let posts from other threads append while a history is being read or
     * cleared.
     */
    private List<TimedValue<Integer>> intHistory =
            new CopyOnWriteArrayList<TimedValue<Integer>>();

    public MutableLiveData<TimedValue<String>> stringLiveData = new MutableLiveData<>();
    private List<TimedValue<String>> stringHistory =
            new CopyOnWriteArrayList<TimedValue<String>>();

    public MutableLiveData<TimedValue<List<LiveSignal>>> listLiveData = new MutableLiveData<>();
    private List<TimedValue<List<LiveSignal>>> listHistory =
            new CopyOnWriteArrayList<TimedValue<List<LiveSignal>>>();

    public SignalMonitor(Application application) {
        super(application);
    }

    /**
     * ViewModelProviders.of(activity) returns the same instance for the same activity, including
     * across configuration changes, so callers sharing an activity share these channels.
     */
    public static SignalMonitor getInstance(FragmentActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 39222, new Class[]{FragmentActivity.class}, SignalMonitor.class);
        if (result.isSupported) {
            return (SignalMonitor) result.result;
        }
        return ViewModelProviders.of(activity).get(SignalMonitor.class);
    }

    public void postSignal(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 39223, new Class[]{Integer.TYPE}, void.class).isSupported) {
            return;
        }
        TimedValue<Integer> item = TimedValue.wrap(type);
        intHistory.add(item);
        // postValue delivers on the main thread. Several posts made before delivery collapse into
        // the last value, but the history still records each one.
        intLiveData.postValue(item);
    }

    public void postSignals(List<LiveSignal> signal) {
        if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 39227, new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        // Null or empty lists are neither recorded nor posted.
        if (signal == null || signal.isEmpty()) {
            return;
        }
        TimedValue<List<LiveSignal>> item = TimedValue.wrap(signal);
        listHistory.add(item);
        listLiveData.postValue(item);
    }

    /**
     * Pairs a value with the wall-clock time at which it was wrapped.
     */
    public static class TimedValue<Data> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long timestamp;
        public Data value;

        private TimedValue(Data value) {
            this.value = value;
            this.timestamp = System.currentTimeMillis();
        }

        /**
         * Returns the raw TimedValue type, so callers assign the result to a typed TimedValue
         * without a compile-time check.
         */
        public static <Data> TimedValue wrap(Data value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 39230, new Class[]{Object.class}, TimedValue.class);
            if (result.isSupported) {
                return (TimedValue) result.result;
            }
            return new TimedValue<>(value);
        }
    }

    /**
     * A LiveData whose getValue always returns null; its private constructor lets only
     * SignalMonitor create one.
     */
    public static class Void extends MutableLiveData<Object> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Void() {
        }

        @Override
        public Object getValue() {
            return null;
        }
    }

    public void clearObservers(FragmentActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 39229, new Class[]{FragmentActivity.class}, void.class).isSupported) {
            return;
        }
        // Histories are cleared for all observers, not only this activity's. Any exception is
        // printed and swallowed.
        try {
            intLiveData.removeObservers(activity);
            stringLiveData.removeObservers(activity);
            listLiveData.removeObservers(activity);
            intHistory.clear();
            stringHistory.clear();
            listHistory.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
